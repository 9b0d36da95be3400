/*
 * Applies one version row: puts its AppVersion in the shared m_sAppVersionOnServer field, persists
 * it under "AppVersionOnServer" in the private "PlayContestUDF" preferences, and then sends code
 * 6.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.SOUT;
import static com.elmerio.social.ParseManager.context;
import static com.elmerio.social.ParseManager.m_sAppVersionOnServer;
import static com.elmerio.social.ParseManager.registerSocialComponentCallback;

import android.content.Context;
import android.content.SharedPreferences;

import com.parse.ParseObject;

class VersionCheckSuccessRunnable implements Runnable {
	private final ParseObject object;

	VersionCheckSuccessRunnable(ParseObject currobject) {
		object = currobject;
	}

	@Override
	public void run() {
		// getString gives null when the row has no string AppVersion, and that null is what gets
		// stored and persisted.
		m_sAppVersionOnServer = object.getString("AppVersion");
		SOUT("[checkVersionOnParseServer] m_sAppVersionOnServer: "+m_sAppVersionOnServer);
		SharedPreferences settings = context.getSharedPreferences("PlayContestUDF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("AppVersionOnServer", m_sAppVersionOnServer);
		// commit writes synchronously, so code 6 is sent only after the preference write has
		// finished; its boolean result is not checked.
		editor.commit();
		registerSocialComponentCallback(6, "", "", "");
	}
}
