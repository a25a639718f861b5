/*
 * Plays a staged intro: the constructor loads 22 images from imgs/shop/start, builds 21 sprites
 * over them and starts music track 2. Each update call advances mainGroup and, while
 * overlayVisible is set, overlayGroup, then runs a stage machine from 0 to 8 in which waitTime
 * counts updates inside the current stage and each transition swaps frames, visibility and sounds.
 * draw paints the groups and sprites and also finishes the scale run of sprites 9 and 10. onTouch
 * forwards input to sprite 19, and release recycles the bitmaps and nulls the arrays, so it must
 * be called last.
 */
package app.game;

import app.audio.GameUtil;
import app.audio.MusicPlayer;
import app.core.flags.AnimSequence;
import app.core.frames.SimpleSprite;

import android.graphics.Canvas;

public final class ShopIntroScene {
    /**
     * Gates both the overlayGroup advance in update and the drawing of sprites 9, 10 and
     * overlayGroup in draw; it is true during stages 3, 5 and 6.
     */
    private boolean overlayVisible;
    private AnimSequence mainGroup = new AnimSequence();
    private AnimSequence overlayGroup = new AnimSequence();
    private app.core.frames.Sprite[] images = new app.core.frames.Sprite[22];
    private Sprite[] sprites = new Sprite[21];
    /**
     * Current intro stage, 0 to 8; each stage block in update checks it in ascending order, so one
     * update can pass through several stages.
     */
    private int stage = 0;
    /**
     * Updates spent in the current stage; stages 0 to 4 add 2 and leave at 2, stage 5 adds 2 and
     * leaves at 10, and stages 6 and 7 add 1. Every transition resets it to 0.
     */
    private int waitTime = 0;
    private byte flashTimer = 0;
    /**
     * scaleStep counts 0..25, then becomes 26. draw moves it to 27 after fixing the scale, and
     * after that neither method changes it.
     */
    private byte scaleStep = 0;
    /**
     * shakeStep stops at 101, which keeps it inside byte range.
     */
    private byte shakeStep = 0;

    public ShopIntroScene() {
        // The current track is paused before track 2 starts, so only the intro music plays.
        MusicPlayer.pause();
        MusicPlayer.play(2);
        for (int i = 0; i < this.images.length; i++) {
            // Images 17, 18 and 19 load as plain core Sprite and the rest as SimpleSprite. File names
            // are 1-based, so index 0 loads "imgs/shop/start/1".
            this.images[i] = (i == 18 || i == 17 || i == 19) ? new app.core.frames.Sprite(GameUtil.loadBitmapPng("imgs/shop/start/" + (i + 1))) : new SimpleSprite(GameUtil.loadBitmapPng("imgs/shop/start/" + (i + 1)));
        }
        this.sprites[0] = new Sprite(this.images[15], 359.0f, 266.0f, (byte) 0);
        // Sprites 1, 3, 6, 8 and 12 sit at y = 480 minus getSize(false) of their image, with 3 and
        // 6 at x 800 and 8 and 12 at minus getSize(true); these are the sprites later passed to
        // mainGroup.start or overlayGroup.start.
        this.sprites[1] = new Sprite(this.images[1], -4.0f, 480 - this.images[1].getSize(false), (byte) 0);
        this.sprites[2] = new Sprite(this.images[6], 271.0f, 62.0f, (byte) 0);
        this.sprites[0].visible = false;
        this.sprites[3] = new Sprite(this.images[2], 800.0f, 480 - this.images[2].getSize(false), (byte) 0);
        this.sprites[4] = new Sprite(this.images[13], 257.0f, 326.0f, (byte) 0);
        this.sprites[5] = new Sprite(this.images[7], 136.0f, 67.0f, (byte) 0);
        this.sprites[4].visible = false;
        this.sprites[6] = new Sprite(this.images[0], 800.0f, 480 - this.images[0].getSize(false), (byte) 0);
        this.sprites[7] = new Sprite(this.images[8], 303.0f, 137.0f, (byte) 0);
        this.sprites[8] = new Sprite(this.images[3], -this.images[3].getSize(true), 480 - this.images[3].getSize(false), (byte) 0);
        this.sprites[9] = new Sprite(this.images[18], 35.0f, 37.0f, (byte) 0);
        this.sprites[10] = new Sprite(this.images[17], 262.0f, 37.0f, (byte) 0);
        this.sprites[11] = new Sprite(this.images[9], 343.0f, 0.0f, (byte) 0);
        this.sprites[12] = new Sprite(this.images[4], -this.images[4].getSize(true), 480 - this.images[4].getSize(false), (byte) 0);
        this.sprites[13] = new Sprite(this.images[10], 330.0f, 67.0f, (byte) 0);
        this.sprites[14] = new Sprite(this.images[21], 0.0f, 0.0f, (byte) 0);
        this.sprites[15] = new Sprite(this.images[12], 315.0f, 0.0f, (byte) 0);
        this.sprites[16] = new Sprite(this.images[11], 62.0f, 115.0f, (byte) 0);
        this.sprites[17] = new Sprite(this.images[16], 0.0f, 0.0f, (byte) 0);
        this.sprites[18] = new Sprite(this.images[14], 0.0f, 0.0f, (byte) 0);
        // Sprite 19 is the only clickable sprite, placed at x = 770 minus its getSize(true); it
        // stays hidden until stage 1 and receives every touch through onTouch.
        this.sprites[19] = new ClickableSprite(this.images[19], 770 - this.images[19].getSize(true), 10.0f, (byte) 0);
        this.sprites[20] = new Sprite(this.images[5], 0.0f, 480 - this.images[5].getSize(false) + 20, (byte) 0);
        this.sprites[19].visible = false;
        this.sprites[20].visible = false;
        this.sprites[20].saveState();
        // Stage 0 runs on this setup: frame sprite 2, start sprite 1 and overlay sprite 17, and it
        // waits for mainGroup.cycles to reach 1.
        this.mainGroup.setFrames(new Sprite[]{this.sprites[2]});
        this.mainGroup.start(this.sprites[1], -4);
        this.mainGroup.overlay = this.sprites[17];
        this.sprites[9].visible = false;
        this.sprites[10].visible = false;
        // A start scale of 0.1 matches scaleStep 0 in draw's formula 0.1 + 0.06 * scaleStep.
        this.sprites[9].setScaleAll(0.1f, false);
        this.sprites[10].setScaleAll(0.1f, false);
        this.stage = 0;
        // A kind 1 press in this listener sets the same MainMenuScreen.fadingOut flag that the end
        // of stage 7 sets.
        this.sprites[19].setEffect(new IntroEventListener(this));
    }

