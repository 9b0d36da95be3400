package com.app.pokktsdk;

/** Told when a video campaign has been played. */
public interface VideoPlayedListener {
	/**
	 * Carries no campaign; it reports only that one was played.
	 */
	void onVideoPlayed();
}
