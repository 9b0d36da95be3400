/*
 * Fetches one EVENTS row by the id given to the constructor and reports its STATUS integer to
 * ParseManager.chkEventStatusCallback on the GL thread. A successful read sends code 82 with the
 * status. A fetch error and an exception while reading both send code 83 with -1, so callers see
 * the same pair for either failure.
 */
package com.elmerio.social;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

class EventStatusRunnable implements Runnable
{
	EventStatusRunnable(String eventId)
	{
		this.eventId = eventId;
	}
	public void run() {
		
		ParseManager.SOUT("chkEventStatus:run()");
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("EVENTS");
		
		query.getInBackground(eventId, new GetCallback<ParseObject>() {
		    public void done(ParseObject object, ParseException e) 
		    {
		        if (e == null) 
		        {
		        	try
		        	{
		    			// The status is read here in the fetch callback before queuing, so the
		    			// GL-thread task only carries the int value.
		    			int status = object.getInt("STATUS");
		    			
		    			ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
						    public void run() {
						        ParseManager.chkEventStatusCallback(82,status);
						    }
						});
		        		
		        	}
		        	catch(Exception ex)
		        	{
		        		ex.printStackTrace();
		        		
		        		ParseManager.SOUT("chkEventStatus:Exception");
		        		
		        		ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
						    public void run() {
						        ParseManager.chkEventStatusCallback(83,-1);
						    }
						});
		        	}

		        } 
		        else 
		        {
		        	ParseManager.SOUT("chkEventStatus:parse exception: "+e.toString());
					
					ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
					    public void run() {
					        ParseManager.chkEventStatusCallback(83,-1);
					    }
					});
		        }
		    }
		});
	}
	/**
	 * Id of the EVENTS row passed to getInBackground.
	 */
	private final String eventId;
}
