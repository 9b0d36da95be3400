/*
 * Save callback that only logs whether the save succeeded or failed; it reports nothing back
 * through ParseManager's callbacks.
 */
package com.elmerio.social;

import com.parse.ParseException;
import com.parse.SaveCallback;

class MessageSystemSaveCallback implements SaveCallback {
    @Override
    public void done(ParseException e) {
        if (e == null) {
            ParseManager.SOUT("DATA SAVED SUCCESSFULLY");
        } else {
            ParseManager.SOUT("DATA SAVING FAILED");
        }
    }
}
