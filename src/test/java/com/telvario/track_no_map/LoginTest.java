package com.telvario.track_no_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvario.android.db.SQLiteGPSClient;
import com.telvario.android.db.SQLiteGPSDevice;
import com.telvario.android.db.SQLiteGPSStatus;
import com.telvario.track_map.account.LoginFragment;
import com.telvario.track_map.fragment.map.TrackFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Logging in with the Demo and Login buttons, the stored login at the next start, the
 * mistakes the login screen reports, and a stored login the server no longer accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends HostTest {

	static final String VAN = "8600600000000002";

	static SharedPreferences config() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Config", Context.MODE_PRIVATE);
	}

	@Test
	public void demoLoginOpensTrackWithTheLatestDeviceAndTheNextStartSkipsLogin() throws Exception {
		// The van gets the newest fix, so the latest GPS time, not the list order, picks it.
		Host.server.pushPoint(VAN, 52.5, 13.4);
		ActivityController<MainActivity> c = Host.launch();
		MainActivity a = c.get();
		ProgressBar bar = (ProgressBar) a.findViewById(R.id.readBar);
		a.findViewById(R.id.demoBtn).performClick();
		Host.until(() -> Host.shown(a) instanceof TrackFragment, 20000);
		assertEquals(100, bar.getProgress());
		assertEquals(VAN, config().getString("DefaultSerialNumber", null));
		assertTrue(Host.screen(a).contains("Demo van"));
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(2, new SQLiteGPSClient(app).query().size());
		assertEquals(3, new SQLiteGPSDevice(app).query().size());
		assertEquals(3, new SQLiteGPSStatus(app).query().size());
		c.pause().stop().destroy();

		MainActivity b = Host.launch().get();
		assertTrue(Host.shown(b) instanceof TrackFragment);
		assertTrue(Host.screen(b).contains("Demo van"));
	}

	@Test
	public void passwordWithSymbolsReachesTheServerAsTyped() throws Exception {
		MainActivity a = Host.launch().get();
		Host.login(a, "10000000001", "child&01 +#é");
		Host.until(() -> Host.shown(a) instanceof TrackFragment && Host.screen(a).contains("Driver bike"), 20000);
	}

	@Test
	public void mistakesShowTheirErrorAndTheLoginButtonWorksAgain() throws Exception {
		MainActivity a = Host.launch().get();
		String[] errorCode = a.getResources().getStringArray(R.array.errorCode);
		TextView error = (TextView) a.findViewById(R.id.login_error);

		Host.login(a, "1", "DEMO_PASSWORD");
		assertEquals(errorCode[4], error.getText().toString());
		Host.login(a, "10000000000", "D");
		assertEquals(errorCode[5], error.getText().toString());

		Host.login(a, "10000000000", "wrong");
		Host.until(() -> errorCode[2].equals(error.getText().toString()), 10000);
		Host.login(a, "10000000000", "DEMO_PASSWORD");
		Host.until(() -> Host.shown(a) instanceof TrackFragment, 20000);
	}

	@Test
	public void aStoredLoginTheServerRefusesClearsTheCacheAndShowsLogin() throws Exception {
		Host.demoLogin().pause().stop().destroy();
		// The password was changed elsewhere: every call with the stored one now gets code 3.
		SharedPreferences sp = config();
		sp.edit().putString("UserInfoJson", sp.getString("UserInfoJson", null).replace("DEMO_PASSWORD", "changed")).commit();

		MainActivity a = Host.launch().get();
		MenuTest.pollEvery(a, 300);
		// The start trusts the stored login; the server's reply takes it back.
		assertTrue(Host.shown(a) instanceof TrackFragment);
		Host.until(() -> Host.shown(a) instanceof LoginFragment, 10000);
		assertEquals(0, new SQLiteGPSDevice(a).query().size());
		assertFalse(sp.contains("UserInfoJson"));
		// No poll asks again with the refused login, so the login screen keeps what is typed.
		Fragment login = Host.shown(a);
		((TextView) a.findViewById(R.id.user)).setText("20000000000");
		Host.settle(1500);
		assertTrue(Host.shown(a) == login);
		assertEquals("20000000000", ((TextView) a.findViewById(R.id.user)).getText().toString());
	}
}
