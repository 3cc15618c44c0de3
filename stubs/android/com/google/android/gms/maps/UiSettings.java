package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' UiSettings, written from the app's callers (SimpleMapView,
 * ZoneAlertsAdapter). It keeps the settings; the stand-in map shows no controls.
 */
public final class UiSettings {

	private boolean zoomControlsEnabled = true;
	private boolean mapToolbarEnabled = true;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}

	public void setMapToolbarEnabled(boolean enabled) {
		mapToolbarEnabled = enabled;
	}

	public boolean isMapToolbarEnabled() {
		return mapToolbarEnabled;
	}
}
