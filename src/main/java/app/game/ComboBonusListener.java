/*
 * When fired is true and HelpOverlay.checkStage(14) returns true, restores 30% of healthCap, e.g.
 * 450 of 1500, and clears both item slots.
 */
package app.game;

import app.core.draw.Listener;
import app.core.stats.Balance;
import app.core.flags.HelpOverlay;

import com.sr.jlcs.libgbx.engine.GameManager;

final class ComboBonusListener implements Listener {
	@Override
	public final void onChange(final boolean fired, final Sprite sprite) {
		if (fired && HelpOverlay.checkStage(14)) {
			Balance.addHealthFraction(0.3f);
			BattleScreen.itemSlot = -1;
			GameManager.saveData.slot = 0;
		}
	}
}
