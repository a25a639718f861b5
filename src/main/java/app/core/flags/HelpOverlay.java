/*
 * Runs a staged tutorial as a static state machine driven by tick(), draw(), onTouch() and
 * checkStage(). load() caches 28 images and marks the tutorial active. Whenever stageDone is true,
 * tick() waits delayFactor × 150 ticks, moves to the next stage and applies that stage's setup,
 * and draw() shows the images for the current stage with a blinking hint. Stage 0 waits for a yes
 * or no touch, and most other stages wait until checkStage() is called with their number, while
 * stages 1, 2, 11, 12, 13, 18 and 19 advance on the delay alone. Reaching stage 20 in draw()
 * unloads the images and sets saveData.cheatsEnabled, which onTouch(), draw(), tick(), load() and
 * checkStage() all check first.
 */
package app.core.flags;

import app.audio.GameUtil;
import app.game.BattleScreen;
import app.core.frames.FloatPoint;
import app.core.frames.Sprite;
import app.core.stats.Balance;
import com.sr.jlcs.libgbx.engine.GameManager;

import android.graphics.Canvas;
import android.graphics.RectF;

public final class HelpOverlay {

    /**
     * Index i holds the image at imgs/shop/helppass/(i + 1), and load() fills it; draw() skips
     * everything while the array or its last element is null.
     */
    private static Sprite[] images;
    private static boolean waiting;

    /**
     * Starts at -1 so that the first advance in tick() lands on stage 0, the yes/no prompt.
     */
    private static int stage = -1; // step index
    private static int elapsed = 0; // ticks accumulated
    /**
     * While this is true, tick() counts the delay toward the next stage; while false, the stage
     * waits for onTouch() or checkStage().
     */
    private static boolean stageDone = true; // true if stage finished and
    // ready for next

    public static boolean active;
    public static boolean loaded; // resources cached

    private static int blinkCounter;
    /**
     * blinkCounter runs from 0 to 50 and then wraps. The blinking images are drawn only while it
     * is below 25, so they show for 25 of every 51 ticks.
     */
    private static int blinkPeriod = 50;

    // Touch hit boxes scaled to screen resolution
    private static final RectF yesBox = new RectF(FloatPoint.scaleX(290),
            FloatPoint.scaleY(226), FloatPoint.scaleX(290 + 92),
            FloatPoint.scaleY(226 + 79));

    /**
     * yesBox covers the design area x 290 to 382 and y 226 to 305, and noBox is the same size,
     * starting 185 units further right. FloatPoint scales both once, when the class initialises.
     */
    private static final RectF noBox = new RectF(FloatPoint.scaleX(290 + 185),
            FloatPoint.scaleY(226), FloatPoint.scaleX(290 + 185 + 92),
            FloatPoint.scaleY(226 + 79));

    /**
     * Multiplies the 150-tick base delay in tick(). Stages 11 to 13 set it to 3, stage 18 sets 2,
     * and stages 10, 14, 15 and 19 and unload() set 1.
     */
    static int delayFactor = 1;

    /**
     * Puts stage back to -1 and clears progress, but leaves images and delayFactor alone, so a
     * later load() reuses the cached images instead of decoding them again.
     */
    public static void reset() {
        stage = -1;
        elapsed = 0;
        stageDone = true;
        active = false;
        waiting = false;
        blinkCounter = 0;
        loaded = false;
    }

    // -------------------------------------------------------------------------
    // Touch handling
    // -------------------------------------------------------------------------

    public static final void onTouch(float pX, float pY) {
        System.out.println("isTrue=" + stageDone + "count=" + stage);
        if (GameManager.saveData.cheatsEnabled)
            return;

        // Step 0: YES / NO prompt
        if (stage == 0 && !stageDone) {
            // Reacts only while stage 0 is pending. Yes jumps to stage 1 and no jumps to stage 19;
            // setting stageDone to true lets tick() run the delay before the following stage.
            if (yesBox.contains(pX, pY)) {
                stageDone = true;
                stage = 1;
            } else if (noBox.contains(pX, pY)) {
                stageDone = true;
                stage = 19;
            }
        }
    }

    // -------------------------------------------------------------------------
    // Rendering
    // -------------------------------------------------------------------------

