/*
 * Reports that the downloaded resource could not be written to disk, using code 5.
 */
package com.elmerio.social;

    class ResourceWriteErrorRunnable implements Runnable {
        public void run() {
            ParseManager.registerSocialComponentCallback(5, "", "", "");
        }
    }
