/*
 * Turns a found list of chat messages into JSON for the game and queues the result on the GL
 * thread. Each message becomes one object in a "Messages" array holding its id under OBJECT_ID,
 * the sender and receiver ids and names, the text, gift type, group and admin flags, status,
 * creation time and installation ids, plus a display time and date. Unlike
 * ChatHistoryFindCallback, it delivers no gifts and passes no raw objects on. A query error queues
 * ChatHistoryDbQueryErrorRunnable.
 */
package com.elmerio.social;

import android.util.Log;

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

class ChatHistoryDbFindCallback implements FindCallback<ParseObject> {
	
	
	@Override
    public void done(List<ParseObject> objects , ParseException e) {
			Log.d("fetchChatHistoryFromDB",":done");
			if(e==null){
				JSONObject rootObject = new JSONObject();
				JSONArray innerArray  = new JSONArray();
				
				// With a null list the loop is skipped, and a success with an empty Messages array
				// still follows.
				if(objects!= null){
					try{
					 				    
				 	    Log.d("fetchChatHistoryFromDB",":objectsCount:"+objects.size());
					 	for(ParseObject pfObject : objects){
					 		Log.d("fetchChatHistoryFromDB",":object:"+pfObject.toString());
				 			JSONObject innerObj = new JSONObject();		  
				 			innerObj.put("OBJECT_ID", pfObject.getObjectId());
				 			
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
				 			// On a gift this user sent, the stored message is replaced by a fixed
				 			// confirmation text.
				 			if( giftType != -1 && giftType != 999 ){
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
					 		// createdAt holds the Date's default toString text; the formatted
					 		// forms are built next.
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
			 		
			 			 	// createdDate compares the year, month and day of month with the
			 			 	// current time. The same day gives "Today's", and a day number one
			 			 	// less in the same month gives "Yesterday's", e.g. the 9th seen on the
			 			 	// 10th. Anything else gives the month name, two-digit day and year.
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
							new ChatHistoryDbFailedRunnable ()
						);
					}
				}
				
				try {
					rootObject.put("Messages", innerArray);
					ParseManager.mGLSurfaceView.queueEvent(
						new ChatHistoryDbSuccessRunnable (
							rootObject,
							innerArray
						)
					);
					
				}catch(JSONException err){
					err.printStackTrace();
					ParseManager.mGLSurfaceView.queueEvent(
						new ChatHistoryDbRootErrorRunnable ()
					);
				}
				
			} else {
				ParseManager.SOUT( e.toString() );
				Log.d("fetchChatHistoryFromDB",e.toString());
				ParseManager.mGLSurfaceView.queueEvent(
					new ChatHistoryDbQueryErrorRunnable ()
				);
			}
	}	
}
