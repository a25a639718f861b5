/*
 * Drives the game from the menu into the intro, taps its skip button once it is drawn, and checks
 * that the menu fades and a battle runs.
 */
package com.sr.jlcs.libgbx.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkipTest {
	/** The placeholder colour of the intro's skip button (imgs/shop/start/20). */
	static final int SKIP = 0x803030;

	@Test
	public void theIntrosSkipButtonGoesStraightToLoading() throws Exception {
		Host host = Host.atMenu();
		host.run("tap 730 370");
		// Polls at most 100 times, 100 ms apart, so about ten seconds, for the skip colour at
		// 705,15.
		for (int i = 0; i < 100 && !Host.shows(705, 15, SKIP); i++)
			host.waitMs(100);
		assertEquals(2, GameManager.state);
		host.run("tap 710 30; wait 100");
		assertTrue("fading toward loading", MainMenuScreen.fadingOut);
		BattleStartTest.assertRunningBattle(host, 1, 0x4a6a3a);
	}
}
