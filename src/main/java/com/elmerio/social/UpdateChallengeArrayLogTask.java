/*
 * Runnable that only logs the given challenge array string; it changes no state.
 */
package com.elmerio.social;

 class UpdateChallengeArrayLogTask implements Runnable {
    private final String myArray;
    UpdateChallengeArrayLogTask(String _myArray)
    {
        myArray=_myArray;
    }

    @Override
    public void run() {
        ParseManager.SOUT("[UpdateMychallengeArray] 3333");
        ParseManager.SOUT("[UpdateMychallengeArray] 444444"+ myArray);
    }
}
