/*
 * Reports a recorded recharge claim by calling registerSocialComponentCallback with code 53 and
 * empty strings.
 */
package com.elmerio.social;

    class RechargeClaimSuccessRunnable implements Runnable {
        public void run() {
            ParseManager.registerSocialComponentCallback(53, "", "", "");

        }
    }
