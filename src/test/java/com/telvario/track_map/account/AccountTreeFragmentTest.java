package com.telvario.track_map.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.telvario.android.control.TreeLayout;
import com.telvario.android.models.ITreeChildren;
import com.telvario.track_map.fragment.map.TrackFragment;
import com.telvario.track_no_map.Host;
import com.telvario.track_no_map.HostTest;
import com.telvario.track_no_map.MainActivity;
import com.telvario.track_no_map.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The account tree (right menu, Account) against the stand-in server: switching the tracked device,
 * refresh, and the device with no known time; Back returns to Track.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTreeFragmentTest extends HostTest {

	/** Tapping a device shows it on Track with its serial as the menu title; the next start keeps it. */
	@Test
	public void tappedDeviceIsTrackedAndKeptOnNextStart() throws Exception {
		ActivityController<MainActivity> c = Host.demoLogin();
		MainActivity a = c.get();
		openAccount(a);
		tap(a, "8600600000000002");
		Host.until(() -> Host.shown(a) instanceof TrackFragment && Host.screen(a).contains("Demo van"), 10000);
		assertEquals("8600600000000002", menuTitle(a));

		c.pause().stop().destroy();
		MainActivity b = Host.launch().get();
		Host.until(() -> Host.shown(b) instanceof TrackFragment && Host.screen(b).contains("Demo van"), 10000);
		assertEquals("8600600000000002", menuTitle(b));
	}

	/** Refresh re-reads the status: the new icon shows at once, and expanding a client lists its device once. */
	@Test
	public void refreshShowsEachDeviceOnceWithTheStatusJustRead() throws Exception {
		MainActivity a = Host.demoLogin().get();
		openAccount(a);
		assertEquals(Arrays.asList("Demo account", "Demo driver", "Demo van", "Demo car"), names(a));
		// the van's last point is an hour old, the car's a minute
		assertEquals(1, node(a, "8600600000000002").getOnlineIcon());
		assertEquals(0, node(a, "8600000000000001").getOnlineIcon());

		Host.server.pushPoint("8600600000000002", 52.6, 13.5);
		Host.shown(a).getView().findViewById(R.id.RightClick).performClick();
		Host.until(() -> node(a, "8600600000000002").getOnlineIcon() == 0, 10000);
		tap(a, "2");
		assertEquals(Arrays.asList("Demo account", "Demo driver", "Driver bike", "Demo van", "Demo car"), names(a));
		tap(a, "2");
		assertEquals(Arrays.asList("Demo account", "Demo driver", "Demo van", "Demo car"), names(a));
	}

	/** A device with no known time shows none_map and does not switch; Back returns to Track. */
	@Test
	public void deviceWithNoTimeDoesNotSwitchAndBackReturnsToTrack() throws Exception {
		MainActivity a = Host.launch().get();
		Host.settle(1000);
		Host.login(a, "20000000000", "second02");
		Host.until(() -> Host.shown(a) instanceof TrackFragment, 20000);
		openAccount(a);
		// the trailer has never reported: the status reply has no row for it
		assertEquals(4, node(a, "8600600000000005").getOnlineIcon());
		tap(a, "8600600000000005");
		Host.step();
		assertEquals(a.getString(R.string.none_map), ShadowToast.getTextOfLatestToast());
		assertTrue(Host.shown(a) instanceof AccountTreeFragment);
		assertEquals("8600600000000004", menuTitle(a));

		Host.shown(a).getView().findViewById(R.id.LeftClick).performClick();
		Host.until(() -> Host.shown(a) instanceof TrackFragment && Host.screen(a).contains("Second truck"), 10000);
		assertEquals("8600600000000004", menuTitle(a));
	}

	/** The Back key returns from the tree to a Track that shows its point; after a device is picked there, it asks to exit. */
	@Test
	public void backKeyLeavesOneTrackThatShowsItsPoint() throws Exception {
		MainActivity a = Host.demoLogin().get();
		openAccount(a);
		a.onBackPressed();
		Host.until(() -> Host.shown(a) instanceof TrackFragment
				&& ((TextView) Host.shown(a).getView().findViewById(R.id.lin_lat_value)).getText().length() > 0, 10000);

		openAccount(a);
		tap(a, "8600600000000002");
		Host.until(() -> Host.shown(a) instanceof TrackFragment && Host.screen(a).contains("Demo van"), 10000);
		// the van's line starts at its own last point, not at the car's
		GoogleMap map = Host.find(Host.shown(a).getView(), MapView.class).getMap();
		Host.server.pushPoint("8600600000000002", 51.07, 16.28);
		Host.until(() -> !map.getPolylines().isEmpty(), 10000);
		assertEquals(51.061, map.getPolylines().get(0).getPoints().get(0).latitude, 1e-6);
		a.onBackPressed();
		Host.step();
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.main)).getChildCount());
		assertEquals("Exit the application?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static void openAccount(MainActivity a) throws Exception {
		// Account is the right menu's first row
		Host.tap(Host.menu(a, R.id.mainright), 0);
		Host.until(() -> Host.shown(a) instanceof AccountTreeFragment && Host.shown(a).getView() != null, 5000);
	}

	private static String menuTitle(MainActivity a) {
		Fragment left = a.getSupportFragmentManager().findFragmentById(R.id.mainleft);
		return ((TextView) left.getView().findViewById(R.id.TopMenuTitle)).getText().toString();
	}

	private static TreeLayout tree(MainActivity a) {
		return (TreeLayout) Host.shown(a).getView().findViewById(R.id.treeList);
	}

	private static List<String> names(MainActivity a) {
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < tree(a).getAdapter().getCount(); i++)
			r.add(((ITreeChildren) tree(a).getAdapter().getItem(i)).getDisplayName());
		return r;
	}

	private static ITreeChildren node(MainActivity a, String id) {
		for (int i = 0; i < tree(a).getAdapter().getCount(); i++)
			if (((ITreeChildren) tree(a).getAdapter().getItem(i)).getStringId().equals(id))
				return (ITreeChildren) tree(a).getAdapter().getItem(i);
		throw new AssertionError("no row " + id);
	}

	private static void tap(MainActivity a, String id) {
		TreeLayout t = tree(a);
		for (int i = 0; i < t.getAdapter().getCount(); i++)
			if (((ITreeChildren) t.getAdapter().getItem(i)).getStringId().equals(id)) {
				t.performItemClick(null, i, i);
				return;
			}
		throw new AssertionError("no row " + id);
	}
}
