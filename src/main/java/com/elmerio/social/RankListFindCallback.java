/*
 * Reads stored daily and monthly rank text from each returned row and routes each separately:
 * present text goes to DailyRanksIntentRunnable or MonthlyRanksShowRunnable, and missing text goes
 * to RankListNoDailyRunnable or RankListNoMonthlyRunnable. An empty list and a ParseException both
 * queue RankListNoEntriesRunnable.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.SOUT;
import static com.elmerio.social.ParseManager.mActivity;
import static com.elmerio.social.ParseManager.mGLSurfaceView;
import static com.elmerio.social.ParseManager.m_isStencilCapable;

import android.content.Intent;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.elmerio.PlayContest.UserRankActivity;

import java.util.List;

class RankListFindCallback implements FindCallback<ParseObject> {
	@Override
	public void done(List<ParseObject> objectList, com.parse.ParseException e) {
		// A query error is told as no ranks (43); a null list queues nothing.
		if (e == null) {
			if (null != objectList) {
				SOUT("[fetchRanksFromServer] Successfully retrieved Objects:" + objectList.size());
				if(objectList.size() == 0){
					mGLSurfaceView.queueEvent(new RankListNoEntriesRunnable());
				} else {
					// Each row queues its own pair of runnables, so two rows give four events in
					// the order daily, monthly, daily, monthly.
					for (ParseObject pfObjects : objectList) {
						String dailyRanks = pfObjects.getString("DAILY_RANKS");
						String monthlyRanks = pfObjects.getString("MONTHLY_RANKS");
						// Built for every row, but it only gets extras when m_isStencilCapable is
						// false, and only DailyRanksIntentRunnable starts it, so a row without
						// DAILY_RANKS never uses it.
						Intent i = new Intent(mActivity, UserRankActivity.class);
						if(!m_isStencilCapable){
							if(null != dailyRanks) {
								i.putExtra("dailyRanks", dailyRanks);
							}
							if(null != monthlyRanks) {
								i.putExtra("monthlyRanks", monthlyRanks);
							}
						}
						// Daily and monthly are checked independently: a row with only
						// MONTHLY_RANKS sends a daily 43 and still queues
						// MonthlyRanksShowRunnable.
						if(null == dailyRanks) {
							mGLSurfaceView.queueEvent(new RankListNoDailyRunnable());
						}else{
							mGLSurfaceView.queueEvent(new DailyRanksIntentRunnable(dailyRanks, i));
						}
						if(null == monthlyRanks) {
							mGLSurfaceView.queueEvent(new RankListNoMonthlyRunnable());
						}else{
							mGLSurfaceView.queueEvent(new MonthlyRanksShowRunnable(monthlyRanks));
						}
					}
				}
			}
		} else {
			SOUT(e.toString());
			mGLSurfaceView.queueEvent(new RankListNoEntriesRunnable());
		}
	}
}
