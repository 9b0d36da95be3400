package com.elmerio.social;

import com.parse.ParseObject;

/**
 * Saves the block record in the background and reports through BlockUserSaveCallback.
 */
class ParseManagerClosure85x1 implements Runnable {
	
	final BlockUserRunnable owner;
	private final ParseObject pfObject;
	
	ParseManagerClosure85x1(
		BlockUserRunnable blockUserRunnable,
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
