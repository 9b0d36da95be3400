/*
 * Picks one recommended group and passes its id, name, description and member count to
 * registerRemmondedGroupInfo. It queries GROUPS rows whose IS_RECOMMENDED is 1 and splits them
 * into ids not found in mLatestGInfo and ids that are. It then picks one at random, drawing from
 * the first set whenever it is non-empty. With no rows or a query error it sends empty strings and
 * -1. Every report is queued through mGLSurfaceView.queueEvent.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.*;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

	class RecommendedGroupsRunnable implements Runnable 
	{
		@Override
		public void run() {

			ParseQuery<ParseObject> query = ParseQuery.getQuery("GROUPS");
			query.whereEqualTo("IS_RECOMMENDED",1);
			SOUT("[fetchRecommendedGroupInfo] ID IS---");
			query.findInBackground(new FindCallback<ParseObject>() {
				public void done(List<ParseObject> list, ParseException e) {
					SOUT("[fetchRecommendedGroupInfo]22222 ID IS---");
					// Both lists hold positions in list rather than rows; list.get turns a chosen
					// position back into its row.
					List<Integer> objList = new ArrayList<Integer>();
					List<Integer> objListExists = new ArrayList<Integer>();
					if(e==null){
						SOUT("[fetchRecommendedGroupInfo] ID IS333---");
						for(ParseObject groups : list){
							String objectId = groups.getObjectId();
							SOUT("[fetchRecommendedGroupInfo] ID IS44444---"+objectId);
							// A null mLatestGInfo puts every group into the first set.
							if(mLatestGInfo==null||!mLatestGInfo.contains(objectId)){
								SOUT("[fetchRecommendedGroupInfo] NOT EXISTS---"+groups.getString("GROUP_NAME") + "On Indx=="+list.indexOf(groups));
								objList.add(list.indexOf(groups));
							}else{
								SOUT("[fetchRecommendedGroupInfo] EXISTS---");
								objListExists.add(list.indexOf(groups));
							}
						}
						// Prefer a recommended group the user is not yet in
						if(objList.size()>0){
							Random rand = new Random();
							// Example: objList holds positions [0, 2, 5]; nextInt(3) returns 0, 1
							// or 2, and a 1 selects position 2, so list.get(2) is reported.
							final ParseObject object = list.get((objList.get(rand.nextInt(objList.size()))));
							SOUT("[fetchRecommendedGroupInfo] ARRAY LIST SIZE---"+object.getString("GROUP_NAME").toString());

							mGLSurfaceView.queueEvent(new Runnable() {
								@Override
								public void run() {
									registerRemmondedGroupInfo(object.getObjectId(), object.getString("GROUP_NAME"),object.getString("DESCRIPTION"),object.getNumber("NUM_OF_USER").intValue());
								} 
							});

						}else if(objListExists.size()>0){
							Random rand = new Random();
							final ParseObject object = list.get((objListExists.get(rand.nextInt(objListExists.size()))));
							SOUT("[fetchRecommendedGroupInfo] ARRAY LIST SIZE---"+object.getString("GROUP_NAME").toString());

							mGLSurfaceView.queueEvent(new Runnable() {
								@Override
								public void run() {
									registerRemmondedGroupInfo(object.getObjectId(), object.getString("GROUP_NAME"),object.getString("DESCRIPTION"),object.getNumber("NUM_OF_USER").intValue());
									SOUT("[fetchRecommendedGroupInfo] ID IS666666---");

								} 
							});

						}else{
							mGLSurfaceView.queueEvent(new Runnable() {
								@Override
								public void run() {
									// The same empty strings and -1 are sent after a query error
									// below, so the receiver cannot tell the two cases apart.
									registerRemmondedGroupInfo("", "","",-1);
								} 
							});
						}


					}
					else{
						SOUT("[fetchRecommendedGroupInfo] ID IS5555555---"+e.getMessage());

						mGLSurfaceView.queueEvent(new Runnable() {
							@Override
							public void run() {
								registerRemmondedGroupInfo("", "","",-1);
								SOUT("[fetchRecommendedGroupInfo] ID IS666666---");

							} 
						});

					}
				}

			});



		}
	}
