package com.elmerio.social;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Save callback for the group description; it reports on the GL thread whether or not the save
 * failed.
 */
class ParseManagerClosure65 implements SaveCallback {
    private final String gDescr;
    ParseManagerClosure65( String _gDescr)
    {

        gDescr=_gDescr;
    }
    @Override
    public void done(ParseException e) {
        ParseManager.SOUT("[UpdateGroupDescription] Successfully===" + gDescr.toString());
        ParseManager.mGLSurfaceView.queueEvent(new UpdateGroupDescriptionResultTask(this,e));
    }
}
