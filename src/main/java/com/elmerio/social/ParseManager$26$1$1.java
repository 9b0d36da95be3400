package com.elmerio.social;

    class ParseManager$26$1$1 implements Runnable {
        final ParseManager$26$1 outer;

        ParseManager$26$1$1(ParseManager$26$1 outer) {
            this.outer = outer;
        }

        public void run() {
            ParseManager.m_sAppVersionOnServer = "0.0";
            ParseManager.registerSocialComponentCallback(7, "", "", "");
        }
    }
