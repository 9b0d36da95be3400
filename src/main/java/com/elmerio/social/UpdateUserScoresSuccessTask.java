package com.elmerio.social;

/**
 * Reports code 44 first and then refreshes the scores for this updateType.
 */
class UpdateUserScoresSuccessTask implements Runnable {
    final UpdateUserScoresCallback owner;
    private final String updateType;
    UpdateUserScoresSuccessTask(UpdateUserScoresCallback owner,String _updateType)
    {
        this.owner = owner;
        updateType=_updateType;
    }

    @Override
    public void run() {
        ParseManager.registerSocialComponentCallback(44, "", "", "");
        ParseManager.fetchUpdatedScores(updateType);
    }
}
