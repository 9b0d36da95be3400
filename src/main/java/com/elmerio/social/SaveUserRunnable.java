/*
 * Saves the user's profile as a fresh USER_DATA record for this device. It first looks up
 * USER_DATA rows carrying this device's UNIQ_DEVICE_ID. When none exist it calls
 * ParseManager.createNewParseUser at once. Otherwise it deletes every matching row and calls
 * createNewParseUser from the delete callback, whether or not the delete succeeded. A failed
 * lookup reports code 1 and creates nothing.
 */
package com.elmerio.social;

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class SaveUserRunnable implements Runnable {
    /**
     * All fifteen fields are fixed at construction and passed unchanged, in this order, to
     * createNewParseUser on both creation paths.
     */
    private final String userName;
    private final String userPhnNo;
    private final float dailyScore;
    private final float monthlyScore;
    private final int userExp;
    private final int userLevel;
    private final float dailyRewardScore;
    private final String dailyWinner;
    private final String dailyLuckyWinner;
    private final String monthlyWinner;
    private final String monthlyLuckyWinner;
    private final String friendList;
    private final int totalSessions;
    private final int currentMonthSession;
    private final int totalDailyRewardClaim;
    
    SaveUserRunnable(final String userName, final String userPhnNo, final float dailyScore, final float monthlyScore, final int userExp, final int userLevel, final float dailyRewardScore, final String dailyWinner, final String dailyLuckyWinner, final String monthlyWinner, final String monthlyLuckyWinner, final String friendList, final int totalSessions, final int currentMonthSession, final int totalDailyRewardClaim) {
		this.userName = userName;
		this.userPhnNo = userPhnNo;
		this.dailyScore = dailyScore;
        this.monthlyScore = monthlyScore;
        this.userExp = userExp;
        this.userLevel = userLevel;
        this.dailyRewardScore = dailyRewardScore;
        this.dailyWinner = dailyWinner;
        this.dailyLuckyWinner = dailyLuckyWinner;
        this.monthlyWinner = monthlyWinner;
        this.monthlyLuckyWinner = monthlyLuckyWinner;
        this.friendList = friendList;
        this.totalSessions = totalSessions;
        this.currentMonthSession = currentMonthSession;
        this.totalDailyRewardClaim = totalDailyRewardClaim;
    }
    
    @Override
    public void run() {
        // Records already stored for this device are deleted before a new user record is created
        final ParseQuery<ParseObject> query = ParseQuery.getQuery("USER_DATA");
        // Rows are matched by ParseManager.uniq_android_id, so earlier records are found per
        // device rather than per user name.
        query.whereEqualTo("UNIQ_DEVICE_ID", ParseManager.uniq_android_id);
        query.findInBackground(new FindCallback<ParseObject>() {
            
            @Override
            public void done(final List<ParseObject> objects, final ParseException e) {
                ParseManager.SOUT("[fetchSocialCenterRequestsFromParse] Query 1 Done []");
                if (e == null) {
                    // A null list and an empty list both mean there is no earlier record, so
                    // creation starts without any deletion.
                    if(objects == null || objects.size() == 0) {
                    	ParseManager.SOUT("---- no maching found with query.whereEqualTo(UNIQ_DEVICE_ID == uniq_android_id) ----");
                    	try {
							ParseManager.createNewParseUser(userName, userPhnNo, dailyScore, monthlyScore, userExp, userLevel, dailyRewardScore, dailyWinner, dailyLuckyWinner, monthlyWinner, monthlyLuckyWinner, friendList, totalSessions, currentMonthSession, totalDailyRewardClaim);
						} catch (IOException e1) {
							ParseManager.SOUT("[saveParseUser] Exception in createNewParseUser: ");
							e1.printStackTrace();
						}
                    }else {
                        ParseManager.SOUT("[fetchSocialCenterRequestsFromParse] Successfully retrieved Objects: " + objects.size());
                        ParseManager.SOUT("---- Some devices with same ANDORID UNIQ ID foudn:[" + objects.size() + "] ----");
                        final List<ParseObject> listPFObjectsToDelete = new ArrayList<ParseObject>();
                        try {
                            for (final ParseObject object : objects) {
                                // Id-only references are enough for deletion. If building one
                                // throws, the loop stops there and the rows collected so far are
                                // still deleted.
                                final ParseObject pfObjectToDelete = ParseObject.createWithoutData("USER_DATA", object.getObjectId());
                                listPFObjectsToDelete.add(pfObjectToDelete);
                            }
                        }catch (Exception ex) {
                        	ex.printStackTrace();
                        }
                        
                        // The deletion is started from a task queued on mGLSurfaceView rather than
                        // from inside this find callback.
                        ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                ParseManager.SOUT("---- Running delete ghost account query ----");
                                // Every collected row is deleted in one batch call, and the
                                // callback receives a single error for the whole batch.
                                ParseObject.deleteAllInBackground(listPFObjectsToDelete, new DeleteCallback() {
                                    @Override
                                    public void done(final ParseException e) {
                                        if (e == null) {
                                            ParseManager.SOUT("---- deletion succeeded ----");
                                        }else {
                                            ParseManager.SOUT("---- deletion failed ----" + e.toString());
                                        }
                                        
                                        // Creation runs after both outcomes, so after a failed
                                        // delete the old rows may remain beside the new one.
                                        try {
                							ParseManager.createNewParseUser(userName, userPhnNo, dailyScore, monthlyScore, userExp, userLevel, dailyRewardScore, dailyWinner, dailyLuckyWinner, monthlyWinner, monthlyLuckyWinner, friendList, totalSessions, currentMonthSession, totalDailyRewardClaim);
                						} catch (IOException e1) {
                							ParseManager.SOUT("[saveParseUser] Exception in createNewParseUser: ");
                							e1.printStackTrace();
										}
                                    }
                                });
                            }
                        });
                    }
                }else {
                    ParseManager.SOUT("[fetchSocialCenterRequestsFromParse] query 1 failed ---");
                    ParseManager.SOUT(e.toString());
                    // Code 1 is sent only when the lookup fails; the paths that create a user send
                    // no report from this class.
                    ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            ParseManager.registerSocialComponentCallback(1, "", "", "");
                        }
                    });
                }
            }
        });
	}
}
