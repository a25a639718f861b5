/*
 * Mute button: on a finished kind 0 change at menuPhase 1, hides itself, shows the unmute button,
 * sets the muted flag and pauses music.
 */
package app.game;

import app.audio.AudioBase;
import app.audio.MusicPlayer;
import app.core.draw.Listener;

final class MusicOnListener implements Listener
{
	final MainMenuScreen owner;
	 
	MusicOnListener(final MainMenuScreen gameScreen)
	{
		owner = gameScreen;
	}
	
	@Override
	public final void onChange(final boolean finished, final Sprite spr)
	{
		if(finished)
		{
			if((spr.kind==0) && (owner.menuPhase==1) && (!owner.choiceMade))
			{
				// Cleared by MainMenuScreen.onTouch on action 1, so each touch toggles the setting
				// at most once.
				owner.choiceMade=true;
				spr.visible=false;
				MainMenuScreen.musicButtons[1].visible=true;
				AudioBase.muted=true;
				MusicPlayer.pause();
			}
		}
    }
}
