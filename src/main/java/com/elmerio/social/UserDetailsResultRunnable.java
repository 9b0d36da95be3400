package com.elmerio.social;

import org.json.JSONObject;

    class UserDetailsResultRunnable implements Runnable {
        final UserDetailsFindCallback outer;
        private final JSONObject rootJSON;

        UserDetailsResultRunnable(UserDetailsFindCallback outer, JSONObject rootJSON) {
            this.outer = outer;
            this.rootJSON = rootJSON;
        }

        public void run() {
            ParseManager.registerSocialComponentCallback(24, "", "", this.rootJSON.toString());
        }
    }
