/*
 * Loads up to 20 active groups with a non-zero GROUP_SCORE, highest score first, and passes them
 * as JSON to ParseManager.registerGroupRankcallBack. Each group becomes an entry with its name,
 * score, member count and an IS_ADMIN flag. Status 1 comes with the JSON, and status 0 with an
 * empty string when no rows come back. The result is delivered straight from the query callback,
 * not queued on the GL thread as elsewhere in the package.
 */
package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupBoardRunnable implements Runnable {

		@Override
		public void run() {

			ParseQuery<ParseObject> query = ParseQuery.getQuery("GROUPS");
			query.addDescendingOrder("GROUP_SCORE");
			query.whereEqualTo("IS_ACTIVE","YES");
			query.whereNotEqualTo("GROUP_SCORE",0);
			query.setLimit(20);
			query.findInBackground(new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> list, ParseException e) {
				ParseManager.SOUT("[fetchlatestGroupBoard] STarts");
				// An empty or null list is checked before the error, so a query error that returns
				// no rows also reports status 0.
				if (list == null || list.size()==0){
        				ParseManager.SOUT("[fetchlatestGroupBoard] failed");
  						ParseManager.registerGroupRankcallBack(0, "");

				}else if (e == null) {
					try {
						
						ParseManager.SOUT("[fetchlatestGroupBoard] 1111111" +list.size());
						JSONObject rootobject = new JSONObject();
	                    JSONArray innerArray =  new JSONArray();
	                    innerArray = new JSONArray();
						for (ParseObject pfObjects : list) {
								ParseManager.SOUT("[fetchlatestGroupBoard] 2222");
							String gName = pfObjects.getString("GROUP_NAME").toString();
								ParseManager.SOUT("[fetchlatestGroupBoard] 333");
							final Number gScoreNum = pfObjects.getNumber("GROUP_SCORE");
							String gScore = gScoreNum.toString();
							String gAdminID = pfObjects.getString("ADMIN_ID").toString();
							final Number mnumUser = pfObjects.getNumber("NUM_OF_USER");
							final int mNumUser1 = (int)mnumUser;
							// NUM_OF_USER is sent as a whole-number string, while GROUP_SCORE
							// keeps the stored number's toString form.
							String gUser = Integer.toString(mNumUser1);
							ParseManager.SOUT("[fetchlatestGroupBoard] gName"+gName);
							ParseManager.SOUT("[fetchlatestGroupBoard] gScore"+gScore);
							JSONObject innerObj = new JSONObject();
							innerObj.put("GROUP_NAME", gName);
                    		innerObj.put("GROUP_SCORE", gScore);
                    		innerObj.put("NUM_OF_USER", gUser);
                    		// IS_ADMIN is an int rather than a string: 1 when the group's ADMIN_ID
                    		// equals getParseObjectID(), 0 otherwise.
                    		if (gAdminID.compareTo(ParseManager.getParseObjectID())==0) {
                    			innerObj.put("IS_ADMIN", 1);
                    		}else{
                    			innerObj.put("IS_ADMIN", 0);
                    		}
                    		innerArray.put(innerObj);
						}

						// The array sits under the GROUP_RANK key, one entry per group in
						// descending score order.
						rootobject.put("GROUP_RANK",innerArray);
						ParseManager.SOUT("[fetchlatestGroupBoard] EMD"+rootobject.toString());
						ParseManager.registerGroupRankcallBack(1, rootobject.toString());
						ParseManager.SOUT("[fetchlatestGroupBoard] EMD"+rootobject.toString());
							
						} catch (JSONException ex) {
								// A JSON error is only printed, and registerGroupRankcallBack is
								// not called in that case.
								ex.printStackTrace();
							}
				}
			}
		});
		}
	}
