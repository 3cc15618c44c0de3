/*
 * Registers a ConnStatusChangeListener for the connectivity broadcast and drives it through the
 * shadow ConnectivityManager, first with a connected Wi-Fi network and then with none. The
 * callback appends each call to one string, so the single assertion checks both which calls
 * arrived and their order.
 */
package com.telvario.india.gpstracker.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telvario.india.gpstracker.interfaces.ConnStatusChangeListenerInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnStatusChangeListenerTest {

	/** Registered as a user of the class would; the system's part is the connectivity broadcast. */
	@Test
	public void reportsNetworkTypeOrClosed() {
		Application app = RuntimeEnvironment.getApplication();
		final StringBuilder calls = new StringBuilder();
		ConnStatusChangeListener listener = new ConnStatusChangeListener();
		listener.SetConnStatusChangeListenerInterface(new ConnStatusChangeListenerInterface() {
			@Override
			public void OpenInternal(int netType) {
				calls.append("open ").append(netType).append(";");
			}

			@Override
			public void CloseInternal() {
				calls.append("close;");
			}
		});
		// Registered on the application for the same action the test broadcasts; without this,
		// sendBroadcast would reach no receiver.
		app.registerReceiver(listener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

		// The broadcast intents carry no extras, so whatever the listener reports can only come
		// from the active network set here before each send.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Broadcasts are delivered on the main looper; idling it runs onReceive before the active
		// network is changed for the next step.
		ShadowLooper.idleMainLooper();
		// A null active network is the no-connection case, which must produce CloseInternal and no
		// network type.
		shadowOf(manager).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals("open " + ConnectivityManager.TYPE_WIFI + ";close;", calls.toString());
	}
}
