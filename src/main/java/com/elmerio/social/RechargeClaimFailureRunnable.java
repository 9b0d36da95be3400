package com.elmerio.social;

    class RechargeClaimFailureRunnable implements Runnable {
        final RechargeClaimRunnable outer;

        RechargeClaimFailureRunnable(RechargeClaimRunnable outer) {
            this.outer = outer;
        }

        public void run() {
            ParseManager.registerSocialComponentCallback(54, "", "", "");

        }
    }
