package com.telvario.track_map.fragment.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.telvario.track_no_map.Host;
import com.telvario.track_no_map.HostTest;
import com.telvario.track_no_map.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Track screen of the demo car: its last point, and the line growing to a pushed point. */
@RunWith(RobolectricTestRunner.class)
public class TrackFragmentTest extends HostTest {

	static final String SN = "8600000000000001";
	// The demo car's last point in data.json: 1439 steps of (0.0015, 0.002) from (52.4, 13.3).
	static final LatLng LAST = new LatLng(54.5585, 16.178);

	/** Demo login; returns the Track screen once its last point is shown. */
	static TrackFragment track() throws Exception {
		TrackFragment f = (TrackFragment) Host.shown(Host.demoLogin().get());
		Host.until(() -> text(f, R.id.lin_lat_value).length() > 0, 10000);
		return f;
	}

	static GoogleMap map(TrackFragment f) {
		return ((MapView) f.getView().findViewById(com.telvario.android.map.googleHandle.R.id.googlemapView)).getMap();
	}

	static String text(TrackFragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void lastPointShown() throws Exception {
		TrackFragment f = track();
		GoogleMap map = map(f);
		assertEquals(1, map.getMarkers().size());
		assertEquals(LAST, map.getMarkers().get(0).getPosition());
		assertEquals(LAST, map.getCameraPosition().target);
		// The point is a minute older than the minute the server started.
		long age = System.currentTimeMillis()
				- new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(f, R.id.lin_time_value)).getTime();
		assertTrue("age " + age, age >= 60000 && age < 180000);
		assertEquals("12.6", text(f, R.id.lin_speed_value));
		assertEquals("Online", text(f, R.id.lin_state_value));
		assertEquals("Ring road", text(f, R.id.lin_address_value));
		assertEquals("54.5585", text(f, R.id.lin_lat_value));
		assertEquals("16.178", text(f, R.id.lin_lng_value));
		assertEquals("GPS", text(f, R.id.lin_upmode_value));
	}

	@Test
	public void newerPointExtendsLine() throws Exception {
		TrackFragment f = track();
		GoogleMap map = map(f);
		LatLng next = new LatLng(54.56, 16.18);
		// Stored and pushed over the relay; the status now has its GPS time.
		assertEquals(1, Host.server.pushPoint(SN, next.latitude, next.longitude));
		Host.until(() -> map.getPolylines().size() == 1, 10000);
		List<LatLng> line = map.getPolylines().get(0).getPoints();
		assertEquals(LAST, line.get(0));
		assertEquals(next, line.get(line.size() - 1));
		assertEquals(next, map.getMarkers().get(0).getPosition());
		assertEquals("54.56", text(f, R.id.lin_lat_value));
	}

	@Test
	public void twoPointsInARowDrawnOnceInOrder() throws Exception {
		TrackFragment f = track();
		GoogleMap map = map(f);
		LatLng b = new LatLng(54.56, 16.18), c = new LatLng(54.5615, 16.182);
		// The second comes while the line still animates to the first.
		Host.server.pushPoint(SN, b.latitude, b.longitude);
		Host.server.pushPoint(SN, c.latitude, c.longitude);
		Host.until(() -> map.getPolylines().size() == 1 && c.equals(map.getMarkers().get(0).getPosition()), 10000);
		Host.settle(1000);
		List<LatLng> drawn = new ArrayList<>();
		for (LatLng p : map.getPolylines().get(0).getPoints())
			if (drawn.isEmpty() || !p.equals(drawn.get(drawn.size() - 1)))
				drawn.add(p);
		assertEquals(Arrays.asList(LAST, b, c), drawn);
		assertEquals(c, map.getMarkers().get(0).getPosition());
	}
}
