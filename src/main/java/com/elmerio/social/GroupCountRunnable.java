/*
 * Checks whether a group still has room and, if so, adds one to its member count before reporting
 * back. It finds the GROUPS row for groupID, compares NUM_OF_USER with ParseManager.max_User,
 * saves an increment, and ends by calling ISreadytojoinGroup on the GL thread: status 0 after a
 * successful save, 1 when the group is full, 2 when the lookup or the save fails.
 */
package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.List;

class GroupCountRunnable implements Runnable{
			private final String groupID;
				GroupCountRunnable(String groupID) {
                this.groupID = groupID;
        }
			  
			public void run() {
				ParseQuery<ParseObject> query = ParseQuery.getQuery("GROUPS");
				query.whereContains("objectId", groupID);
           		query.findInBackground(new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> list, ParseException e) {
				ParseManager.SOUT("[CheckForGroupCount] STarts");
				// A failed query and a query that matches nothing both end in status 2.
				if (e == null && !list.isEmpty()) {
					ParseManager.SOUT("[CheckForGroupCount] "+list.size());
					for (ParseObject pfObjects : list) {
						ParseManager.SOUT("[CheckForGroupCount] aaya ");
						final String gName = pfObjects.getString("GROUP_NAME");
						final Number mnumUser = pfObjects.getNumber("NUM_OF_USER");
						// The cast expects NUM_OF_USER as an Integer. Example: with max_User at
						// 10, a count of 9 passes and is saved as 10, while a count of 10 gives
						// status 1.
						final int UserCount = (int)mnumUser; 
						// A group already holding max_User members is full.
						if (UserCount<ParseManager.max_User) {
								ParseManager.SOUT("[CheckForGroupCount] aaya andar ");
								// The increment goes to a bare reference for groupID, not to the
								// fetched row, so Parse sends it as a server-side increment rather
								// than overwriting the count.
								final ParseObject pfObject = ParseObject.createWithoutData ("GROUPS",groupID);
								pfObject.increment("NUM_OF_USER", 1);
								// the save is started from the GL thread, its results go back there too
								ParseManager.mGLSurfaceView.queueEvent(new Runnable() {

			public void run() {
					 pfObject.saveInBackground(new SaveCallback() {

				@Override
				public void done(ParseException e) {
					if (e == null) {
						ParseManager.SOUT("[CheckForGroupCount] bahut andar " );
						ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
			public void run() {
						 ParseManager.ISreadytojoinGroup(0,groupID,gName);
				}
			});	
					}else{
						ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
			public void run() {
					ParseManager.ISreadytojoinGroup(2,groupID,"");

				}
			});
					}
				}
			});	
				}
			});
					     	}else{
					     		ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
			public void run() {
						ParseManager.ISreadytojoinGroup(1,groupID,gName);
				}
			});
					     	}
					 }	
				}else{
					ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
			public void run() {
					ParseManager.ISreadytojoinGroup(2,groupID,"");

				}
			});

				}
			} 
		});

			}
		}
