package com.elmerio.social;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

    class ParseManager$22$2 implements SaveCallback {
        final ParseManager$22 outer;

        ParseManager$22$2(ParseManager$22 outer) {
            this.outer = outer;
        }

        public void done(ParseException e) {
            if (e == null) {
                // the reward score is lowered once the claim is recorded
                ParseObject pfObject1 = ParseObject.createWithoutData("USER_DATA", ParseManager.m_nsstrParseObjectID);
                pfObject1.increment("DAILY_REWARD_SCORE", new Float(-this.outer.fRechargeAmount));
                pfObject1.saveInBackground();
                ParseManager.mGLSurfaceView.queueEvent(new ParseManager$22$2$1(this));
            } else {
                ParseManager.mGLSurfaceView.queueEvent(new ParseManager$22$1(this.outer));
            }
        }
    }
