/*
 * Save callback for a score update. Success queues UpdateUserScoresSuccessTask and failure queues
 * UpdateUserScoresFailureTask, both carrying the update type. The follow-up reporting therefore
 * happens through mGLSurfaceView's event queue rather than inside the save callback itself.
 */
package com.elmerio.social;

import com.parse.ParseException;
import com.parse.SaveCallback;

class UpdateUserScoresCallback implements SaveCallback {
    /**
     * Passed unchanged to whichever task is queued.
     */
    private final String updateType;
    UpdateUserScoresCallback(String _updateType)
    {
        updateType=_updateType;
    }

    @Override
    public void done(ParseException e) {
        ParseManager.SOUT(" -- \"updateUserScores\" crash 13 --");
        if (e == null) {
            ParseManager.SOUT(" -- \"updateUserScores\" crash 14 --");
            ParseManager.SOUT("[updateUserScores] saveInBackground Success.");
            ParseManager.mGLSurfaceView.queueEvent(new UpdateUserScoresSuccessTask(updateType));
            ParseManager.SOUT(" -- \"updateUserScores\" crash 15 --");
        } else {
            ParseManager.SOUT(" -- \"updateUserScores\" crash 16 --");
            ParseManager
                    .mGLSurfaceView
                    .queueEvent(new UpdateUserScoresFailureTask(updateType));
            ParseManager.SOUT("[updateUserScores] saveInBackground Failed: " + e);
            ParseManager.SOUT(" -- \"updateUserScores\" crash 17 --");
        }
    }
}
