/*
 * Holds one snapshot of the game's server configuration and, when run, passes it as typed
 * arguments to ParseManager.fetchInitialRecords, led by 48. The constructor stores its 34
 * arguments in final fields, and run() forwards them unchanged in the same order. After the call,
 * run() sets ParseManager.isGameUiReady and leaves the shared notificationUser and
 * notificationDate lists empty but non-null.
 */
package com.elmerio.social;

import java.util.ArrayList;

class InitialRecordsRunnable
        implements Runnable {
    /**
     * Every field is final and written once by the constructor; run() only reads them, so repeated
     * runs forward identical values.
     */
    private final String dailyRanks;
    private final String monthlyRanks;
    private final String dailyWinner;
    private final String monthlyWinner;
    private final String gameSchedules;
    private final boolean isMaintenanceScheduled;
    private final int pointPerCombo;
    private final String dailyRewardAmount;
    private final String gameRules;
    private final String levelUpSystem;
    private final String luckyWinnerArray;
    private final int friendBoostPercentage;
    private final int rechargeMinimumClaim;
    private final int numMovedAllowed;
    private final int priceDaily100;
    private final int priceMonthly100;
    private final int priceLuckyWinner;
    /**
     * gameVersion is the only float; the defaults in InitialRecordsMissingRunnable pass 1.0f in
     * this position.
     */
    private final float gameVersion;
    private final String yesterdaysDailyWinner;
    private final String yesterdaysMonthlyWinner;
    private final int maxFriendBoosterPerc;
    private final int dailyWinnerPriceAmount;
    private final int monthlyWinnerPriceAmount;
    private final int luckyWinnerPriceAmount;
    private final int gameDay;
    /**
     * powerUpCosts is a String; the defaults pass the text "[-1,-1,-1]" here rather than an empty
     * string.
     */
    private final String powerUpCosts;
    private final String playStoreURL;
    private final String apkUpdateURL;
    private final int gameMonth;
    private final String notes;
    private final String boosters;
    /**
     * max_group is an int; the defaults in InitialRecordsMissingRunnable set it to 30.
     */
    private final int max_group;
    private final String listStructure;
    private final String ads;

    /**
     * Each parameter is copied to the field of the same name with the p prefix dropped; nothing is
     * checked or converted, so null strings pass straight through to fetchInitialRecords.
     */
    InitialRecordsRunnable(String pDailyRanks, String pMonthlyRanks, String pDailyWinner, String pMonthlyWinner, String pGameSchedules, boolean pIsMaintenanceScheduled, int pPointPerCombo, String pDailyRewardAmount, String pGameRules, String pLevelUpSystem, String pLuckyWinnerArray, int pFriendBoostPercentage, int pRechargeMinimumClaim, int pNumMovedAllowed, int pPriceDaily100, int pPriceMonthly100, int pPriceLuckyWinner, float pGameVersion, String pYesterdaysDailyWinner, String pYesterdaysMonthlyWinner, int pMaxFriendBoosterPerc, int pDailyWinnerPriceAmount, int pMonthlyWinnerPriceAmount, int pLuckyWinnerPriceAmount, int pGameDay, String pPowerUpCosts, String pPlayStoreURL, String pApkUpdateURL, int pGameMonth, String pNotes, String pBoosters, int pMax_group, String pListStructure, String pAds){
        this.dailyRanks = pDailyRanks;
        this.monthlyRanks = pMonthlyRanks;
        this.dailyWinner = pDailyWinner;
        this.monthlyWinner = pMonthlyWinner;
        this.gameSchedules = pGameSchedules;
        this.isMaintenanceScheduled = pIsMaintenanceScheduled;
        this.pointPerCombo = pPointPerCombo;
        this.dailyRewardAmount = pDailyRewardAmount;
        this.gameRules = pGameRules;
        this.levelUpSystem = pLevelUpSystem;
        this.luckyWinnerArray = pLuckyWinnerArray;
        this.friendBoostPercentage = pFriendBoostPercentage;
        this.rechargeMinimumClaim = pRechargeMinimumClaim;
        this.numMovedAllowed = pNumMovedAllowed;
        this.priceDaily100 = pPriceDaily100;
        this.priceMonthly100 = pPriceMonthly100;
        this.priceLuckyWinner = pPriceLuckyWinner;
        this.gameVersion = pGameVersion;
        this.yesterdaysDailyWinner = pYesterdaysDailyWinner;
        this.yesterdaysMonthlyWinner = pYesterdaysMonthlyWinner;
        this.maxFriendBoosterPerc = pMaxFriendBoosterPerc;
        this.dailyWinnerPriceAmount = pDailyWinnerPriceAmount;
        this.monthlyWinnerPriceAmount = pMonthlyWinnerPriceAmount;
        this.luckyWinnerPriceAmount = pLuckyWinnerPriceAmount;
        this.gameDay = pGameDay;
        this.powerUpCosts = pPowerUpCosts;
        this.playStoreURL = pPlayStoreURL;
        this.apkUpdateURL = pApkUpdateURL;
        this.gameMonth = pGameMonth;
        this.notes = pNotes;
        this.boosters = pBoosters;
        this.max_group = pMax_group;
        this.listStructure = pListStructure;
        this.ads = pAds;
    }

    /**
     * Unlike InitialDataRunnable, no array is built: the values go to fetchInitialRecords as
     * separate typed parameters, so primitives are not boxed.
     */
    public void run() {
        // Arguments follow the fetchInitialRecords parameter order, led by 48; the defaults in
        // InitialRecordsMissingRunnable and InitialRecordsErrorRunnable use 49. Neighbouring arguments often share a
        // type, so a swapped pair would still compile and go unnoticed.
        ParseManager.fetchInitialRecords(48, dailyRanks, monthlyRanks, dailyWinner, monthlyWinner, gameSchedules,
                isMaintenanceScheduled, pointPerCombo, dailyRewardAmount, gameRules, levelUpSystem,
                luckyWinnerArray, friendBoostPercentage, rechargeMinimumClaim, numMovedAllowed,
                priceDaily100, priceMonthly100, priceLuckyWinner, gameVersion, yesterdaysDailyWinner,
                yesterdaysMonthlyWinner, maxFriendBoosterPerc, dailyWinnerPriceAmount, monthlyWinnerPriceAmount,
                luckyWinnerPriceAmount, gameDay, powerUpCosts, playStoreURL, apkUpdateURL, gameMonth,
                notes, boosters, max_group, listStructure, ads);
        // The flag is set only after fetchInitialRecords returns; if that call throws,
        // isGameUiReady and the two lists stay as they were.
        ParseManager.isGameUiReady =true;
        // Each list is created only when null and then cleared, so a list that already held
        // entries is emptied in place rather than replaced, and any other holder of that same list
        // object sees it empty.
        if(ParseManager.notificationUser ==null)
            ParseManager.notificationUser = new ArrayList<>();
        ParseManager.notificationUser.clear();
        if(ParseManager.notificationDate ==null)
            ParseManager.notificationDate = new ArrayList<>();
        ParseManager.notificationDate.clear();
    }
}
