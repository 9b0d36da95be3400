package com.evtaria.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** The transport: opens the connection for a request. */
public interface ClientBase {

	/**
	 * Only http or https addresses give an HttpURLConnection; any other scheme makes this cast
	 * throw.
	 */
	default HttpURLConnection open(String url) throws IOException {
		return (HttpURLConnection) new URL(url).openConnection();
	}
}
