/*
 * More-games button listener: on a finished change at menuPhase 1 with no transition running, kind
 * 1 calls BillingManager.showMoreGames once ready and kind 0 enlarges to 1.2; otherwise scale
 * returns to 1.0.
 */
package app.game;

import app.billing.BillingManager;
import app.core.draw.Listener;

final class MenuItemFourListener implements Listener
 {
  final MainMenuScreen owner;
  
  MenuItemFourListener(final MainMenuScreen gameScreen)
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
     BillingManager.showMoreGames();
    }
    else
    if(spr.kind==0)
    spr.setScaleAll(1.2f, false);
   }
   else
    spr.setScaleAll(1.0f, false);
  }
 }
