/*
 * Stand-in for the phone's Google Play services (a device's own app, not here): under Robolectric
 * they answer that they are available, as on a phone that has them.
 */
package com.elmerio.stubs;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.android.gms.common.GooglePlayServicesUtil")
public class PlayServicesStandIn {

	/** Its own start-up needs the support library's fragments, which this app does not ship. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int isGooglePlayServicesAvailable(Context context) {
		// Always SUCCESS, whatever the device has.
		return 0;
	}
}
