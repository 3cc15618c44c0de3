/*
 * Sends commands from the command tree to the demo car, once over the relay and once by SMS.
 * Navigation uses the helpers of BaseCmdInfoFragmentTest: openTree opens a left-menu row and waits
 * for the first level, and rows taps one row per level and waits for each new screen. The relay
 * test then checks the server's command list, the Log screen and the Back key. The SMS test checks
 * the last message on the SmsManager shadow and that the phone number entered is kept.
 */
package com.telvario.track_map.fragment.list;

import static com.telvario.track_map.fragment.list.BaseCmdInfoFragmentTest.SN;
import static com.telvario.track_map.fragment.list.BaseCmdInfoFragmentTest.menu;
import static com.telvario.track_map.fragment.list.BaseCmdInfoFragmentTest.openTree;
import static com.telvario.track_map.fragment.list.BaseCmdInfoFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telvario.track_no_map.Host;
import com.telvario.track_no_map.HostTest;
import com.telvario.track_no_map.MainActivity;
import com.telvario.track_no_map.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.List;

/** Sending a command to the device, over the relay and by SMS. */
@RunWith(RobolectricTestRunner.class)
public class CommandInfoFragmentTest extends HostTest {

	private static void send(MainActivity a) {
		// Idling the main looper runs the work the click posts, so the dialog or request exists
		// before the asserts.
		Host.shown(a).getView().findViewById(R.id.send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void commandGoesToTheDeviceOverTheRelayAndIntoTheLog() throws Exception {
		MainActivity a = Host.demoLogin().get();
		openTree(a, 2);
		rows(a, 0, 0, 1); // Tracking > Locate > Locate every
		assertTrue(Host.screen(a).startsWith("Locate every\n    Reports the position every N minutes.\nParameter 1 : Minutes\n"));

		// Send with the parameter unpicked: the code's alert, nothing sent
		send(a);
		// With no parameter value chosen, the send is refused with this alert and the screen stays
		// on the command.
		assertEquals("AAACCCDDD 145", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(Host.shown(a) instanceof CommandInfoFragment);

		ListView parms = Host.shown(a).getView().findViewById(R.id.parmlist);
		parms.getChildAt(0).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Value 7 reaches the device zero-padded to two digits, as ",TIMER,07," below shows.
		Host.find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(7);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		send(a);
		// Polls the server's command list for the car until the relay delivers.
		Host.until(() -> !Host.server.commands(SN).isEmpty(), 10000);
		assertEquals(List.of(",TIMER,07,"), Host.server.commands(SN));
		// the Back key goes up one level
		a.onBackPressed();
		Host.step();
		assertTrue(Host.shown(a) instanceof BaseCmdInfoFragment && Host.screen(a).startsWith("Locate\n"));
		// two parameters: a row the list hands back for reuse shows the parameter it is asked for
		rows(a, 1, 1); // Upload > Upload interval and level
		ListView two = Host.shown(a).getView().findViewById(R.id.parmlist);
		// The view built for position 0 is passed back as convertView for position 1, so the label
		// checks that a reused view is rebound to the second parameter.
		View first = two.getAdapter().getView(0, null, two);
		assertEquals("Parameter 2 : Level",
				((TextView) two.getAdapter().getView(1, first, two).findViewById(android.R.id.text1)).getText().toString());

		// Row 4 of the left menu is Log; in the pattern, (?s) lets the final .* cross newlines and
		// [^\n]+ takes any single non-empty line.
		menu(a, 4);
		Host.until(() -> Host.shown(a) instanceof EventListFragment, 5000);
		assertTrue(Host.screen(a).matches("(?s)Log\n[^\n]+\nuser\nLocate every : 07\n.*"));
		// after a menu row no level comes back: the Back key asks to exit
		a.onBackPressed();
		Host.step();
		assertEquals("Exit the application?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void smsCommandGoesToThePhoneEnteredWhichBecomesTheSim() throws Exception {
		// Granting SEND_SMS up front keeps the send from stopping at the permission check.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		MainActivity a = Host.demoLogin().get();
		openTree(a, 3);
		rows(a, 0, 0, 0); // Tracking > Locate > Locate now
		EditText phone = Host.shown(a).getView().findViewById(R.id.editphone);
		// The field starts with the number stored for the device.
		assertEquals("13900000001", phone.getText().toString());
		phone.setText("+919876543210");
		send(a);

		// The cost notice appears, and the shadow records the last text sent, with its number and
		// body.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("* SMS cost"));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("+919876543210", sms.getDestinationAddress());
		assertEquals(",WHERE,", sms.getText());

		// Reopening the same command shows the new number, so the one entered was saved.
		openTree(a, 3);
		rows(a, 0, 0, 0);
		assertEquals("+919876543210", ((EditText) Host.shown(a).getView().findViewById(R.id.editphone)).getText().toString());
	}
}
