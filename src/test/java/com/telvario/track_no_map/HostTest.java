package com.telvario.track_no_map;

import org.junit.After;
import org.junit.Before;

/** A test that runs with the stand-in server up (Host.start) and stops it, and what it left open, after. */
public abstract class HostTest {

	@Before
	public void startHost() throws Exception {
		Host.start();
	}

	@After
	public void stopHost() throws Exception {
		Host.stop();
	}
}
