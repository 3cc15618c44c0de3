package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Play services' Projection, written from the app's callers (SimpleMapView)
 * and MapView's touch handling. A plain linear mapping: the camera target sits at the view's
 * centre, and one degree spans 256 * 2^zoom / 360 pixels both ways, north up.
 */
public final class Projection {

	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, camera.zoom) / 360;
	}

	public Point toScreenLocation(LatLng location) {
		double s = pixelsPerDegree();
		return new Point((int) Math.round(width / 2.0 + (location.longitude - camera.target.longitude) * s),
				(int) Math.round(height / 2.0 - (location.latitude - camera.target.latitude) * s));
	}

	public LatLng fromScreenLocation(Point point) {
		double s = pixelsPerDegree();
		return new LatLng(camera.target.latitude - (point.y - height / 2.0) / s,
				camera.target.longitude + (point.x - width / 2.0) / s);
	}
}
