/*
 * When fired is true, adds a quarter of energyCap, e.g. 25 of 100, then clears itemSlot and the
 * saved slot.
 */
package app.game;

import app.core.draw.Listener;
import app.core.stats.Balance;

import com.sr.jlcs.libgbx.engine.GameManager;

final class ComboPenaltyListener implements Listener {
	@Override
	public final void onChange(final boolean fired, final Sprite sprite) {
		if (fired) {
			Balance.addEnergyFraction(0.25f);
			BattleScreen.itemSlot = -1;
			GameManager.saveData.slot = 0;
		}
	}
}
