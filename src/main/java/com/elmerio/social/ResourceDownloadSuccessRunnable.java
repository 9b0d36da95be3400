package com.elmerio.social;

    class ResourceDownloadSuccessRunnable implements Runnable {
        final ResourceDownloadCallback outer;

        ResourceDownloadSuccessRunnable(ResourceDownloadCallback outer) {
            this.outer = outer;
        }

        public void run() {
            ParseManager.SOUT("[checkJSONDocsVersionOnParseServer] Calling Success Callback");
            ParseManager.registerSocialComponentCallback(10, "", "", "");
        }
    }
