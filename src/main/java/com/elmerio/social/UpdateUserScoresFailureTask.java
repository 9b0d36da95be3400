package com.elmerio.social;

/**
 * Reports code 45 with updateType in the first string slot.
 */
class UpdateUserScoresFailureTask implements Runnable {
    final UpdateUserScoresCallback owner;
    private final String updateType;
    UpdateUserScoresFailureTask(UpdateUserScoresCallback owner,String _updateType)
    {
        this.owner = owner;
        updateType=_updateType;
    }

    @Override
    public void run() {
        ParseManager.registerSocialComponentCallback(45, updateType, "", "");
    }
}
