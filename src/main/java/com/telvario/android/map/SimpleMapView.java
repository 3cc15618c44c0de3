/*
 * A LinearLayout that inflates a Google MapView and checks for Play services when it is built,
 * then offers zoom, marker, polyline, map-type and centering operations. The isOpenGooglePlay flag
 * gates each public zoom, drawing and camera method. When Play services are unusable, a message is
 * shown above the map, those methods do nothing, and the ones that return a value return -1. The
 * host must call onStart(Bundle) before any map operation, because bmap is only obtained there,
 * and must forward the other lifecycle calls. Markers and polylines are addressed later by the
 * list index that their add method returned.
 */
package com.telvario.android.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.telvario.android.map.googleHandle.R;
import com.telvario.android.map.interfaces.IMapView;
import com.telvario.model.GPSPoint;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public final class SimpleMapView extends LinearLayout implements IMapView {

	/**
	 * These map-type values are passed to setStatus; mapStatus starts at MAPRAOD, the normal type.
	 */
	public final static int MAPRAOD = GoogleMap.MAP_TYPE_NORMAL;
	public final static int MAPSTATE = GoogleMap.MAP_TYPE_SATELLITE;

	private View view;

	/**
	 * Stays null until onStart runs with Play services usable.
	 */
	private GoogleMap bmap;
	private int mapStatus = MAPRAOD;
	/**
	 * The constructor clears this when Play services are missing or need an update; bmap then
	 * stays null for the life of the view.
	 */
	private boolean isOpenGooglePlay = true;

	/**
	 * The shown code only appends to lines and marks, so the index returned by addPolyline or
	 * addPoint keeps pointing at the same shape.
	 */
	private List<Polyline> lines = new ArrayList<Polyline>();
	private List<Marker> marks = new ArrayList<Marker>();
	private List<Circle> circles = new ArrayList<Circle>();
	private List<Polygon> gons = new ArrayList<Polygon>();

	private Context con;
	private MapView mapView;

	public SimpleMapView(Context context) {
		this(context, null);
	}

	public SimpleMapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Null license info is taken to mean Play services are not installed. Otherwise only
	 * SERVICE_VERSION_UPDATE_REQUIRED disables the map, and any other status code leaves it
	 * enabled. Any exception is printed, and the view is left as far as construction got.
	 */
	public SimpleMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			// With a non-null root, inflate attaches the layout to this view and returns the root,
			// so the cast to LinearLayout below holds.
			view = inflater.inflate(R.layout.simple_map, this);

			mapView = (MapView) view.findViewById(R.id.googlemapView);

			con = context;
			String open = GooglePlayServicesUtil
					.getOpenSourceSoftwareLicenseInfo(context);

			LinearLayout vll = (LinearLayout) view;
			TextView tv = new TextView(context);
			int codes = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(context);

			if (open == null) {
				isOpenGooglePlay = false;
				tv.setText(R.string.play_services_not_installed);
				// Index 0 puts the message above the map.
				vll.addView(tv, 0);
			} else {
				if (codes == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
					isOpenGooglePlay = false;
					tv.setText(R.string.SERVICE_VERSION_UPDATE_REQUIRED);
					vll.addView(tv, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards onCreate and obtains bmap, so it must run before any map method. When the map is
	 * disabled it does nothing.
	 */
	public void onStart(Bundle savedInstanceState) {
		if (isOpenGooglePlay) {
			mapView.onCreate(savedInstanceState);

			bmap = mapView.getMap();
			bmap.getUiSettings().setZoomControlsEnabled(true);
		}
	}

	/**
	 * These lifecycle forwards do not check isOpenGooglePlay.
	 */
	public void onResume() {
		mapView.onResume();
	}

	public void onPause() {
		mapView.onPause();
	}

	public void onDestroy() {
		mapView.onDestroy();
	}

	public void onLowMemory() {
		mapView.onLowMemory();
	}

	public void onSaveInstanceState(Bundle outState) {
		mapView.onSaveInstanceState(outState);
	}

	private void Logs(Object string) {
		Log.i(SimpleMapView.class.getSimpleName(), String.valueOf(string));
	}

	public void zoomUp() {
		if (isOpenGooglePlay) {
			bmap.animateCamera(CameraUpdateFactory.zoomIn());
		}
	}

	public void zoomDown() {
		if (isOpenGooglePlay) {
			bmap.animateCamera(CameraUpdateFactory.zoomOut());
		}
	}

	public int getZoom() {
		if (!isOpenGooglePlay) {
			return -1;
		}

		// The float zoom is truncated, so 15.7 becomes 15.
		return (int) bmap.getCameraPosition().zoom;
	}

	public void setZoom(float f) {
		if (isOpenGooglePlay) {
			bmap.animateCamera(CameraUpdateFactory.zoomTo(f));
		}
	}

	public int addPoint(GPSPoint p) {
		return addPoint(p, false, R.drawable.newplace_04_04_icon);
	}

	/**
	 * Adds a marker with the given icon, centering the map on it when isCenter is true. Returns its
	 * index for setPoint, or -1 when the map is disabled.
	 */
	public int addPoint(GPSPoint p, boolean isCenter, int icon) {

		if (!isOpenGooglePlay) {
			return -1;
		}

		// The size is read before the add, so it equals the new marker's position; the first
		// marker gets 0.
		int i = marks.size();
		Marker marker = builderMarker(builderLatLng(p), icon);
		if (isCenter) {
			setPositionCenter(p);
		}
		marks.add(marker);

		return i;
	}

	public void setPositionCenter(GPSPoint p) {
		if (isOpenGooglePlay) {
			// A zoom of 0 keeps the current zoom unless it is below 5 or exactly 21 (see
			// setMapZoomAndCenter).
			setMapZoomAndCenter(builderLatLng(p), 0);
		}
	}

	public void setPoint(GPSPoint p, int index) {
		// This guard only rejects an empty list, so index must be a value that addPoint returned.
		if (!isOpenGooglePlay || marks.size() < 1) {
			return;
		}

		Marker marker = marks.get(index);
		marker.setPosition(builderLatLng(p));
	}

	public void setPoint(int sourceId, int index) {
		if (!isOpenGooglePlay || marks.size() < 1) {
			return;
		}

		Marker marker = marks.get(index);
		marker.setIcon(BitmapDescriptorFactory.fromResource(sourceId));
	}

	public void setPoint(int source, GPSPoint p, int index) {
		if (isOpenGooglePlay) {
			// The icon changes before the position.
			setPoint(source, index);
			setPoint(p, index);
		}
	}

	public int addPolyline(List<? extends GPSPoint> ps) {
		// With fewer than two points nothing is drawn and -1 is returned.
		if (!isOpenGooglePlay || ps.size() < 2) {
			return -1;
		}

		int i = lines.size();
		List<LatLng> latlngs = new ArrayList<LatLng>();
		for (GPSPoint p : ps) {
			LatLng ll = builderLatLng(p);
			latlngs.add(ll);
		}

		Polyline pl = builderPolyline(latlngs);
		lines.add(pl);

		return i;
	}

	public void setPolylinePath(List<? extends GPSPoint> ps, int index) {
		// A -1 from a rejected addPolyline is ignored here; any other index must come from
		// addPolyline.
		if (!isOpenGooglePlay || index < 0) {
			return;
		}

		Polyline pl = lines.get(index);
		List<LatLng> latlngs = new ArrayList<LatLng>();
		for (GPSPoint p : ps) {
			LatLng ll = builderLatLng(p);
			latlngs.add(ll);
		}

		pl.setPoints(latlngs);
	}

	/**
	 * These builders use bmap directly and are only reached after the public callers check
	 * isOpenGooglePlay.
	 */
	private Marker builderMarker(LatLng llc, int resId) {
		BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(resId);
		MarkerOptions markOption = new MarkerOptions().position(llc).icon(bdA);

		return bmap.addMarker(markOption);
	}

	private LatLng builderLatLng(GPSPoint point) {
		return builderLatLng(point.getLat(), point.getLng());
	}

	private LatLng builderLatLng(double lat, double lng) {
		return converPoint(new LatLng(lat, lng));
	}

	private Polyline builderPolyline(List<LatLng> points) {
		PolylineOptions polylineOption = new PolylineOptions().color(0xAA3019FF)
				.width(8).addAll(points);
		return bmap.addPolyline(polylineOption);
	}

	/**
	 * Returns its argument unchanged; every LatLng built in this class passes through it.
	 */
	public LatLng converPoint(LatLng point) {
		return point;
	}

	public void setStatus(int status) {
		if (!isOpenGooglePlay) {
			return;
		}

		// setMapType is skipped when the type is unchanged. Since mapStatus starts at the normal
		// type, a first call with that type does nothing.
		if (status != mapStatus) {
			bmap.setMapType(status);
			mapStatus = status;
		}
	}

	/**
	 * The camera is centered first, then zoomed. A positive zooms forces that level. Otherwise the
	 * zoom is reset to 16 only when the current level is below 5 or exactly 21. For example, 3.8
	 * truncates to 3 and becomes 16, while 12 is left alone.
	 */
	public void setMapZoomAndCenter(LatLng ll, int zooms) {
		if (!isOpenGooglePlay) {
			return;
		}

		if (ll != null) {
			bmap.moveCamera(CameraUpdateFactory.newLatLng(ll));
		}

		if (zooms > 0) {
			bmap.moveCamera(CameraUpdateFactory.zoomTo(zooms));
		} else if (getZoom() < 5 || getZoom() == 21) {
			bmap.moveCamera(CameraUpdateFactory.zoomTo(16));
		}
	}

	public void setMapCenterAuto(GPSPoint point) {
		if (!isOpenGooglePlay) {
			return;
		}

		int _t = mapView.getTop();
		int _b = mapView.getBottom();
		int _l = mapView.getLeft();
		int _r = mapView.getRight();

		Projection pj = bmap.getProjection();
		LatLng ll = builderLatLng(point);
		Point _pll = pj.toScreenLocation(ll);

		// Re-center only when the point has left the visible map area
		if (_pll.x >= _r || _pll.x <= _l || _pll.y <= _t || _pll.y >= _b) {
			// A point lying exactly on an edge also triggers this. Passing 0 keeps the zoom, apart
			// from the reset to 16 described in setMapZoomAndCenter.
			setMapZoomAndCenter(ll, 0);
		}
	}

}
