/*
 * Starts the given query in the background, with InitChallengeArrayCallback receiving its result.
 */
package com.elmerio.social;

import com.parse.ParseQuery;

class InitChallengeArrayRunnable implements Runnable {
    private final ParseQuery query;
    InitChallengeArrayRunnable(ParseQuery _query) {
        this.query = _query;
    }

    @Override
    public void run() {
        query.findInBackground(new InitChallengeArrayCallback());
    }
}
