/*
 * Sends code 43 under key "dailyRank" with an empty value after a row fails to convert.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

class NearerRanksErrorRunnable implements Runnable {
	@Override
	public void run() {
		registerSocialComponentCallback(43, "", "dailyRank", "");
	}
}
