/*
 * Stand-in for the old Google Play Services location client, which no registry serves. It holds
 * only the members that the app calls, and hands location on to Android's LocationManager.
 */
package com.google.android.gms.common;

import android.os.Bundle;

/** Stand-in: the callbacks of a client's connection. */
public interface GooglePlayServicesClient {

	interface ConnectionCallbacks {
		void onConnected(Bundle dataBundle);

		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult connectionResult);
	}
}
