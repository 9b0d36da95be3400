/*
 * Stand-in for the C++ game (there is no native library here): it takes ParseManager's native
 * methods under Robolectric. Each call into the game is printed as `game <- name(args)` and kept
 * for tests; the data the game hands to Java (the native getters) is what `set` gave last, else "".
 */
package com.elmerio.stubs;

import com.elmerio.social.ParseManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ParseManager.class)
public class GameStandIn {

	/** Every call into the game, as printed. */
	public static final List<String> calls = new CopyOnWriteArrayList<>();
	/** What the game hands to Java, by getter name. */
	public static final Map<String, String> data = new ConcurrentHashMap<>();

	public static void reset() {
		calls.clear();
		data.clear();
	}

	/** The calls so far to that name, e.g. "TogglePanel", or that begin so, e.g. "TogglePanel(0". */
	public static List<String> callsTo(String name) {
		List<String> found = new CopyOnWriteArrayList<>();
		for (String call : calls) {
			if (call.startsWith(name.contains("(") ? name : name + "(")) {
				found.add(call);
			}
		}
		return found;
	}

	static void call(String name, Object... args) {
		StringBuilder line = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				line.append(", ");
			}
			line.append(format(args[i]));
		}
		String call = line.append(')').toString();
		calls.add(call);
		System.out.println("game <- " + call);
	}

	private static String format(Object arg) {
		if (arg instanceof Object[]) {
			StringBuilder list = new StringBuilder("[");
			for (Object item : (Object[]) arg) {
				list.append(list.length() > 1 ? ", " : "").append(format(item));
			}
			return list.append(']').toString();
		}
		return arg instanceof String ? JSONObject.quote((String) arg) : String.valueOf(arg);
	}

	static String get(String name) {
		return data.getOrDefault(name, "");
	}

	@Implementation
	protected static String GetFriendList() {
		return get("GetFriendList");
	}

	@Implementation
	protected static String GetBoosterList() {
		return get("GetBoosterList");
	}

	@Implementation
	protected static String GetRuleList() {
		return get("GetRuleList");
	}

	@Implementation
	protected static String GetDayEndedList() {
		return get("GetDayEndedList");
	}

	@Implementation
	protected static String GetMonthEndedList() {
		return get("GetMonthEndedList");
	}

	@Implementation
	protected static void TogglePanel(int panelTag) {
		call("TogglePanel", panelTag);
	}

	@Implementation
	protected static void ButtonCallBack(int buttonTag) {
		call("ButtonCallBack", buttonTag);
	}

	@Implementation
	protected static void shareOnWhatsApp(String message, int textId) {
		call("shareOnWhatsApp", message, textId);
	}

	@Implementation
	protected static void notificationReceived(int code, String fromId, String sender, String message, int booster) {
		call("notificationReceived", code, fromId, sender, message, booster);
	}

	@Implementation
	protected static void receivedBoosterGift(int booster, String sender) {
		call("receivedBoosterGift", booster, sender);
	}

	@Implementation
	protected static void registerSocialComponentCallback(int code, String a, String b, String json) {
		call("registerSocialComponentCallback", code, a, b, json);
	}

	@Implementation
	protected static void GetObjectIDParse(String objectId) {
		call("GetObjectIDParse", objectId);
	}

	@Implementation
	protected static void setInstallationID(String installationId) {
		call("setInstallationID", installationId);
	}

	@Implementation
	protected static void fetchInitialRecords2(Object[] records) {
		call("fetchInitialRecords2", (Object) records);
	}

	@Implementation
	protected static void fetchBasicGameData(int code, float gameVersion, boolean isMaintenanceScheduled, int friendBoostPercentage, int maxFriendBoosterPerc, int numMovesAllowed, int pointPerCombo, int gameDay, int gameMonth) {
		call("fetchBasicGameData", code, gameVersion, isMaintenanceScheduled, friendBoostPercentage, maxFriendBoosterPerc, numMovesAllowed, pointPerCombo, gameDay, gameMonth);
	}

	@Implementation
	protected static void ranksFetchedCallbackDaily(int rank) {
		call("ranksFetchedCallbackDaily", rank);
	}

	@Implementation
	protected static void ranksFetchedCallbackMonthly(int rank) {
		call("ranksFetchedCallbackMonthly", rank);
	}

	@Implementation
	protected static void nativeFetchRankCallBack(int code, String json) {
		call("nativeFetchRankCallBack", code, json);
	}

	@Implementation
	protected static void registerGroupRankcallBack(int code, String json) {
		call("registerGroupRankcallBack", code, json);
	}

	@Implementation
	protected static void ISreadytojoinGroup(int code, String groupId, String groupName) {
		call("ISreadytojoinGroup", code, groupId, groupName);
	}

	@Implementation
	protected static void registerLatestGroupInfo(String groupInfo, int code) {
		call("registerLatestGroupInfo", groupInfo, code);
	}

	@Implementation
	protected static void RemovefromMyList(String groupInfo, String groupId) {
		call("RemovefromMyList", groupInfo, groupId);
	}

	@Implementation
	protected static void registerSearchcallback(int code, String groupId, String groupName, int members, String description) {
		call("registerSearchcallback", code, groupId, groupName, members, description);
	}

	@Implementation
	protected static void setGroupDescription(String description, int rank, int members) {
		call("setGroupDescription", description, rank, members);
	}

	@Implementation
	protected static void callbackafterUpdatingGroupDesc(int code) {
		call("callbackafterUpdatingGroupDesc", code);
	}

	@Implementation
	protected static void registerUserRankcallBack(int code, String json, String description, int rank, int members) {
		call("registerUserRankcallBack", code, json, description, rank, members);
	}

	@Implementation
	protected static void registerUsersGroupRankArray(int code, String ranks, String groupIds) {
		call("registerUsersGroupRankArray", code, ranks, groupIds);
	}

	@Implementation
	protected static void registerRemoveUsercallBack(String output) {
		call("registerRemoveUsercallBack", output);
	}

	@Implementation
	protected static void registerRemmondedGroupInfo(String groupId, String groupName, String description, int members) {
		call("registerRemmondedGroupInfo", groupId, groupName, description, members);
	}

	@Implementation
	protected static void initUserGroupArray(int code) {
		call("initUserGroupArray", code);
	}

	@Implementation
	protected static void registerthisUserForGroup(String objectId, String groupInfo) {
		call("registerthisUserForGroup", objectId, groupInfo);
	}

	@Implementation
	protected static void registerMyChallengeArray(String challenges) {
		call("registerMyChallengeArray", challenges);
	}

	@Implementation
	protected static String GetBlockUserList() {
		return get("GetBlockUserList");
	}

	@Implementation
	protected static void registerMessageSystemcallBack(int code, String json) {
		call("registerMessageSystemcallBack", code, json);
	}

	@Implementation
	protected static void loadEventDataCallBack(int code, String eventId, String eventName, String eventDesc, String eventSecret, String extra, int status) {
		call("loadEventDataCallBack", code, eventId, eventName, eventDesc, eventSecret, extra, status);
	}

	@Implementation
	protected static void chkMyParticipationCallback(int code, boolean participating, String myObjectIdForEvent) {
		call("chkMyParticipationCallback", code, participating, myObjectIdForEvent);
	}

	@Implementation
	protected static void letMeParticipateCallback(int code, String myObjectIdForEvent) {
		call("letMeParticipateCallback", code, myObjectIdForEvent);
	}

	@Implementation
	protected static void chkEventStatusCallback(int code, int status) {
		call("chkEventStatusCallback", code, status);
	}

	@Implementation
	protected static void submitEventScoreCallback(int code, float score) {
		call("submitEventScoreCallback", code, score);
	}

	@Implementation
	protected static void fetchMyEventRankCallback(int code, int rank) {
		call("fetchMyEventRankCallback", code, rank);
	}

	@Implementation
	protected static void paymentResult(int status, String requestId) {
		call("paymentResult", status, requestId);
	}

	@Implementation
	protected static void offerwallCoins(int coins) {
		call("offerwallCoins", coins);
	}
}
