package com.elmerio.social;

import com.parse.ParseException;

/**
 * Runs on the GL thread to report the outcome of the description save.
 */
class UpdateGroupDescriptionResultTask implements Runnable {
    final UpdateGroupDescriptionCallback owner;
    private final ParseException e;
    UpdateGroupDescriptionResultTask(UpdateGroupDescriptionCallback owner, ParseException _e) {
        this.owner = owner;
        this.e = _e;

    }

    @Override
    public void run() {
        // both outcomes report the same result code
        if (e == null) {
            ParseManager.callbackafterUpdatingGroupDesc(1);
        } else {
            ParseManager.callbackafterUpdatingGroupDesc(1);

        }

    }

}
