/*
 * Sends code 43 under key "dailyRank" with an empty value when the query fails.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

class NearerRanksFailureRunnable implements Runnable {
	@Override
	public void run() {
		registerSocialComponentCallback(43, "", "dailyRank", "");
	}
}
