/*
 * Runs one global animation sequence in static fields, like AnimSequence but also fading the
 * sprites' alpha. start() and updateMove() slide the lead sprite in and then set active. update()
 * then does one of two things: in type 0, set by setFrames(), it reveals the frames with a fade-in
 * and ends with a shared fade-out; in type 1, set by setFramesReverse(), it shrinks each frame
 * into place and fades it away. update() steps on every eleventh call and updateMove() on every
 * thirteenth, and there is no pause, hide or sound.
 */
package app.core.flags;

import app.game.ClickableSprite;

import android.graphics.Canvas;

public final class StaticAnimSequence {

	public static byte type;
	public static byte cycles;
	public static int moveSpeed;
	public static int phase;
	public static int tickCounter;
	public static int moveTickCounter;
	public static int frameIndex;

	public static boolean finished = true;
	public static boolean idle = true;
	public static boolean active = false;

	/**
	 * Holds the alpha value that is passed to setSkinAlpha for the lead sprite and the frames.
	 */
	public static float scale = 0.3f;

	public static ClickableSprite current;
	public static ClickableSprite[] frames;

	public static final void update() {

		if (active == false)
			return;

		if (tickCounter++ == 10) {
			tickCounter = 0;

			if (finished) {

				return;
			}

			switch (type) {
			case 0:
				ClickableSprite[] anim = frames;
				ClickableSprite frame = anim[frameIndex];

				if (!frame.settle(1f, 10, true)) {

					if (phase >= 7) {
						phase += 1;

						// Lowers the shared alpha by 0.1 per step, clamped at 0, over the ten
						// steps from phase 7 to phase 17, for every frame and the lead sprite.
						scale = scale - 0.1f <= 0f ? 0f : scale - 0.1f;
						if (current != null)
							current.setSkinAlpha(scale);

						for (int i = 0; i < anim.length; i++) {
							anim[i].setSkinAlpha(scale);
						}

						if (phase == 17) {
							cycles += 1;
							finished = true;
						}
					} else {
						frame.translate(1f, 0f);

						// Each settling step raises alpha by 0.07 from 0.3, so it reaches the 1.0
						// cap after ten steps.
						scale = scale + 0.07f >= 1f ? 1f : scale + 0.07f;
						frame.setSkinAlpha(scale);

					}
				} else {

					if (frameIndex < anim.length - 1) {
						frameIndex++;
						scale = 0.3f;
						anim[frameIndex].setSkinAlpha(scale);

						anim[frameIndex].saveState();
					} else {
						phase = 7;
					}

				}
				break;

			case 1:
				if (phase >= 25 && phase < 35) {

					scale = scale - 0.1f <= 0f ? 0f : scale - 0.1f;
					frames[frameIndex].setSkinAlpha(scale);

					phase += 1;

					// The lead sprite fades along with the frame only on the last frame.
					if (frameIndex >= frames.length - 1 && current != null) {

						current.setSkinAlpha(scale);
					}

					if (phase == 30 && frameIndex < frames.length - 1) {
						frameIndex++;
						scale = 1.0f;
						// The next frame restarts from phase 0 at full alpha, so it shrinks from
						// 1.42 before it holds.
						phase = 0;
					}

					if (phase == 35) {
						cycles++;
						finished = true;
					}

				} else if (phase >= 12) {
					phase++;

				} else if (phase < 10) {
					phase += 1;

					// Scale is 1.5 − 0.08 × phase. Entering at phase 5 gives 1.02, 0.94, 0.86 and
					// 0.78; phase 10 is then replaced by 1.0 and phase jumps to 12.
					frames[frameIndex].setSkinScale(1.5f - 0.08f * phase);
					if (phase == 10) {
						phase = 12;
						frames[frameIndex].setSkinScale(1.0f);
					}
				}

				break;
			}
		}
	}

	public static void start(ClickableSprite pCurrent, int pMoveSpeed) {
		current = pCurrent;
		phase = 11;
		idle = false;
		active = false;
		if (current != null) {
			current.saveState();
			moveSpeed = pMoveSpeed;
			current.setSkinAlpha(1f);
		}

	}

	public final static void draw(Canvas pCanvas) {

		if (!active)
			return;

		if (frames == null)
			return;

		switch (type) {
		case 0:

			for (int i = 0; i <= frameIndex; i++) {

				if (i >= frames.length)
					break;
				frames[i].draw(pCanvas);

			}

			break;
		case 1:
			frames[frameIndex].draw(pCanvas);
			break;
		}

	}

	public static void setFrames(ClickableSprite... pFrames) {

		type = 0;
		frameIndex = 0;

		scale = 0.3f;
		// Only the first frame starts at alpha 0.3; each later frame gets it when update() reaches
		// that frame.
		pFrames[frameIndex].setSkinAlpha(scale);

		for (ClickableSprite sprite : pFrames) {

			sprite.saveState();

		}

		frames = pFrames;

		finished = false;

	}

	public final static void updateMove() {

		if (moveTickCounter++ == 12) {
			moveTickCounter = 0;

			if (idle)
				return;

			if (current == null) {
				phase = 0;
				active = true;
				idle = true;
			} else if (phase == 11) {
				if (moveSpeed > 0) {
					// Integer division by 5: moveSpeed 20 gives a step of 4, and any speed from -4
					// to 4 gives 0.
					int velocity = moveSpeed / 5;
					if (current.settle(velocity, -moveSpeed, false)) {
						phase = 0;
					} else {
						current.translate(-velocity, 0f);
					}
				} else {
					int velocity = moveSpeed / 5;
					if (current.settle(-velocity, -moveSpeed, true)) {
						phase = 0;
					} else {
						current.translate(-velocity, 0f);
					}
				}

			} else if (phase < 5) {
				phase += 1;
				// Unlike AnimSequence, phase stays at 5, so type 1 scaling starts at phase 6.
				if (phase == 5) {
					active = true;
					idle = true;
				}
			}
		}

	}

	public final static void drawCurrent(Canvas pCanvas) {

		if (current != null) {
			current.draw(pCanvas);
		}

	}

	public static void setFramesReverse(ClickableSprite... pFrames) {

		frames = pFrames;
		scale = 1.0f;
		for (int i = 0; i < frames.length; i++) {
			// Every frame starts at scale 1.5 and full alpha, and type 1 shrinks each frame toward
			// 1.0.
			frames[i].setSkinScale(1.5f);
			pFrames[i].setSkinAlpha(scale);
		}

		type = 1;
		frameIndex = 0;
		finished = false;

	}
}
