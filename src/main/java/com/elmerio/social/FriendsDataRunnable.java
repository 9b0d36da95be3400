/*
 * Fetches the current user's USER_DATA row by ParseManager.m_nsstrParseObjectID, which must be set
 * before run, and hands it to FriendsDataGetCallback, which only logs it.
 */
package com.elmerio.social;

import com.parse.ParseObject;
import com.parse.ParseQuery;

    class FriendsDataRunnable implements Runnable {
        FriendsDataRunnable() {
        }

        public void run() {
            ParseQuery<ParseObject> queryTest = ParseQuery.getQuery("USER_DATA");
            queryTest.setLimit(1000);
            queryTest.whereEqualTo("objectId", ParseManager.m_nsstrParseObjectID);
            queryTest.getInBackground(ParseManager.m_nsstrParseObjectID, new FriendsDataGetCallback());
        }
    }
