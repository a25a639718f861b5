package com.sr.jlcs.libgbx.engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game (or -Dactivity=cn.sellelin.Demo) in its host and follows the steps
 * given in -Dsteps (see Host). Kept out of the default test run; the README's start command runs
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunner {
	@Test
	public void run() throws Exception {
		String activity = System.getProperty("activity", AAndroidLibgdxActivity.class.getName());
		new Host(Class.forName(activity).asSubclass(android.app.Activity.class)).run(System.getProperty("steps", "wait 3000; shot start"));
	}
}
