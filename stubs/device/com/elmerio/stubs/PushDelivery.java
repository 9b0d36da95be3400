/*
 * Stand-in for the phone's push service client: it collects the pushes that the backend's push
 * adapter keeps for this app's installation and delivers each to the app as the broadcast
 * com.parse.push.intent.RECEIVE with the push's data in com.parse.Data, as the phone would.
 */
package com.elmerio.stubs;

import android.content.Context;
import android.content.Intent;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;

public final class PushDelivery {

	private static final String PUSHES = "http://127.0.0.1:1337/device/pushes/";

	private PushDelivery() {
	}

	/** Delivers the pushes waiting for that installation; returns how many. */
	public static int deliver(Context context, String installationId) throws Exception {
		if (installationId == null) {
			return 0;
		}
		JSONArray pushes;
		try (InputStream in = new URL(PUSHES + installationId).openStream()) {
			pushes = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		for (int i = 0; i < pushes.length(); i++) {
			context.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(context.getPackageName())
					.putExtra("com.parse.Data", pushes.getJSONObject(i).toString()));
		}
		return pushes.length();
	}
}
