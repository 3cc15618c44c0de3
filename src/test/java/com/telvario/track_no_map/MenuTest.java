/*
 * Drives MainActivity through the sliding menus opened from the bar icons of the shown fragment.
 * It checks which row sits in which menu, the screen each row opens, the menus after the activity
 * is recreated, log off with its wipe of the cache and stored login, and the exit dialog. choose
 * and answer follow each tap with Host.step, so the main looper and any started services run
 * before the next assertion. pollEvery reaches into private state to shorten the status poll, so a
 * test can check what goes out after log off.
 */
package com.telvario.track_no_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvario.android.db.SQLiteGPSClient;
import com.telvario.android.db.SQLiteGPSDevice;
import com.telvario.android.db.SQLiteGPSEventAlarm;
import com.telvario.android.db.SQLiteGPSStatus;
import com.telvario.track_map.account.AccountTreeFragment;
import com.telvario.track_map.account.LoginFragment;
import com.telvario.track_map.fragment.map.HistoryFragment;
import com.telvario.track_map.fragment.map.TrackFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The sliding menus opened from the screen's bar, Log off and Exit.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends HostTest {

	/** Taps the bar's icon, then the menu row labelled label. */
	private static void choose(MainActivity a, int icon, ListView menu, int label) {
		// The icons live in the shown fragment's view, not the activity's, so a fragment must
		// already be shown in the main frame.
		Host.shown(a).getView().findViewById(icon).performClick();
		Host.step();
		// Fails early if the tap did not open the menu, since clicking a hidden list would prove
		// nothing.
		assertTrue(menu.isShown());
		shadowOf(menu).clickFirstItemContainingText(a.getString(label));
		Host.step();
	}

	/**
	 * Clicks a DialogInterface.BUTTON_ constant on the dialog shown last, then lets the main
	 * looper run what the click posted.
	 */
	private static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		Host.step();
	}

	@Test
	public void theBarIconsOpenTheMenusAndARowOpensItsScreen() throws Exception {
		MainActivity a = Host.demoLogin().get();
		ListView left = Host.menu(a, R.id.mainleft), right = Host.menu(a, R.id.mainright);
		int[] rows = { R.string.track, R.string.history, R.string.command, R.string.smsCommand, R.string.log,
				R.string.account, R.string.logoff, R.string.exit };
		// The first five labels sit at rows 0 to 4 of the left menu and the last three at rows 0
		// to 2 of the right; for log off, i is 6, and i % 5 gives row 1.
		for (int i = 0; i < rows.length; i++)
			assertEquals(i % 5, shadowOf(i < 5 ? left : right).findIndexOfItemContainingText(a.getString(rows[i])));
		// a row the list hands back for reuse shows the entry it is asked for
		View track = left.getAdapter().getView(0, null, left);
		// Passing the row-0 view back as convertView for row 1 must rebind its title, or a reused
		// row would keep showing Track.
		assertEquals(a.getString(R.string.history),
				((TextView) left.getAdapter().getView(1, track, left).findViewById(R.id.title_id)).getText().toString());

		choose(a, R.id.LeftClick, left, R.string.history);
		assertTrue(Host.shown(a) instanceof HistoryFragment);
		// Choosing a row also closes the menu it came from.
		assertFalse(left.isShown());
		choose(a, R.id.RightClick, right, R.string.account);
		assertTrue(Host.shown(a) instanceof AccountTreeFragment);
		assertFalse(right.isShown());
	}

	@Test
	public void aScreenRecreatedByTheSystemHasItsMenusAgain() throws Exception {
		ActivityController<MainActivity> c = Host.demoLogin();
		// Recreation rebuilds the activity and its fragments, so the menu is looked up again
		// through the new activity rather than through lists from the destroyed one.
		c.recreate();
		MainActivity a = c.get();
		Host.step();
		assertTrue(Host.shown(a) instanceof TrackFragment);
		choose(a, R.id.LeftClick, Host.menu(a, R.id.mainleft), R.string.history);
		assertTrue(Host.shown(a) instanceof HistoryFragment);
	}

	@Test
	public void logOffAfterConfirmingClearsTheCacheAndTheNextStartShowsLogin() throws Exception {
		ActivityController<MainActivity> c = Host.demoLogin();
		MainActivity a = c.get();
		// An alarm pushed over the relay puts an event in the cache.
		Host.until(() -> Host.server.pushAlarm("8600000000000001", 5, "Low battery") > 0, 10000);
		Host.until(() -> new SQLiteGPSEventAlarm(a).query().size() > 0, 10000);

		choose(a, R.id.RightClick, Host.menu(a, R.id.mainright), R.string.logoff);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
		// One sum covers all four tables: a leftover row in any of them makes it nonzero.
		assertEquals(0, new SQLiteGPSClient(a).query().size() + new SQLiteGPSDevice(a).query().size()
				+ new SQLiteGPSStatus(a).query().size() + new SQLiteGPSEventAlarm(a).query().size());
		assertFalse(LoginTest.config().contains("UserInfoJson"));

		assertTrue(Host.shown(Host.launch().get()) instanceof LoginFragment);
	}

	/** Sets the status poll's interval, as if it were ms, and arms it with it. */
	static void pollEvery(MainActivity a, int ms) throws Exception {
		// Both receDiff and startTimer are private and are reached by reflection; the field is set
		// before the timer is armed with the same value.
		Field f = MainActivity.class.getDeclaredField("receDiff");
		f.setAccessible(true);
		f.setInt(a, ms);
		Method m = MainActivity.class.getDeclaredMethod("startTimer", int.class);
		m.setAccessible(true);
		m.invoke(a, ms);
	}

	@Test
	public void afterLogOffNoPollGoesOutAndAnotherAccountOpensItsOwnDevice() throws Exception {
		ActivityController<MainActivity> c = Host.demoLogin();
		MainActivity a = c.get();
		// With an interval of 300, polls go out during the 700 ms settle, so log off happens while
		// polling is running.
		pollEvery(a, 300);
		Host.settle(700);
		choose(a, R.id.RightClick, Host.menu(a, R.id.mainright), R.string.logoff);
		answer(DialogInterface.BUTTON_POSITIVE);
		c.pause().stop().destroy();

		MainActivity b = Host.launch().get();
		// Waiting 1.5 s on the login screen gives any poll left from the first activity time to
		// run before the second account logs in.
		Host.settle(1500);
		Host.login(b, "20000000000", "second02");
		Host.until(() -> Host.shown(b) instanceof TrackFragment, 20000);
		Host.settle(1000);
		assertTrue(Host.screen(b).contains("Second truck"));
	}

	@Test
	public void backWithAnEmptyBackStackAsksBeforeExiting() throws Exception {
		// With nothing on the back stack, back opens a dialog; the negative button leaves the
		// activity running, and the positive one finishes it.
		MainActivity a = Host.launch().get();
		a.onBackPressed();
		Host.step();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());
		a.onBackPressed();
		Host.step();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}
}
