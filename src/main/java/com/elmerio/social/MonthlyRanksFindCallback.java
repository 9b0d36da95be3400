/*
 * Converts a monthly rank query result into a JSON object with a "UserRanks" array, one entry per
 * row, and queues MonthlyRanksResultRunnable on mGLSurfaceView with it. Each entry carries the row
 * id, name, online status, friend count when present, MONTHLY_SCORE and a rank taken from the
 * row's place in the list. A ParseException queues MonthlyRanksFailureRunnable, and a
 * JSONException while building queues MonthlyRanksErrorRunnable.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.SOUT;
import static com.elmerio.social.ParseManager.mGLSurfaceView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MonthlyRanksFindCallback implements FindCallback<ParseObject> {
	@Override
	public void done(List<ParseObject> objectList2, ParseException e2) {
		SOUT(" --- [fetchRanksFromServer] Query 2 Done --- ");
		if (e2 == null) {
			// Raised before each row is written, so ranks start at 1: the third row gets USER_RANK
			// 3.
			int current_rank = 0;
			JSONObject rootObject2 = new JSONObject();
			JSONArray innerArray2 = new JSONArray();
			if (objectList2 != null) {
				try {
					// One reference time for the whole batch keeps STATUS consistent across rows.
					Date curDate = new Date();
					for (ParseObject pfObject2 : objectList2) {
						current_rank += 1;
						JSONObject obj2 = new JSONObject();
						obj2.put("OBJECT_ID", pfObject2.getObjectId());
						Object tmp = pfObject2.get("USER_NAME");
						// A row with no name is sent with the string "-1".
						obj2.put("USER_NAME",(null != tmp)?tmp.toString():"-1");
						
						// users not updated for more than ten minutes are reported as offline
						Date updated = pfObject2.getUpdatedAt();
						// Milliseconds become whole seconds by truncation: 599.5 s gives 599 and
						// STATUS 1, 650 s gives STATUS 0.
						long diffInSeconds = (curDate.getTime()- updated.getTime())/1000;
						if(diffInSeconds > 600)
							obj2.put("STATUS",0);
						else
							obj2.put("STATUS",1);

						// Omitted from the entry when absent; otherwise its text is parsed to an
						// int.
						tmp = pfObject2.get("FRIENDS_COUNT");
						if(null != tmp)
							obj2.put("FRIENDS_COUNT",Integer.parseInt(tmp.toString()));
						// A row without a "MONTHLY_SCORE" has scored 0.
						obj2.put("MONTHLY_SCORE",(float) pfObject2.getDouble("MONTHLY_SCORE"));
						obj2.put("USER_RANK", current_rank);
						innerArray2.put(obj2);
					}
					// Attached once, after the loop has added every row.
					rootObject2.put("UserRanks", innerArray2);
				} catch (JSONException e1) {
					e1.printStackTrace();
					mGLSurfaceView.queueEvent(new MonthlyRanksErrorRunnable());
				}
			}
			SOUT("[fetchRanksFromServer] Successfully retrieved Objects:"+ objectList2.size());
			SOUT("[fetchRanksFromServer] monthlyRank:"+ rootObject2.toString());
			mGLSurfaceView.queueEvent(new MonthlyRanksResultRunnable(rootObject2));
		} else {
			SOUT(e2.toString());
			mGLSurfaceView.queueEvent(new MonthlyRanksFailureRunnable());
		}
	}
}
