/*
 * Passes ParseManager.mstrChallenges to registerChallengeArray, reading it when run rather than
 * when queued.
 */
package com.elmerio.social;

class ChallengeArrayRunnable
        implements Runnable {
    public void run() {
        ParseManager.registerChallengeArray(ParseManager.mstrChallenges);
    }
}
