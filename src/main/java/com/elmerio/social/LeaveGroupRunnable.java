/*
 * Saves the given ParseObject in the background and, whatever the outcome, hands the result to the
 * GL thread: success calls ParseManager.RemovefromMyList(uGroupInfo, objectID), and failure calls
 * registerLatestGroupInfo("", 2).
 */
package com.elmerio.social;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

class LeaveGroupRunnable implements Runnable {
					private final ParseObject pfObject;
					private final String uGroupInfo;
					private final String objectID;

						LeaveGroupRunnable (ParseObject pfObject, String uGroupInfo, String objectID){
                this.pfObject = pfObject;
                this.uGroupInfo = uGroupInfo;
                this.objectID = objectID;
        }
        public void run(){
        				pfObject.saveInBackground(new SaveCallback() {
				@Override
				public void done(final ParseException e) {
					ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
		 public void run() {
				
			    if (e == null) {
			      	ParseManager.RemovefromMyList(uGroupInfo, objectID);
					}else{
			    		ParseManager.registerLatestGroupInfo("",2);
					}

			}
		});
				}
			});   

		    }
			}
