/*
 * Passes a fetched event row's SCORE to ParseManager.submitEventScoreCallback on the GL thread
 * with code 85, or code 86 and 0.0 when the fetch fails.
 */
package com.elmerio.social;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class EventScoreGetCallback implements GetCallback<ParseObject>
{
	public void done(ParseObject object, ParseException e) 
    {        
        if (e == null) 
        {
        	
        	ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
			    public void run() {
					// SCORE is read inside the queued task on the GL thread rather than in the
					// callback, and is narrowed from double to float.
					float score = (float)object.getDouble("SCORE");
					
					ParseManager.submitEventScoreCallback(85,score);
			    }
			});
		
        } 
        else 
        {
			ParseManager.SOUT("fetchUpdatedEventScore:failed____"+e.toString());
			
			
			ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
			    public void run() {
			        ParseManager.submitEventScoreCallback(86,0.0f);
			    }
			});
		}
    }
}
