package com.elmerio.social;

    class ResourceWriteErrorRunnable implements Runnable {
        final ResourceDownloadCallback outer;

        ResourceWriteErrorRunnable(ResourceDownloadCallback outer) {
            this.outer = outer;
        }

        public void run() {
            ParseManager.registerSocialComponentCallback(5, "", "", "");
        }
    }
