package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' Marker, written from the app's callers (SimpleMapView,
 * GoogleHandler, MapFragment, NewZoneActivity). It keeps its position and icon; getIcon is the
 * stand-in's own, for reading the icon back.
 */
public final class Marker {

	private LatLng position;
	private BitmapDescriptor icon;

	public Marker(MarkerOptions options) {
		position = options.position;
		icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}
}
