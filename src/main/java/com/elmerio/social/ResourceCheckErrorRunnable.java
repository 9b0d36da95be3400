package com.elmerio.social;

    class ResourceCheckErrorRunnable implements Runnable {
        final ResourceCheckFindCallback outer;

        ResourceCheckErrorRunnable(ResourceCheckFindCallback outer) {
            this.outer = outer;
        }

        public void run() {
            ParseManager.m_sResourceVersionOnServer = "0.0";
            ParseManager.registerSocialComponentCallback(9, "", "", "");
        }
    }
