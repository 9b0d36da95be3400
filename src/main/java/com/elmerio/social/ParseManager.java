package com.elmerio.social;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.elmerio.PlayContest.ParseReceiver;
import com.elmerio.PlayContest.PlayContest;
import com.elmerio.PlayContest.R;
import com.parse.Parse;
import com.parse.ParseCloud;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * The bridge between the C++ game and the Parse backend. The game calls the public static methods;
 * the work runs in the classes beside this one, and results go back to the game through the
 * native methods, queued on the GL view.
 */
public class ParseManager {

	private static final String TAG = "ParseManager";

	public enum e_UIPanelTags {
		kUIPanel1, kUIPanel2, kUIPanel3, kUIPanel4, kUIPanel5, kUIPanel6, kUIPanel7, kUIPanel8,
		kUIPanel9, kUIPanel10, kUIPanel11, kUIPanel12, kUIPanel13, kUIPanel14
	}

	public enum e_UIButtonsTags {
		kBtnNext_DailyRank, kBtnNext_MonthlyRank, kBtnPlayMore_Panel5
	}

	public enum e_WhatAppShareTextIds {
		kWhatsUpShareTextWinEveryDay
	}

	/**
	 * initialize sets these fields and every other method reads them, so it must run first. Until
	 * it does, context and mGLSurfaceView are null.
	 */
	public static Context context;
	public static Activity mActivity;
	public static GLSurfaceView mGLSurfaceView;
	public static String uniq_android_id;
	public static String MY_DEVICE_MODEL;
	public static String m_sWritablePath;
	public static String m_nsstrParseObjectID;
	public static String m_sInstallationObjectID;
	public static boolean isGameUiReady = false;
	public static boolean m_HasRegisteredForAPN;
	public static String m_sAppVersionOnServer;
	public static String m_sResourceVersionOfPackage;
	public static String m_sResourceVersionOnServer;
	public static int max_User;
	/**
	 * These are parallel lists: the date at an index belongs to the user at the same index. Both
	 * stay null until isNotificationAlertEnable first runs.
	 */
	public static ArrayList<String> notificationUser;
	public static ArrayList<String> notificationDate;
	public static boolean m_isStencilCapable;
	public static String m_sUserSocialName;
	public static String m_sUserSocialNumber;
	public static int m_tAvatarType;
	public static String m_sGroupDesc;
	public static int m_sGroupRank;
	public static int m_sGroupMember;
	static String mLatestGInfo;
	/**
	 * fetchUserRankfromCloud sends this as one string under "groupIds". It stays empty until
	 * something assigns it.
	 */
	static String objectIDArray = "";
	static boolean imNotBlocked;
	static String sToInstalltionID;
	static boolean userWantsNotification = true;
	/**
	 * Each inbox fetch empties this list and its callback refills it; isUserMsgAppended reads it.
	 */
	static List<String> userChatList = new ArrayList<>();
	static String appendstr = "";
	static String appendIdsstr = "";

	/** The game server's configuration class. */
	static final String CONFIG_CLASS = "GAME_CONFIG";
	/**
	 * This is both the size of the nearby rank list and the highest rank that gets the toppers'
	 * list instead.
	 */
	private static final int NEARER_RANKS = 10;
	/** The game server's Cloud Code function that sends pushes with the master key. */
	static final String PUSH_FUNCTION = "sendPush";
	/** The game server's Cloud Code function that takes a member out of a group. */
	static final String REMOVE_USER_FUNCTION = "RemoveUserFromGroup";
	/** The game server's Cloud Code function that answers my inbox. */
	static final String INBOX_FUNCTION = "Inbox";
	private static final Random RANDOM = new Random();

