/*
 * Saves the given ParseObject in the background and refreshes group state from the save callback:
 * on success it starts ParseManager.fetchlatestGroupInfo("") directly on the callback thread, and
 * on failure it queues registerLatestGroupInfo("", 2) onto the GL thread.
 */
package com.elmerio.social;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

class JoinGroupRunnable implements Runnable {
			private final ParseObject pfObject;
			/**
			 * uGroupInfo only appears in the log message written by the callback.
			 */
			private final String uGroupInfo;

			  JoinGroupRunnable(ParseObject pfObject, String uGroupInfo) {
                this.pfObject = pfObject;
                this.uGroupInfo = uGroupInfo;
        }

			public void run() {
					pfObject.saveInBackground(new SaveCallback() {

				@Override
				public void done(ParseException e) {
					ParseManager.SOUT("[JoinGroup] Successfully===" + uGroupInfo.toString());  
					if (e == null) {
						ParseManager.fetchlatestGroupInfo("");	
					}else{
						ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
		 public void run() {
					ParseManager.registerLatestGroupInfo("",2);
			}
		});
					}
				}
			});
				}
			}
