package com.elmerio.social;

import org.json.JSONObject;

    /**
     * Delivers the user list as code 24; the JSON is turned into text only when this runs on the
     * GL thread.
     */
    class UserDetailsResultRunnable implements Runnable {
        private final JSONObject rootJSON;

        UserDetailsResultRunnable(JSONObject rootJSON) {
            this.rootJSON = rootJSON;
        }

        public void run() {
            ParseManager.registerSocialComponentCallback(24, "", "", this.rootJSON.toString());
        }
    }
