/*
 * After group message objects are saved, passes code 63 with an empty payload to ParseManager,
 * then queues a GroupMessagePushTask with the installation ids, sender name and message through
 * ParseManager.mGLSurfaceView.
 */
package com.elmerio.social;

import android.util.Log;

import com.parse.ParseException;
import com.parse.SaveCallback;

class GroupMessageSaveCallback implements SaveCallback {
	
	private final String[] sToInstallationIDs;
	private final String sSenderName;
	private final String sMessage;
	
	GroupMessageSaveCallback(
		String[] sToInstallationIDs,
		String sSenderName,
		String sMessage
	){
		this.sToInstallationIDs = sToInstallationIDs;
		this.sSenderName = sSenderName;
		this.sMessage = sMessage;
	}
	
	@Override
	public void done(ParseException arg0) {
		// Messages that were not stored are neither reported delivered nor pushed.
		if(arg0 != null){
			ParseManager.SOUT(arg0.toString());
			return;
		}
		ParseManager.registerMessageSystemcallBack(63 , "");
		Log.d("MESSAGE_SYSTEM","MESSAGE_DELIVERED_TO_ALL");
		// The push is queued only after a successful save.
		ParseManager.mGLSurfaceView.queueEvent(
			new GroupMessagePushTask (sToInstallationIDs , sSenderName , sMessage)		
		);
	}
}
