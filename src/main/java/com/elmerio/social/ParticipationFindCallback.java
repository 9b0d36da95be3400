/*
 * Reports the outcome of a participation lookup to ParseManager.chkMyParticipationCallback. When
 * the query succeeds it passes code 78, whether any row matched, and the first row's object id.
 * When the query fails it passes code 79, false and an empty id. Each report is queued through
 * mGLSurfaceView.queueEvent rather than made directly inside done.
 */
package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class ParticipationFindCallback implements FindCallback<ParseObject>
{
	public void done(List<ParseObject> objects, ParseException e) 
	{
        if (e == null) 
        {
        	ParseManager.SOUT("chkMyParticipation | count :"+objects.size());
        	
        	ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
      		    public void run() 
      		    {
                	// An empty result still reports code 78, but with false and an empty id, so
                	// the receiver can tell "nothing matched" apart from the error code 79.
                	if(objects.size()>0)
                	{
                		// only the first matching record is reported
                		for (ParseObject object : objects) 
                		{
                			String objectId = object.getObjectId();
                			
                			ParseManager.chkMyParticipationCallback(78,true,objectId);
                			break;
						}
                		
                	}
                	else
                	{
                		ParseManager.chkMyParticipationCallback(78,false,"");
                	}
      		    }
      	});
        } 
        else 
        {
            ParseManager.SOUT(""+e.toString());
            
            
            ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
			    public void run() {
			        ParseManager.SOUT("chkMyParticipation error");
			    	
			    	ParseManager.chkMyParticipationCallback(79,false,"");
			    }
			});
            
        }
    }
}
