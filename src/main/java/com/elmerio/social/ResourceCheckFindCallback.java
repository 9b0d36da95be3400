/*
 * Compares the resource version found on the server with the packaged one and queues the matching
 * reports. For each returned row it stores JSON_File_Version and queues
 * ResourceCheckFoundRunnable. It then queues either ResourceUpToDateRunnable on an exact match, or
 * ResourceOutdatedRunnable plus a download of the row's JSON_Files file. No rows or a query error
 * reset the version to "0.0" and report instead.
 */
package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;

import java.util.List;

    class ResourceCheckFindCallback implements FindCallback<ParseObject> {
        public void done(List<ParseObject> listObjects, ParseException e) {
            if (e == null && listObjects != null) {
                ParseManager.SOUT("[checkJSONDocsVersionOnParseServer] Successfully retrieved Objects." + listObjects.size());
                if (listObjects.size() == 0) {
                    ParseManager.m_sResourceVersionOnServer = "0.0";
                    ParseManager.mGLSurfaceView.queueEvent(new ResourceCheckMissingRunnable());

                    return;
                }
                for (final ParseObject pfObject : listObjects) {
                    ParseManager.m_sResourceVersionOnServer = (String) pfObject.get("JSON_File_Version");

                    ParseManager.mGLSurfaceView.queueEvent(new ResourceCheckFoundRunnable());

                    // compareTo returning 0 means the two strings are identical, so "1.0" and
                    // "1.00" count as different versions and start a download.
                    if (ParseManager.m_sResourceVersionOnServer.compareTo(ParseManager.m_sResourceVersionOfPackage) == 0) {
                        ParseManager.mGLSurfaceView.queueEvent(new ResourceUpToDateRunnable());

                    } else {
                        ParseFile fileData = (ParseFile) pfObject.get("JSON_Files");

                        ParseManager.mGLSurfaceView.queueEvent(new ResourceOutdatedRunnable());

                        ParseManager.mGLSurfaceView.queueEvent(new ResourceDownloadRunnable(fileData));

                    }
                }
            } else {
                ParseManager.mGLSurfaceView.queueEvent(new ResourceCheckErrorRunnable());

            }
        }
    }
