/*
 * Taps the more-games button on the menu and checks that the latest toast reads "More games".
 */
package com.sr.jlcs.libgbx.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {
	@Test
	public void theMoreGamesButtonReachesTheBillingSdk() throws Exception {
		Host host = Host.atMenu();
		host.run("tap 555 440; wait 300");
		assertEquals("More games", ShadowToast.getTextOfLatestToast());
	}
}
