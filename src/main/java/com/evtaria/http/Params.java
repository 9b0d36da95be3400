package com.evtaria.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Request parameters in order, for a query string or a form body; a null value is sent empty. */
public final class Params {

	private final List<String[]> pairs = new ArrayList<>();

	public Params add(String name, String value) {
		pairs.add(new String[] {name, value == null ? "" : value});
		return this;
	}

	public String encode() {
		StringBuilder query = new StringBuilder();
		try {
			for (String[] pair : pairs) {
				// Pairs keep their order and any duplicates, and URLEncoder writes a space as '+'.
				// Example: add("q","a b").add("n",null) encodes as q=a+b&n=.
				query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(pair[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java runtime must support UTF-8, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
		return query.toString();
	}

	public byte[] toBytes() {
		return encode().getBytes(StandardCharsets.UTF_8);
	}
}
