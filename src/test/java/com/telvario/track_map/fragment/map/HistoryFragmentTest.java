package com.telvario.track_map.fragment.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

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
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * History after a demo login: the bar's "more" button, the options dialog and its date-time
 * pickers, and the replay of the stand-in's positions (the demo car: one a minute, running
 * north-east, the last one being the last known point).
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest extends HostTest {

	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private MainActivity a;
	private View history;
	private GoogleMap map;

	@Test
	public void replaysRangeInTimeOrderAcrossPages() throws Exception {
		Calendar c = openHistory();
		final String end = format.format(c.getTime());
		Dialog d = options();
		TextView start = d.findViewById(R.id.history_startTime);
		// 251 points: a page of 250, then the next page from its last point.
		c.add(Calendar.MINUTE, -250);
		pick(start, c);
		assertEquals(format.format(c.getTime()), start.getText().toString());
		d.findViewById(R.id.historyOptionSubmit).performClick();

		Host.until(() -> map.getPolylines().size() == 1 && map.getPolylines().get(0).getPoints().size() > 3, 20000);
		assertFollows();
		Host.until(() -> panel(R.id.lin_time_value).equals(end), 180000);
		assertFollows();
		List<LatLng> line = new ArrayList<LatLng>();
		for (LatLng p : map.getPolylines().get(0).getPoints())
			if (line.isEmpty() || !p.equals(line.get(line.size() - 1)))
				line.add(p);
		assertEquals(251, line.size());
		for (int i = 1; i < line.size(); i++)
			assertTrue("time order at " + i, line.get(i).latitude > line.get(i - 1).latitude);
	}

	@Test
	public void emptyRangeDrawsNothingAndScreenStaysUsable() throws Exception {
		Calendar end = openHistory();
		Dialog d = options();
		Calendar c = (Calendar) end.clone();
		c.add(Calendar.DAY_OF_MONTH, -4);
		pick(d.findViewById(R.id.history_startTime), c);
		c.add(Calendar.DAY_OF_MONTH, 1);
		pick(d.findViewById(R.id.history_endTime), c);
		d.findViewById(R.id.historyOptionSubmit).performClick();
		Host.step();
		assertTrue(map.getPolylines().isEmpty());

		d = options();
		c = (Calendar) end.clone();
		c.add(Calendar.MINUTE, -2);
		pick(d.findViewById(R.id.history_startTime), c);
		d.findViewById(R.id.historyOptionSubmit).performClick();
		Host.until(() -> map.getPolylines().size() == 1 && map.getPolylines().get(0).getPoints().size() == 3, 20000);
		assertFollows();
	}

	/** Demo login, left menu "History"; returns the last known point's time once the panel shows it. */
	private Calendar openHistory() throws Exception {
		a = Host.demoLogin().get();
		Host.tap(Host.menu(a, R.id.mainleft), 1);
		Host.until(() -> Host.shown(a) instanceof HistoryFragment, 20000);
		history = Host.shown(a).getView();
		map = ((MapView) history.findViewById(R.id.googlemapView)).getMap();
		Host.until(() -> panel(R.id.lin_time_value).length() > 0 && !map.getMarkers().isEmpty(), 20000);
		Calendar c = Calendar.getInstance();
		c.setTime(format.parse(panel(R.id.lin_time_value)));
		return c;
	}

	/** Taps "more"; the dialog's end field holds the last known point. */
	private Dialog options() throws Exception {
		history.findViewById(R.drawable.map_menu_more).performClick();
		Host.step();
		Dialog d = ShadowDialog.getLatestDialog();
		TextView end = d.findViewById(R.id.history_endTime);
		Host.until(() -> end.length() > 0, 10000);
		assertEquals(panel(R.id.lin_time_value), end.getText().toString());
		assertTrue(end.isEnabled());
		return d;
	}

	/** Touches the field and sets the date-time picker it opens to c, then OK. */
	private void pick(View field, Calendar c) {
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Host.step();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		Host.find(picker.getWindow().getDecorView(), DatePicker.class)
				.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		TimePicker time = Host.find(picker.getWindow().getDecorView(), TimePicker.class);
		time.setHour(c.get(Calendar.HOUR_OF_DAY));
		time.setMinute(c.get(Calendar.MINUTE));
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.step();
	}

	/** The marker stands on the line's end, and the panel shows that point. */
	private void assertFollows() {
		List<LatLng> line = map.getPolylines().get(0).getPoints();
		LatLng p = line.get(line.size() - 1);
		assertEquals(p, map.getMarkers().get(0).getPosition());
		assertEquals(String.valueOf(p.latitude), panel(R.id.lin_lat_value));
		assertEquals(String.valueOf(p.longitude), panel(R.id.lin_lng_value));
	}

	private String panel(int id) {
		return ((TextView) history.findViewById(id)).getText().toString();
	}
}
