/*
 * Checks the Track screen's map buttons after a demo login: satellite toggle, full-screen toggle,
 * centring on the device, and the volume keys as zoom. The buttons are looked up by drawable ids
 * used as view ids. A single test runs every step in order on one map, so each assertion depends
 * on the camera state the previous steps left.
 */
package com.telvario.track_map.fragment;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.telvario.track_no_map.Host;
import com.telvario.track_no_map.HostTest;
import com.telvario.track_no_map.MainActivity;
import com.telvario.track_no_map.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map buttons of the Track screen and the volume-key zoom. */
@RunWith(RobolectricTestRunner.class)
public class BaseMapFragmentTest extends HostTest {

	@Test
	public void mapButtonsAndVolumeZoom() throws Exception {
		MainActivity a = Host.demoLogin().get();
		View v = Host.shown(a).getView();
		GoogleMap map = ((MapView) v.findViewById(com.telvario.android.map.googleHandle.R.id.googlemapView)).getMap();
		// Waits for the latitude panel to fill, so the device marker exists before its position is
		// read.
		Host.until(() -> ((android.widget.TextView) v.findViewById(R.id.lin_lat_value)).length() > 0, 10000);
		LatLng device = map.getMarkers().get(0).getPosition();

		// A second tap on the same button switches back, here from satellite to normal.
		v.findViewById(R.drawable.tjj_icon_satellite).performClick();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
		v.findViewById(R.drawable.tjj_icon_satellite).performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

		// Full screen hides both the bar and the poInfo panel, and the next tap shows them again.
		v.findViewById(R.drawable.tjj_icon_tofull).performClick();
		assertEquals(View.GONE, v.findViewById(R.id.bar).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.poInfo).getVisibility());
		v.findViewById(R.drawable.tjj_icon_tofull).performClick();
		assertEquals(View.VISIBLE, v.findViewById(R.id.bar).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.poInfo).getVisibility());

		// The user has moved the map away; the centre button brings the device back.
		map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0, 0)));
		// The camera was moved to 0,0 just before, so a target equal to the marker proves the
		// button recentred.
		v.findViewById(R.drawable.tjj_icon_tolocation).performClick();
		assertEquals(device, map.getCameraPosition().target);

		float zoom = map.getCameraPosition().zoom;
		// Each volume key press changes the zoom by exactly one level: up adds 1, down takes 1
		// away.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(zoom + 1, map.getCameraPosition().zoom, 0);
		// centring on the device keeps the zoom chosen
		v.findViewById(R.drawable.tjj_icon_tolocation).performClick();
		assertEquals(zoom + 1, map.getCameraPosition().zoom, 0);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(zoom, map.getCameraPosition().zoom, 0);
	}
}
