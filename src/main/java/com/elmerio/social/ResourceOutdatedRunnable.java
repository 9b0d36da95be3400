package com.elmerio.social;

    class ResourceOutdatedRunnable implements Runnable {
        final ResourceCheckFindCallback outer;

        ResourceOutdatedRunnable(ResourceCheckFindCallback outer) {
            this.outer = outer;
        }

        public void run() {
            ParseManager.registerSocialComponentCallback(13, "", "", "");
        }
    }
