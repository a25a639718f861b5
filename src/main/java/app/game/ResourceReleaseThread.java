/*
 * Loads battle assets, enables prop panel loading, and loads player, battle and enemy sounds in
 * that order on a background thread, then raises a volatile flag that other threads poll through
 * hasFinished.
 */
package app.game;

import app.game.enemy.PatrolEnemy2;

public final class ResourceReleaseThread extends Thread
{
	final BattleScreen owner;
	private volatile boolean finished;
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
		finished = true;
	}

	/**
	 * True once run has loaded everything.
	 */
	public boolean hasFinished()
	{
		return finished;
	}
}
