/*
 * Fetches the receiver's USER_DATA row and works out two things from it: whether the sender is
 * blocked, and which installation gets pushes. It stores both in shared ParseManager fields, then
 * queues follow-up work on ParseManager.mGLSurfaceView. A requestType other than -1 or 999 queues
 * only SendMessagePushTask; -1 and 999 queue SendMessageSaveTask. A lookup error or a null list
 * ends the callback silently, and an empty list queues nothing.
 */
package com.elmerio.social;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;
import java.util.List;

class SendMessageTask implements Runnable{

		final private String sToObjectID;
		final private String sFromObjectID;
		final private String sSenderName;
		final private String sMessage;
		final private String sReceiverName;
		final private String sSenderInstalltionID;
		final private int requestType;
		SendMessageTask(String sToObjectID, String sFromObjectID,int requestType,String sSenderName,String sMessage, String sReceiverName,String sSenderInstalltionID){
			this.sToObjectID = sToObjectID;
			this.sFromObjectID = sFromObjectID;
			this.requestType = requestType;
			this.sSenderName = sSenderName;
			this.sMessage = sMessage;
			this.sReceiverName = sReceiverName;
			this.sSenderInstalltionID = sSenderInstalltionID;
		}
		
		@Override
		public void run() {
			// A one-element array lets the anonymous callback fill in the receiver installation id
			// after run has returned, and the same array object is then passed to the queued task.
			final String[] sReceiverInstalltionIDs = new String[1];
			ParseQuery<ParseObject> query = ParseQuery.getQuery("USER_DATA");
			query.whereEqualTo("objectId", this.sToObjectID);
			// The query matches on objectId with a limit of 1, so the loop below runs at most
			// once.
			query.setLimit(1);
			query.findInBackground(new FindCallback<ParseObject>() {
				@Override
				public void done(List<ParseObject> objects, ParseException arg1) {
					Log.d("PushNotification", "done");
					if (arg1 == null) {
						Log.d("PushNotification", "arg1 == null");
						if (objects != null) {
							try {
								Log.d("PushNotification", "objects != null");
								for (ParseObject pfObject : objects) {
									// The receiver's block list decides whether the sender is blocked
									Object obj = pfObject.get("BLOCKED_USERS");
									// A missing field or an empty string counts as not blocked.
									// Otherwise the sender is blocked only if sFromObjectID equals
									// one of the split entries exactly: for example, "[u1, u2]"
									// blocks "u2" but not "u3".
									if (obj != null) {
										Log.d("PushNotification", "BLOCKED_USERS:" + obj.toString());
										if (obj.toString().equals("")) {
											ParseManager.imNotBlocked = true;
										} else {
											// The stored list prints like "[a,b]" or "[a, b]";
											// stripping brackets and splitting on commas and the
											// spaces beside them gives "a" and "b".
											String[] blockUsersArray = obj.toString().replaceAll("\\[", "").replaceAll("\\]", "").split("\\s*,\\s*");
											if (!Arrays.asList(blockUsersArray).contains(sFromObjectID)) {
												ParseManager.imNotBlocked = true;
											} else {
												ParseManager.imNotBlocked = false;
											}
										}
									} else {
										ParseManager.imNotBlocked = true;
									}
									Object objInstallId = pfObject.get("INSTALLATION_ID");
									if (objInstallId != null) {
										ParseManager.sToInstalltionID = objInstallId.toString();
									} else {
										// A missing INSTALLATION_ID becomes an empty string, which
										// is still passed on as the receiver id.
										ParseManager.sToInstalltionID = "";
									}
									sReceiverInstalltionIDs[0] = ParseManager.sToInstalltionID;
									Log.d("PushNotification", "INSTALLATION_ID2a:" + ParseManager.sToInstalltionID);
									Log.d("PushNotification", "INSTALLATION_ID2b:" + sReceiverInstalltionIDs[0]);
									Log.d("PushNotification", "INSTALLATION_ID3:" + ParseManager.sToInstalltionID);
									// For example, requestType 5 queues only the push task and the
									// return skips the save task, while -1 or 999 falls through to
									// queue the save task.
									if (requestType != -1 && requestType != 999) {
										ParseManager.mGLSurfaceView.queueEvent(new SendMessagePushTask(sReceiverInstalltionIDs, sSenderName, sMessage, sToObjectID, requestType));
										return;
									}
									ParseManager.mGLSurfaceView.queueEvent(new SendMessageSaveTask(sFromObjectID, sToObjectID, sSenderName, sReceiverName, sMessage, sSenderInstalltionID, sReceiverInstalltionIDs, requestType));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
		}
}
