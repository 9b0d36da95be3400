/*
 * Saves one updated user object in the background, leaving the outcome to BlockUserSaveCallback.
 */
package com.elmerio.social;

import com.parse.ParseObject;

class BlockUserSaveRunnable implements Runnable {
	
	private final ParseObject pfObject;
	
	BlockUserSaveRunnable(
		ParseObject pfObject
	){
		this.pfObject = pfObject;
	}
	
	public void run() {
		pfObject.saveInBackground( 
			new BlockUserSaveCallback ()	 						
		);
	}
}
