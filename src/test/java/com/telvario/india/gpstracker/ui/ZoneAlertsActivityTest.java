/*
 * Drives ZoneAlertsActivity under Robolectric against the server that Host reaches, checking how a
 * device's zones are listed, deleted, reloaded after a zone is saved elsewhere, and added through
 * NewZoneActivity. Each test first logs in, either with Host.demoLogin or with loggedIn, which
 * puts an account on CoreService without opening the login screen. The test then opens the screen
 * for one serial and compares the rendered text with the expected rows. The open, shows and
 * deleteRow helpers keep that order: open builds the activity, shows polls until the rows appear,
 * and deleteRow taps a row's delete button.
 */
package com.telvario.india.gpstracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.telvario.factory.appObject;
import com.telvario.india.gpstracker.R;
import com.telvario.india.gpstracker.business.ICallback;
import com.telvario.india.gpstracker.business.ResultObject;
import com.telvario.india.gpstracker.business.SetBindFenceBusiness;
import com.telvario.india.gpstracker.dao.GPSDevice;
import com.telvario.india.gpstracker.model.ZoneItem;
import com.telvario.model.GPSClientAccount;
import com.telvario.track_no_map.CoreService;
import com.telvario.track_no_map.Host;
import com.telvario.track_no_map.HostTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * The zone list of a device (ZoneAlertsActivity) and the new-zone screen it opens, against the
 * stand-in server: the demo car has Home (type 1) and Work (type 2), the demo van no zone.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneAlertsActivityTest extends HostTest {

	/**
	 * Serial of the demo car, which has zones; VAN is the serial whose list starts empty.
	 */
	private static final String CAR = "8600000000000001";
	private static final String VAN = "8600600000000002";
	/**
	 * Each row as Host.screen renders it: name, zone type label and distance, each ending in a
	 * newline, so joining HOME and WORK matches two rows in a row.
	 */
	private static final String HOME = "Home\nSafe Zone\n306.3 km\n";
	private static final String WORK = "Work\nNormal Zone\n290.8 km\n";

	/** What the login screen keeps of the demo login's reply (LoginFragment.logOnSuccess). */
	private static void loggedIn() {
		// The JSON carries no password, so the next line sets one before CoreService.setLoginInfo
		// stores the account for the screens opened after it.
		GPSClientAccount account = (GPSClientAccount) appObject.toObject("{\"Id\":1,\"UserName\":\"10000000000\",\"ClientType\":1}",
				GPSClientAccount.class);
		account.setPassword("DEMO_PASSWORD");
		CoreService.setLoginInfo(account);
	}

	private static ZoneAlertsActivity open(String sn) {
		// The device travels to the activity under the "activated_device" extra; setup() takes the
		// activity through create, start and resume.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ZoneAlertsActivity.class)
				.putExtra("activated_device", new GPSDevice(sn));
		return Robolectric.buildActivity(ZoneAlertsActivity.class, i).setup().get();
	}

	/** Waits until the screen shows these lines in a row; else fails showing the screen. */
	private static void shows(Activity a, String lines) throws InterruptedException {
		try {
			// Host.until throws AssertionError when the 10-second wait runs out; the catch turns
			// that into an equality check so the failure prints the whole screen next to the
			// expected lines.
			Host.until(() -> Host.screen(a).contains(lines), 10000);
		} catch (AssertionError e) {
			assertEquals(lines, Host.screen(a));
		}
	}

	private static void deleteRow(ZoneAlertsActivity a, int row) {
		((ListView) a.findViewById(android.R.id.list)).getChildAt(row).findViewById(R.id.btn_real_remove_zone).performClick();
		Host.step();
	}

	@Test
	public void zonesOfTheDeviceListedByTypeWithDistance() throws Exception {
		Host.demoLogin();
		ZoneAlertsActivity a = open(CAR);
		// Expected layout: Refresh at the top, Home before Work, Delete zones at the bottom; the
		// assertion after it requires the loading dialog to be closed.
		shows(a, "Refresh\n" + HOME + WORK + "Delete zones");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void deleteAsksAndRemovesTheZoneOnTheServerCancelKeepsIt() throws Exception {
		loggedIn();
		ZoneAlertsActivity a = open(CAR);
		shows(a, HOME + WORK);
		// This button puts the list into delete mode, where each row gains a Delete line.
		a.findViewById(R.id.btn_remove_zone).performClick();
		shows(a, HOME + "Delete\n" + WORK + "Delete\n");

		deleteRow(a, 0);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Delete the Home ?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// After Cancel the test waits 1.5 s, then requires both rows still in delete mode and no
		// toast shown.
		Host.settle(1500);
		shows(a, HOME + "Delete\n" + WORK + "Delete\n");
		assertNull(ShadowToast.getTextOfLatestToast());

		// on a phone that writes decimals with a comma
		Locale.setDefault(Locale.GERMANY);
		// With the default locale now German, decimals format with a comma, and the delete must
		// still go through.
		deleteRow(a, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Only Work remains, still in delete mode, and the server reply shows as the "Success"
		// toast.
		shows(a, "Refresh\n" + WORK + "Delete\nDelete zones");
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void removeIgnoredWhileEmptyAndRefreshReloads() throws Exception {
		loggedIn();
		ZoneAlertsActivity a = open(VAN);
		shows(a, "No Data");
		// Tapping remove on an empty list must not turn on delete mode: the Harbour row below
		// shows no Delete line.
		a.findViewById(R.id.btn_remove_zone).performClick();

		// Meanwhile a zone is saved for the van, as the new-zone screen saves one.
		boolean[] saved = new boolean[1];
		new SetBindFenceBusiness(VAN, "51.061000,16.278000_51.061000,16.285000", "Harbour", 3, 0, 0, new ICallback() {
			@Override
			public void onSuccess(ResultObject result) {
				saved[0] = true;
			}

			@Override
			public void onFailure(ResultObject result) {
			}
		}).execute();
		// A one-element array lets the anonymous callback set the flag; onFailure leaves it false,
		// so a failed save ends in a timeout.
		Host.until(() -> saved[0], 10000);

		// Only the refresh menu item reloads the list; without it the new Harbour zone would not
		// show.
		shadowOf(a).clickMenuItem(R.id.menu_refresh);
		shows(a, "Refresh\nHarbour\nDanger Zone\n0 m\nDelete zones");
	}

	@Test
	public void newZoneSavedAtTheCircleIsInTheList() throws Exception {
		loggedIn();
		ZoneAlertsActivity a = open(CAR);
		shows(a, HOME + WORK);
		shadowOf(a).clickMenuItem(R.id.alert_add_new_zone);
		// Robolectric records the started activity instead of launching it, so the test takes the
		// intent and builds NewZoneActivity itself.
		Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
		NewZoneActivity n = Robolectric.buildActivity(NewZoneActivity.class, add).setup().get();
		Host.step();

		MapView mapView = (MapView) n.getSupportFragmentManager().findFragmentById(R.id.map).getView();
		GoogleMap map = mapView.getMap();
		Circle circle = map.getCircles().get(0);
		LatLng start = map.getCameraPosition().target;
		// The map opens on fixed coordinates with a 500 m circle centred on the camera target.
		assertEquals(new LatLng(13.0762719, 80.2660599), start);
		assertEquals(500, circle.getRadius(), 0);
		assertEquals(start, circle.getCenter());

		// A drag to the left pans the map east; the circle and its label follow.
		long t = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200, 0));
		LatLng center = map.getCameraPosition().target;
		assertNotEquals(start, center);
		assertEquals(center, circle.getCenter());
		assertEquals(center, map.getMarkers().get(0).getPosition());

		((SeekBar) n.findViewById(R.id.zone_option_radius)).setProgress(9);
		assertEquals(1000, circle.getRadius(), 0);
		((EditText) n.findViewById(R.id.zone_option_name)).setText("Square");
		n.findViewById(R.id.zone_option_save).performClick();
		// Waits until the save has finished the new-zone screen.
		Host.until(n::isFinishing, 10000);

		// Hands NewZoneActivity's result code back to the list with no data intent, as the system
		// would on return.
		shadowOf(a).receiveResult(add, shadowOf(n).getResultCode(), null);
		// The new zone appears as the second row, Safe Zone, just after Home.
		shows(a, HOME + "Square\nSafe Zone\n");
		// The second adapter item must carry the centre the drag left, within 1e-6 degrees, and a
		// radius within 0.5 m of 1000.
		ZoneItem square = (ZoneItem) ((ListView) a.findViewById(android.R.id.list)).getAdapter().getItem(1);
		assertEquals(center.latitude, square.getCenter().latitude, 1e-6);
		assertEquals(center.longitude, square.getCenter().longitude, 1e-6);
		assertEquals(1000, square.getRadiusMeters(), 0.5);
	}
}
