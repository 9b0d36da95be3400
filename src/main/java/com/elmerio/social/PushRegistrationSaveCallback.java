/*
 * After a successful installation save, stores the installation object id in the private
 * "PlayContestUDF" preferences and copies it into ParseManager.m_sInstallationObjectID. It then
 * marks m_HasRegisteredForAPN true and queues PushRegistrationSuccessRunnable to pass the id on. A
 * failed save does nothing, so the flag stays false as PushRegistrationRunnable left it.
 */
package com.elmerio.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

    class PushRegistrationSaveCallback implements SaveCallback {
        private final ParseInstallation pfInstallation;

        PushRegistrationSaveCallback(ParseInstallation pfInstallation) {
            this.pfInstallation = pfInstallation;
        }

        public void done(ParseException e) {
            if (e == null) {
                SharedPreferences settings = ParseManager.context.getSharedPreferences("PlayContestUDF", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("InstallationObjectID", this.pfInstallation.getObjectId());
                // commit writes synchronously, so the id is on disk before the in-memory fields
                // below change.
                editor.commit();
                ParseManager.m_sInstallationObjectID = this.pfInstallation.getObjectId();
                ParseManager.m_HasRegisteredForAPN = true;
                ParseManager.mGLSurfaceView.queueEvent(new PushRegistrationSuccessRunnable(this.pfInstallation));
            }
        }
    }
