/*
 * Builds POST requests whose body is either form-encoded parameters or bytes supplied with a
 * content type chosen by the caller; parameters never go into the URL.
 */
package com.evtaria.http;

public final class PostRequest extends Request {
	public PostRequest(String url, Params params) {
		super(url, null);
		method = HttpMethod.POST;

		this.url = url;
		contentType = "application/x-www-form-urlencoded;charset=UTF-8";

		if (params != null) {
			body = params.toBytes();
		}
	}

	public PostRequest(String url, String type, byte[] body) {
		super(url, null);
		method = HttpMethod.POST;
		contentType = type;
		this.body = body;
	}
}
