/*
 * Carries the basic game settings read on the query's callback and, when run on the GL thread,
 * hands all of them to fetchBasicGameData with code 57. Every field is final and set once in the
 * constructor, so the values delivered are the ones queued.
 */
package com.elmerio.social;

class BasicDataRunnable
        implements Runnable {
    private final float gameVersion;
    private final boolean isMaintenanceScheduled;
    private final int friendBoostPercentage;
    private final int maxFriendBoosterPerc;
    private final int numMovedAllowed;
    private final int pointPerCombo;
    private final int gameDay;
    private final int gameMonth;

    /**
     * Argument order must match the fields; all but the first two are ints, so a swapped pair
     * still compiles.
     */
    BasicDataRunnable(float pGameVersion, boolean pIsMaintenanceScheduled, int pFriendBoostPercentage, int pMaxFriendBoosterPerc, int pNumMovedAllowed, int pPointPerCombo, int pGameDay, int pGameMonth){
        this.gameVersion = pGameVersion;
        this.isMaintenanceScheduled = pIsMaintenanceScheduled;
        this.friendBoostPercentage = pFriendBoostPercentage;
        this.maxFriendBoosterPerc = pMaxFriendBoosterPerc;
        this.numMovedAllowed = pNumMovedAllowed;
        this.pointPerCombo = pPointPerCombo;
        this.gameDay = pGameDay;
        this.gameMonth = pGameMonth;
    }

    public void run() {
        ParseManager.fetchBasicGameData(57, gameVersion, isMaintenanceScheduled, friendBoostPercentage, maxFriendBoosterPerc, numMovedAllowed, pointPerCombo, gameDay, gameMonth);
    }
}
