/*
 * Runs the Ranking cloud function and reports through registerUserRankcallBack on the GL thread,
 * always with status 1. It also passes the group description, rank and member count held in
 * ParseManager's shared fields. On success the ranking JSON text goes along; after a parse failure
 * or a cloud error an empty string takes its place.
 */
package com.elmerio.social;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupRankingRunnable implements Runnable {
		 private final HashMap params;

				 GroupRankingRunnable( HashMap params) {
                this.params = params;

        }
		 public void run() {
				ParseCloud.callFunctionInBackground("Ranking",params,  new FunctionCallback<HashMap<String, Object>>() {
				{
                ParseManager.SOUT("[callCloudFunc callCloudFunc=====2]");

        }

				@Override
				public void done(HashMap<String, Object> response, ParseException e) {
						ParseManager.SOUT("[callCloudFunc callCloudFunc=====3]");
           			if (e == null) {
	                    try {
	                    	// The "UserRank" value is read as text and parsed as a JSON object,
	                    	// which must itself hold a "UserRank" array. getJSONArray throws when
	                    	// that array is missing, so such a response also takes the
	                    	// JSONException path below.
	                    	final JSONObject rootobject = new JSONObject(response.get("UserRank").toString());
							JSONArray innerArray = rootobject.getJSONArray("UserRank");
							ParseManager.SOUT("[callCloudFunc callCloudFunc=====4]"+rootobject.toString());
							ParseManager.SOUT("[callCloudFunc callCloudFunc=====4]"+innerArray.toString());

							ParseManager.SOUT("[callCloudFunc m_sGroupMember=====4]"+ParseManager.m_sGroupMember);
							ParseManager.SOUT("[callCloudFunc m_sGroupRank=====4]"+ParseManager.m_sGroupRank);
							ParseManager.SOUT("[callCloudFunc m_sGroupDesc=====4]"+ParseManager.m_sGroupDesc);
							ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
      public void run() {  		
						// The shared group fields are read when this Runnable runs on the GL
						// thread, so they hold whatever GroupDescriptionRunnable last stored by
						// then.
						ParseManager.registerUserRankcallBack(1, rootobject.toString(), ParseManager.m_sGroupDesc, ParseManager.m_sGroupRank, ParseManager.m_sGroupMember);

			}
		});
							

						} catch (JSONException ex) {
							ex.printStackTrace();
							ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
		public void run() {
					ParseManager.registerUserRankcallBack(1, "", ParseManager.m_sGroupDesc, ParseManager.m_sGroupRank, ParseManager.m_sGroupMember);
			}
		});
						}

                    }else{
                    	
                    		ParseManager.SOUT("[callCloudFunc callCloudFunc=====5]"+e.getMessage());
							ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
		public void run() {
					// A cloud error, like unreadable ranking text, still reports status 1, but with
					// empty ranking data.
					ParseManager.registerUserRankcallBack(1, "", ParseManager.m_sGroupDesc, ParseManager.m_sGroupRank, ParseManager.m_sGroupMember);
			
			}
		});
       
					}

            		
				}
			});
				}
			}
