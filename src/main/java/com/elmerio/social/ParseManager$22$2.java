package com.elmerio.social;

import com.parse.ParseException;
import com.parse.SaveCallback;

    class ParseManager$22$2 implements SaveCallback {
        final ParseManager$22 outer;

        ParseManager$22$2(ParseManager$22 outer) {
            this.outer = outer;
        }

        public void done(ParseException e) {
            if (e == null) {
                ParseManager.mGLSurfaceView.queueEvent(new ParseManager$22$2$1(this));
            }
        }
    }
