/*
 * Reports a failed recharge claim by calling registerSocialComponentCallback with code 54 and
 * empty strings.
 */
package com.elmerio.social;

    class RechargeClaimFailureRunnable implements Runnable {
        public void run() {
            ParseManager.registerSocialComponentCallback(54, "", "", "");

        }
    }
