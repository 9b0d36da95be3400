package com.elmerio.social;

    class ParseManager$22$2$1 implements Runnable {
        final ParseManager$22$2 outer;

        ParseManager$22$2$1(ParseManager$22$2 outer) {
            this.outer = outer;
        }

        public void run() {
            ParseManager.registerSocialComponentCallback(53, "", "", "");

        }
    }
