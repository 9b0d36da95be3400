package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up the target user by lowercased object ID and files a SocialCenter request to each match
 * on the GL thread.
 */
class WhatsAppInvitationRunnable implements Runnable {
    private final String sToObjectID;
    private final int requestType;
    /**
     * s is the target's object ID in any case; i becomes the request's ComponentType.
     */
    WhatsAppInvitationRunnable(String s, int i){
        sToObjectID = s;
        requestType = i;
    }
    public void run() {
        // USER_DATA rows store a lowercased copy of their object ID, so lowercasing here lets IDs
        // typed in any case match.
        String sLCToObjectID = sToObjectID.toLowerCase();

        ParseManager.SOUT("[registerWhatsAppInvitationOnServer] sLCToObjectID: " + sLCToObjectID);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("USER_DATA");
        // Matches the stored lowercase copy, so "AbC12" finds the row whose
        // CASE_INSENSITIVE_OBJECT_ID is "abc12".
        query.whereEqualTo("CASE_INSENSITIVE_OBJECT_ID", sLCToObjectID);
        // At most one user row is fetched, so the loop below runs once or not at all.
        query.setLimit(1);
        // Results and failures reach the GL side only through mGLSurfaceView.queueEvent.
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> scoreList, ParseException e) {
                // A null list with no exception goes to the error branch, which then reads
                // e.getMessage() on a null e.
                if (e == null && scoreList != null) {
                    ParseManager.SOUT("[registerWhatsAppInvitationOnServer] Successfully retrieved Objects:" + scoreList.size());
                    if (scoreList.size() == 0) {
                        // No user has this ID; the follow-up runs on the GL thread through
                        // WhatsAppInvitationFailedRunnable.
                        ParseManager.mGLSurfaceView.queueEvent(new WhatsAppInvitationFailedRunnable());
                    }
                    else {
                        JSONObject rootObject = null;
                        for (ParseObject score : scoreList) {
                            try {
                                // Rebuilt for each row, so only the last row's JSON would survive;
                                // with a limit of one that is the only row.
                                rootObject = new JSONObject();
                                JSONArray innerArray = new JSONArray();
                                JSONObject innerObj = new JSONObject();
                                innerObj.put("OBJECT_ID", score.getObjectId());
                                Object obj;
                                obj = score.get("USER_NAME");
                                // Missing columns become the string "-1", so every value in this
                                // JSON is a string, scores and ranks included.
                                innerObj.put("USER_NAME", (obj == null) ? "-1" : obj.toString());
                                obj = score.get("DAILY_SCORE");
                                innerObj.put("DAILY_SCORE", (obj == null) ? "-1" : obj.toString());
                                obj = score.get("MONTHLY_SCORE");
                                innerObj.put("MONTHLY_SCORE", (obj == null) ? "-1" : obj.toString());
                                obj = score.get("USER_PHONE_NUMBER");
                                innerObj.put("USER_PHONE_NUMBER", (obj == null) ? "-1" : obj.toString());
                                obj = score.get("DAILY_RANK");
                                innerObj.put("DAILY_RANK", (obj == null) ? "-1" : obj.toString());
                                obj = score.get("MONTHLY_RANK");
                                innerObj.put("MONTHLY_RANK", (obj == null) ? "-1" : obj.toString());
                                obj = score.get("INSTALLATION_ID");
                                innerObj.put("INSTALLATION_ID", (obj == null) ? "-1" : obj.toString());

                                innerArray.put(innerObj);
                                rootObject.put("InvitationByIDSentData", innerArray);

                                // The logged payload includes the phone number.
                                ParseManager.SOUT("[registerWhatsAppInvitationOnServer] User Object String: " + rootObject.toString());

                            }
                            catch (JSONException j) {
                                // A JSONException leaves rootObject partly filled, and the request
                                // below is still built and queued.
                                j.printStackTrace();
                            }
                            // This cast throws if INSTALLATION_ID holds a non-string value; the
                            // JSON above used toString() instead.
                            final String sInstallationID = (String) score.get("INSTALLATION_ID");
                            // Created here but saved only when the GL thread runs
                            // WhatsAppInvitationSaveRunnable.
                            final ParseObject pfObject = new ParseObject("SocialCenter");
                            // The row's real object ID is sent, not the lowercased lookup key.
                            pfObject.put("toObjectID", score.getObjectId());
                            // The sender is whatever ID ParseManager holds when this callback
                            // runs.
                            pfObject.put("fromObjectID", ParseManager.m_nsstrParseObjectID);
                            pfObject.put("ComponentType", requestType);
                            // ComponentValue is always -1 for requests made here.
                            pfObject.put("ComponentValue", -1);
                            // A null social name is sent as "na".
                            if (ParseManager.m_sUserSocialName != null)
                                pfObject.put("SendersName", ParseManager.m_sUserSocialName);
                            else
                                pfObject.put("SendersName", "na");

                            // Captured in a final local so the handed-off job keeps this
                            // iteration's JSON.
                            final JSONObject _rootObject = rootObject;
                            // This callback only prepares the object; saving starts from the GL
                            // thread.
                            ParseManager.mGLSurfaceView.queueEvent(new WhatsAppInvitationSaveRunnable(pfObject, sInstallationID,
                                    score, _rootObject));

                        }
                    }
                }
                else {
                    // Code 55 reports a failed lookup to the GL side.
                    ParseManager.mGLSurfaceView.queueEvent(new Runnable(){
                        public void run() {
                            // Same code 55 as WhatsAppInvitationFailedRunnable, so the GL side
                            // cannot tell a query error from a missing user.
                            ParseManager.registerSocialComponentCallback(55, "", "", "");
                        }
                    });
                    ParseManager.SOUT("[registerSocialComponentOnServer] Error:" + e.getMessage());
                }
            }
        });
    }
}
