/*
 * For each group record a query returns, reads the member ids, names and installation ids, turns
 * each bracketed list into an array, and passes them with the group name, sender and message to
 * ParseManager.sendGroupMessage. A failed query or a null list sends nothing.
 */
package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class GroupMembersFindCallback implements FindCallback<ParseObject> {
	
	private final String groupId;
	private final String senderName;
	private final String message;
	
	GroupMembersFindCallback(
		String groupId,
		String senderName,
		String message
	){
		this.groupId = groupId;
		this.senderName = senderName;
		this.message = message;
	}
	
	@Override
    public void done(List<ParseObject> pfObjects , ParseException e) {
		// Because one try wraps the whole loop, an exception in any record, such as a missing
		// field, is printed and skips every later record.
		try{
			
			if(e == null && pfObjects != null){

			 	for(ParseObject pfObject : pfObjects){
			 		String groupUserIds = pfObject.getString("USER_Ids").toString();
			 		String groupName = pfObject.getString("GROUP_NAME").toString();
			 		// The members' names, in the order of their ids.
			 		String groupUserNames = pfObject.getString("USER_Names").toString();
			 		
			 		String groupUserInstallationIds = pfObject.getString("User_InstallationIds").toString();
			 		
			 		// Removes every square bracket and splits on commas, so "[a,b]" becomes
			 		// {"a","b"}; spaces are kept, so "[a, b]" gives {"a"," b"}.
			 		String[] groupUserIdArray = groupUserIds.replaceAll("\\[", "").replaceAll("\\]", "").split(",");
			 		String[] groupUserNameArray = groupUserNames.replaceAll("\\[", "").replaceAll("\\]", "").split(",");
			 		String[] groupUserInstallationIdArray = groupUserInstallationIds.replaceAll("\\[", "").replaceAll("\\]", "").split(",");
			 		
			 		ParseManager.sendGroupMessage(groupId, groupName, senderName, groupUserIdArray, groupUserInstallationIdArray, groupUserNameArray, message, "");
			 	}

			}
		}catch(Exception err){
			err.printStackTrace();
		}
    }
}
