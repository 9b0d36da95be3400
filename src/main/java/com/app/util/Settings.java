/*
 * Persists the SDK's strings, flags and one integer in a private SharedPreferences file, one key
 * per property. A single instance is shared across the process and bound to the application
 * context. Each setter commits synchronously, so the value is on disk when it returns. String
 * setters store "" for null, so string getters never return null.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The offerwall SDK's settings, kept in the app's preferences. Every text defaults to "" and every
 * flag to false.
 */
public class Settings {

	/**
	 * Created on the first getInstance call; later calls return it whatever Context they pass.
	 */
	private static Settings instance;
	private final SharedPreferences preferences;

	private Settings(Context context) {
		// The application context keeps the singleton from holding on to the first caller's
		// Activity.
		preferences = context.getApplicationContext().getSharedPreferences("tellalin_settings", Context.MODE_PRIVATE);
	}

	/**
	 * synchronized, so two threads calling at once cannot each build an instance.
	 */
	public static synchronized Settings getInstance(Context context) {
		if (instance == null) {
			instance = new Settings(context);
		}
		return instance;
	}

	/**
	 * T_id, Points, APPINSTALLED_TYPE and Pakcage_install are the values DbManager copies into a
	 * new transaction row.
	 */
	public String getT_id() {
		return preferences.getString("T_id", "");
	}

	public void setT_id(String value) {
		// commit writes to disk before returning, so calling a setter on the main thread blocks
		// for that write.
		preferences.edit().putString("T_id", value == null ? "" : value).commit();
	}

	public String getPoints() {
		return preferences.getString("Points", "");
	}

	public void setPoints(String value) {
		preferences.edit().putString("Points", value == null ? "" : value).commit();
	}

	public String getAPPINSTALLED_TYPE() {
		return preferences.getString("APPINSTALLED_TYPE", "");
	}

	public void setAPPINSTALLED_TYPE(String value) {
		preferences.edit().putString("APPINSTALLED_TYPE", value == null ? "" : value).commit();
	}

	/**
	 * Keys keep this exact spelling. Stored values live under these strings, so renaming a key
	 * loses whatever was saved under the old one.
	 */
	public String getPakcage_install() {
		return preferences.getString("Pakcage_install", "");
	}

	public void setPakcage_install(String value) {
		preferences.edit().putString("Pakcage_install", value == null ? "" : value).commit();
	}

	public String getAccess_Key() {
		return preferences.getString("Access_Key", "");
	}

	public void setAccess_Key(String value) {
		preferences.edit().putString("Access_Key", value == null ? "" : value).commit();
	}

	public String getMobile_number() {
		return preferences.getString("Mobile_number", "");
	}

	public void setMobile_number(String value) {
		preferences.edit().putString("Mobile_number", value == null ? "" : value).commit();
	}

	public String getEmail_address() {
		return preferences.getString("Email_address", "");
	}

	public void setEmail_address(String value) {
		preferences.edit().putString("Email_address", value == null ? "" : value).commit();
	}

	public String getMaturity_rating() {
		return preferences.getString("Maturity_rating", "");
	}

	public void setMaturity_rating(String value) {
		preferences.edit().putString("Maturity_rating", value == null ? "" : value).commit();
	}

	public String getPRE_ASSET_VALUE() {
		return preferences.getString("PRE_ASSET_VALUE", "");
	}

	public void setPRE_ASSET_VALUE(String value) {
		preferences.edit().putString("PRE_ASSET_VALUE", value == null ? "" : value).commit();
	}

	/**
	 * The values from Name to Pubs line up with the parameters of Comman.pub_meta_json, which
	 * takes them as strings plus a pubs array.
	 */
	public String getName() {
		return preferences.getString("Name", "");
	}

	public void setName(String value) {
		preferences.edit().putString("Name", value == null ? "" : value).commit();
	}

	public String getAge() {
		return preferences.getString("Age", "");
	}

	public void setAge(String value) {
		preferences.edit().putString("Age", value == null ? "" : value).commit();
	}

