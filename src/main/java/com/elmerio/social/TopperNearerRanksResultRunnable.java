/*
 * Delivers the daily ranks built by TopperNearerRanksFindCallback: with m_isStencilCapable set
 * they go out as code 41 under "dailyRank", otherwise as the "dailyRanks" extra of a started
 * UserCurrentRankActivity.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.hideProgressDialog;
import static com.elmerio.social.ParseManager.mActivity;
import static com.elmerio.social.ParseManager.m_isStencilCapable;
import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

import android.content.Intent;

import com.elmerio.PlayContest.UserCurrentRankActivity;

import org.json.JSONObject;

class TopperNearerRanksResultRunnable implements Runnable {
	private final JSONObject rootObject;

	TopperNearerRanksResultRunnable(JSONObject itsRootObject) {
		rootObject = itsRootObject;
	}

	@Override
	public void run() {
		if(m_isStencilCapable){
			// Code 41 separates this result from NearerRanksResultRunnable, which uses 42 with the
			// same key.
			registerSocialComponentCallback(41, "", "dailyRank", rootObject.toString());
		}else{
			Intent i = new Intent(mActivity, UserCurrentRankActivity.class);
			i.putExtra("dailyRanks", rootObject.toString());
			// The progress dialog is hidden before the activity is started.
			hideProgressDialog();
			mActivity.startActivity(i);
		}
	}
}