	/** The start: sets what the other classes read, restores the saved ids and starts Parse. */
	public static void initialize(Activity activity, GLSurfaceView glSurfaceView) {
		context = activity.getApplicationContext();
		mActivity = activity;
		mGLSurfaceView = glSurfaceView;
		uniq_android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		MY_DEVICE_MODEL = Build.MODEL;
		// Ends with "/" so a file name can be appended directly, as in
		// ".../files/PlayContestFriendsInfo.plist".
		m_sWritablePath = context.getFilesDir().getAbsolutePath() + "/";
		// saveParseUser writes to the same "PlayContestUDF" file, so the two names must stay in
		// step.
		SharedPreferences settings = context.getSharedPreferences("PlayContestUDF", Context.MODE_PRIVATE);
		// Each id is null until it has been saved once.
		m_nsstrParseObjectID = settings.getString("AppleDeviceObjectIDParse", null);
		m_sInstallationObjectID = settings.getString("InstallationObjectID", null);
		m_sUserSocialName = settings.getString("UserSocialName", null);
		m_sUserSocialNumber = settings.getString("UserSocialNumber", null);
		Parse.Configuration.Builder configuration = new Parse.Configuration.Builder(context)
				.applicationId(context.getString(R.string.parse_application_id))
				.clientKey(context.getString(R.string.parse_client_key))
				.server(context.getString(R.string.parse_server_url));
		// The local datastore must be chosen before Parse.initialize, and the fromLocalDatastore
		// queries depend on it.
		if (PlayContest.ENABLE_PARSE_LOCAL_DATABASE) {
			// Parse.enableLocalDatastore is overridden by a configuration; the configuration enables it.
			configuration.enableLocalDataStore();
		}
		// This must run before any ParseQuery, ParseObject or ParseCloud call in this package.
		Parse.initialize(configuration.build());
	}

	public static void saveParseUser(String userName, String userPhnNo, float dailyScore, float monthlyScore, int userExp, int userLevel, float dailyRewardScore, String dailyWinner, String dailyLuckyWinner, String monthlyWinner, String monthlyLuckyWinner, String friendList, int totalSessions, int currentMonthSession, int totalDailyRewardClaim) {
		m_sUserSocialName = userName;
		m_sUserSocialNumber = userPhnNo;
		// commit() writes synchronously, so the name and number are on disk before the server save
		// begins, whatever that save's outcome.
		context.getSharedPreferences("PlayContestUDF", Context.MODE_PRIVATE).edit().putString("UserSocialName", userName).putString("UserSocialNumber", userPhnNo).commit();
		// run() is called directly, so it starts on the caller's thread, not on a new one.
		new SaveUserRunnable(userName, userPhnNo, dailyScore, monthlyScore, userExp, userLevel, dailyRewardScore, dailyWinner, dailyLuckyWinner, monthlyWinner, monthlyLuckyWinner, friendList, totalSessions, currentMonthSession, totalDailyRewardClaim).run();
	}

	static void createNewParseUser(String userName, String userPhnNo, float dailyScore, float monthlyScore, int userExp, int userLevel, float dailyRewardScore, String dailyWinner, String dailyLuckyWinner, String monthlyWinner, String monthlyLuckyWinner, String friendList, int totalSessions, int currentMonthSession, int totalDailyRewardClaim) throws IOException {
		new CreateUserRunnable(userName, userPhnNo, dailyScore, monthlyScore, userExp, userLevel, dailyRewardScore, dailyWinner, dailyLuckyWinner, monthlyWinner, monthlyLuckyWinner, totalDailyRewardClaim).run();
	}

	public static void registerForPush() {
		new PushRegistrationRunnable().run();
	}

	public static void checkVersionOnParseServer(boolean checkDebug) {
		new VersionCheckRunnable(checkDebug).run();
	}

	public static void checkJSONDocsVersionOnParseServer(String jsonFileVersion, boolean checkDebug) {
		new ResourceCheckRunnable(jsonFileVersion, checkDebug).run();
	}

	public static void updateGame(String url, String version) {
		new CUpdateGame().execute(url, version);
	}

	public static void checkInitialDataFromCloud() {
		// Both read every row of the configuration class, and their callbacks pick out the values.
		ParseQuery.getQuery(CONFIG_CLASS).findInBackground(new InitialDataFindCallback());
	}

	public static void checkBasicDataFromCloud() {
		ParseQuery.getQuery(CONFIG_CLASS).findInBackground(new BasicDataFindCallback());
	}

