/*
 * Stand-in for the old Google Play Services location client, which no registry serves. It holds
 * only the members that the app calls, and hands location on to Android's LocationManager.
 */
package com.google.android.gms.common;

import android.content.Context;

/** Stand-in: location is available wherever the device has a LocationManager. */
public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return context.getSystemService(Context.LOCATION_SERVICE) != null
				? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
	}
}
