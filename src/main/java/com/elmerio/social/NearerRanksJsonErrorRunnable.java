package com.elmerio.social;

import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

/**
 * Reports failure to wrap the nearby rank array.
 */
class NearerRanksJsonErrorRunnable implements Runnable {
	final NearerRanksFindCallback outer;

	NearerRanksJsonErrorRunnable(NearerRanksFindCallback r) {
		outer = r;
	}

	@Override
	public void run() {
		registerSocialComponentCallback(43, "", "dailyRank", "");
	}
}
