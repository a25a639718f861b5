/*
 * Checks that the stage-1 boss scene holds while the full version is not owned and goes on once it
 * is bought. The test clears level 0, then fights level 1 up to its boss of kind 8, waits for the
 * activation request and confirms that the level state stays at 1. It then makes GameInterface
 * answer payments as paid and moves the frame count 20 short of the trial limit, so the purchase
 * offered there opens the gate.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.enemy.Battle;

import cn.cmgame.billing.api.GameInterface;

import com.sr.jlcs.libgbx.engine.GameManager;
import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullVersionGateTest {
	@Test
	public void theStageOneBossSceneWaitsForTheFullVersion() throws Exception {
		Host host = Host.inBattle(null);
		Battle.fightToTheBoss(host);
		CutSceneTest.waitFor(host, () -> BattleScreen.levelIndex == 1, 10000);
		Battle.fightToTheBoss(host);
		assertEquals("the stage-1 boss", 8, BattleScreen.boss.kind);
		CutSceneTest.waitFor(host, () -> BattleScreen.activationRequested, 60000);
		assertTrue("the full version is asked for", BattleScreen.activationRequested);
		host.waitMs(3000);
		assertFalse(GameManager.saveData.pro);
		assertEquals("unpaid, the gate holds", 1, BattleScreen.levelState);

		// The full version bought where the trial limit offers it opens the gate too.
		GameInterface.answerPaid(true);
		GameManager.frameCount = GameManager.maxFrames - 20;
		CutSceneTest.waitFor(host, () -> BattleScreen.levelState == 0, 20000);
		assertTrue(GameManager.saveData.pro);
		assertEquals("paid, the scene and the level go on", 0, BattleScreen.levelState);
	}
}