    /* Advances the intro by one frame; stage runs from 0 to 8, at 8 the menu fades out. */
    public final void update() {
        // Both groups advance before the stage checks, so the active and cycles values read below
        // reflect this frame.
        this.mainGroup.update();
        this.mainGroup.updateMove();
        if (this.overlayVisible) {
            this.overlayGroup.update();
            this.overlayGroup.updateMove();
        }
        // Sprite 0 shows once mainGroup is active in stage 0 and is hidden again when stage 0
        // ends.
        if (this.stage == 0 && this.mainGroup.active) {
            this.sprites[0].visible = true;
        }
        // Stage 0 waits for mainGroup cycles 1. waitTime then goes 0 to 2, and the following update
        // advances.
        if (this.mainGroup.cycles == 1 && this.stage == 0) {
            if (this.waitTime >= 2) {
                this.sprites[19].visible = true;
                this.sprites[0].visible = false;
                this.mainGroup.start(this.sprites[3], this.images[2].getSize(true));
                this.mainGroup.setFrames(new Sprite[]{this.sprites[5]});
                this.stage = 1;
                this.waitTime = 0;
                // Music switches from track 2 to track 3 for stage 1.
                MusicPlayer.pause();
                MusicPlayer.play(3);
            } else {
                this.waitTime += 2;
            }
        }
        // Sprite 4 shows once mainGroup is active in stage 1 and is hidden when stage 1 ends.
        if (this.stage == 1 && this.mainGroup.active) {
            this.sprites[4].visible = true;
        }
        if (this.stage == 1) {
            if (this.waitTime >= 2) {
                this.sprites[4].visible = false;
                this.mainGroup.setFrames(new Sprite[]{this.sprites[7]});
                this.mainGroup.start(this.sprites[6], 400);
                this.stage = 2;
                this.waitTime = 0;
            } else {
                this.waitTime += 2;
            }
        }
        // Stage 2 never lasts past one update: the stage 1 block sets it and this block turns it
        // into 3 in the same call.
        if (this.stage == 2) {
            this.stage = 3;
            this.overlayGroup.setFrames(new Sprite[]{this.sprites[11]});
            // overlayGroup becomes visible here with frame sprite 11 and start sprite 8.
            this.overlayGroup.start(this.sprites[8], 40 - this.images[3].getSize(true));
            this.overlayVisible = true;
            // flashTimer counts from 1 to 25, so sprites 9 and 10 appear 24 updates later unless
            // stage 3 ends first, and the timer then rests at 0.
            this.flashTimer = 1;
        }
        if (this.flashTimer > 0) {
            this.flashTimer = (byte) (this.flashTimer + 1);
            if (this.flashTimer == 25) {
                this.flashTimer = 0;
                this.scaleStep = 1;
                this.sprites[9].visible = true;
                this.sprites[10].visible = true;
            }
        }
        // scaleStep also runs from construction while sprites 9 and 10 are hidden. Setting it to 1
        // above restarts the run.
        if (this.scaleStep <= 25) {
            if (this.scaleStep + 1 > 25) {
                this.scaleStep = 26;
            } else {
                this.scaleStep = (byte) (this.scaleStep + 1);
            }
            // The shifts are -2, -2, +2, +2, -2, -2, +2, +2 on y, adding up to 0, so sprites 9 and
            // 10 bob by up to 4 and end where they began; restarting the run at 1 therefore leaves
            // their position unchanged.
            switch (this.scaleStep) {
                case 4:
                case 6:
                    this.sprites[9].translate(0.0f, -2.0f);
                    this.sprites[10].translate(0.0f, -2.0f);
                    break;
                case 8:
                case 10:
                    this.sprites[9].translate(0.0f, 2.0f);
                    this.sprites[10].translate(0.0f, 2.0f);
                    break;
                case 12:
                case 14:
                    this.sprites[9].translate(0.0f, -2.0f);
                    this.sprites[10].translate(0.0f, -2.0f);
                    break;
                case 16:
                case 18:
                    this.sprites[9].translate(0.0f, 2.0f);
                    this.sprites[10].translate(0.0f, 2.0f);
                    break;
            }
        }
        // Ending this stage also stops flashTimer, so sprites 9 and 10 stay hidden afterwards.
        if (this.stage == 3) {
            if (this.waitTime >= 2) {
                this.stage = 4;
                this.overlayVisible = false;
                this.flashTimer = 0;
                this.sprites[9].visible = false;
                this.sprites[10].visible = false;
                this.mainGroup.setFrames(new Sprite[]{this.sprites[13]});
                this.mainGroup.start(this.sprites[12], -this.images[4].getSize(true));
                this.waitTime = 0;
                // No MusicPlayer.play call follows in this class; the remaining sounds come from
                // MainMenuScreen.menuSounds.
                MusicPlayer.pause();
            } else {
                this.waitTime += 2;
            }
        }
        // Stage 4 lasts one update after entry, then hides and pauses mainGroup, makes sprite 14
        // its overlay and restarts overlayGroup with frame sprite 16.
        if (this.stage == 4) {
            if (this.waitTime >= 2) {
                this.stage = 5;
                this.overlayVisible = true;
                this.mainGroup.overlay = this.sprites[14];
                this.mainGroup.setHidden(true);
                this.mainGroup.setPaused(true);
                this.overlayGroup.setFrames(new Sprite[]{this.sprites[16]});
                this.overlayGroup.start(null, 4);
                this.waitTime = 0;
            } else {
                this.waitTime += 2;
            }
        }
        // shakeStep % 21 picks a phase: phases 4, 12 and 18 shift sprite 14 by +5, +5 and phases
        // 8, 16 and 20 shift it back, so each shift is undone by the next one.
        if (this.stage == 5 && this.shakeStep <= 100) {
            this.shakeStep = (byte) (this.shakeStep + 1);
            // Track 1 starts once, when shakeStep reaches 7.
            if (this.shakeStep == 7) {
                MainMenuScreen.menuSounds.play(1);
            }
            switch (this.shakeStep % 21) {
                case 4:
                    this.sprites[14].translate(5.0f, 5.0f);
                    break;
                case 8:
                    this.sprites[14].translate(-5.0f, -5.0f);
                    break;
                case 12:
                    this.sprites[14].translate(5.0f, 5.0f);
                    break;
                case 16:
                    this.sprites[14].translate(-5.0f, -5.0f);
                    break;
                case 18:
                    this.sprites[14].translate(5.0f, 5.0f);
                    break;
                case 20:
                    this.sprites[14].translate(-5.0f, -5.0f);
                    break;
            }
            if (this.shakeStep == 100) {
                this.shakeStep = 101;
            }
        }
        // waitTime goes 2, 4, 6, 8, 10 over the first five updates of stage 5, so the sixth one
        // moves to stage 6 and brings mainGroup back with frame sprite 15.
        if (this.stage == 5) {
            if (this.waitTime >= 10) {
                this.stage = 6;
                this.mainGroup.setHidden(false);
                this.mainGroup.setPaused(false);
                this.mainGroup.setFrames(new Sprite[]{this.sprites[15]});
                this.mainGroup.start(null, 4);
                this.waitTime = 0;
            } else {
                this.waitTime += 2;
            }
        }
        // waitTime starts at 0 and grows by 1, so stage 6 ends when it passes 200, about 200
        // updates after entry, then plays two menu sounds, hides the overlay and shows sprite 20.
        if (this.stage == 6) {
            if (this.waitTime > 200) {
                MainMenuScreen.menuSounds.play(2);
                this.stage = 7;
                this.mainGroup.setHidden(true);
                this.mainGroup.setPaused(true);
                this.overlayVisible = false;
                this.sprites[20].visible = true;
                this.mainGroup.overlay = this.sprites[18];
                this.sprites[18].saveState();
                MainMenuScreen.menuSounds.play(3);
                this.waitTime = 0;
            } else {
                this.waitTime++;
            }
        }
        // Stage 7 holds for 90 updates before stage 8 raises MainMenuScreen.fadingOut; stage 8 has
        // no block of its own, so later updates only advance the groups.
        if (this.stage == 7) {
            if (this.waitTime < 90) {
                this.waitTime++;
            } else {
                this.stage = 8;
                MainMenuScreen.fadingOut = true;
                this.waitTime = 0;
            }
        }
        // Prints stage and waitTime to standard output on every update.
        System.out.println(" count = " + this.stage + "  waitTime = " + this.waitTime);
    }

