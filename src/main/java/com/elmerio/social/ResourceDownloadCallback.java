/*
 * Writes downloaded resource bytes to Text.zip under the writable path, replacing any earlier
 * file. It then queues a success report with code 10 or a write error report with code 5. A failed
 * download queues the download error report instead.
 */
package com.elmerio.social;

import com.parse.GetDataCallback;
import com.parse.ParseException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

    class ResourceDownloadCallback implements GetDataCallback {
        public void done(byte[] pData, ParseException e) {
            if (e == null) {
                String filePath = ParseManager.getWritablePath() + "Text.zip";
                ParseManager.SOUT("[checkJSONDocsVersionOnParseServer] FilePath: " + filePath);
                File cacheFile = new File(filePath);
                OutputStream fOutputStream = null;
                try {
                    fOutputStream = new BufferedOutputStream(new FileOutputStream(cacheFile));
                    fOutputStream.write(pData);
                    // This close flushes the buffer, so the bytes reach the file before success is
                    // queued; a failed flush lands in the catch and reports a write error.
                    fOutputStream.close();
                    ParseManager.mGLSurfaceView.queueEvent(new ResourceDownloadSuccessRunnable());
                } catch (Exception e2) {
                    ParseManager.mGLSurfaceView.queueEvent(new ResourceWriteErrorRunnable());

                    ParseManager.SOUT("[checkJSONDocsVersionOnParseServer] Exception while writing file: " + e2);
                } finally {
                    if (fOutputStream != null) {
                        try {
                            // Closing an already closed stream has no effect; this close matters
                            // when write threw before the first close ran.
                            fOutputStream.close();
                        } catch (IOException e11) {
                            e11.printStackTrace();
                        }
                    }
                }
            } else {
                ParseManager.mGLSurfaceView.queueEvent(new ResourceDownloadErrorRunnable());
            }
        }
    }
