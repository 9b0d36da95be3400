/*
 * Sends fetchInitialRecords a fixed default configuration led by 49, mostly empty strings and
 * zeros.
 */
package com.elmerio.social;

class InitialRecordsMissingRunnable
        implements Runnable {
    public void run() {
        ParseManager.fetchInitialRecords(49, "", "", "", "", "", false, 10, "", "", "", "", 0, 0, 5, 10, 100, 10, 1.0f, "", "", 0, 0, 0, 0, 0, "[-1,-1,-1]", "", "", 0, "", "",30,"","");
    }
}
