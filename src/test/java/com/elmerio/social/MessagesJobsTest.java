/*
 * Exercises ParseManager's message calls against the live backend, with Ann writing to Bob. Both
 * users share the installation registered in setup, so pushes to either land on it. Setup records
 * the installation id, saves Bob and then Ann on new devices, marks the game UI ready and clears
 * GameStandIn's calls. Teardown resets the flag and deletes the users. send() is the usual path
 * and waits for each send's code 60 callback, while sendRefused() sends while new MESSAGE_SYSTEM
 * rows are refused. Checks use callback text, REST queries built with where(), pushes sent to the
 * installation, and PushDelivery handing those pushes to the app.
 */
package com.elmerio.social;

import static com.elmerio.social.Backend.rest;
import static com.elmerio.social.Backend.saveUser;
import static com.elmerio.social.Backend.waitFor;
import static com.elmerio.social.Backend.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elmerio.stubs.GameStandIn;
import com.elmerio.stubs.PushDelivery;
import com.parse.ParseTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Messages against the running backend: Ann writes to Bob; both use this phone's installation. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {

	private final List<String> devices = new ArrayList<>();
	/**
	 * The random text lets each test find its own message among rows and history.
	 */
	private final String text = "hello " + UUID.randomUUID();
	private String installation;
	private String ann;
	private String bob;

	@Before
	public void twoUsers() {
		devices.add(Backend.startApp());
		ParseManager.registerForPush();
		installation = Backend.argument(waitFor("setInstallationID", 1).get(0));
		devices.add(UUID.randomUUID().toString());
		bob = saveUser(devices.get(1), "Bob", "5552", 10, 10);
		devices.add(UUID.randomUUID().toString());
		ann = saveUser(devices.get(2), "Ann", "5551", 10, 10);
		// The flag is static; stop() sets it back to false so it does not carry into other tests.
		ParseManager.isGameUiReady = true;
		GameStandIn.calls.clear();
	}

	@After
	public void stop() throws Exception {
		ParseManager.isGameUiReady = false;
		Backend.deleteUsers(devices);
		ParseTestSupport.stopParse();
	}

	private void send(String message, int requestType) {
		ParseManager.m_nsstrParseObjectID = ann;
		// Counting earlier code 60 callbacks lets the wait target this send's, so send() can run
		// several times in one test.
		int sent = GameStandIn.callsTo("registerMessageSystemcallBack(60,").size();
		// Arguments are receiver Bob, sender Ann, their names, the text, the request type and the
		// installation; these tests use -1 for a chat and 3 for a gift.
		ParseManager.sendMessageToUser(bob, ann, "Ann", "Bob", message, requestType, installation);
		waitFor("registerMessageSystemcallBack(60,", sent + 1);
	}

	@Test
	public void aChatReachesTheReceiversGameInboxAndHistoryFromTheServerAndThenFromThePhone() throws Exception {
		send(text, -1);
		// Polls until PushDelivery hands at least one push to the app; for a chat the game then
		// gets code 75.
		Backend.until(() -> PushDelivery.deliver(RuntimeEnvironment.getApplication(), installation) > 0, () -> "no push");
		assertEquals("notificationReceived(75, \"" + ann + "\", \"Ann\", \"" + text + "\", -1)", waitFor("notificationReceived", 1).get(0));

		ParseManager.m_nsstrParseObjectID = bob;
		ParseManager.fetchMessagesFromServer();
		assertTrue(waitFor("registerMessageSystemcallBack(62,", 1).get(0).contains(text));
		// Each inbox fetch lists Ann again, however many came before it.
		ParseManager.fetchMessagesFromDB();
		waitFor("registerMessageSystemcallBack(71,", 1);
		ParseManager.fetchMessagesFromDB();
		List<String> inbox = waitFor("registerMessageSystemcallBack(71,", 2);
		// Both fetches must give the same text, so repeated fetches do not pile up entries.
		assertTrue(inbox.get(1), inbox.get(1).contains(ann) && inbox.get(1).equals(inbox.get(0)));
		// The sender's phone kept the message when it was sent (both users are on this phone).
		ParseManager.fetchChatHistoryFromDB(ann);
		String sent = waitFor("registerMessageSystemcallBack(68,", 1).get(0);
		// The phone's copy is pending after sending; after the server history is fetched, the same
		// message reads back as delivered.
		assertTrue(sent, sent.contains(text) && sent.contains("pending"));
		ParseManager.fetchChatHistoryFromServer(ann);
		assertTrue(waitFor("registerMessageSystemcallBack(66,", 1).get(0).contains(text));
		ParseManager.fetchChatHistoryFromDB(ann);
		String kept = waitFor("registerMessageSystemcallBack(68,", 2).get(1);
		assertTrue(kept, kept.contains(text) && kept.contains("delivered"));
	}

	@Test
	public void aGiftReachesTheGameAsABoosterAndAChatDoesNot() throws Exception {
		send("a gift", 3);
		Backend.until(() -> PushDelivery.deliver(RuntimeEnvironment.getApplication(), installation) > 0, () -> "no push");
		// A gift, type 3, arrives with code 74 instead of 75.
		assertEquals("notificationReceived(74, \"" + ann + "\", \"Ann\", \"a gift\", 3)", waitFor("notificationReceived", 1).get(0));

		// Gift calls are counted from here, so the checks below see only calls caused by history
		// fetches.
		int given = GameStandIn.callsTo("receivedBoosterGift").size();
		// The sender's history gives her nothing; the receiver's gives him the gift once, while it is pending.
		ParseManager.m_nsstrParseObjectID = ann;
		ParseManager.fetchChatHistoryFromServer(bob);
		waitFor("registerMessageSystemcallBack(66,", 1);
		assertEquals(given, GameStandIn.callsTo("receivedBoosterGift").size());
		ParseManager.m_nsstrParseObjectID = bob;
		ParseManager.fetchChatHistoryFromServer(ann);
		waitFor("registerMessageSystemcallBack(66,", 2);
		assertEquals("receivedBoosterGift(3, \"Ann\")", GameStandIn.callsTo("receivedBoosterGift").get(given));
		// Polls until a message to Bob is stored as delivered; the fetch after it must then add no
		// second gift.
		Backend.until(() -> rest("GET", "/classes/MESSAGE_SYSTEM" + where("{\"toObjectID\":\"" + bob + "\",\"status\":\"delivered\"}"), null)
				.getJSONArray("results").length() > 0, () -> "the gift was not marked delivered");
		ParseManager.fetchChatHistoryFromServer(ann);
		waitFor("registerMessageSystemcallBack(66,", 3);
		assertEquals(given + 1, GameStandIn.callsTo("receivedBoosterGift").size());
	}

	private static long failuresLogged() {
		// Counts ParseManager log entries that mention Exception; sendRefused compares the counts
		// before and after a send.
		return ShadowLog.getLogsForTag("ParseManager").stream().filter(log -> log.msg.contains("Exception")).count();
	}

	/** Sends while the backend refuses new messages, until the game heard that call or ParseManager logged a failure. */
	private static void sendRefused(Runnable send, String call) throws Exception {
		Backend.refusingNew("MESSAGE_SYSTEM", () -> {
			long logged = failuresLogged();
			send.run();
			// Either outcome ends the wait, so callers check afterwards which one happened.
			return Backend.until(() -> !GameStandIn.callsTo(call).isEmpty() || failuresLogged() > logged, () -> "no answer to " + call);
		});
	}

	@Test
	public void aMessageTheServerDidNotStoreIsNotReportedDelivered() throws Exception {
		ParseManager.m_nsstrParseObjectID = ann;
		sendRefused(() -> ParseManager.sendMessageToUser(bob, ann, "Ann", "Bob", text, -1, installation), "registerMessageSystemcallBack(60,");
		// The refused send must produce no code 60 callback.
		assertTrue(GameStandIn.callsTo("registerMessageSystemcallBack(60,").isEmpty());
	}

	@Test
	public void aBlockedSendersMessageComesWithoutANotification() throws Exception {
		send(text, -1);
		// Before any blocking, Ann's message to Bob carries an alert.
		assertTrue(Backend.pushes(installation).getJSONObject(0).has("alert"));

		ParseManager.m_nsstrParseObjectID = bob;
		// The block list blockUser stores is the one put under GetBlockUserList, and it must
		// appear unchanged in Bob's BLOCKED_USERS.
		GameStandIn.data.put("GetBlockUserList", "[" + ann + "]");
		ParseManager.blockUser();
		waitFor("registerMessageSystemcallBack(72,", 1);
		assertEquals("[" + ann + "]", rest("GET", "/classes/USER_DATA/" + bob, null).getString("BLOCKED_USERS"));
		// Each receiver's first message alerts unless its sender is blocked.
		ParseManager.notificationUser.clear();
		send(text, -1);
		assertFalse(Backend.pushes(installation).getJSONObject(0).has("alert"));
		// The game's list may hold spaces after its commas.
		GameStandIn.data.put("GetBlockUserList", "[" + devices.get(0) + ", " + ann + "]");
		// The id is set again because send() left it at Ann.
		ParseManager.m_nsstrParseObjectID = bob;
		ParseManager.blockUser();
		waitFor("registerMessageSystemcallBack(72,", 2);
		ParseManager.notificationUser.clear();
		send(text, -1);
		// With Ann second in a spaced list, she is still treated as blocked.
		assertFalse(Backend.pushes(installation).getJSONObject(0).has("alert"));
	}

	@Test
	public void aGroupMessageReachesEachMember() throws Exception {
		// The group gets a random name, and the finally block deletes it, since teardown deletes
		// only users.
		String group = rest("POST", "/classes/GROUPS", "{\"GROUP_NAME\":\"Chat" + UUID.randomUUID() + "\",\"DESCRIPTION\":\"d\",\"IS_ACTIVE\":\"YES\",\"ADMIN_ID\":\"\",\"NUM_OF_USER\":2}").getString("objectId");
		try {
			for (String member : new String[] {ann, bob}) {
				// Each member's GROUP_INFO_ARRAY becomes a JSON string naming this group alone,
				// escaped once for the string and once for Java.
				rest("PUT", "/classes/USER_DATA/" + member, "{\"GROUP_INFO_ARRAY\":\"{\\\"User_Group_Info\\\":[{\\\"G_ID\\\":\\\"" + group + "\\\"}]}\"}");
			}
			// Messages that the server did not store are not reported delivered.
			sendRefused(() -> ParseManager.sendMessageToGroup(group, "Ann", "lost"), "registerMessageSystemcallBack(63,");
			assertTrue(GameStandIn.callsTo("registerMessageSystemcallBack(63,").isEmpty());
			ParseManager.sendMessageToGroup(group, "Ann", text);
			waitFor("registerMessageSystemcallBack(63,", 1);
			// The group send is expected to store one MESSAGE_SYSTEM row per member, found again
			// by fromGroupID.
			JSONArray rows = rest("GET", "/classes/MESSAGE_SYSTEM" + where("{\"fromGroupID\":\"" + group + "\"}"), null).getJSONArray("results");
			List<String> receivers = new ArrayList<>();
			for (int i = 0; i < rows.length(); i++) {
				receivers.add(rows.getJSONObject(i).getString("toObjectID"));
				assertEquals(text, rows.getJSONObject(i).getString("message"));
				// Each row names its own receiver, Ann or Bob.
				assertEquals(ann.equals(receivers.get(i)) ? "Ann" : "Bob", rows.getJSONObject(i).getString("receiverName"));
			}
			assertTrue(receivers.toString(), receivers.size() == 2 && receivers.contains(ann) && receivers.contains(bob));
			// Both members are on this phone's installation, so one push reaches it.
			assertEquals(text, Backend.pushes(installation).getJSONObject(0).getString("chat_message"));
			// Bob opens the group's chat: from the server, and then as the phone kept it.
			ParseManager.m_nsstrParseObjectID = bob;
			ParseManager.fetchChatHistoryFromServer(group);
			assertTrue(waitFor("registerMessageSystemcallBack(66,", 1).get(0).contains(text));
			// Each poll notes how many code 68 callbacks came before it, asks again and reads its
			// own answer, until the phone's copy holds the text.
			Backend.until(() -> {
				int asked = GameStandIn.callsTo("registerMessageSystemcallBack(68,").size();
				ParseManager.fetchChatHistoryFromDB(group);
				return waitFor("registerMessageSystemcallBack(68,", asked + 1).get(asked).contains(text);
			}, () -> "the phone did not keep the group's chat", 50);
			// Then Ann writes to Bob himself: his inbox lists her and the group.
			send("just us", -1);
			ParseManager.m_nsstrParseObjectID = bob;
			Backend.until(() -> {
				int asked = GameStandIn.callsTo("registerMessageSystemcallBack(71,").size();
				ParseManager.fetchMessagesFromDB();
				String inbox = waitFor("registerMessageSystemcallBack(71,", asked + 1).get(asked);
				// Her direct message and the group chat must both appear in his inbox.
				return inbox.contains(ann) && inbox.contains(group);
			}, () -> "the inbox lacks Ann or the group", 50);
		} finally {
			rest("DELETE", "/classes/GROUPS/" + group, null);
		}
	}
}
