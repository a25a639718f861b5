/*
 * A pickup that sits on screen as a clickable sprite until the player touches it; it then plays a
 * shared animation and tells the first player prop which kind was collected. checkHit switches it
 * from sprite to animation, while launch and loadSprites start the animation directly. update and
 * resolve advance the animation one frame per call, and on the last frame they mark the lure done
 * and set startPending on Player.props[0]. Each instance made by the id constructor joins a static
 * list shared by all lures, and each new one rebuilds every listed lure's sprite.
 */
package app.core.draw;

import app.game.BattleScreen;
import app.game.ClickableSprite;
import app.game.FrameSprite;
import app.game.Player;
import app.game.Sprite;
import app.game.enemy.FighterBase;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;

public final class LureActor extends FighterBase {
    private FrameSprite animation; // 召唤动画
    private boolean done; // 召唤完成
    private byte lureKind; // 召唤物类型
    private boolean launched; // 召唤启动

    /**
     * Null after the no-argument constructor; moveBy, checkHit and the id constructor's loop need
     * it set.
     */
    private Sprite sprite;
    /**
     * Last position read from the sprite in draw. The id constructor uses it to reposition rebuilt
     * sprites, with y negated.
     */
    float posX, posY; // 成员x,y
    /**
     * Static, so it holds lures across instances; entries are added in the id constructor and
     * leave only through resolve().
     */
    private static final ArrayList lures = new ArrayList();

    /**
     * Leaves sprite null, lureKind 0 and the instance out of lures, so checkHit and moveBy need a
     * sprite before they can run.
     */
    public LureActor() {
        animation = new FrameSprite();
    }

    /**
     * lureKind + 9 must index BattleScreen.sprites, e.g. id 2 uses sprites[11].
     */
    public LureActor(final byte lureId, final float x, final float y) {
        this.animation = new FrameSprite();
        this.lureKind = lureId;
        this.sprite = new ClickableSprite(BattleScreen.sprites[this.lureKind + 9]);
        this.sprite.setVisible(true);
        sprite.setPosition(x, y);
        this.posX = this.sprite.getX();
        this.posY = this.sprite.getY();
        this.sprite.setEffect(BattleScreen.sprites[this.lureKind + 9].getEffect());
        // Because this lure is added before the loop, its own sprite is also rebuilt, replacing
        // the one just positioned. The rebuilt sprites are placed only through setSkinPosition.
        lures.add(this);
        final Iterator lureIterator = lures.iterator();

        while (lureIterator.hasNext()) {
            final LureActor lure = (LureActor) lureIterator.next();
            lure.sprite = new ClickableSprite(BattleScreen.sprites[lure.lureKind + 9]);
            lure.sprite.setEffect(BattleScreen.sprites[lure.lureKind + 9].getEffect());
            lure.sprite.setSkinPosition(lure.posX, -lure.posY);
        }
    }

    // 推进动画，结束后移除并切换状态
    public final void resolve() {
        // Unlike update(), this also leaves the lures list and sets BattleScreen.itemSlot for
        // kinds 1 and 2. Player.props must be non-null here.
        if (this.done || !this.launched) {
            return;
        }
        this.animation.nextFrame();
        if (this.animation.isLastFrame()) {
            lures.remove(this);
            Player.props[0].startPending = true;
            done = true;
            switch (lureKind) {
                default:
                    break;

                case 1:
                    BattleScreen.itemSlot = 4;
                    break;

                case 2:
                    BattleScreen.itemSlot = 5;
                    break;
            }
        }
    }

    // 设置召唤类型
    public final void setKind(final byte lureId) {
        this.lureKind = lureId;
    }

    /**
     * Shifts only the resting sprite; a launched animation keeps its fixed position.
     */
    @Override
    public final void moveBy(final float dx, final float dy) {
        this.sprite.translate(dx, dy);

    }

    /**
     * Does nothing for lures.
     */
    @Override
    public final void setStopped(final boolean stopped) {
    }

    public final void launch() {
        // Starts the animation at x 310 and notifies the first player actor, skipping that when
        // Player.props is null.
        this.done = false;
        this.animation.setFrameIndex(0);
        this.animation.setFramesWithDurations(BattleScreen.lureFrames, null);
        if (Player.props != null) {
            Player.props[0].requestState(this.lureKind);
        }
        this.animation.setPosition(310.0F, -34.0F);
        this.launched = true;
    }

    public final void loadSprites() {
        // Same as launch() but placed at x 385 and without calling requestState.
        this.done = false;
        this.animation.setFrameIndex(0);
        this.animation.setFramesWithDurations(BattleScreen.lureFrames, null);
        this.animation.setPosition(385.0F, -34.0F);
        this.launched = true;
    }

    @Override
    public final void update() {
        // Advances like resolve() but keeps the lure listed and never changes
        // BattleScreen.itemSlot.
        if (this.done || !this.launched) {
            return;
        }
        this.animation.nextFrame();
        if (this.animation.isLastFrame()) {
            this.done = true;
            Player.props[0].startPending = true;
            switch (this.lureKind) {
                default:
                    break;

                case 1:
                    break;

                case 2:
                    break;
            }
        }
    }

    @Override
    public final void draw(final Canvas canvas) {
        // A done lure draws nothing and a launched one draws only the animation. Until then the
        // sprite is drawn and its position cached for the constructor loop.
        if (this.done) {
            return;
        }
        if (this.launched) {
            this.animation.draw(canvas);
            return;
        }
        // 绘制召唤物
        if (this.sprite != null) {
            this.posX = this.sprite.getX();
            this.posY = this.sprite.getY();
            this.sprite.draw(canvas);
        }
    }

    // 检查玩家碰撞检测
    public final void checkHit(final Player player) {
        if (this.launched) {
            return;
        }
        // The test rectangle spans the player's bounds horizontally, and vertically from the wall
        // rect's top down to player.originY.
        final RectF playerBounds = player.getBounds();
        if (this.sprite.intersects(new RectF(playerBounds.left, player.getWallRect().top,
                playerBounds.right, player.originY))) {
            this.animation.setFrameIndex(0);
            this.done = false;
            this.animation.setFramesWithDurations(BattleScreen.lureFrames, null);
            // requestState decides the outcome: true plays the animation at x 310; false places it
            // at 385, enables the sprite and marks done at once, so nothing more is drawn.
            if (Player.props[0].requestState(this.lureKind)) {
                this.animation.setPosition(310.0F, -34.0F);
            } else {
                this.animation.setPosition(385.0F, -34.0F);
                this.sprite.onEnabled(true);
                this.done = true;
            }
            this.launched = true;
            // Sound 0 plays on both outcomes.
            BattleScreen.playSound(0);
        }
    }

}
