/*
 * Handles the result of a group lookup. On success, it copies each returned group's description,
 * rank and member count into shared ParseManager fields. It then either requests the user's rank,
 * using the group ID, score, admin flag and day flag captured at construction, or queues a
 * GroupInactiveRunnable when IS_ACTIVE is not "YES". A failed query queues
 * CheckGroupActiveErrorRunnable instead. An empty result list starts neither path.
 */
package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class CheckGroupActiveCallback implements FindCallback<ParseObject> {
    /**
     * Held only to forward to the rank request when the group is active.
     */
    private final String _gID; private final int score;private final int IsAdmin;private final int todayORyserterday;
    CheckGroupActiveCallback(String __gID, int _score, int _IsAdmin, int _todayORyserterday) {
        super();
        this._gID=__gID; this.score= _score;this.IsAdmin=_IsAdmin;this.todayORyserterday=_todayORyserterday;
    }

    @Override
    public void done(List<ParseObject> returnGroupObj, ParseException e) {
        if (e == null) {
            ParseManager.SOUT("[CheckIsGroupActive] STart33333");
            for (ParseObject gObject : returnGroupObj) {

                ParseManager.SOUT("[CheckIsGroupActive] STarts4444");
                String gStatus = gObject.getString("IS_ACTIVE").toString();
                String Gdesc = gObject.getString("DESCRIPTION").toString();
                int GRank = (Integer) gObject.getNumber("GROUP_RANK");
                int GMember = (Integer) gObject.getNumber("NUM_OF_USER");
                // Each group overwrites these shared fields, so with several results the last
                // group's values remain.
                ParseManager.m_sGroupDesc=Gdesc;
                ParseManager.m_sGroupRank=GRank;
                ParseManager.m_sGroupMember=GMember;
                if (gStatus.compareTo("YES") == 0) {
                    ParseManager.UserRankFromParseCloueCode(_gID, score, IsAdmin,todayORyserterday);
                }
                else
                {
                    ParseManager.mGLSurfaceView.queueEvent(new GroupInactiveRunnable());
                }
            }
        } else {
            ParseManager.mGLSurfaceView.queueEvent(new CheckGroupActiveErrorRunnable());
            }
      }
}
