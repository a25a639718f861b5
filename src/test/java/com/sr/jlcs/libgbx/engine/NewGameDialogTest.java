/*
 * With the tutorial done in the save, tapping new game opens a dialog. The test closes it once,
 * then accepts it and checks that a fresh save replaced the old one while the unlock flags were
 * kept.
 */
package com.sr.jlcs.libgbx.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.game.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewGameDialogTest {
	@Test
	public void afterTheTutorialNewGameAsksFirstAndStartsAFreshSaveKeepingUnlocks() throws Exception {
		// The save has coins 900 and stage 3, so reading 500 and 1 afterwards can only come from
		// the fresh save.
		String save = "0|900|0|0|0|0|0|0|0|0|3|0|0|0|0|0|0|0|0|0|0|0|1|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|1";
		RuntimeEnvironment.getApplication().getSharedPreferences("zdfm", Context.MODE_PRIVATE).edit()
				.putString("gamedata", save).commit();
		Host host = Host.atMenu();
		host.run("tap 730 370; wait 300");
		assertTrue("dialog", Host.shows(300, 150, 0x304050));
		// The dialog's second button closes it without starting anything.
		host.run("tap 500 320; wait 300");
		assertFalse("back closes it", Host.shows(300, 150, 0x304050));
		assertFalse(MainMenuScreen.transitioning);

		host.run("tap 730 370; wait 300; tap 297 322; wait 300");
		assertTrue(MainMenuScreen.transitioning || MainMenuScreen.inGameMode);
		assertFalse("a fresh save", GameManager.saveData.cheatsEnabled);
		assertTrue(GameManager.saveData.coins == 500 && GameManager.saveData.stage == 1);
		assertTrue("unlocks kept", GameManager.saveData.unlockFlags[14]);
	}
}
