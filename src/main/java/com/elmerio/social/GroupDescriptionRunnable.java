/*
 * Looks up one GROUPS row by objectId and passes its description, rank and member count to
 * setGroupDescription on the GL thread. Each found row is also written into the shared fields
 * m_sGroupDesc, m_sGroupRank and m_sGroupMember, which GroupRankingRunnable reads when its ranking
 * result arrives. A failed or empty lookup reports "", 0, 0 and leaves those shared fields as they
 * were.
 */
package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

class GroupDescriptionRunnable implements Runnable {
						private final String uGroupInfo;

						 GroupDescriptionRunnable(String uGroupInfo) {
                this.uGroupInfo = uGroupInfo;
						}

			public void run() {
				ParseManager.SOUT("[fetchGroupDesc] STarts111" + uGroupInfo);
					ParseQuery<ParseObject> query = ParseQuery.getQuery("GROUPS");
					query.whereEqualTo("objectId", uGroupInfo);
           			query.findInBackground(new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> list, ParseException e) {
				if (e == null && list != null && !list.isEmpty()) {
					ParseManager.SOUT("[fetchGroupDesc] STart33333");
					for (ParseObject object : list) {
						ParseManager.SOUT("[fetchGroupDesc] STarts4444");
                        // A row without DESCRIPTION gives an empty string; the two casts below
                        // expect GROUP_RANK and NUM_OF_USER as Integer values.
                        final String Gdesc = object.has("DESCRIPTION") ? object.getString("DESCRIPTION") : "";
                        final int GRank = (Integer) object.getNumber("GROUP_RANK");
                        final int GMember = (Integer) object.getNumber("NUM_OF_USER");
						ParseManager.SOUT("[fetchGroupDesc] STarts" + Gdesc);
						ParseManager.m_sGroupDesc = Gdesc;
						ParseManager.m_sGroupRank = GRank;
						ParseManager.m_sGroupMember = GMember;
						ParseManager.SOUT("[fetchGroupDesc] m_sGroupMember" + ParseManager.m_sGroupMember);
						ParseManager.mGLSurfaceView.queueEvent(new Runnable() {

			public void run() {

					ParseManager.setGroupDescription(Gdesc, GRank, GMember);

			}
		});
					}
				}else{
							ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
							ParseManager.setGroupDescription("", 0,0);
						}
					});
						}
    				} 
				});
				}
			}
