/*
 * Passes SOUT an error tag, then sends code 43 with three empty strings to
 * registerSocialComponentCallback.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.SOUT;
import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

class DailyRanksErrorRunnable implements Runnable {
	@Override
	public void run() {
		SOUT("[fetchRanksFromServer] Error");
		registerSocialComponentCallback(43, "", "", "");
	}
}
