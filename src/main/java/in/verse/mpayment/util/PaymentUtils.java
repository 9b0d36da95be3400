/*
 * Stateless static helpers for the payment code. They cover a permission check that counts the
 * caller or the app itself, blank-string tests, and a reader that turns a flat JSON answer into a
 * string map.
 */
package in.verse.mpayment.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Small helpers of the payment SDK. */
public final class PaymentUtils {

	private PaymentUtils() {
	}

	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isBlank(String value) {
		// Trimming first makes a value of only spaces, e.g. "   ", count as blank, just like null
		// or "".
		return value == null || value.trim().isEmpty();
	}

	public static boolean isNotBlank(String value) {
		return !isBlank(value);
	}

	/** The page's flat JSON answer as a map; empty when it is not JSON. */
	public static Map<String, String> parseResponse(String json) {
		Map<String, String> map = new HashMap<>();
		try {
			JSONObject object = new JSONObject(json);
			for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
				String key = keys.next();
				map.put(key, object.getString(key));
			}
		} catch (JSONException | NullPointerException e) {
			// Clearing drops any keys read before the failure, so the caller gets either every key
			// or an empty map, never part of one.
			map.clear();
		}
		return map;
	}
}
