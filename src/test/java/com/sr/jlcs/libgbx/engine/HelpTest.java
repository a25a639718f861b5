/*
 * Taps the help button on the menu and checks by one pixel's colour that the help page appears and
 * that a tap in the middle closes it.
 */
package com.sr.jlcs.libgbx.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	@Test
	public void theHelpButtonShowsTheHelpPageAndATapClosesIt() throws Exception {
		Host host = Host.atMenu();
		host.run("tap 725 40; wait 300");
		assertTrue("help page", Host.shows(20, 240, 0x102040));
		host.run("tap 400 240; wait 300");
		assertFalse("help closed", Host.shows(20, 240, 0x102040));
	}
}
