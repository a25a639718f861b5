/*
 * Unmute button: on a selected kind 0 change at menuPhase 1, hides itself, shows the mute button,
 * clears the muted flag and plays track 1.
 */
package app.game;

import app.audio.AudioBase;
import app.audio.MusicPlayer;
import app.core.draw.Listener;

final class MusicOffListener implements Listener
{
	final MainMenuScreen owner;
	
	MusicOffListener(final MainMenuScreen userInterface)
	{
		owner = userInterface;
	}
	
	@Override
	public final void onChange(final boolean selected, final Sprite spr)
	{
		if(selected)
		{
			if((spr.kind==0) && (owner.menuPhase==1) && (!owner.choiceMade))
			{
				// Stops the other button, which sits at the same spot, from undoing this within
				// the same touch.
				owner.choiceMade=true;
				spr.visible=false;
				MainMenuScreen.musicButtons[0].visible=true;
				AudioBase.muted=false;
				MusicPlayer.play(1);
			}
		}
    }
}
