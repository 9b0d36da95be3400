/*
 * Saves a list of group message objects in the background; it does not use the installation ids,
 * sender name or message itself but passes them on for the push that follows.
 */
package com.elmerio.social;

import com.parse.ParseObject;

import java.util.LinkedList;

class GroupMessageSaveRunnable implements Runnable{
	
	private final LinkedList pfObjects;
	private final String[] sToInstallationIDs;
	private final String sSenderName;
	private final String sMessage;
	
	GroupMessageSaveRunnable(
		LinkedList pfObjects,
		String[] sToInstallationIDs,
		String sSenderName,
		String sMessage
	){
		this.pfObjects = pfObjects;
		this.sToInstallationIDs = sToInstallationIDs;
		this.sSenderName = sSenderName;
		this.sMessage = sMessage;
	}
	
	public void run() {
		
		// GroupMessageSaveCallback pushes the message only if this save succeeds.
		ParseObject.saveAllInBackground (
			pfObjects , new 
			GroupMessageSaveCallback(
				sToInstallationIDs , 
				sSenderName , 
				sMessage
			)
		);
	}
}
