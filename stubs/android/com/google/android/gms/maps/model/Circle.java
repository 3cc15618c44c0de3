package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' Circle, written from the app's callers (NewZoneActivity,
 * ZoneAlertsAdapter). It keeps its centre, radius in metres and colours.
 */
public final class Circle {

	private LatLng center;
	private double radius;
	private final int strokeColor;
	private final float strokeWidth;
	private final int fillColor;

	public Circle(CircleOptions options) {
		center = options.center;
		radius = options.radius;
		strokeColor = options.strokeColor;
		strokeWidth = options.strokeWidth;
		fillColor = options.fillColor;
	}

	public LatLng getCenter() {
		return center;
	}

	public void setCenter(LatLng center) {
		this.center = center;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public int getFillColor() {
		return fillColor;
	}
}
