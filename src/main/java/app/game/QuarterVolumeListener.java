/*
 * Adds a quarter to the health fraction through Balance each time a change finishes.
 */
package app.game;

import app.core.draw.Listener;
import app.core.stats.Balance;

final class QuarterVolumeListener implements Listener
{
	@Override
	public final void onChange(final boolean finished, final Sprite spr)
	{
		if(finished)
		{
			Balance.addHealthFraction(0.25f);
		}
    }
}
