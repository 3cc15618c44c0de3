package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult, written from the app's callers
 * (SimpleMapView): only the status codes they compare with.
 */
public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
}
