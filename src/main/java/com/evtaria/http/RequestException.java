package com.evtaria.http;

/**
 * Wraps a transport failure together with whatever response arrived, which may be null.
 */
public final class RequestException extends Exception {
	private Response response;

	public RequestException(Exception inner, Response response) {
		super(inner);
		this.response = response;
	}

	/**
	 * Get the response from the server, if any
	 * 
	 * @return The response, or null if there is none
	 */
	public final Response getResponse() {
		return response;
	}
}
