/*
 * Logs a fetchChatHistoryFromServer failure and passes code 67 with an empty payload to
 * ParseManager.
 */
package com.elmerio.social;

import android.util.Log;

class ChatHistoryFailedRunnable implements Runnable {
	@Override
	public void run() {
		Log.d("fetchChatHistoryFromServer",":kMessageRetrievalFailed_Chat");
		ParseManager.registerMessageSystemcallBack(67 , "");
	}
}
