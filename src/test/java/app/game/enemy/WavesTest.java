/*
 * Checks the first group of the first level and the move to the second. The group is six fighters
 * of kinds 7, 7, 7, 0, 2, 0 with a balloon; the first enters from beyond the right edge and the
 * second from the left, and the world does not scroll while the group stands. Once the other three
 * are killed and the kind-7 fighters stop on their own, holding the joystick scrolls at least 200
 * and a second group of six arrives, starting with kinds 1 and 6.
 */
package app.game.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.game.BattleScreen;

import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WavesTest {
	@Test
	public void wavesEnterFromTheEdgesInTableOrderAfterTheLastIsBeaten() throws Exception {
		Host host = Host.inBattle(null);
		FighterBase[] first = Battle.enemies();
		assertEquals("the first group of level 1's table (D)", 6, first.length);
		byte[] kinds = { 7, 7, 7, 0, 2, 0 };
		for (int i = 0; i < kinds.length; i++)
			assertEquals(kinds[i], first[i].kind);
		assertNotNull("a balloon comes with it", Battle.balloon());
		assertTrue("enters from the edges", first[0].originX > 800 && first[1].originX < 0);
		float x = first[0].originX;
		host.waitMs(1500);
		assertTrue("walks in", first[0].originX < x);

		host.run("down 180 380; wait 1500; up 180 380");
		assertEquals("no scrolling past a live group", 0, BattleScreen.scrolled, 0.01);
		// The kind-7 fighters are not beaten: each reaches the hero, plays its hit and is done.
		Battle.kill(host, first[3], first[4], first[5]);
		// Polls up to 120 times at 500 ms for the three kind-7 fighters to stop.
		for (int i = 0; i < 120 && !(first[0].isStopped() && first[1].isStopped() && first[2].isStopped()); i++)
			host.waitMs(500);
		assertTrue("a fighter done by its hit, with health left", first[0].isFrozen() && first[0].stats.current > 0);
		host.run("wait 300; down 180 380; wait 3000; up 180 380; wait 300");
		assertTrue("the world scrolls once the group is done", BattleScreen.scrolled >= 200);
		FighterBase[] second = Battle.enemies();
		assertEquals("the second group at scroll 200", 6, second.length);
		assertEquals(1, second[0].kind);
		assertEquals(6, second[1].kind);
	}
}
