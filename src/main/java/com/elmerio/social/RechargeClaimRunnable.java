/*
 * Records a recharge claim as a new RECHARGE_CLAIMED_DATA row and saves it in the background. The
 * row holds the amount, the user's object id, the given name and phone number, the sender name and
 * the avatar type. RechargeClaimSaveCallback then deducts the amount and reports the result.
 * Without a known user object id, it queues RechargeClaimFailureRunnable and saves nothing.
 */
package com.elmerio.social;

import com.parse.ParseObject;

    class RechargeClaimRunnable implements Runnable {
        /**
         * Left package-visible so RechargeClaimSaveCallback can read the amount it must subtract.
         */
        final float fRechargeAmount;
        private final String sUserName;
        private final String sUserPhoneNumber;

        RechargeClaimRunnable(float fRechargeAmount, String sUserName, String sUserPhoneNumber) {
            this.fRechargeAmount = fRechargeAmount;
            this.sUserName = sUserName;
            this.sUserPhoneNumber = sUserPhoneNumber;
        }

        public void run() {
            if (ParseManager.m_nsstrParseObjectID == null || ParseManager.m_nsstrParseObjectID.isEmpty()) {
                ParseManager.mGLSurfaceView.queueEvent(new RechargeClaimFailureRunnable());
                return;
            }
            ParseObject pfObject = new ParseObject("RECHARGE_CLAIMED_DATA");
            pfObject.put("Amount", Float.valueOf(this.fRechargeAmount));
            pfObject.put("PARSE_OBJECT_ID", ParseManager.m_nsstrParseObjectID);
            pfObject.put("USER_NAME", this.sUserName);
            pfObject.put("USER_PHONE_NUMBER", this.sUserPhoneNumber);
            if (ParseManager.m_sUserSocialName != null) {
                pfObject.put("SendersName", ParseManager.m_sUserSocialName);
            } else {
                // A missing social name is stored as "na", so SendersName holds a string on both
                // branches.
                pfObject.put("SendersName", "na");
            }
            pfObject.put("AvatarType", ParseManager.m_tAvatarType);
            pfObject.saveInBackground(new RechargeClaimSaveCallback(this));

        }
    }
