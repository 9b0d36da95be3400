/*
 * Sets the shared ParseManager.imNotBlocked and sToInstalltionID from the receiver's row, then
 * runs two steps queued one inside the other on ParseManager.mGLSurfaceView. The first step builds
 * the MESSAGE_SYSTEM object, storing requestType as giftType, and pins it when local storage is
 * enabled. The second step saves the object to the server, and only a successful save leads to
 * registerMessageSystemcallBack(60) and the push. Unlike SendMessageTask, every requestType,
 * including -1 and 999, takes this same path.
 */
package com.elmerio.social;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.elmerio.PlayContest.PlayContest;

import java.util.Arrays;
import java.util.List;

/**
 * Same lookup as SendMessageTask, then stores a MESSAGE_SYSTEM row and sends a push once the
 * save completes.
 */
class SendMessageToUserRunnable implements Runnable{
		final private String sToObjectID;
		final private String sFromObjectID;
		final private String sSenderName;
		final private String sMessage;
		final private String sReceiverName;
		final private String sSenderInstalltionID;
		final private int requestType;
		SendMessageToUserRunnable(String sToObjectID, String sFromObjectID,String sSenderName,String sReceiverName,String sMessage,int requestType,String sSenderInstalltionID){
			this.sToObjectID = sToObjectID;
			this.sFromObjectID = sFromObjectID;
			this.sSenderName = sSenderName;
			this.sReceiverName = sReceiverName;
			this.sMessage = sMessage;
			this.requestType = requestType;
			this.sSenderInstalltionID = sSenderInstalltionID;
		}
		
		@Override
		public void run() {
			// The callback fills this array, and the queued code later reads it both for the
			// stored toInstallationID and for the push target.
			final String[] sReceiverInstalltionIDs = new String[1];
			ParseQuery<ParseObject> query = ParseQuery.getQuery("USER_DATA");
			query.whereEqualTo("objectId", this.sToObjectID);
			query.setLimit(1);
			query.findInBackground(new FindCallback<ParseObject>() {
				@Override
				public void done(List<ParseObject> objects, ParseException arg1) {
					try{
						// A lookup error or a null list makes the callback do nothing, so no
						// message is stored, reported or pushed.
						if (arg1 == null && objects != null) {
							for (ParseObject pfObject : objects) {
								// The receiver's block list decides whether the sender is blocked
								Object obj = pfObject.get("BLOCKED_USERS");
								// The block rule matches SendMessageTask: with "[u1, u2]" stored,
								// sender "u2" sets imNotBlocked to false, and any other sender
								// sets it to true.
								if(obj != null){
									Log.d("PushNotification", "BLOCKED_USERS:"+obj.toString());
									if(obj.toString().equals("")){
										ParseManager.imNotBlocked = true;
									}else{

										// Bracket stripping and comma splitting work as in
										// SendMessageTask.
										String[] blockUsersArray = obj.toString().replaceAll("\\[", "").replaceAll("\\]","").split("\\s*,\\s*");
										if(!Arrays.asList(blockUsersArray).contains(sFromObjectID)){
											ParseManager.imNotBlocked = true;
										}else{
											ParseManager.imNotBlocked = false;
										}
									}
								}else{
									ParseManager.imNotBlocked = true;
								}
								
								Object objInstallId = pfObject.get("INSTALLATION_ID");
								if(objInstallId != null){
									ParseManager.sToInstalltionID = objInstallId.toString();
								}else{
									// A missing INSTALLATION_ID is stored as an empty string
									// rather than left unset.
									ParseManager.sToInstalltionID = "";
								}
								
								sReceiverInstalltionIDs[0] = ParseManager.sToInstalltionID;
								
								ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
									@Override
									public void run() {
										final ParseObject pfObject = new ParseObject("MESSAGE_SYSTEM");
										pfObject.put("fromObjectID", sFromObjectID);
										pfObject.put("toObjectID", sToObjectID);
										pfObject.put("senderName", sSenderName);
										pfObject.put("receiverName", sReceiverName);
										pfObject.put("message", sMessage);
										pfObject.put("giftType", requestType);
										pfObject.put("status", "pending");
										pfObject.put("isGroupMessage", false);
										pfObject.put("isSendByAdmin", false);
										pfObject.put("fromInstallationID", sSenderInstalltionID);
										// This log prints the shared field, while the next line
										// stores the array value captured by this lookup.
										Log.d("PushNotification", "INSTALLATION_ID4:" + ParseManager.sToInstalltionID);
										pfObject.put("toInstallationID", sReceiverInstalltionIDs[0]);
								        pfObject.put("fromGroupID", "");
								        // The pin result is only logged, and the server save below
								        // is queued whether or not the pin succeeds.
								        if(PlayContest.ENABLE_PARSE_LOCAL_DATABASE){
								        	pfObject.pinInBackground(new SaveCallback() {
												@Override
												public void done(ParseException e) {
													if(e == null){
														ParseManager.SOUT("DATA SAVED SUCCESSFULLY");
													}else{
														ParseManager.SOUT("DATA SAVING FAILED");
													}
												}
								        	});
								        }
										// The save is queued as a separate event, so it starts
										// only after the object has been fully built and the
										// optional pin started.
										ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
											@Override
											public void run() {
												pfObject.saveInBackground(new SaveCallback() {
											   		@Override
											        public void done(ParseException e) {
											        	// A message that was not stored is neither
											        	// reported delivered nor pushed.
											        	if(e != null){
											        		ParseManager.SOUT(e.toString());
											        		return;
											        	}
											        	ParseManager.registerMessageSystemcallBack(60,"");
											            Log.d("MESSAGE_SYSTEM", "MESSAGE_DELIVERED");
											            // The flags are read when the save completes, not
											            // when the lookup finished. A push is sent in both
											            // branches, and the flags only change the alert
											            // argument.
											            if(ParseManager.imNotBlocked && ParseManager.userWantsNotification){
											                Log.d("PushNotification", "sendPushNotificationViaParse");
											        		ParseManager.sendPushNotificationViaParseCloud(sReceiverInstalltionIDs, sSenderName,sMessage,
											        				ParseManager.isNotificationAlertEnable(sToObjectID),requestType);
											            }else{
											                Log.d("PushNotification", "sendPushNotificationViaParse Failed either sender is Blocked or receiver off notifications");
											                ParseManager.sendPushNotificationViaParseCloud(sReceiverInstalltionIDs, sSenderName,sMessage,false,requestType);
											            }
											        }
												});
											}
										});
									}
								});
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}
}
