/*
 * Checks that the battle HUD bars follow the hero's stats. After health is halved, the first bar
 * scales with health over the private cap and the second stays at full width. After a wait, energy
 * has grown and the third bar has width.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.stats.Balance;

import app.game.enemy.Battle;

import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarsTest {
	/**
	 * Reads the private cap from Balance by reflection; getFloat(null) works here only because the
	 * field is static.
	 */
	static float healthCap() throws Exception {
		java.lang.reflect.Field cap = Balance.class.getDeclaredField("healthCap");
		cap.setAccessible(true);
		return cap.getFloat(null);
	}

	@Test
	public void theBarsFollowHealthDistanceAndEnergyAndEnergyRegenerates() throws Exception {
		Host host = Host.inBattle(null);
		Battle.clear(host);
		Balance.changeHealth(-(int) (Balance.health / 2));
		// For example, with health at half the cap, the first bar should be half its base width,
		// within 2 units either way.
		assertEquals(BattleScreen.sprites[0].baseWidth * Balance.health / healthCap(), BattleScreen.sprites[0].width, 2);
		assertEquals(BattleScreen.sprites[1].baseWidth, BattleScreen.sprites[1].width, 2);
		assertTrue(BattleScreen.progressFull);
		float energy = Balance.energy;
		host.waitMs(9500);
		assertTrue("energy regenerates", Balance.energy > energy);
		assertTrue(BattleScreen.sprites[2].width > 0);
	}
}
