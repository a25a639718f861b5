/*
 * Opens the shop over a battle with 420 coins and buys from tab 0 with taps and yes answers,
 * checking the saved coins and prop slot after each step: a 300-coin buy, a 150-coin buy refused
 * for short coins, and a 100-coin buy that replaces the held prop.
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
public class ShopItemsTest {
	@Test
	public void itemsAreBoughtForCoinsOnYesAndRefusedWhenCoinsAreShort() throws Exception {
		Host host = Shop.open(420);
		// 420 − 300 leaves 120, which is less than the 150 that slot 1 costs.
		host.run(Shop.SLOT2 + "; wait 100; " + Shop.YES + "; wait 100");
		assertEquals("300 paid", 120, GameManager.saveData.coins);
		assertEquals("prop 4 in the slot", 4, GameManager.saveData.propSlot);

		host.run(Shop.SLOT1 + "; wait 100; " + Shop.YES + "; wait 100");
		assertEquals("150 refused: coins kept", 120, GameManager.saveData.coins);
		assertEquals("slot kept", 4, GameManager.saveData.propSlot);

		// 120 covers the 100 here, but the slot already holds prop 4, so this first yes only asks
		// about replacing it.
		host.run(Shop.SLOT0 + "; wait 100; " + Shop.YES + "; wait 100");
		assertEquals("replacing asks first", 120, GameManager.saveData.coins);
		host.run(Shop.YES + "; wait 200");
		assertEquals("100 paid", 20, GameManager.saveData.coins);
		assertEquals("prop 5 in the slot", 5, GameManager.saveData.propSlot);
		assertTrue("balance 000020", Shop.showsBalance(20));
	}
}
