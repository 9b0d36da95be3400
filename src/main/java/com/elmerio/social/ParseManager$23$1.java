package com.elmerio.social;

import android.content.SharedPreferences;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

    class ParseManager$23$1 implements SaveCallback {
        final ParseManager$23 outer;
        private final ParseInstallation pfInstallation;

        ParseManager$23$1(ParseManager$23 outer, ParseInstallation pfInstallation) {
            this.outer = outer;
            this.pfInstallation = pfInstallation;
        }

        public void done(ParseException e) {
            if (e == null) {
                SharedPreferences settings = ParseManager.context.getSharedPreferences("PlayContestUDF", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("InstallationObjectID", this.pfInstallation.getObjectId());
                editor.commit();
                ParseManager.m_sInstallationObjectID = this.pfInstallation.getObjectId();
                ParseManager.m_HasRegisteredForAPN = true;
                ParseManager.mGLSurfaceView.queueEvent(new ParseManager$23$1$1(this, this.pfInstallation));
            }
        }
    }
