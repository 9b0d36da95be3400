/*
 * Turns a query result of user rows into the JSON text {"UserRanks":[...]} and passes it to
 * ParseManager.nativeFetchRankCallBack with status 1. A query error or a JSON failure sends status
 * 0 and "-1" instead. Each row's USER_RANK is derived from the rank given to the constructor and
 * the row's position after the list is reversed. Every report is queued through
 * mGLSurfaceView.queueEvent.
 */
package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RanksAboveMeFindCallback
        implements FindCallback<ParseObject> {
    RanksAboveMeFindCallback(int pDailyRank){
        this.dailyRank = pDailyRank;
    }

    /**
     * The rank that USER_RANK values are counted back from; the last row after reversal receives
     * exactly this value.
     */
    private final int dailyRank;

    public void done(List<ParseObject> pObjects, ParseException pE) {
        ParseManager.SOUT(" --- [fetchNearerRanksFromServer] Query 1 Done --- ");
        if (pE == null) {
            final JSONObject mainObj = new JSONObject();
            JSONArray list = new JSONArray();
            int index = 0;
            try {
                ParseManager.SOUT("[fetchNearerRanksFromServer] Successfully retrieved Objects:" + pObjects.size());
                if (pObjects != null) {
                    // Collections.reverse reorders the query's own list in place, so positions
                    // below refer to the reversed order.
                    Collections.reverse(pObjects);
                    Date currentDateTime = new Date();
                    for (ParseObject pfObjects : pObjects) {
                        index++;
                        JSONObject singleUser = new JSONObject();
                        singleUser.put("OBJECT_ID", pfObjects.getObjectId());
                        Object userName = pfObjects.get("USER_NAME");
                        singleUser.put("USER_NAME", userName != null?userName.toString():"-1");

                        // Users not updated within the last 10 minutes are marked offline
                        Date lastModified  = pfObjects.getUpdatedAt();
                        // Age of the row in whole seconds. For example, a row updated 11 minutes
                        // ago gives 660, which is above the 600 limit, so STATUS is 0.
                        long dateDiff = (currentDateTime.getTime() - lastModified.getTime()) / 1000;
                        if (dateDiff > 10 * 60) {
                            singleUser.put("STATUS", 0);
                        } else {
                            singleUser.put("STATUS", 1);
                        }

                        Object lFriendsCount = pfObjects.get("FRIENDS_COUNT");
                        if (lFriendsCount != null) {
                            // The count is read through its text, so text that is not a plain
                            // integer makes parseInt throw NumberFormatException, which the
                            // JSONException handler does not catch.
                            singleUser.put("FRIENDS_COUNT", Integer.parseInt(lFriendsCount.toString()));
                        }
                        // A row without a DAILY_SCORE has scored 0.
                        singleUser.put("DAILY_SCORE", (float) pfObjects.getDouble("DAILY_SCORE"));
                        // Example with dailyRank 50 and three rows: index 1 gives 48, index 2
                        // gives 49 and index 3 gives 50, so ranks climb towards dailyRank along
                        // the reversed list.
                        singleUser.put("USER_RANK", dailyRank+index-pObjects.size());

                        list.put(singleUser);
                    }
                }
            } catch (JSONException pE1) {
                // Any JSON error while building rows drops the whole list and reports status 0
                // with "-1". The return keeps the success report below from also being sent.
                pE1.printStackTrace();
                ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                    public void run() {
                        ParseManager.nativeFetchRankCallBack(0, "-1");
                    }
                });
                return;
            }
            try {
                // The array is attached only once every row is built; an empty result still sends
                // {"UserRanks":[]} with status 1.
                mainObj.put("UserRanks", list);
                ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                    public void run() {
                        ParseManager.nativeFetchRankCallBack(1, mainObj.toString());
                    }
                });
            } catch (JSONException pE1) {
                pE1.printStackTrace();
                ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                    public void run() {
                        ParseManager.nativeFetchRankCallBack(0, "-1");
                    }
                });
            }
        } else {
            ParseManager.SOUT(pE.toString());
            ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    ParseManager.nativeFetchRankCallBack(0, "-1");
                }
            });
        }
    }
}
