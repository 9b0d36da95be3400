package com.elmerio.social;

import org.json.JSONObject;

    class ParseManager$20$1$1 implements Runnable {
        final ParseManager$20$1 outer;
        private final JSONObject rootJSON;

        ParseManager$20$1$1(ParseManager$20$1 outer, JSONObject rootJSON) {
            this.outer = outer;
            this.rootJSON = rootJSON;
        }

        public void run() {
            ParseManager.registerSocialComponentCallback(24, "", "", this.rootJSON.toString());
        }
    }
