/*
 * Logs, then reports that the resource archive was written by calling
 * registerSocialComponentCallback with code 10.
 */
package com.elmerio.social;

    class ResourceDownloadSuccessRunnable implements Runnable {
        public void run() {
            ParseManager.SOUT("[checkJSONDocsVersionOnParseServer] Calling Success Callback");
            ParseManager.registerSocialComponentCallback(10, "", "", "");
        }
    }
