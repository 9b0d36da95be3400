package com.parse;

/** Lets each test start Parse again, as a new process of the app would. */
public final class ParseTestSupport {

	private ParseTestSupport() {
	}

	/**
	 * Clears Parse's static state, so the next start initializes afresh.
	 */
	public static void stopParse() {
		Parse.eventuallyQueue = null;
		Parse.destroy();
		Parse.disableLocalDatastore();
	}
}
