/*
 * Runs MainMenuScreen.loadSprites on its own thread, so the menu constructor returns before images
 * load.
 */
package app.game;

final class ScreenLoadThread extends Thread
{
	final MainMenuScreen owner;
	
	ScreenLoadThread(final MainMenuScreen screen)
	{
		owner = screen;
	}
	
	@Override
	public final void run()
	{
		owner.loadSprites();
	}
}
