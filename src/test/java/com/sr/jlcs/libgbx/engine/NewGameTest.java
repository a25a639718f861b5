package com.sr.jlcs.libgbx.engine;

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
		assertTrue(GameManager.state == 2);
		BattleStartTest.assertRunningBattle(host, 1, 0x4a6a3a);
	}
}
