package com.elmerio.social;

    class ParseManager$25$1$5$1$3 implements Runnable {
        final ParseManager$25$1$5$1 outer;

        ParseManager$25$1$5$1$3(ParseManager$25$1$5$1 outer) {
            this.outer = outer;
        }

        public void run() {
            ParseManager.m_sResourceVersionOnServer = "0.0";
            ParseManager.registerSocialComponentCallback(11, "", "", "");
        }
    }
