/*
 * Off the main thread, streams a campaign file from its URL into the path that
 * Constant.getFileName returns for that URL, the ad id and the folder. On success in the video
 * folder it tells the shared manager that a video is available and downloaded. A failure is logged
 * and the task returns false.
 */
package com.app.pokktsdk;

import android.content.Context;
import android.os.AsyncTask;

import com.app.util.Logger;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a campaign's file (url, adId) into the folder given; a finished video makes the video
 * available to play.
 */
public class DownloadTask extends AsyncTask<String, Void, Boolean> {

	private final Context context;
	private final String folder;

	public DownloadTask(Context context, String folder) {
		this.context = context;
		this.folder = folder;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params[0] is the URL and params[1] the ad id. With fewer than two params this throws
		// before the try, so the catch does not cover it.
		String file = Constant.getFileName(context, params[0], params[1], folder, false);
		try (InputStream in = new URL(params[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (Exception e) {
			Logger.e("DownloadTask", "failed: " + e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean downloaded) {
		if (downloaded && folder.equals("TellalinVdos") && TellalinManager.tellalinManager != null) {
			TellalinManager.tellalinManager.setVideoAvailable(true);
			TellalinManager.tellalinManager.downloadCompleted();
		}
	}
}
