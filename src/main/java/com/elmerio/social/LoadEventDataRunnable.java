/*
 * Fetches the newest EVENTS record from Parse and reports it to ParseManager.loadEventDataCallBack
 * on the GL thread. run() builds and starts the query, and its background callback chooses the
 * report: 76 with the record's ID, name, description, secret and status, or 77 with empty strings
 * and status -1 when nothing was found, reading failed or the query failed.
 */
package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

class LoadEventDataRunnable implements Runnable
{
	LoadEventDataRunnable()
	{
	}
	public void run() {
		ParseManager.SOUT("loadEventData:run()");		
    	ParseQuery<ParseObject> query = ParseQuery.getQuery("EVENTS");
    	// Sorting by createdAt descending with a limit of 1 makes the single returned row the most
    	// recently created event.
    	query.orderByDescending("createdAt");
    	query.setLimit(1);
    	
    	query.findInBackground((FindCallback<ParseObject>)new FindCallback<ParseObject>() {
    		public void done(List<ParseObject> objects, ParseException e2) 
    		{
    	        if ((e2 == null) && (objects != null))
    	        {
    	        	// An empty result is not an error, yet it gets the same 77 report as a
    	        	// failure, so the two cannot be told apart by the callback's arguments.
    	        	if(objects.size()==0)
    	        	{
    	        		ParseManager.SOUT("loadEventData:no record found");
    	        		
    	        		ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
    					    public void run() {
    					        ParseManager.loadEventDataCallBack(77,"","","","","",-1);
    					    }
    					});
    	        	}
    	        	else
    	        	{
    	        		ParseManager.SOUT("loadEventData:done(sucess)");
    	              	
    	            	try
    	            	{
    	            		// only the first (newest) event is reported
    	            		for (ParseObject object : objects) 
    	            		{
    	            			// These locals are read here on the callback thread and captured
    	            			// by the queued Runnable, which runs later on the GL thread.
    	            			String objectId = object.getObjectId();
    	            			String eventName = object.getString("EVENT_NAME");
    	            			String eventDesc = object.getString("EVENT_DESC");
    	            			String eventSecret = object.getString("EVENT_SECRET");
    	            			int status = object.getInt("STATUS");
    	            			
    	            			
    	            			ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
    	            				
    	            			    public void run() {
    	            			        // The fifth string argument is empty in every report sent
    	            			        // from this class.
    	            			        ParseManager.loadEventDataCallBack(76,objectId,eventName,eventDesc,eventSecret,"",status);
    	            			    }
    	            			});
    	            			break;
    	    				}
    	            		
    	            	}
    	            	catch(Exception e)
    	            	{
    	            		e.printStackTrace();
    	            		
    	            		ParseManager.SOUT("loadEventData:Exception");
    	            		
    	            		// Any exception while reading fields falls back to the same 77 report
    	            		// used for an empty result.
    	            		ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
    						    public void run() {
    						        ParseManager.loadEventDataCallBack(77,"","","","","",-1);
    						    }
    						});
    	            	}
    	            	
    	        	}
    	        	
    	        	
    	        } 
    	        else 
    	        {
    	        	ParseManager.SOUT("loadEventData:done(failed)");
    	        	ParseManager.SOUT( e2.toString());
    	        	
    	        	ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
					    public void run() {
					        ParseManager.loadEventDataCallBack(77,"","","","","",-1);
					    }
					});
    	        }
    	        	
    	    }
    	});
	}
}
