package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

    /**
     * Builds one JSON list from the fetched USER_DATA rows and posts it to the GL thread as code
     * 24, then code 26.
     */
    class UserDetailsFindCallback implements FindCallback<ParseObject> {
        public void done(List<ParseObject> list, ParseException e) {
            // An error or a null list logs "Failed" and posts nothing; an empty list returns
            // silently and also posts nothing.
            if (e == null && list != null) {
                ParseManager.SOUT("[fetchUserDetailsFromParse] Successfully retrieved Objects. " + list.size());
                if (list.size() != 0) {
                    try {
                        final JSONObject rootJSON = new JSONObject();
                        JSONArray rootArray = new JSONArray();
                        // One JSON object per row, in result order, under
                        // SocialCenterUpdatedUserList.
                        for (ParseObject pfObject : list) {
                            String value;
                            ParseManager.SOUT("[fetchUserDetailsFromParse] SC Object ID: " + pfObject.getObjectId());
                            JSONObject user_JSON = new JSONObject();
                            // Every value is stored as a string, so a DAILY_SCORE of 42 reaches
                            // the receiver as "42".
                            user_JSON.put("OBJECT_ID", pfObject.getObjectId());
                            Object obj = pfObject.get("USER_NAME");
                            if (obj == null) {
                                // A missing USER_NAME becomes "1", while every other missing
                                // column below becomes "-1".
                                value = "1";
                            } else {
                                value = obj.toString();
                            }
                            user_JSON.put("USER_NAME", value);
                            obj = pfObject.get("DAILY_SCORE");
                            if (obj == null) {
                                value = "-1";
                            } else {
                                value = obj.toString();
                            }
                            user_JSON.put("DAILY_SCORE", value);
                            obj = pfObject.get("MONTHLY_SCORE");
                            if (obj == null) {
                                value = "-1";
                            } else {
                                value = obj.toString();
                            }
                            user_JSON.put("MONTHLY_SCORE", value);
                            obj = pfObject.get("USER_PHONE_NUMBER");
                            if (obj == null) {
                                value = "-1";
                            } else {
                                value = obj.toString();
                            }
                            user_JSON.put("USER_PHONE_NUMBER", value);
                            obj = pfObject.get("DAILY_RANK");
                            if (obj == null) {
                                value = "-1";
                            } else {
                                value = obj.toString();
                            }
                            user_JSON.put("DAILY_RANK", value);
                            obj = pfObject.get("MONTHLY_RANK");
                            if (obj == null) {
                                value = "-1";
                            } else {
                                value = obj.toString();
                            }
                            user_JSON.put("MONTHLY_RANK", value);
                            obj = pfObject.get("INSTALLATION_ID");
                            if (obj == null) {
                                value = "-1";
                            } else {
                                value = obj.toString();
                            }
                            user_JSON.put("INSTALLATION_ID", value);
                            rootArray.put(user_JSON);
                        }
                        rootJSON.put("SocialCenterUpdatedUserList", rootArray);
                        // Code 24 is queued before code 26 on the same GL queue, so the list
                        // always arrives before the done signal.
                        ParseManager.mGLSurfaceView.queueEvent(new UserDetailsResultRunnable(rootJSON));

                        ParseManager.mGLSurfaceView.queueEvent(new UserDetailsDoneRunnable());

                        return;
                    } catch (Exception e2) {
                        // A failure while building the JSON skips both callbacks, so the GL side
                        // hears nothing for this batch.
                        e2.printStackTrace();
                        return;
                    }
                }
                return;
            }
            ParseManager.SOUT("[fetchUserDetailsFromParse] Failed " + e);
        }
    }
