/*
 * Exercises ParseManager's friend calls against the live backend with three users. The app's own
 * device registers for pushes, and Bob and Ann are saved on new devices. Setup takes the push
 * installation id from the setInstallationID callback. It then clears GameStandIn's recorded
 * calls, so each test counts callbacks from zero. The tests expect requests to come from Ann, the
 * user saved last. Each test drives ParseManager, waits for registerSocialComponentCallback with
 * an expected code, and checks rows or pushes over REST; teardown deletes all three users.
 */
package com.elmerio.social;

import static com.elmerio.social.Backend.rest;
import static com.elmerio.social.Backend.saveUser;
import static com.elmerio.social.Backend.until;
import static com.elmerio.social.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmerio.stubs.GameStandIn;
import com.parse.ParseTestSupport;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Friends against the running backend: Ann invites Bob, who has registered for pushes. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {

	private final List<String> devices = new ArrayList<>();
	/**
	 * A ten-digit number starting with 9: nextInt gives 0 to 899999998, so the sum stays nine
	 * digits, from 100000000 to 999999998. The number differs on each run.
	 */
	private final String bobPhone = "9" + (100000000 + new Random().nextInt(899999999));
	private String bob;
	private String ann;
	private String installation;

	@Before
	public void twoUsers() {
		devices.add(Backend.startApp());
		ParseManager.registerForPush();
		// The installation id is the argument of the first setInstallationID callback; pushes()
		// later reads what was sent to it.
		installation = Backend.argument(waitFor("setInstallationID", 1).get(0));
		devices.add(UUID.randomUUID().toString());
		bob = saveUser(devices.get(1), "Bob", bobPhone, 10, 100);
		devices.add(UUID.randomUUID().toString());
		// Ann's phone is Bob's with the leading 9 swapped for 8, so the two differ only in their
		// first digit.
		ann = saveUser(devices.get(2), "Ann", "8" + bobPhone.substring(1), 20, 200);
		// Clearing here keeps the setInstallationID call out of the tests' waitFor counts.
		GameStandIn.calls.clear();
	}

	@After
	public void stop() throws Exception {
		Backend.deleteUsers(devices);
		ParseTestSupport.stopParse();
	}

	@Test
	public void anInvitationByPhoneReachesTheFriendOnceAndAnUnknownPhoneIsNotFound() throws Exception {
		// Code 19 must carry Bob's id first, and exactly one push with the friend request alert
		// must reach the installation.
		ParseManager.registerSocialComponentOnServer(bobPhone, 1);
		String sent = waitFor("registerSocialComponentCallback(19,", 1).get(0);
		assertTrue(sent, sent.startsWith("registerSocialComponentCallback(19, \"" + bob + "\""));
		assertEquals("[{\"alert\":\"Ann would like to become your friend!\"}]", Backend.pushes(installation).toString());
		// A phone matching no user answers code 17.
		ParseManager.registerSocialComponentOnServer("0", 1);
		waitFor("registerSocialComponentCallback(17,", 1);

		// With Bob as the current id, the first fetch lists Ann's request under code 29 and a
		// second fetch answers code 28.
		ParseManager.m_nsstrParseObjectID = bob;
		ParseManager.fetchSocialCenterRequestsFromParse();
		String requests = waitFor("registerSocialComponentCallback(29,", 1).get(0);
		// The payload is JSON inside a quoted string, so its quotes appear as backslash-quote; the
		// Java literal needs three backslashes for each.
		assertTrue(requests, requests.contains("\\\"fromObjectID\\\":\\\"" + ann + "\\\",\\\"SendersName\\\":\\\"Ann\\\""));
		ParseManager.fetchSocialCenterRequestsFromParse();
		waitFor("registerSocialComponentCallback(28,", 1);
	}

	@Test
	public void aWhatsAppInvitationFindsTheUserByIdInAnyCaseAndOtherwiseOrUnstoredAnswersFiftyFive() throws Exception {
		// Upper-casing Bob's id checks that the lookup ignores case; code 56 returns his row.
		ParseManager.registerWhatsAppInvitationOnServer(bob.toUpperCase(), 2);
		assertTrue(waitFor("registerSocialComponentCallback(56,", 1).get(0).contains("\\\"USER_NAME\\\":\\\"Bob\\\""));
		ParseManager.registerWhatsAppInvitationOnServer("nobody", 2);
		waitFor("registerSocialComponentCallback(55,", 1);
		// While new SocialCenter rows are refused, even a found user answers 55, the second such
		// callback after the nobody case.
		Backend.refusingNew("SocialCenter", () -> {
			ParseManager.registerWhatsAppInvitationOnServer(bob, 2);
			return waitFor("registerSocialComponentCallback(55,", 2);
		});
	}

	@Test
	public void friendsDetailsComeBackForEachId() {
		// Ids are passed comma-separated; code 24 must hold both users' rows, and a code 26
		// callback follows.
		ParseManager.fetchUserDetailsFromParse(bob + "," + ann);
		String details = waitFor("registerSocialComponentCallback(24,", 1).get(0);
		assertTrue(details, details.contains("\\\"OBJECT_ID\\\":\\\"" + bob) && details.contains("\\\"OBJECT_ID\\\":\\\"" + ann));
		waitFor("registerSocialComponentCallback(26,", 1);
	}

	@Test
	public void theSavedFriendFileIsInMyRowAndReadBack() throws Exception {
		// The friend file is written under ParseManager's writable path, where saveFriendInfo is
		// expected to pick it up.
		Files.write(Paths.get(ParseManager.getWritablePath(), "PlayContestFriendsInfo.plist"), "<plist>Bob</plist>".getBytes(StandardCharsets.UTF_8));
		ParseManager.saveFriendInfo(1);
		waitFor("registerSocialComponentCallback(51,", 1);
		// The count passed to saveFriendInfo, 1, must land in FRIENDS_COUNT of Ann's USER_DATA
		// row.
		assertEquals(1, rest("GET", "/classes/USER_DATA/" + ann, null).getInt("FRIENDS_COUNT"));
		// The uploaded file is read back through its URL and must equal what was written.
		try (InputStream in = new URL(rest("GET", "/classes/USER_DATA/" + ann, null).getJSONObject("USER_FRIEND_FILE").getString("url")).openStream()) {
			assertEquals("<plist>Bob</plist>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}

		ParseManager.getMyFrndsData();
		// getMyFrndsData reports through the log rather than a callback, so the test polls
		// Robolectric's log for its message.
		until(() -> ShadowLog.getLogsForTag("ParseManager").stream().anyMatch(log -> log.msg.contains("received my frnd data")), () -> "my friend data was not read");
	}
}
