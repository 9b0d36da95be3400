package com.app.pokktsdk;

/** Told when a task of the SDK has completed. */
public interface OnSuccessListener {
	/**
	 * Carries no result; it reports only that the task completed.
	 */
	void onCompletion();
}
