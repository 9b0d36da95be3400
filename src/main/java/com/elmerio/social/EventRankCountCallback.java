/*
 * Converts an event count result into the user's event rank for
 * ParseManager.fetchMyEventRankCallback, queued on the GL thread: code 87 with the rank on
 * success, code 88 with rank 0 on failure.
 */
package com.elmerio.social;

import com.parse.CountCallback;
import com.parse.ParseException;

class EventRankCountCallback implements CountCallback
{
	public void done(int objectCount, ParseException e) 
	{
		if (e == null) 
        {
			ParseManager.SOUT("fetchMyEventRank Suceed");
			
			// rank is one more than the number of entries counted
			ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
			    public void run() {
			        ParseManager.fetchMyEventRankCallback(87,objectCount+1);
			    }
			});
        } 
		else 
        {
			ParseManager.SOUT("fetchMyEventRank failed:"+e.toString());
			
			ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
			    public void run() {
			        ParseManager.fetchMyEventRankCallback(88,0);
			    }
			});
		}
    }
}
