/*
 * Adds request builders and a retry loop to HttpClient. get, post, postBytes and
 * getWithContentType each build a Request and pass it, with the callback, to a RequestTask built
 * on this client. executeWithRetry sends a request up to retryCount times, lengthening the timeout
 * on each attempt from a shared Fibonacci table.
 */
package com.evtaria.http;

public class RetryingClient extends HttpClient {
	private static int[] fibonacciDelays = new int[20];

	private int retryCount = 3;

	private RetryingClient(String baseUrl, ClientBase impl) {
		super(baseUrl, impl);
	}

	public RetryingClient(String baseUrl) {
		this(baseUrl, new ClientBase() {
		});
	}
	
	static {
		// Fibonacci sequence, used as timeouts in seconds
		for (int i = 0; i < fibonacciDelays.length; i++) {
			// The entries run 0, 1, 1, 2, 3, 5 and so on. With the +2 offset below, retryCount
			// must stay at most 18 to keep indexes within the 20-entry table.
			fibonacciDelays[i] = i < 2 ? i : fibonacciDelays[i - 2]
					+ fibonacciDelays[i - 1];
		}
	}

	public final void get(String url, Params query, ResponseCallback callback) {
		Request request = new SimpleRequest(url, query);
		executeAsync(request, callback);
	}

	public final void post(String url, Params arguments,
			ResponseCallback callback) {
		Request request = new PostRequest(url, arguments);
		executeAsync(request, callback);
	}

	public final void postBytes(String url, String contentType, byte[] body,
			ResponseCallback callback) {
		Request request = new PostRequest(url, contentType, body);
		executeAsync(request, callback);
	}

	public final void getWithContentType(String url, String contentType,
			ResponseCallback callback) {
		Request request = new SimpleRequest(url, contentType);
		executeAsync(request, callback);
	}

	private void executeAsync(Request request, ResponseCallback callback) {
		RequestTask task = new RequestTask(this, callback);
		task.run(request);
	}

	public final Response executeWithRetry(Request request)
			throws RequestException {
		long timeStamp = System.currentTimeMillis();
		for (int i = 0; i < retryCount; ++i) {
			try {
				// w/ +2 the timeouts are 1s, 2s, 3s, ...
				setTimeout(fibonacciDelays[i + 2] * 1000);
				timeStamp = System.currentTimeMillis();
				Response response = send(request.getUrl(), request.getMethod(),
						request.getContentType(), request.getBody());
				if (response != null) {
					return response;
				}
			} catch (RequestException e) {
				// When shouldRetry accepts the failure and attempts remain, the loop retries at
				// once. Otherwise the error is rethrown on the last attempt or when there is no
				// positive status. A failure with a status, such as 503 on the first attempt,
				// waits retryDelay before retrying.
				if (!shouldRetry(timeStamp) || i >= retryCount - 1) {
					Response response = e.getResponse();
					if (response == null || response.getStatusCode() <= 0
							|| i >= retryCount - 1) {
						// no valid server response, or reached the retry limit
						throw e;
					}
					try {
						Thread.sleep(retryDelay);
					} catch (InterruptedException e1) {
						throw e;
					}
				}
			}
		}

		// Reached only when every attempt returned null without throwing.
		return null;
	}

	public final void resetRetryCount() {
		retryCount = 3;
	}
}
