/*
 * Calls the purchase catalogue directly, without the game screens: an unpaid full-version
 * purchase, a paid one, and one started while another is pending, checking the save, the failure
 * flag and the pay state each time.
 */
package com.sr.jlcs.libgbx.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.billing.BillingManager;
import app.billing.PurchaseCatalog;
import app.core.stats.SaveState;
import app.game.BattleScreen;

import cn.cmgame.billing.api.GameInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/**
	 * Each test starts from a created activity, a new SaveState, no recorded failure and pay state
	 * 0.
	 */
	@Before
	public void start() {
		Robolectric.buildActivity(AAndroidLibgdxActivity.class).create();
		GameManager.saveData = new SaveState();
		BattleScreen.purchaseFailed = false;
		BillingManager.setPayState((byte) 0);
	}

	@After
	public void unpaid() {
		GameInterface.answerPaid(false);
	}

	@Test
	public void anUnpaidFullVersionPurchaseFailsAndLeavesTheTrial() {
		PurchaseCatalog.startPurchase(0);
		PurchaseCatalog.handlePurchaseResult();
		assertFalse(GameManager.saveData.pro);
		assertTrue(BattleScreen.purchaseFailed);
		assertFalse(GameManager.gameOverSent);
		assertEquals(0, BillingManager.getPayState());
	}

	@Test
	public void aPaidFullVersionIsRecordedOwnedAndSaved() {
		GameInterface.answerPaid(true);
		PurchaseCatalog.startPurchase(0);
		PurchaseCatalog.handlePurchaseResult();
		assertTrue(GameManager.saveData.pro);
		assertTrue(GameManager.saveData.unlockFlags[0]);
		// The whole save string must already be in the preferences, so the paid purchase writes it
		// at once.
		assertEquals(GameManager.saveData.toString(), SaveTest.prefs().getString("gamedata", ""));
		assertEquals(0, BillingManager.getPayState());
	}

	@Test
	public void aPurchaseWhileOneIsPendingIsIgnored() {
		// With pay state 50 and pendingItem 3, as a pending purchase would leave them, starting
		// item 0 must change neither value.
		BillingManager.setPayState((byte) 50);
		PurchaseCatalog.pendingItem = 3;
		PurchaseCatalog.startPurchase(0);
		assertEquals(3, PurchaseCatalog.pendingItem);
		assertEquals(50, BillingManager.getPayState());
	}
}
