package app.game;

import app.game.enemy.PatrolEnemy2;

/**
 * Loads battle, panel, player and enemy assets and sounds, in this order, off the calling thread.
 */
final class ResourceReleaseThread extends Thread
{
	final BattleScreen owner;
	ResourceReleaseThread(final BattleScreen game)
	{
		owner = game;
	}
	
	@Override
    public final void run()
	{
		BattleScreen.loadAssets();
		PropPanel.enableLoading();
		Player.loadSounds();
		BattleScreen.loadSoundEffects();
		PatrolEnemy2.loadSounds();
	}
}
