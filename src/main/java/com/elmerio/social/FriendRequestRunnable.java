/*
 * Sends a request of the caller's type to the user whose USER_DATA row has the given phone number.
 * run looks up at most one matching row, builds a JSON summary of that recipient and saves a
 * SocialCenter row linking sender and recipient. After a successful save it queues a push
 * notification when the recipient has a usable installation id, then reports code 19 with the
 * recipient's id and the JSON. No match gives code 17, and a failed lookup or save gives 18. Every
 * result reaches ParseManager on the GL thread through queueEvent.
 */
package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendRequestRunnable implements Runnable {
    /**
     * Recipient's phone number, matched against USER_PHONE_NUMBER.
     */
    private final String sToObjectID;
    /**
     * Stored as ComponentType on the SocialCenter row; the push text is the same for every type.
     */
    private final int requestType;

    FriendRequestRunnable(final String sToObjectID, final int requestType) {
        this.sToObjectID = sToObjectID;
        this.requestType = requestType;
    }
    
    @Override
    public void run() {
        ParseManager.SOUT("[registerSocialComponentOnServer] sLCToObjectID: " + this.sToObjectID);
        final ParseQuery<ParseObject> query = ParseQuery.getQuery("USER_DATA");
        // The match is exact, so the number must be passed in the same format it is stored in.
        query.whereEqualTo("USER_PHONE_NUMBER", sToObjectID);
        // With a limit of 1 the loop below runs at most once, so a call produces at most one
        // SocialCenter row and one reported result.
        query.setLimit(1);
        query.findInBackground(new FindCallback<ParseObject>() {
            
            @Override
            public void done(final List<ParseObject> objects, final ParseException exc) {
                if (exc == null && objects != null) {
                    ParseManager.SOUT("[registerSocialComponentOnServer] Successfully retrieved Objects:" + objects.size());
                    // An empty result is reported as code 17 and stops here, with no SocialCenter
                    // row saved.
                    if(objects.size() == 0) {
                        ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                ParseManager.registerSocialComponentCallback(17, "", "", "");
                            }
                        });
                        return;
                    }
                    
                    // Declared outside the loop so the JSON built for the current row can be
                    // captured by the callbacks below; each pass makes a new object.
                    JSONObject rootObject = null;
                    for (final ParseObject object : objects) {
                        try {
                            rootObject = new JSONObject();
                            final JSONArray innerArray = new JSONArray();
                            final JSONObject innerObj = new JSONObject();
                            innerObj.put("OBJECT_ID", object.getObjectId());
                            final Object userName = object.get("USER_NAME");
                            // Each missing column becomes the string -1 and each present value is
                            // stringified, so every field in the payload is text.
                            innerObj.put("USER_NAME", (userName != null) ? userName.toString() : "-1");
                            final Object dailyScore = object.get("DAILY_SCORE");
                            innerObj.put("DAILY_SCORE", (dailyScore != null) ? dailyScore.toString() : "-1");
                            final Object monthlyScore = object.get("MONTHLY_SCORE");
                            innerObj.put("MONTHLY_SCORE", (monthlyScore != null) ? monthlyScore.toString() : "-1");
                            final Object phoneNumber = object.get("USER_PHONE_NUMBER");
                            innerObj.put("USER_PHONE_NUMBER", (phoneNumber != null) ? phoneNumber.toString() : "-1");
                            final Object dailyRank = object.get("DAILY_RANK");
                            innerObj.put("DAILY_RANK", (dailyRank != null) ? dailyRank.toString() : "-1");
                            final Object monthlyRank = object.get("MONTHLY_RANK");
                            innerObj.put("MONTHLY_RANK", (monthlyRank != null) ? monthlyRank.toString() : "-1");
                            final Object installationId = object.get("INSTALLATION_ID");
                            innerObj.put("INSTALLATION_ID", (installationId != null) ? installationId.toString() : "-1");
                            final Object deviceId = object.get("UNIQ_DEVICE_ID");
                            innerObj.put("UNIQ_DEVICE_ID", (deviceId != null) ? deviceId.toString() : "-1");
                            innerArray.put(innerObj);
                            rootObject.put("InvitationByIDSentData", innerArray);
                            ParseManager.SOUT("[registerSocialComponentOnServer] User Object String: " + rootObject.toString());
                        }catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        
                        // The installation id is read again as a String for the push check made
                        // after the save.
                        final String sInstallationID = (String)object.get("INSTALLATION_ID");
                        // The SocialCenter row links sender to recipient by object id, with
                        // ComponentValue starting at -1.
                        final ParseObject pfObject = new ParseObject("SocialCenter");
                        pfObject.put("toObjectID", object.getObjectId());
                        pfObject.put("fromObjectID", ParseManager.m_nsstrParseObjectID);
                        pfObject.put("ComponentType", requestType);
                        pfObject.put("ComponentValue", -1);
                        // A null sender name is stored as "na"; the push message below says
                        // "Someone".
                        if (ParseManager.m_sUserSocialName != null) {
                            pfObject.put("SendersName", ParseManager.m_sUserSocialName);
                        }
                        else {
                            pfObject.put("SendersName","na");
                        }
                        
                        // Copied into a final local so the anonymous callbacks can capture it; if
                        // JSON building failed it holds only the fields added before the error.
                        final JSONObject _rootObject = rootObject;
                        // The save is started from the GL thread, and each result below is queued
                        // back onto it.
                        ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                pfObject.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(final ParseException exc) {
                                        ParseManager.SOUT("[registerSocialComponentOnServer] saveInBackground: " + exc);
                                        ParseManager.SOUT("[registerSocialComponentOnServer] sInstallationID: " + sInstallationID);
                                        ParseManager.SOUT("[registerSocialComponentOnServer] m_sUserSocialName: " + ParseManager.m_sUserSocialName);
                                        if (exc == null) {
                                            // A push goes out only for an installation id that is
                                            // not null, not the empty or -1 literal and at least 9
                                            // characters long; otherwise the request is still
                                            // saved and reported, just without a push.
                                            if (sInstallationID != null && (sInstallationID != "") && (sInstallationID != "-1") && (sInstallationID.length() >= 9)) {
                                                final String nssName = ParseManager.m_sUserSocialName != null ? ParseManager.m_sUserSocialName : "Someone";
                                                final String nssMessage = nssName + " would like to become your friend!";
                                                ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                                                    public void run() {
                                                        ParseManager.sendPushNotificationViaParse(sInstallationID, nssMessage);
                                                    }
                                                });
                                            }
                                            ParseManager.SOUT("[registerSocialComponentOnServer] Object Registered: " + pfObject.getObjectId());
                                            // Success is reported as code 19 with the recipient's
                                            // object id and the JSON payload; a failed save as 18.
                                            ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ParseManager.registerSocialComponentCallback(19, object.getObjectId(), "", _rootObject.toString());
                                                }
                                            });
                                        } else {
                                        	ParseManager.SOUT("[registerSocialComponentOnServer] Error: " + exc.toString());
                                        	ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                                        		public void run() {
                                        			ParseManager.registerSocialComponentCallback(18, "", "", "");
                                        		}
                                        	});
                                        }
                                    }
                                });
                            }
                        });
                    }
                }else {
                    // A lookup error or a null list is reported as code 18, the same code as a
                    // failed save.
                    ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            ParseManager.registerSocialComponentCallback(18, "", "", "");
                        }
                    });
                    ParseManager.SOUT("[registerSocialComponentOnServer] Error:" + exc.getMessage());
                }
            }
        });
	}
}
