package com.elmerio.social;

import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

/**
 * Reports a failed daily rank query with code 43.
 */
class DailyRanksFailureRunnable implements Runnable {
	final DailyRanksFindCallback outer;

	DailyRanksFailureRunnable(DailyRanksFindCallback r) {
		outer = r;
	}

	@Override
	public void run() {
		registerSocialComponentCallback(43, "", "", "");
	}
}