    public static void draw(Canvas pCanvas) {


        if (GameManager.saveData.cheatsEnabled)
            return;

        // A null last element means load() has not filled the array.
        if (images == null || images[images.length - 1] == null)
            return;


        switch (stage) {
            case 19:
                images[23].draw(pCanvas);
                break;
            case 18:
                images[19].draw(pCanvas);
                break;

            case 17:
                images[22].draw(pCanvas);
                // The blinking image is drawn only during the first half of the blink period, and
                // the other image of each pair is drawn on every frame.
                if (blinkCounter < (blinkPeriod / 2))
                    images[20].draw(pCanvas);
                break;
            case 16:
                images[21].draw(pCanvas);
                if (blinkCounter < (blinkPeriod / 2))
                    images[20].draw(pCanvas);
                break;
            case 15:
                if (blinkCounter < (blinkPeriod / 2))
                    images[0].draw(pCanvas);
                images[9].draw(pCanvas);
                break;
            case 14:
                if (blinkCounter < (blinkPeriod / 2))
                    images[0].draw(pCanvas);
                images[9].draw(pCanvas);
                break;
            case 13:
                if (blinkCounter < (blinkPeriod / 2))
                    images[15].draw(pCanvas);
                images[18].draw(pCanvas);
                break;
            case 12:
                if (blinkCounter < (blinkPeriod / 2))
                    images[15].draw(pCanvas);
                images[16].draw(pCanvas);
                break;
            case 11:
                if (blinkCounter < (blinkPeriod / 2))
                    images[14].draw(pCanvas);
                images[17].draw(pCanvas);
                break;
            case 10:
                if (blinkCounter < (blinkPeriod / 2))
                    images[6].draw(pCanvas);
                images[24].draw(pCanvas);
                break;
            case 9:
                if (blinkCounter < (blinkPeriod / 2))
                    images[6].draw(pCanvas);
                images[25].draw(pCanvas);
                break;
            case 8:
                if (blinkCounter < (blinkPeriod / 2))
                    images[6].draw(pCanvas);
                images[11].draw(pCanvas);
                break;
            case 7:
                if (blinkCounter < (blinkPeriod / 2))
                    images[7].draw(pCanvas);
                images[8].draw(pCanvas);
                break;
            case 5:
                if (blinkCounter < (blinkPeriod / 2))
                    images[2].draw(pCanvas);
                images[4].draw(pCanvas);
                break;
            case 6:

                if (blinkCounter < (blinkPeriod / 2))
                    images[2].draw(pCanvas);
                images[4].draw(pCanvas);
                break;

            case 4:
                if (blinkCounter < (blinkPeriod / 2))
                    images[2].draw(pCanvas);
                images[4].draw(pCanvas);
                break;
            case 3:
                if (blinkCounter < (blinkPeriod / 2))
                    images[2].draw(pCanvas);
                images[4].draw(pCanvas);
                break;
            case 2:
                if (blinkCounter < (blinkPeriod / 2))
                    images[3].draw(pCanvas);
                images[5].draw(pCanvas);
                break;
            case 1:
                images[27].draw(pCanvas);
                break;
            case 0:
                images[13].draw(pCanvas);
                break;
            case -1:
                images[12].draw(pCanvas);
                break;
            // Stage 20 is reached from stage 19, whether that came from the no button or from
            // stage 18. Only draw() handles it, so completion needs draw() to run. Setting
            // cheatsEnabled and writing the save makes every later call return early.
            case 20: // completion
                unload();
                active = false;
                GameManager.saveData.cheatsEnabled = true;
                GameManager.writeData();
                Balance.fillDistance();
                System.out.println("帮助关卡结束");
                break;
        }

    }

    // -------------------------------------------------------------------------
    // Stage management
    // -------------------------------------------------------------------------

    public static boolean checkStage(int _stage) {
        if (GameManager.saveData.cheatsEnabled)
            return true;

        if (_stage > stage)
            return false;

        // stageDone is already true when the stage was marked before or is one of the timed
        // stages, so there is nothing to mark.
        if (stageDone || _stage != stage)
            return true;

        elapsed = 0;
        stageDone = true;

        switch (_stage) {
            case 9:
                Balance.setEnergy(10);
                Balance.setDistance(10);
                break;

        }

        return true;
    }

