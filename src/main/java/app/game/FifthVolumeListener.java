/*
 * Adds 0.2 to the energy fraction through Balance each time a change finishes.
 */
package app.game;

import app.core.draw.Listener;
import app.core.stats.Balance;

final class FifthVolumeListener implements Listener
{
	@Override
	public final void onChange(final boolean finished, final Sprite spr)
	{
		if(finished)
		{
			Balance.addEnergyFraction(0.2f);
		}
    }
}
