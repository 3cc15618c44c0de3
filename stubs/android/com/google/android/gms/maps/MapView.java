package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Play services' MapView, written from the app's callers (SimpleMapView,
 * GoogleHandler, MapFragment, ZoneAlertsAdapter): a FrameLayout holding one GoogleMap, reached by
 * the old getMap() or by getMapAsync. It has no renderer, so the lifecycle calls have nothing to
 * start, stop or save. While clickable (the default), a drag pans the camera and a tap is a map
 * click.
 */
public class MapView extends FrameLayout {

	private final GoogleMap map = new GoogleMap(this);
	private float lastX;
	private float lastY;
	private boolean dragged;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public GoogleMap getMap() {
		return map;
	}

	/** The callback runs later on the main thread, as a map that has become ready. */
	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isClickable()) {
			return super.onTouchEvent(event);
		}
		int dx = (int) (event.getX() - lastX);
		int dy = (int) (event.getY() - lastY);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The point that was under the finger stays under it.
			if (dx != 0 || dy != 0) {
				map.moveCamera(CameraUpdateFactory.newLatLng(map.getProjection()
						.fromScreenLocation(new Point(getWidth() / 2 - dx, getHeight() / 2 - dy))));
				dragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragged) {
				map.click(new Point((int) event.getX(), (int) event.getY()));
			}
			break;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
