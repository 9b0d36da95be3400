/*
 * This save callback logs, then queues UpdateChallengeArrayLogTask with the stored string on
 * ParseManager.mGLSurfaceView. It ignores the ParseException, so the task is queued whether the
 * save succeeded or failed.
 */
package com.elmerio.social;

import com.parse.ParseException;
import com.parse.SaveCallback;

class UpdateChallengeArrayCallback implements SaveCallback {
    private final String myArray;
    UpdateChallengeArrayCallback(String _myArray)
    {
        super();myArray=_myArray;
    }

    @Override
    public void done(ParseException e) {
        ParseManager.SOUT("[UpdateMychallengeArray] 22222");

        ParseManager.SOUT("[UpdateGroupDescription] Successfully===" + myArray);
        ParseManager.mGLSurfaceView.queueEvent(new UpdateChallengeArrayLogTask(myArray));
    }
}
