package com.elmerio.social;

import com.parse.ParseInstallation;

    class PushRegistrationSuccessRunnable implements Runnable {
        final PushRegistrationSaveCallback outer;
        private final ParseInstallation pfInstallation;

        PushRegistrationSuccessRunnable(PushRegistrationSaveCallback outer, ParseInstallation pfInstallation) {
            this.outer = outer;
            this.pfInstallation = pfInstallation;
        }

        public void run() {
            ParseManager.setInstallationID(this.pfInstallation.getObjectId());
        }
    }
