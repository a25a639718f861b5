package com.sr.jlcs.libgbx.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.game.BattleScreen;

/** What every way into the battle ends in: a loaded battle that is drawn and updated. */
final class BattleStartTest {
	static void assertRunningBattle(Host host, int stage, int backgroundRgb) throws Exception {
		assertTrue("battle started", host.waitForBattle(30000));
		assertNotNull(BattleScreen.player);
		assertTrue(BattleScreen.loadProgress >= 1000);
		assertEquals(stage, GameManager.saveData.stage);
		int tick = BattleScreen.levelTick;
		for (int i = 0; i < 30 && BattleScreen.levelTick <= tick; i++)
			host.waitMs(100);
		assertTrue("updated", BattleScreen.levelTick > tick);
		assertTrue("drawn", Host.shows(400, 5, backgroundRgb));
	}
}
