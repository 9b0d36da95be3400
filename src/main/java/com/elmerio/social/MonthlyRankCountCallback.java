/*
 * Turns a count of users with a higher monthly score into my monthly rank, which is handed to the
 * game on the GL thread, or -1 if the count failed.
 */
package com.elmerio.social;

import com.parse.CountCallback;
import com.parse.ParseException;

class MonthlyRankCountCallback implements CountCallback {
    public void done(final int objCount, ParseException e) {
        if (e == null) {
            ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    // With no users above me the rank is 1, and with four above it is 5.
                    ParseManager.ranksFetchedCallbackMonthly(objCount+1);
                }
            });
        } else {
            ParseManager.SOUT("[fetchUserRanksFromServerMonthly] failed. Reason: "+e);
            ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    ParseManager.SOUT("-- ranksFetchedCallbackMonthly(-1) --");
                    ParseManager.ranksFetchedCallbackMonthly(-1);
                }
            });
        }
    }
}
