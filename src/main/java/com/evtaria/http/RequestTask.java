package com.evtaria.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs a request with retries off the main thread, then tells the callback on the main thread. */
final class RequestTask {

	/**
	 * One thread is shared by every task, so requests run one at a time, in the order they were
	 * submitted.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	private final RetryingClient client;
	private final ResponseCallback callback;

	RequestTask(RetryingClient client, ResponseCallback callback) {
		this.client = client;
		this.callback = callback;
	}

	void run(final Request request) {
		// The callback always runs on the main thread, whichever thread called run.
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> {
			try {
				Response response = client.executeWithRetry(request);
				main.post(() -> {
					if (response == null) {
						callback.onError(new RequestException(new java.io.IOException("no answer"), null));
					} else {
						callback.onResponse(response);
					}
				});
			} catch (RequestException e) {
				main.post(() -> {
					// A status above 0 means the server answered. A status of 0, or no answer at
					// all, goes to onError.
					if (e.getResponse() != null && e.getResponse().getStatusCode() > 0) {
						callback.onErrorResponse(e.getResponse());
					} else {
						callback.onError(e);
					}
				});
			}
		});
	}
}
