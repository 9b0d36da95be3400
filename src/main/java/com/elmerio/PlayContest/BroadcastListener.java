/*
 * Callback type for objects that are notified with an int action code.
 */
package com.elmerio.PlayContest;

public interface  BroadcastListener {
	public void onBroadcastReceive(int action);
}
