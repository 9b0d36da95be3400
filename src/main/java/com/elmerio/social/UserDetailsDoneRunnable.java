package com.elmerio.social;

    class UserDetailsDoneRunnable implements Runnable {
        final UserDetailsFindCallback outer;

        UserDetailsDoneRunnable(UserDetailsFindCallback outer) {
            this.outer = outer;
        }

        public void run() {
            ParseManager.registerSocialComponentCallback(26, "", "", "");
        }
    }
