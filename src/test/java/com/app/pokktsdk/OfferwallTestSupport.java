package com.app.pokktsdk;

import com.app.util.Settings;
import com.app.util.VideoPrefs;

/** Lets each test start the offerwall SDK afresh, as a new process of the app would. */
public final class OfferwallTestSupport {

	private OfferwallTestSupport() {
	}

	public static void forgetSdkState() throws Exception {
		// Every cached singleton is set to null so that the next use builds it again from scratch.
		TellalinManager.tellalinManager = null;
		TellalinManager.tellalinPackage = null;
		VideoPrefs.clearInstance();
		// The Settings instance field is private, so it is cleared by reflection.
		java.lang.reflect.Field settings = Settings.class.getDeclaredField("instance");
		settings.setAccessible(true);
		settings.set(null, null);
	}
}
