package com.telvario.track_map.fragment.list;

import static com.telvario.track_map.fragment.list.BaseCmdInfoFragmentTest.SN;
import static com.telvario.track_map.fragment.list.BaseCmdInfoFragmentTest.menu;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.model.GPSEventAlarm;
import com.telvario.track_no_map.Host;
import com.telvario.track_no_map.HostTest;
import com.telvario.track_no_map.MainActivity;
import com.telvario.track_no_map.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The event log shows the events that arrive while it is open. */
@RunWith(RobolectricTestRunner.class)
public class EventListFragmentTest extends HostTest {

	@Test
	public void eachNewEventShowsOnceInTheOpenLog() throws Exception {
		MainActivity a = Host.demoLogin().get();
		menu(a, 4);
		Host.until(() -> Host.shown(a) instanceof EventListFragment, 5000);
		// Poll ticks as the timer posts them: the first records the alarm time, each later one
		// with a newer alarm time asks for the events since the one before (handlerGetStatus).
		Field f = MainActivity.class.getDeclaredField("mainHandler");
		f.setAccessible(true);
		Handler h = (Handler) f.get(a);
		h.sendMessage(SimpleParse.createMessage(R.string.reg_active_status, new String[] { SN }));
		Host.step();
		ListAdapter list = Host.find(Host.shown(a).getView(), ListView.class).getAdapter();
		String[] texts = { "Battery at 10 %", "Battery at 5 %" };
		for (String text : texts) {
			Thread.sleep(1100); // alarm times are whole seconds
			Host.server.pushAlarm(SN, 5, text);
			h.sendMessage(SimpleParse.createMessage(R.string.reg_active_status, new String[] { SN }));
			Host.until(() -> count(list, text) > 0, 10000);
		}
		Host.settle(500);
		for (String text : texts)
			assertEquals(text, 1, count(list, text));
	}

	private static int count(ListAdapter list, String text) {
		int n = 0;
		for (int i = 0; i < list.getCount(); i++)
			n += ((GPSEventAlarm) list.getItem(i)).getAlarmMessage().equals(text) ? 1 : 0;
		return n;
	}
}
