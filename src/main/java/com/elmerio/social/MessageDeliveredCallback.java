/*
 * Runs after a message object is saved. On success, it reports result code 60 to ParseManager and
 * then sends a push through Parse Cloud to the stored receiver installation IDs. The push is sent
 * in both branches. Only the alert flag changes: it is computed when the sender is not blocked and
 * notifications are wanted, and false otherwise.
 */
package com.elmerio.social;

import android.util.Log;

import com.parse.ParseException;
import com.parse.SaveCallback;

class MessageDeliveredCallback implements SaveCallback {
    /**
     * Filled from SaveMessageSystemTask and forwarded unchanged to the push call.
     */
    private final String[] sReceiverInstalltionIDs;
    private final String sSenderName;
    private final String sMessage;
    private final String sToObjectID;
    private final int requestType;
    MessageDeliveredCallback(String[] _sReceiverInstalltionIDs, String _sSenderName, String _sMessage, String _sToObjectID, int _requestType) {

        super();
        this.sReceiverInstalltionIDs=_sReceiverInstalltionIDs;
        this.sSenderName=_sSenderName;
        this.sMessage=_sMessage;
        this.sToObjectID=_sToObjectID;
        this.requestType=_requestType;
    }
    @Override
    public void done(ParseException e) {

        // A message that was not stored is neither reported delivered (code 60) nor pushed.
        if(e != null) {
            ParseManager.SOUT(e.toString());
            return;
        }
        ParseManager.registerMessageSystemcallBack(60, "");
        Log.d("MESSAGE_SYSTEM", "MESSAGE_DELIVERED");

        if(ParseManager.imNotBlocked && ParseManager.userWantsNotification) {
            Log.d("PushNotification","sendPushNotificationViaParse");
            // The alert flag comes from ParseManager.isNotificationAlertEnable for this
            // sToObjectID.
            ParseManager.sendPushNotificationViaParseCloud(sReceiverInstalltionIDs, sSenderName, sMessage, ParseManager.isNotificationAlertEnable(sToObjectID), requestType);
        } else {
            Log.d("PushNotification","sendPushNotificationViaParse Failed either sender is Blocked or receiver off notifications");
            // The push still goes out, but with the alert flag forced to false.
            ParseManager.sendPushNotificationViaParseCloud(sReceiverInstalltionIDs, sSenderName, sMessage, false, requestType);
        }
    }
}
