/*
 * Sends code 43 with empty strings to registerSocialComponentCallback when the daily rank query
 * fails.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

class DailyRanksFailureRunnable implements Runnable {
	@Override
	public void run() {
		registerSocialComponentCallback(43, "", "", "");
	}
}
