/*
 * Buys the paid slot and the gold pack through billing, first unpaid and then after
 * answerPaid(true), checking that nothing is granted or charged until the answer is paid.
 */
package app.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.billing.PurchaseCatalog;

import cn.cmgame.billing.api.GameInterface;

import com.sr.jlcs.libgbx.engine.GameManager;
import com.sr.jlcs.libgbx.engine.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopPaidTest {
	/**
	 * Sets the billing answer back to unpaid so that the paid answer given during the test does
	 * not reach later tests.
	 */
	@After
	public void unpaidAgain() {
		GameInterface.answerPaid(false);
	}

	@Test
	public void paidItemsGoThroughBillingAndAreGrantedOnlyWhenPaid() throws Exception {
		Host host = Shop.open(500);
		host.run(Shop.SLOT3 + "; wait 300");
		assertEquals("billing asked for the dragon bone", 6, PurchaseCatalog.pendingItem);
		assertFalse("unpaid: not granted", GameManager.saveData.hardMode);
		assertEquals("no coins taken", 500, GameManager.saveData.coins);

		GameInterface.answerPaid(true);
		host.run(Shop.SLOT3);
		for (int i = 0; i < 100 && !GameManager.saveData.hardMode; i++)
			host.waitMs(100);
		assertTrue("paid: the dragon bone in stock", GameManager.saveData.hardMode);

		host.run(Shop.BUY_GOLD);
		// 500 starting coins plus the pack's 500 make 1000.
		Shop.awaitCoins(host, 1000);
		assertEquals("paid: +500 coins", 1000, GameManager.saveData.coins);
		// The wait lets a frame with the new balance be drawn before its digits are compared.
		host.waitMs(200);
		assertTrue("balance 001000", Shop.showsBalance(1000));
	}
}
