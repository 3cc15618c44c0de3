package com.telvario.track_no_map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.telvario.android.db.SQLiteGPSEventAlarm;
import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.model.GPSEventAlarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Method;

/** Alarm notifications: pushed over the relay, and found by the status poll. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityAlarmTest extends HostTest {

	static final String SN = "8600000000000001";

	@Test
	public void newerAlarmGivesNotification() throws Exception {
		MainActivity a = Host.demoLogin().get();
		ShadowNotificationManager nm = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE));
		String title = a.getResources().getStringArray(R.array.enumEvent)[12];

		// A poll tick as the timer posts it: the first status only records the alarm time.
		a.mainHandler.sendMessage(SimpleParse.createMessage(R.string.reg_active_status, new String[] { SN }));
		Host.step();
		Host.server.pushAlarm(SN, 12, "SOS pressed");
		Host.until(() -> nm.getNotification(0) != null, 10000);
		assertEquals(title, shadowOf(nm.getNotification(0)).getContentTitle());

		// The next tick from the poll's own timer, at once instead of in 30 s: the alarm time is
		// newer, so the events since the last one are fetched, stored and shown.
		Method startTimer = MainActivity.class.getDeclaredMethod("startTimer", int.class);
		startTimer.setAccessible(true);
		startTimer.invoke(a, 0);
		Host.until(() -> nm.getNotification(R.drawable.tjj_sms1) != null, 10000);
		Notification n = nm.getNotification(R.drawable.tjj_sms1);
		assertEquals(title, shadowOf(n).getContentTitle());
		assertEquals("SOS pressed", shadowOf(n).getContentText());
		// Only the events after the earlier alarm time came: the earlier alarm is not fetched again.
		for (GPSEventAlarm e : new SQLiteGPSEventAlarm(a).query(SN))
			assertEquals("SOS pressed", e.getAlarmMessage());
	}
}
