/*
 * Builds one pending MESSAGE_SYSTEM row per recipient of a group message and hands the whole list,
 * plus the push details, to a GroupMessageSaveRunnable queued on the GL thread.
 */
package com.elmerio.social;

import com.parse.ParseObject;

import java.util.LinkedList;

class GroupMessageRowsRunnable implements Runnable {
	
	/**
	 * sToObjectIDs, sToReceiverNames and sToInstallationIDs are parallel: index i names the same
	 * recipient in each. The loop takes its length from sToObjectIDs alone, so the other two must
	 * be at least as long.
	 */
	private final String[] sToObjectIDs;
	private final String sGroupName;
	private final String sSenderName;
	private final String[] sToReceiverNames;
	private final String sMessage;
	private final String sfromInstallationID;
	private final String[] sToInstallationIDs;
	private final String sGroupId;

	GroupMessageRowsRunnable(
		String[] sToObjectIDs,
		String sGroupName,
		String sSenderName,
		String[] sToReceiverNames,
		String sMessage,
		String sfromInstallationID,
		String[] sToInstallationIDs,
		String sGroupId
	){
		this.sToObjectIDs = sToObjectIDs;
		this.sGroupName = sGroupName;
		this.sSenderName = sSenderName;
		this.sToReceiverNames = sToReceiverNames;
		this.sMessage = sMessage;
		this.sfromInstallationID = sfromInstallationID;
		this.sToInstallationIDs = sToInstallationIDs;
		this.sGroupId = sGroupId;
	}
	
	public void run() {
		LinkedList<ParseObject> pfObjects = new LinkedList<ParseObject>() ;
		// With no recipients the loop adds nothing, and an empty list is still queued.
		for(int i = 0 ; i < this.sToObjectIDs.length ; i++){

			ParseObject pfObject = new ParseObject("MESSAGE_SYSTEM");
			pfObject.put("fromObjectID", ParseManager.getParseObjectID());
			pfObject.put("toObjectID", this.sToObjectIDs[i]);
			// The stored sender joins group and sender with a colon, so group "GroupA" and sender
			// "PlayerB" become "GroupA:PlayerB".
			pfObject.put("senderName", this.sGroupName+':'+this.sSenderName);
			pfObject.put("receiverName", sToReceiverNames[i]);
			pfObject.put("message",this.sMessage);
			pfObject.put("status", "pending");
			pfObject.put("isGroupMessage", true);
			pfObject.put("isSendByAdmin", true);
			pfObject.put("fromInstallationID", this.sfromInstallationID);
			pfObject.put("toInstallationID", this.sToInstallationIDs[i]);
			pfObject.put("fromGroupID", sGroupId);
			pfObjects.add(pfObject);
		}
		ParseManager.mGLSurfaceView.queueEvent(
			new GroupMessageSaveRunnable(
				pfObjects,
				sToInstallationIDs,
				sSenderName,
				sMessage
			)
		);
		
	}
	
}
