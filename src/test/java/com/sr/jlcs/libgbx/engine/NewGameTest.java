/*
 * Starts a new game from the menu, follows the intro scenes until they fade out, and checks that
 * stage 1's battle then runs.
 */
package com.sr.jlcs.libgbx.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewGameTest {
	@Test
	public void newGamePlaysTheIntroThenLoadsARunningBattle() throws Exception {
		Host host = Host.atMenu();
		host.run("tap 730 370; wait 2000");
		assertTrue("the intro runs", MainMenuScreen.inGameMode);
		// State 2 is the intro; Host.waitForBattle waits for state 3, the battle.
		assertTrue(GameManager.state == 2);
		// The bubbles that end with stage 3 (at 35, 37) stay hidden over the later scenes.
		for (int i = 0; i < 300 && !MainMenuScreen.fadingOut; i++) {
			assertFalse("a stage-3 bubble came back", Host.shows(45, 47, 0xf0ead8));
			host.waitMs(100);
		}
		BattleStartTest.assertRunningBattle(host, 1, 0x4a6a3a);
	}
}
