/*
 * Drives ConTreeNode.fresh with a position whose time is set a chosen number of seconds before the
 * "now" handed to fresh, then reads the text of one child view by id. The assertions pin the state
 * change at exactly 15 minutes and exactly one day, and the positioning mode for satellite counts
 * 1, 2, 4 and 5.
 */
package com.telvario.android.control;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.telvario.model.GPSPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** The info panel's state by the age of the fix, and its positioning mode by the satellites. */
@RunWith(RobolectricTestRunner.class)
public class ConTreeNodeTest {

	private final ConTreeNode node = new ConTreeNode(RuntimeEnvironment.getApplication());

	/**
	 * The same now is used both to back-date the fix and as fresh's clock, so the age is exact in
	 * whole seconds and the boundary checks do not depend on how long the test runs.
	 */
	private String show(long ageSeconds, int sates, int id) {
		GPSPosition p = new GPSPosition();
		Date now = new Date();
		p.setTime(new Date(now.getTime() - ageSeconds * 1000));
		p.setSates((short) sates);
		node.fresh(p, now);
		return ((TextView) node.findViewById(id)).getText().toString();
	}

	@Test
	public void stateByAgeAndModeBySatellites() {
		// 900 seconds is still Online and 901 is Idle; 86400 seconds is still Idle and 86401 is
		// Offline.
		assertEquals("Online", show(15 * 60, 9, R.id.lin_state_value));
		assertEquals("Idle", show(15 * 60 + 1, 9, R.id.lin_state_value));
		assertEquals("Idle", show(24 * 3600, 9, R.id.lin_state_value));
		assertEquals("Offline", show(24 * 3600 + 1, 9, R.id.lin_state_value));
		// Age 0 keeps the state fixed so only the satellite count varies; the one node field is
		// refreshed again for every call.
		assertEquals("Cell tower", show(0, 1, R.id.lin_upmode_value));
		assertEquals("Wi-Fi", show(0, 2, R.id.lin_upmode_value));
		assertEquals("NULL", show(0, 4, R.id.lin_upmode_value));
		assertEquals("GPS", show(0, 5, R.id.lin_upmode_value));
	}
}
