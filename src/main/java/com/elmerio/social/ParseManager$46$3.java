package com.elmerio.social;

class ParseManager$46$3
        implements Runnable {
    public void run() {
        // Registers the static challenge strings on the GL thread.
        ParseManager.registerChallengeArray(ParseManager.mstrChallenges);
    }
}
