/*
 * Drains the hero's health with billing left unpaid. It checks that the game falls back to menu
 * state 2 with the battle stopped and the purchase marked failed. It then checks that the menu
 * draws and that a tap on it leads back into a battle.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.stats.Balance;
import app.game.enemy.Battle;

import com.sr.jlcs.libgbx.engine.GameManager;
import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefeatTest {
	@Test
	public void aDefeatUnpaidForLeadsBackToAWorkingMenu() throws Exception {
		Host host = Host.inBattle(null);
		Battle.clear(host);
		Balance.changeHealth(-100000);
		CutSceneTest.waitFor(host, () -> GameManager.state == 2, 15000);
		assertEquals("back in the menu", 2, GameManager.state);
		assertTrue(BattleScreen.purchaseFailed);
		assertFalse(BattleScreen.running);
		assertFalse(MainMenuScreen.inGameMode);
		// The 3.5 s wait gives the menu time to draw before the pixel at (665, 340) is sampled.
		host.waitMs(3500);
		assertTrue("the menu's buttons", Host.shows(665, 340, 0x9f2f2f));
		host.run("tap 450 389");
		assertTrue("continue works again", host.waitForBattle(30000));
	}
}
