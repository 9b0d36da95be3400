/*
 * HttpClient with an empty base URL and a default anonymous ClientBase; it can only be built
 * without arguments.
 */
package com.evtaria.http;

public final class DefaultClient extends HttpClient {
	public DefaultClient() {
		this("");
	}

	private DefaultClient(String baseUrl) {
		this(baseUrl, new ClientBase() {
		});
	}

	private DefaultClient(String baseUrl, ClientBase impl) {
		super(baseUrl, impl);
	}
}