    public static void load() {
        // If the tutorial has already been completed, only the loaded flag is set, so the tutorial
        // never becomes active.
        if (GameManager.saveData.cheatsEnabled) {
            loaded = true;
            return;
        }

        if (loaded)
            return;

        // Images are decoded only once, and a load after reset() keeps the cached array.
        // setPosition and setPositionFromBottom place each image in design coordinates, and tick()
        // moves some of them again for later stages.
        if (images == null) {
            images = new Sprite[28];

            for (int i = 0; i < images.length; i++) {
                images[i] = new Sprite(GameUtil.loadBitmapPng("imgs/shop/helppass/" + (i + 1)));
            }
            images[27].setPosition(285, 192);

            images[3].setPositionFromBottom(7, 7);
            images[2].setPositionFromBottom(75, 120);

            images[5].setPosition(40, 260);
            images[4].setPosition(140, 320);

            images[7].setPositionFromBottom(695, -5);
            images[8].setPositionFromBottom(500, 120);

            images[6].setPositionFromBottom(715, 99);
            images[11].setPositionFromBottom(650, 200);
            images[25].setPositionFromBottom(500, 160);

            images[14].setPosition(80, 0);
            images[15].setPosition(75, 48);

            images[17].setPosition(150, 0);
            images[18].setPosition(150, 48);
            images[16].setPosition(150, 30);
            images[26].setPosition(298, 27);

            images[24].setPositionFromBottom(410, 60);

            images[0].setPosition(415, 0);
            images[9].setPosition(415, 70);

            images[12].setPosition(181, 102);
            images[13].setPosition(181, 102);

            images[20].setPosition(724, 94);

            images[21].setPosition(542, 94);
            images[22].setPosition(542, 168);

            images[23].setPosition(334, 203);

            images[19].setPosition(189, 116);

        }

        // The tutorial runs, and holds the enemies back until stage 15 clears it.
        active = true;
        loaded = true;
    }

    // -------------------------------------------------------------------------
    // Tick
    // -------------------------------------------------------------------------

    public static void tick() {
        if (GameManager.saveData.cheatsEnabled)
            return;

        // The blink counter runs even while a stage waits for input, so the hints keep flashing.
        if (blinkCounter < blinkPeriod) {
            blinkCounter++;
        } else {
            blinkCounter = 0;
        }

        if (!stageDone)
            return;

        // The delay before the next stage is delayFactor * 150 + 1 ticks: 151 at delayFactor 1,
        // 451 at delayFactor 3.
        if (elapsed < delayFactor * 150) {
            elapsed++;
            return;
        }

        elapsed = 0;
        stage++;
        // From stage 23 on, no setup runs; stageDone goes false and tick() stops advancing until
        // checkStage() is called.
        if (stage >= 23) {
            waiting = false;
            stageDone = false;
            return;
        }

        // Cases that return with stageDone still true advance again after the next delay without
        // waiting for checkStage(). Cases that break fall through to clear stageDone and wait, and
        // so do stages with no case, such as 0, 3, 7 and 8.
        switch (stage) {
            case 17:
                // Image 20 blinks next to image 21 at height 94 in stage 16 and next to image 22
                // at height 168 in stage 17.
                images[20].setPosition(724, 168);
                Balance.setDistance(2200);
                break;
            case 16:
                images[20].setPosition(724, 94);
                Balance.setEnergy(20);
                break;
            case 15:
                delayFactor = 1;
                images[0].setPosition(340, 0);
                images[9].setPosition(340, 70);
                // Stage 15 changes the saved prop slot, rebuilds the HUD and clears active, while
                // the stage itself still waits for checkStage().
                GameManager.saveData.propSlot = 6;
                BattleScreen.initHud();
                active = false;
                break;
            case 14:
                delayFactor = 1;
                GameManager.saveData.slot = 1;
                BattleScreen.initHud();
                break;

            case 13:
                delayFactor = 3;
                images[15].setPosition(75, 48);
                stageDone = true;
                return;
            case 12:
                stageDone = true;
                images[15].setPosition(75, 30);
                delayFactor = 3;
                return;
            case 11:
                delayFactor = 3;
                stageDone = true;
                return;
            case 10:
                Balance.setEnergy(6);
                delayFactor = 1;
                images[6].setPositionFromBottom(613, -4);
                break;
            case 9:
                images[6].setPositionFromBottom(642, 68);
                break;

           
            case 6:
                images[2].setPositionFromBottom(125, 73);
                break;
            case 5:
                images[2].setPositionFromBottom(30, 73);
                break;
            case 4:
                images[2].setPositionFromBottom(75, 30);
                break;
            case 2:
                stageDone = true;
                return;

            case 18:
                delayFactor = 2;
                stageDone = true;
                // Stage 18 adds 200 coins before the slot change.
                GameManager.saveData.coins += 200;
                GameManager.saveData.slot = 1;
                BattleScreen.initHud();
                return;

            case 19:
                delayFactor = 1;
                stageDone = true;
                return;
        }
        
        waiting = false;
        stageDone = false;
    }

    /**
     * Recycles every cached bitmap and drops the array, so the next load() decodes them again;
     * draw() also calls it at stage 20.
     */
    public static void unload() {
        if (images != null) {
            GameUtil.recycleAll(images);
        }
        images = null;
        // delayFactor goes back to 1 so the next run starts with the short delay.
        delayFactor = 1;

        loaded = false;
    }
}
