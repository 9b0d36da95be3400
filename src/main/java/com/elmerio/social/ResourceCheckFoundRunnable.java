/*
 * Reports that a server resource row was found by calling registerSocialComponentCallback with
 * code 8.
 */
package com.elmerio.social;

    class ResourceCheckFoundRunnable implements Runnable {
        public void run() {
            ParseManager.registerSocialComponentCallback(8, "", "", "");
        }
    }
