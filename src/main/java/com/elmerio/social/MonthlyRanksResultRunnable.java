/*
 * Sends the monthly ranks object as text under key "monthlyRank" with code 40.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

import org.json.JSONObject;

class MonthlyRanksResultRunnable implements Runnable {
	private final JSONObject rootObject2;

	MonthlyRanksResultRunnable(JSONObject itsRootObjectt2) {
		rootObject2 = itsRootObjectt2;
	}

	@Override
	public void run() {
		registerSocialComponentCallback(40, "", "monthlyRank", rootObject2.toString());
	}
}
