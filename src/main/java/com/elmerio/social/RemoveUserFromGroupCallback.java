/*
 * Receives the result of a cloud function call and passes the result map and any error, unchanged,
 * to RemoveUserFromGroupResultTask. That task is queued through mGLSurfaceView.queueEvent, so it
 * alone decides between success and failure.
 */
package com.elmerio.social;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.HashMap;

class RemoveUserFromGroupCallback implements FunctionCallback<HashMap<String, Object>> {
    RemoveUserFromGroupCallback()
    {super();
        ParseManager.SOUT("[RemoveUserFromtheGroup callCloudFunc=====2]");
    }
    @Override
    public void done(HashMap<String, Object> result, ParseException e) {
        ParseManager.SOUT("[RemoveUserFromtheGroup callCloudFunc=====3]");
        ParseManager.mGLSurfaceView.queueEvent(new RemoveUserFromGroupResultTask(e,result));
    }
}
