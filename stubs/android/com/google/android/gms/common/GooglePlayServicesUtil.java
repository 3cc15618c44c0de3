package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' GooglePlayServicesUtil, written from the app's callers
 * (SimpleMapView). The stand-in maps ship with the app, so they are always available.
 */
public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static String getOpenSourceSoftwareLicenseInfo(Context context) {
		return "Stand-in maps: no third-party software is included.";
	}
}
