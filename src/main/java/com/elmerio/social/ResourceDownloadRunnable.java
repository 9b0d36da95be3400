package com.elmerio.social;

import com.parse.ParseFile;

    class ResourceDownloadRunnable implements Runnable {
        final ResourceCheckFindCallback outer;
        private final ParseFile fileData;

        ResourceDownloadRunnable(ResourceCheckFindCallback outer, ParseFile fileData) {
            this.outer = outer;
            this.fileData = fileData;
        }

        public void run() {
            this.fileData.getDataInBackground(new ResourceDownloadCallback(this));
        }
    }
