/*
 * Searches the GROUPS class for active groups whose GROUP_NAME contains the given text, then
 * reports back through ParseManager.registerSearchcallback. Each report is queued on
 * ParseManager.mGLSurfaceView, so it runs on that view's thread. When the background query
 * completes, the callback sends code 1 once per matching group, code 2 once when nothing matched,
 * or code 0 when the query failed or returned no list.
 */
package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;
import java.util.regex.Pattern;

class SearchGroupRunnable implements Runnable {
			private final String stringVal;
				  SearchGroupRunnable(String stringVal) {
                this.stringVal = stringVal;
        }
			  
			public void run() {
				ParseQuery<ParseObject> query = ParseQuery.getQuery("GROUPS");
            // the search text is matched literally, case-insensitive
            query.whereMatches("GROUP_NAME", Pattern.quote(""+stringVal), "i");
          		query.whereEqualTo("IS_ACTIVE","YES");

            query.findInBackground(new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> list, ParseException e) {
				ParseManager.SOUT("[SearchGroupWithQuery] STarts");
				// A server error and a null list are treated the same way, and both yield code 0.
				if (e == null && list != null) {
					ParseManager.SOUT("[SearchGroupWithQuery] "+list.size());
					if (list.size()==0) {
							ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
			public void run() {
				ParseManager.registerSearchcallback(2, "", "", -1,"");
				}
			});
					}
					
					for (ParseObject pfObjects : list) {
						// The values are copied into final locals so that the queued Runnable,
						// which runs later on the view's thread, can capture them.
						final String msobjectID = pfObjects.getObjectId();
					    final String msGName = pfObjects.getString("GROUP_NAME");
					    final Number msGScore = pfObjects.getNumber("NUM_OF_USER");
					    final String msGDesc = pfObjects.getString("DESCRIPTION");
					    ParseManager.SOUT("[SearchGroupWithQuery] "+msGName);
  
						ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
			public void run() {
				ParseManager.registerSearchcallback(1, msobjectID, msGName, msGScore.intValue(),msGDesc);
				}
			});

					}	
					
				}else{
							ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
			public void run() {
						ParseManager.registerSearchcallback(0, "", "", -1,"");
					}
				});
			}	
		}
	});
			}
		}
