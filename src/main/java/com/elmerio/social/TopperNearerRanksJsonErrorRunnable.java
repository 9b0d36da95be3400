/*
 * Sends code 43 under key "dailyRank" with an empty value when attaching the rank array fails.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

class TopperNearerRanksJsonErrorRunnable implements Runnable {
	@Override
	public void run() {
		registerSocialComponentCallback(43, "", "dailyRank", "");
	}
}
