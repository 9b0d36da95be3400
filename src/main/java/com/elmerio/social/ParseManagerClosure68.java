package com.elmerio.social;

import com.parse.ParseQuery;

/**
 * Runs a prepared query whose rows supply the player's challenge array.
 */
class ParseManagerClosure68 implements Runnable {
    private final ParseQuery query;
    ParseManagerClosure68(ParseQuery _query) {
        this.query = _query;
    }

    @Override
    public void run() {
        query.findInBackground(new InitChallengeArrayCallback(this));
    }
}
