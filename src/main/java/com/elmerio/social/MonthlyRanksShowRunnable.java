/*
 * Sends stored monthly rank text with code 40 under "monthlyRank" only when m_isStencilCapable is
 * set; otherwise it does nothing, and RankListFindCallback has put the same text on the intent as
 * the "monthlyRanks" extra.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.m_isStencilCapable;
import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

class MonthlyRanksShowRunnable implements Runnable {
	private final String monthlyRanks;

	MonthlyRanksShowRunnable(String nsstrMonthlyRanks) {
		monthlyRanks = nsstrMonthlyRanks;
	}

	@Override
	public void run() {
		if(m_isStencilCapable){
			registerSocialComponentCallback(40, "", "monthlyRank", monthlyRanks);
		}
	}
}
