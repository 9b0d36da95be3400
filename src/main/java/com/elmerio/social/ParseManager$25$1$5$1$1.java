package com.elmerio.social;

    class ParseManager$25$1$5$1$1 implements Runnable {
        final ParseManager$25$1$5$1 outer;

        ParseManager$25$1$5$1$1(ParseManager$25$1$5$1 outer) {
            this.outer = outer;
        }

        public void run() {
            ParseManager.SOUT("[checkJSONDocsVersionOnParseServer] Calling Success Callback");
            ParseManager.registerSocialComponentCallback(10, "", "", "");
        }
    }
