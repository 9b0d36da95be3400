/*
 * Sends code 43 under key "dailyRank" with an empty value when a row has no DAILY_RANKS.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

class RankListNoDailyRunnable implements Runnable {
	@Override
	public void run() {
		registerSocialComponentCallback(43, "", "dailyRank", "");
	}
}
