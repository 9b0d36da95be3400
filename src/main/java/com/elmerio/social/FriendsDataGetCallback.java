/*
 * Logs the current user's fetched USER_DATA row between marker lines, or logs the failure; no
 * result is passed on.
 */
package com.elmerio.social;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

    class FriendsDataGetCallback implements GetCallback<ParseObject> {
        public void done(ParseObject object, ParseException e) {
            if (e == null && object != null) {
                ParseManager.SOUT("----------- received my frnd data --------");
                ParseManager.SOUT(object.toString());
                ParseManager.SOUT("------------------------------------------");
            } else {
                ParseManager.SOUT("[getMyFrndsData] Failed " + e.toString());
            }
        }
    }
