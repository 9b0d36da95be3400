package com.elmerio.social;

import static org.junit.Assert.fail;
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
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: the app started on a new device against the running backend, and what the game hears. */
final class Backend {

	private Backend() {
	}

	/** Starts the app on a device of its own and returns the device id. */
	static String startApp() {
		GameStandIn.reset();
		String device = UUID.randomUUID().toString();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
		Robolectric.buildActivity(PlayContest.class).setup();
		return device;
	}

	/** Runs the main looper until the game has heard `count` calls of that name (20 s at most). */
	static List<String> waitFor(String name, int count) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (GameStandIn.callsTo(name).size() >= count) {
				return GameStandIn.callsTo(name);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("the game did not hear " + name + " " + count + " times; it heard " + GameStandIn.calls);
		return null;
	}

	/** The one argument of the call, e.g. "abc" of GetObjectIDParse("abc"). */
	static String argument(String call) {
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
		try (InputStream in = connection.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	static String where(String json) throws Exception {
		return "?where=" + java.net.URLEncoder.encode(json, "UTF-8");
	}
}
