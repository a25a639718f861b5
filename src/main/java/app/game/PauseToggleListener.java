/*
 * If fired is true and cheatsEnabled is set, calls player.release(); a false result pauses music,
 * steps the player forward and clears pauseHandled.
 */
package app.game;

import app.core.draw.Listener;
import app.audio.MusicPlayer;

import com.sr.jlcs.libgbx.engine.GameManager;

final class PauseToggleListener implements Listener {
	@Override
	public final void onChange(final boolean fired, final Sprite sprite) {
		if (fired && GameManager.saveData.cheatsEnabled && !BattleScreen.player.release()) {
			MusicPlayer.pause();
			BattleScreen.player.stepForward(true);
			BattleScreen.pauseHandled = false;
		}
	}
}
