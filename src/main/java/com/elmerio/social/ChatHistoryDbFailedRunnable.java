package com.elmerio.social;

/**
 * Reports a failed local history read as code 69.
 */
class ChatHistoryDbFailedRunnable implements Runnable {
	
	final ParseManagerClosure81 owner;
	ChatHistoryDbFailedRunnable(ParseManagerClosure81 chatHistoryFromDbCallback){
		this.owner = chatHistoryFromDbCallback;
	}
	
	@Override
	public void run() {
		ParseManager.registerMessageSystemcallBack(69 , "");
	}
}
