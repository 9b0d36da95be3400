/*
 * After a failed file download, resets the known server version to "0.0" and reports code 11.
 */
package com.elmerio.social;

    class ResourceDownloadErrorRunnable implements Runnable {
        public void run() {
            ParseManager.m_sResourceVersionOnServer = "0.0";
            ParseManager.registerSocialComponentCallback(11, "", "", "");
        }
    }
