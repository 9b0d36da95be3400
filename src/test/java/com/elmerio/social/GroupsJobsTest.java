/*
 * Exercises ParseManager's group and challenge calls against the live backend. Each test works on
 * GROUPS rows of its own, whose names carry a random letters-only tag. Setup starts the app and
 * sets ParseManager.max_User to 3; with that value, a group already holding 3 members answers
 * full. Teardown deletes every recorded user device and group. join() follows the game's two-step
 * order, count check then new list. Results are read from the text of GameStandIn's recorded
 * callbacks and from rows fetched over REST.
 */
package com.elmerio.social;

import static com.elmerio.social.Backend.rest;
import static com.elmerio.social.Backend.saveUser;
import static com.elmerio.social.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** Groups and challenges against the running backend, on groups of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class GroupsJobsTest {

	private final List<String> devices = new ArrayList<>();
	private final List<String> groups = new ArrayList<>();
	/**
	 * Only the UUID's lowercase hex letters a to f survive the regex, so the tag holds letters
	 * alone.
	 */
	private final String tag = UUID.randomUUID().toString().replaceAll("[^a-z]", "");

	@Before
	public void start() {
		devices.add(Backend.startApp());
		// The field is static, so the value stays set for later tests in the same JVM.
		ParseManager.max_User = 3;
	}

	@After
	public void stop() throws Exception {
		Backend.deleteUsers(devices);
		for (String group : groups) {
			rest("DELETE", "/classes/GROUPS/" + group, null);
		}
		ParseTestSupport.stopParse();
	}

	private String group(String name, String active, int members) throws Exception {
		// Rows start with score and rank 0, an empty admin and IS_RECOMMENDED 1. members sets
		// NUM_OF_USER directly, so a group can be made already full.
		String id = rest("POST", "/classes/GROUPS", "{\"GROUP_NAME\":\"" + name + "\",\"DESCRIPTION\":\"d\",\"IS_ACTIVE\":\"" + active
				+ "\",\"GROUP_SCORE\":0,\"ADMIN_ID\":\"\",\"NUM_OF_USER\":" + members + ",\"GROUP_RANK\":0,\"IS_RECOMMENDED\":1}").getString("objectId");
		groups.add(id);
		return id;
	}

	private String user(String name, float daily) {
		devices.add(UUID.randomUUID().toString());
		// The daily value is passed as both score arguments; the board test reads it back as the
		// group score, e.g. Ann's 9000.
		return saveUser(devices.get(devices.size() - 1), name, "5", daily, daily);
	}

	/**
	 * Builds the game's group-list JSON, e.g. info("a","b") gives
	 * {"User_Group_Info":[{"G_ID":"a"},{"G_ID":"b"}]}, and info() gives an empty list.
	 */
	private static String info(String... groupIds) {
		StringBuilder info = new StringBuilder("{\"User_Group_Info\":[");
		for (String id : groupIds) {
			// A comma goes before every entry but the first, detected by the builder still ending
			// in the opening bracket.
			info.append(info.charAt(info.length() - 1) == '[' ? "" : ",").append("{\"G_ID\":\"").append(id).append("\"}");
		}
		return info.append("]}").toString();
	}

	/** Joins as the game does: the count first, then my new group list. */
	private static void join(String user, String group, int joined) {
		// ParseManager acts for whichever id is set here, so it must be set before both calls.
		ParseManager.m_nsstrParseObjectID = user;
		ParseManager.CheckForGroupCount(group);
		// joined counts this test's joins, this one included, since each join adds one
		// ISreadytojoinGroup(0 call and one registerLatestGroupInfo call.
		waitFor("ISreadytojoinGroup(0,", joined);
		// The list passed holds only this group.
		ParseManager.JoinGroup(info(group));
		waitFor("registerLatestGroupInfo", joined);
	}

	@Test
	public void joiningPutsMeOnTheBoardByScoreAndAFullGroupAnswersFull() throws Exception {
		String owls = group("Owls" + tag, "YES", 0), larks = group("Larks" + tag, "YES", 0), full = group("Full" + tag, "YES", 3);
		join(user("Ann", 9000), owls, 1);
		join(user("Bob", 500), larks, 2);
		// The second join's callback must carry Bob's list with its quotes escaped, followed by 1.
		assertEquals("registerLatestGroupInfo(\"" + info(larks).replace("\"", "\\\"") + "\", 1)", GameStandIn.callsTo("registerLatestGroupInfo").get(1));

		ParseManager.fetchlatestGroupBoard();
		String board = waitFor("registerGroupRankcallBack", 1).get(0);
		// Owls must come before Larks: Ann's 9000 beats Bob's 500.
		assertTrue(board, board.indexOf("Owls" + tag) > 0 && board.indexOf("Owls" + tag) < board.indexOf("Larks" + tag));
		assertTrue(board, board.contains("\\\"GROUP_NAME\\\":\\\"Owls" + tag + "\\\",\\\"GROUP_SCORE\\\":\\\"9000\\\",\\\"NUM_OF_USER\\\":\\\"1\\\""));

		ParseManager.CheckForGroupCount(full);
		// With NUM_OF_USER 3 and max_User 3, the answer is code 1 with the id and name, and the
		// count stays at 3.
		assertEquals("ISreadytojoinGroup(1, \"" + full + "\", \"Full" + tag + "\")", waitFor("ISreadytojoinGroup(1", 1).get(0));
		assertEquals(3, rest("GET", "/classes/GROUPS/" + full, null).getInt("NUM_OF_USER"));
		// A group that is gone answers as an error does.
		ParseManager.CheckForGroupCount("gone" + tag);
		assertEquals("ISreadytojoinGroup(2, \"gone" + tag + "\", \"\")", waitFor("ISreadytojoinGroup(2", 1).get(0));
	}

	@Test
	public void searchFindsAGroupByPartOfItsNameAndAnUnknownNameFindsNone() throws Exception {
		String owls = group("Owls" + tag, "YES", 2);
		// The query is lower case and holds only part of the tag, so it must match part of the
		// name regardless of case.
		ParseManager.SearchGroupWithQuery("owls" + tag.substring(0, 3));
		assertEquals("registerSearchcallback(1, \"" + owls + "\", \"Owls" + tag + "\", 2, \"d\")", waitFor("registerSearchcallback", 1).get(0));
		ParseManager.SearchGroupWithQuery("none" + tag);
		// No match answers 2 with empty strings and -1 members.
		assertEquals("registerSearchcallback(2, \"\", \"\", -1, \"\")", waitFor("registerSearchcallback", 2).get(1));
	}

	@Test
	public void theDescriptionSetIsTheOneReadBackAndNoneOrAGroupThatIsGoneGivesAnEmptyOne() throws Exception {
		String owls = group("Owls" + tag, "YES", 2);
		ParseManager.UpdateGroupDescription(owls, "Night games");
		waitFor("callbackafterUpdatingGroupDesc(1)", 1);
		ParseManager.fetchGroupDesc(owls);
		assertTrue(waitFor("setGroupDescription", 1).get(0).startsWith("setGroupDescription(\"Night games\", "));
		// The Delete operation removes the DESCRIPTION field, so the next read finds none.
		rest("PUT", "/classes/GROUPS/" + owls, "{\"DESCRIPTION\":{\"__op\":\"Delete\"}}");
		ParseManager.fetchGroupDesc(owls);
		assertTrue(waitFor("setGroupDescription", 2).get(1).startsWith("setGroupDescription(\"\", "));
		ParseManager.fetchGroupDesc("gone" + tag);
		// For a missing group, both numbers after the description are 0.
		assertEquals("setGroupDescription(\"\", 0, 0)", waitFor("setGroupDescription", 3).get(2));
	}

	@Test
	public void groupAndMemberRanksComeFromTheCloudAndFollowTheScores() throws Exception {
		String owls = group("Owls" + tag, "YES", 0), sleepers = group("Sleepers" + tag, "NO", 0);
		String bob = user("Bob", 100);
		join(bob, owls, 1);
		String ann = user("Ann", 200);
		// Bob joins with 100 and Ann with 200, so the first ranking puts Ann ahead.
		join(ann, owls, 2);

		ParseManager.CheckIsGroupActive(owls, owls, 0, 0, 0);
		String ranks = waitFor("registerUserRankcallBack(1,", 1).get(0);
		// indexOf > 0 also proves she is listed at all, since a missing id gives -1.
		assertTrue(ranks, ranks.indexOf(ann) > 0 && ranks.indexOf(ann) < ranks.indexOf(bob));
		ParseManager.m_nsstrParseObjectID = bob;
		// This update, with 500 among its values, must move Bob ahead of Ann's 200 in the next
		// ranking.
		ParseManager.updateUserScores("updateScoreAfterSession", "", "", "", 0, 0, 1, 0, 0, 500, 0, 0, 0, 0, 0, 0, 0);
		waitFor("registerSocialComponentCallback(46,", 1);
		ParseManager.CheckIsGroupActive(owls, owls, 0, 0, 0);
		ranks = waitFor("registerUserRankcallBack(1,", 2).get(1);
		assertTrue(ranks, ranks.indexOf(bob) > 0 && ranks.indexOf(bob) < ranks.indexOf(ann));

		// This refresh is the third registerLatestGroupInfo call, after the two joins; the rank
		// fetch then sends each group's rank and id, each followed by a comma.
		ParseManager.fetchlatestGroupInfo("");
		waitFor("registerLatestGroupInfo", 3);
		ParseManager.fetchUserRankfromCloud();
		String groupRanks = waitFor("registerUsersGroupRankArray(0,", 1).get(0);
		int rank = rest("GET", "/classes/GROUPS/" + owls, null).getInt("GROUP_RANK");
		assertEquals("registerUsersGroupRankArray(0, \"" + rank + ",\", \"" + owls + ",\")", groupRanks);
		// A code 1 callback with empty lists must follow.
		waitFor("registerUsersGroupRankArray(1, \"\", \"\")", 1);

		ParseManager.CheckIsGroupActive(sleepers, sleepers, 0, 0, 0);
		// An inactive group answers code 2 with empty strings and -1.
		assertEquals("registerUserRankcallBack(2, \"\", \"\", -1, 0)", waitFor("registerUserRankcallBack(2,", 1).get(0));
	}

	@Test
	public void removingAMemberOrLeavingTakesItOutOfTheGroupAndItsCountAndLeavingTellsTheGame() throws Exception {
		String owls = group("Owls" + tag, "YES", 0), larks = group("Larks" + tag, "YES", 0);
		String ann = user("Ann", 10);
		join(ann, owls, 1);
		ParseManager.CheckUsersforgroupId(ann);
		// Her list must come back as the join stored it, and initUserGroupArray(0) must have been
		// called.
		assertEquals("registerthisUserForGroup(\"" + ann + "\", \"" + info(owls).replace("\"", "\\\"") + "\")", waitFor("registerthisUserForGroup", 1).get(0));
		assertEquals("initUserGroupArray(0)", GameStandIn.callsTo("initUserGroupArray").get(0));

		ParseManager.RemoveUserFromtheGroup(owls, ann);
		assertEquals("registerRemoveUsercallBack(\"" + ann + "\")", waitFor("registerRemoveUsercallBack", 1).get(0));
		assertFalse(rest("GET", "/classes/USER_DATA/" + ann, null).getString("GROUP_INFO_ARRAY").contains(owls));
		// Removal takes the group out of her GROUP_INFO_ARRAY and drops the count from 1 to 0.
		assertEquals(0, rest("GET", "/classes/GROUPS/" + owls, null).getInt("NUM_OF_USER"));
		// Removing her again, when she is no member, leaves the count.
		ParseManager.RemoveUserFromtheGroup(owls, ann);
		waitFor("registerRemoveUsercallBack", 2);
		assertEquals(0, rest("GET", "/classes/GROUPS/" + owls, null).getInt("NUM_OF_USER"));

		join(ann, larks, 2);
		// Leaving passes her new, empty list and the group she leaves; the count drops later, so
		// it is polled.
		ParseManager.LeaveGroup(info(), larks);
		assertEquals("RemovefromMyList(\"" + info().replace("\"", "\\\"") + "\", \"" + larks + "\")", waitFor("RemovefromMyList", 1).get(0));
		Backend.until(() -> rest("GET", "/classes/GROUPS/" + larks, null).getInt("NUM_OF_USER") == 0, () -> "the group still counts her");
		ParseManager.fetchRecommendedGroupInfo();
		// After leaving, the recommended list must not start with an empty string.
		assertFalse(waitFor("registerRemmondedGroupInfo", 1).get(0).startsWith("registerRemmondedGroupInfo(\"\""));
	}

	@Test
	public void myChallengesAreSavedAndReadBack() {
		user("Ann", 10);
		// The saved array must come back as the same JSON, escaped inside the callback's quoted
		// string.
		ParseManager.UpdateMychallengeArray("[{\"C\":1}]");
		ParseManager.InitMychallengeArray();
		assertEquals("registerMyChallengeArray(\"[{\\\"C\\\":1}]\")", waitFor("registerMyChallengeArray", 1).get(0));
	}
}
