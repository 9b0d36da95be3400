package com.elmerio.social;

import com.parse.ParseObject;
import com.parse.ParseQuery;

    class ParseManager$21 implements Runnable {
        ParseManager$21() {
        }

        public void run() {
            ParseQuery<ParseObject> queryTest = ParseQuery.getQuery("USER_DATA");
            queryTest.setLimit(1000);
            queryTest.whereEqualTo("objectId", ParseManager.m_nsstrParseObjectID);
            queryTest.getInBackground(ParseManager.m_nsstrParseObjectID, new ParseManager$21$1(this));
        }
    }
