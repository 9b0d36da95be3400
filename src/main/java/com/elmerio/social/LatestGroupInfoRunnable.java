/*
 * Runs the given ParseQuery in the background and publishes the result through ParseManager's
 * static fields. Each returned object's GROUP_INFO_ARRAY text is stored in mLatestGInfo, and
 * objectIDArray is rebuilt as the comma-joined G_ID values of its User_Group_Info array. Then
 * registerLatestGroupInfo is queued on the GL thread with the last object's text and 1, or with ""
 * and 2 if the query failed.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.*;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

	class LatestGroupInfoRunnable implements Runnable 
	{
		private final ParseQuery query;

		LatestGroupInfoRunnable(ParseQuery query) {
			this.query = query;
		}

		@Override
		public void run() 
		{
			SOUT("[fetchlatestGroupInfo] ID IS------"+getParseObjectID());
			query.findInBackground(new FindCallback < ParseObject >() {
				public void done(List < ParseObject > groupInfo, ParseException e) {
					if (e == null) 
					{
						
						String GroupInfo ="";
						for(ParseObject object : groupInfo)
						{
							 GroupInfo = object.getString("GROUP_INFO_ARRAY");
							if(GroupInfo==null)
							{
								GroupInfo = "";
							}
							
							 SOUT("[fetchlatestGroupInfo] Successfully"+GroupInfo);
							 mLatestGInfo =GroupInfo;
							// Reset for each object, so only the last object's IDs survive; with
							// no results the previous value stays.
							objectIDArray = "";
						try {
							JSONObject mainObject = new JSONObject(GroupInfo.toString());
							JSONArray arr=mainObject.getJSONArray("User_Group_Info");
							
							for (int i = 0; i < arr.length(); i++)
							{
								JSONObject groupArr = arr.getJSONObject(i);
								String objectID = groupArr.getString("G_ID");

								// No comma follows the last ID: G_IDs a, b, c give "a,b,c", while
								// a JSON error after b leaves "a,b,".
								if((arr.length()-1 )==i)
								{
									objectIDArray = objectIDArray.concat(objectID);
								}
								else
								{
									objectIDArray = objectIDArray.concat(objectID+",");
								}
								SOUT("[fetchlatestGroupInfo] Final Array IS "+objectID);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						}
						SOUT("[fetchlatestGroupInfo] Final Array IS "+objectIDArray);
						// With no results this is "", and it is still reported with code 1.
						final String gInfo = GroupInfo;
						mGLSurfaceView.queueEvent(new Runnable() {
							@Override
							public void run() {
								registerLatestGroupInfo(gInfo,1);
							} 
						});
					} 

				
					else {

						mGLSurfaceView.queueEvent(new Runnable() {
							@Override
							public void run() {
								registerLatestGroupInfo("",2);
							} 
						});
					}
				}

			});        

		}
	}
