package com.elmerio.social;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.elmerio.PlayContest.PlayContest;
import com.elmerio.stubs.GameStandIn;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: the app started on a new device against the running backend, and what the game hears. */
final class Backend {

	/**
	 * Static helpers only.
	 */
	private Backend() {
	}

	/** Starts the app on a device of its own and returns the device id. */
	static String startApp() {
		// Clears the calls of the last test, so counts start at zero.
		GameStandIn.reset();
		// A new ANDROID_ID for each test, so rows that earlier runs left on the shared backend
		// never match this device.
		String device = UUID.randomUUID().toString();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
		// setup() runs the activity through create, start and resume, which starts the app.
		Robolectric.buildActivity(PlayContest.class).setup();
		return device;
	}

	/** Runs the main looper until the game has heard `count` calls of that name (20 s at most). */
	static List<String> waitFor(String name, int count) {
		// Returns the whole list, so callers can pick the n-th call with get(n - 1).
		return until(() -> GameStandIn.callsTo(name).size() >= count ? GameStandIn.callsTo(name) : null,
				() -> "the game did not hear " + name + " " + count + " times; it heard " + GameStandIn.calls);
	}

	/**
	 * Runs the main looper until `result` gives a value other than null or false, and returns it. Robolectric's clock
	 * stands still here, so the 20 s are counted in tries.
	 */
	static <T> T until(Callable<T> result, Supplier<String> failure) {
		return until(result, failure, 1000);
	}

	static <T> T until(Callable<T> result, Supplier<String> failure, int tries) {
		try {
			for (int i = 0; i < tries; i++) {
				// Moves Robolectric's clock 20 ms and runs what falls due on the main looper.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				T value = result.call();
				// FALSE counts as "not yet", so a boolean check can be polled. Any other value,
				// even 0 or "", ends the wait.
				if (value != null && !Boolean.FALSE.equals(value)) {
					return value;
				}
				// Real time, so the network threads, which the looper clock does not drive, can
				// make progress.
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception from the check fails at once and is not retried. An AssertionError from
			// a nested until is an Error, so it passes through unwrapped.
			throw new AssertionError(e);
		}
		throw new AssertionError(failure.get());
	}

	/** Saves a user of that name and score as the game does on a device of that id; returns the user's object id. */
	static String saveUser(String device, String name, String phone, float daily, float monthly) {
		// ParseManager reads the device id from this static field, so it is set before the save.
		ParseManager.uniq_android_id = device;
		// Counted first, so get(saved) below is the id from this save and not from an earlier one.
		int saved = GameStandIn.callsTo("GetObjectIDParse").size();
		ParseManager.saveParseUser(name, phone, daily, monthly, 5, 2, 50, "", "", "", "", "", 0, 0, 0);
		String id = argument(waitFor("GetObjectIDParse", saved + 1).get(saved));
		// Also waits for the save's callback, so the user is complete before the caller goes on.
		waitFor("registerSocialComponentCallback(0,", saved + 1);
		return id;
	}

	/** The pushes the push service holds for the installation, once there are any, taken without delivering them. */
	static JSONArray pushes(String installation) {
		return until(() -> {
			try (InputStream in = new URL("http://127.0.0.1:1337/device/pushes/" + installation).openStream()) {
				JSONArray pushes = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				// An empty list becomes null, so the wait keeps polling.
				return pushes.length() > 0 ? pushes : null;
			}
		}, () -> "no push");
	}

	/** Deletes the users saved from these devices. */
	static void deleteUsers(java.util.Collection<String> devices) throws Exception {
		for (String device : devices) {
			org.json.JSONArray rows = rest("GET", "/classes/USER_DATA" + where("{\"UNIQ_DEVICE_ID\":\"" + device + "\"}"), null).getJSONArray("results");
			for (int i = 0; i < rows.length(); i++) {
				rest("DELETE", "/classes/USER_DATA/" + rows.getJSONObject(i).getString("objectId"), null);
			}
		}
	}

	/** The one argument of the call, e.g. "abc" of GetObjectIDParse("abc"). */
	static String argument(String call) {
		// Throws StringIndexOutOfBoundsException when the call holds no ("...").
		return call.substring(call.indexOf("(\"") + 2, call.lastIndexOf("\")"));
	}

	/** A request to the backend's REST API with the master key, as the game server's operators would make. */
	static JSONObject rest(String method, String path, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse" + path).openConnection();
		connection.setRequestMethod(method);
		connection.setRequestProperty("X-Parse-Application-Id", "PlayContest");
		connection.setRequestProperty("X-Parse-Master-Key", "PlayContestMasterKey");
		connection.setRequestProperty("Content-Type", "application/json");
		if (body != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		// HttpURLConnection throws IOException here on an error status, so a refused request fails
		// the caller.
		try (InputStream in = connection.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static final String PERMISSIONS = "{\"classLevelPermissions\":{\"find\":{\"*\":true},\"get\":{\"*\":true},\"count\":{\"*\":true},\"create\":%s,"
			+ "\"update\":{\"*\":true},\"delete\":{\"*\":true},\"addField\":{\"*\":true},\"protectedFields\":{\"*\":[]}}}";

	/** Runs the job while the backend refuses new rows of that class, as a save that fails does; then takes them again. */
	static <T> T refusingNew(String className, Callable<T> job) throws Exception {
		try {
			// This fails with an IOException when the class already exists, and that case is
			// ignored.
			rest("POST", "/schemas/" + className, "{\"className\":\"" + className + "\"}");
		} catch (java.io.IOException exists) {
		}
		// An empty create permission refuses every new row. Every other permission stays open.
		rest("PUT", "/schemas/" + className, String.format(PERMISSIONS, "{}"));
		try {
			return job.call();
		} finally {
			// Reopened in finally, even when the job fails, so later tests can create rows again.
			rest("PUT", "/schemas/" + className, String.format(PERMISSIONS, "{\"*\":true}"));
		}
	}

	static String where(String json) throws Exception {
		return "?where=" + java.net.URLEncoder.encode(json, "UTF-8");
	}
}
