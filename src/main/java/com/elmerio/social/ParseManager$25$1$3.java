package com.elmerio.social;

    class ParseManager$25$1$3 implements Runnable {
        final ParseManager$25$1 outer;

        ParseManager$25$1$3(ParseManager$25$1 outer) {
            this.outer = outer;
        }

        public void run() {
            ParseManager.registerSocialComponentCallback(12, "", "", "");
        }
    }
