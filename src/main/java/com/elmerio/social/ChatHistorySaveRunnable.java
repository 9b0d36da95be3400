/*
 * Saves a list of Parse objects in the background and hands the same list to
 * ChatHistorySaveCallback for pinning.
 */
package com.elmerio.social;

import com.parse.ParseObject;

import java.util.List;

class ChatHistorySaveRunnable implements Runnable {
	
	private final List objects;
	
	ChatHistorySaveRunnable(
		List objects
	) {
		this.objects = objects;		
	}
	
	public void run() {
		ParseObject.saveAllInBackground (
			objects ,
			new ChatHistorySaveCallback(
				objects
			)
		);	
	}	
}
