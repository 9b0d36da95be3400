/*
 * Registers a challenge array with ParseManager, substituting "{}" when the value is null or
 * empty; for example, null and "" both register "{}".
 */
package com.elmerio.social;

class SetChallengeArrayTask implements Runnable {
    private final String Mychallenge;
    SetChallengeArrayTask(String _Mychallenge) {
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
            ParseManager.registerMyChallengeArray("{}");

        }
        ParseManager.SOUT("[InitMychallengeArray] 66666");

    }
}
