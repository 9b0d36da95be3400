package com.evtaria.sensor.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import com.evtaria.api.PGAgent;
import com.evtaria.core.Logger;
import com.evtaria.database.DatabaseManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans the apps on the phone and records each scan as an event in the event store, then has the
 * agent upload the events. start(-1) scans once; a positive interval (ms) scans again after it.
 */
public class AppMonitor {

	final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * One Runnable instance, so stop() can remove the pending rescan by identity.
	 */
	private final Runnable scan = this::scan;
	/**
	 * -1 or 0 means no rescan is scheduled after a scan.
	 */
	private int interval = -1;

	public AppMonitor(Context context) {
		this.context = context;
	}

	public void start(int interval) {
		this.interval = interval;
		// The first scan runs at once, on the calling thread; only later scans are posted to the
		// main looper.
		scan();
	}

	public void stop() {
		interval = -1;
		handler.removeCallbacks(scan);
	}

	private void scan() {
		try {
			JSONArray apps = new JSONArray();
			for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
				apps.put(app.packageName);
			}
			JSONObject event = new JSONObject().put("type", "app_scan").put("apps", apps).put("time", System.currentTimeMillis());
			// The upload is posted only after the insert reports back, so the new event is already
			// in the store when events are sent.
			DatabaseManager.INSTANCE.insertAsync(event, result -> handler.post(PGAgent::sendEvents));
		} catch (JSONException e) {
			Logger.INSTANCE.logError("AppMonitor", e.toString());
		}
		// The rescan is scheduled even when building the event failed.
		if (interval > 0) {
			handler.postDelayed(scan, interval);
		}
	}
}
