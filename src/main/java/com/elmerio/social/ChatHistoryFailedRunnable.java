package com.elmerio.social;

import android.util.Log;

/**
 * Reports a failed server chat history fetch as code 67.
 */
class ChatHistoryFailedRunnable implements Runnable {
	final ParseManagerClosure79 owner;

	ChatHistoryFailedRunnable(
		ParseManagerClosure79 chatHistoryFromServerCallback
	){
		this.owner = chatHistoryFromServerCallback;
	}
	
	@Override
	public void run() {
		Log.d("fetchChatHistoryFromServer",":kMessageRetrievalFailed_Chat");
		ParseManager.registerMessageSystemcallBack(67 , "");
	}
}