	public static void updateUserScores(String updateType, String userName, String userContact, String userOperator, float dailyRewardScore, int todaysRoomAssigned, int userLevel, int totalSessions, int currentMonthSession, float dailyScore, float monthlyScore, int userExp, float freeBoosterUsedCount, float ipayBoosterUsedCount, float dailyRank, float monthlyRank, int totalDailyRewardClaim) {
		new UpdateUserScoresRunnable(updateType, userName, userContact, userOperator, dailyRewardScore, todaysRoomAssigned, userLevel, totalSessions, currentMonthSession, dailyScore, monthlyScore, userExp, freeBoosterUsedCount, ipayBoosterUsedCount, dailyRank, monthlyRank, totalDailyRewardClaim).run();
	}

	public static void fetchUpdatedScores(String updateType) {
		new FetchUpdatedScoresRunnable(updateType).run();
	}

	public static void fetchUserRanksFromServerDailyFirstTime(int room) {
		new DailyRankFirstTimeRunnable(room).run();
	}

	/** My daily rank: one more than the number of users in my room today with a higher daily score. */
	public static void fetchUserRanksFromServerDaily(float dailyScore, int room) {
		// The comparison is strictly greater, so users with equal scores share a rank: three
		// higher scores give rank 4.
		ParseQuery.getQuery("USER_DATA").whereEqualTo("ROOM_TODAY", room).whereGreaterThan("DAILY_SCORE", dailyScore).countInBackground(new DailyRankCountCallback());
	}

	public static void fetchUserRanksFromServerMonthly(float monthlyScore) {
		ParseQuery.getQuery("USER_DATA").whereGreaterThan("MONTHLY_SCORE", monthlyScore).countInBackground(new MonthlyRankCountCallback());
	}

	/** The daily and monthly rank lists that the game server keeps in its configuration. */
	public static void fetchRanksFromServer() {
		ParseQuery.getQuery(CONFIG_CLASS).findInBackground(new RankListFindCallback());
	}

	/** The users ranked just above me; the toppers' list when I am one of the first ten. */
	public static void fetchNearerRanksFromServer(int dailyRank, float dailyScore) {
		// Ranks 1 to 10 get the top ten. Lower ranks get the ten lowest scores that are not below
		// mine, nearest first; these include my own row and anyone tied with me.
		if (dailyRank <= NEARER_RANKS) {
			ParseQuery.getQuery("USER_DATA").orderByDescending("DAILY_SCORE").setLimit(NEARER_RANKS).findInBackground(new TopperNearerRanksFindCallback());
		} else {
			ParseQuery.getQuery("USER_DATA").whereGreaterThanOrEqualTo("DAILY_SCORE", dailyScore).orderByAscending("DAILY_SCORE").setLimit(NEARER_RANKS).findInBackground(new RanksAboveMeFindCallback(dailyRank));
		}
	}

	public static void fetchNearerRanksFromServerForToppers() {
		// Same query as the toppers' branch of fetchNearerRanksFromServer, answered by a different
		// callback.
		ParseQuery.getQuery("USER_DATA").orderByDescending("DAILY_SCORE").setLimit(NEARER_RANKS).findInBackground(new NearerRanksFindCallback());
	}

	public static void iAmALuckyWinner(String userPhnNo, String userName, float luckyScore) {
		new LuckyWinnerRunnable(userPhnNo, userName, luckyScore).run();
	}

	public static void claimRecharge(float rechargeAmount, String userName, String userPhnNo) {
		new RechargeClaimRunnable(rechargeAmount, userName, userPhnNo).run();
	}

	public static void createDummyDataInParse() {
		new DummyDataRunnable().run();
	}

	public static void registerSocialComponentOnServer(String phoneNumber, int requestType) {
		new FriendRequestRunnable(phoneNumber, requestType).run();
	}

	public static void registerWhatsAppInvitationOnServer(String objectId, int requestType) {
		new WhatsAppInvitationRunnable(objectId, requestType).run();
	}

	public static void fetchSocialCenterRequestsFromParse() {
		new SocialCenterRequestsRunnable().run();
	}

	/** Details of the users whose ids are given, comma separated. */
	public static void fetchUserDetailsFromParse(String objectIds) {
		new UserDetailsRunnable(objectIds).run();
	}

