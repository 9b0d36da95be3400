/*
 * Passes SOUT an error tag, then sends code 43 with empty strings, the same as the daily error
 * path.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.SOUT;
import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

class MonthlyRanksErrorRunnable implements Runnable {
	@Override
	public void run() {
		SOUT("[fetchRanksFromServer] Error");
		registerSocialComponentCallback(43, "", "", "");
	}
}
