/*
 * Logs when a Parse save completes and then passes code 72 with an empty payload to
 * ParseManager.registerMessageSystemcallBack.
 */
package com.elmerio.social;

import android.util.Log;

import com.parse.ParseException;
import com.parse.SaveCallback;

class BlockUserSaveCallback implements SaveCallback {
	
	@Override
	public void done(ParseException e) {			
		Log.d("kBlockUser" , "kBlockUnblockSuccess");
		ParseManager.registerMessageSystemcallBack(72 , "");
	}
}
