/*
 * Adds sessionStep to SESSIONS and score to SCORE on an EVENT_USERS row, using server-side
 * increments so that concurrent submissions add up rather than overwrite each other. On success it
 * queues submitEventScoreCallback(84, 0) and then fetchUpdatedEventScore for the same row, both on
 * ParseManager.mGLSurfaceView. On failure it queues submitEventScoreCallback(86, 0).
 */
package com.elmerio.social;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

class SubmitEventScoreRunnable implements Runnable
{
	SubmitEventScoreRunnable(String myObjectIdForEvent, int sessionStep, float score)
	{
		this.myObjectIdForEvent = myObjectIdForEvent;this.sessionStep = sessionStep;this.score = score;
	}
	public void run() {
		ParseManager.SOUT("[submitEventScore] called");
		
		// The reference is built from the id alone, with no fetch, so only the two increments are
		// sent on save.
		ParseObject pfObject = ParseObject.createWithoutData("EVENT_USERS", myObjectIdForEvent);
		pfObject.increment("SESSIONS",sessionStep);

		pfObject.increment("SCORE",score);
		
		pfObject.saveInBackground(new SaveCallback() 
        {
            public void done(ParseException e) 
            {
            	if(e==null)
        		{
            		ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
            		    public void run() {
            		        ParseManager.submitEventScoreCallback(84,0.0f);
            				
            				ParseManager.fetchUpdatedEventScore(myObjectIdForEvent);
            		    }
            		});
        			
            	}
        		else
        		{
        			ParseManager.SOUT("submitEventScore:failed____"+e.toString());
        			
        			
        			ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
					    public void run() {
					        ParseManager.submitEventScoreCallback(86,0.0f);
					    }
					});
        		}
            }   
        });
	}
	private final String myObjectIdForEvent;
	private final int sessionStep;
	private final float score;
}
