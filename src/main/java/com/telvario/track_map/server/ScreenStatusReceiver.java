/*
 * Receives screen on and off broadcasts and forwards each one to a single optional listener. Other
 * actions, and any broadcast arriving while no listener is set, are ignored. This class does not
 * register itself, so the code that registers it decides which broadcasts arrive.
 */
package com.telvario.track_map.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStatusReceiver extends BroadcastReceiver {

	String SCREEN_ON = "android.intent.action.SCREEN_ON";
	String SCREEN_OFF = "android.intent.action.SCREEN_OFF";
	String TAG = "ScreenStatusReceiver";
	ScreenOnOffListener onoff;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (SCREEN_ON.equals(intent.getAction())) {
			if (onoff != null)
				onoff.ScreenOn();
		} else if (SCREEN_OFF.equals(intent.getAction())) {
			if (onoff != null)
				onoff.ScreenOff();
		}
	}

	public void setScreenOnOffListener(ScreenOnOffListener onoff) {
		this.onoff = onoff;
	}

	public interface ScreenOnOffListener {
		void ScreenOn();

		void ScreenOff();
	}
}
