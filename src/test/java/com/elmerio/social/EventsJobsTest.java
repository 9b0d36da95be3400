/*
 * Exercises ParseManager's event calls against the live backend. Each test creates its own EVENTS
 * rows over REST, calls ParseManager, and then waits for the callback text that GameStandIn
 * records and compares it. Setup starts the app and records its device. The helpers record every
 * user device and event id they create, and teardown deletes those users and events before
 * stopping Parse. Participants join through the same letMeParticipate call that is under test, and
 * each one's entry id is cut from its callback text.
 */
package com.elmerio.social;

import static com.elmerio.social.Backend.rest;
import static com.elmerio.social.Backend.saveUser;
import static com.elmerio.social.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import com.elmerio.stubs.GameStandIn;
import com.parse.ParseTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Events against the running backend, on events of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class EventsJobsTest {

	/**
	 * Devices whose users teardown deletes; index 0 is the app's own device from startApp, and
	 * participant() appends the rest.
	 */
	private final List<String> devices = new ArrayList<>();
	/**
	 * Object ids of the EVENTS rows that event() creates; stop() deletes each one.
	 */
	private final List<String> events = new ArrayList<>();

	@Before
	public void start() {
		devices.add(Backend.startApp());
	}

	@After
	public void stop() throws Exception {
		Backend.deleteUsers(devices);
		for (String event : events) {
			rest("DELETE", "/classes/EVENTS/" + event, null);
		}
		ParseTestSupport.stopParse();
	}

	private String event(String name, int status) throws Exception {
		// The name goes into the JSON without escaping, so names must hold no quote or backslash.
		String id = rest("POST", "/classes/EVENTS", "{\"EVENT_NAME\":\"" + name + "\",\"EVENT_DESC\":\"d\",\"EVENT_SECRET\":\"s\",\"STATUS\":" + status + "}").getString("objectId");
		// The id is recorded before returning, so teardown removes the row even if the test fails
		// later.
		events.add(id);
		return id;
	}

	private String participant(String name, String event) {
		devices.add(UUID.randomUUID().toString());
		saveUser(devices.get(devices.size() - 1), name, "555", 0, 0);
		// Counting earlier join callbacks lets the wait target the next one: with one participant
		// already made, joined is 1, the wait asks for two matching calls and reads index 1.
		int joined = GameStandIn.callsTo("letMeParticipateCallback").size();
		ParseManager.letMeParticipate(event, name, "555");
		String call = waitFor("letMeParticipateCallback(80,", joined + 1).get(joined);
		// The entry id is the text between the first and last double quote, e.g.
		// letMeParticipateCallback(80, "abc") gives abc.
		return call.substring(call.indexOf('"') + 1, call.lastIndexOf('"'));
	}

	@Test
	public void theNewestEventIsLoadedAndItsStatusTellsRunningFromEnded() throws Exception {
		// The random suffix keeps this name unique; the running event is created after it, and the
		// load is expected to return that later one.
		String ended = event("Ended" + UUID.randomUUID(), 2);
		String running = event("Running", 1);
		ParseManager.loadEventData();
		assertEquals("loadEventDataCallBack(76, \"" + running + "\", \"Running\", \"d\", \"s\", \"\", 1)", waitFor("loadEventDataCallBack", 1).get(0));

		ParseManager.chkEventStatus(running);
		// Each check adds one more callback, so the nth check waits for n matches and reads index
		// n-1.
		assertEquals("chkEventStatusCallback(82, 1)", waitFor("chkEventStatusCallback", 1).get(0));
		ParseManager.chkEventStatus(ended);
		assertEquals("chkEventStatusCallback(82, 2)", waitFor("chkEventStatusCallback", 2).get(1));
		ParseManager.chkEventStatus("nosuchevent");
		// An unknown id answers code 83 with -1, not code 82.
		assertEquals("chkEventStatusCallback(83, -1)", waitFor("chkEventStatusCallback", 3).get(2));
	}

	@Test
	public void aUserNotInTakesPartAndIsIn() throws Exception {
		String event = event("Cup", 1);
		// The app's own device becomes Ann, so the participation calls below act for her.
		saveUser(devices.get(0), "Ann", "555", 0, 0);
		ParseManager.chkMyParticipation(event);
		assertEquals("chkMyParticipationCallback(78, false, \"\")", waitFor("chkMyParticipationCallback", 1).get(0));
		ParseManager.letMeParticipate(event, "Ann", "555");
		String entry = waitFor("letMeParticipateCallback(80,", 1).get(0);
		ParseManager.chkMyParticipation(event);
		// The expected text reuses the join callback from its first double quote to its end, so
		// the check must return the same entry id.
		assertEquals("chkMyParticipationCallback(78, true, " + entry.substring(entry.indexOf('"')), waitFor("chkMyParticipationCallback", 2).get(1));
	}

	@Test
	public void submittedScoresAddUpAndGiveEachUserItsRank() throws Exception {
		String event = event("Cup", 1);
		String ann = participant("Ann", event);
		String bob = participant("Bob", event);
		ParseManager.submitEventScore(ann, 1, 100);
		waitFor("submitEventScoreCallback(85,", 1);
		ParseManager.submitEventScore(ann, 1, 200);
		// Ann's submissions add up: 100 then 200 gives 300.0 in the second callback.
		assertEquals("submitEventScoreCallback(85, 300.0)", waitFor("submitEventScoreCallback(85,", 2).get(1));
		ParseManager.submitEventScore(bob, 1, 250);
		waitFor("submitEventScoreCallback(85,", 3);
		// Ann's two submissions leave SESSIONS at 2 on her entry row.
		assertEquals(2, rest("GET", "/classes/EVENT_USERS/" + ann, null).getInt("SESSIONS"));

		// Ranks are asked by score: 300 is Ann's total and ranks 1, and Bob's 250 ranks 2.
		ParseManager.fetchMyEventRank(event, 300);
		assertEquals("fetchMyEventRankCallback(87, 1)", waitFor("fetchMyEventRankCallback", 1).get(0));
		ParseManager.fetchMyEventRank(event, 250);
		assertEquals("fetchMyEventRankCallback(87, 2)", waitFor("fetchMyEventRankCallback", 2).get(1));
	}
}
