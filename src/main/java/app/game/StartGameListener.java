/*
 * Calls BillingManager.exitGame on any finished change at menuPhase 1 with no transition running,
 * without checking kind; all other changes restore scale 1.0.
 */
package app.game;

import app.billing.BillingManager;
import app.core.draw.Listener;

final class StartGameListener implements Listener
 {
  final MainMenuScreen owner;
  
  StartGameListener(final MainMenuScreen gameScreen)
  {
   owner = gameScreen;
  }
  
  @Override
  public final void onChange(final boolean finished, final Sprite spr)
  {
   if(finished && (!MainMenuScreen.transitioning) && (owner.menuPhase==1))
    BillingManager.exitGame();
   else
    spr.setScaleAll(1.0f, false);
  }
 }
