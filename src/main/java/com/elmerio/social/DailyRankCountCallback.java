/*
 * Turns a count query result into a daily rank and hands it to
 * ParseManager.ranksFetchedCallbackDaily on the GL thread, using -1 when the count fails.
 */
package com.elmerio.social;

import com.parse.CountCallback;
import com.parse.ParseException;

class DailyRankCountCallback implements CountCallback {
  public void done(final int objectCount, ParseException e) {
    if (e == null) {
        ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
            public void run() {
                // Rank is the count plus one, so a count of 4 gives rank 5.
                ParseManager.ranksFetchedCallbackDaily(objectCount+1);
            }
        });
    } else {
      ParseManager.SOUT("[fetchUserRanksFromServerDaily] failed. Reason: "+e);
        ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
            public void run() {
                ParseManager.SOUT("-- ranksFetchedCallbackDaily(-1); --");
                ParseManager.ranksFetchedCallbackDaily(-1);
            }
        });
    }
  }
}
