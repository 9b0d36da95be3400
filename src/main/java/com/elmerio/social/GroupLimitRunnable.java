/*
 * Passes the shared max_User, which is set from MAX_USER_IN_GROUP, to setMaxLimitforGroup.
 */
package com.elmerio.social;

class GroupLimitRunnable
        implements Runnable {
    public void run() {
        ParseManager.setMaxLimitforGroup(ParseManager.max_User);
    }
}
