/*
 * Taps the info button on the menu and checks by one pixel's colour that its dialog appears and
 * that a tap in the middle closes it.
 */
package com.sr.jlcs.libgbx.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
	@Test
	public void theInfoButtonShowsItsDialogAndATapClosesIt() throws Exception {
		Host host = Host.atMenu();
		host.run("tap 725 445; wait 300");
		assertTrue("info dialog", Host.shows(20, 240, 0x1a3a5a));
		host.run("tap 400 240; wait 300");
		assertFalse("info closed", Host.shows(20, 240, 0x1a3a5a));
	}
}
