/*
 * Fills the USER_DATA_DUMMY class with 1000 rows of random names, daily and monthly scores and
 * levels in one batched background save, and only logs the outcome.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.*;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

	class DummyDataRunnable implements Runnable
	{
		@Override
		public void run()
		{
			List<ParseObject> listObjects = new ArrayList<ParseObject>();
			for(int i = 0; i < 1000; ++i)
			{
				ParseObject pfObject = new ParseObject("USER_DATA_DUMMY");
				// randInt comes from the static import of ParseManager; names are built from a
				// random number, so two rows can share a name.
				String msUserName = "user"+randInt(0, 5000000);
				pfObject.put("USER_NAME", msUserName);
				pfObject.put("DAILY_SCORE",  randInt(0, 1000000));
				pfObject.put("MONTHLY_SCORE",  randInt(0, 6000000));
				pfObject.put("USER_LEVEL",  randInt(1, 50));
				listObjects.add(pfObject);
			}
			if(listObjects.size() > 0)
			{
				// The whole list is saved in one call, and the callback gets a single exception
				// for the batch rather than one per row.
				ParseObject.saveAllInBackground(listObjects, new SaveCallback() {
					
					@Override
					public void done(ParseException e) {
						if(e==null)
						{
				        	SOUT("[createDummyDataInParse] saveAllInBackground Success ");
						}
						else
						{
				        	SOUT("[createDummyDataInParse] saveAllInBackground Failed "+ e);
						}
					}
				});
			}
			
			
		}
	}
