package com.elmerio.social;

import com.parse.ParseInstallation;

    class ParseManager$23$1$1 implements Runnable {
        final ParseManager$23$1 outer;
        private final ParseInstallation pfInstallation;

        ParseManager$23$1$1(ParseManager$23$1 outer, ParseInstallation pfInstallation) {
            this.outer = outer;
            this.pfInstallation = pfInstallation;
        }

        public void run() {
            ParseManager.setInstallationID(this.pfInstallation.getObjectId());
        }
    }
