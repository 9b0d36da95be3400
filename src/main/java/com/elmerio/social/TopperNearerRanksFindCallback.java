/*
 * Builds a "UserRanks" JSON object from a daily rank query result in the same shape as
 * NearerRanksFindCallback, and queues TopperNearerRanksResultRunnable on mGLSurfaceView with it. A
 * query error queues TopperNearerRanksFailureRunnable, a row that fails to convert queues
 * TopperNearerRanksErrorRunnable, and failing to attach the array queues
 * TopperNearerRanksJsonErrorRunnable.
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

class TopperNearerRanksFindCallback implements FindCallback<ParseObject> {
	@Override
	public void done(List<ParseObject> objectList, ParseException e) {
		SOUT(" --- [fetchNearerRanksFromServer] Query 1 Done --- ");
		if (e == null) {
			JSONObject rootObject = new JSONObject();
			JSONArray innerArray = new JSONArray();
			// USER_RANK is local to this result: the first returned row is 1, the second 2, and so
			// on.
			int current_rank = 0;
			if (objectList != null) {
				try {
					// A single reference time lets every row be compared with the same clock
					// reading.
					Date curDate = new Date();
					for (ParseObject pfObject : objectList) {
						current_rank += 1;
						JSONObject obj = new JSONObject();
						obj.put("OBJECT_ID", pfObject.getObjectId());
						Object tmp = pfObject.get("USER_NAME");
						// "-1" stands in for a row without a name.
						obj.put("USER_NAME",(null != tmp)?tmp.toString():"-1");
						
						// users not updated for more than ten minutes are reported as offline
						Date updated = pfObject.getUpdatedAt();
						// Integer division drops the fraction, so 600.7 s counts as 600 and keeps
						// STATUS 1, while 601 s gives STATUS 0.
						long diffInSeconds = (curDate.getTime()- updated.getTime())/1000;
						if(diffInSeconds > 600)
							obj.put("STATUS",0);
						else
							obj.put("STATUS",1);
						
						// Written only when the row has a count, parsed from its text.
						tmp = pfObject.get("FRIENDS_COUNT");
						if(null != tmp)
							obj.put("FRIENDS_COUNT",Integer.parseInt(tmp.toString()));
						// A row without a "DAILY_SCORE" has scored 0.
						obj.put("DAILY_SCORE", (float) pfObject.getDouble("DAILY_SCORE"));
						obj.put("USER_RANK", current_rank);
						innerArray.put(obj);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					mGLSurfaceView.queueEvent(new TopperNearerRanksErrorRunnable());
				}
			}
			SOUT("[fetchNearerRanksFromServer] Successfully retrieved Objects:"+ objectList.size());
			try {
				// Attached in a separate try after the loop, so a failure here is reported by
				// TopperNearerRanksJsonErrorRunnable and not by TopperNearerRanksErrorRunnable.
				rootObject.put("UserRanks", innerArray);
				mGLSurfaceView.queueEvent(new TopperNearerRanksResultRunnable(rootObject));
			} catch (JSONException e1) {
				e1.printStackTrace();
				mGLSurfaceView.queueEvent(new TopperNearerRanksJsonErrorRunnable());
			}
		} else {
			SOUT(e.toString());
			mGLSurfaceView.queueEvent(new TopperNearerRanksFailureRunnable());
		}
	}
}