    public final void onTouch(int x, int y, byte action) {
        // Only sprite 19 receives touches; x, y and action pass through unchanged.
        this.sprites[19].onTouch(x, y, action);
    }

    public final void draw(Canvas canvas) {
        // Later calls paint over earlier ones on the Canvas, so mainGroup lies at the bottom and
        // sprites 20 and 19 are painted last, on top.
        this.mainGroup.drawOverlay(canvas);
        this.mainGroup.drawCurrent(canvas);
        this.mainGroup.draw(canvas);
        this.sprites[0].draw(canvas);
        this.sprites[4].draw(canvas);
        if (this.overlayVisible) {
            this.sprites[9].draw(canvas);
            this.sprites[10].draw(canvas);
            this.overlayGroup.drawOverlay(canvas);
            this.overlayGroup.drawCurrent(canvas);
            this.overlayGroup.draw(canvas);
            // draw also changes state here. scaleStep 15 gives scale 0.1 + 0.9 = 1.0, and 25 gives
            // 1.6. At 26 the scale is fixed at 1.0 and scaleStep moves to 27, so that branch runs
            // once.
            if (this.scaleStep <= 25) {
                this.sprites[9].setScaleAll((this.scaleStep * 0.06f) + 0.1f, false);
                this.sprites[10].setScaleAll((this.scaleStep * 0.06f) + 0.1f, false);
            } else if (this.scaleStep == 26) {
                this.scaleStep = (byte) (this.scaleStep + 1);
                this.sprites[9].setScaleAll(1.0f, false);
                this.sprites[10].setScaleAll(1.0f, false);
            }
        }
        this.sprites[20].draw(canvas);
        this.sprites[19].draw(canvas);
    }

    public final void release() {
        // The constructor fills all 21 sprite slots, so the loop does not check sprite itself for
        // null, only its skin and layers.
        for (Sprite sprite : this.sprites) {
            if (sprite.skin != null) {
                sprite.skin.recycle();
            }
            app.core.frames.Sprite[] frames = sprite.layers;
            if (frames != null) {
                for (app.core.frames.Sprite frame : frames) {
                    frame.recycle();
                }
            }
        }
        for (app.core.frames.Sprite image : this.images) {
            image.recycle();
        }
        // Nulling the arrays and groups makes any later update, draw or onTouch call throw
        // NullPointerException.
        this.sprites = null;
        this.images = null;
        this.mainGroup = null;
        this.overlayGroup = null;
        this.overlayVisible = false;
        this.flashTimer = 0;
        this.scaleStep = 0;
        this.shakeStep = 0;
        this.stage = 0;
        this.waitTime = 0;
    }
}
