package com.elmerio.social;

import android.util.Log;

/**
 * Reports a failed block or unblock as code 73.
 */
class ParseManagerClosure85x2 implements Runnable {
	
	final ParseManagerClosure85 owner;
	ParseManagerClosure85x2(ParseManagerClosure85 blockUserRunnable){
		this.owner = blockUserRunnable;		
	}
	
	@Override
	public void run() {
		Log.d("kBlockUser" , "kBlockUnblockFailed");
		ParseManager.registerMessageSystemcallBack(73, "");
	}
}
