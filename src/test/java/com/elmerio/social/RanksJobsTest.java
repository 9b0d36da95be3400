/*
 * Exercises ParseManager's score, rank, rank-screen, recharge, lucky-winner and dummy-data jobs
 * against the running backend. Calls into the game are read back from GameStandIn, and rows
 * through Backend.rest. Each test starts from the app's own device in devices, and saveThreeUsers
 * or a test adds more devices there so stop deletes every user made. Setup clears any USER_DATA
 * rows at or above TOP, so leftovers from earlier runs cannot shift the ranks these tests count.
 */
package com.elmerio.social;

import static com.elmerio.social.Backend.rest;
import static com.elmerio.social.Backend.saveUser;
import static com.elmerio.social.Backend.until;
import static com.elmerio.social.Backend.waitFor;
import static com.elmerio.social.Backend.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.PlayContest.R;
import com.elmerio.PlayContest.UserCurrentRankActivity;
import com.elmerio.PlayContest.UserRankActivity;
import com.elmerio.stubs.GameStandIn;
import com.parse.ParseTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scores and ranks against the running backend: three users with scores above everyone else's. */
@RunWith(RobolectricTestRunner.class)
public class RanksJobsTest {

	/**
	 * 9,000,000 lies below 2^24, so TOP + i stays an exact integer in float; e.g. TOP + 2 is
	 * 9000002.
	 */
	private static final float TOP = 9000000f;

	private final List<String> devices = new ArrayList<>();
	/**
	 * Object ids of Ann, Bob and Cid in that order, filled by saveThreeUsers.
	 */
	private final String[] ids = new String[3];
	/** Letters only: the screens mask digits in names. */
	private final String tag = UUID.randomUUID().toString().replaceAll("[^a-f]", "");

	@Before
	public void start() throws Exception {
		// The float concatenates as 9000000.0, so the where clause selects daily scores from
		// 9000000 up.
		JSONArray left = rest("GET", "/classes/USER_DATA" + where("{\"DAILY_SCORE\":{\"$gte\":" + TOP + "}}"), null).getJSONArray("results");
		for (int i = 0; i < left.length(); i++) {
			rest("DELETE", "/classes/USER_DATA/" + left.getJSONObject(i).getString("objectId"), null);
		}
		devices.add(Backend.startApp());
		// Starts every test on the non-stencil path, which opens the rank screens rather than
		// handing lists to the game.
		ParseManager.m_isStencilCapable = false;
	}

	@After
	public void stop() throws Exception {
		Backend.deleteUsers(devices);
		ParseTestSupport.stopParse();
	}

	/** Saves Ann, Bob and Cid (Cid the best daily, Ann the best monthly); Cid is me. */
	private void saveThreeUsers() {
		String[] names = {"Ann" + tag, "Bob" + tag, "Cid" + tag};
		for (int i = 0; i < 3; i++) {
			// Each user gets its own random device, appended last, so devices.get(devices.size() -
			// 1) is that user's device.
			devices.add(UUID.randomUUID().toString());
			// Worked values: Ann daily TOP and monthly TOP + 30, Bob TOP + 1 and TOP + 20, Cid TOP
			// + 2 and TOP + 10, with phones 5550 to 5552.
			ids[i] = saveUser(devices.get(devices.size() - 1), names[i], "555" + i, TOP + i, TOP + 30 - i * 10);
		}
	}

	private static JSONObject row(String id) throws Exception {
		return rest("GET", "/classes/USER_DATA/" + id, null);
	}

