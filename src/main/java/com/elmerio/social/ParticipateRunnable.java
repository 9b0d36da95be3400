/*
 * Adds my entry for an event to EVENT_USERS, starting at zero score and zero sessions. When the
 * save succeeds, the new row's id goes to the game with code 80. When it fails, the game gets code
 * 81 with an empty string. Both go through the GL thread.
 */
package com.elmerio.social;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

class ParticipateRunnable implements Runnable
{
	ParticipateRunnable(String eventId, String userName, String userContactNumber)
	{
		this.eventId = eventId;this.userName = userName;this.userContactNumber = userContactNumber;
	}
	public void run() {
		
		ParseObject pfObject = new ParseObject("EVENT_USERS");
		pfObject.put("EVENT_ID", eventId);
		// The entry is tied to the Parse id that initialize restored, or that was set later.
		pfObject.put("USER_ID", ParseManager.m_nsstrParseObjectID);
		pfObject.put("SCORE", 0);
		pfObject.put("SESSIONS", 0);
		pfObject.put("NAME", userName);
		pfObject.put("MOBILE", userContactNumber);
		
		
		pfObject.saveInBackground(new SaveCallback() 
        {
            public void done(ParseException e) 
            {
            	if(e==null)
        		{
            		ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
	      		        public void run() {
	      		            // The server assigns the row's id only after a successful save, so it
	      		            // is read inside the callback; submitEventScore later takes this id.
	      		            String myObjectId = pfObject.getObjectId();
	      					
	      					ParseManager.letMeParticipateCallback(80,myObjectId);
	      		        }
        			});
        		}
        		else
        		{
        			ParseManager.SOUT("letMeParticipate failed :"+e.toString());
        			
        			
        			ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
					    public void run() {
					        ParseManager.letMeParticipateCallback(81,"");
					    }
					});
        			
        		}
            }
        });
	}
	private final String eventId;
	private final String userName;
	private final String userContactNumber;
}
