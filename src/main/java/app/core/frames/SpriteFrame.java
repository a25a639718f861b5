package app.core.frames;

import app.audio.GameUtil;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class SpriteFrame {
	Bitmap bitmap;
	IntPoint size;
	FloatPoint position;
	private float scaleX = 1, scaleY = 1;
	
	public SpriteFrame(Bitmap bitmap){
		this.bitmap = bitmap;
		this.size = new IntPoint(bitmap.getWidth(), bitmap.getHeight());
		this.position = new FloatPoint(187, 353);
	}
	
	/**
	 * widthFraction multiplies only the clip width, so 0.5 shows the left half of the bitmap. Height
	 * is always full.
	 */
	public final void draw(Canvas canvas, float widthFraction){
		if (canvas != null) {
			GameUtil.drawClipped(canvas, this.position.x, this.position.y, size.x * widthFraction, size.y, bitmap);
		}
	}
}
