/*
 * Wraps one MapView and its GoogleMap, found by id inside a given view, and gives callers camera
 * moves, map-type switches and factories for markers and polylines. The constructor forwards
 * onCreate with the saved bundle and obtains the map. The host must therefore build it while
 * creating its view, and must forward the later lifecycle calls itself through getMapView. Shapes
 * are created here but owned by the caller, which changes them through the returned Marker and
 * Polyline objects.
 */
package com.telvario.android.mapHandle;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public class GoogleHandler {

    private View view;
    private MapView mMapView;
    private GoogleMap mMap;
    private Bundle savedInstanceState;

    public GoogleHandler(View v, Bundle bun, int mapViewId ) {
        
    	mMapView = (MapView) v.findViewById(mapViewId);
        // The MapView needs onCreate before getMap is called.
        mMapView.onCreate(bun);
    	mMap = mMapView.getMap();
    	
    	view = v;
    	savedInstanceState = bun;
    	
    }
    
    public void setMapMarkerCenter( Marker marker ,LatLng ll ){

        // The marker moves at once, then the camera animates to the same point with the zoom
        // unchanged.
        marker.setPosition(ll);
        mMap.animateCamera(CameraUpdateFactory.newLatLng(ll));

    }


    public void setMapZoomAndCenter( LatLng ll ,int zooms ){
        // A zooms of 0 or less keeps the current zoom. A null ll keeps the current center. Both
        // go in one animation, as a second one would cancel the first.
        if (zooms > 0 && ll != null)
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, zooms));
        else if (zooms > 0)
            mMap.animateCamera(CameraUpdateFactory.zoomTo(zooms));
        else if (ll != null)
            mMap.animateCamera(CameraUpdateFactory.newLatLng(ll));
    }

    public void setSatellite(){
        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
    }

    public void setNormal(){
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    public MapView getMapView(){
        return mMapView;
    }

    public GoogleMap getMap(){
        return mMap;
    }

    /**
     * Returns its argument unchanged; builderLatLng passes every point through it.
     */
    public LatLng converPoint(LatLng point) {
    	
		return point;
    
	}

    public void mapClear() {

        // Removes every shape from the map, so Marker and Polyline objects that callers hold no
        // longer show.
        mMap.clear();
    }

    public LatLng builderLatLng(double  lat , double  lon){

        return converPoint(new LatLng(lat, lon));

    }

    /**
     * The returned marker is already on the map.
     */
    public Marker builderMarker(LatLng llc, int resId) {

        BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(resId);

        MarkerOptions markOption = new MarkerOptions()
                .position(llc)
                .icon(bdA);
        return mMap.addMarker(markOption);
    }

    public Polyline builderPolyline(List<LatLng> points) {

        PolylineOptions polylineOption = new PolylineOptions()
                .color(0xAA3019FF)
                .width(8)
                .addAll(points);
        return mMap.addPolyline(polylineOption);
    }

    public void polylineChangePath(List<LatLng> points , Polyline pl){
        // Replaces the whole path with the given points.
        pl.setPoints(points);
    }

    public void zoomUp() {
        mMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    public void zoomDown() {
        mMap.animateCamera(CameraUpdateFactory.zoomOut());
    }

    public int getZoom(){
        // The float zoom is truncated toward zero.
        return (int) mMap.getCameraPosition().zoom;
    }


}
