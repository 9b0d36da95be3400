package com.elmerio.social;

import com.parse.ParseObject;
import com.parse.ParseQuery;

    class ParseManager$25 implements Runnable {
        private final String jsonFileVersion;
        private final boolean checkDebug;

        ParseManager$25(String jsonFileVersion, boolean checkDebug) {
            this.jsonFileVersion = jsonFileVersion;
            this.checkDebug = checkDebug;
        }

        public void run() {
            ParseManager.m_sResourceVersionOfPackage = this.jsonFileVersion;
            ParseQuery<ParseObject> query;
            if (this.checkDebug) {
                query = ParseQuery.getQuery("DotsCityResourceDebug");
            } else {
                query = ParseQuery.getQuery("DotsCityResource");
            }
            query.whereEqualTo("Platform", "Android");
            query.findInBackground(new ParseManager$25$1(this));
        }
    }
