/*
 * Equips skill 4 through the save and checks that killing one enemy adds 22 coins: the base 16
 * times 1.4 is 22.4, which comes out as 22.
 */
package app.game.enemy;

import static org.junit.Assert.assertEquals;

import com.sr.jlcs.libgbx.engine.GameManager;
import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkillCoinsTest {
	@Test
	public void theFourthSkillScalesTheSoulBelowTheFifth() throws Exception {
		// Index 9 of the save is the equipped skill: 4 multiplies the soul's coins by 1.4.
		Host host = Host.inBattle(Host.TUTORIAL_DONE.replaceFirst("^((\\d+\\|){9})0", "$14"));
		int coins = GameManager.saveData.coins;
		Battle.kill(host, Battle.enemies()[3]);
		for (int i = 0; i < 40 && GameManager.saveData.coins == coins; i++)
			host.waitMs(250);
		assertEquals("16 at skill 4 gives 22", coins + 22, GameManager.saveData.coins);
	}
}
