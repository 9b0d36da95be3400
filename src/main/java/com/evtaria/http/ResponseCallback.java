package com.evtaria.http;

/** Told a request's outcome: an answer, an error status, or no answer at all. */
public abstract class ResponseCallback {

	/**
	 * Every method does nothing by default, so a subclass overrides only the outcomes it needs.
	 */
	public void onResponse(Response response) {
	}

	/** An answer with an error status; by default handled as any answer. */
	public void onErrorResponse(Response response) {
		onResponse(response);
	}

	public void onError(Exception e) {
	}
}
