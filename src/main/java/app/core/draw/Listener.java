package app.core.draw;

import app.game.Sprite;

public interface Listener {
	/**
	 * The listeners in this package act only when hit is true and ignore the sprite.
	 */
	void onChange(boolean hit, Sprite sprite);
}
