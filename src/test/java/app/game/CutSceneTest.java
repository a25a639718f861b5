/*
 * Plays a stage boss through from a save that starts at level index 2. It fights up to the boss,
 * waits for the boss's intro to end, kills it, then waits for the ending story mode and the switch
 * to level 3 with the stage saved. waitFor polls a condition in 100 ms steps of host time and
 * returns silently on timeout, so each wait is followed by an assertion that reports the failure.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.game.enemy.Battle;
import app.game.enemy.FighterBase;

import com.sr.jlcs.libgbx.engine.GameManager;
import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CutSceneTest {
	static void waitFor(Host host, java.util.function.BooleanSupplier done, long ms) throws Exception {
		for (long t = 0; t < ms && !done.getAsBoolean(); t += 100)
			host.waitMs(100);
	}

	@Test
	public void theStageBossBringsItsIntroAndItsDeathTheEndingThenTheNextStage() throws Exception {
		Host host = Host.inBattle("0|500|0|0|0|0|0|0|0|0|2|0|0|0|0|0|0|0|0|0|0|0|1|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0");
		assertEquals(2, BattleScreen.levelIndex);
		Battle.fightToTheBoss(host);
		FighterBase boss = BattleScreen.boss;
		assertNotNull("the boss arrives", boss);
		assertEquals(9, boss.kind);
		assertEquals("its intro plays", 1, BattleScreen.levelState);
		waitFor(host, () -> BattleScreen.levelState == 0, 60000);
		assertEquals("the intro ends", 0, BattleScreen.levelState);
		assertTrue("the boss fights", !boss.isFrozen());
		// Keeps hitting with a large negative value until health reaches zero, giving the game 200
		// ms after each hit to handle it.
		while (boss.stats.current > 0) {
			boss.takeHit(true, (byte) 3, -100000f);
			host.waitMs(200);
		}
		waitFor(host, () -> BattleScreen.storyMode == 1, 10000);
		assertEquals("its death starts the ending", 1, BattleScreen.storyMode);
		// beginLevel sets the level first and the saved stage just after it.
		waitFor(host, () -> BattleScreen.levelIndex == 3 && GameManager.saveData.stage == 3, 90000);
		assertEquals("the next stage", 3, BattleScreen.levelIndex);
		assertEquals(3, GameManager.saveData.stage);
		assertTrue(BattleScreen.inputEnabled);
	}
}
