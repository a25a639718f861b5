package app.game;

import app.audio.GameUtil;
import app.core.draw.Listener;
import app.core.frames.FloatPoint;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Base class for game sprites. Represents a graphical element positioned, sized and optionally layered on the game canvas.
 */
public class Sprite {

    boolean visible; // Controls if sprite is drawn
    private boolean layersOnTop; // Draws the skin before the layers when set
    private float scaleX; // Horizontal scale factor for the sprite
    private float scaleY; // Vertical scale factor for the sprite
    private boolean saved; // Indicates if the position is saved for settling
    RectF bounds; // Bounding rectangle for collision detection
    Listener effect; // Effect listener
    byte kind; // Sprite kind; a ClickableSprite keeps the last touch action here
    float x, y; // Position coordinates
    int width, height; // Rendered width and height
    int baseWidth, baseHeight; // Base dimensions before scaling
    app.core.frames.Sprite skin; // Texture or image data for rendering
    app.core.frames.Sprite[] layers; // Array of layered sprites
    private int layer; // Rendering layer
    private float savedX, savedY; // Saved position for state restoration

    /**
     * Copies bounds into a new RectF but shares the source's layers array and skin object; scale,
     * layer, kind and effect are not copied. A null source leaves empty bounds and no skin.
     */
    public Sprite(Sprite source) {
        this.visible = true;
        this.scaleX = 1f;
        this.scaleY = 1f;
        if (source == null) {
            bounds = new RectF();
            this.skin = null;
        }
        else {
            this.bounds = new RectF(source.bounds.left, source.bounds.top, source.bounds.right, source.bounds.bottom);
            this.visible = source.visible;
            this.layersOnTop = source.layersOnTop;
            this.x = source.x;
            this.y = source.y;
            this.baseWidth = source.baseWidth;
            this.baseHeight = source.baseHeight;
            this.width = source.width;
            this.height = source.height;
            this.layers = source.layers;
            this.skin = source.skin;
        }
    }

    /**
     * The skin must be non-null; width comes from getSize(true), height from getSize(false).
     */
    public Sprite(app.core.frames.Sprite skin, float x, float y, byte kind) {
        this.visible = true;
        this.scaleX = 1f;
        this.scaleY = 1f;
        this.skin = skin;
        this.kind = kind;
        this.bounds = new RectF();
        setPosition(x, y);
        width = baseWidth = skin.getSize(true);
        height = baseHeight = skin.getSize(false);
    }

    public Sprite(Sprite source, float y) {
        this.visible = true;
        this.scaleX = 1f;
        this.scaleY = 1f;
        this.skin = source.skin;
        this.bounds = new RectF();
        setPosition(76, y);
        width = baseWidth = this.skin.getSize(true);
        height = baseHeight = this.skin.getSize(false);
    }

    /**
     * Builds a new skin from the source's skin, which must exist; the x and y fields stay 0, only
     * the skin and bounds are placed.
     */
    public Sprite(Sprite source, float x, float y) {
        this.visible = true;
        this.scaleX = 1f;
        this.scaleY = 1f;
        this.skin = new app.core.frames.Sprite(source.skin, x, y);
        this.bounds = new RectF();
        setSkinPosition(x, y);
        width = baseWidth = source.skin.getSize(true);
        height = baseHeight = source.skin.getSize(false);
    }

    /**
     * Only the skin and bounds are positioned here; the x and y fields stay 0.
     */
    public Sprite(app.core.frames.Sprite skin, float x, float y) {
        this.visible = true;
        this.scaleX = 1f;
        this.scaleY = 1f;
        this.skin = skin;
        this.bounds = new RectF();
        setSkinPosition(x, y);
        width = baseWidth = skin.getSize(true);
        height = baseHeight = skin.getSize(false);
    }

    // Clears all layered sprites.
    public final void clearLayers() {
        layers = null;
    }

    // Scales the width; the height is reset to its base value.
    public final void setScale(float scale) {
        // Width is truncated to int, e.g. base 33 at scale 0.5 gives 16.
        width = (int) (baseWidth * scale);
        height = baseHeight;
    }

    // Handles touch events (to be overridden).
    public void onTouch(float x, float y, byte event) {

    }

    // Sets collision bounds.
    public final void setBounds(float left, float top, float right, float bottom) {
        bounds.set(left, top, right, bottom);
    }

    // Places sprite at coordinates with width.
    public final void place(float x, float y, int width) {
        // Stored y is negated as in setPosition, while bounds keep the given y: place(5, 20, 30)
        // gives y = -20 and bounds (5, 20, 35, 30).
        this.x = x;
        this.y = -y;
        this.baseWidth = width;
        this.baseHeight = 10;
        setSize(width, 10);
        bounds.set(x, y, width + x, 10f + y);
    }

    // Sets scale for sprite and optionally layers.
    public final void setScaleAll(float scale, boolean scaleLayers) {
        // Affects only the size drawn in draw; width, height and bounds keep their values.
        this.scaleX = this.scaleY = scale;
        if (scaleLayers && layers != null) {
            for (app.core.frames.Sprite layerSprite : layers) {
                layerSprite.setScaleOnly(scale);
            }
        }
    }

