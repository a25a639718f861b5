/*
 * Checks that a balloon bursts when hit and drops a LureActor, read from its private effect field.
 * Moving the hero onto the lure must launch the pickup and raise health for kind 1 or energy for
 * kind 2. field reads any declared field by reflection, and a null owner reads a static one.
 */
package app.game.enemy;

import static org.junit.Assert.assertTrue;

import app.core.draw.LureActor;
import app.core.stats.Balance;
import app.game.BattleScreen;
import app.game.FrameSprite;

import com.sr.jlcs.libgbx.engine.Host;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BalloonTest {
	static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void aBurstBalloonDropsAnItemTheHeroPicksUp() throws Exception {
		Host host = Host.inBattle(null);
		Balloon balloon = Battle.balloon();
		Balance.changeHealth(-(int) (Balance.health / 2));
		float health = Balance.health, energy = Balance.energy;
		assertTrue("bursts on a hit", balloon.takeHit(true, (byte) 3, 0));
		LureActor lure = null;
		// Polls up to 20 times at 200 ms, because the lure is read from the effect field only
		// after the hit.
		for (int i = 0; i < 20 && lure == null; i++) {
			host.waitMs(200);
			lure = (LureActor) field(balloon, Balloon.class, "effect");
		}
		assertTrue("an item drops", lure != null);
		FrameSprite hero = BattleScreen.player.getAnimator();
		// Shifts the hero sprite by the gap between the bottom centre of the balloon's body and
		// the hero's origin, so that the origin lands on that point.
		hero.setPosition(hero.getX() + balloon.getBodyRect().centerX() - BattleScreen.player.originX,
				hero.getY() + balloon.getBodyRect().bottom - BattleScreen.player.originY);
		host.waitMs(500);
		assertTrue("picked up", (Boolean) field(lure, LureActor.class, "launched"));
		byte kind = (Byte) field(lure, LureActor.class, "lureKind");
		if (kind == 1)
			assertTrue("health potion", Balance.health > health);
		if (kind == 2)
			assertTrue("energy potion", Balance.energy > energy);
	}
}
