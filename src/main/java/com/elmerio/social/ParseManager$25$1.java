package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;

import java.util.List;

    class ParseManager$25$1 implements FindCallback<ParseObject> {
        final ParseManager$25 outer;

        ParseManager$25$1(ParseManager$25 outer) {
            this.outer = outer;
        }

        public void done(List<ParseObject> listObjects, ParseException e) {
            if (e == null && listObjects != null) {
                ParseManager.SOUT("[checkJSONDocsVersionOnParseServer] Successfully retrieved Objects." + listObjects.size());
                if (listObjects.size() == 0) {
                    ParseManager.m_sResourceVersionOnServer = "0.0";
                    ParseManager.mGLSurfaceView.queueEvent(new ParseManager$25$1$1(this));

                    return;
                }
                for (final ParseObject pfObject : listObjects) {
                    ParseManager.m_sResourceVersionOnServer = (String) pfObject.get("JSON_File_Version");

                    ParseManager.mGLSurfaceView.queueEvent(new ParseManager$25$1$2(this));

                    if (ParseManager.m_sResourceVersionOnServer.compareTo(ParseManager.m_sResourceVersionOfPackage) == 0) {
                        ParseManager.mGLSurfaceView.queueEvent(new ParseManager$25$1$3(this));

                    } else {
                        ParseFile fileData = (ParseFile) pfObject.get("JSON_Files");

                        ParseManager.mGLSurfaceView.queueEvent(new ParseManager$25$1$4(this));

                        ParseManager.mGLSurfaceView.queueEvent(new ParseManager$25$1$5(this, fileData));

                    }
                }
            } else {
                ParseManager.mGLSurfaceView.queueEvent(new ParseManager$25$1$6(this));

            }
        }
    }
