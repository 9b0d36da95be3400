package com.elmerio.social;

    class ResourceUpToDateRunnable implements Runnable {
        final ResourceCheckFindCallback outer;

        ResourceUpToDateRunnable(ResourceCheckFindCallback outer) {
            this.outer = outer;
        }

        public void run() {
            ParseManager.registerSocialComponentCallback(12, "", "", "");
        }
    }
