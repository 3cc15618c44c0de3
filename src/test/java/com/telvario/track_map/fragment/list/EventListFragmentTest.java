package com.telvario.track_map.fragment.list;

import static com.telvario.track_map.fragment.list.BaseCmdInfoFragmentTest.SN;
import static com.telvario.track_map.fragment.list.BaseCmdInfoFragmentTest.menu;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.track_no_map.Host;
import com.telvario.track_no_map.MainActivity;
import com.telvario.track_no_map.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The event log shows the events that arrive while it is open. */
@RunWith(RobolectricTestRunner.class)
public class EventListFragmentTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	@After
	public void tearDown() throws Exception {
		Host.stop();
	}

	@Test
	public void newEventShowsInTheOpenLog() throws Exception {
		MainActivity a = Host.demoLogin().get();
		menu(a, 4);
		Host.until(() -> Host.shown(a) instanceof EventListFragment, 5000);
		int now = (int) (System.currentTimeMillis() / 1000);
		Host.server.pushAlarm(SN, 5, "Battery at 10 %");
		// what the status poll sends when the device's alarm time is newer (MainActivity.handlerGetStatus)
		Field f = MainActivity.class.getDeclaredField("mainHandler");
		f.setAccessible(true);
		((Handler) f.get(a)).sendMessage(SimpleParse.createMessage(R.string.reg_active_diffalarm, now - 60, now + 60, SN));
		Host.until(() -> Host.screen(a).contains("Battery at 10 %"), 10000);
		assertTrue(Host.screen(a).contains("Low battery alarm\nBattery at 10 %\n"));
	}
}
