/*
 * Registers an empty challenge array string with ParseManager.
 */
package com.elmerio.social;

class ClearChallengeArrayTask implements Runnable {
    @Override
    public void run() {
        ParseManager.registerMyChallengeArray("");
    }
}
