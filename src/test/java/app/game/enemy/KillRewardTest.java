/*
 * Kills the fourth and then the sixth enemy of the first group and checks the reward for each
 * death. One soul pointer appears, coins rise by 16 at stage 1, and energy rises by at least 1.
 * With the saved stage set to 3, the next kill gives 100 coins. Each coin wait polls up to 40
 * times at 250 ms.
 */
package app.game.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.stats.Balance;
import app.game.BattleScreen;

import com.sr.jlcs.libgbx.engine.GameManager;
import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KillRewardTest {
	@Test
	public void aKilledEnemysSoulFliesToTheHeroForCoinsByStage() throws Exception {
		Host host = Host.inBattle(null);
		FighterBase[] enemies = { Battle.enemies()[3], Battle.enemies()[5] };
		int coins = GameManager.saveData.coins;
		float energy = Balance.energy;
		Battle.kill(host, enemies[0]);
		// The soul is added just after the death sets stopped and frozen, on the game's thread.
		for (int i = 0; i < 20 && BattleScreen.helpPointers.isEmpty(); i++)
			host.waitMs(50);
		assertEquals("a soul drops", 1, BattleScreen.helpPointers.size());
		for (int i = 0; i < 40 && GameManager.saveData.coins == coins; i++)
			host.waitMs(250);
		assertEquals("stage 1 gives 16", coins + 16, GameManager.saveData.coins);
		assertTrue(Balance.energy >= energy + 1);

		// Only the saved stage changes before the second kill; the second enemy comes from the
		// same first group.
		GameManager.saveData.stage = 3;
		coins = GameManager.saveData.coins;
		Battle.kill(host, enemies[1]);
		for (int i = 0; i < 40 && GameManager.saveData.coins == coins; i++)
			host.waitMs(250);
		assertEquals("stage 3 gives 100", coins + 100, GameManager.saveData.coins);
	}
}
