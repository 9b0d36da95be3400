package com.elmerio.social;

import com.parse.ParseObject;

import java.util.List;

/**
 * Saves the history objects as a batch once their status has been updated.
 */
class ChatHistorySaveRunnable implements Runnable {
	
	final ChatHistorySuccessRunnable owner;
	private final List objects;
	
	ChatHistorySaveRunnable(
		ChatHistorySuccessRunnable chatHistorySuccessRunnable,
		List objects
	) {
		this.owner = chatHistorySuccessRunnable;
		this.objects = objects;		
	}
	
	public void run() {
		ParseObject.saveAllInBackground (
			objects ,
			new ChatHistorySaveCallback(
				this , 
				objects
			)
		);	
	}	
}
