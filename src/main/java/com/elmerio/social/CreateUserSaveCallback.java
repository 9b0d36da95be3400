/*
 * Handles the result of saving a new USER_DATA row. On success it stores the new object id in
 * ParseManager, queues two tasks on the GL thread and persists the id in shared preferences. The
 * first task passes the id to GetObjectIDParse. The second writes a lowercase copy of the id back
 * to the same row and then reports code 0. On failure it queues code 1 to
 * registerSocialComponentCallback and logs the cause.
 */
package com.elmerio.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

class CreateUserSaveCallback implements SaveCallback {
    private final ParseObject pfObject;
    CreateUserSaveCallback(final ParseObject object){
        pfObject = object;
    }
    public void done(ParseException e) {
        if (e == null) {
            ParseManager.SOUT("[createNewParseUser] saveInBackground Success. Object ID: " + pfObject.getObjectId());
            // The id goes into a static before the queued tasks run, and both tasks read it from
            // there, so they rely on it not changing in between.
            ParseManager.m_nsstrParseObjectID = pfObject.getObjectId();
            ParseManager.mGLSurfaceView.queueEvent(new Runnable(){
                public void run() {
                    ParseManager.GetObjectIDParse(ParseManager.m_nsstrParseObjectID);
                }
            });
            //Create a parse row in the USER_DATA class
            ParseManager.mGLSurfaceView.queueEvent(new Runnable(){
                public void run() {
                    // createWithoutData makes a reference to the existing row by id, so the save
                    // below updates that row instead of inserting a new one.
                    final ParseObject pfObject = ParseObject.createWithoutData("USER_DATA", ParseManager.m_nsstrParseObjectID);
                    //set lowercase Object ID for case insensitive lookups
                    pfObject.put("CASE_INSENSITIVE_OBJECT_ID", ParseManager.m_nsstrParseObjectID.toLowerCase());
                    // Save in background
                    pfObject.saveInBackground(new SaveCallback() {
                        // Code 0 is reported whether or not this second save fails, since e is not
                        // checked here.
                        public void done(ParseException e) {
                            ParseManager.mGLSurfaceView.queueEvent(new Runnable(){
                                public void run() {
                                    ParseManager.registerSocialComponentCallback(0, "", "", "");
                                }
                            });
                        }
                    });
                }
            });

            // The id is kept in the PlayContestUDF preferences under AppleDeviceObjectIDParse;
            // commit writes synchronously on the calling thread.
            SharedPreferences settings = ParseManager.context.getSharedPreferences("PlayContestUDF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("AppleDeviceObjectIDParse", pfObject.getObjectId());
            editor.commit();

        } else {

            ParseManager.mGLSurfaceView.queueEvent(new Runnable(){
                public void run() {
                    ParseManager.registerSocialComponentCallback(1, "", "", "");
                }
            });
            // getCause may return null, in which case the log shows null.
            ParseManager.SOUT("[createNewParseUser] saveInBackground Failed. Cause: " + e.getCause());
        }

    }
}
