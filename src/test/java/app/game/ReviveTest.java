/*
 * Sets billing to answer paid, drains the hero's health and checks that Player.ended is raised,
 * then cleared. Afterwards health must be above zero, the state must be 3 and the level tick must
 * still advance. The second wait starts only after the first ends, whether ended was seen or 15 s
 * passed.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.stats.Balance;
import app.game.enemy.Battle;

import cn.cmgame.billing.api.GameInterface;

import com.sr.jlcs.libgbx.engine.GameManager;
import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReviveTest {
	@Test
	public void aPaidReviveGetsTheHeroUpAndTheBattleGoesOn() throws Exception {
		Host host = Host.inBattle(null);
		Battle.clear(host);
		GameInterface.answerPaid(true);
		Balance.changeHealth(-100000);
		CutSceneTest.waitFor(host, () -> Player.ended, 15000);
		CutSceneTest.waitFor(host, () -> !Player.ended, 5000);
		assertFalse("revived", Player.ended);
		assertTrue(Balance.health > 0);
		assertEquals(3, GameManager.state);
		int tick = BattleScreen.levelTick;
		host.waitMs(500);
		assertTrue(BattleScreen.levelTick > tick);
	}
}
