/*
 * Sends HTTP requests and returns each response body as UTF-8 text. The POST path form-encodes the
 * pairs into the request body and the GET path keeps the default method. Both paths end in one
 * shared reader, which also disconnects.
 */
package com.app.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/** The SDK's HTTP: a form POST and a GET, answering the body. */
public final class HttpProcess {

	private HttpProcess() {
	}

	public static String postDataOnServerPOST(String url, ArrayList<NameValuePair> pairs) throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : pairs) {
			// Names and values are URL-encoded and joined by '&', so pairs (a, 1) and (b, x y)
			// give a=1&b=x+y. An empty list sends an empty body.
			form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(pair.getName(), "UTF-8"))
					.append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		return read(connection);
	}

	public static String getData(String url) throws IOException {
		return read((HttpURLConnection) new URL(url).openConnection());
	}

	private static String read(HttpURLConnection connection) throws IOException {
		// An error status makes getInputStream throw IOException, so failures reach callers as
		// exceptions rather than as an error body.
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			connection.disconnect();
		}
	}
}
