/*
 * Marks the server app version as "0.0" and reports code 7 with empty values.
 */
package com.elmerio.social;

    class AppVersionUnknownRunnable implements Runnable {
        public void run() {
            ParseManager.m_sAppVersionOnServer = "0.0";
            ParseManager.registerSocialComponentCallback(7, "", "", "");
        }
    }
