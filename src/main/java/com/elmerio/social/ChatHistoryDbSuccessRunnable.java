/*
 * Logs a fetched root JSON object and reports it to ParseManager under code 68.
 */
package com.elmerio.social;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

class ChatHistoryDbSuccessRunnable implements Runnable {
	
	private final JSONObject rootObject;
	/**
	 * Only its length is read, to choose between an empty and a full payload.
	 */
	private final JSONArray innerArray;
	
	ChatHistoryDbSuccessRunnable(
			JSONObject rootObject,
			JSONArray innerArray
	){
		this.rootObject = rootObject;
		this.innerArray = innerArray;		
	}
	
	public void run() {
		Log.d("fetchChatHistoryFromDB",":success");
		Log.d("fetchChatHistoryFromDB",rootObject.toString());

		// An empty inner array sends an empty string rather than the serialized root object, and
		// the code stays 68 in both cases.
		if(innerArray.length()==0){
			ParseManager.registerMessageSystemcallBack(68 , "");
		} else {
			ParseManager.registerMessageSystemcallBack(68 , rootObject.toString());
		}		
	}	
}
