/*
 * Turns a found list of chat messages into JSON for the game and queues it, together with the
 * found objects, on the GL thread. Each message becomes one object in a "Messages" array keyed by
 * objectId, with the same fields and display time and date as the database variant. Along the way,
 * pending gifts addressed to this user go to ParseManager.receivedBoosterGift. A query error
 * queues ChatHistoryQueryErrorRunnable.
 */
package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChatHistoryFindCallback implements FindCallback<ParseObject> {
	
	@Override
    public void done(List<ParseObject> objects , ParseException e) {
			
			if(e==null){
				JSONObject rootObject = new JSONObject();
				JSONArray innerArray  = new JSONArray();
				
				// With a null list the loop is skipped, and a success with an empty Messages array
				// still follows.
				if(objects!= null){
					try{
					 	for(ParseObject pfObject : objects){
				 			JSONObject innerObj = new JSONObject();		  
				 			innerObj.put("objectId", pfObject.getObjectId());
				 			
				 			Object obj = null;
				 			obj = pfObject.get("fromObjectID");
				 			// Absent text fields become "", so each of these keys is present for
				 			// every message.
				 			innerObj.put("fromObjectID", ( obj != null )?obj.toString():"" );
				 			obj = pfObject.get("fromGroupID");
				 			innerObj.put("fromGroupID", ( obj != null )?obj.toString():"" );
				 			obj = pfObject.get("toObjectID");
				 			innerObj.put("toObjectID", ( obj != null )?obj.toString():"" );
				 			
				 			obj = pfObject.get("senderName");
				 			innerObj.put("senderName", ( obj != null )?obj.toString():"" );
				 			obj = pfObject.get("receiverName");
				 			innerObj.put("receiverName", ( obj != null )?obj.toString():"" );
				 			
				 			obj = pfObject.get("message");
				 			innerObj.put("message", ( obj != null )?obj.toString():"" );
				 			// Stays -1 when giftType is absent or reading it throws; otherwise its
				 			// text is parsed, e.g. "3" gives 3.
				 			int giftType = -1;
				 			obj = null;
				 			try{ obj = pfObject.get("giftType"); } catch ( Exception err ) { }
				 			if( obj != null) { 
				 				giftType = Integer.parseInt( obj.toString() ); 
				 			}
				 			innerObj.put("giftType", giftType);
				 			// A real gift is any value other than -1 or 999. The receiver gets it
				 			// while it is pending; the fetch then marks it delivered.
				 			if( giftType != -1 && giftType != 999 ){
				 				// The known id and "pending" sit on the left, so a missing
				 				// toObjectID or status simply fails the test; the gift type and
				 				// sender name are passed on.
				 				if( ParseManager.getParseObjectID().equals(pfObject.get("toObjectID")) && "pending".equals(pfObject.get("status")) )
				 					ParseManager.receivedBoosterGift(giftType,pfObject.get("senderName").toString());
				 				// A gift this user sent shows a fixed confirmation text instead of
				 				// its stored message.
				 				if( pfObject.get("fromObjectID").equals(ParseManager.getParseObjectID()) ){
				 					innerObj.put("message", "Gift Booster sent successfully.");
				 				}
				 			}
				 		 	
	 			 		 	Object isGroupMessage = pfObject.getBoolean("isGroupMessage");
	 			 		 	if( isGroupMessage == null ) { isGroupMessage = 0; }
	 			 		 	innerObj.put("isGroupMessage", isGroupMessage);
	 			 		 	
	 			 		 	Object isSendByAdmin = pfObject.getBoolean("isSendByAdmin");
	 			 		 	if( isSendByAdmin == null ) { isSendByAdmin = 0; }
	 			 		 	innerObj.put("isSendByAdmin", isSendByAdmin);
		
	 			 		 	obj = pfObject.get("status");
			 			 		innerObj.put( "status", ( obj != null )?obj.toString():"" );
			 			
		 			 		obj = pfObject.get("createdAt");
		 			 		innerObj.put( "createdAt", String.valueOf( pfObject.getCreatedAt() ) );
		 			 		
		 			 		Date date = pfObject.getCreatedAt();
		 			 		// Both formats use the device's default time zone and locale;
		 			 		// createdTime is a 24-hour hour and minute, such as 14:05.
		 			 		SimpleDateFormat sdf_hms = new SimpleDateFormat("HH:mm");
		 			 		SimpleDateFormat sdf_mdy = new SimpleDateFormat("MMM dd, yyyy");
		 			 		Calendar calendar = new GregorianCalendar();
		 			 		Calendar calendarOriginal = GregorianCalendar.getInstance();
		 			 		calendar.setTime(date);
		 			 		
		 			 		innerObj.put("createdTime", sdf_hms.format(calendar.getTime()));
		 			 		// The same day gives "Today's", and a day number one less in the same
		 			 		// month and year gives "Yesterday's", e.g. the 9th seen on the 10th.
		 			 		// Anything else gives the month name, two-digit day and year.
		 			 		if ((calendar.get(Calendar.YEAR) == calendarOriginal.get(Calendar.YEAR))) { 
		 			    		if ((calendar.get(Calendar.MONTH) == calendarOriginal.get(Calendar.MONTH)))
		 			    		{
		 			        		if ((calendar.get(Calendar.DATE) == calendarOriginal.get(Calendar.DATE)))
		 			        		{
		 			            		innerObj.put("createdDate", "Today's");
		 			        		}
		 			        		else if ((calendar.get(Calendar.DATE) == calendarOriginal.get(Calendar.DATE)-1))
		 			        		{
		 			        				innerObj.put("createdDate", "Yesterday's");
		 			        		} else {
		 			        			innerObj.put("createdDate", sdf_mdy.format(calendar.getTime()));
		 			        		}
		 			    		} else {
		 			    			innerObj.put("createdDate", sdf_mdy.format(calendar.getTime()));
		 			    		}
		 			    	} else {
		 			    		innerObj.put("createdDate", sdf_mdy.format(calendar.getTime()));
		 			    	}

		 			 		obj = pfObject.get("fromInstallationID");
		 			 		innerObj.put("fromInstallationID", ( obj != null )?obj.toString():"" );
		 			 		obj = pfObject.get("toInstallationID");
		 			 		innerObj.put("toInstallationID", ( obj != null )?obj.toString():"" );		 			
		 			 		
		 			 		innerArray.put(innerObj);		 			 		
					 	}
					}catch(JSONException err){
						// A JSONException ends the loop and queues the failure runnable, but the
						// code below still queues a success holding the messages built before it.
						err.printStackTrace();
						ParseManager.mGLSurfaceView.queueEvent(
							new ChatHistoryFailedRunnable ()
						);
					}
				}
				
				try {
					rootObject.put("Messages", innerArray);
				
					// The found objects go along with the JSON, which ChatHistoryDbFindCallback
					// does not pass.
					ParseManager.mGLSurfaceView.queueEvent(
						new ChatHistorySuccessRunnable (
							rootObject,
							innerArray,
							objects 
						)
					);
				}catch(JSONException err){
					err.printStackTrace();
					ParseManager.mGLSurfaceView.queueEvent(
						new ChatHistoryRootErrorRunnable ()
					);
				}
				
			} else {
				ParseManager.SOUT( e.toString() );
				ParseManager.mGLSurfaceView.queueEvent(
					new ChatHistoryQueryErrorRunnable ()
				);
			}
	}	
}
