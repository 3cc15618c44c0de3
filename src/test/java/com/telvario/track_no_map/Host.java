package com.telvario.track_no_map;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvario.track_map.server.DataServiceSocket;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part under Robolectric, which records started and bound services but runs none:
 * the stand-in server on loopback, a fresh process for each run, the services the app starts
 * (CoreService) and binds (DataServiceSocket) run as Android runs them, and a wait that lets the
 * main looper, the services and the relay's socket thread move on.
 */
public final class Host {

	public static StubServer server;

	/** Starts the stand-in server and binds the app's socket service, before the app is launched. */
	public static void start() throws Exception {
		server = new StubServer();
		server.start(56001, 7000);
		// A new process: no socket thread of an earlier run is left.
		Field f = DataServiceSocket.class.getDeclaredField("serverConnThread");
		f.setAccessible(true);
		Thread old = (Thread) f.get(null);
		if (old != null) {
			old.getClass().getMethod("cancel").invoke(old);
			f.set(null, null);
		}
		Application app = RuntimeEnvironment.getApplication();
		DataServiceSocket socket = Robolectric.buildService(DataServiceSocket.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, DataServiceSocket.class), socket.onBind(null));
	}

	public static void stop() throws Exception {
		server.stop();
	}

	/** The launcher Intent of the app's package, as the host's launcher builds it. */
	public static Intent launcher() {
		Application app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** Runs what is due: the main looper, then each CoreService request the app started. */
	public static void step() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(Looper.getMainLooper()).idle();
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			if (CoreService.class.getName().equals(i.getComponent().getClassName())) {
				CoreService s = Robolectric.buildIntentService(CoreService.class, i).create().get();
				s.onHandleIntent(i);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Steps, letting the clock run, until the condition holds; fails after the timeout. */
	public static void until(BooleanSupplier done, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			step();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Steps for a while, letting the clock run. */
	public static void settle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			step();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** The texts (or hints) of the shown views, one per line, in layout order. */
	public static String screen(Activity a) {
		StringBuilder sb = new StringBuilder();
		texts(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown())
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (s != null && s.length() > 0)
				sb.append(s).append('\n');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
