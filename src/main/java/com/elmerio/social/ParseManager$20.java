package com.elmerio.social;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

    class ParseManager$20 implements Runnable {
        private final String objectIDs;

        ParseManager$20(String objectIDs) {
            this.objectIDs = objectIDs;
        }

        public void run() {
            ParseManager.SOUT("[fetchUserDetailsFromParse] objectIDs: " + this.objectIDs);
            List<String> listObjectIDs = new ArrayList<>(Arrays.asList(this.objectIDs.split(",")));
            ParseQuery<ParseObject> query = ParseQuery.getQuery("USER_DATA");
            query.setLimit(1000);
            query.whereContainedIn("objectId", listObjectIDs);
            query.findInBackground(new ParseManager$20$1(this));
        }
    }
