/*
 * Passes the saved installation's object id to ParseManager.setInstallationID;
 * PushRegistrationSaveCallback queues it only after that id has been stored.
 */
package com.elmerio.social;

import com.parse.ParseInstallation;

    class PushRegistrationSuccessRunnable implements Runnable {
        private final ParseInstallation pfInstallation;

        PushRegistrationSuccessRunnable(ParseInstallation pfInstallation) {
            this.pfInstallation = pfInstallation;
        }

        public void run() {
            ParseManager.setInstallationID(this.pfInstallation.getObjectId());
        }
    }
