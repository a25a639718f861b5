/*
 * Taps the attack button up to 60 times, 150 ms apart, until an enemy has lost health and so has
 * the hero. It then checks both and that the first HUD sprite is visible. anyHurt looks only at
 * non-balloon fighters.
 */
package app.game.enemy;

import static org.junit.Assert.assertTrue;

import app.core.stats.Balance;
import app.game.BattleScreen;

import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightTest {
	static boolean anyHurt() {
		for (FighterBase f : Battle.enemies())
			if (f.stats.current < f.stats.max)
				return true;
		return false;
	}

	@Test
	public void theHerosHitsHurtEnemiesAndTheirsHurtTheHero() throws Exception {
		Host host = Host.inBattle(null);
		float health = Balance.health;
		for (int i = 0; i < 60 && !(anyHurt() && Balance.health < health); i++)
			host.run("tap 745 430; wait 150");
		assertTrue("an enemy was hit", anyHurt());
		assertTrue("the hero was hit", Balance.health < health);
		assertTrue(BattleScreen.sprites[0].isVisible());
	}
}
