/*
 * Runs one HTTP request off the UI thread and hands the response text to a listener. The
 * constructor fixes the listener and an integer tag. Each getJsonFromServer call stores the
 * context, URL and parameters in outer fields, then starts the inner AsyncTask, which reads those
 * fields. The task posts when parameters are non-null and issues a GET otherwise. On the UI thread
 * it closes the optional dialog and passes the response, with the tag, to the listener.
 */
package com.app.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.app.util.Logger;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class GetDataFromServer {
	private String webUrl = null;
	private ArrayList<NameValuePair> nameValuePairs = null;
	private Context context;
	private AsyncTaskCompleteListener<String> callback;
	/**
	 * Returned unchanged with every response, so one listener shared by several requests can tell
	 * which one finished.
	 */
	private int WebServiceNumber = 1;
	private boolean isLoadingNeeded; 
	public GetDataFromServer( AsyncTaskCompleteListener<String> cb, int WebServiceNumber) {
		this.callback = cb;
		this.WebServiceNumber = WebServiceNumber;
	}

	public void getJsonFromServer(Context c , String url , ArrayList<NameValuePair> nameValuePairs,
			final boolean isLoadingNeeded) {
		context = c;
		this.nameValuePairs = nameValuePairs;
		webUrl = url;
		this.isLoadingNeeded = isLoadingNeeded;
		// Only spaces are percent-encoded, e.g. "a b" becomes "a%20b".
		webUrl = webUrl.replace(" ", "%20");
		new GetDataInAsyncTaskClass().execute();		
	}
	/**
	 * Same setup as above, but runs a task the caller built, so the caller keeps a reference to
	 * it.
	 */
	public void getJsonFromServer(Context c , String url , ArrayList<NameValuePair> nameValuePairs,
			final boolean isLoadingNeeded,GetDataInAsyncTaskClass task) {
		context = c;
		this.nameValuePairs = nameValuePairs;
		webUrl = url;
		webUrl = webUrl.replace(" ", "%20");
		this.isLoadingNeeded = isLoadingNeeded;
		task.execute();		
	}
	
	public class GetDataInAsyncTaskClass extends AsyncTask<String, Void, String> {
		private ProgressDialog Dialog;

		@Override
		protected void onPreExecute() {
			if (isLoadingNeeded) {
				Dialog = new ProgressDialog(context);
				Dialog.setMessage("Loading");
				// Not cancellable, so the dialog stays until onPostExecute dismisses it.
				Dialog.setCancelable(false);
				Dialog.show();
			}
		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected String doInBackground(final String... url) {
			if (isCancelled())
				return null;
			else {
				try {
					Logger.e("url in get Data from server ++           " + webUrl);
					if (nameValuePairs != null) {
						return HttpProcess
								.postDataOnServerPOST(webUrl, nameValuePairs);
					}
					else return HttpProcess.getData(webUrl);
					
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception reaches the listener as the literal "-1".
					return "-1";
				}

			}
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(String response) {
			try {
				if (isLoadingNeeded) {
					Dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			callback.onTaskComplete(response, WebServiceNumber);

		}


		@Override
		protected void onCancelled() {
			super.onCancelled();

		}
	}

}
