/*
 * Each test gets its own server and app run, and @After stops that server even when the test
 * fails.
 */
package com.evrolia.simsbio;

import org.junit.After;
import org.junit.Before;

/** A test that starts the app against a fresh stub server and begins on HomePage. */
public abstract class AppTest {
	AppRun run;
	HomePage home;

	@Before
	public void startApp() throws Exception {
		run = new AppRun();
		home = run.start();
	}

	@After
	public void stopServer() {
		run.stop();
	}
}
