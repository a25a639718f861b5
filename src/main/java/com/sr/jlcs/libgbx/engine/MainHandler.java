/*
 * Runs on the main thread and turns game messages into billing actions: arg1 18 opens the
 * more-games page, and any other value is treated as a purchase item index.
 */
package com.sr.jlcs.libgbx.engine;

import app.billing.BillingManager;
import app.billing.PurchaseCatalog;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler
{
	final AAndroidLibgdxActivity activity;

	MainHandler(AAndroidLibgdxActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		if (message.arg1 == 18)
			BillingManager.showMoreGames();
		else
			PurchaseCatalog.startPurchase(message.arg1);
	}
}
