/*
 * Panel button listener: a finished kind 1 change at menuPhase 1, with no transition running and
 * the menu ready, toggles menuOpen and shows panel sprites[3] when it opens; onTouch closes it.
 * Kind 0 enlarges to 1.2, and other changes restore scale.
 */
package app.game;

import app.core.draw.Listener;

final class MenuItemThreeListener implements Listener
 {
  final MainMenuScreen owner;
  
  MenuItemThreeListener(final MainMenuScreen gameScreen)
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
      MainMenuScreen.menuOpen=!MainMenuScreen.menuOpen;
      if(MainMenuScreen.menuOpen)
      MainMenuScreen.sprites[3].visible=true;
     }
    }
    else
    if(spr.kind==0)
    spr.setScaleAll(1.2f, false);
   }
   else
    spr.setScaleAll(1.0f, false);
  }
 }
