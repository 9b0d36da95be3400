package com.elmerio.social;

import com.parse.ParseFile;

    class ParseManager$25$1$5 implements Runnable {
        final ParseManager$25$1 outer;
        private final ParseFile fileData;

        ParseManager$25$1$5(ParseManager$25$1 outer, ParseFile fileData) {
            this.outer = outer;
            this.fileData = fileData;
        }

        public void run() {
            this.fileData.getDataInBackground(new ParseManager$25$1$5$1(this));
        }
    }