    // Sets rendering layer.
    public final void setLayer(int layer) {
        this.layer = layer;
    }

    // Sets width and height.
    public final void setSize(int w, int h) {
        width = w;
        height = h;
    }

    // Sets the skin's alpha.
    public final void setSkinAlpha(float alpha) {
        skin.setAlpha(alpha);
    }

    // Sets position and updates bounds.
    public final void setPosition(float x, float y) {
        // Bounds take the skin's size at the given point, e.g. a 32x16 skin at (10, 40) gives
        // bounds (10, 40, 42, 56) and y = -40.
        bounds.set(x, y, x + skin.getSize(true), y + skin.getSize(false));
        this.x = x;
        this.y = -y;
    }

    // Moves position by delta.
    public final void translate(float dx, float dy) {
        x += dx;
        y -= dy;
        bounds.set(bounds.left + dx, bounds.top + dy, bounds.right + dx, bounds.bottom + dy);
    }

    // Sets skin position and updates bounds.
    public final void setSkinPosition(float x, float y) {
        skin.setPosition(x, y);
        bounds.set(x, y, x + skin.getSize(true), y + skin.getSize(false));
    }

    // Draws the skin and the layers; the layersOnTop flag decides which is drawn first.
    public void draw(Canvas canvas) {
        // Drawn size is width and height times scale, truncated: width 50 at scale 1.5 draws 75.
        if (!visible) {
            return;
        }

        if (layersOnTop) {
            if (skin != null) {
                skin.drawFromBottom(canvas, x, y, (int) (width * scaleX), (int) (height * scaleY));
            }

            if (layers != null) {
                for (app.core.frames.Sprite layer : layers) {
                    layer.draw(canvas);
                }
            }
        }
        else {
            if (layers != null) {
                for (app.core.frames.Sprite layer : layers) {
                    layer.draw(canvas);
                }
            }

            if (skin != null) {
                skin.drawFromBottom(canvas, x, y, (int) (width * scaleX), (int) (height * scaleY));
            }
        }
    }

    // Get visible.
    public final boolean isVisible() {
        return visible;
    }

    // Sets layered sprites.
    public final void setLayers(app.core.frames.Sprite... layers) {
        this.layers = layers;
    }

    // Sets visible.
    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    // Get current skin (texture image).
    public final app.core.frames.Sprite getSkin() {
        return skin;
    }

    // Get x.
    public final float getX() {
        return x;
    }

    // Get y.
    public final float getY() {
        return y;
    }

    // Saves current position for restoration.
    public final void saveState() {
        // Only the first call records; later calls keep the original anchor until settle completes
        // and clears the flag.
        if (!saved) {
            savedX = x;
            savedY = y;
            saved = true;
        }
    }

    // Sets skin scale.
    public final void setSkinScale(float scale) {
        skin.setScaleOnly(scale);
    }

    // Sets whether the skin is drawn before the layers.
    public final void setLayersOnTop(boolean layersOnTop) {
        this.layersOnTop = layersOnTop;
    }

    // Get base height.
    public final float getBaseHeight() {
        return baseHeight;
    }

    // Smoothly settles position to target, optionally right.
    public final boolean settle(float speed, int target, boolean right) {
        // Without a saved anchor this returns false. It never moves x by speed; it only snaps x to
        // savedX + target once one more step would reach it. With savedX 100, target 40, speed 5
        // and right set, that happens at x >= 135. Completion clears the anchor so saveState can
        // record again.
        boolean isSettled = false;

        if (!saved) {
            return false;
        }
        if (right) {
            if (x - savedX + speed >= target) {
                x = savedX + target;
                savedY = savedX = 0f;
                isSettled = true;
                saved = false;
            }
        }
        else if (x - speed - savedX <= target) {
            x = savedX + target;
            savedY = savedX = 0f;
            isSettled = true;
            saved = false;
        }
        return isSettled;
    }

    // Get effect listener.
    public final Listener getEffect() {
        return effect;
    }

    // Sets effect listener.
    public final void setEffect(Listener effect) {
        // A null argument is ignored, so this cannot clear an existing listener.
        if (effect != null) {
            this.effect = effect;
        }
    }

    // Checks if the unscaled point lies within the bounds.
    public boolean contains(float x, float y) {
        // Touch coordinates are unscaled first, so bounds are compared in unscaled space.
        float unscaledX = FloatPoint.unscaleX(x);
        float unscaledY = FloatPoint.unscaleY(y);
        return bounds.contains(unscaledX, unscaledY);
    }

    // Checks if sprite is intersects with rect.
    public boolean intersects(RectF rect) {
        return GameUtil.intersects(bounds, rect);
    }

    // Activates sprite (to be overridden).
    public void onEnabled(boolean state) {

    }

    // Get the kind (for a ClickableSprite, the last touch action).
    public final byte getKind() {
        return kind;
    }

    // Get rendering layer.
    public final int getLayer() {
        return layer;
    }
}
