/*
 * Handles the challenge-array query. For each returned user, it reads CHALLENGE_ARRAY and queues a
 * SetChallengeArrayTask with it. A failed query queues ClearChallengeArrayTask instead.
 */
package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class InitChallengeArrayCallback implements FindCallback<ParseObject> {
    @Override
    public void done(List<ParseObject> fbFriendList, ParseException e) {
        if (e == null) {
            ParseManager.SOUT("[InitMychallengeArray] 33333");
            for (ParseObject user : fbFriendList) {
                ParseManager.SOUT("[InitMychallengeArray] 44444");
                // May be null; SetChallengeArrayTask turns both null and empty into "{}".
                String Mychallenge = user.getString("CHALLENGE_ARRAY");
                ParseManager.SOUT("[InitMychallengeArray] 55555");
                ParseManager.mGLSurfaceView.queueEvent(new SetChallengeArrayTask(Mychallenge));
            }
        } else {
            ParseManager.mGLSurfaceView.queueEvent(new ClearChallengeArrayTask());
        }
    }
}
