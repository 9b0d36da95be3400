/*
 * Reports that the server and packaged resource versions match, using code 12.
 */
package com.elmerio.social;

    class ResourceUpToDateRunnable implements Runnable {
        public void run() {
            ParseManager.registerSocialComponentCallback(12, "", "", "");
        }
    }
