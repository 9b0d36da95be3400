/*
 * Reports result code 44, then asks ParseManager to fetch refreshed scores for the same update
 * type.
 */
package com.elmerio.social;

class UpdateUserScoresSuccessTask implements Runnable {
    private final String updateType;
    UpdateUserScoresSuccessTask(String _updateType)
    {
        updateType=_updateType;
    }

    @Override
    public void run() {
        ParseManager.registerSocialComponentCallback(44, "", "", "");
        ParseManager.fetchUpdatedScores(updateType);
    }
}
