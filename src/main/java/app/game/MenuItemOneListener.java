/*
 * On a finished kind 1 change at menuPhase 1, sets fadingOut and inGameMode so update fades the
 * layer toward battle loading; kind 0 enlarges to 1.5, and other changes restore scale 1.0.
 */
package app.game;

import app.core.draw.Listener;

final class MenuItemOneListener implements Listener
{
	final MainMenuScreen owner;
	 
	MenuItemOneListener(final MainMenuScreen gameScreen)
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
					MainMenuScreen.fadingOut=true;
					MainMenuScreen.inGameMode=true;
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
