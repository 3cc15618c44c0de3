package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' OnMapReadyCallback, written from the app's callers
 * (NewZoneActivity, ZoneAlertsAdapter).
 */
public interface OnMapReadyCallback {

	void onMapReady(GoogleMap googleMap);
}
