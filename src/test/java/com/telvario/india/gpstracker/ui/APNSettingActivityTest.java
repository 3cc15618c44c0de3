/*
 * Drives APNSettingActivity as a user would: open() fills the country code, phone, APN, user and
 * password fields and clicks the send button; confirm() accepts the confirmation dialog and
 * returns the SMS the shadow SmsManager recorded; sendingDialogAfter() fires that SMS's sent
 * PendingIntent with a result code and reads the progress dialog's title. The helpers must run in
 * that order, since each reads the latest dialog the step before left.
 */
package com.telvario.india.gpstracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.telvario.india.gpstracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The screen as an Intent opens it; the radio's part is played by firing the sent PendingIntent
 * that ShadowSmsManager recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class APNSettingActivityTest {

	private APNSettingActivity open(boolean smsGranted, String country, String phone, String apn, String user, String password) {
		// Granting only when asked leaves SEND_SMS absent otherwise, which sends the click down
		// the permission-request path.
		if (smsGranted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		APNSettingActivity a = Robolectric.buildActivity(APNSettingActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edit_device_country_code)).setText(country);
		((EditText) a.findViewById(R.id.edit_device_phone_number)).setText(phone);
		((EditText) a.findViewById(R.id.apn_setting_apn)).setText(apn);
		((EditText) a.findViewById(R.id.apn_setting_username)).setText(user);
		((EditText) a.findViewById(R.id.apn_setting_password)).setText(password);
		// SmsManager.getDefault() outlives a test; forget what earlier tests sent.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// The click is followed by idling so any work it posts, such as showing the confirmation
		// dialog or a toast, has run before the caller inspects the screen.
		a.findViewById(R.id.btn_apn_setting).performClick();
		ShadowLooper.idleMainLooper();
		return a;
	}

	/** Confirms the send_message_alert dialog and returns the SMS sent. */
	private ShadowSmsManager.TextSmsParams confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after the confirm click lets the SMS be sent before the recorded params are read.
		ShadowLooper.idleMainLooper();
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/**
	 * The progress dialog is taken before the sent result is fired and its title read again
	 * afterwards, so the test sees one dialog change from "Sending Message" to the outcome.
	 */
	private String sendingDialogAfter(ShadowSmsManager.TextSmsParams sms, int radioResult) throws Exception {
		SweetAlertDialog sending = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(sending.isShowing());
		assertEquals("Sending Message", sending.getTitleText());
		// The code given here is the result the activity receives for the sent message.
		sms.getSentIntent().send(radioResult);
		ShadowLooper.idleMainLooper();
		return sending.getTitleText();
	}

	@Test
	public void confirmSendsApnSmsAndShowsSent() throws Exception {
		open(true, "91", "9876543210", "airtelgprs.com", "user", "pwd");
		ShadowSmsManager.TextSmsParams sms = confirm();
		// The destination is the country code with the phone number appended and no separator:
		// "91" + "9876543210".
		assertEquals("919876543210", sms.getDestinationAddress());
		// The text is "*apn*" and the APN, then "*user" and "*password" when given, then
		// "**GPRS*2".
		assertEquals("*apn*airtelgprs.com*user*pwd**GPRS*2", sms.getText());
		assertEquals("Message Sent", sendingDialogAfter(sms, Activity.RESULT_OK));
	}

	/** No user or password: their slots are left out; a radio error shows Failure. */
	@Test
	public void radioErrorShowsFailure() throws Exception {
		open(true, "", "9876543210", "internet", "", "");
		ShadowSmsManager.TextSmsParams sms = confirm();
		// An empty country code adds nothing, so the number is sent as typed.
		assertEquals("9876543210", sms.getDestinationAddress());
		assertEquals("*apn*internet**GPRS*2", sms.getText());
		assertEquals("Failure", sendingDialogAfter(sms, SmsManager.RESULT_ERROR_GENERIC_FAILURE));
	}

	@Test
	public void emptyPhoneOrApnSendsNothing() {
		// Each empty field shows its own toast and stops; because open() cleared the shadow's
		// last-sent params, the nulls below show that neither case opened a dialog or sent an SMS.
		open(true, "91", "", "internet", "", "");
		assertEquals("Phone number can not be empty", ShadowToast.getTextOfLatestToast());
		open(true, "91", "9876543210", "", "", "");
		assertEquals("apn can not be empty", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	/** Not granted: the permission is asked for; the user's refusal sends nothing. */
	@Test
	public void refusedPermissionSendsNothing() {
		// With SEND_SMS not granted, the click requests the permission instead of showing the
		// confirmation dialog.
		APNSettingActivity a = open(false, "91", "9876543210", "internet", "", "");
		ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
		assertEquals(Manifest.permission.SEND_SMS, asked.requestedPermissions[0]);
		// The refusal is handed straight to onRequestPermissionsResult with the recorded request
		// code, as the system would deliver it.
		a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals("have no sms permission", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}
}
