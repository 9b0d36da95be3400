/*
 * Starts a background fetch of the given ParseFile's bytes and hands them to
 * ResourceDownloadCallback to be written to disk.
 */
package com.elmerio.social;

import com.parse.ParseFile;

    class ResourceDownloadRunnable implements Runnable {
        private final ParseFile fileData;

        ResourceDownloadRunnable(ParseFile fileData) {
            this.fileData = fileData;
        }

        public void run() {
            this.fileData.getDataInBackground(new ResourceDownloadCallback());
        }
    }
