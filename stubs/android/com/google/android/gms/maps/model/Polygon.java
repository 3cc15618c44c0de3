package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' Polygon, written from the app's callers: SimpleMapView only
 * keeps a list of them and never adds one, so it has no members.
 */
public final class Polygon {
}
