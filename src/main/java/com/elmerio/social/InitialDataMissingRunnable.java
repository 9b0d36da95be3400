/*
 * Runs ParseManager.fetchInitialRecords2 with null instead of a packed record array.
 */
package com.elmerio.social;

class InitialDataMissingRunnable
        implements Runnable {
    public void run() {
        ParseManager.fetchInitialRecords2(null);
    }
}
