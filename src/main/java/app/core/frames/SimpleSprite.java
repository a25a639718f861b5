/*
 * Sprite built from a bitmap alone, adding nothing of its own.
 */
package app.core.frames;

import android.graphics.Bitmap;

public final class SimpleSprite extends Sprite {
	
	public SimpleSprite(Bitmap bitmap){
		super(bitmap);
	}
}
