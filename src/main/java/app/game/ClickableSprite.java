/*
 * Extends the game sprite so that a visible instance reacts to touches. onTouch stores the kind,
 * converts the screen point to unscaled coordinates and passes whether it falls inside bounds to
 * onEnabled. onEnabled forwards that result to the effect listener if one is set. contains and
 * intersects run the same bounds test and report false while the sprite is hidden.
 */
package app.game;

import app.core.frames.FloatPoint;
import app.core.frames.Sprite;
import app.audio.GameUtil;

import android.graphics.RectF;

// 可点击的精灵
public class ClickableSprite extends app.game.Sprite {

    public ClickableSprite(app.game.Sprite source, float y) {
        super(source, y);
    }

    public ClickableSprite(app.game.Sprite origin) {
        super(origin);
    }

    public ClickableSprite(app.game.Sprite origin, float x, float y) {
        super(origin, x, y);
    }

    public ClickableSprite(Sprite origin, float x, float y) {
        super(origin, x, y);
    }

    public ClickableSprite(Sprite skin, float x, float y, byte kind) {
        super(skin, x, y, kind);
    }
    
    @Override
    public final void onTouch(float x, float y, byte kind) {
        if (visible) {
            this.kind = kind;
            // 转换为未缩放的坐标
            x = FloatPoint.unscaleX(x);
            y = FloatPoint.unscaleY(y);
            // A miss is forwarded too, as false, so the listener hears about every touch while the
            // sprite is visible.
            onEnabled(bounds.contains(x, y));
        }
    }

    @Override
    public final void onEnabled(final boolean hit) {
        if (effect != null) {
            effect.onChange(hit, this);
        }
    }

    @Override
    public final boolean contains(float x, float y) {
        if (visible) {
            x = FloatPoint.unscaleX(x);
            y = FloatPoint.unscaleY(y);
            return bounds.contains(x, y);
        }
        return false;
    }
    
    @Override
    public final boolean intersects(final RectF rect) {
        return visible ? GameUtil.intersects(bounds, rect) : false;
    }

}
