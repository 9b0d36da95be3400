package com.evtaria.sensor.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The analytics SDK's settings, kept in the app's preferences: the agent's token (the app guid),
 * the device's id, which sensors are available and on, what the service still has to send; and the
 * server's base address, given by the app at the start.
 */
public final class SensorSettings {

	public static final String EVENT_SERVICE_STOPPED = "service stopped";
	public static final String SETTINGS_CHANGED_ACTION = "com.evtaria.SETTINGS_CHANGED";

	/**
	 * Empty until setBaseUrl is called, so until then buildUrl returns the path alone.
	 */
	private static String baseUrl = "";

	private SensorSettings() {
	}

	private static SharedPreferences preferences(Context context) {
		// Every setting here shares this one private preferences file.
		return context.getSharedPreferences("evtaria_sensor", Context.MODE_PRIVATE);
	}

	public static void setBaseUrl(String url) {
		// A null url is stored as empty, so buildUrl never puts "null" in front of the path.
		baseUrl = url == null ? "" : url;
	}

	public static String buildUrl(String path) {
		// Plain concatenation, so the base and the path must agree on the slash between them.
		return baseUrl + path;
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return preferences(context).getInt(key, defaultValue);
	}

	public static void putInt(Context context, String key, int value) {
		// commit() writes synchronously and blocks until the value is saved, so a caller on the
		// main thread waits for the disk.
		preferences(context).edit().putInt(key, value).commit();
	}

	public static String getString(Context context, String key) {
		// A missing key reads as an empty string, never as null.
		return preferences(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}

	public static void remove(Context context, String key) {
		preferences(context).edit().remove(key).commit();
	}

	/** The agent's access token. */
	public static String getAppGuid(Context context) {
		return getString(context, "app_guid");
	}

	public static String getDeviceId(Context context) {
		return getString(context, "device_id");
	}

	public static String getDeviceIdType(Context context) {
		// Always the same type, on every device.
		return "android_id";
	}

	/** The device info is to be sent, for that reason (3 a new OS, 4 a new SDK, ...). */
	public static void requestDeviceInfoPush(Context context, int reason) {
		// Overwrites any reason still pending, so only the last one requested is kept.
		putInt(context, "send_device_info", reason);
	}

	public static void saveDeviceInfoResponse(Context context, String response) {
		putString(context, "device_info_response", response);
	}

	public static void markDeviceInfoSent(Context context) {
		// Stored as a string of epoch milliseconds.
		putString(context, "device_info_sent", String.valueOf(System.currentTimeMillis()));
	}

	private static boolean flag(Context context, String key, boolean defaultValue) {
		return preferences(context).getBoolean(key, defaultValue);
	}

	public static boolean isLocationSensorEnabled(Context context) {
		return flag(context, "location_sensor_enabled", false);
	}

	public static boolean isLocationSensorOn(Context context) {
		return flag(context, "location_sensor_on", false);
	}

	public static boolean isFacebookSensorEnabled(Context context) {
		return flag(context, "facebook_sensor_enabled", false);
	}

	public static boolean isFacebookSensorOn(Context context) {
		return flag(context, "facebook_sensor_on", false);
	}

	public static void setFacebookSensorEnabled(Context context, boolean enabled) {
		preferences(context).edit().putBoolean("facebook_sensor_enabled", enabled).commit();
	}

	/** The app sensor is available on this phone (its setting is sent) and enabled (sent as on). */
	public static boolean isAppSensorAvailable(Context context) {
		// A missing flag counts as true here: the app sensor defaults to available and enabled,
		// while every other sensor defaults to false.
		return flag(context, "app_sensor_available", true);
	}

	public static boolean isAppSensorEnabled(Context context) {
		return flag(context, "app_sensor_enabled", true);
	}

	/** The sensors the service needs loaded: 1 location, 2 the app sensor, 4 facebook, as they are available. */
	public static boolean isSensor1Required(Context context) {
		return isLocationSensorEnabled(context);
	}

	public static boolean isSensor2Required(Context context) {
		// Sensor 2 is required whenever it is available, even when it is not enabled.
		return isAppSensorAvailable(context);
	}

	public static boolean isSensor4Required(Context context) {
		return isFacebookSensorEnabled(context);
	}

	/** The server is told the sensors' settings whenever one is available. */
	public static boolean needsSettingsSync(Context context) {
		// True on a fresh install, because the app sensor counts as available until a setting says
		// otherwise.
		return isLocationSensorEnabled(context) || isAppSensorAvailable(context) || isFacebookSensorEnabled(context);
	}
}
