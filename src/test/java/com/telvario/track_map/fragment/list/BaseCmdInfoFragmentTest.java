package com.telvario.track_map.fragment.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvario.android.db.SQLiteGPSCommandLink;
import com.telvario.android.db.SQLiteGPSCommandParm;
import com.telvario.android.db.SQLiteGPSCommandType;
import com.telvario.model.GPSCommandTypes;

import com.telvario.track_no_map.Host;
import com.telvario.track_no_map.HostTest;
import com.telvario.track_no_map.MainActivity;
import com.telvario.track_no_map.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The command tree's tables: loaded from the server on the first open, from SQLite after. */
@RunWith(RobolectricTestRunner.class)
public class BaseCmdInfoFragmentTest extends HostTest {

	static final String SN = "8600000000000001";

	/** Taps a row of the left menu: 2 Command, 3 SMS Command, 4 Log. */
	static void menu(MainActivity a, int row) {
		Host.tap(Host.menu(a, R.id.mainleft), row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens Command or SMS Command and waits for the first level's rows. */
	static ListView openTree(MainActivity a, int menuRow) throws Exception {
		menu(a, menuRow);
		Host.until(() -> Host.shown(a) instanceof BaseCmdInfoFragment && list(a).getCount() > 0, 10000);
		return list(a);
	}

	static ListView list(MainActivity a) {
		return Host.shown(a).getView().findViewById(R.id.cmdBodyList);
	}

	/** Taps a row of each level in turn, waiting for each next screen. */
	static void rows(MainActivity a, int... rows) throws Exception {
		for (int r : rows) {
			Fragment f = Host.shown(a);
			Host.tap(list(a), r);
			Host.until(() -> Host.shown(a) != f && Host.shown(a).getView() != null, 5000);
		}
	}

	private static List<String> commandTableRequests() {
		List<String> r = new ArrayList<>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices())
			if (String.valueOf(i.getStringExtra("active")).contains("getCmd"))
				r.add(i.getStringExtra("active"));
		return r;
	}

	private static List<String> names(List<GPSCommandTypes> types) {
		List<String> r = new ArrayList<>();
		for (GPSCommandTypes t : types)
			r.add(t.getName());
		return r;
	}

	@Test
	public void firstOpenLoadsTheTablesLaterOpensUseTheCache() throws Exception {
		MainActivity a = Host.demoLogin().get();
		menu(a, 2);
		assertEquals(List.of("com.telvario.android.getCmdTypes", "com.telvario.android.getCmdInfos",
				"com.telvario.android.getCmdParms", "com.telvario.android.getCmdLinks"), commandTableRequests());
		AlertDialog load = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(load.isShowing());
		Host.until(() -> list(a).getCount() > 0, 10000);
		assertEquals(100, Host.find(load.getWindow().getDecorView(), SeekBar.class).getProgress());
		assertFalse(load.isShowing());
		// the demo car's own command types only
		assertTrue(Host.screen(a).startsWith("Tracking\nAlarms\nDevice\n"));
		// a row the list hands back for reuse shows the type it is asked for
		ListView l = list(a);
		assertEquals("Alarms", ((TextView) l.getAdapter().getView(1, l.getAdapter().getView(0, null, l), l)
				.findViewById(R.id.title_id)).getText().toString());
		// the stored tables answer by id and by parent
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(List.of("Locate", "Upload"), names(new SQLiteGPSCommandType(app).query(2)));
		assertEquals(List.of("Tracking", "Alarms"), names(new SQLiteGPSCommandType(app).query(List.of(2, 1))));
		assertEquals(2, new SQLiteGPSCommandParm(app).query(List.of(1, 3)).size());
		assertEquals(2, new SQLiteGPSCommandLink(app).query(List.of(4, 5)).size());

		menu(a, 2);
		assertEquals(List.of(), commandTableRequests());
		assertEquals(3, list(a).getCount());
		assertEquals(load, ShadowDialog.getLatestDialog());
	}
}
