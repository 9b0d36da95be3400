/*
 * Logs a fetchChatHistoryFromDB failure, then passes code 69 with an empty payload to
 * ParseManager.
 */
package com.elmerio.social;

import android.util.Log;

class ChatHistoryDbQueryErrorRunnable  implements Runnable {
	
	@Override
	public void run() {
		Log.d("fetchChatHistoryFromDB",":failed");
		ParseManager.registerMessageSystemcallBack(69 , "");	
	}
}
