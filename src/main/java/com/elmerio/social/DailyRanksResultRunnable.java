/*
 * Sends the finished daily ranks object as text under key "dailyRank" with code 40.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

import org.json.JSONObject;

class DailyRanksResultRunnable implements Runnable {
	private final JSONObject rootObject;

	DailyRanksResultRunnable(JSONObject itsRootObject) {
		rootObject = itsRootObject;
	}

	@Override
	public void run() {
		registerSocialComponentCallback(40, "", "dailyRank", rootObject.toString());
	}
}
