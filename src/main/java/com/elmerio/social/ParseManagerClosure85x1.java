package com.elmerio.social;

import com.parse.ParseObject;

/**
 * Saves the block record in the background and reports through BlockUserSaveCallback.
 */
class ParseManagerClosure85x1 implements Runnable {
	
	final ParseManagerClosure85 owner;
	private final ParseObject pfObject;
	
	ParseManagerClosure85x1(
		ParseManagerClosure85 blockUserRunnable,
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
