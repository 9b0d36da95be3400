/*
 * Delivers stored daily rank text in one of two ways: with code 40 under "dailyRank" when
 * m_isStencilCapable is set, or otherwise by hiding the progress dialog and starting the Intent it
 * was given.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.hideProgressDialog;
import static com.elmerio.social.ParseManager.mActivity;
import static com.elmerio.social.ParseManager.m_isStencilCapable;
import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

import android.content.Intent;

class DailyRanksIntentRunnable implements Runnable {
	private final String dailyRanks;
	/**
	 * Built by RankListFindCallback, which only puts extras on it when m_isStencilCapable is
	 * false, the one case in which it is started here.
	 */
	private final Intent i;

	DailyRanksIntentRunnable(String nsstrDailyRanks, Intent itsintent) {
		dailyRanks = nsstrDailyRanks;
		i = itsintent;
	}

	@Override
	public void run() {
		if (m_isStencilCapable) {
			registerSocialComponentCallback(40, "", "dailyRank", dailyRanks);
		} else {
			hideProgressDialog();
			mActivity.startActivity(i);
		}
	}
}
