/*
 * Starts a background query for Android rows of the version table, choosing DotsCityVersionDebug
 * when checkDebug is true and DotsCityVersion otherwise, and leaves the result to
 * VersionCheckFindCallback.
 */
package com.elmerio.social;

import com.parse.ParseObject;
import com.parse.ParseQuery;

class VersionCheckRunnable implements Runnable {
	private final boolean checkDebug;

	VersionCheckRunnable(boolean checkDebug) {
		this.checkDebug = checkDebug;
	}

	@Override
	public void run() {
		ParseQuery<ParseObject> query;
		if(checkDebug)
			query = ParseQuery.getQuery("DotsCityVersionDebug");
		else
			query = ParseQuery.getQuery("DotsCityVersion");
		
		query.whereEqualTo("Platform", "Android");
		query.findInBackground(new VersionCheckFindCallback());
	}
}
