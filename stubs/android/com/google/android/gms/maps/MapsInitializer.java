package com.google.android.gms.maps;

import android.content.Context;

/**
 * Stand-in for Google Play services' MapsInitializer, written from the app's callers
 * (MapApplication, ZoneAlertsAdapter). The stand-in maps have no renderer or bitmap factory to
 * prepare, so there is nothing to do.
 */
public final class MapsInitializer {

	public static void initialize(Context context) {
	}
}
