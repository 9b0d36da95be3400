/*
 * This save callback logs the description, then queues UpdateGroupDescriptionResultTask on
 * ParseManager.mGLSurfaceView. The ParseException is passed along unchanged, and it is null when
 * the save succeeded.
 */
package com.elmerio.social;

import com.parse.ParseException;
import com.parse.SaveCallback;

class UpdateGroupDescriptionCallback implements SaveCallback {
    private final String gDescr;
    UpdateGroupDescriptionCallback( String _gDescr)
    {

        gDescr=_gDescr;
    }
    @Override
    public void done(ParseException e) {
        ParseManager.SOUT("[UpdateGroupDescription] Successfully===" + gDescr.toString());
        ParseManager.mGLSurfaceView.queueEvent(new UpdateGroupDescriptionResultTask(e));
    }
}
