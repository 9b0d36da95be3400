package com.elmerio.social;

    class ParseManager$22$1 implements Runnable {
        final ParseManager$22 outer;

        ParseManager$22$1(ParseManager$22 outer) {
            this.outer = outer;
        }

        public void run() {
            ParseManager.registerSocialComponentCallback(54, "", "", "");

        }
    }
