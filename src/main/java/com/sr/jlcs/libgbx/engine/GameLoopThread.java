/*
 * Logic thread that GameView starts after its first drawn frame. While running is true it loops
 * without sleeping. Once frameReady is set it dispatches on GameView.state, then polls
 * PurchaseCatalog for billing results.
 */
package com.sr.jlcs.libgbx.engine;

import app.billing.PurchaseCatalog;

final class GameLoopThread extends Thread
{
	final GameView view;

	GameLoopThread(GameView gameView)
	{
		this.view = gameView;
	}

	@Override
	public final void run()
	{
		while (view.running)
		{
			if (view.frameReady) {
				// State 2 advances the game, 4 finishes touch-controller mode and 7 ends the
				// process. Any other value does nothing, but the purchase poll below still runs.
				switch (view.state) {
				case 4:
					view.pauseGame();
					break;
				case 2:
					view.updateGame();
					break;
				case 9:
					view.onStartHook();
					break;
				case 16:
					view.onStopHook();
					break;
				case 1:
					view.resetState();
					break;
				case 3:
					view.onIdle();
					break;
				case 7:
					view.shutdown();
					break;

				}
				PurchaseCatalog.handlePurchaseResult();
			}
		}
	}
}
