/*
 * Builds a new USER_DATA row from the values given to the constructor plus device details read
 * from ParseManager statics, and starts an asynchronous save. The constructor only copies its
 * twelve arguments into final fields, and run does all the work. The saved object is handed to
 * CreateUserSaveCallback, which reads the object id the server assigns once the save finishes.
 */
package com.elmerio.social;

import com.parse.ParseObject;

class CreateUserRunnable implements Runnable {
    private final String userName;
    private final String userPhnNo;
    private final float dailyScore;
    private final float monthlyScore;
    private final int userExp;
    private final int userLevel;
    private final float dailyRewardScore;
    private final String dailyWinner;
    private final String dailyLuckyWinner;
    private final String monthlyWinner;
    private final String monthlyLuckyWinner;
    private final int totalDailyRewardClaim;

    CreateUserRunnable(String userName, String userPhnNo, float dailyScore, float monthlyScore, int userExp, int userLevel, float dailyRewardScore, String dailyWinner, String dailyLuckyWinner, String monthlyWinner, String monthlyLuckyWinner, int totalDailyRewardClaim) {
        this.userName = userName;
        this.userPhnNo = userPhnNo;
        this.dailyScore = dailyScore;
        this.monthlyScore = monthlyScore;
        this.userExp = userExp;
        this.userLevel = userLevel;
        this.dailyRewardScore = dailyRewardScore;
        this.dailyWinner = dailyWinner;
        this.dailyLuckyWinner = dailyLuckyWinner;
        this.monthlyWinner = monthlyWinner;
        this.monthlyLuckyWinner = monthlyLuckyWinner;
        this.totalDailyRewardClaim = totalDailyRewardClaim;
    }

    /**
     * Each score, level and counter is boxed before it is put. TOTAL_SESSIONS and
     * CURRENT_MONTH_SESSION start at 0 whatever the caller passed, and PLATFORM_TYPE is fixed to
     * Android.
     */
    public void run() {
        ParseManager.SOUT("[createNewParseUser] called");
        final ParseObject pfObject = new ParseObject("USER_DATA");
        pfObject.put("USER_NAME", this.userName);
        pfObject.put("USER_PHONE_NUMBER", this.userPhnNo);
        pfObject.put("DAILY_SCORE", new Float(this.dailyScore));
        pfObject.put("MONTHLY_SCORE", new Float(this.monthlyScore));
        pfObject.put("USER_EXP", new Integer(this.userExp));
        pfObject.put("USER_LEVEL", new Integer(this.userLevel));
        pfObject.put("DAILY_REWARD_SCORE", new Float(this.dailyRewardScore));
        pfObject.put("DAILY_WINNER", this.dailyWinner);
        pfObject.put("DAILY_LUCKY_WINNER", this.dailyLuckyWinner);
        pfObject.put("MONTHLY_WINNER", this.monthlyWinner);
        pfObject.put("MONTHLY_LUCKY_WINNER", this.monthlyLuckyWinner);
        pfObject.put("TOTAL_SESSIONS", Integer.valueOf(0));
        pfObject.put("CURRENT_MONTH_SESSION", Integer.valueOf(0));
        pfObject.put("TOTAL_DAILY_REWARD_CLAIM", new Integer(this.totalDailyRewardClaim));
        pfObject.put("PLATFORM_TYPE", "Android");
        // UNIQ_DEVICE_ID and DEVICE_MODEL are read from ParseManager statics, so they should be
        // set before run is called or the row stores whatever those fields hold at that moment.
        pfObject.put("UNIQ_DEVICE_ID", ParseManager.uniq_android_id);
        pfObject.put("DEVICE_MODEL", ParseManager.MY_DEVICE_MODEL);
        ParseManager.SOUT("--- submitting MY_DEVICE_MODEL:[" + ParseManager.MY_DEVICE_MODEL + "]--------");
        // GROUP_INFO_ARRAY starts as an empty string rather than an array.
        pfObject.put("GROUP_INFO_ARRAY", "");
        // The installation id column is added only when ParseManager's installation id is not null
        // and not the empty literal; otherwise the row is saved without it.
        if (!(ParseManager.m_sInstallationObjectID == "" || ParseManager.m_sInstallationObjectID == null)) {
            pfObject.put("INSTALLATION_ID", ParseManager.m_sInstallationObjectID);
        }
        // The callback keeps a reference to this same object so it can read the object id that the
        // save assigns.
        pfObject.saveInBackground(new CreateUserSaveCallback(pfObject));
    }
}
