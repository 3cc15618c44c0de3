package com.telvario.track_map.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.telvario.track_no_map.Host;
import com.telvario.track_no_map.HostTest;
import com.telvario.track_no_map.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The socket service the host binds: its tick interval by screen state, and a relay it cannot reach. */
@RunWith(RobolectricTestRunner.class)
public class DataServiceSocketTest extends HostTest {

	/** The service bound as the app binds it. */
	private static DataServiceSocket service() {
		final DataServiceSocket[] s = new DataServiceSocket[1];
		Application app = RuntimeEnvironment.getApplication();
		app.bindService(new Intent(app, DataServiceSocket.class), new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				s[0] = ((DataServiceSocket.MsgBinder) binder).getService();
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		shadowOf(Looper.getMainLooper()).idle();
		return s[0];
	}

	@Test
	public void darkScreenTicksEvery300Seconds() {
		DataServiceSocket s = service();
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(300, s.runmidd);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, s.runmidd);
	}

	/** Stops the stand-in server and waits until the relay's thread has ended; returns the field holding it. */
	private static Field relayGone() throws Exception {
		Host.server.stop();
		Field f = DataServiceSocket.class.getDeclaredField("serverConnThread");
		f.setAccessible(true);
		Thread relay = (Thread) f.get(null);
		Host.until(() -> !relay.isAlive(), 10000);
		return f;
	}

	@Test
	public void unreachableRelayShowsConnectionFail() throws Exception {
		Host.launch();
		DataServiceSocket s = service();
		relayGone();
		// The service's next tick, at once instead of in 30 s: it connects again and fails, once.
		ShadowToast.reset();
		s.serverHandler.sendEmptyMessage(R.string.abc_action_mode_done);
		Host.until(() -> "Connection is Fail".equals(ShadowToast.getTextOfLatestToast()), 10000);
		Host.settle(1000);
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void destroyedServiceConnectsNoMore() throws Exception {
		DataServiceSocket s = service();
		Field f = relayGone();
		// A tick a second away, then the host destroys the service.
		s.runmidd = 1;
		s.serverHandler.sendEmptyMessage(R.string.abc_action_mode_done);
		shadowOf(Looper.getMainLooper()).idle();
		Object last = f.get(null);
		s.onDestroy();
		Host.settle(2500);
		assertEquals(last, f.get(null));
	}
}
