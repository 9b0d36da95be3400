package com.elmerio.social;

    class ResourceCheckFoundRunnable implements Runnable {
        final ResourceCheckFindCallback outer;

        ResourceCheckFoundRunnable(ResourceCheckFindCallback outer) {
            this.outer = outer;
        }

        public void run() {
            ParseManager.registerSocialComponentCallback(8, "", "", "");
        }
    }
