/*
 * A runnable that passes code 69 with an empty payload to
 * ParseManager.registerMessageSystemcallBack.
 */
package com.elmerio.social;

class ChatHistoryDbFailedRunnable implements Runnable {
	
	@Override
	public void run() {
		ParseManager.registerMessageSystemcallBack(69 , "");
	}
}
