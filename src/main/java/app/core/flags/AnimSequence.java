/*
 * Runs a slide-in of one lead sprite followed by a staged reveal of a frame array, with one
 * sequence per instance. start() stores the lead sprite and sets phase 11. updateMove() slides
 * that sprite until it settles, counts phase up to 6, then sets active and idle and plays a sound,
 * which hands control to update(); with no lead sprite it activates on its first step. update()
 * then animates the frames by animType until finished is set again. The paused flag gates
 * updateMove() and drawCurrent(), while hidden gates update() and draw(), and drawOverlay()
 * ignores both.
 */
package app.core.flags;

import app.game.Sprite;
import app.game.MainMenuScreen;

import android.graphics.Canvas;

public final class AnimSequence {
	private boolean hidden;
	/**
	 * Counts calls to update(), which does one step when the counter reads 6, so there is one step
	 * per seven calls.
	 */
	public int tickCounter;
	public int moveTickCounter;
	public int moveSpeed;
	public final int frameInterval = 10;
    public int phase;
    /**
     * 0 reveals the frames one after another and keeps the earlier ones drawn; 1 pops one frame at
     * a time in place. setFrames() always sets 1.
     */
    public byte animType;

	private boolean paused;
	public byte cycles;

	/**
	 * Stays true until setFrames() clears it; update() sets it again when the last cycle ends, and
	 * from then on update() returns after counting.
	 */
	public boolean finished = true;
	public boolean idle = true;
	public boolean active = false;

	public Sprite current;
	public Sprite overlay;
	public Sprite[] frames;
	public int frameIndex;
    public final void update(){

        if (hidden || !active)
            return;
        if (this.tickCounter++ == 6) {
            this.tickCounter = 0;
            if (finished) {
                return;
            }

            switch (animType) {
                case 0: {
                    Sprite[] anim = this.frames;
                    Sprite frame = anim[frameIndex];

                    // While settle reports false, the frame is shifted by (1, 0) each step. Once
                    // it reports true, the next frame's state is saved and that frame takes over;
                    // after the last frame, phase 7 starts the closing count.
                    if (!frame.settle(1f, 10, true)) {

                        if (phase >= 7) {
                            phase++;

                            // The count finishes at 17 only when current, the sprite set by
                            // start, is set.
                            if (current != null && phase == 17) {
                                cycles++;
                                finished = true;
                            }
                        } else {
                            frame.translate(1f, 0f);
                        }
                    } else {

                        if (frameIndex < anim.length - 1) {
                            frameIndex++;
                            anim[frameIndex].saveState();
                        } else {
                            phase = 7;
                        }

                    }
                    break;
                }

                case 1:
                    // Phases 12 to 24 hold. Phases 25 to 34 count on; at 30 the next frame starts
                    // again from phase 4, while the last frame finishes at 35.
                    if (phase >= 25 && phase < 35) {
                        phase++;

                        if (phase == 30 && frameIndex < frames.length - 1) {
                            frameIndex++;
                            phase = 4;
                        }

                        if (phase == 35) {
                            cycles++;
                            finished = true;
                        }

                    } else if (phase >= 12) {
                        phase++;

                    } else if (phase < 10) {
                        phase++;

                        // Scale is 0.2 + 0.2 × (phase − 4). Entering at phase 6 gives 0.8, 1.0 and
                        // 1.2; phase 10 would give 1.4, but it is replaced at once by 1.0 and
                        // phase jumps to 12.
                        frames[frameIndex].setSkinScale(
                                0.2f + 0.2f * (phase - 4));
                        if (phase == 10) {
                            phase = 12;
                            frames[frameIndex].setSkinScale(1.0f);
                        }
                    }

                    break;
            }

        }
    }

	/**
	 * Saves the lead sprite's state and sets phase 11 so updateMove() slides it; active stays
	 * false until the slide and the count end. With a null sprite, moveSpeed keeps its old value
	 * and updateMove() activates on its next step.
	 */
	public final void start(Sprite pCurrent, int pMoveSpeed) {
		current = pCurrent;
		phase = 11;
		idle = false;
		active = false;
		if (current != null) {
			current.saveState();
			moveSpeed = pMoveSpeed;
		}

	}

	public final void draw(Canvas pCanvas) {

        if (hidden || !active)
            return;

        if (frames == null)
            return;

        switch (animType) {
            case 0: {
                // Draws every frame revealed so far, from 0 up to frameIndex; the length check
                // stops at the end of the array.
                for (int i = 0; i <= frameIndex; i++) {

                    if (i >= frames.length)
                        break;

                    frames[i].draw(pCanvas);

                }

                break;
            }

            case 1:
                frames[frameIndex].draw(pCanvas);
                break;
        }

	}

	public final void setPaused(boolean isPaused) {
		paused = isPaused;
	}

	public final void setHidden(boolean isHidden) {
		hidden = isHidden;
	}

	public final void setFrames(Sprite... pFrames) {

		// Every frame starts at scale 0.1 and keeps it until update() first scales it.
		frames = pFrames;
		for (int i = 0; i < pFrames.length; i++)
			pFrames[i].setSkinScale(0.1f);

		animType = 1;
		frameIndex = 0;
		finished = false;

	}

	public final void updateMove() {

		if (paused)
			return;

		// A paused sequence returns before the counter is incremented, so pausing also freezes the
		// seven-call cadence.
		if (this.moveTickCounter++ == 6) {
			this.moveTickCounter = 0;

			if (idle)
				return;

			if (current == null) {
				phase = 0;
				active = true;
				idle = true;
				MainMenuScreen.menuSounds.play(0);
			} else if (phase == 11) {
				if (moveSpeed > 0) {
					// Integer division: moveSpeed 10 gives a step of 2, and any speed from -3 to 3
					// gives 0. A negative speed gives a negative step, so translate(-velocity)
					// moves the sprite the other way.
					int velocity = moveSpeed / 4;
					if (current.settle(velocity, -moveSpeed, false)) {
						phase = 0;
					} else {
						current.translate(-velocity, 0f);
					}
				} else {
					int velocity = moveSpeed / 4;
					if (current.settle(-velocity, -moveSpeed, true)) {
						phase = 0;
					} else {
						current.translate(-velocity, 0f);
					}
				}

			} else if (phase < 5) {
				phase += 1;
				// Phase jumps to 6, so in type 1 the first scaling step of update() lands on phase
				// 7.
				if (phase == 5) {
					phase = 6;
					active = true;
					idle = true;
					MainMenuScreen.menuSounds.play(0);
				}
			}
		}

	}

	public final void drawCurrent(Canvas pCanvas) {

		if (paused)
			return;

		if (current != null) {
			current.draw(pCanvas);
		}

	}

	/**
	 * Unlike the other draw methods, this one is not gated by paused or hidden.
	 */
	public final void drawOverlay(Canvas pCanvas) {
		// draw overlay
		if (overlay != null) {
			overlay.draw(pCanvas);
		}
	}

}
