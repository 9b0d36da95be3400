/*
 * Turns the result of a basic-data query into game settings. For each returned object it reads the
 * version, the maintenance flag, the friend-boost limits, the moves, the combo points and the game
 * day and month, then queues a BasicDataRunnable on the GL thread to pass them on. A query error,
 * a null list or an empty list sends nothing.
 */
package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.elmerio.PlayContest.PlayContest;

import java.util.List;

class BasicDataFindCallback
        implements FindCallback<ParseObject> {
    public void done(List<ParseObject> pObjects, ParseException pE) {
        if (pE == null) {
            if (pObjects != null) {
                ParseManager.SOUT("[checkBasicDataFromCloud] Successfully retrieved Objects:" + pObjects.size());
                if (pObjects.size() != 0) {
                    for (ParseObject pfObjects : pObjects) {
                        final float gameVersion;
                        // ENABLE_9GAMES is a constant false, so GAME_VERSION is the key read.
                        if (PlayContest.ENABLE_9GAMES)
                            gameVersion = (float) pfObjects.getDouble("GAME_VERSION_9GAMES");
                        else
                            gameVersion = (float) pfObjects.getDouble("GAME_VERSION");

                        final boolean isMaintenanceScheduled = pfObjects.getBoolean("IS_MAINTENANCE_SCHEDULED");
                        final int friendBoostPercentage = pfObjects.getInt("FRIEND_BOOST_PERCENTAGE");

                        final int maxFriendBoosterPerc = pfObjects.getInt("MAX_FRIEND_BOOSTER_PERCENTAGE");
                        final int numMovedAllowed = pfObjects.getInt("NUM_MOVES_ALLOWED");
                        final int pointPerCombo = pfObjects.getInt("POINT_PER_COMBO");

                        final int gameDay = pfObjects.getInt("GAME_DAY");
                        final int gameMonth = pfObjects.getInt("GAME_MONTH");
                        // Queued once per returned object, so two rows mean two deliveries on the
                        // GL thread.
                        ParseManager.mGLSurfaceView.queueEvent(new BasicDataRunnable(gameVersion, isMaintenanceScheduled, friendBoostPercentage, maxFriendBoosterPerc, numMovedAllowed, pointPerCombo, gameDay, gameMonth));
                    }
                }
            }
        }
    }
}
