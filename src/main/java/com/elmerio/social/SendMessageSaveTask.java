/*
 * Builds a MESSAGE_SYSTEM object for a one-to-one message, with status "pending" and both
 * isGroupMessage and isSendByAdmin set to false. It pins the object locally when enabled, then
 * queues SaveMessageSystemTask on ParseManager.mGLSurfaceView with the object and the push
 * details. The toInstallationID stored in the row comes from the shared
 * ParseManager.sToInstalltionID when run executes, while the push targets come from
 * sReceiverInstalltionIDs.
 */
package com.elmerio.social;

import android.util.Log;

import com.parse.ParseObject;
import com.elmerio.PlayContest.PlayContest;

class SendMessageSaveTask implements Runnable {
    private final String sFromObjectID;
    private final String sToObjectID;
    private final String sSenderName;
    private final String sReceiverName;
    private final String sMessage;
    private final String sSenderInstalltionID;
    private final String[] sReceiverInstalltionIDs;
    private final int requestType;
    SendMessageSaveTask(String _sFromObjectID,String _sToObjectID,String _sSenderName,String _sReceiverName,String _sMessage,String _sSenderInstalltionID, String[] _sReceiverInstalltionIDs, int _requestType) {
        this.sFromObjectID=_sFromObjectID;
        this.sToObjectID=_sToObjectID;
        this.sSenderName=_sSenderName;
        this.sReceiverName=_sReceiverName;
        this.sMessage=_sMessage;
        this.sSenderInstalltionID=_sSenderInstalltionID;
        this.sReceiverInstalltionIDs=_sReceiverInstalltionIDs;
        this.requestType=_requestType;
    }
    @Override
    public void run() {

        ParseObject pfObject = new ParseObject("MESSAGE_SYSTEM");
        pfObject.put("fromObjectID", sFromObjectID);
        pfObject.put("toObjectID", sToObjectID);
        pfObject.put("senderName", sSenderName);
        pfObject.put("receiverName", sReceiverName);
        pfObject.put("message", sMessage);
        pfObject.put("status", "pending");
        pfObject.put("isGroupMessage", false);
        pfObject.put("isSendByAdmin", false);
        pfObject.put("fromInstallationID", sSenderInstalltionID);
        Log.d("PushNotification", "INSTALLATION_ID4:" + ParseManager.sToInstalltionID);
        pfObject.put("toInstallationID", ParseManager.sToInstalltionID);
        pfObject.put("fromGroupID", "");

        // The pin happens only when the local database flag is on, and its outcome goes to
        // MessageSystemSaveCallback. The task queued below is sent in either case.
        if(PlayContest.ENABLE_PARSE_LOCAL_DATABASE == true) {
            pfObject.pinInBackground(new MessageSystemSaveCallback());
        }
        // pfObject is handed to the queued task without being saved here.
        ParseManager.mGLSurfaceView.queueEvent(new SaveMessageSystemTask(pfObject,sReceiverInstalltionIDs,sSenderName,sMessage,sToObjectID,requestType));

    }
}
