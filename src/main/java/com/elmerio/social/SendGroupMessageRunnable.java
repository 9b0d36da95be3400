/*
 * Looks up the GROUPS row whose objectId equals groupId. The query runs in the background, and its
 * result goes to a GroupMembersFindCallback built with the group id, sender name and message.
 */
package com.elmerio.social;

import android.util.Log;

import com.parse.ParseObject;
import com.parse.ParseQuery;

class SendGroupMessageRunnable implements Runnable {
	
	private final String groupId;
	private final String senderName;
	private final String message;
	
	SendGroupMessageRunnable(String groupId, String senderName, String message){
		this.groupId = groupId;
		this.senderName = senderName;
		this.message = message;
	}

    public void run() {
		Log.d("fetchGroupMembers", "groupId:"+groupId);

		ParseQuery<ParseObject> query = ParseQuery.getQuery("GROUPS");
		query.whereEqualTo("objectId", groupId);

		query.findInBackground(new GroupMembersFindCallback(groupId, senderName, message) );

    }

}
