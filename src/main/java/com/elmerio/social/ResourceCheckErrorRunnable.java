/*
 * After a failed resource query, resets the known server version to "0.0" and reports code 9.
 */
package com.elmerio.social;

    class ResourceCheckErrorRunnable implements Runnable {
        public void run() {
            ParseManager.m_sResourceVersionOnServer = "0.0";
            ParseManager.registerSocialComponentCallback(9, "", "", "");
        }
    }
