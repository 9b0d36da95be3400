/*
 * Stores the install broadcast's "referrer" extra in a static field so that getAppReferrer can
 * return it later, or "none" before any referrer is known.
 */
package com.elmerio.PlayContest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ReferralReceiver extends BroadcastReceiver
{
	private static String m_sAppReferrer = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		SOUT("[ReferralReceiver] Received install event");

		String sAppReferrer = "";
		Bundle extras = intent.getExtras();
		if (extras != null){
			sAppReferrer = extras.getString("referrer");
		}
		// With no extras the field becomes "" rather than null, so getAppReferrer then returns ""
		// instead of "none".
		m_sAppReferrer = sAppReferrer;
		SOUT("[ReferralReceiver] Referer is: " + sAppReferrer);
	}
	
	public static String getAppReferrer()
	{
		String sAppReferrer = "";
		if (ReferralReceiver.m_sAppReferrer != null){
			SOUT("[getAppReferrer] Referer is: " + m_sAppReferrer);
			sAppReferrer = m_sAppReferrer;
		}else{
			sAppReferrer = "none";
		}
		return sAppReferrer;
	}
	
	public static void SOUT(String str)
	{
	}
}
