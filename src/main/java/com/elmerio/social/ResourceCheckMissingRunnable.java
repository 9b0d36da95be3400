/*
 * Reports an empty resource query with code 9, the same code the query error path sends.
 */
package com.elmerio.social;

    class ResourceCheckMissingRunnable implements Runnable {
        public void run() {
            ParseManager.registerSocialComponentCallback(9, "", "", "");
        }
    }
