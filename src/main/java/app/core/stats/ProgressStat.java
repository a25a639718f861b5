/*
 * Tracks a current value against max, along with two attack figures. Whenever addValue runs, it
 * shows current over max as the scale of an optional view.
 */
package app.core.stats;

import app.game.ClickableSprite;

public final class ProgressStat {
	public float current;
	public int max;
	public int attack;
	public int heavyAttack;
	private ClickableSprite view;

	public ProgressStat() {
		this.current = 1000.0F;
		this.max = 1000;
		this.view = null;
	}

	/**
	 * Floors at 0 with no upper cap at max, e.g. 900 + 300 gives 1200 and a view scale of 1.2.
	 */
	public final void addValue(final float delta) {
		if (this.current + delta < 0.0F) {
			this.current = 0.0F;
		} else {
			this.current += delta;
		}
		if (view != null) {
			view.setScale(this.current / this.max);
		}
	}

	public final void setValues(final float current, final int max,
								final int attack, final int heavyAttack) {
		// The view is not refreshed.
		this.current = current;
		this.max = max;
		this.attack = attack;
		this.heavyAttack = heavyAttack;
	}

	public final void setView(final ClickableSprite view) {
		this.view = view;
	}
}
