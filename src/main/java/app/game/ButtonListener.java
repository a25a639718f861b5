package app.game;

import app.core.flags.HelpOverlay;

import com.sr.jlcs.libgbx.engine.GameManager;

final class ButtonListener implements app.core.draw.Listener {
	@Override
	public final void onChange(boolean flag, Sprite s) {

		// Only a press (flag true) at stage 15 that starts the player's prop throw clears the
		// pending step and code.
		if (flag && HelpOverlay.checkStage(15) && BattleScreen.player.throwProp()) {
			BattleScreen.propSlot = -1;
			GameManager.saveData.propSlot = 0;
		}
	}
}
