/*
 * Sends code 43 with empty strings when no rank rows exist or the query fails.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

class RankListNoEntriesRunnable implements Runnable {
	@Override
	public void run() {
		registerSocialComponentCallback(43, "", "", "");
	}
}
