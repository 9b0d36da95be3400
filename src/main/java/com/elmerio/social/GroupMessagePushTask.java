/*
 * Sends one push to the given installation IDs by handing the stored sender name and message to
 * sendPushNotificationViaParseCloud, with false and -1 as its fixed last two arguments.
 */
package com.elmerio.social;

import android.util.Log;

class GroupMessagePushTask implements Runnable {
		private final String[] sToInstallationIDs;
		private final String sSenderName;
		private final String sMessage;
		
		GroupMessagePushTask(String[] sToInstallationIDs, String sSenderName, String sMessage) {
			this.sToInstallationIDs = sToInstallationIDs;
			this.sSenderName = sSenderName;
			this.sMessage = sMessage;
		}

		@Override
		public void run() {
			Log.d("PushNotification", "sendPushNotificationViaParse");
			ParseManager.sendPushNotificationViaParseCloud(this.sToInstallationIDs, this.sSenderName,this.sMessage,false,-1);
		}
		
	}
