/*
 * Reports result code 45, with the update type, to registerSocialComponentCallback.
 */
package com.elmerio.social;

class UpdateUserScoresFailureTask implements Runnable {
    private final String updateType;
    UpdateUserScoresFailureTask(String _updateType)
    {
        updateType=_updateType;
    }

    @Override
    public void run() {
        ParseManager.registerSocialComponentCallback(45, updateType, "", "");
    }
}
