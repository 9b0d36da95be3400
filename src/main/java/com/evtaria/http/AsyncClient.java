package com.evtaria.http;

/** The REST client's asynchronous client: a retrying client on full addresses. */
final class AsyncClient extends RetryingClient {

	AsyncClient() {
		// An empty base, so every request url must be a full address.
		super("");
	}
}
