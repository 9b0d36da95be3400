/*
 * An AsyncTask whose only work is in onPreExecute, where it shows a "Loading....." progress dialog
 * over PlayContest.mActivity. The dialog lives only in a local variable.
 */
package com.elmerio.social;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elmerio.PlayContest.PlayContest;

class CProgressDialog extends AsyncTask<Void, Void, Void> {

	String typeStatus;

	@Override
	protected void onPreExecute() {
		PlayContest.mActivity.runOnUiThread(new Runnable() {
			// A dialog is shown from the UI thread:
			public void run() 
			{
				ProgressDialog asyncDialog = new ProgressDialog( PlayContest.mActivity );  // show a progress dialog
		        asyncDialog.setMessage("Loading.....");
		        asyncDialog.show();
			}
		});
	}

	/**
	 * Returns at once, so onPostExecute follows immediately and does nothing.
	 */
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

	}
}
