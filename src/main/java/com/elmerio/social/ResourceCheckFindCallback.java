package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;

import java.util.List;

    class ResourceCheckFindCallback implements FindCallback<ParseObject> {
        final ResourceCheckRunnable outer;

        ResourceCheckFindCallback(ResourceCheckRunnable outer) {
            this.outer = outer;
        }

        public void done(List<ParseObject> listObjects, ParseException e) {
            if (e == null && listObjects != null) {
                ParseManager.SOUT("[checkJSONDocsVersionOnParseServer] Successfully retrieved Objects." + listObjects.size());
                if (listObjects.size() == 0) {
                    ParseManager.m_sResourceVersionOnServer = "0.0";
                    ParseManager.mGLSurfaceView.queueEvent(new ResourceCheckMissingRunnable(this));

                    return;
                }
                for (final ParseObject pfObject : listObjects) {
                    ParseManager.m_sResourceVersionOnServer = (String) pfObject.get("JSON_File_Version");

                    ParseManager.mGLSurfaceView.queueEvent(new ResourceCheckFoundRunnable(this));

                    if (ParseManager.m_sResourceVersionOnServer.compareTo(ParseManager.m_sResourceVersionOfPackage) == 0) {
                        ParseManager.mGLSurfaceView.queueEvent(new ResourceUpToDateRunnable(this));

                    } else {
                        ParseFile fileData = (ParseFile) pfObject.get("JSON_Files");

                        ParseManager.mGLSurfaceView.queueEvent(new ResourceOutdatedRunnable(this));

                        ParseManager.mGLSurfaceView.queueEvent(new ResourceDownloadRunnable(this, fileData));

                    }
                }
            } else {
                ParseManager.mGLSurfaceView.queueEvent(new ResourceCheckErrorRunnable(this));

            }
        }
    }
