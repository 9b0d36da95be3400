/*
 * Runnable that saves a prepared message object in the background and hands the push details to
 * MessageDeliveredCallback, which sends the push only after the save succeeds.
 */
package com.elmerio.social;

import com.parse.ParseObject;

class SaveMessageSystemTask implements Runnable {
    private final ParseObject pfObject;
    private final String[] sReceiverInstalltionIDs;
    private final String sSenderName;
    private final String sMessage;
    private final String sToObjectID;
    private final int requestType;
    SaveMessageSystemTask(ParseObject _pfObject ,String[] _sReceiverInstalltionIDs, String _sSenderName, String _sMessage, String _sToObjectID, int _requestType) {
        this.pfObject=_pfObject;
        this.sReceiverInstalltionIDs=_sReceiverInstalltionIDs;
        this.sSenderName=_sSenderName;
        this.sMessage=_sMessage;
        this.sToObjectID=_sToObjectID;
        this.requestType=_requestType;
    }

    @Override
    public void run() {
        // The save starts when run() executes, not at construction; the push data travels with the
        // callback so it is used only after the save finishes.
        pfObject.saveInBackground(new MessageDeliveredCallback(sReceiverInstalltionIDs,sSenderName,sMessage,sToObjectID,requestType));

    }
}
