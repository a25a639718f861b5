/*
 * Abstract drawable with an origin point; subclasses supply draw(Canvas) and update().
 */
package app.core.draw;

import android.graphics.Canvas;

public abstract class Actor {
	public static float scale = 1;
	public float originX;
	public float originY;

	public abstract void draw(Canvas canvas);

	public abstract void update();
}
