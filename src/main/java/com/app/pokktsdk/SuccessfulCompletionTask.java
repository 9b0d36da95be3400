package com.app.pokktsdk;

import android.content.Context;
import android.os.AsyncTask;

import com.app.network.HttpProcess;
import com.app.util.Logger;
import com.app.util.Settings;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Reports a played video's status to the video network (url, "k=v&..." fields). Until the network
 * has it, the report is kept as the pending one, and sent again before the next video list.
 */
public class SuccessfulCompletionTask extends AsyncTask<String, Void, Boolean> {

	private final Context context;
	private final Settings settings;

	public SuccessfulCompletionTask(Context context, Settings settings) {
		this.context = context;
		this.settings = settings;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// The report is stored before it is sent, so a failed POST leaves it pending. Only a
		// successful POST clears it.
		settings.setPending_Success_Param(params[1]);
		ArrayList<NameValuePair> fields = new ArrayList<>();
		// A field with no "=" or an empty name is dropped. The value keeps any later "=", so
		// "a=b=c" gives a → "b=c".
		for (String field : params[1].split("&")) {
			int equals = field.indexOf('=');
			if (equals > 0) {
				fields.add(new BasicNameValuePair(field.substring(0, equals), field.substring(equals + 1)));
			}
		}
		try {
			HttpProcess.postDataOnServerPOST(params[0], fields);
			settings.setPending_Success_Param("");
			return true;
		} catch (Exception e) {
			Logger.e("SuccessfulCompletionTask", "kept for later: " + e);
			return false;
		}
	}
}