	@Test
	public void eachUpdateTypeChangesTheRowAsTheCodeSaysThenTheGameGetsTheNewScores() throws Exception {
		// This user sits on the app's own device, starting at daily 10 and monthly 100; the three
		// updates below act on it.
		String id = saveUser(devices.get(0), "Ann", "5550", 10, 100);

		ParseManager.updateUserScores("updateScoreAfterSession", "x", "x", "x", 7, 3, 4, 1, 1, 5, 6, 2, 1, 0, 8, 9, 0);
		// Waiting for each 46 callback before the next update keeps the updates from overlapping;
		// the counts 1, 2 and 3 are cumulative because every call of the test is kept.
		waitFor("registerSocialComponentCallback(46,", 1);
		ParseManager.updateUserScores("updateUserData", "Anna", "5559", "Jio", 70, 3, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		waitFor("registerSocialComponentCallback(46,", 2);
		ParseManager.updateUserScores("updateScoreAfterRewardClaim", "x", "x", "x", 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4);
		List<String> scores = waitFor("registerSocialComponentCallback(46,", 3);

		JSONObject row = row(id);
		// Daily 10 becomes 15 and monthly 100 becomes 106 after the three updates.
		assertEquals(15, row.getDouble("DAILY_SCORE"), 0);
		assertEquals(106, row.getDouble("MONTHLY_SCORE"), 0);
		assertEquals(7, row.getInt("USER_EXP"));
		assertEquals(1, row.getInt("TOTAL_SESSIONS"));
		assertEquals("Anna", row.getString("USER_NAME"));
		assertEquals("Jio", row.getString("USER_OPERATOR"));
		assertEquals(5, row.getInt("USER_LEVEL"));
		assertEquals(20, row.getDouble("DAILY_REWARD_SCORE"), 0);
		assertEquals(4, row.getInt("TOTAL_DAILY_REWARD_CLAIM"));
		List<String> codes = new ArrayList<>();
		for (String call : GameStandIn.callsTo("registerSocialComponentCallback")) {
			// Keeps the text up to the first comma, i.e. the call name with its code.
			codes.add(call.substring(0, call.indexOf(',')));
		}
		// The user save gives code 0, then each update gives a 44 followed by a 46.
		assertEquals(Arrays.asList("registerSocialComponentCallback(0", "registerSocialComponentCallback(44", "registerSocialComponentCallback(46",
				"registerSocialComponentCallback(44", "registerSocialComponentCallback(46", "registerSocialComponentCallback(44",
				"registerSocialComponentCallback(46"), codes);
		// The JSON argument is quoted, so its inner quotes appear as \" inside the recorded call.
		assertTrue(scores.get(0), scores.get(0).startsWith("registerSocialComponentCallback(46, \"updateScoreAfterSession\", \"\", \"{\\\"UpdatedUserScore\\\":[{\\\"OBJECT_ID\\\":\\\"" + id));
		assertTrue(scores.get(0), scores.get(0).contains("\\\"DAILY_SCORE\\\":\\\"15"));
		assertTrue(scores.get(2), scores.get(2).contains("\\\"TOTAL_DAILY_REWARD_CLAIM\\\":\\\"4\\\""));
	}

	@Test
	public void dailyAndMonthlyRanksCountTheBetterScoresTheDailyOnlyInMyRoom() throws Exception {
		saveThreeUsers();
		for (int i = 0; i < 3; i++) {
			// Ann and Bob go to room 1, Cid to room 2.
			rest("PUT", "/classes/USER_DATA/" + ids[i], "{\"ROOM_TODAY\":" + (i < 2 ? 1 : 2) + "}");
		}
		// In room 1, only Bob's TOP + 1 beats TOP, so the daily rank is 2; Cid in room 2 is not
		// counted.
		ParseManager.fetchUserRanksFromServerDaily(TOP, 1);
		waitFor("ranksFetchedCallbackDaily", 1);
		// Cid is alone in room 2, so this daily rank is 1.
		ParseManager.fetchUserRanksFromServerDailyFirstTime(2);
		waitFor("ranksFetchedCallbackDaily", 2);
		// No monthly score beats TOP + 30 (Ann), so the rank is 1; for TOP + 10, Ann and Bob are
		// better, so the next rank is 3.
		ParseManager.fetchUserRanksFromServerMonthly(TOP + 30);
		waitFor("ranksFetchedCallbackMonthly", 1);
		ParseManager.fetchUserRanksFromServerMonthly(TOP + 10);
		waitFor("ranksFetchedCallbackMonthly", 2);

		assertEquals(Arrays.asList("ranksFetchedCallbackDaily(2)", "ranksFetchedCallbackDaily(1)"), GameStandIn.callsTo("ranksFetchedCallbackDaily"));
		assertEquals(Arrays.asList("ranksFetchedCallbackMonthly(1)", "ranksFetchedCallbackMonthly(3)"), GameStandIn.callsTo("ranksFetchedCallbackMonthly"));
	}

	private static Activity openedScreen() {
		// Waits for the next activity the app started, failing with "no screen opened".
		Intent next = until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), () -> "no screen opened");
		try {
			// The intent's component names the activity class, which is built and set up so its
			// views exist.
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		} catch (ClassNotFoundException e) {
			// A class that cannot be loaded fails the test rather than throwing a checked
			// exception.
			throw new AssertionError(e);
		}
	}

	private static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theRankListsGoToTheGameWithStencilAndOtherwiseToTheRankScreenWithMyRowMarked() {
		saveThreeUsers();
		// With stencil on, the two lists go to the game as code-40 callbacks, daily first and then
		// monthly.
		ParseManager.setStencilCapable(true);
		ParseManager.fetchRanksFromServer();
		List<String> lists = waitFor("registerSocialComponentCallback(40,", 2);
		String daily = lists.get(0), monthly = lists.get(1);
		// Daily order is by daily score, Cid > Bob > Ann; monthly order is by monthly score, Ann
		// before Bob.
		assertTrue(daily.contains("\"dailyRank\"") && daily.indexOf("Cid" + tag) < daily.indexOf("Bob" + tag) && daily.indexOf("Bob" + tag) < daily.indexOf("Ann" + tag));
		assertTrue(monthly.contains("\"monthlyRank\"") && monthly.indexOf("Ann" + tag) < monthly.indexOf("Bob" + tag));

		// With stencil off, the same fetch opens UserRankActivity instead.
		ParseManager.setStencilCapable(false);
		ParseManager.fetchRanksFromServer();
		Activity screen = openedScreen();
		assertTrue(screen instanceof UserRankActivity);
		ListView list = screen.findViewById(R.id.user_rank_list);
		for (int i = 0; i < 3; i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			assertEquals(String.valueOf(i + 1), text(row, R.id.text_no));
			assertEquals(new String[] {"Cid", "Bob", "Ann"}[i] + tag, text(row, R.id.text_user));
			// Only row 0, Cid's, carries a ColorDrawable background, which marks it.
			assertEquals(i == 0, row.getBackground() instanceof ColorDrawable);
		}
		// The friends' tab, with no friends from the game, shows no ranks.
		UserRankActivity ranks = (UserRankActivity) screen;
		// Tab index 1 is the friends' tab.
		ranks.getSupportActionBar().selectTab(ranks.getSupportActionBar().getTabAt(1));
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void noConfigurationRowTellsTheGameThereAreNoRanks() throws Exception {
		// Only the first configuration row is deleted; the finally block posts a copy of it back.
		JSONObject config = rest("GET", "/classes/" + ParseManager.CONFIG_CLASS, null).getJSONArray("results").getJSONObject(0);
		rest("DELETE", "/classes/" + ParseManager.CONFIG_CLASS + "/" + config.getString("objectId"), null);
		try {
			ParseManager.fetchRanksFromServer();
			// The prefix "registerSocialComponentCallback(4" matches codes 40 to 49, so whichever
			// of them comes first must be 43.
			assertEquals("registerSocialComponentCallback(43, \"\", \"\", \"\")", waitFor("registerSocialComponentCallback(4", 1).get(0));
		} finally {
			// The server-set fields, and DAILY_RANKS and MONTHLY_RANKS, are dropped before the
			// copy is posted as a new row.
			for (String key : new String[] {"objectId", "className", "createdAt", "updatedAt", "DAILY_RANKS", "MONTHLY_RANKS"}) {
				config.remove(key);
			}
			rest("POST", "/classes/" + ParseManager.CONFIG_CLASS, config.toString());
		}
	}

	@Test
	public void ranksNearMeShowTheToppersOnTheirScreenAndOtherwiseTheRanksAboveMe() throws Exception {
		saveThreeUsers();
		// Rank 1 with score TOP + 2 opens the toppers' screen, where Cid is first and the next row
		// is numbered 2.
		ParseManager.fetchNearerRanksFromServer(1, TOP + 2);
		Activity screen = openedScreen();
		assertTrue(screen instanceof UserCurrentRankActivity);
		ListView list = screen.findViewById(R.id.user_rank_list);
		assertEquals("Cid" + tag, text(list.getAdapter().getView(0, null, list), R.id.text_user));
		assertEquals("2", text(list.getAdapter().getView(1, null, list), R.id.text_no));

		// A user without a daily score is among the toppers, with 0.
		devices.add(UUID.randomUUID().toString());
		// The row is given no DAILY_SCORE; its device is recorded so stop deletes it.
		rest("POST", "/classes/USER_DATA", "{\"USER_NAME\":\"Dan" + tag + "\",\"UNIQ_DEVICE_ID\":\"" + devices.get(devices.size() - 1) + "\"}");
		ParseManager.fetchNearerRanksFromServerForToppers();
		screen = openedScreen();
		assertTrue(screen instanceof UserCurrentRankActivity);
		list = screen.findViewById(R.id.user_rank_list);
		android.view.View dan = list.getAdapter().getView(0, null, list);
		// The missing daily score shows as 0, and Dan is listed first.
		assertEquals("Dan" + tag + " 0", text(dan, R.id.text_user) + " " + text(dan, R.id.text_score));

		// Rank 11 with score TOP does not open a screen; it sends the ranks above to the game
		// through nativeFetchRankCallBack.
		ParseManager.fetchNearerRanksFromServer(11, TOP);
		String call = waitFor("nativeFetchRankCallBack", 1).get(0);
		// Takes the text after the first `, "` (3 characters) up to the closing `")` (2
		// characters) and undoes the quote escapes to get the JSON.
		JSONArray near = new JSONObject(call.substring(call.indexOf(", \"") + 3, call.length() - 2).replace("\\\"", "\"")).getJSONArray("UserRanks");
		assertEquals(3, near.length());
		assertEquals("Cid" + tag, near.getJSONObject(0).getString("USER_NAME"));
		// Counting up to rank 11 for Ann: Cid is 9, Bob is 10 and Ann is 11.
		assertEquals(9, near.getJSONObject(0).getInt("USER_RANK"));
		assertEquals("Ann" + tag, near.getJSONObject(2).getString("USER_NAME"));
		assertEquals(11, near.getJSONObject(2).getInt("USER_RANK"));
	}

	@Test
	public void theLuckyWinnerAndTheRechargeClaimAreStoredAndAClaimBeforeAnyUserIsRefused() throws Exception {
		ParseManager.claimRecharge(20, "Ann", "5550");
		// With no user saved yet, the claim is refused with code 54 and empty arguments.
		assertEquals("registerSocialComponentCallback(54, \"\", \"\", \"\")", waitFor("registerSocialComponentCallback", 1).get(0));

		String id = saveUser(devices.get(0), "Ann", "5550", 10, 100);
		ParseManager.claimRecharge(20, "Ann", "5550");
		// Once the user exists, the claim succeeds with code 53.
		waitFor("registerSocialComponentCallback(53,", 1);
		ParseManager.iAmALuckyWinner("555" + tag, "Ann", 42);

		assertEquals(20, rest("GET", "/classes/RECHARGE_CLAIMED_DATA" + where("{\"PARSE_OBJECT_ID\":\"" + id + "\"}"), null)
				.getJSONArray("results").getJSONObject(0).getDouble("Amount"), 0);
		// Polls until the reward score reaches 30.
		until(() -> row(id).getDouble("DAILY_REWARD_SCORE") == 30, () -> "the reward score is not 30");
		// A claim that the server does not record leaves the reward score.
		int[] looks = {0};
		Backend.refusingNew("RECHARGE_CLAIMED_DATA", () -> {
			ParseManager.claimRecharge(5, "Ann", "5550");
			return until(() -> ++looks[0] == 100 || row(id).getDouble("DAILY_REWARD_SCORE") != 30, () -> "");
		});
		assertEquals(30, row(id).getDouble("DAILY_REWARD_SCORE"), 0);
		// The lucky row is found by the tag-based phone number, so rows from earlier runs cannot
		// match.
		JSONObject lucky = until(() -> rest("GET", "/classes/DAILY_LUCKY_DATA" + where("{\"USER_PHONE_NUMBER\":\"555" + tag + "\"}"), null)
				.getJSONArray("results").optJSONObject(0), () -> "no lucky winner row");
		assertEquals(id, lucky.getString("USER_ID"));
		assertEquals(42, lucky.getDouble("DAILY_LUCKY_SCORE"), 0);
	}

	/** An exact count: without a condition Parse Server on PostgreSQL answers an estimate. */
	private static final String DUMMY_COUNT = "/classes/USER_DATA_DUMMY?count=1&limit=0&where=%7B%22USER_LEVEL%22%3A%7B%22%24gte%22%3A0%7D%7D";

	@Test
	public void dummyDataAddsAThousandRandomUsers() throws Exception {
		// optInt gives 0 when the answer has no count.
		int before = rest("GET", DUMMY_COUNT, null).optInt("count");
		ParseManager.createDummyDataInParse();
		// Waits with a longer limit, 4000, because a thousand rows are saved.
		until(() -> rest("GET", DUMMY_COUNT, null).getInt("count") >= before + 1000, () -> "fewer than 1000 added", 4000);
		// An exact count afterwards shows that no more than 1000 rows were added.
		assertEquals(before + 1000, rest("GET", DUMMY_COUNT, null).getInt("count"));
		// Checks only the first row returned, whose level must not be 0.
		assertNotEquals(0, rest("GET", "/classes/USER_DATA_DUMMY?limit=1", null).getJSONArray("results").getJSONObject(0).getInt("USER_LEVEL"));
	}
}
