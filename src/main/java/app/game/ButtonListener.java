package app.game;

import app.core.flags.Story;

import com.sr.jlcs.libgbx.engine.GameManager;

final class ButtonListener implements app.core.draw.Listener {
	@Override
	public final void onChange(boolean flag, Sprite s) {

		// Only a press (flag true) at stage 15 with the left fighter ready clears the pending step
		// and code.
		if (flag && Story.checkStage(15) && BattleScreen.leftFighter.isReady()) {
			BattleScreen.nextStep = -1;
			GameManager.saveData.pendingCode = 0;
		}
	}
}
