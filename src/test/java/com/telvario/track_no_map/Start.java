package com.telvario.track_no_map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as the host does (README: "Start the app"): the stand-in server, then
 * MainActivity through the launcher Intent; prints what the screen shows. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.start();
		try {
			MainActivity a = Host.launch().get();
			Host.settle(2000);
			System.out.println("---- screen ----\n" + Host.screen(a) + "----------------");
		} finally {
			Host.stop();
		}
	}
}
