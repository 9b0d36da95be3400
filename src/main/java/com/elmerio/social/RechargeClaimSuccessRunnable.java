package com.elmerio.social;

    class RechargeClaimSuccessRunnable implements Runnable {
        final RechargeClaimSaveCallback outer;

        RechargeClaimSuccessRunnable(RechargeClaimSaveCallback outer) {
            this.outer = outer;
        }

        public void run() {
            ParseManager.registerSocialComponentCallback(53, "", "", "");

        }
    }
