/*
 * Drives the on-screen joystick. Holding it to the right must move the hero more than 100 units
 * and scroll the world. Dragging it up and down must keep the hero's y within the map's top and
 * bottom. Releasing it must leave the hero standing still.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.enemy.Battle;

import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeroMoveTest {
	@Test
	public void theJoystickMovesTheHeroWithinTheMapAndScrollsTheWorld() throws Exception {
		Host host = Host.inBattle(null);
		Battle.clear(host);
		float startX = BattleScreen.player.originX;
		host.run("down 180 380; wait 3000");
		assertTrue("walked right", BattleScreen.player.originX > startX + 100);
		assertTrue("the world scrolls past the middle", BattleScreen.scrolled > 0);
		host.run("move 120 310; wait 2500");
		// The top check subtracts the 30-unit offset from originY and allows 4 units of slack
		// below mapTop.
		assertTrue("clamped to the map's top", BattleScreen.player.originY - 30 >= BattleScreen.mapTop - 4);
		host.run("move 120 450; wait 2500");
		assertTrue("clamped to the map's bottom", BattleScreen.player.originY <= BattleScreen.mapBottom);
		host.run("up 120 450; wait 300");
		float x = BattleScreen.player.originX;
		host.waitMs(500);
		assertEquals("released: stands", x, BattleScreen.player.originX, 0.01);
	}
}
