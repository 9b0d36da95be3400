package com.evtaria.http;

/** The HTTP methods the SDK uses. */
public enum HttpMethod {
	/**
	 * These names go to setRequestMethod as they are, so each must be a valid HTTP method.
	 */
	GET, POST, PUT
}
