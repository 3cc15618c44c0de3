/*
 * Opens NewZoneActivity in add mode for one serial number, calls Host.step(), and takes the
 * GoogleMap from the MapView of the map fragment. One test seeds the geocoder the activity holds,
 * types a query, waits for suggestions and picks one, then checks the circle, camera and marker;
 * the other clicks the zoom buttons and reads the camera zoom.
 */
package com.telvario.india.gpstracker.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.telvario.india.gpstracker.R;
import com.telvario.track_no_map.Host;
import com.telvario.track_no_map.HostTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

/**
 * The new-zone screen's map: the address search and the zoom buttons. It is opened as the zone
 * list opens it, for the demo car.
 */
@RunWith(RobolectricTestRunner.class)
public class NewZoneActivityTest extends HostTest {

	private NewZoneActivity n;
	private GoogleMap map;

	@Before
	public void setUp() throws Exception {
		// The extras are the view type and serial number the activity reads to start in add mode
		// for one device.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NewZoneActivity.class)
				.putExtra(NewZoneActivity.EXTRA_VIEW_TYPE, NewZoneActivity.ADD)
				.putExtra(NewZoneActivity.EXTRA_SERIAL_NUMBER, "8600000000000001");
		n = Robolectric.buildActivity(NewZoneActivity.class, i).setup().get();
		Host.step();
		// Each test reads the circle, markers and camera from this one map instance.
		map = ((MapView) n.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getMap();
	}

	private static Address place(String line, double lat, double lng) {
		Address a = new Address(Locale.US);
		a.setAddressLine(0, line);
		a.setAddressLine(1, "Berlin");
		a.setLatitude(lat);
		a.setLongitude(lng);
		return a;
	}

	@Test
	public void pickedAddressMovesTheCircleAndClearingHidesSuggestions() throws Exception {
		// What Android's geocoder finds for the typed text.
		Field f = NewZoneActivity.class.getDeclaredField("mGeoCoder");
		f.setAccessible(true);
		Object geoCoder = f.get(n);
		// The activity's mGeoCoder object wraps an Android Geocoder in its own mGeocoder field;
		// both are reached by reflection so the shadow's canned places answer the typed text.
		f = geoCoder.getClass().getDeclaredField("mGeocoder");
		f.setAccessible(true);
		shadowOf((Geocoder) f.get(geoCoder)).setFromLocation(Arrays.asList(
				place("Alexanderplatz", 52.5219, 13.4132), place("Alexanderstrasse 7", 52.5190, 13.4180)));

		n.findViewById(R.id.btn_search).performClick();
		EditText search = n.findViewById(R.id.search_view_address);
		ListView suggestions = n.findViewById(R.id.suggestion_address_list);
		search.setText("Alexander");
		// Suggestions appear asynchronously after typing, so the test waits up to 10000 ms for the
		// list to be shown.
		Host.until(suggestions::isShown, 10000);
		// The screen text up to "Zone name" lists each suggestion as its two address lines joined
		// by ", ".
		assertEquals("Alexander\nSearch\n+\n-\nAlexanderplatz, Berlin\nAlexanderstrasse 7, Berlin\n",
				Host.screen(n).substring(0, Host.screen(n).indexOf("Zone name")));

		// Position 1 is the second suggestion, so the circle centre, camera target and marker all
		// move to 52.5190, 13.4180 and the search field takes that suggestion's text.
		suggestions.performItemClick(null, 1, 1);
		LatLng picked = new LatLng(52.5190, 13.4180);
		assertEquals(picked, map.getCircles().get(0).getCenter());
		assertEquals(picked, map.getCameraPosition().target);
		assertEquals(picked, map.getMarkers().get(0).getPosition());
		assertEquals("Alexanderstrasse 7, Berlin", search.getText().toString());

		search.setText("Alexanderplatz");
		Host.until(suggestions::isShown, 10000);
		// The list is first made visible again by typing, so that emptying the field can be seen
		// to hide it.
		search.setText("");
		Host.until(() -> !suggestions.isShown(), 10000);
	}

	@Test
	public void zoomButtonsZoomTheMap() {
		// The map opens at zoom 14; each up click adds one level and each down click removes one,
		// giving 15 and then 13.
		assertEquals(14, map.getCameraPosition().zoom, 0);
		n.findViewById(R.id.iv_zoom_up).performClick();
		assertEquals(15, map.getCameraPosition().zoom, 0);
		n.findViewById(R.id.iv_zoom_down).performClick();
		n.findViewById(R.id.iv_zoom_down).performClick();
		assertEquals(13, map.getCameraPosition().zoom, 0);
	}
}
