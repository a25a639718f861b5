/*
 * Draws the inherited sprite first, then each added child in the order it was added, and draws
 * nothing while hidden; add() appends children without checking for duplicates.
 */
package app.game;

import android.graphics.Canvas;

import java.util.LinkedList;

public final class SpriteGroup extends ClickableSprite {

    private LinkedList<Sprite> sprites = new LinkedList<>();

    public SpriteGroup() {
        super(null);
    }

    @Override
    public final void draw(Canvas c) {
        if (visible) {
            super.draw(c);
            for (Sprite s : sprites) {
                s.draw(c);
            }
        }
    }

    public final void add(Sprite... array) {
        for (Sprite s : array) {
            sprites.add(s);
        }
    }
}
