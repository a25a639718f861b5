/*
 * Walks through the trial limit in three steps. With the frame count 20 short of maxFrames, the
 * purchase is offered and fails, the full version stays off and the counter restarts. With
 * gameOverSent set and the count at the limit, the level tick stops. Once billing answers paid and
 * gameOverSent is cleared, the full version turns on, field 24 of the saved data becomes 1, and a
 * count past the limit no longer stops the tick.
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
public class TrialLimitTest {
	@Test
	public void theTrialLimitStopsTheBattleAndOffersTheFullVersionUntilItIsPaid() throws Exception {
		Host host = Host.inBattle(null);
		Battle.clear(host);
		GameManager.frameCount = GameManager.maxFrames - 20;
		host.waitMs(1500);
		assertTrue("offered, unpaid", BattleScreen.purchaseFailed);
		assertFalse(GameManager.saveData.pro);
		// A count below 200 shows that the counter was reset rather than left near maxFrames.
		assertTrue("the counter restarts", GameManager.frameCount < 200);

		GameManager.gameOverSent = true;
		GameManager.frameCount = GameManager.maxFrames;
		host.waitMs(200);
		int tick = BattleScreen.levelTick;
		host.waitMs(300);
		assertEquals("at the limit the battle stands", tick, BattleScreen.levelTick);

		GameInterface.answerPaid(true);
		GameManager.gameOverSent = false;
		CutSceneTest.waitFor(host, () -> GameManager.saveData.pro, 5000);
		assertTrue("paid: the full version", GameManager.saveData.pro);
		// the game's thread writes the save just after it sets the full version
		CutSceneTest.waitFor(host, () -> savedPro(host).equals("1"), 1000);
		assertEquals("saved", "1", savedPro(host));
		GameManager.frameCount = GameManager.maxFrames + 100;
		tick = BattleScreen.levelTick;
		host.waitMs(300);
		assertTrue("no limit any more", BattleScreen.levelTick > tick);
	}

	private static String savedPro(Host host) {
		return host.activity.getSharedPreferences("zdfm", 0).getString("gamedata", "").split("\\|")[24];
	}
}
