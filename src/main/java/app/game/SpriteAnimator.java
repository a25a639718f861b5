/*
 * Cycles through an array of sprites one frame at a time: next() advances an index that wraps back
 * to 0 after the last frame, and draw() renders only the frame at that index.
 */
package app.game;

import android.graphics.Canvas;

public final class SpriteAnimator {

    private int index;
    private Sprite[] sprites;

    public final void next() {
        if (sprites != null) {
            if (index < sprites.length - 1) {
                index++;
            }
            else {
                index = 0;
            }
        }
    }

    public final void draw(Canvas canvas) {
        if (sprites != null) {
            // Falls back to the last frame when a shorter array is set after the index has
            // advanced.
            int i = index >= sprites.length ? sprites.length - 1 : index;
            sprites[i].draw(canvas);
        }
    }

    public final void setSprites(Sprite[] sprites) {
        this.sprites = sprites;
    }
}
