package com.elmerio.social;

import com.parse.ParseObject;

/**
 * Saves the block record in the background and reports through BlockUserSaveCallback.
 */
class BlockUserSaveRunnable implements Runnable {
	
	final BlockUserFindCallback owner;
	private final ParseObject pfObject;
	
	BlockUserSaveRunnable(
		BlockUserFindCallback blockUserRunnable,
		ParseObject pfObject
	){
		this.owner = blockUserRunnable;
		this.pfObject = pfObject;
	}
	
	public void run() {
		pfObject.saveInBackground( 
			new BlockUserSaveCallback (this)	 						
		);
	}
}
