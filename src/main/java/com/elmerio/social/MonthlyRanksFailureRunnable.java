/*
 * Sends code 43 with empty strings when the monthly rank query fails.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

class MonthlyRanksFailureRunnable implements Runnable {
	@Override
	public void run() {
		registerSocialComponentCallback(43, "", "", "");
	}
}
