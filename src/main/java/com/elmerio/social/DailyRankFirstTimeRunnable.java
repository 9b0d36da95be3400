/*
 * Reads the current user's USER_DATA row and starts the daily rank lookup from its DAILY_SCORE.
 * The row id comes from ParseManager.m_nsstrParseObjectID, so that must be set before run is
 * called. On success the score and the room number from the constructor go to
 * ParseManager.fetchUserRanksFromServerDaily on the GL thread. A fetch error, or any exception
 * while reading the score, sends code 28 to registerSocialComponentCallback.
 */
package com.elmerio.social;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

class DailyRankFirstTimeRunnable implements Runnable {
    /**
     * Room value passed through unchanged to fetchUserRanksFromServerDaily.
     */
    private final int myRoom;

    DailyRankFirstTimeRunnable(int i){
        myRoom = i;
    }

    public void run() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("USER_DATA");
        query.getInBackground(ParseManager.m_nsstrParseObjectID, new GetCallback<ParseObject>() {
            public void done(ParseObject object, com.parse.ParseException e) {
                if (e == null) {
                    ParseManager.SOUT(" -- fetchUserRanksFromServerDailyFirstTime_done:Query 1 succeed..");

                    try {
                        // getInt reads the stored number as an int before it is widened to float,
                        // so a stored 12.7 arrives as 12.0.
                        float fDailyScore = object.getInt("DAILY_SCORE");

                        ParseManager.mGLSurfaceView.queueEvent(new Runnable(){
                            public void run() {
                                ParseManager.fetchUserRanksFromServerDaily(fDailyScore, myRoom);
                            }
                        });

                    }catch(Exception ex){
                        // Any exception thrown while reading the score or queuing the event ends
                        // here and is reported with the same code as a fetch error.
                        ParseManager.SOUT(" -- fetchUserRanksFromServerDailyFirstTime_Failed due to exception: ");
                        ex.printStackTrace();
                        ParseManager.mGLSurfaceView.queueEvent(new Runnable(){
                            public void run() {
                                ParseManager.registerSocialComponentCallback(28, "", "", "");
                            }
                        });
                    }

                } else {
                    ParseManager.SOUT(" -- fetchUserRanksFromServerDailyFirstTime_Failed due to PARSE ERROR: " + e.toString());
                    ParseManager.mGLSurfaceView.queueEvent(new Runnable(){
                        public void run() {
                            ParseManager.registerSocialComponentCallback(28, "", "", "");
                        }
                    });
                    // something went wrong
                }
            }
        });

    }
}
