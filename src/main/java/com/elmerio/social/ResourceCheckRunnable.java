/*
 * Stores the packaged resource version and queries the Android row of the debug or release
 * resource class. The version comparison is left to ResourceCheckFindCallback.
 */
package com.elmerio.social;

import com.parse.ParseObject;
import com.parse.ParseQuery;

    class ResourceCheckRunnable implements Runnable {
        private final String jsonFileVersion;
        private final boolean checkDebug;

        ResourceCheckRunnable(String jsonFileVersion, boolean checkDebug) {
            this.jsonFileVersion = jsonFileVersion;
            this.checkDebug = checkDebug;
        }

        public void run() {
            // Set before the query starts, because the find callback compares the server version
            // against it.
            ParseManager.m_sResourceVersionOfPackage = this.jsonFileVersion;
            ParseQuery<ParseObject> query;
            if (this.checkDebug) {
                query = ParseQuery.getQuery("DotsCityResourceDebug");
            } else {
                query = ParseQuery.getQuery("DotsCityResource");
            }
            query.whereEqualTo("Platform", "Android");
            query.findInBackground(new ResourceCheckFindCallback());
        }
    }
