/*
 * Starts a background save of the current Parse installation and lets PushRegistrationSaveCallback
 * finish the registration. The registered flag is cleared here and only that callback sets it back
 * to true, on success.
 */
package com.elmerio.social;

import com.parse.ParseInstallation;

    class PushRegistrationRunnable implements Runnable {
        PushRegistrationRunnable() {
        }

        public void run() {
            ParseInstallation pfInstallation = ParseInstallation.getCurrentInstallation();
            if (pfInstallation != null) {
                pfInstallation.saveInBackground(new PushRegistrationSaveCallback(pfInstallation));
                ParseManager.m_HasRegisteredForAPN = false;
            }
        }
    }
