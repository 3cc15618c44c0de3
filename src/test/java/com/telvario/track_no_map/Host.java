package com.telvario.track_no_map;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvario.track_map.fragment.map.TrackFragment;
import com.telvario.track_map.server.DataServiceSocket;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
		// Activities left open stop, so that their status poll ends with the test.
		for (ActivityController<MainActivity> c : launched)
			if (!c.get().isDestroyed())
				c.pause().stop().destroy();
		launched.clear();
		server.stop();
	}

	/** The launcher Intent of the app's package, as the host's launcher builds it. */
	public static Intent launcher() {
		Application app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** Builds MainActivity through the launcher Intent, as the host starts the app. */
	public static ActivityController<MainActivity> launch() {
		launched.add(Robolectric.buildActivity(MainActivity.class, launcher()).setup());
		return launched.get(launched.size() - 1);
	}

	private static final List<ActivityController<MainActivity>> launched = new ArrayList<>();

	/** Launches the app and taps Demo; returns once the Track screen is shown. */
	public static ActivityController<MainActivity> demoLogin() throws InterruptedException {
		ActivityController<MainActivity> c = launch();
		MainActivity a = c.get();
		settle(1000);
		a.findViewById(R.id.demoBtn).performClick();
		until(() -> shown(a) instanceof TrackFragment, 20000);
		return c;
	}

	/** Types the user and password on the login screen and taps Login. */
	public static void login(MainActivity a, String user, String pwd) {
		((EditText) a.findViewById(R.id.user)).setText(user);
		((EditText) a.findViewById(R.id.pwd)).setText(pwd);
		a.findViewById(R.id.loginBtn).performClick();
	}

	/** The fragment shown in the main frame. */
	public static Fragment shown(MainActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.main);
	}

	/** The list of the sliding menu in the frame id (R.id.mainleft or R.id.mainright). */
	public static ListView menu(MainActivity a, int id) {
		return a.getSupportFragmentManager().findFragmentById(id).getView().findViewById(R.id.menulist);
	}

	/** Taps a row of the list with the row's own view and id. */
	public static void tap(ListView l, int row) {
		l.performItemClick(l.getAdapter().getView(row, null, l), row, l.getAdapter().getItemId(row));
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

	/** The first view of the type in the tree under v, v itself included; null if none. */
	public static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}
}
