package com.elmerio.social;

/**
 * Reports a failed local history read as code 69.
 */
class ChatHistoryDbFailedRunnable implements Runnable {
	
	final ChatHistoryDbFindCallback owner;
	ChatHistoryDbFailedRunnable(ChatHistoryDbFindCallback chatHistoryFromDbCallback){
		this.owner = chatHistoryFromDbCallback;
	}
	
	@Override
	public void run() {
		ParseManager.registerMessageSystemcallBack(69 , "");
	}
}
