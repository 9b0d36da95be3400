package com.app.network;

/** Told a server's answer to request number n. */
public interface AsyncTaskCompleteListener<T> {
	/**
	 * n lets one listener tell apart the answers to several requests it has sent.
	 */
	void onTaskComplete(T result, int n);
}
