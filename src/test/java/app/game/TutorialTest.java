/*
 * Tests the tutorial overlay and holds helpers used by the other tutorial tests. stage reads
 * HelpOverlay's private static stage by reflection. at polls that stage for up to 15 s, asserts an
 * exact match and runs the given steps. assertCompleted waits for the cheats flag, then checks
 * that the overlay has closed and that field 22 of the saved data is 1. The test itself answers no
 * and expects the enemies to be released.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.flags.HelpOverlay;
import app.game.enemy.Battle;

import com.sr.jlcs.libgbx.engine.GameManager;
import com.sr.jlcs.libgbx.engine.Host;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
	static int stage() throws Exception {
		Field stage = HelpOverlay.class.getDeclaredField("stage");
		stage.setAccessible(true);
		return stage.getInt(null);
	}

	/** Waits for the tutorial to reach the given stage, then does what it asks. */
	static void at(Host host, int stage, String steps) throws Exception {
		for (int i = 0; i < 150 && stage() < stage; i++)
			host.waitMs(100);
		// An exact match also fails when the tutorial has already moved past the stage, not only
		// when it never got there.
		assertEquals(stage, stage());
		host.run(steps);
	}

	static void assertCompleted(Host host) throws Exception {
		for (int i = 0; i < 100 && !GameManager.saveData.cheatsEnabled; i++)
			host.waitMs(100);
		assertTrue("completed", GameManager.saveData.cheatsEnabled);
		host.waitMs(300);
		assertFalse(HelpOverlay.active);
		assertEquals("saved", "1", host.activity.getSharedPreferences("zdfm", 0).getString("gamedata", "").split("\\|")[22]);
	}

	@Test
	public void noAtTheFirstQuestionSkipsToTheCompletion() throws Exception {
		Host host = Host.inBattle("");
		assertTrue("the tutorial runs", HelpOverlay.active);
		host.waitMs(1000);
		assertEquals("it holds the enemies back", 0, Battle.enemies().length);
		at(host, 0, "tap 520 265");
		assertCompleted(host);
		CutSceneTest.waitFor(host, () -> Battle.enemies().length > 0, 5000);
		assertTrue("the enemies come", Battle.enemies().length > 0);
	}
}
