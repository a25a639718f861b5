/*
 * Beats level 0 with gems set to 7 and checks the clear sequence. The level is marked cleared, and
 * the player is paused on the win frames. Then level 1 begins unpaused, its map title colour is
 * drawn, field 20 of the saved game data reads 7, and a new group of enemies appears.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game.enemy.Battle;

import com.sr.jlcs.libgbx.engine.GameManager;
import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelClearTest {
	@Test
	public void aBeatenLevelPlaysTheClearFramesThenTheNextLevelBeginsAndIsSaved() throws Exception {
		Host host = Host.inBattle(null);
		assertEquals(0, BattleScreen.levelIndex);
		GameManager.saveData.gems = 7;
		Battle.fightToTheBoss(host);
		assertTrue("cleared", BattleScreen.levelCleared);
		assertTrue(Player.paused);
		assertSame("the level-clear frames", GameAssets.winFrames, BattleScreen.player.getAnimator().getFrames());
		// Polls up to 300 times at 20 ms, about 6 s of host time, for the level index to change.
		for (int i = 0; i < 300 && BattleScreen.levelIndex == 0; i++)
			host.waitMs(20);
		assertEquals("the next level", 1, BattleScreen.levelIndex);
		assertFalse(Player.paused);
		assertTrue("its map title", Host.showsAnywhere(MAP_TITLE_2));
		assertEquals("saved", "7", host.activity.getSharedPreferences("zdfm", 0).getString("gamedata", "").split("\\|")[20]);
		host.waitMs(1500);
		assertFalse("the next level's first group", Battle.enemies().length == 0);
	}

	/** The placeholder colour of imgs/map/dtm2. */
	static final int MAP_TITLE_2 = 0x3a2a10;
}
