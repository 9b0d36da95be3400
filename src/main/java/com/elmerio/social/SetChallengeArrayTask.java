package com.elmerio.social;

/**
 * Registers the challenge array on the GL thread, replacing null or empty with an empty JSON
 * object.
 */
class SetChallengeArrayTask implements Runnable {
    final InitChallengeArrayCallback owner;
    private final String Mychallenge;
    SetChallengeArrayTask(InitChallengeArrayCallback owner,String _Mychallenge) {
        this.owner = owner;
        this.Mychallenge=_Mychallenge;
    }

    @Override
    public void run() {
        ParseManager.SOUT("[InitMychallengeArray] 66666");
        if(Mychallenge!=null&& Mychallenge.compareTo("")!=0) {

            ParseManager.registerMyChallengeArray(Mychallenge);
        }
        else
        {
            // "{}" keeps the registered value parseable as an object when nothing is stored.
            ParseManager.registerMyChallengeArray("{}");

        }
        ParseManager.SOUT("[InitMychallengeArray] 66666");

    }
}
