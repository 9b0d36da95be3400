/*
 * Looks up the one GROUPS row whose objectId matches, when run, and leaves the answer to
 * CheckGroupActiveCallback. The group id, score, admin flag and day selector given at construction
 * go into that callback unchanged, while uGroupId is used only for the query and the log.
 */
package com.elmerio.social;

import com.parse.ParseObject;
import com.parse.ParseQuery;

class CheckGroupActiveRunnable implements Runnable {
    private final String uGroupId;
    private final String _gID;
    private final int score;
    private final int IsAdmin;
    private final int todayORyserterday;
    CheckGroupActiveRunnable(String _uGroupId, String __gID, int _score, int _IsAdmin, int _todayORyserterday) {
        this.uGroupId = _uGroupId;
        this._gID = __gID;
        this.score= _score;
        this.IsAdmin = _IsAdmin;
        this.todayORyserterday=_todayORyserterday;
    }

    @Override
    public void run() {
        ParseManager.SOUT("[CheckIsGroupActive] STarts111"+ uGroupId);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("GROUPS");
        query.whereEqualTo("objectId", uGroupId);
        query.findInBackground(new CheckGroupActiveCallback(_gID,score,IsAdmin,todayORyserterday));
    }
}
