/*
 * Downloads an APK in the background, shows progress in one shared dialog and then starts the
 * installer. onPreExecute creates or reuses the dialog on the UI thread. doInBackground then
 * copies the stream in 1 KB chunks, posting percentage updates to that dialog. onPostExecute
 * launches the installer and finishes the activity only when a path came back.
 */
package com.elmerio.social;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.elmerio.PlayContest.PlayContest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class CUpdateGame extends AsyncTask<String, String, String> 
{
	//Downloads the APK from the given URL and returns the local path of the downloaded file (empty on failure),
	//which is then handed to the package installer
	String typeStatus;
	/**
	 * Static, so one dialog is built lazily on the UI thread and reused by every later instance;
	 * doInBackground updates it, relying on onPreExecute having run first.
	 */
	private static ProgressDialog m_objProgressDialog = null;
	
	@Override
	protected void onPreExecute()
	{	
		PlayContest.mActivity.runOnUiThread(new Runnable() {
	        public void run() 
	        {	        	
	        	if(m_objProgressDialog == null)
	        	{
	        		m_objProgressDialog = new ProgressDialog(PlayContest.mActivity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
	        		m_objProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        		m_objProgressDialog.setIndeterminate(true);
	        		m_objProgressDialog.setCanceledOnTouchOutside(false); 
	        		m_objProgressDialog.setCancelable( false );
	        	}
	        	m_objProgressDialog.setMessage( "Checking for updated APK..");
	        	m_objProgressDialog.show();
	        }
		});
	}

	protected String doInBackground(String... params) 
	{
		// Both params are required: params[0] is the URL and params[1] is read here and in the
		// file name.
		Log.d("PlayContest", "-- CUpdateGame::doInBackground [" + params[ 0 ] + "][" + params[ 1 ] + "] --");
	    int count;
	    // The file goes under the app's external files directory as "PlayContest_" plus params[1]
	    // plus ".apk", so the same params[1] overwrites an earlier download.
	    String l_strLocalFilePath =  PlayContest.mActivity.getExternalFilesDir(null) + "/PlayContest_" + params[ 1 ] + ".apk";
	    try {
	        URL url = new URL(params[0]);
	        URLConnection conexion = url.openConnection();
	        conexion.connect();

	        // The content length is -1 when the server does not send one; the percentage then
	        // stays 0 for the whole download.
	        int lenghtOfFile = conexion.getContentLength();

	        InputStream input = new BufferedInputStream(url.openStream());
	        OutputStream output = new FileOutputStream( l_strLocalFilePath );

	        byte data[] = new byte[1024];

	        long total = 0; 
	        int nPercCompleted = -1;

	        while ((count = input.read(data)) != -1) 
	        {
	            total += count;
	            // The multiplication is done in long, so large files do not overflow; with a
	            // length of 2048000 and total 1024000 it gives 50. The value is final so the
	            // Runnable below can capture it.
	            final int currentPercentage = lenghtOfFile > 0 ? (int)(total*100/lenghtOfFile) : 0;
	            Log.d("PlayContest", "Downloading latest APK: " + currentPercentage + "%");
	            // The UI thread is posted to only when the whole percent changes, which caps
	            // updates near 101 instead of one per chunk.
	            if (nPercCompleted != currentPercentage )
	            {
	            	nPercCompleted = currentPercentage;
	            	PlayContest.mActivity.runOnUiThread(new Runnable() {
	        	        public void run() 
	        	        {	        	        	
	        	        	m_objProgressDialog.setMessage( "Downloading latest APK: " + currentPercentage + "%");
	        	        }
	            	});
	            }
	            output.write(data, 0, count);
	        }

	        output.flush();
	        output.close();
	        input.close();
	        return l_strLocalFilePath;
	    } catch (final Exception e) {
	        PlayContest.mActivity.runOnUiThread(new Runnable() {
	        	public void run() 
	        	{
	        		Toast.makeText(PlayContest.mActivity, "Downloading Error", Toast.LENGTH_SHORT).show();
		        	Log.e("PlayContest", "Well, Downloading didn't work out so well...");
		        	Log.e("PlayContest", String.valueOf(e.getMessage()));
		        	
		        	if( m_objProgressDialog != null )
		        	{
		        		m_objProgressDialog.hide();
		        	}
	        	}
	        });
	    }
	    return "";
	}
	
	@Override
	protected void onPostExecute(String fileName)
	{
		// An empty name means the download failed, so no install is attempted.
		if( !fileName.equals("") )
        {
			Intent install = new Intent(); 
        	install.setAction(android.content.Intent.ACTION_VIEW);
        	// The APK MIME type with a file URI makes ACTION_VIEW open the package installer for
        	// the downloaded file.
        	install.setDataAndType(Uri.fromFile(new File( fileName )), "application/vnd.android.package-archive");
        	Log.d("Lofting", "About to install new .apk");
        	// NEW_TASK and CLEAR_TOP are set, and then the current activity is finished once the
        	// installer has been started.
        	install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	install.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	PlayContest.mActivity.startActivity(install); 
        	PlayContest.mActivity.finish();
        }
	}
}
