/*
 * Mutable pair of int coordinates with public fields.
 */
package app.core.frames;

public final class IntPoint {
	public int x, y;
	public IntPoint(int x, int y){
		this.x = x;
		this.y = y;
	}
}
