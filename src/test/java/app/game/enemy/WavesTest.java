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
		assertEquals("the first group of table A", 3, first.length);
		for (FighterBase f : first)
			assertEquals(0, f.kind);
		assertNotNull("a balloon comes with it", Battle.balloon());
		boolean offScreen = first[0].originX < 0 || first[0].originX > 800;
		assertTrue("enters from an edge", offScreen || first[1].originX < 0 || first[2].originX > 800);
		float x = first[2].originX;
		host.waitMs(1500);
		assertTrue("walks in", first[2].originX < x);

		host.run("down 180 380; wait 1500; up 180 380");
		assertEquals("no scrolling past a live group", 3, Battle.enemies().length);
		Battle.kill(host, first);
		host.run("wait 300; down 180 380; wait 2500; up 180 380; wait 300");
		FighterBase[] second = Battle.enemies();
		assertEquals("the second group", 4, second.length);
		assertEquals(0, second[0].kind);
		assertEquals(0, second[2].kind);
		assertEquals(1, second[3].kind);
	}
}
