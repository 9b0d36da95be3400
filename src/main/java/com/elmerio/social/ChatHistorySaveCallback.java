/*
 * Runs after a bulk save of chat-history objects, logs the update, and pins the same list locally
 * in the background when the PlayContest local-database flag is on.
 */
package com.elmerio.social;

import android.util.Log;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;
import com.elmerio.PlayContest.PlayContest;

import java.util.List;

class ChatHistorySaveCallback implements SaveCallback {
	
	private final List objects;
	
	ChatHistorySaveCallback(
			List objects
	){
		this.objects = objects;
	}
	
	@Override
	public void done(ParseException e) {
		Log.d("MESSAGE_SYSTEM","MESSAGE_UPDATED");
		if(PlayContest.ENABLE_PARSE_LOCAL_DATABASE){
			ParseObject.pinAllInBackground(objects);
		}			
	}	
}
