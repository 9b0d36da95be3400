/*
 * Robolectric tests of the list screens the game opens. @Before starts the PlayContest activity,
 * and each test puts the game's answer for a list into GameStandIn.data under the method name.
 * open then runs the PlayContest method that starts the screen, catches the intent it started and
 * builds that activity from it. Rows are read straight from each list's adapter. Button clicks and
 * back presses are checked by the calls GameStandIn recorded, in order. @After stops Parse so the
 * next test starts without it.
 */
package com.elmerio.PlayContest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.stubs.GameStandIn;
import com.parse.ParseTestSupport;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens the game opens show the game's rows, and their buttons reach the game. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void startGame() {
		GameStandIn.reset();
		Robolectric.buildActivity(PlayContest.class).setup();
	}

	@After
	public void stopParse() {
		ParseTestSupport.stopParse();
	}

	/** Opens the screen the way the game does and returns it once shown. */
	private static Activity open(Runnable start) {
		start.run();
		// Idling lets any work the start method posted to the main looper run, so the intent has
		// been sent before it is looked for.
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric only records started activities, so the test takes the intent off that
		// record and builds the screen itself.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			// Passing the intent keeps its extras, and setup takes the screen through create,
			// start and resume so its list is filled.
			return Robolectric.buildActivity(screen, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static String row(Activity screen, int position, int... ids) {
		// Booster screens use booster_item_list; every other screen is read from user_rank_list.
		ListView list = screen.findViewById(screen instanceof BoosterActivity ? R.id.booster_item_list : R.id.user_rank_list);
		// A null convertView makes the adapter build a fresh row, so it can be read without laying
		// out the ListView.
		android.view.View row = list.getAdapter().getView(position, null, list);
		StringBuilder texts = new StringBuilder();
		for (int id : ids) {
			// Each text is followed by '|', e.g. ids for "Double" and "x2" give "Double|x2|". An
			// empty text still adds its '|'.
			texts.append(((TextView) row.findViewById(id)).getText()).append('|');
		}
		return texts.toString();
	}

	private static int rows(Activity screen, int listId) {
		return ((ListView) screen.findViewById(listId)).getAdapter().getCount();
	}

	@Test
	public void boosterScreenShowsTheGameBoostersAndBackReturnsToPanelOne() {
		GameStandIn.data.put("GetBoosterList", "{\"friendList\":["
				+ "{\"text_name\":\"Double\",\"text_prop\":\"x2\",\"text_date\":\"today\",\"text_propName\":\"Score\",\"img_booster\":\"clock_hour.png\"},"
				+ "{\"text_name\":\"Triple\",\"text_prop\":\"x3\",\"text_date\":\"monday\",\"text_propName\":\"Coins\",\"img_booster\":\"1\"}]}");
		Activity screen = open(PlayContest::showBoosters);

		assertEquals(2, rows(screen, R.id.booster_item_list));
		// The JSON fields text_name, text_prop, text_date and text_propName show up in text_user,
		// text_score, text_friends and text_no, in that order.
		assertEquals("Double|x2|today|Score|", row(screen, 0, R.id.text_user, R.id.text_score, R.id.text_friends, R.id.text_no));
		assertEquals("Triple|x3|monday|Coins|", row(screen, 1, R.id.text_user, R.id.text_score, R.id.text_friends, R.id.text_no));
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		// Back finishes the screen and sends the game to panel 0.
		assertEquals(Arrays.asList("TogglePanel(0)"), GameStandIn.calls);
	}

	@Test
	public void anEmptyListShowsAnEmptyScreen() {
		// No data is put, so each screen opens with whatever GameStandIn gives for a list it has
		// no entry for, and must show zero rows.
		assertEquals(0, rows(open(PlayContest::showBoosters), R.id.booster_item_list));
		assertEquals(0, rows(open(PlayContest::showDayEnded), R.id.user_rank_list));
		assertEquals(0, rows(open(PlayContest::showRules), R.id.user_rank_list));
	}

	@Test
	public void rulesScreenShowsOneRowALineAndContactUsOpensPanelFourteen() {
		// Lines are split on "\n", one row per line, so two lines give two rows, and row 1 is the
		// second line.
		GameStandIn.data.put("GetRuleList", "Play every day\nWin a recharge");
		Activity screen = open(PlayContest::showRules);

		assertEquals(2, rows(screen, R.id.user_rank_list));
		assertEquals("Win a recharge|", row(screen, 1, R.id.text_no));
		screen.findViewById(R.id.rulesAct_ContactUsButton).performClick();
		// Test names count panels from one, the calls from zero: panel fourteen is
		// TogglePanel(13), panel seven TogglePanel(6).
		assertEquals(Arrays.asList("TogglePanel(13)"), GameStandIn.calls);
	}

	@Test
	public void dayEndedScreenRanksTheWinnersMasksDigitsAndSharesAndGoesNext() {
		GameStandIn.data.put("GetDayEndedList", "{\"YesterdayDailyWinner\":["
				+ "{\"USER_NAME\":\"ann12\",\"DAILY_SCORE\":50,\"OBJECT_ID\":\"a1\",\"FRIENDS_COUNT\":2},"
				+ "{\"USER_NAME\":\"bob\",\"DAILY_SCORE\":40,\"OBJECT_ID\":\"b2\"}]}");
		Activity screen = open(PlayContest::showDayEnded);

		// The first column is position plus one. Digits in the name are masked, so "ann12" shows
		// as "ann**". A winner without FRIENDS_COUNT, like bob, shows 0.
		assertEquals("1|ann**|50|2|", row(screen, 0, R.id.text_no, R.id.text_user, R.id.text_score, R.id.text_friends));
		assertEquals("2|bob|40|0|", row(screen, 1, R.id.text_no, R.id.text_user, R.id.text_score, R.id.text_friends));
		screen.findViewById(R.id.dayEndAct_shareButton).performClick();
		screen.findViewById(R.id.dayEndAct_nextButton).performClick();
		assertTrue(screen.isFinishing());
		// Share and next both reach the game in click order, and next also finishes the screen.
		assertEquals(Arrays.asList("shareOnWhatsApp(\"Win Recharge! Play And Win Everyday... \", 0)", "ButtonCallBack(0)"),
				GameStandIn.calls);
	}

	@Test
	public void monthEndedScreenShowsMonthlyWinnersAndNextReachesTheGame() {
		GameStandIn.data.put("GetMonthEndedList", "{\"YesterdayMonthlyWinner\":["
				+ "{\"USER_NAME\":\"cid\",\"MONTHLY_SCORE\":500,\"OBJECT_ID\":\"c1\"},"
				+ "{\"USER_NAME\":\"dee\",\"MONTHLY_SCORE\":400,\"OBJECT_ID\":\"d2\"}]}");
		Activity screen = open(PlayContest::showMonthEnded);

		// The monthly list is read from YesterdayMonthlyWinner and MONTHLY_SCORE. Its next button
		// sends ButtonCallBack(1) where the day-ended screen sends 0.
		assertEquals("2|dee|400|", row(screen, 1, R.id.text_no, R.id.text_user, R.id.text_score));
		screen.findViewById(R.id.monEndAct_nextButton).performClick();
		assertEquals(Arrays.asList("ButtonCallBack(1)"), GameStandIn.calls);
	}

	@Test
	public void friendsScreenListsFriendsAndAddFriendOpensPanelSeven() {
		GameStandIn.data.put("GetFriendList", "{\"friendList\":["
				+ "{\"USER_NAME\":\"eve\",\"MONTHLY_SCORE\":30,\"OBJECT_ID\":\"e1\"},"
				+ "{\"USER_NAME\":\"fay\",\"MONTHLY_SCORE\":20,\"OBJECT_ID\":\"f2\"}]}");
		Activity screen = open(PlayContest::showFriends);

		assertEquals("1|eve|30|", row(screen, 0, R.id.text_no, R.id.text_user, R.id.text_score));
		screen.findViewById(R.id.userFriendsAct_addFriendButton).performClick();
		screen.onBackPressed();
		List<String> calls = GameStandIn.calls;
		// Add friend and back give two calls, so the list must hold both, in click order.
		assertEquals(Arrays.asList("TogglePanel(6)", "TogglePanel(0)"), calls);
	}
}
