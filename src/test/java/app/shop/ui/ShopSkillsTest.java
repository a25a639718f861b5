/*
 * Buys skill 1 from the shop's skills tab with 600 coins and checks the save fields and the
 * balance digits drawn on screen.
 */
package app.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sr.jlcs.libgbx.engine.GameManager;
import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopSkillsTest {
	@Test
	public void skillOneIsBoughtForItsCostAndEquipped() throws Exception {
		Host host = Shop.open(600);
		// Skills tab, skill 1, then confirm: 600 − 500 leaves 100, drawn as 000100.
		host.run(Shop.SKILLS + "; wait 100; tap 240 185; wait 100; tap 340 300; wait 200");
		assertEquals("500 paid", 100, GameManager.saveData.coins);
		assertTrue("skill 1 owned", GameManager.saveData.skill1Owned);
		assertEquals("skill 1 equipped", 1, GameManager.saveData.level);
		assertTrue("balance 000100", Shop.showsBalance(100));
	}
}
