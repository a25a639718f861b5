/*
 * Presses each battle button in turn and checks that the hero's animator switches to the matching
 * frame set. The kick must cost exactly 180 distance and the skill some health. Casting without
 * energy raises warning 1, and the ultimate without a full bar raises warning 2. The potion in the
 * item slot then supplies energy, so a held cast plays its frames and its flash colour appears on
 * screen.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.core.stats.Balance;

import app.game.enemy.Battle;

import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeroButtonsTest {
	@Test
	public void eachButtonStartsItsMoveAndAnUnaffordableMoveWarns() throws Exception {
		// The save holds a mana potion in the item slot (index 3: 2).
		Host host = Host.inBattle("0|500|0|2" + Host.TUTORIAL_DONE.substring(9));
		Battle.clear(host);
		host.run("tap 745 430; wait 100");
		assertSame("attack", GameAssets.attackFrames, BattleScreen.player.getAnimator().getFrames());
		// Each wait before a tap gives the previous move time to end, so the next tap starts a new
		// move.
		host.run("wait 1500; tap 755 335; wait 100");
		assertSame("jump", GameAssets.jumpFrames, BattleScreen.player.getAnimator().getFrames());
		host.run("wait 1500");
		float distance = Balance.distance;
		host.run("tap 645 440; wait 100");
		assertSame("kick", GameAssets.kickFrames, BattleScreen.player.getAnimator().getFrames());
		assertEquals("kick costs distance", distance - 180, Balance.distance, 0.01);
		host.run("wait 2000");
		float health = Balance.health;
		host.run("tap 665 350; wait 100");
		assertSame("skill", GameAssets.skillFrames, BattleScreen.player.getAnimator().getFrames());
		assertTrue("skill costs health", Balance.health < health);
		host.run("wait 2500; tap 760 130; wait 100");
		assertEquals("cast without energy warns", 1, BattleScreen.warningShown);
		assertTrue(BattleScreen.warningTicks > 0);
		host.run("tap 760 200; wait 100");
		assertEquals("ultimate without a full bar warns", 2, BattleScreen.warningShown);
		host.run("tap 445 30; wait 100; down 760 130");
		assertSame("cast with the potion's energy", GameAssets.castFrames, BattleScreen.player.getAnimator().getFrames());
		// Polls up to 50 times, 10 ms apart, and stops at the first check that finds the colour;
		// the assignment inside the condition keeps the last result for the assertion.
		boolean flash = false;
		for (int i = 0; i < 50 && !(flash = Host.showsAnywhere(0xddb4ff)); i++)
			host.waitMs(10);
		assertTrue("the cast's flash is drawn", flash);
		host.run("up 760 130");
	}
}
