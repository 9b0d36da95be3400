/*
 * A runnable that only passes code 67 with an empty payload to ParseManager.
 */
package com.elmerio.social;

class ChatHistoryQueryErrorRunnable implements Runnable {
	
	@Override
	public void run() {
		ParseManager.registerMessageSystemcallBack(67 , "");				
	}
}
