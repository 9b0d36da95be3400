package com.elmerio.social;

    /**
     * Reports code 26 with empty strings, queued right after the code 24 user list.
     */
    class UserDetailsDoneRunnable implements Runnable {
        public void run() {
            ParseManager.registerSocialComponentCallback(26, "", "", "");
        }
    }
