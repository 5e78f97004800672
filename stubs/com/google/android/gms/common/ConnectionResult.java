/*
 * Stand-in for the old Google Play Services location client, which no registry serves. It holds
 * only the members that the app calls, and hands location on to Android's LocationManager.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/** Stand-in: the outcome of a connection attempt; it never has a resolution. */
public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public boolean hasResolution() {
		return false;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		throw new IntentSender.SendIntentException("no resolution");
	}

	public int getErrorCode() {
		return errorCode;
	}
}
