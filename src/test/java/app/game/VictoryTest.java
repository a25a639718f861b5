/*
 * Loads a save that starts at level index 4, fights to its boss, waits for the intro to end and
 * clears the fighters. It then checks that the story scene shows its overlay and reports its end,
 * and that the level returns to state 0 with input enabled.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.game.enemy.Battle;

import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VictoryTest {
	@Test
	public void theLastBossBeatenShowsTheWinScreenAndEndsTheScene() throws Exception {
		Host host = Host.inBattle("0|500|0|0|0|0|0|0|0|0|4|0|0|0|0|0|0|0|0|0|0|0|1|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0");
		assertEquals(4, BattleScreen.levelIndex);
		Battle.fightToTheBoss(host);
		assertNotNull(BattleScreen.boss);
		CutSceneTest.waitFor(host, () -> BattleScreen.levelState == 0, 60000);
		Battle.clear(host);
		CutSceneTest.waitFor(host, () -> StoryScene.overlay != null, 60000);
		assertNotNull("the win screen", StoryScene.overlay);
		assertTrue(StoryScene.endReached);
		// Both conditions must hold together, with up to 30 s allowed for the scene to finish.
		CutSceneTest.waitFor(host, () -> BattleScreen.levelState == 0 && BattleScreen.inputEnabled, 30000);
		assertEquals("finishScene", 0, BattleScreen.levelState);
		assertTrue(BattleScreen.inputEnabled);
	}
}
