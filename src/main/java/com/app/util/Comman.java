/*
 * Gathers device, network, screen and app details as strings for the SDK's requests. Also provides
 * MD5 hex, a JSON profile builder and URL-safe Base64 encoding. Each method is static and keeps no
 * state, reading from the Context or the platform on every call. Several return "" instead of null
 * when a value is missing, so results can be concatenated into request strings directly.
 */
package com.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** What the offerwall SDK tells its servers about the device, and its wire encoding. */
public final class Comman {

	private Comman() {
	}

	public static long getTimestamp() {
		// Seconds, not milliseconds: 12345678 ms gives 12345, since integer division drops the
		// remainder.
		return System.currentTimeMillis() / 1000;
	}

	public static String getOsVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	public static String getAndroidId(Context context) {
		// Secure.getString can return null, which becomes "".
		String id = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** The MAC address; Android gives apps none since 6.0. */
	public static String getMacAddress(Context context) {
		return "";
	}

	public static String getTablet(Context context) {
		// The mask keeps only the size bits of screenLayout. Large and xlarge count as Tablet;
		// small, normal and undefined count as Mobile.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "Tablet" : "Mobile";
	}

	/** "Wifi", "Mobile" or "" when offline. */
	public static String getNetworkClass(Context context) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network, or one that is not yet connected, counts as offline.
		if (network == null || !network.isConnected()) {
			return "";
		}
		// Any connected type other than Wi-Fi, such as mobile data or Ethernet, is reported as
		// Mobile.
		return network.getType() == ConnectivityManager.TYPE_WIFI ? "Wifi" : "Mobile";
	}

	public static String screen_density_x(Context context) {
		return String.valueOf(context.getResources().getDisplayMetrics().xdpi);
	}

	public static String screen_density_y(Context context) {
		return String.valueOf(context.getResources().getDisplayMetrics().ydpi);
	}

	public static String screen_height(Context context) {
		return String.valueOf(context.getResources().getDisplayMetrics().heightPixels);
	}

	public static String getcarrier_name(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = telephony == null ? null : telephony.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String screenDensityCategory(Context context) {
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		// Each density falls into the first bucket whose limit it does not exceed. For example,
		// 240 gives hdpi, 280 gives xhdpi, and anything above 320 gives xxhdpi, including xxxhdpi
		// screens.
		return dpi <= DisplayMetrics.DENSITY_LOW ? "ldpi" : dpi <= DisplayMetrics.DENSITY_MEDIUM ? "mdpi"
				: dpi <= DisplayMetrics.DENSITY_HIGH ? "hdpi" : dpi <= DisplayMetrics.DENSITY_XHIGH ? "xhdpi" : "xxhdpi";
	}

	public static String appVerstion(Context context) {
		try {
			// Only a missing package gives ""; otherwise the manifest's versionName is returned as
			// is.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The device id: Android gives apps no IMEI since 10, so the Android id stands for it. */
	public static String getIMEINo(Context context) {
		return getAndroidId(context);
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String language() {
		return Locale.getDefault().getLanguage();
	}

	/** The offerwall page asked for. */
	public static String page() {
		return "1";
	}

	public static String MD5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		StringBuilder hex = new StringBuilder();
		// Each digest byte becomes two lowercase hex digits, so the result is always 32
		// characters. %02x prints a negative byte as its unsigned value, so -1 gives ff.
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/** The user's profile for the offerwall, as JSON. */
	public static String pub_meta_json(String name, String age, String sex, String location, String maritalStatus, String birthday,
			String facebookId, String twitterHandle, String education, String nationality, String employment, String contentType, String[] pubs) {
		JSONObject json = new JSONObject();
		try {
			// Values go in as given. Android's put removes a key whose value is null, so a null
			// argument leaves that key out.
			json.put("name", name).put("age", age).put("sex", sex).put("location", location).put("marital_status", maritalStatus)
					.put("birthday", birthday).put("facebook_id", facebookId).put("twitter_handle", twitterHandle)
					.put("education", education).put("nationality", nationality).put("employment", employment)
					.put("content_type", contentType);
			JSONArray list = new JSONArray();
			// A null pubs array gives an empty "pubs" list rather than an exception.
			for (String pub : pubs == null ? new String[0] : pubs) {
				list.put(pub);
			}
			json.put("pubs", list);
		} catch (JSONException e) {
			// On a JSON error the keys put so far are still returned, so the result can be
			// partial.
			Logger.e(e.toString());
		}
		return json.toString();
	}

	public static boolean isNetworkAvailable(Context context) {
		return !getNetworkClass(context).equals("");
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The wire encoding of the transaction check: the text in URL-safe Base64. */
	public static String getEncodedValue(String text) {
		// URL_SAFE uses - and _ in place of + and /, and NO_WRAP keeps the output on one line, so
		// it fits in a URL. The = padding is kept.
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
	}

	public static String getDecodedValue(String encoded) {
		// Whitespace at either end is trimmed first. Input that is not valid Base64 makes decode
		// throw IllegalArgumentException.
		return new String(Base64.decode(encoded.trim(), Base64.URL_SAFE), StandardCharsets.UTF_8);
	}
}
