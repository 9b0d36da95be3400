/*
 * Records a purchase as a new IAP row. The row holds the code, transaction id and status given to
 * the constructor, plus the user's social name, number and object id read from ParseManager when
 * run executes. The save outcome is only logged, and nothing is reported back.
 */
package com.elmerio.social;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

class SaveIAPRunnable implements Runnable
{
	SaveIAPRunnable(int iAPCode, String transectionId, int status)
	{
		this.iAPCode = iAPCode;this.transectionId = transectionId;this.status = status;
	}
	public void run() {
		
		ParseObject pfObject = new ParseObject("IAP");
		pfObject.put("IAP_CODE", iAPCode);
		pfObject.put("NAME", ParseManager.m_sUserSocialName);
		pfObject.put("NUMBER", ParseManager.m_sUserSocialNumber);
		pfObject.put("TID", transectionId);
		pfObject.put("USER_ID", ParseManager.m_nsstrParseObjectID);
		pfObject.put("STATUS", status);
		
		
		pfObject.saveInBackground(new SaveCallback() 
        {
            public void done(ParseException e) 
            {
            	if(e==null)
        		{
                    ParseManager.SOUT("saveIAP succeed :");
                    
        		}
        		else
        		{
        			ParseManager.SOUT("saveIAP failed :"+e.toString());
        		}
            }
        });
	}
	private final int iAPCode;
	private final String transectionId;
	private final int status;
}
