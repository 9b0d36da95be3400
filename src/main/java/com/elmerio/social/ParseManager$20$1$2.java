package com.elmerio.social;

    class ParseManager$20$1$2 implements Runnable {
        final ParseManager$20$1 outer;

        ParseManager$20$1$2(ParseManager$20$1 outer) {
            this.outer = outer;
        }

        public void run() {
            ParseManager.registerSocialComponentCallback(26, "", "", "");
        }
    }
