/*
 * Help button listener: on a finished change at menuPhase 1 with no transition running, kind 1
 * toggles the popup once ready and shows help when it opens, kind 0 enlarges to 1.2; anything else
 * restores scale 1.0.
 */
package app.game;

import app.core.draw.Listener;

final class MenuItemFiveListener implements Listener
 {
  final MainMenuScreen owner;
  
  MenuItemFiveListener(final MainMenuScreen gameScreen)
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
      owner.helpVisible=true;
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
