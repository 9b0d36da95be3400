package com.evtaria.http;

import com.evtaria.core.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/** Sends requests over the transport: an error status comes back as a RequestException with the answer. */
public class HttpClient {

	private final String baseUrl;
	private final ClientBase impl;
	/**
	 * Used as both the connect and the read timeout, in milliseconds. shouldRetry also uses it as
	 * the retry limit.
	 */
	private int timeout = 10000;
	protected int retryDelay = 1000;

	public HttpClient(String baseUrl, ClientBase impl) {
		this.baseUrl = baseUrl;
		this.impl = impl;
	}

	public final void setTimeout(int ms) {
		timeout = ms;
	}

	/** Whether a failed attempt started then may be tried again: only while it failed within its time. */
	protected boolean shouldRetry(long attemptStartMs) {
		// Example: with a timeout of 10000, an attempt that started 12000 ms ago gives 12000 >
		// 10000, so it is not retried.
		return System.currentTimeMillis() - attemptStartMs <= timeout;
	}

	public final Response send(String url, HttpMethod method, String contentType, byte[] body) throws RequestException {
		// Declared outside the try so that the catch can attach the answer to the RequestException
		// when the status is an error.
		Response response = null;
		try {
			// The url is appended to the base as it is, with no slash added between them.
			HttpURLConnection connection = impl.open(baseUrl + url);
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod(method.name());
			if (contentType != null) {
				connection.setRequestProperty("Content-Type", contentType);
			}
			if (body != null) {
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body);
				}
			}
			int status = connection.getResponseCode();
			// An error status carries its body on the error stream, which may be null; the body is
			// then null.
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			response = new Response(status, in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8));
			connection.disconnect();
			Logger.INSTANCE.logHttp(method + " " + url + " -> " + status);
			if (status >= 400) {
				// Thrown only after the answer is read, so the catch can pass it on. Callers tell
				// an error status from no answer by whether the response is non-null.
				throw new IOException("HTTP " + status);
			}
			return response;
		} catch (IOException e) {
			throw new RequestException(e, response);
		}
	}

	/** Sends the request once; an error status is answered, no answer throws. */
	public final Response execute(Request request) throws IOException {
		try {
			return send(request.getUrl(), request.getMethod(), request.getContentType(), request.getBody());
		} catch (RequestException e) {
			if (e.getResponse() != null) {
				return e.getResponse();
			}
			// Only the cause is kept, since an exception with no answer has no status to return.
			throw new IOException(e.getCause());
		}
	}

	/** A form POST; null when no answer came. */
	public final Response fetch(String url, Params params) {
		try {
			return execute(new PostRequest(url, params));
		} catch (IOException e) {
			Logger.INSTANCE.logError("HttpClient", "no answer: " + e);
			return null;
		}
	}
}
