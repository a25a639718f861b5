/*
 * Checks that pausing freezes the level tick counter and that resuming lets it advance again, with
 * both driven through the host's scripted commands.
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
public class BattlePauseTest {
	@Test
	public void pauseStopsTheBattleAndResumeContinuesIt() throws Exception {
		Host host = Host.inBattle(null);
		Battle.clear(host);
		host.run("pause; wait 200");
		int tick = BattleScreen.levelTick;
		host.waitMs(1000);
		assertEquals("stands still", tick, BattleScreen.levelTick);
		host.run("resume; wait 1000");
		// Over 1000 ms the tick must gain more than 20, so a counter that barely moves still
		// fails.
		assertTrue("goes on", BattleScreen.levelTick > tick + 20);
	}
}
