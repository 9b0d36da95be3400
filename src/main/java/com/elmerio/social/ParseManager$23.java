package com.elmerio.social;

import com.parse.ParseInstallation;

    class ParseManager$23 implements Runnable {
        ParseManager$23() {
        }

        public void run() {
            ParseInstallation pfInstallation = ParseInstallation.getCurrentInstallation();
            if (pfInstallation != null) {
                pfInstallation.saveInBackground(new ParseManager$23$1(this, pfInstallation));
                ParseManager.m_HasRegisteredForAPN = false;
            }
        }
    }
