/*
 * Starts the menu scroll-in on a finished kind 1 change, only at menuPhase 0 and after the first
 * frame is drawn; it logs every call.
 */
package app.game;

import app.core.draw.Listener;

final class SpriteClickListener implements Listener
{
	final MainMenuScreen owner;
	 
	SpriteClickListener(final MainMenuScreen gameScreen)
	{
		owner = gameScreen;
	}
	
	@Override
	public final void onChange(final boolean finished, final Sprite spr)
	{
		if(finished)
		{
			if((spr.kind==1) && (owner.menuPhase==0) && owner.firstFrameDrawn)
			owner.startScroll();
		}
		System.out.println("OnClickSsprite");
    }
}
