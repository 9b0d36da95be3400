package com.elmerio.social;

    class ResourceCheckMissingRunnable implements Runnable {
        final ResourceCheckFindCallback outer;

        ResourceCheckMissingRunnable(ResourceCheckFindCallback outer) {
            this.outer = outer;
        }

        public void run() {
            ParseManager.registerSocialComponentCallback(9, "", "", "");
        }
    }
