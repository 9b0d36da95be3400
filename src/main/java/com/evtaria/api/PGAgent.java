package com.evtaria.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.evtaria.core.DeviceInfo;
import com.evtaria.core.Logger;
import com.evtaria.database.DatabaseManager;
import com.evtaria.http.RestClient;
import com.evtaria.sensor.service.SensorController;
import com.evtaria.sensor.service.SensorService;
import com.evtaria.sensor.service.SensorSettings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The analytics SDK's front. The app starts it once: it opens the log and the event store,
 * registers and logs in the agent (its token is the app guid), loads the sensors and starts the
 * sensor service. The server's address and the app's client credentials are the app's manifest
 * meta-data com.evtaria.BASE_URL and com.evtaria.CLIENT_ID ("id:secret").
 */
public final class PGAgent {

	private static final String TAG = "PGAgent";
	/**
	 * A single worker, so queued registrations run one at a time in call order.
	 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();
	private static Context appContext;

	private PGAgent() {
	}

	public static void start(Context context) {
		// Only the application context is kept, so the static field does not hold an Activity.
		appContext = context.getApplicationContext();
		SensorSettings.setBaseUrl(meta(appContext, "com.evtaria.BASE_URL"));
		// Credentials are generated on the first start and kept in SensorSettings; later starts
		// reuse them.
		if (SensorSettings.getString(appContext, "username").isEmpty()) {
			SensorSettings.putString(appContext, "username", DeviceInfo.randomId());
			SensorSettings.putString(appContext, "password", DeviceInfo.randomId());
		}
		// The device ID is rewritten on every start.
		SensorSettings.putString(appContext, "device_id", DeviceInfo.getDeviceId(appContext));
		Logger.INSTANCE.open(appContext);
		DatabaseManager.INSTANCE.open(appContext);
		RestClient.setDeviceInfo(SensorSettings.getDeviceId(appContext), SensorSettings.getDeviceIdType(appContext));
		// Runs last: it reads appContext and logs through the Logger opened above.
		reRegister();
	}

	/** Registers and logs in the agent (again, when the server no longer knows its token). */
	public static void reRegister() {
		final Context context = appContext;
		final String clientId = meta(context, "com.evtaria.CLIENT_ID");
		final String username = SensorSettings.getString(context, "username");
		final String password = SensorSettings.getString(context, "password");
		// Network calls stay on the worker; only sensor loading and the service start go to the
		// main thread.
		worker.execute(() -> {
			try {
				RestClient.createAgentSync(clientId, username, password);
				String token = RestClient.loginForToken(clientId, username, password);
				// An empty token stores no guid and starts no sensors.
				if (token.isEmpty()) {
					Logger.INSTANCE.logError(TAG, "no token");
					return;
				}
				// The token is stored before sensors load and the service starts.
				SensorSettings.putString(context, "app_guid", token);
				SensorSettings.requestDeviceInfoPush(context, 1);
				new Handler(Looper.getMainLooper()).post(() -> {
					SensorController.INSTANCE.loadSensors(context);
					context.startService(new Intent(context, SensorService.class));
				});
			} catch (Exception e) {
				Logger.INSTANCE.logError(TAG, "register: " + e);
			}
		});
	}

	/** Uploads the stored events; those the server took leave the store, the others stay for the next upload. */
	public static void sendEvents() {
		String token = SensorSettings.getAppGuid(appContext);
		final Pair<Integer, String> batch = DatabaseManager.INSTANCE.getRecord(100);
		// No token yet, or nothing stored: nothing is sent.
		if (token.isEmpty() || batch == null || batch.second == null) {
			return;
		}
		try {
			JSONArray events = new JSONArray(batch.second);
			if (events.length() == 0) {
				return;
			}
			RestClient.postEvents(token, events, new RestClient.JsonCallback() {
				@Override
				public void onSuccess(JSONObject response) {
					super.onSuccess(response);
					// batch.first is handed to countEntries only here, so a failed post leaves the
					// store as it was.
					DatabaseManager.INSTANCE.countEntries(batch.first);
				}
			});
		} catch (JSONException e) {
			Logger.INSTANCE.logError(TAG, "stored events: " + e);
		}
	}

	/**
	 * A missing meta-data bundle or key gives "", never null.
	 */
	private static String meta(Context context, String name) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return data == null ? "" : data.getString(name, "");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
