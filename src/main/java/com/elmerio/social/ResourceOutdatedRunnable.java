/*
 * Reports that the server resource version differs from the packaged one, using code 13.
 */
package com.elmerio.social;

    class ResourceOutdatedRunnable implements Runnable {
        public void run() {
            ParseManager.registerSocialComponentCallback(13, "", "", "");
        }
    }
