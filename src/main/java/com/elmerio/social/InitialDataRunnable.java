/*
 * Holds one snapshot of the game's server configuration and, when run, packs it into an Object
 * array for ParseManager.fetchInitialRecords2. The constructor copies each of its 34 arguments
 * into a final field, and run() copies them out again in the same order after a leading 48. run()
 * then sets ParseManager.isGameUiReady and leaves ParseManager.notificationUser and
 * notificationDate as empty, non-null lists, so anything that reads that shared state afterwards
 * sees a ready UI with no pending notifications.
 */
package com.elmerio.social;

import java.util.ArrayList;

class InitialDataRunnable
        implements Runnable {
    /**
     * All fields are final and set only by the constructor, so every run() packs exactly the
     * values that were passed in.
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
     * The one float field; in the array it becomes a Float in slot 18, while the ints and the
     * boolean become Integer and Boolean.
     */
    private final float gameVersion;
    private final String yesterdaysDailyWinner;
    private final String yesterdaysMonthlyWinner;
    private final int maxFriendBoosterPerc;
    private final int dailyWinnerPriceAmount;
    private final int monthlyWinnerPriceAmount;
    private final int luckyWinnerPriceAmount;
    private final int gameDay;
    private final String powerUpCosts;
    private final String playStoreURL;
    private final String apkUpdateURL;
    private final int gameMonth;
    private final String notes;
    private final String boosters;
    private final int max_group;
    private final String listStructure;
    private final String ads;

    /**
     * Parameters arrive in the same order as the array slots in run(), with slot = parameter
     * position + 1; for example pDailyRanks lands in slot 1 and pAds in slot 34.
     */
    InitialDataRunnable(String pDailyRanks, String pMonthlyRanks, String pDailyWinner, String pMonthlyWinner, String pGameSchedules, boolean pIsMaintenanceScheduled, int pPointPerCombo, String pDailyRewardAmount, String pGameRules, String pLevelUpSystem, String pLuckyWinnerArray, int pFriendBoostPercentage, int pRechargeMinimumClaim, int pNumMovedAllowed, int pPriceDaily100, int pPriceMonthly100, int pPriceLuckyWinner, float pGameVersion, String pYesterdaysDailyWinner, String pYesterdaysMonthlyWinner, int pMaxFriendBoosterPerc, int pDailyWinnerPriceAmount, int pMonthlyWinnerPriceAmount, int pLuckyWinnerPriceAmount, int pGameDay, String pPowerUpCosts, String pPlayStoreURL, String pApkUpdateURL, int pGameMonth, String pNotes, String pBoosters, int pMax_group, String pListStructure, String pAds){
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

    public void run() {
        // 35 slots: slot 0 holds the lead code 48 and slots 1 to 34 hold the fields in constructor
        // order; the array carries no names, so a value's meaning rests only on its index, and a
        // new field needs both a new slot and a larger length.
        Object[] objs = new Object[35];
        // 48 is autoboxed to an Integer; InitialDataMissingRunnable passes null in place of the
        // whole array.
        objs[0] = 48;            objs[1] = this.dailyRanks;
        objs[2] = this.monthlyRanks; objs[3] = this.dailyWinner;
        objs[4] = this.monthlyWinner;  objs[5] = this.gameSchedules;
        objs[6] = this.isMaintenanceScheduled;   objs[7] = this.pointPerCombo;
        objs[8] = this.dailyRewardAmount; objs[9] = this.gameRules;
        objs[10] = this.levelUpSystem;    objs[11] = this.luckyWinnerArray;
        objs[12] = this.friendBoostPercentage;  objs[13] = this.rechargeMinimumClaim;
        objs[14] = this.numMovedAllowed;       objs[15] = this.priceDaily100;
        objs[16] = this.priceMonthly100;       objs[17] = this.priceLuckyWinner;
        objs[18] = this.gameVersion;            objs[19] = this.yesterdaysDailyWinner;
        objs[20] = this.yesterdaysMonthlyWinner;  objs[21] = this.maxFriendBoosterPerc;
        objs[22] = this.dailyWinnerPriceAmount;   objs[23] = this.monthlyWinnerPriceAmount;
        objs[24] = this.luckyWinnerPriceAmount;   objs[25] = this.gameDay;
        objs[26] = this.powerUpCosts;           objs[27] = this.playStoreURL;
        objs[28] = this.apkUpdateURL;            objs[29] = this.gameMonth;
        objs[30] = this.notes;                  objs[31] = this.boosters;
        objs[32] = this.max_group;              objs[33] = this.listStructure;
        objs[34] = this.ads;

        // The record is handed over before the flag below changes, so this call runs while
        // isGameUiReady still holds its earlier value.
        ParseManager.fetchInitialRecords2(objs);
        ParseManager.isGameUiReady =true;
        // Each list is created only if absent and then cleared, so after run() both exist and are
        // empty, whether they were null, empty or full before.
        if(ParseManager.notificationUser ==null)
            ParseManager.notificationUser = new ArrayList<>();
        ParseManager.notificationUser.clear();
        if(ParseManager.notificationDate ==null)
            ParseManager.notificationDate = new ArrayList<>();
        ParseManager.notificationDate.clear();
    }
}
