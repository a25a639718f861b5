/*
 * Start button listener, acting only at menuPhase 1 with no transition running; kind 0 enlarges to
 * 1.5 and other changes restore scale 1.0.
 */
package app.game;

import app.core.draw.Listener;
import com.sr.jlcs.libgbx.engine.GameManager;

final class MenuItemZeroListener implements Listener
{
	final MainMenuScreen owner;
	 
	MenuItemZeroListener(final MainMenuScreen gameScreen)
	{
		owner = gameScreen;
	}
	
	@Override
	public final void onChange(final boolean finished, final Sprite spr)
	{
		if(finished && (!MainMenuScreen.transitioning) && (owner.menuPhase==1))
		{
			if(spr.kind==1)
			{
				if(MainMenuScreen.ready)
				{
					// With cheatsEnabled, panel sprites[4] opens for the start and back areas;
					// without it the slide-out toward the shop intro begins at once.
					if(GameManager.saveData.cheatsEnabled)
					{
						MainMenuScreen.menuOpen=!MainMenuScreen.menuOpen;
						if(MainMenuScreen.menuOpen)
						MainMenuScreen.sprites[4].visible=true;
					}
					else
					MainMenuScreen.transitioning = true;
				}
			}
			else
			if(spr.kind==0)
			spr.setScaleAll(1.5f, false);
		}
		else
			spr.setScaleAll(1.0f, false);
    }
}
