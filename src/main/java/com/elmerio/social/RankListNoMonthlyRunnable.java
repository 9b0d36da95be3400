/*
 * Sends code 43 under key "monthlyRank" with an empty value when a row has no MONTHLY_RANKS.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

class RankListNoMonthlyRunnable implements Runnable {
	@Override
	public void run() {
		registerSocialComponentCallback(43, "", "monthlyRank", "");
	}
}
