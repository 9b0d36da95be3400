package com.evtaria.http;

/** A server's answer: its status (0 when none came) and its body. */
public final class Response {

	/**
	 * 0 means no answer came; otherwise this is the HTTP status, and the body may still be null.
	 */
	private final int statusCode;
	private final String body;

	public Response(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getBody() {
		return body;
	}
}
