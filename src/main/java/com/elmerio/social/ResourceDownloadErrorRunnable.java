package com.elmerio.social;

    class ResourceDownloadErrorRunnable implements Runnable {
        final ResourceDownloadCallback outer;

        ResourceDownloadErrorRunnable(ResourceDownloadCallback outer) {
            this.outer = outer;
        }

        public void run() {
            ParseManager.m_sResourceVersionOnServer = "0.0";
            ParseManager.registerSocialComponentCallback(11, "", "", "");
        }
    }
