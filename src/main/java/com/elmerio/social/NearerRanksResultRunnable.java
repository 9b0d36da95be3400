/*
 * Delivers nearer daily ranks: with m_isStencilCapable set they go out as code 42 under
 * "dailyRank", otherwise as the "dailyRanks" extra of a started UserCurrentRankActivity.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.hideProgressDialog;
import static com.elmerio.social.ParseManager.mActivity;
import static com.elmerio.social.ParseManager.m_isStencilCapable;
import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

import android.content.Intent;

import com.elmerio.PlayContest.UserCurrentRankActivity;

import org.json.JSONObject;

class NearerRanksResultRunnable implements Runnable {
	private final JSONObject rootObject;

	NearerRanksResultRunnable(JSONObject itsRootObject) {
		rootObject = itsRootObject;
	}

	@Override
	public void run() {
		if(m_isStencilCapable){
			// Code 42 is what tells this result apart from TopperNearerRanksResultRunnable, which
			// sends the same key with 41.
			registerSocialComponentCallback(42, "", "dailyRank", rootObject.toString());
		}else{
			Intent i = new Intent(mActivity, UserCurrentRankActivity.class);
			i.putExtra("dailyRanks", rootObject.toString());
			// The progress dialog is hidden before the activity starts.
			hideProgressDialog();
			mActivity.startActivity(i);
		}
	}
}
