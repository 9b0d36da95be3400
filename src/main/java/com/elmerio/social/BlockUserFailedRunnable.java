/*
 * Logs a failed block or unblock and reports code 73 with no payload.
 */
package com.elmerio.social;

import android.util.Log;

class BlockUserFailedRunnable implements Runnable {
	
	@Override
	public void run() {
		Log.d("kBlockUser" , "kBlockUnblockFailed");
		ParseManager.registerMessageSystemcallBack(73, "");
	}
}
