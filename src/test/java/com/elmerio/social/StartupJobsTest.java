/*
 * Runs the game's start-up jobs through ParseManager: saving the device's user, push registration,
 * version and resource checks, the game update and the config fetch. Each test calls a job, waits
 * for the calls GameStandIn records, and then checks backend rows over REST, the PlayContestUDF
 * shared preferences or ParseManager's static fields. start and stop bring Parse up and down for
 * each test, and stop deletes the users saved for the test's device.
 */
package com.elmerio.social;

import static com.elmerio.social.Backend.argument;
import static com.elmerio.social.Backend.rest;
import static com.elmerio.social.Backend.waitFor;
import static com.elmerio.social.Backend.where;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elmerio.stubs.GameStandIn;
import com.parse.ParseTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's start-up jobs against the running backend (stubs/backend/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

	private String device;

	@Before
	public void start() {
		device = Backend.startApp();
	}

	@After
	public void stop() throws Exception {
		Backend.deleteUsers(java.util.Collections.singletonList(device));
		ParseTestSupport.stopParse();
	}

	private static void saveUser(String name, String phone) {
		// Both test users share these fixed scores and empty strings; only the name and phone
		// differ.
		ParseManager.saveParseUser(name, phone, 10, 100, 5, 2, 0, "", "", "", "", "", 0, 0, 0);
	}

	@Test
	public void savingAUserKeepsOneRowForTheDeviceAndHandsItsIdToTheGame() throws Exception {
		saveUser("Ann", "9990001111");
		// argument pulls the object id from the recorded GetObjectIDParse call; the wait counts
		// (1, then 2) are cumulative.
		String first = argument(waitFor("GetObjectIDParse", 1).get(0));
		waitFor("registerSocialComponentCallback", 1);
		saveUser("Bob", "9990002222");
		String second = argument(waitFor("GetObjectIDParse", 2).get(1));
		waitFor("registerSocialComponentCallback", 2);

		JSONArray rows = rest("GET", "/classes/USER_DATA" + where("{\"UNIQ_DEVICE_ID\":\"" + device + "\"}"), null).getJSONArray("results");
		// A second save on the same device leaves one row, with a new object id and Bob's name.
		assertEquals(1, rows.length());
		assertEquals(second, rows.getJSONObject(0).getString("objectId"));
		assertEquals("Bob", rows.getJSONObject(0).getString("USER_NAME"));
		// The row also keeps a lower-cased copy of its object id.
		assertEquals(second.toLowerCase(), rows.getJSONObject(0).getString("CASE_INSENSITIVE_OBJECT_ID"));
		assertTrue(!first.equals(second));
		assertEquals(Arrays.asList("registerSocialComponentCallback(0, \"\", \"\", \"\")", "registerSocialComponentCallback(0, \"\", \"\", \"\")"),
				GameStandIn.callsTo("registerSocialComponentCallback"));
		assertEquals(second, ParseManager.getParseObjectID());
		// The id is also kept in the app's preferences under AppleDeviceObjectIDParse.
		assertEquals(second, RuntimeEnvironment.getApplication().getSharedPreferences("PlayContestUDF", 0).getString("AppleDeviceObjectIDParse", null));
	}

	@Test
	public void registeringForPushSavesTheInstallationAndHandsItsIdToTheGameAndTheUserSavedNext() throws Exception {
		ParseManager.registerForPush();
		String id = argument(waitFor("setInstallationID", 1).get(0));
		// The installation id is given to the game and also kept in
		// ParseManager.m_sInstallationObjectID.
		assertEquals(id, ParseManager.m_sInstallationObjectID);
		assertEquals(id, rest("GET", "/classes/_Installation/" + id, null).getString("objectId"));
		saveUser("Ann", "9990001111");
		String user = argument(waitFor("GetObjectIDParse", 1).get(0));
		// The user saved after push registration stores that installation id.
		assertEquals(id, rest("GET", "/classes/USER_DATA/" + user, null).getString("INSTALLATION_ID"));
	}

	@Test
	public void theVersionCheckReportsTheServerVersionAndSevenWhenThereIsNone() throws Exception {
		// With false, the check reports code 6 and stores the server version, 1.2, in preferences.
		ParseManager.checkVersionOnParseServer(false);
		assertEquals("registerSocialComponentCallback(6, \"\", \"\", \"\")", waitFor("registerSocialComponentCallback", 1).get(0));
		assertEquals("1.2", RuntimeEnvironment.getApplication().getSharedPreferences("PlayContestUDF", 0).getString("AppVersionOnServer", null));

		JSONObject debugRow = rest("GET", "/classes/DotsCityVersionDebug", null).getJSONArray("results").getJSONObject(0);
		// Deleting the debug version row makes the true path find no version; the finally block
		// puts it back.
		rest("DELETE", "/classes/DotsCityVersionDebug/" + debugRow.getString("objectId"), null);
		try {
			ParseManager.checkVersionOnParseServer(true);
			assertEquals("registerSocialComponentCallback(7, \"\", \"\", \"\")", waitFor("registerSocialComponentCallback", 2).get(1));
			// With no version row, code 7 is reported and the version falls back to "0.0".
			assertEquals("0.0", ParseManager.m_sAppVersionOnServer);
		} finally {
			// Only Platform and AppVersion are copied into the restored row.
			rest("POST", "/classes/DotsCityVersionDebug", "{\"Platform\":\"Android\",\"AppVersion\":\"" + debugRow.getString("AppVersion") + "\"}");
		}
	}

	@Test
	public void theResourceCheckDownloadsTheZipOnlyWhenTheVersionDiffersAndSaysWhenItCantWriteIt() throws Exception {
		File zip = new File(ParseManager.getWritablePath() + "Text.zip");
		ParseManager.checkJSONDocsVersionOnParseServer("1.1", false);
		// A matching version, 1.1, gives two callbacks, 8 and 12, and no download.
		waitFor("registerSocialComponentCallback", 2);
		ParseManager.checkJSONDocsVersionOnParseServer("1.0", false);
		// A differing version, 1.0, adds 8, 13 and 10, five calls in all.
		waitFor("registerSocialComponentCallback", 5);

		assertEquals(Arrays.asList(8, 12, 8, 13, 10), codes());
		byte[] bytes = Files.readAllBytes(zip.toPath());
		// A zip file begins with the bytes "PK".
		assertArrayEquals(new byte[] {'P', 'K'}, Arrays.copyOf(bytes, 2));
		// A zip that can't be written is reported with 5 alone.
		Files.delete(zip.toPath());
		// A directory at the zip's path makes writing the file fail.
		Files.createDirectory(zip.toPath());
		ParseManager.checkJSONDocsVersionOnParseServer("1.0", false);
		waitFor("registerSocialComponentCallback", 8);
		// The failed write ends with 5 and no 10.
		assertEquals(Arrays.asList(8, 12, 8, 13, 10, 8, 13, 5), codes());
	}

	@Test
	public void updatingTheGameDownloadsTheFileAndAsksToInstallIt() throws Exception {
		ParseManager.updateGame("http://127.0.0.1:1337/download/PlayContest.apk", "1.3");
		// The install request is the next started activity, polled for until it appears.
		Intent install = Backend.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), () -> "no install asked");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must hold exactly the text the backend serves.
		assertEquals("PlayContest update placeholder\n", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));
	}

	@Test
	public void theConfigCallsHandTheSeededValuesToTheGame() {
		ParseManager.checkBasicDataFromCloud();
		// The seeded configuration values arrive in this order, led by code 57.
		assertEquals("fetchBasicGameData(57, 1.2, false, 10, 50, 30, 5, 12, 12)", waitFor("fetchBasicGameData", 1).get(0));

		ParseManager.checkInitialDataFromCloud();
		String records = waitFor("fetchInitialRecords2", 1).get(0);
		// The records arrive as an array whose first element is 48, followed by the quoted ranks
		// JSON.
		assertTrue(records, records.startsWith("fetchInitialRecords2([48, \"{\\\"UserRanks\\\":["));
		assertTrue(records, records.contains("\"Play every day\\nThe best daily score wins a recharge\""));
		// The fetch also sets max_User to 3 and marks the game UI ready.
		assertEquals(3, ParseManager.max_User);
		assertTrue(ParseManager.isGameUiReady);
	}

	private static java.util.List<Integer> codes() {
		java.util.List<Integer> codes = new java.util.ArrayList<>();
		for (String call : GameStandIn.callsTo("registerSocialComponentCallback")) {
			// Parses the code between the opening parenthesis and the first comma, e.g. 12 from
			// "registerSocialComponentCallback(12, ...".
			codes.add(Integer.parseInt(call.substring(call.indexOf('(') + 1, call.indexOf(','))));
		}
		return codes;
	}
}
