package com.elmerio.social;

import static com.elmerio.social.Backend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import com.elmerio.stubs.Phone;
import com.evtaria.api.PGAgent;
import com.evtaria.database.DatabaseManager;
import com.evtaria.sensor.service.SensorService;
import com.evtaria.sensor.service.SensorSettings;
import com.parse.ParseTestSupport;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The analytics SDK against its server's stand-in, started by the app as it starts. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled with the "event" extra of each com.evtaria.SensorService broadcast the service sends,
	 * e.g. "service started".
	 */
	private final List<String> events = new ArrayList<>();
	/**
	 * The app guid at login; the server's tokens map looks up the agent name by it.
	 */
	private String token;

	@Before
	public void start() throws Exception {
		Backend.startApp();
		Phone.setUp(app);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				events.add(intent.getStringExtra("event"));
			}
		}, new IntentFilter("com.evtaria.SensorService"), Context.RECEIVER_NOT_EXPORTED);
		// until waits for a value other than null, so an empty guid is mapped to null to keep
		// waiting until login has stored one.
		token = until(() -> SensorSettings.getAppGuid(app).isEmpty() ? null : SensorSettings.getAppGuid(app), () -> "the agent did not log in");
		// The phone runs the service the agent started.
		Intent service = until(() -> shadowOf(app).getNextStartedService(), () -> "the service was not started");
		// startCommand with flags 0 and start id 1 runs the command the intent carries, as the
		// system would.
		Robolectric.buildService(SensorService.class, service).create().startCommand(0, 1);
		// Runs the work that create and startCommand posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stop() {
		// DatabaseManager.INSTANCE outlives each test, so its database is closed here before the
		// next test starts the app again.
		DatabaseManager.INSTANCE.close();
		ParseTestSupport.stopParse();
	}

	private static JSONObject server() throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:1337/analytics/test/state").openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private String agent() throws Exception {
		// Throws if the server holds no agent for the token, which fails the test early.
		return server().getJSONObject("tokens").getString(token);
	}

	private List<String> uploaded(String agent) throws Exception {
		List<String> found = new ArrayList<>();
		JSONArray all = server().getJSONArray("events");
		for (int i = 0; i < all.length(); i++) {
			// The server keeps the events of every agent, so only those of this test's agent are
			// counted.
			if (all.getJSONObject(i).getString("agent").equals(agent)) {
				found.add(all.getJSONObject(i).getJSONObject("event").toString());
			}
		}
		return found;
	}

	@Test
	public void theStartRegistersTheAgentRunsTheServiceAndSyncsOnlyTheEnabledSensors() throws Exception {
		String agent = agent();
		// The agent the server knows by the token is the name stored under "username".
		assertEquals(SensorSettings.getString(app, "username"), agent);
		assertTrue(events.toString(), events.contains("service started"));
		JSONArray settings = until(() -> server().getJSONObject("settings").optJSONArray(agent), () -> "no settings");
		// Location and Facebook default to off and the app sensor defaults to available, so only
		// application_sensor is sent, as on.
		assertEquals("[{\"name\":\"application_sensor\",\"value\":\"on\"}]", settings.toString());
		JSONObject device = until(() -> server().getJSONObject("devices").optJSONObject(agent), () -> "no device info");
		assertEquals(SensorSettings.getDeviceId(app), device.getString("device_id"));
	}

	@Test
	public void theAppSensorsEventsReachTheServerAndLeaveThePhone() throws Exception {
		String agent = agent();
		// Both conditions are needed: an event on the server, and none still pending on the phone.
		until(() -> uploaded(agent).size() > 0 && !DatabaseManager.INSTANCE.hasPendingRecords(), () -> "the events were not uploaded");
		assertTrue(uploaded(agent).get(0), uploaded(agent).get(0).contains("\"type\":\"app_scan\""));
	}

	@Test
	public void aStaleTokenIsRenewedAndTheFailedUploadIsKeptForTheNext() throws Exception {
		String agent = agent();
		until(() -> !DatabaseManager.INSTANCE.hasPendingRecords(), () -> "the first upload did not finish");
		// The expire request makes the server refuse the current token from then on.
		HttpURLConnection expire = (HttpURLConnection) new URL("http://127.0.0.1:1337/analytics/test/expire?token=" + token).openConnection();
		expire.setRequestMethod("POST");
		assertEquals(200, expire.getResponseCode());
		int before = uploaded(agent).size();

		app.sendBroadcast(new Intent("com.evtaria.SensorService").putExtra("command", "start app"));
		// The wait ends once the stored guid differs from the old token.
		String renewed = until(() -> SensorSettings.getAppGuid(app).equals(token) ? null : SensorSettings.getAppGuid(app), () -> "no new token");
		assertNotEquals(token, renewed);
		// An upload tried with the stale token left its records pending and added nothing on the
		// server.
		assertTrue(DatabaseManager.INSTANCE.hasPendingRecords());
		assertEquals(before, uploaded(agent).size());

		PGAgent.sendEvents();
		until(() -> !DatabaseManager.INSTANCE.hasPendingRecords(), () -> "the kept events were not uploaded");
		// The explicit send uploads the kept records, so the server gains exactly one event.
		assertEquals(before + 1, uploaded(agent).size());
	}

	@Test
	public void deletingTheUsersDataDeletesTheDatabaseItWasKeptIn() {
		// The database file is named after the stored username, plus ".db".
		File database = app.getDatabasePath(SensorSettings.getString(app, "username") + ".db");
		until(database::exists, () -> "no database");
		DatabaseManager.INSTANCE.deleteData(app);
		assertFalse(database.exists());
	}

	@Test
	public void theDeviceInfoIsSentAgainAndTheLogsAreCopiedOnRequest() throws Exception {
		String agent = agent();
		until(() -> server().getJSONObject("devices").has(agent), () -> "no device info");
		// Reason 3 asks for the device info to be sent again; the wait below sees the key drop to
		// 0 once it has been sent.
		SensorSettings.requestDeviceInfoPush(app, 3);
		SensorSettings.putString(app, "external_user_id", "player 7");
		app.sendBroadcast(new Intent("com.pg.SEND_DEV_INFO"));
		app.sendBroadcast(new Intent("com.pg.SEND_EXTERNAL_USER_ID"));
		// The package extra names the app whose logs are copied into PGLogs on external storage.
		app.sendBroadcast(new Intent("com.pg.SAVE_LOGS").putExtra("package", app.getPackageName()));
		until(() -> SensorSettings.getInt(app, "send_device_info", -1) == 0, () -> "the device info was not sent");
		assertEquals("player 7", until(() -> server().getJSONObject("partners").optString(agent, null), () -> "no partner id"));
		File[] logs = new File(Environment.getExternalStorageDirectory(), "PGLogs").listFiles();
		// Exactly one copy, named logs_ followed by the package name.
		assertTrue(logs != null && logs.length == 1 && logs[0].getName().startsWith("logs_" + app.getPackageName()));
		// markDeviceInfoSent stores the send time in milliseconds, so the value is no longer
		// empty.
		assertFalse(SensorSettings.getString(app, "device_info_sent").isEmpty());
	}
}
