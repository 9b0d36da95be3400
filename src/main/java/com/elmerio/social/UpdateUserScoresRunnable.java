/*
 * Writes to the current user's USER_DATA row, addressed by ParseManager.m_nsstrParseObjectID
 * without fetching it first. updateType, compared ignoring case, picks one of three field sets,
 * and the row is then saved with an UpdateUserScoresCallback built from updateType.
 * "updateUserData" overwrites profile fields. "updateScoreAfterSession" increments the counters
 * and scores and overwrites level, booster counts, ranks and room. "updateScoreAfterRewardClaim"
 * overwrites the two reward fields. Any other updateType still saves, but with no fields set.
 */
package com.elmerio.social;

import com.parse.ParseObject;

class UpdateUserScoresRunnable implements Runnable {
    /**
     * Every value is stored by the constructor, but each branch of run reads only some of them;
     * for example, userName is used only by "updateUserData".
     */
    private final String updateType;private final int todaysRoomAssigned;private final String userContact;private final String userOperator;  private final String userName;private final float dailyRewardScore;
    private final int userLevel;private final int totalSessions; private final int currentMonthSession;private final float dailyScore;private final float monthlyScore;private final int userExp;
    private final float freeBoosterUsedCount; private final float fIpayBoosterUsedCount;private final float  dailyRank;private final float monthlyRank;private final int totalDailyRewardClaim;

    UpdateUserScoresRunnable(String _updateType,String _userName,String _userContact,String _userOperator,float _dailyRewardScore, int _todaysRoomAssigned,int _userLevel,
                         int _totalSessions,int _currentMonthSession,float _dailyScore,float _monthlyScore,int _userExp,float _freeBoosterUsedCount,float _fIpayBoosterUsedCount,
                         float _dailyRank,float _monthlyRank,int _totalDailyRewardClaim)
    { updateType =_updateType;userName=_userName;userContact=_userContact;userOperator=_userOperator;dailyRewardScore=_dailyRewardScore;  todaysRoomAssigned=_todaysRoomAssigned;
        userLevel=_userLevel; totalSessions=_totalSessions;  currentMonthSession=_currentMonthSession;dailyScore=_dailyScore;monthlyScore=_monthlyScore;userExp=_userExp;freeBoosterUsedCount=_freeBoosterUsedCount;
        fIpayBoosterUsedCount=_fIpayBoosterUsedCount;dailyRank=_dailyRank;monthlyRank=_monthlyRank;totalDailyRewardClaim=_totalDailyRewardClaim;}


    @Override
    public void run() {
        ParseManager.SOUT(" -- \"updateUserScores\" crash 4 --");
        ParseManager.SOUT("[updateUserScores] called");

        // Only the fields set through put or increment below are sent on save, and the other
        // columns of the row keep their stored values.
        ParseObject pfObject = ParseObject.createWithoutData("USER_DATA", ParseManager.m_nsstrParseObjectID);
        ParseManager.SOUT(" -- \"updateUserScores\" crash 5 --");
        // updateType must not be null, since equalsIgnoreCase is called on it.
        if (updateType.equalsIgnoreCase("updateUserData")) {
            ParseManager.SOUT(" -- \"updateUserScores\" crash 6 --");
            pfObject.put("USER_NAME", userName);
            pfObject.put("USER_PHONE_NUMBER", userContact );
            pfObject.put("USER_OPERATOR", userOperator);
            pfObject.put("DEVICE_MODEL",ParseManager.MY_DEVICE_MODEL);
            pfObject.put("DAILY_REWARD_SCORE",dailyRewardScore);
            // INSTALLATION_ID is written only when a non-empty id is known, so a stored id is
            // never replaced by null or an empty string.
            if(ParseManager.m_sInstallationObjectID!=null && !ParseManager.m_sInstallationObjectID.isEmpty())
            {
                pfObject.put("INSTALLATION_ID",ParseManager.m_sInstallationObjectID);
            }
            pfObject.put("ROOM_TODAY",todaysRoomAssigned);
            pfObject.put("USER_LEVEL",userLevel);
            ParseManager.SOUT(" -- \"updateUserScores\" crash 7 --");
        } else if (updateType.equalsIgnoreCase("updateScoreAfterSession")) {
            ParseManager.SOUT(" -- \"updateUserScores\" crash 8 --");

            // These passed values are deltas added on the server: for example, a stored
            // TOTAL_SESSIONS of 10 with totalSessions of 1 becomes 11.
            pfObject.increment("TOTAL_SESSIONS",totalSessions );
            pfObject.increment("CURRENT_MONTH_SESSION",currentMonthSession);
            pfObject.increment("DAILY_SCORE",dailyScore);
            pfObject.increment("MONTHLY_SCORE",monthlyScore);
            pfObject.increment("USER_EXP",userExp);
            // Unlike the increments above, these put calls replace the stored values outright, so
            // callers pass absolute figures.
            pfObject.put("USER_LEVEL",userLevel);
            pfObject.put("FREE_BOOSTER_USE_COUNT",freeBoosterUsedCount);
            pfObject.put("PAID_BOOSTER_USE_COUNT",fIpayBoosterUsedCount);
            pfObject.put("DAILY_RANK", dailyRank);
            pfObject.put("MONTHLY_RANK", monthlyRank);
            pfObject.put("ROOM_TODAY",todaysRoomAssigned);
            ParseManager.SOUT(" -- \"updateUserScores\" crash 9 --");
        } else if (updateType.equalsIgnoreCase("updateScoreAfterRewardClaim")) {
            ParseManager.SOUT(" -- \"updateUserScores\" crash 10 --");

            pfObject.put("DAILY_REWARD_SCORE",dailyRewardScore);
            // TOTAL_DAILY_REWARD_CLAIM is overwritten rather than incremented, so
            // totalDailyRewardClaim must be the full count.
            pfObject.put("TOTAL_DAILY_REWARD_CLAIM",totalDailyRewardClaim);
            ParseManager.SOUT(" -- \"updateUserScores\" crash 11 --");
        }
        ParseManager.SOUT(" -- \"updateUserScores\" crash 12 --");

        // The save is issued for every updateType, including one that matched no branch.
        pfObject.saveInBackground(new UpdateUserScoresCallback(updateType));
    }
}
