/*
 * Holds the GoogleMap given at construction and forwards each call to it unchanged. The returned
 * Circle and Marker objects are the caller's handles for later changes.
 */
package com.telvario.india.gpstracker.handler.map;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The map calls of the new-zone screen, passed on to its GoogleMap.
 */
public class HandlerGoogleMap {

    private final GoogleMap mGoogleMap;

    public HandlerGoogleMap(GoogleMap googleMap) {
        mGoogleMap = googleMap;
    }

    public void setOnCameraChangeListener(GoogleMap.OnCameraChangeListener listener) {
        mGoogleMap.setOnCameraChangeListener(listener);
    }

    public void setOnMapClickListener(GoogleMap.OnMapClickListener listener) {
        mGoogleMap.setOnMapClickListener(listener);
    }

    /**
     * Jumps without animation, setting centre and zoom in one update, unlike zoomUp and zoomDown.
     */
    public void moveCameraAndSetZoom(LatLng latLng, float zoom) {
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    public Circle addCircle(CircleOptions options) {
        return mGoogleMap.addCircle(options);
    }

    public Marker addMarker(MarkerOptions options) {
        return mGoogleMap.addMarker(options);
    }

    /**
     * Animates one zoom level in; zoomDown animates one level out.
     */
    public void zoomUp() {
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    public void zoomDown() {
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomOut());
    }

    /**
     * The camera's current zoom.
     */
    public float getZoomLevel() {
        // Reads the live camera position, so it also reflects the user's pinch and drag gestures.
        return mGoogleMap.getCameraPosition().zoom;
    }
}
