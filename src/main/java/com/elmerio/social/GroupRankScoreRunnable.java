/*
 * Runs the GroupRankScore cloud function and passes its output and idoutput strings to
 * registerUsersGroupRankArray on the GL thread.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.*;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;

	class GroupRankScoreRunnable implements Runnable {
		private final HashMap params;

		GroupRankScoreRunnable(HashMap params) {
			this.params = params;
		}

		@Override
		public void run() {
			ParseCloud.callFunctionInBackground("GroupRankScore", params,new FunctionCallback<HashMap<String, Object>>() {
				{
					SOUT("[fetchUserRankfromCloud fetchUserRankfromCloud=====2]");
				}

				public void done(HashMap<String, Object> o,ParseException e) {
					SOUT("[fetchUserRankfromCloud fetchUserRankfromCloud=====3]");
					if (e == null) {
						SOUT("[fetchUserRankfromCloud fetchUserRankfromCloud=====4]"+o.get("output").toString());
						SOUT("[fetchUserRankfromCloud fetchUserRankfromCloud=====4]"+o.get("idoutput").toString());
						// Results pass through the shared static fields appendstr and
						// appendIdsstr. A non-empty value gets a trailing comma, so "a,b" becomes
						// "a,b,", while an empty value stays empty.
						appendstr = o.get("output").toString();
						appendIdsstr = o.get("idoutput").toString();
						if(appendstr.length()>0)
						{
							appendstr = appendstr.concat(",");
						}
						if(appendIdsstr.length()>0)
						{
							appendIdsstr = appendIdsstr.concat(",");
						}
						mGLSurfaceView.queueEvent(new Runnable() {
							@Override
							public void run() {
								registerUsersGroupRankArray(0, appendstr, appendIdsstr);
								// The shared strings are cleared only after the GL thread has
								// passed them on.
								appendstr = "";
								appendIdsstr = "";
							} 

						});

					} else {

						SOUT("[fetchUserRankfromCloud fetchUserRankfromCloud=====5]"+e.getMessage());
					}

					// Status 1 is queued on both success and error. On success it comes after the
					// status 0 event, because GL events run in queue order.
					mGLSurfaceView.queueEvent(new Runnable() {
						@Override
						public void run() {
							registerUsersGroupRankArray(1, "", "");
						} 
					});

				}
			}); 

		}
	}
