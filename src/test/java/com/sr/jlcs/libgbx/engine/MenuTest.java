/*
 * Launches the game and checks that the new-game button is not drawn before tap-to-start. After
 * the tap it checks that all six menu buttons show by their colours and that MainMenuScreen.ready
 * is set.
 */
package com.sr.jlcs.libgbx.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void tapToStartScrollsInTheMenuAndFadesInItsButtons() throws Exception {
		Host host = new Host();
		host.waitMs(1000);
		assertFalse(Host.shows(665, 340, 0x9f2f2f));
		// 3.5 s covers the scroll-in and the fade, the same wait that Host.atMenu uses.
		host.run("tap 400 240; wait 3500");
		assertTrue("new game", Host.shows(665, 340, 0x9f2f2f));
		assertTrue("continue", Host.shows(385, 372, 0x2f4f9f));
		assertTrue("exit", Host.shows(60, 402, 0x6f6f6f));
		assertTrue("info", Host.shows(655, 415, 0x2f7f2f));
		assertTrue("help", Host.shows(655, 5, 0x2f7f7f));
		assertTrue("more games", Host.shows(485, 415, 0x7f2f7f));
		assertTrue(MainMenuScreen.ready);
	}
}
