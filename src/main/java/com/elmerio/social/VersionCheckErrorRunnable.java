/*
 * When the version query fails, sets m_sAppVersionOnServer to "0.0" before sending code 7 with
 * empty strings.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.m_sAppVersionOnServer;
import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

class VersionCheckErrorRunnable implements Runnable {
	@Override
	public void run() {
		m_sAppVersionOnServer = "0.0";
		registerSocialComponentCallback(7, "", "", "");
	}
}
