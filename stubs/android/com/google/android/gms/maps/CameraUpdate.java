package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Play services' CameraUpdate, written from the app's callers (the map
 * classes, through CameraUpdateFactory): a new target and/or zoom, or a zoom step, that
 * GoogleMap.moveCamera and animateCamera apply.
 */
public final class CameraUpdate {

	/** null keeps the current target. */
	final LatLng target;
	/** NaN keeps the current zoom, changed by zoomBy. */
	final float zoom;
	final float zoomBy;

	CameraUpdate(LatLng target, float zoom, float zoomBy) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}
}