	/** Saves the game's friend file (PlayContestFriendsInfo.plist in the writable path) into my row. */
	public static void saveFriendInfo(int friendsCount) {
		new SaveFriendInfoRunnable(friendsCount).run();
	}

	public static void getMyFrndsData() {
		new FriendsDataRunnable().run();
	}

	public static void fetchlatestGroupBoard() {
		new GroupBoardRunnable().run();
	}

	public static void CheckForGroupCount(String groupId) {
		new GroupCountRunnable(groupId).run();
	}

	/** Joins: my row takes the game's new group list (GROUP_INFO_ARRAY). */
	public static void JoinGroup(String userGroupInfo) {
		// createWithoutData addresses my row by id without fetching it, so only GROUP_INFO_ARRAY
		// is sent when it is saved.
		ParseObject me = ParseObject.createWithoutData("USER_DATA", m_nsstrParseObjectID);
		me.put("GROUP_INFO_ARRAY", userGroupInfo);
		new JoinGroupRunnable(me, userGroupInfo).run();
	}

	/** Leaves the group: the group counts one member less, and my row takes the game's new group list without it. */
	public static void LeaveGroup(String userGroupInfo, String groupId) {
		ParseObject group = ParseObject.createWithoutData("GROUPS", groupId);
		// increment is applied on the server, so concurrent leaves each count. This save is
		// separate from the save of my row, so one can succeed while the other fails.
		group.increment("NUM_OF_USER", -1);
		group.saveInBackground();
		ParseObject me = ParseObject.createWithoutData("USER_DATA", m_nsstrParseObjectID);
		me.put("GROUP_INFO_ARRAY", userGroupInfo);
		new LeaveGroupRunnable(me, userGroupInfo, groupId).run();
	}

	public static void fetchlatestGroupInfo(String unused) {
		new LatestGroupInfoRunnable(ParseQuery.getQuery("USER_DATA").whereEqualTo("objectId", m_nsstrParseObjectID)).run();
	}

	/** The groups of the user whose id is given. */
	public static void CheckUsersforgroupId(String objectId) {
		ParseQuery.getQuery("USER_DATA").whereEqualTo("objectId", objectId).findInBackground(new UserGroupsFindCallback(objectId));
	}

	public static void fetchRecommendedGroupInfo() {
		new RecommendedGroupsRunnable().run();
	}

	public static void SearchGroupWithQuery(String text) {
		new SearchGroupRunnable(text).run();
	}

	public static void fetchGroupDesc(String groupId) {
		new GroupDescriptionRunnable(groupId).run();
	}

	public static void UpdateGroupDescription(String groupId, String description) {
		ParseObject group = ParseObject.createWithoutData("GROUPS", groupId);
		group.put("DESCRIPTION", description);
		group.saveInBackground(new UpdateGroupDescriptionCallback(description));
	}

	public static void CheckIsGroupActive(String userGroupId, String groupId, int score, int isAdmin, int todayOrYesterday) {
		new CheckGroupActiveRunnable(userGroupId, groupId, score, isAdmin, todayOrYesterday).run();
	}

	/** The members' ranks in the group, from the game server's "Ranking" function. */
	static void UserRankFromParseCloueCode(String groupId, int score, int isAdmin, int todayOrYesterday) {
		// The Cloud function receives these keys as its request parameters, so their names must
		// match its code.
		HashMap<String, Object> params = new HashMap<>();
		params.put("gID", groupId);
		params.put("score", score);
		params.put("isAdmin", isAdmin);
		params.put("day", todayOrYesterday);
		new GroupRankingRunnable(params).run();
	}

	/** The ranks of my groups (those fetchlatestGroupInfo found), from "GroupRankScore". */
	public static void fetchUserRankfromCloud() {
		HashMap<String, Object> params = new HashMap<>();
		// objectIDArray is sent as one string, not as a list.
		params.put("groupIds", objectIDArray);
		new GroupRankScoreRunnable(params).run();
	}

