package com.elmerio.social;

import static com.elmerio.social.ParseManager.*;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

	/**
	 * For every row found, registers the user given at construction for that row's
	 * GROUP_INFO_ARRAY on the GL thread.
	 */
	class UserGroupsFindCallback implements FindCallback < ParseObject >
	{
		UserGroupsFindCallback(String objectId) {
			this.objectId = objectId;
		}

		private final String objectId;
		@Override
		public void done(List < ParseObject > objects, ParseException e) {

			if (e == null
					&& objects!=null) 
			{
				if(objects.size() > 0)
				{
					SOUT("[CheckUsersforgroupId] 1111");
					// The group array is reset only when at least one row came back. An error or
					// an empty result changes nothing and posts nothing.
					initUserGroupArray(0);
					SOUT("[CheckUsersforgroupId] 2222");
				}

				for(final ParseObject pfObjects : objects)
				{
					// Parse's getString gives null when the column is absent, and that null is
					// passed on as is.
					String msGrouinfo = pfObjects.getString("GROUP_INFO_ARRAY");
					// One registration is queued per row and runs in row order on the GL thread.
					mGLSurfaceView.queueEvent(new Runnable() {
						@Override
						public void run() 
						{
			    	    	SOUT("[CheckUsersforgroupId] 33333");
							registerthisUserForGroup(objectId, msGrouinfo);
			    	    	SOUT("[CheckUsersforgroupId] 44444");
						}
					});
				}

			}
		}
	}
