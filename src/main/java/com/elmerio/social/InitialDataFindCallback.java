/*
 * Receives the game-settings rows and hands each one to the GL thread as an InitialDataRunnable.
 * An empty result queues InitialDataMissingRunnable, and a failed query or null list queues
 * InitialDataErrorRunnable. It reads the same fields as InitUpdateDataFindCallback and also
 * updates max_User, but it sends no 61 or 62 codes, reads no challenge data and passes no
 * NUM_ITEM_THRESH. With several rows, one InitialDataRunnable is queued per row, in order, and
 * max_User keeps the last row's value.
 */
package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.elmerio.PlayContest.PlayContest;

import java.util.List;

class InitialDataFindCallback
        implements FindCallback<ParseObject> {
    public void done(List<ParseObject> pObjects, ParseException pE) {
        if (pE == null && pObjects != null) {
            ParseManager.SOUT("[checkInitialDataFromCloud] Successfully retrieved Objects:" + pObjects.size());
            if (pObjects.size() == 0) {
                ParseManager.mGLSurfaceView.queueEvent(new InitialDataMissingRunnable());
            } else {
                for (ParseObject pfObjects : pObjects) {
                    // Every value is read here on the Parse callback thread into a final local, so
                    // the queued runnable carries a snapshot of the row. Missing fields come back
                    // as null for strings and as 0 or false for numbers and booleans.
                    final String dailyRanks = pfObjects.getString("DAILY_RANKS");
                    final String monthlyRanks = pfObjects.getString("MONTHLY_RANKS");
                    final String dailyWinner = pfObjects.getString("DAILY_WINNER");
                    final String monthlyWinner = pfObjects.getString("MONTHLY_WINNER");
                    final String gameSchedules = pfObjects.getString("SCHEDULES");
                    final boolean isMaintenanceScheduled = pfObjects.getBoolean("IS_MAINTENANCE_SCHEDULED");
                    final int numMovedAllowed = pfObjects.getInt("NUM_MOVES_ALLOWED");
                    final int pointPerCombo = pfObjects.getInt("POINT_PER_COMBO");

                    final String dailyRewardAmount = pfObjects.getString("DAILY_REWARD_AMOUNT");
                    final String gameRules = pfObjects.getString("RULES");
                    final String levelUpSystem = pfObjects.getString("LEVEL_UP_SYSTEM");
                    final String luckyWinnerArray = pfObjects.getString("LUCKY_WINNER_ARRAY");
                    final int friendBoostPercentage = pfObjects.getInt("FRIEND_BOOST_PERCENTAGE");
                    final int rechargeMinimumClaim = pfObjects.getInt("RECHARGE_MINIMUM_CLAIM");

                    final int priceDaily100 = pfObjects.getInt("PRICE_TOP_100_DAILY");
                    final int priceMonthly100 = pfObjects.getInt("PRICE_TOP_100_MONTHLY");
                    final int priceLuckyWinner = pfObjects.getInt("PRICE_LUCKY_WINNER");

                    final float gameVersion;
                    // ENABLE_9GAMES picks which version field is read; either double is narrowed
                    // to float.
                    if (PlayContest.ENABLE_9GAMES)
                        gameVersion = (float) pfObjects.getDouble("GAME_VERSION_9GAMES");
                    else
                        gameVersion = (float) pfObjects.getDouble("GAME_VERSION");

                    final String yesterdaysDailyWinner = pfObjects.getString("YESTERDAY_DAILY_WINNER");
                    final String yesterdaysMonthlyWinner = pfObjects.getString("YESTERDAY_MONTHLY_WINNER");

                    final int maxFriendBoosterPerc = pfObjects.getInt("MAX_FRIEND_BOOSTER_PERCENTAGE");
                    final int dailyWinnerPriceAmount = pfObjects.getInt("DAILY_WINNER_PRICE_AMOUNT");
                    final int monthlyWinnerPriceAmount = pfObjects.getInt("MONTHLY_WINNER_PRICE_AMOUNT");
                    final int luckyWinnerPriceAmount = pfObjects.getInt("LUCKY_WINNER_PRICE_AMOUNT");

                    final int gameDay = pfObjects.getInt("GAME_DAY");
                    final int gameMonth = pfObjects.getInt("GAME_MONTH");

                    final String powerUpCosts = pfObjects.getString("POWERUP_COST");

                    // PLAYSTORE_LINK and STORE_URL become playStoreURL and apkUpdateURL, the same
                    // two fields InitUpdateDataFindCallback reads.
                    final String playStoreURL = pfObjects.getString("PLAYSTORE_LINK");
                    final String apkUpdateURL = pfObjects.getString("STORE_URL");
                    final String notes = pfObjects.getString("NOTES");

                    final float ipayy_amount = (float) pfObjects.getDouble("IPAY_AMOUNT");
                    ParseManager.SOUT("---- ipayy_amount : [" + ipayy_amount + "] -------------");
                    final String boosters = pfObjects.getString("BOOSTERS");
                    final String ads = pfObjects.getString("ADS");
                    final int max_group = pfObjects.getInt("MAX_GROUP");
                    // Written at once, ahead of the queued runnable, so max_User already holds the
                    // new limit when GroupCountRunnable or GroupLimitRunnable next reads it.
                    ParseManager.max_User = pfObjects.getInt("MAX_USER_IN_GROUP");
                    final String listStructure = pfObjects.getString("LIST_STRUCTURE");
                    // The argument order must match the InitialDataRunnable constructor exactly;
                    // many neighbouring parameters share a type, so a swap would still compile.
                    ParseManager.mGLSurfaceView.queueEvent(new InitialDataRunnable(dailyRanks, monthlyRanks,
                            dailyWinner, monthlyWinner, gameSchedules, isMaintenanceScheduled, pointPerCombo,
                            dailyRewardAmount, gameRules, levelUpSystem, luckyWinnerArray, friendBoostPercentage,
                            rechargeMinimumClaim, numMovedAllowed, priceDaily100, priceMonthly100, priceLuckyWinner,
                            gameVersion, yesterdaysDailyWinner, yesterdaysMonthlyWinner, maxFriendBoosterPerc,
                            dailyWinnerPriceAmount, monthlyWinnerPriceAmount, luckyWinnerPriceAmount, gameDay,
                            powerUpCosts, playStoreURL, apkUpdateURL, gameMonth, notes, boosters, max_group,
                            listStructure, ads));
                }
            }
        } else {
            ParseManager.mGLSurfaceView.queueEvent(new InitialDataErrorRunnable());
        }
    }
}
