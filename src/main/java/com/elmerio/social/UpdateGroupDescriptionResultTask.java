/*
 * Reports the outcome of a group description update to ParseManager.callbackafterUpdatingGroupDesc
 * when run; the stored exception only selects the branch.
 */
package com.elmerio.social;

import com.parse.ParseException;

class UpdateGroupDescriptionResultTask implements Runnable {
    private final ParseException e;
    UpdateGroupDescriptionResultTask(ParseException _e) {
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
