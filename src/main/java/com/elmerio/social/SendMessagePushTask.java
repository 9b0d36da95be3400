/*
 * Sends the push for a direct message through ParseManager.sendPushNotificationViaParseCloud, and
 * a push call is made in both branches. The shared flags ParseManager.imNotBlocked and
 * userWantsNotification only decide the alert argument: it is
 * isNotificationAlertEnable(sToObjectID) when both flags are true, and false otherwise.
 */
package com.elmerio.social;

import android.util.Log;

class SendMessagePushTask implements Runnable {
    private final String[] sReceiverInstalltionIDs;
    private final String sSenderName;
    private final String sMessage;
    private final String sToObjectID;
    private final int requestType;
    SendMessagePushTask(String[] _sReceiverInstalltionIDs, String _sSenderName, String _sMessage, String _sToObjectID, int _requestType) {
        this.sReceiverInstalltionIDs=_sReceiverInstalltionIDs;
        this.sSenderName=_sSenderName;
        this.sMessage=_sMessage;
        this.sToObjectID=_sToObjectID;
        this.requestType=_requestType;
    }

    @Override
    public void run() {

        // The flags are read when run executes, not when the task is built, so they hold whatever
        // the most recent receiver lookup wrote.
        if(ParseManager.imNotBlocked && ParseManager.userWantsNotification) {
            Log.d("PushNotification","sendPushNotificationViaParse");
            ParseManager.sendPushNotificationViaParseCloud(sReceiverInstalltionIDs, sSenderName, sMessage, ParseManager.isNotificationAlertEnable(sToObjectID), requestType);
        } else {
            Log.d("PushNotification","sendPushNotificationViaParse Failed either sender is Blocked or receiver off notifications");
            ParseManager.sendPushNotificationViaParseCloud(sReceiverInstalltionIDs, sSenderName, sMessage, false, requestType);
        }
    }
}
