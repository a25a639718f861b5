/*
 * Buys the 100-coin item with the battle behind the shop, then leaves with back and checks that
 * the HUD closes, the battle's tick moves again and the save in shared preferences holds the new
 * coins and prop.
 */
package app.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.game.BattleScreen;

import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopLeaveTest {
	@Test
	public void backClosesTheShopTheBattleGoesOnAndThePurchaseIsSaved() throws Exception {
		Host host = Shop.open(500);
		int tick = BattleScreen.levelTick;
		// 500 − 100 leaves 400, which the saved string's second field must show.
		host.run(Shop.SLOT0 + "; wait 100; " + Shop.YES + "; wait 300");
		assertEquals("the battle waits while the shop is open", tick, BattleScreen.levelTick);

		host.run(Shop.BACK + "; wait 300");
		assertFalse("closed", BattleScreen.hud.isActive());
		assertFalse("returnedFromShop applied", BattleScreen.returnedFromShop);
		assertEquals("prop 5 in the HUD's prop slot", 8, BattleScreen.propSlot);
		assertTrue("the battle goes on", BattleScreen.levelTick > tick);
		// The same preferences file and key that Host writes its saves to.
		String saved = RuntimeEnvironment.getApplication().getSharedPreferences("zdfm", Context.MODE_PRIVATE)
				.getString("gamedata", "");
		assertTrue("coins 400 and prop 5 saved", saved.startsWith("0|400|5|"));
	}
}
