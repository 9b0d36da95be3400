package com.elmerio.social;

/**
 * On query failure, registers an empty string instead of "{}".
 */
class ClearChallengeArrayTask implements Runnable {
    final InitChallengeArrayCallback owner;
    ClearChallengeArrayTask(InitChallengeArrayCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ParseManager.registerMyChallengeArray("");
    }
}
