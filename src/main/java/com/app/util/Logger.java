package com.app.util;

import android.util.Log;

/** The offerwall SDK's log: written only when debugging is on. */
public final class Logger {

	private static final String TAG = "Tellalin";
	/**
	 * Off by default, so nothing is logged until setDebug(true) is called.
	 */
	private static boolean debug;

	private Logger() {
	}

	public static void setDebug(boolean value) {
		debug = value;
	}

	public static boolean getDebug() {
		return debug;
	}

	public static void e(String message) {
		e(TAG, message);
	}

	public static void e(String tag, String message) {
		if (debug) {
			// valueOf makes a null message print as "null" instead of failing.
			Log.e(tag, String.valueOf(message));
		}
	}
}
