package com.elmerio.social;

import android.util.Log;

/**
 * Reports a failed block or unblock as code 73, the same as ParseManagerClosure85x2.
 */
class ParseManagerClosure85x3 implements Runnable {
	
	final ParseManagerClosure85 owner;
	ParseManagerClosure85x3(ParseManagerClosure85 blockUserRunnable){
		this.owner = blockUserRunnable;
	}
	
	@Override
	public void run() {
		Log.d("kBlockUser" , "kBlockUnblockFailed");
		ParseManager.registerMessageSystemcallBack(73, "");
	}
}