	public static void RemoveUserFromtheGroup(String groupId, String userId) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("gID", groupId);
		params.put("userId", userId);
		ParseCloud.callFunctionInBackground(REMOVE_USER_FUNCTION, params, new RemoveUserFromGroupCallback());
	}

	public static void InitMychallengeArray() {
		new InitChallengeArrayRunnable(ParseQuery.getQuery("USER_DATA").whereEqualTo("objectId", m_nsstrParseObjectID)).run();
	}

	public static void UpdateMychallengeArray(String challenges) {
		// The game's string replaces the whole CHALLENGE_ARRAY.
		ParseObject me = ParseObject.createWithoutData("USER_DATA", m_nsstrParseObjectID);
		me.put("CHALLENGE_ARRAY", challenges);
		me.saveInBackground(new UpdateChallengeArrayCallback(challenges));
	}

	/** A chat (requestType -1) or a gift (a booster id) to another user, stored and pushed to the receiver. */
	public static void sendMessageToUser(String toObjectId, String fromObjectId, String senderName, String receiverName, String message, int requestType, String senderInstallationId) {
		new SendMessageToUserRunnable(toObjectId, fromObjectId, senderName, receiverName, message, requestType, senderInstallationId).run();
	}

	public static void sendMessageToGroup(String groupId, String senderName, String message) {
		new SendGroupMessageRunnable(groupId, senderName, message).run();
	}

	static void sendGroupMessage(String groupId, String groupName, String senderName, String[] toObjectIds, String[] toInstallationIds, String[] receiverNames, String message, String fromInstallationId) {
		new GroupMessageRowsRunnable(toObjectIds, groupName, senderName, receiverNames, message, fromInstallationId, toInstallationIds, groupId).run();
	}

	/** My inbox, from the game server's inbox function. */
	public static void fetchMessagesFromServer() {
		// The list is cleared before the call. Until the reply arrives, and when the reply cannot
		// be read, no chat is listed.
		userChatList.clear();
		// singletonMap is immutable. When no id has been saved, it holds a null userId.
		ParseCloud.callFunctionInBackground(INBOX_FUNCTION, Collections.singletonMap("userId", m_nsstrParseObjectID), new MessagesFromServerCallback());
	}

	/** My inbox, from the messages kept on the phone. */
	public static void fetchMessagesFromDB() {
		userChatList.clear();
		// Reads only the phone's datastore, so it needs ENABLE_PARSE_LOCAL_DATABASE. It returns
		// messages in either direction, newest first.
		ParseQuery.or(Arrays.asList(ParseQuery.getQuery("MESSAGE_SYSTEM").whereEqualTo("toObjectID", m_nsstrParseObjectID),
				ParseQuery.getQuery("MESSAGE_SYSTEM").whereEqualTo("fromObjectID", m_nsstrParseObjectID)))
				.fromLocalDatastore().orderByDescending("createdAt").findInBackground(new MessagesFromDbCallback());
	}

	public static void fetchChatHistoryFromServer(String otherObjectId) {
		chatWith(otherObjectId).findInBackground(new ChatHistoryFindCallback());
	}

	public static void fetchChatHistoryFromDB(String otherObjectId) {
		chatWith(otherObjectId).fromLocalDatastore().findInBackground(new ChatHistoryDbFindCallback());
	}

	/** The messages between me and the other user, or a group's messages to me, oldest first. */
	private static ParseQuery<ParseObject> chatWith(String otherObjectId) {
		// Group messages are matched through fromGroupID with me as the receiver. The other two
		// branches cover each direction between two users.
		return ParseQuery.or(Arrays.asList(
				ParseQuery.getQuery("MESSAGE_SYSTEM").whereEqualTo("fromObjectID", m_nsstrParseObjectID).whereEqualTo("toObjectID", otherObjectId),
				ParseQuery.getQuery("MESSAGE_SYSTEM").whereEqualTo("fromGroupID", otherObjectId).whereEqualTo("toObjectID", m_nsstrParseObjectID),
				ParseQuery.getQuery("MESSAGE_SYSTEM").whereEqualTo("fromObjectID", otherObjectId).whereEqualTo("toObjectID", m_nsstrParseObjectID)))
				.orderByAscending("createdAt");
	}

	/** Saves the game's block list (GetBlockUserList) into my row. */
	public static void blockUser() {
		ParseQuery.getQuery("USER_DATA").whereEqualTo("objectId", m_nsstrParseObjectID).findInBackground(new BlockUserFindCallback());
	}

	/** A push of a chat or gift to the installations, with the keys ParseReceiver reads; alert shows a notification. */
	static void sendPushNotificationViaParseCloud(String[] installationIds, String senderName, String message, boolean alert, int requestType) {
		HashMap<String, Object> data = new HashMap<>();
		data.put("action", ParseReceiver.ACTION);
		// getParseObjectID sends "" rather than null when no id has been saved.
		data.put("fromObjectId", getParseObjectID());
		data.put("senderName", senderName);
		data.put("chat_message", message);
		// requestType travels as "boosterid": -1 for a chat, otherwise the gifted booster.
		data.put("boosterid", requestType);
		// Without "alert", the push carries only the data and no text to show.
		if (alert) {
			data.put("alert", senderName + ": " + message);
		}
		HashMap<String, Object> params = new HashMap<>();
		// Arrays.asList wraps the array; a null array throws here.
		params.put("installationIds", Arrays.asList(installationIds));
		params.put("data", data);
		ParseCloud.callFunctionInBackground(PUSH_FUNCTION, params);
	}

	/** A notification shows for the first message to a user since the game's data was loaded. */
	static boolean isNotificationAlertEnable(String toObjectId) {
		// Both lists are created together, so either both are null or both exist, and they stay
		// the same length.
		if (notificationUser == null) {
			notificationUser = new ArrayList<>();
			notificationDate = new ArrayList<>();
		}
		// Once a user is listed, later messages to that user bring no alert until the lists are
		// replaced.
		if (notificationUser.contains(toObjectId)) {
			return false;
		}
		notificationUser.add(toObjectId);
		// Milliseconds since the epoch, as text, stored at the same index as the user.
		notificationDate.add(String.valueOf(System.currentTimeMillis()));
		return true;
	}

	/** Whether the inbox already lists a chat with that user. */
	static boolean isUserMsgAppended(String objectId) {
		return userChatList.contains(objectId);
	}

	/** The newest event. */
	public static void loadEventData() {
		new LoadEventDataRunnable().run();
	}

	public static void chkMyParticipation(String eventId) {
		ParseQuery.getQuery("EVENT_USERS").whereEqualTo("EVENT_ID", eventId).whereEqualTo("USER_ID", m_nsstrParseObjectID).findInBackground(new ParticipationFindCallback());
	}

	public static void letMeParticipate(String eventId, String userName, String userContactNumber) {
		new ParticipateRunnable(eventId, userName, userContactNumber).run();
	}

	public static void chkEventStatus(String eventId) {
		new EventStatusRunnable(eventId).run();
	}

	/** Adds a session step and score to my entry (the id letMeParticipate gave), then reports the new score. */
	public static void submitEventScore(String myObjectIdForEvent, int sessionStep, float score) {
		new SubmitEventScoreRunnable(myObjectIdForEvent, sessionStep, score).run();
	}

	static void fetchUpdatedEventScore(String myObjectIdForEvent) {
		ParseQuery.getQuery("EVENT_USERS").getInBackground(myObjectIdForEvent, new EventScoreGetCallback());
	}

	/** My rank in the event: one more than the entries with a higher score. */
	public static void fetchMyEventRank(String eventId, float score) {
		// The comparison is strictly greater, so tied entries share a rank.
		ParseQuery.getQuery("EVENT_USERS").whereEqualTo("EVENT_ID", eventId).whereGreaterThan("SCORE", score).countInBackground(new EventRankCountCallback());
	}

	/** Records a purchase's outcome. */
	public static void saveIAP(int iapCode, String transactionId, int status) {
		new SaveIAPRunnable(iapCode, transactionId, status).run();
	}

	/** A push with that message to one installation, sent by the game server's Cloud Code. */
	static void sendPushNotificationViaParse(String installationId, String message) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("installationIds", Collections.singletonList(installationId));
		// The data holds only "alert", so the push has no action and shows just that text.
		params.put("data", Collections.singletonMap("alert", message));
		ParseCloud.callFunctionInBackground(PUSH_FUNCTION, params);
	}

	/** The game tells whether its GL view has a stencil buffer: without one, rank lists open as screens. */
	public static void setStencilCapable(boolean stencilCapable) {
		m_isStencilCapable = stencilCapable;
	}

	/** The Java side shows no progress dialog of its own, so there is none to hide. */
	static void hideProgressDialog() {
	}

	static int randInt(int min, int max) {
		// Both ends are inclusive: randInt(1, 6) gives 1 to 6. If max is below min, or the span
		// overflows int, the bound is not positive and nextInt throws IllegalArgumentException.
		return min + RANDOM.nextInt(max - min + 1);
	}

	static String getWritablePath() {
		return m_sWritablePath;
	}

	public static String getParseObjectID() {
		// Callers get "" rather than null before an id has been saved.
		return m_nsstrParseObjectID == null ? "" : m_nsstrParseObjectID;
	}

	public static void SOUT(String str) {
		Log.d(TAG, str);
	}

	// Data the game hands over.
	public static native String GetFriendList();
	public static native String GetBoosterList();
	public static native String GetRuleList();
	public static native String GetDayEndedList();
	public static native String GetMonthEndedList();
	/** The users I block, "[id,id]". */
	public static native String GetBlockUserList();

	// Calls into the game.
	public static native void registerSocialComponentCallback(int code, String a, String b, String json);
	public static native void GetObjectIDParse(String objectId);
	public static native void setInstallationID(String installationId);
	public static native void ranksFetchedCallbackDaily(int rank);
	public static native void ranksFetchedCallbackMonthly(int rank);
	public static native void nativeFetchRankCallBack(int code, String json);
	public static native void registerGroupRankcallBack(int code, String json);
	public static native void ISreadytojoinGroup(int code, String groupId, String groupName);
	public static native void registerLatestGroupInfo(String groupInfo, int code);
	public static native void RemovefromMyList(String groupInfo, String groupId);
	public static native void registerSearchcallback(int code, String groupId, String groupName, int members, String description);
	public static native void setGroupDescription(String description, int rank, int members);
	public static native void callbackafterUpdatingGroupDesc(int code);
	public static native void registerUserRankcallBack(int code, String json, String description, int rank, int members);
	public static native void registerUsersGroupRankArray(int code, String ranks, String groupIds);
	public static native void registerRemoveUsercallBack(String output);
	public static native void registerRemmondedGroupInfo(String groupId, String groupName, String description, int members);
	public static native void initUserGroupArray(int code);
	public static native void registerthisUserForGroup(String objectId, String groupInfo);
	public static native void registerMyChallengeArray(String challenges);
	public static native void registerMessageSystemcallBack(int code, String json);
	public static native void loadEventDataCallBack(int code, String eventId, String eventName, String eventDesc, String eventSecret, String extra, int status);
	public static native void chkMyParticipationCallback(int code, boolean participating, String myObjectIdForEvent);
	public static native void letMeParticipateCallback(int code, String myObjectIdForEvent);
	public static native void chkEventStatusCallback(int code, int status);
	public static native void submitEventScoreCallback(int code, float score);
	public static native void fetchMyEventRankCallback(int code, int rank);
	/** A purchase's outcome (PlayContest.IAP_*) and its request id. */
	public static native void paymentResult(int status, String requestId);
	/** Coins from the offerwall or a video; -1 when a check gave none. */
	public static native void offerwallCoins(int coins);
	public static native void fetchInitialRecords2(Object[] records);
	public static native void fetchBasicGameData(int code, float gameVersion, boolean isMaintenanceScheduled, int friendBoostPercentage, int maxFriendBoosterPerc, int numMovesAllowed, int pointPerCombo, int gameDay, int gameMonth);
	public static native void TogglePanel(int panelTag);
	public static native void ButtonCallBack(int buttonTag);
	public static native void shareOnWhatsApp(String message, int textId);
	public static native void notificationReceived(int code, String fromId, String sender, String message, int booster);
	public static native void receivedBoosterGift(int booster, String sender);
}
