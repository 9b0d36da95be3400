/*
 * Re-reads the current user's USER_DATA row and sends a JSON summary of its score and progress
 * fields to ParseManager.registerSocialComponentCallback on the GL thread. The row id is taken
 * from ParseManager.m_nsstrParseObjectID when run is called. The caller's update type is passed
 * through unchanged as the second argument with code 46. A failed or empty fetch gives code 47
 * with empty strings.
 */
package com.elmerio.social;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FetchUpdatedScoresRunnable implements Runnable
{
	FetchUpdatedScoresRunnable(String updateType)
	{
		this.updateType = updateType;
	}
	public void run() {
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("USER_DATA");
		
		query.getInBackground(ParseManager.m_nsstrParseObjectID, new GetCallback<ParseObject>() {
		    public void done(ParseObject object, ParseException e) 
		    {
		    	
		    	// Both a null error and a non-null object are needed; if either check fails, code
		    	// 47 is sent.
		    	if((e==null)&&(object!=null))
    			{
    				// The result is an object whose UpdatedUserScore key holds a one-element array
    				// with the row's fields.
    				JSONObject rootObject = new JSONObject();
    				JSONArray innerArray = new JSONArray();
    				
    				try
    				{
    					
    					JSONObject innerObj = new JSONObject(); 
    					innerObj.put("OBJECT_ID", object.getObjectId());
    					
    					Object obj = object.get("DAILY_SCORE");
    					// Each present value is stored as its toString form and each missing
    					// column as the string -1, so the receiver gets every field as text.
    					innerObj.put("DAILY_SCORE", (obj!=null?obj.toString():"-1"));
    					
    					obj = object.get("MONTHLY_SCORE");
    					innerObj.put("MONTHLY_SCORE", (obj!=null?obj.toString():"-1"));
    					
    					obj = object.get("USER_EXP");
    					innerObj.put("USER_EXP", (obj!=null?obj.toString():"-1"));
    					
    					obj = object.get("USER_LEVEL");
    					innerObj.put("USER_LEVEL", (obj!=null?obj.toString():"-1"));
    					
    					obj = object.get("DAILY_REWARD_SCORE");
    					innerObj.put("DAILY_REWARD_SCORE", (obj!=null?obj.toString():"-1"));
    					
    					obj = object.get("CURRENT_MONTH_SESSION");
    					innerObj.put("CURRENT_MONTH_SESSION", (obj!=null?obj.toString():"-1"));
    					
    					obj = object.get("TOTAL_DAILY_REWARD_CLAIM");
    					innerObj.put("TOTAL_DAILY_REWARD_CLAIM", (obj!=null?obj.toString():"-1"));
    					
    					
    					
    					innerArray.put(innerObj);		
    					rootObject.put("UpdatedUserScore", innerArray);
    				} 
    				catch (JSONException e1)
    				{
    					// On a JSON error the exception is only printed, and code 46 is still sent
    					// with whatever rootObject holds at that point.
    					e1.printStackTrace();
    				}
    				
    				ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
					    public void run() {
					            
					    	ParseManager.SOUT("[fetchUpdatedScores] rootObject:"+rootObject.toString());
	    					ParseManager.registerSocialComponentCallback(46,updateType,"",rootObject.toString());

					    }
    				});

    				
    			}
    			else
    			{
    				ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
					    public void run() {
					            
					    	ParseManager.SOUT("[fetchUpdatedScores] arg1:"+String.valueOf(e));
	    					ParseManager.registerSocialComponentCallback(47,"","","");

					    }
    				});
    			}
		    }
		});
	}
	private final String updateType;
}
