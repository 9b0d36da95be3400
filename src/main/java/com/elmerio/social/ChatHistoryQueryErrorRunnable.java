package com.elmerio.social;

/**
 * Reports a failed server history query as code 67.
 */
class ChatHistoryQueryErrorRunnable implements Runnable {
	
	final ParseManagerClosure79 owner;	
	ChatHistoryQueryErrorRunnable(
		ParseManagerClosure79 chatHistoryFromServerCallback
	){
		this.owner = chatHistoryFromServerCallback;			
	}
	
	@Override
	public void run() {
		ParseManager.registerMessageSystemcallBack(67 , "");				
	}
}
