package com.app.pokktsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The app's manifest: its meta-data and its permissions. */
public final class ManifestData {

	private ManifestData() {
	}

	/** The meta-data value of that name, or null. */
	public static Object get(Context context, String name) {
		// A missing package or a missing meta-data block answers null instead of throwing.
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.get(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * True only when the permission is granted to the caller or to this app.
	 */
	public static boolean checkPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
