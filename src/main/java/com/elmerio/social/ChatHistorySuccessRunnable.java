/*
 * Handles a successful server chat-history fetch: it reports the root JSON to ParseManager under
 * code 66, marks the messages addressed to the current user as delivered, then queues a
 * ChatHistorySaveRunnable through ParseManager.mGLSurfaceView to save the list.
 */
package com.elmerio.social;

import android.util.Log;

import com.parse.ParseObject;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ChatHistorySuccessRunnable implements Runnable {
	
	private final JSONObject rootObject;
	private final JSONArray innerArray;
	private final List objects;
	
	ChatHistorySuccessRunnable(
		JSONObject rootObject,
		JSONArray innerArray,
		List objects 
	){
		this.rootObject = rootObject;
		this.innerArray = innerArray;
		this.objects = objects;
	}
	
	@Override
	public void run() {
		Log.d("fetchChatHistoryFromServer",":success");
		Log.d("fetchChatHistoryFromServer",rootObject.toString());

		// An empty inner array reports an empty string instead of the serialized root object.
		if(innerArray.length()==0){
			ParseManager.registerMessageSystemcallBack(66 , "");
		} else {
			ParseManager.registerMessageSystemcallBack(66 , rootObject.toString());
		}
		
		if(objects!= null){
			Iterator itr = objects.iterator();
			while(itr.hasNext()){
				ParseObject toptobject = ((ParseObject)itr.next());
				String parseObjectId = toptobject.getObjectId();
				Object toObjectId = toptobject.get("toObjectID");
				Log.d("fetchChatHistoryFromServer" , ParseManager.getParseObjectID());
				Log.d("fetchChatHistoryFromServer" , toObjectId.toString());
				// Only objects whose toObjectID string equals ParseManager.getParseObjectID() are
				// set to delivered; the rest keep their status, but the whole list is still saved.
				if (ParseManager.getParseObjectID().equals(toObjectId.toString())){
					toptobject.put("status", "delivered");						
				}
			}
		}
				
		// Until this queued save runs, the status changes made above exist only in memory.
		ParseManager.mGLSurfaceView.queueEvent(
			new ChatHistorySaveRunnable(
				objects
			)
		);
	}	
}
