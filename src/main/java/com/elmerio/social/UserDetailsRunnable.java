package com.elmerio.social;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

    /**
     * Fetches USER_DATA rows for a comma-separated list of object IDs and hands them to
     * UserDetailsFindCallback.
     */
    class UserDetailsRunnable implements Runnable {
        private final String objectIDs;

        UserDetailsRunnable(String objectIDs) {
            this.objectIDs = objectIDs;
        }

        public void run() {
            ParseManager.SOUT("[fetchUserDetailsFromParse] objectIDs: " + this.objectIDs);
            // "a,b" gives ["a","b"]; spaces are kept, so "a, b" asks for " b".
            List<String> listObjectIDs = new ArrayList<>(Arrays.asList(this.objectIDs.split(",")));
            ParseQuery<ParseObject> query = ParseQuery.getQuery("USER_DATA");
            // At most 1000 rows come back, however many IDs are passed.
            query.setLimit(1000);
            query.whereContainedIn("objectId", listObjectIDs);
            query.findInBackground(new UserDetailsFindCallback());
        }
    }
