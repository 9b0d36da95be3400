/*
 * Delivers a cloud-function result for removing a user from a group. On success, it passes the
 * result map's "output" value, as a string, to registerRemoveUsercallBack. On failure, it passes
 * an empty string.
 */
package com.elmerio.social;

import com.parse.ParseException;

import java.util.HashMap;

class RemoveUserFromGroupResultTask implements Runnable {
    private final ParseException e;
    private final HashMap result;
    RemoveUserFromGroupResultTask(ParseException _e, HashMap _result) {
        this.e=_e;this.result=_result;
    }

    @Override
    public void run() {
        if (e == null) {
            ParseManager.SOUT("[RemoveUserFromtheGroup callCloudFunc=====4]" + result.get("output").toString());
            ParseManager.registerRemoveUsercallBack( result.get("output").toString());
        } else {
            ParseManager.SOUT("[RemoveUserFromtheGroup callCloudFunc=====5]" +e.getMessage());
            ParseManager.registerRemoveUsercallBack("");
        }
    }
}
