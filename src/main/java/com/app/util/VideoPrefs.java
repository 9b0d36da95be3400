/*
 * Keeps one video campaign's ids, banner click link, two counters and a gratified flag in a
 * private preferences file shared by the whole app. Callers fetch the single instance with
 * getInstance and use the paired getters and setters, and each setter commits at once.
 * clearInstance empties the file and drops the instance, so the next getInstance opens it afresh.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The video campaign last listed, kept in the app's preferences; clearInstance forgets it. */
public class VideoPrefs {

	private static VideoPrefs instance;
	private final SharedPreferences preferences;

	private VideoPrefs(Context context) {
		// Only the preferences are kept, taken from the application context, so the Context passed
		// in is not held.
		preferences = context.getApplicationContext().getSharedPreferences("tellalin_video", Context.MODE_PRIVATE);
	}

	public static synchronized VideoPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new VideoPrefs(context);
		}
		return instance;
	}

	public static synchronized void clearInstance() {
		if (instance != null) {
			// Clearing goes through the instance, so when none has been created yet nothing is
			// wiped and only the null reset runs.
			instance.preferences.edit().clear().commit();
		}
		instance = null;
	}

	public String getOffer_Id() {
		return preferences.getString("Offer_Id", "");
	}

	public void setOffer_Id(String value) {
		// Null becomes "", so a null write reads back the same as a key that was never set.
		preferences.edit().putString("Offer_Id", value == null ? "" : value).commit();
	}

	public String getCampaign_Id() {
		return preferences.getString("Campaign_Id", "");
	}

	public void setCampaign_Id(String value) {
		preferences.edit().putString("Campaign_Id", value == null ? "" : value).commit();
	}

	public String getAd_Id() {
		return preferences.getString("Ad_Id", "");
	}

	public void setAd_Id(String value) {
		preferences.edit().putString("Ad_Id", value == null ? "" : value).commit();
	}

	public String getTrack_Id() {
		return preferences.getString("Track_Id", "");
	}

	public void setTrack_Id(String value) {
		preferences.edit().putString("Track_Id", value == null ? "" : value).commit();
	}

	public String getBanner_Click_Url() {
		return preferences.getString("Banner_Click_Url", "");
	}

	public void setBanner_Click_Url(String value) {
		preferences.edit().putString("Banner_Click_Url", value == null ? "" : value).commit();
	}

	public int getSkip() {
		return preferences.getInt("Skip", 0);
	}

	public void setSkip(int value) {
		preferences.edit().putInt("Skip", value).commit();
	}

	public int getVc() {
		return preferences.getInt("Vc", 0);
	}

	public void setVc(int value) {
		preferences.edit().putInt("Vc", value).commit();
	}

	public boolean getGratified() {
		return preferences.getBoolean("Gratified", false);
	}

	public void setGratified(boolean value) {
		preferences.edit().putBoolean("Gratified", value).commit();
	}
}
