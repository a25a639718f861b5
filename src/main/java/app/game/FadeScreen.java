/*
 * Centers a map image and fades it out: loadMap resets it, tickFade lowers alpha, and draw paints
 * it until alpha reaches 0. At that point draw drops the sprite and sets fadeDelay to -1, which
 * halts both.
 */
package app.game;

import app.core.frames.Sprite;
import app.audio.GameUtil;

import android.graphics.Canvas;

public final class FadeScreen {

	private static Sprite fadeSprite;
	private static int fadeDelay = 0;
	private static int alpha = 255;

	public static final void tickFade() {
		if(fadeDelay != -1) {
			fadeDelay++;
			// Fading starts on the fifth tick, or at once for levels 4 and 10, which start at 40.
			// Alpha then drops 8 per tick, so 255 reaches 0 after 32 ticks.
			if(fadeDelay >= 5) {
				if(alpha - 8 > 0) {
					alpha -= 8;
				} else {
					alpha = 0;
				}
			}
		}
	}

	public static final void loadMap(int level) {
		fadeSprite = new Sprite(GameUtil.loadBitmapPng("imgs/map/dtm" + level));
		int width = fadeSprite.getSize(true);
		int height = fadeSprite.getSize(false);
		fadeSprite.setPosition((800 - width >> 1), ((480 - height >> 1) - 80));
		alpha = 255;
		if((level == 4) || (level == 10)) {
			fadeDelay = 40;
		} else {
			fadeDelay = 0;
		}
	}

	public static final void draw(Canvas canvas) {
		if(fadeDelay != -1) {
			fadeSprite.setAlpha(alpha / 255f);
			fadeSprite.draw(canvas);
			if(alpha == 0) {
				fadeSprite = null;
				fadeDelay = -1;
			}
		}
	}
}
