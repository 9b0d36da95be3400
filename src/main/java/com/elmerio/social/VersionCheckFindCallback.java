/*
 * Routes the version query result: an error queues VersionCheckErrorRunnable, an empty list queues
 * VersionCheckMissingRunnable, and each returned row queues its own VersionCheckSuccessRunnable.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.SOUT;
import static com.elmerio.social.ParseManager.mGLSurfaceView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class VersionCheckFindCallback implements FindCallback<ParseObject> {
	@Override
	public void done(List<ParseObject> listObjects, com.parse.ParseException e) {
		if(e == null){
			SOUT("[checkVersionOnParseServer] Successfully retrieved Objects: "+listObjects.size());
			if(listObjects.size() == 0){
				mGLSurfaceView.queueEvent(new VersionCheckMissingRunnable());
			}
			
			// Each row queues a separate success, so with several rows each one overwrites
			// m_sAppVersionOnServer and sends code 6.
			for(ParseObject p : listObjects){
				mGLSurfaceView.queueEvent(new VersionCheckSuccessRunnable(p));
			}
		} else {
			mGLSurfaceView.queueEvent(new VersionCheckErrorRunnable());
		}
	}
}
