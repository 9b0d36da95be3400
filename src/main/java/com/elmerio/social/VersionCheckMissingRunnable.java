/*
 * Sets m_sAppVersionOnServer to "0.0" and sends code 7, as the error path does, when the query
 * finds no Android row.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.m_sAppVersionOnServer;
import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

class VersionCheckMissingRunnable implements Runnable {
	@Override
	public void run() {
		m_sAppVersionOnServer = "0.0";
		registerSocialComponentCallback(7, "", "", "");
	}
}
