/*
 * Checks the two HUD slots with a save that holds a health potion and a ready prop. Tapping the
 * item slot must heal by 30 percent of the health cap and empty the slot both in the battle and in
 * the save. Pressing the prop slot must start the throw animation and empty that slot the same
 * way.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.core.stats.Balance;

import com.sr.jlcs.libgbx.engine.GameManager;
import app.game.enemy.Battle;

import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HudSlotsTest {
	/** Tutorial done (index 22), a health potion in the item slot (3) and prop 3 ready (2). */
	static final String SAVE = "0|500|3|1|0|0|0|0|0|0|1|0|0|0|0|0|0|0|0|0|0|0|1|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0";

	@Test
	public void theItemSlotUsesThePotionAndThePropSlotLaunchesTheProp() throws Exception {
		Host host = Host.inBattle(SAVE);
		Battle.clear(host);
		assertEquals(4, BattleScreen.itemSlot);
		assertEquals(6, BattleScreen.propSlot);
		assertTrue("potion shown", Host.shows(420, 5, 0xe04060));
		Balance.changeHealth(-600);
		float health = Balance.health;
		host.run("tap 445 30; wait 200");
		// For example, with a cap of 1000, the tap should raise health by 300, within 1.
		assertEquals("+30% of the cap", health + 0.3f * BarsTest.healthCap(), Balance.health, 1);
		assertEquals(-1, BattleScreen.itemSlot);
		assertEquals(0, GameManager.saveData.slot);

		// The throw starts on the press and lasts 400 ms: checked before the release.
		host.run("down 370 30");
		assertSame("the prop throw", GameAssets.throwFrames, BattleScreen.player.getAnimator().getFrames());
		host.run("up 370 30");
		assertEquals(-1, BattleScreen.propSlot);
		assertEquals(0, GameManager.saveData.propSlot);
	}
}
