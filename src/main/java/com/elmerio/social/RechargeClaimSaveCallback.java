/*
 * Finishes a recharge claim once its row is saved. On success it lowers DAILY_REWARD_SCORE on the
 * user's USER_DATA row by the claimed amount and queues the success report. On a save error it
 * queues the failure report.
 */
package com.elmerio.social;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

    class RechargeClaimSaveCallback implements SaveCallback {
        final RechargeClaimRunnable outer;

        RechargeClaimSaveCallback(RechargeClaimRunnable outer) {
            this.outer = outer;
        }

        public void done(ParseException e) {
            if (e == null) {
                // the reward score is lowered once the claim is recorded
                ParseObject pfObject1 = ParseObject.createWithoutData("USER_DATA", ParseManager.m_nsstrParseObjectID);
                pfObject1.increment("DAILY_REWARD_SCORE", new Float(-this.outer.fRechargeAmount));
                // Success is queued without waiting for this decrement to save.
                pfObject1.saveInBackground();
                ParseManager.mGLSurfaceView.queueEvent(new RechargeClaimSuccessRunnable());
            } else {
                ParseManager.mGLSurfaceView.queueEvent(new RechargeClaimFailureRunnable());
            }
        }
    }
