/*
 * Applies the current block list to each user object found: each object gets BLOCKED_USERS set
 * from GetBlockUserList and has a save queued on the GL thread. A query error, or an exception
 * while setting or queueing, reports code 73 through a failure runnable, and a null list does
 * nothing.
 */
package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class BlockUserFindCallback implements FindCallback<ParseObject>
{
	public void done(List<ParseObject> objects, ParseException e)
	{
        if (e == null) 
        {
        	if(objects!=null)
        	{
        		try
        		{
        			for (ParseObject pfObject : objects) 
        			{
        				pfObject.put("BLOCKED_USERS",ParseManager.GetBlockUserList());
                        
        				ParseManager.mGLSurfaceView.queueEvent(new BlockUserSaveRunnable(pfObject));
					}	
					
        		}
        		catch(Exception e2)
        		{
        			e2.printStackTrace();
        			
        			ParseManager.mGLSurfaceView.queueEvent(new BlockUserFailedRunnable());
        		}        		
        		
        	}
            
        } 
        else 
        {
        	ParseManager.SOUT(e.toString());
        	ParseManager.mGLSurfaceView.queueEvent(new BlockUserErrorRunnable());
        }
    }
}
