package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' CircleOptions, written from the app's callers
 * (NewZoneActivity, ZoneAlertsAdapter).
 */
public final class CircleOptions {

	LatLng center;
	double radius;
	int strokeColor;
	/**
	 * 0 by default here; Google Play services defaults it to 10.
	 */
	float strokeWidth;
	int fillColor;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}

	public CircleOptions fillColor(int color) {
		fillColor = color;
		return this;
	}
}