	public String getSex() {
		return preferences.getString("Sex", "");
	}

	public void setSex(String value) {
		preferences.edit().putString("Sex", value == null ? "" : value).commit();
	}

	public String getLocation() {
		return preferences.getString("Location", "");
	}

	public void setLocation(String value) {
		preferences.edit().putString("Location", value == null ? "" : value).commit();
	}

	public String getMartial_Status() {
		return preferences.getString("Martial_Status", "");
	}

	public void setMartial_Status(String value) {
		preferences.edit().putString("Martial_Status", value == null ? "" : value).commit();
	}

	public String getBirthday() {
		return preferences.getString("Birthday", "");
	}

	public void setBirthday(String value) {
		preferences.edit().putString("Birthday", value == null ? "" : value).commit();
	}

	public String getFacebook_ID() {
		return preferences.getString("Facebook_ID", "");
	}

	public void setFacebook_ID(String value) {
		preferences.edit().putString("Facebook_ID", value == null ? "" : value).commit();
	}

	public String getTwitter_Handle() {
		return preferences.getString("Twitter_Handle", "");
	}

	public void setTwitter_Handle(String value) {
		preferences.edit().putString("Twitter_Handle", value == null ? "" : value).commit();
	}

	public String getEducation_Information() {
		return preferences.getString("Education_Information", "");
	}

	public void setEducation_Information(String value) {
		preferences.edit().putString("Education_Information", value == null ? "" : value).commit();
	}

	public String getNationality() {
		return preferences.getString("Nationality", "");
	}

	public void setNationality(String value) {
		preferences.edit().putString("Nationality", value == null ? "" : value).commit();
	}

	public String getEmployment_Status() {
		return preferences.getString("Employment_Status", "");
	}

	public void setEmployment_Status(String value) {
		preferences.edit().putString("Employment_Status", value == null ? "" : value).commit();
	}

	public String getContent_type() {
		return preferences.getString("Content_type", "");
	}

	public void setContent_type(String value) {
		preferences.edit().putString("Content_type", value == null ? "" : value).commit();
	}

	/**
	 * Stored as one string, while Comman.pub_meta_json takes a String array.
	 */
	public String getPubs() {
		return preferences.getString("Pubs", "");
	}

	public void setPubs(String value) {
		preferences.edit().putString("Pubs", value == null ? "" : value).commit();
	}

	/**
	 * Holds the last video status report until its POST succeeds. SuccessfulCompletionTask stores
	 * the report before sending and sets it to "" after success, so "" means nothing is pending.
	 */
	public String getPending_Success_Param() {
		return preferences.getString("Pending_Success_Param", "");
	}

	public void setPending_Success_Param(String value) {
		preferences.edit().putString("Pending_Success_Param", value == null ? "" : value).commit();
	}

	/**
	 * Chooses DbManager's type column: true stores "0" and false stores "1".
	 */
	public boolean getAppInstall() {
		return preferences.getBoolean("AppInstall", false);
	}

	public void setAppInstall(boolean value) {
		preferences.edit().putBoolean("AppInstall", value).commit();
	}

	public boolean getWebdirect() {
		return preferences.getBoolean("Webdirect", false);
	}

	public void setWebdirect(boolean value) {
		preferences.edit().putBoolean("Webdirect", value).commit();
	}

	public boolean getPRE_CLOSE_ON_SUCCESS_FLAG() {
		return preferences.getBoolean("PRE_CLOSE_ON_SUCCESS_FLAG", false);
	}

	public void setPRE_CLOSE_ON_SUCCESS_FLAG(boolean value) {
		preferences.edit().putBoolean("PRE_CLOSE_ON_SUCCESS_FLAG", value).commit();
	}

	/**
	 * Reads 0 when never set. Kept as an int, unlike the campaign's text vc.
	 */
	public int getVideo_Vc() {
		return preferences.getInt("Video_Vc", 0);
	}

	public void setVideo_Vc(int value) {
		preferences.edit().putInt("Video_Vc", value).commit();
	}
}
