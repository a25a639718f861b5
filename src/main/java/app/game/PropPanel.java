/*
 * Plays four prop skill animations, numbered 3 to 6, on one FrameSprite and deals their damage to
 * the enemy array. A caller picks a state with requestState, which marks it as preparing. draw
 * then loads and installs that state's frames and reports a code through BattleScreen.propSlot,
 * and launch places the animation and starts it. While animating, update steps the frames on a
 * counter, hits enemies whose body rectangles meet the area tied to certain frames, and stops at
 * the end. The frame arrays are static, so all panels share them.
 */
package app.game;

import app.game.enemy.FighterBase;
import app.core.frames.SimpleSprite;
import app.core.frames.Sprite;
import app.core.stats.Balance;
import app.audio.GameUtil;
import app.audio.MotionState;

import com.sr.jlcs.libgbx.engine.GameManager;

import android.graphics.Canvas;
import android.graphics.RectF;

// 道具技能动画
public final class PropPanel extends app.core.draw.Actor {
	/**
	 * Frame sets of states 3 to 6, shared by every instance: state 3 has 14 frames, 4 has 13, 5
	 * has 15 and 6 has 26. Each is built once and reused while non-null.
	 */
	private static Sprite[] state3Images, state6Images, state5Images,
			state4Images;
	/**
	 * This field is public, and it is also set when a queued request takes over. While it is true,
	 * the preparation in draw installs the frames of requestedState and then clears it.
	 */
	public boolean startPending;

	/**
	 * One FrameSprite is shared by all four states: launch repositions it, and the preparation
	 * swaps its frame set.
	 */
	private FrameSprite animator;
	/**
	 * Stays true from an accepted requestState until the frames are installed, either by draw or
	 * by launch of state 3. While it holds, further requests go to queuedState.
	 */
	private boolean preparing;

	/**
	 * While this is true, draw only paints the animator and update runs currentState. update
	 * clears it when the state ends.
	 */
	private boolean animating;
	/**
	 * States are 3, 4, 5 and 6, with -1 for none. requestedState waits for its launch, queuedState
	 * holds a request made while another is still being prepared, and currentState drives update
	 * while animating.
	 */
	private byte launchSide, currentState = -1, requestedState = -1,
			queuedState = -1;

	/**
	 * Subtracted from the launch point to get the landing target of state 3.
	 */
	private float anchorX = -60, anchorY = 186, targetX, targetY; 

	/**
	 * State 3 passes these as setOffset(-91, -105, 100). FrameSprite negates the y, so the
	 * unmirrored state 3 frames draw 100 right of and 105 below the position.
	 */
	private int offsetX = 91, offsetY = 105, offsetZ = 100;

	/**
	 * Counts update calls between animation steps. Each state compares it with its own limit and
	 * resets it to zero on a step.
	 */
	private int counter; // 计数器，暂存用

	/**
	 * These are the state 3 flight phases: phaseTwo is set after the rise ends, and inFinalPhase
	 * once the prop lands and its frames play in place.
	 */
	private boolean phaseTwo, inFinalPhase;
	/**
	 * alpha fades the last frame of state 5. stretch is the scale of the first state 3 frame,
	 * growing by 0.05 per flight step from 0.1.
	 */
	private float alpha, stretch;

	/**
	 * Supplies the per-step x and y distances of the state 3 flight.
	 */
	MotionState motion;

	/**
	 * hitEnemies walks every element, so setEnemies has to be called before any hit frame plays.
	 */
	private FighterBase[] enemies;

	/**
	 * Gates loadImages, which clears it after one pass; enableLoading sets it again.
	 */
	public static boolean loadingEnabled;

	/**
	 * Reused hit area for states 3, 4 and 5; launch or update rewrites it before each use.
	 */
	private RectF rangeRect = new RectF();

	/**
	 * Fixed areas that state 6 alternates between; leftRect and rightRect each overlap midRect by
	 * 200.
	 */
	public RectF leftRect = new RectF(0, 0, 400, 480),
			midRect = new RectF(200, 0, 600, 480), rightRect = new RectF(400,
					0, 800, 480);

	public final void setEnemies(FighterBase[] enemies) {
		this.enemies = enemies;
	}

	public PropPanel() {
		animator = new FrameSprite();
		motion = new MotionState();
	}

	/**
	 * Builds only the frame sets that are still null, so a later call after enableLoading keeps
	 * any set that already exists.
	 */
	public static void loadImages() {
		if (loadingEnabled) {
			if (state3Images == null) {
				state3Images = new Sprite[14];
				int len = state3Images.length;
				// The first state 3 frame is centered and starts at a tenth of its size. The
				// flight grows it, and landing sets it back to 1.
				state3Images[0] = new SimpleSprite(GameUtil
						.loadBitmapPng("imgs/prop/stt1")).setCentered();
				state3Images[0].setScale(0.1f);
				for (int i = 1; i < len; i++) {
					state3Images[i] = new Sprite(GameUtil.loadBitmapPng(

					"imgs/prop/stt" + (i + 1)));
				}
			}

			if (state6Images == null) {
				state6Images = new Sprite[26];
				for (int i = 0; i < state6Images.length; i++) {
					// Indices 0 to 12 load l1 to l13 and indices 13 to 25 load l15 to l27, so no
					// name numbered 14 is read.
					if (i > 12) {
						state6Images[i] = new Sprite(GameUtil.loadBitmapPng(
								"imgs/prop/l" + (i + 2)));
					} else {
						state6Images[i] = new Sprite(GameUtil.loadBitmapPng(
								"imgs/prop/l" + (i + 1)));
					}
				}
			}

			if (state5Images == null) {
				state5Images = new Sprite[15];

				for (int i = 0; i < state5Images.length; i++) {
					// Names run from a2 to a16, and each is drawn at twice its size.
					state5Images[i] = new SimpleSprite(GameUtil.loadBitmapPng(
							"imgs/prop/a" + (2 + i)));
					state5Images[i].setScale(2.f);
				}
			}

			if (state4Images == null) {
				state4Images = new Sprite[13];
				for (int i = 0; i < state4Images.length; i++) {
					state4Images[i] = new SimpleSprite(GameUtil.loadBitmapPng(
							"imgs/prop/g" + (i + 1)));
				}
			}

			loadingEnabled = false;
		}
	}

	/**
	 * Damage passed to takeHit is negative: a random value between attackPower and defensePower,
	 * times bonus, plus offset. Example: random 100, bonus 2, offset 400 gives -600.
	 */
	private void hitEnemies(RectF rect, float bonus, float offset,
			boolean useBullet) {
		for (FighterBase enemy : enemies) {
			if (GameUtil.intersects(rect, enemy.getBodyRect())) {
				enemy.takeHit(useBullet, (byte) 0, -(GameUtil
						.randomInt(Balance.attackPower, Balance.defensePower)
						* bonus + offset));
			}
		}
	}

	public static void enableLoading() {
		loadingEnabled = true;
	}

	/**
	 * Moves the animation sideways without touching pausedY, so the flight checks, which measure
	 * rise, are unaffected.
	 */
	public final void shiftX(float tx) {
		animator.translate(tx, 0);
	}

	/**
	 * Starts whatever requestedState holds; on -1 or an unknown value, only currentState changes.
	 * States 4 to 6 set no frames here and play the set that draw last installed.
	 */
	final void launch(float x, float y, byte side) {
		switch (currentState = requestedState) {
		case 3: {

			// State 3 does not wait for the draw preparation: it installs its frames and offsets
			// here and clears preparing and startPending itself.
			animator.setFramesWithDurations(state3Images, null);
			animator.setOffset(-offsetX, -offsetY, offsetZ);

			this.preparing = false;
			BattleScreen.propSlot = 6;

			startPending = false;

			stretch = 0.1f;
			// Flight speeds start fresh on each launch, and zeroing counter makes the first flight
			// step come on the third update.
			motion.setStart(6, 5);
			motion.setVelocity(3, 2);

			counter = 0;

			// Example: x 300, y 400 and side 3 give target (360, 214) and start (120, 114). Any
			// other side gives start (120, 114) and target (-120, 214).
			if (side == 3) {
				// Side 3 aims at the launch point minus the anchor. Other sides start 180
				// left of x and aim 420 further left.
				targetX = x - anchorX;
				targetY = y - anchorY;
				launchSide = side;
				animator.setMirrored(false);
				animator.setPosition(targetX - 240, targetY - 100);
			} else {
				targetX = x;
				targetY = y - anchorY;
				launchSide = side;
				animator.setMirrored(false);
				animator.setPosition(targetX - 180, targetY - 100);
				targetX -= 420;
			}

			inFinalPhase = false;

			// Saves the start y as pausedY so that the rise is measured from it; advance later
			// clears the pause.
			animator.pause();
			requestedState = -1;
			animating = true;
		}

			break;

		case 4: {

			// Any side other than 3 or 4 keeps the previous position and mirroring.
			switch (side) {
			case 3:
				animator.setMirrored(false);
				animator.setPosition(0, 180);
				break;

			case 4:
				animator.setMirrored(true);
				animator.setPosition(0, 180);
				break;
			}

			animating = true;
			requestedState = -1;
			BattleScreen.playSound(1);
		}
			break;

		case 5: {

			switch (side) {
			case 3:

				// Placement is clamped: side 3 with x beyond 400 is pinned at 560, and side 4 with
				// x below 370 is pinned at -60.
				if (x + 200 > 600)
					animator.setPosition(560, y - 480);
				else
					animator.setPosition(x + 150, y - 480);

				break;

			case 4:

				if (x - 360 < 10)
					animator.setPosition(-60, y - 480);
				else
					animator.setPosition(x - 460, y - 480);

				break;
			}

			float animX = animator.getX();
			// The hit area spans from 50 left to 250 right of the sprite, full height; x 300 with
			// side 3 gives 400 to 700.
			rangeRect.set(animX - 50, 0, animX + 250, 480);

			alpha = 1;
			// Frame 14 is the last of state 5's set. Update fades its alpha, so it is reset to opaque
			// here.
			state5Images[14].setAlpha(alpha);

			animating = true;
			requestedState = -1;
		}

			break;

		case 6: {
			animator.setPosition(0, 0);

			// Side 4 plays unmirrored, any other side mirrored.
			if (side == 4)
				animator.setMirrored(false);
			else
				animator.setMirrored(true);

			animating = true;
			requestedState = -1;
		}
			break;
		}
	}

	/**
	 * When nothing is preparing, a new known request becomes requestedState, sets preparing and
	 * clears BattleScreen.propSlot. It is also saved in GameManager.saveData.propSlot.
	 */
	public final boolean requestState(byte state) {
		boolean known = true;

		// Repeating the request that still waits for its launch only swaps the frame set and keeps
		// the index. Unknown states return false.
		if (requestedState == state) {
			switch (state) {
			case 3:
				animator.setFramesKeepIndex(state3Images);
				break;

			case 5:
				animator.setFramesKeepIndex(state5Images);
				break;

			case 6:
				animator.setFramesKeepIndex(state6Images);
				break;

			case 4:
				animator.setFramesKeepIndex(state4Images);
				break;

			default:
				known = false;
			}
		} else {
			switch (state) {
			case 3:
				// While another request is preparing, the new one only goes to queuedState, so of
				// several such requests the last one wins. draw swaps it in on its next pass.
				if (this.preparing) {
					GameManager.saveData.propSlot = state;
					queuedState = state;
				} else {
					requestedState = state;
					GameManager.saveData.propSlot = state;
					BattleScreen.propSlot = -1;
					this.preparing = true;
				}
				break;

			case 5:
				if (this.preparing) {
					GameManager.saveData.propSlot = state;
					queuedState = state;
				} else {
					requestedState = state;
					GameManager.saveData.propSlot = state;
					BattleScreen.propSlot = -1;
					this.preparing = true;
				}
				break;

			case 6:
				if (this.preparing) {
					GameManager.saveData.propSlot = state;
					queuedState = state;
				} else {
					requestedState = state;
					GameManager.saveData.propSlot = state;
					BattleScreen.propSlot = -1;
					this.preparing = true;
				}
				break;
			case 4:
				if (this.preparing) {
					GameManager.saveData.propSlot = state;
					queuedState = state;
				} else {
					requestedState = state;
					GameManager.saveData.propSlot = state;
					BattleScreen.propSlot = -1;
					this.preparing = true;
				}
				break;
			default:
				known = false;
				break;
			}
		}
		return known;
	}

	/**
	 * Does for state 5 what draw does inline for state 3, but with zero offsets and code 8. Frames
	 * built here are plain Sprites at double scale.
	 */
	private void prepareState5() {
		if (queuedState == -1) {
			if (state5Images == null) {
				if (!animating) {
					state5Images = new Sprite[15];
					for (int i = 0; i < state5Images.length; i++) {
						state5Images[i] = new Sprite(GameUtil
								.loadBitmapPng("imgs/prop/a" + (2 + i)));
						state5Images[i].setScale(2.f);
					}

					if (startPending) {
						animator.setFramesWithDurations(state5Images, null);
						animator.setOffset(0, 0, 0);
						this.preparing = false;
						startPending = false;
						BattleScreen.propSlot = 8;
					}
				}
			} else {
				if (startPending && !animating) {
					animator.setFramesWithDurations(state5Images, null);
					animator.setOffset(0, 0, 0);
					this.preparing = false;
					startPending = false;
					BattleScreen.propSlot = 8;
				}
			}
		} else {
			// The queued state replaces the pending one and is marked ready, so the next draw that
			// finds its frames loaded installs them at once.
			requestedState = queuedState;
			queuedState = -1;
			startPending = true;
			BattleScreen.propSlot = -1;
		}
	}

	/**
	 * Same steps as prepareState5, applied to state 6 with code 9.
	 */
	private void prepareState6() {
		if (queuedState == -1) {
			if (state6Images == null) {
				if (!animating) {
					state6Images = new Sprite[26];
					for (int i = 0; i < state6Images.length; i++) {
						if (i > 12) {
							state6Images[i] = new Sprite(GameUtil
									.loadBitmapPng("imgs/prop/l" + (i + 2)));
						} else {
							state6Images[i] = new Sprite(GameUtil
									.loadBitmapPng("imgs/prop/l" + (i + 1)));
						}
					}

					if (startPending) {
						animator.setFramesWithDurations(state6Images, null);
						animator.setOffset(0, 0, 0);
						this.preparing = false;
						BattleScreen.propSlot = 9;
						startPending = false;
					}
				}
			} else {
				if (startPending && !animating) {
					animator.setFramesWithDurations(state6Images, null);
					animator.setOffset(0, 0, 0);
					this.preparing = false;
					BattleScreen.propSlot = 9;
					startPending = false;
				}
			}
		} else {
			requestedState = queuedState;
			queuedState = -1;
			startPending = true;
			BattleScreen.propSlot = -1;
		}
	}

	/**
	 * Same steps as prepareState5, applied to state 4 with code 7.
	 */
	private void prepareState4() {
		if (queuedState == -1) {
			if (state4Images == null) {
				if (!animating) {
					state4Images = new Sprite[13];
					for (int i = 0; i < state4Images.length; i++) {
						state4Images[i] = new SimpleSprite(GameUtil
								.loadBitmapPng("imgs/prop/g" + (i + 1)));
					}

					if (startPending) {
						animator.setFramesWithDurations(state4Images, null);
						animator.setOffset(0, 0, 0);
						this.preparing = false;
						BattleScreen.propSlot = 7;
						startPending = false;
					}
				}
			} else {
				if (startPending && !animating) {
					animator.setFramesWithDurations(state4Images, null);
					animator.setOffset(0, 0, 0);
					this.preparing = false;
					BattleScreen.propSlot = 7;
					startPending = false;
				}
			}
		} else {
			requestedState = queuedState;
			queuedState = -1;
			startPending = true;
			BattleScreen.propSlot = -1;
		}
	}

	@Override
	public final void draw(Canvas c) {

		// While animating, this only draws. Otherwise, while preparing is set, draw also finishes
		// preparing the request. A queued state replaces it and sets startPending. On a later call
		// with startPending, the frames are loaded if needed and installed, preparing is cleared, and
		// BattleScreen.propSlot is set (6 for state 3, 8 for 5, 9 for 6, 7 for 4).
		if (animating) {
			animator.draw(c);
			
		} else if (preparing) {
			switch (requestedState) {
			case 3:
				if (queuedState == -1) {
					// Frames load on the first call even without startPending, so a later call
					// with startPending only has to install them.
					if (state3Images == null) {
						if (!animating) {
							state3Images = new Sprite[14];
							int len = state3Images.length;
							state3Images[0] = new SimpleSprite(GameUtil
									.loadBitmapPng("imgs/prop/stt1"));
							state3Images[0].setScale(0.1f);

							for (int i = 1; i < len; i++) {
								state3Images[i] = new Sprite(GameUtil
										.loadBitmapPng("imgs/prop/stt"
												+ (i + 1)));
							}

							if (startPending) {
								animator.setFramesWithDurations(state3Images,
										null);
								animator.setOffset(-offsetX, -offsetY, offsetZ);
								this.preparing = false;
								BattleScreen.propSlot = 6;
								startPending = false;
							}
						}
					} else {
						if (startPending && !animating) {
							animator.setFramesWithDurations(state3Images, null);
							animator.setOffset(-offsetX, -offsetY, offsetZ);
							this.preparing = false;
							BattleScreen.propSlot = 6;
							startPending = false;
						}
					}
				} else {
					requestedState = queuedState;
					queuedState = -1;
					startPending = true;
					BattleScreen.propSlot = -1;
				}
				break;

			case 5:
				prepareState5();
				break;

			case 6:
				prepareState6();
				break;

			case 4:
				prepareState4();
				break;
			}
		}

	}

	@Override
	public final void update() {

		if (animating) {
			switch (currentState) {
			case 3:
				// Final phase: the prop plays in place, stepping one frame per eleven updates.
				if (inFinalPhase) {
					if (counter++ == 10) {
						counter = 0;
						int frame = animator.getFrameIndexValue();

						if (frame == 5)
							BattleScreen.playSound(4);
						
						// Frames 7 to 9 hit the 369-wide area set at landing, with bonus 2, offset
						// 400 and the bullet flag.
						if (frame == 7 || frame == 8 || frame == 9)
							hitEnemies(rangeRect, 2, 400, true);

						animator.nextFrame();

						// The state ends as soon as nextFrame reaches the last index. Reaching
						// frame 7 zeroes the flight offsets, so the frames after it draw exactly
						// at the landing point.
						if (animator.isLastFrame()) {
							this.animating = false;
							currentState = -1;
						} else if (animator.isFrame(7)) {
							animator.setOffset(0, 0, 0);
						}

					}
					break;
				} else {
					// Flight steps come every third update, and each one grows the first frame by
					// 0.05.
					if (counter++ == 2) {
						stretch += 0.05f;
						state3Images[0].setScale(stretch);
						counter = 0;

						if (launchSide == 3) {
							if (!phaseTwo) {
								// Phase one rises until 40 above the launch y; advance then snaps
								// y to exactly 40 above and ends the pause. Example: a launch y of
								// 114 snaps to 74.
								if (animator.advance(40, true)) {
									phaseTwo = true;
									motion.setStart(0, 3);
									motion.setVelocity(3, 2);
								} else {
									float dy = motion.advanceY(3),
											dx = motion.advanceX(5, true);
									animator.translate(dx, -dy);
								}
							} else {
								float dy = motion.advanceY(7);
								// Phase two falls by advanceY(7) per step. A step that would pass
								// targetY instead lands exactly on the target, sets the hit area
								// and switches to the final phase.
								if (animator.getY() + dy > targetY) {
									inFinalPhase = true;
									phaseTwo = false;
									state3Images[0].setScale(1);
									animator.setPosition(targetX, targetY);

									float animX = animator.getX();
									rangeRect.set(animX, 0, animX + 369, 480);

								} else {
									// An x step that would overshoot targetX is skipped, so x may
									// stop short until landing sets it.
									float dx = motion.advanceX(35, false);
									if (animator.getX() + dx <= targetX)
										animator.translate(dx, 0);
									animator.translate(0, dy);
								}
							}
						} else {
							// Mirrors the side 3 flight, with x moving left; the guard below uses
							// >= because the target lies to the left.
							if (!phaseTwo) {
								if (animator.advance(40, true)) {
									phaseTwo = true;
									motion.setStart(0, 3);
									motion.setVelocity(3, 2);
								} else {
									float dy = motion.advanceY(3),
											dx = motion.advanceX(5, true);
									animator.translate(-dx, -dy);
								}
							} else {
								float dy = motion.advanceY(7);
								if (animator.getY() + dy > targetY) {
									inFinalPhase = true;
									phaseTwo = false;
									state3Images[0].setScale(1);
									animator.setPosition(targetX, targetY);

									float animX = animator.getX();
									rangeRect.set(animX, 0, animX + 369, 480);

								} else {
									float dx = -motion.advanceX(35, false);
									if (animator.getX() + dx >= targetX)
										animator.translate(dx, 0);
									animator.translate(0, dy);
								}
							}
						}
					}
				}
				break;

			case 5:
				// Steps once per eleven updates; frames 4 to 6 hit the area set in launch.
				if (counter++ == 10) {
					counter = 0;
					int frame = animator.getFrameIndexValue();

					if (frame == 4 || frame == 5 || frame == 6) {
						if (frame == 4)
								BattleScreen.playSound(2);
						hitEnemies(rangeRect, 3.2f, 400, true); // 矩形作用区
					}
					// Once the last frame is reached the index stays put. Each step lowers its
					// alpha by 0.1, and the state ends once alpha drops below zero.
					if (animator.isLastFrame()) {
						alpha -= 0.1f;
						state5Images[14].setAlpha(alpha);

						if (alpha < 0) {
							this.animating = false;
							currentState = -1;
						}
					} else {
						animator.nextFrame();
					}
				}
				break;

			case 6:
				// Steps once per thirteen updates. The last frame is shown for a full step before
				// the state ends.
				if (counter++ == 12) {
					counter = 0;
					int frame = animator.getFrameIndexValue();

					if (frame == 1)
						BattleScreen.playSound(3);

					// Hits land on odd frames only. Mirrored, the area goes right, middle, right,
					// left, middle, all with bonus 1.1. Unmirrored, it goes left, middle, left,
					// right, middle, and frames from 15 on use 1.2.
					if (animator.isMirrored()) {
						switch (frame) {
						case 1:
						case 3:
						case 5:
							hitEnemies(this.rightRect, 1.1f, 50, false);
							break;

						case 7:
						case 9:
						case 11:
						case 13:
							hitEnemies(this.midRect, 1.1f, 50, false);
							break;

						case 15:
							hitEnemies(this.rightRect, 1.1f, 50, false);
							break;

						case 17:
						case 19:
							hitEnemies(this.leftRect, 1.1f, 50, false);
							break;

						case 21:
						case 23:
						case 25:
							hitEnemies(this.midRect, 1.1f, 50, false);
							break;
						}
					} else {
						switch (frame) {
						case 1:
						case 3:
						case 5:
							hitEnemies(this.leftRect, 1.1f, 50, false);
							break;

						case 7:
						case 9:
						case 11:
						case 13:
							hitEnemies(this.midRect, 1.1f, 50, false);
							break;

						case 15:
							hitEnemies(this.leftRect, 1.2f, 50, false);
							break;

						case 17:
						case 19:
							hitEnemies(this.rightRect, 1.2f, 50, false);
							break;

						case 21:
						case 23:
						case 25:
							hitEnemies(this.midRect, 1.2f, 50, false);
							break;
						}
					}

					if (animator.isLastFrame()) {
						this.animating = false;
						currentState = -1;
					} else
						animator.nextFrame();
				}
				break;

			case 4:
				// Steps once per sixteen updates. Mirrored, the hit area grows leftward from the
				// right edge in steps of about 133 over frames 0 to 4, then uses
				// GameUtil.screenRect on frames 6 and 8. Over frames 9 to 12 it shrinks toward the
				// left edge. Frames 5 and 7 hit nothing.
				if (counter++ == 15) {
					counter = 0;
					int frame = animator.getFrameIndexValue();

					if (animator.isMirrored()) {
						switch (frame) {
						case 0:
							rangeRect.set(667, 0, 800, 480);
							hitEnemies(rangeRect, .5f, 80, false);
							break;

						case 1:
							rangeRect.set(534, 0, 800, 480);
							hitEnemies(rangeRect, .52f, 90, false);
							break;

						case 2:
							rangeRect.set(400, 0, 800, 480);
							hitEnemies(rangeRect, .56f, 100, false);
							break;

						case 3:
							rangeRect.set(267, 0, 800, 480);
							hitEnemies(rangeRect, .6f, 100, false);
							break;

						case 4:
							rangeRect.set(134, 0, 800, 480);
							hitEnemies(rangeRect, .6f, 100, false);
							break;

						case 6:
						case 8:
							hitEnemies(GameUtil.screenRect, .6f, 100, false);
							break;

						case 9:
							rangeRect.set(0, 0, 667, 480);
							hitEnemies(rangeRect, .6f, 100, false);
							break;

						case 10:
							rangeRect.set(0, 0, 534, 480);
							hitEnemies(rangeRect, .6f, 100, false);
							break;

						case 11:
							rangeRect.set(0, 0, 400, 480);
							hitEnemies(rangeRect, .6f, 100, false);
							break;

						case 12:
							rangeRect.set(0, 0, 267, 480);
							hitEnemies(rangeRect, .66f, 100, false);
							break;
						}
					} else {
						// Mirror image of the branch above. Example: frame 2 hits 0 to 400 with
						// bonus 0.56 and offset 100.
						switch (frame) {
						case 0:
							rangeRect.set(0, 0, 133, 480);
							hitEnemies(rangeRect, .5f, 80, false);
							break;

						case 1:
							rangeRect.set(0, 0, 266, 480);
							hitEnemies(rangeRect, .52f, 90, false);
							break;

						case 2:
							rangeRect.set(0, 0, 400, 480);
							hitEnemies(rangeRect, .56f, 100, false);
							break;

						case 3:
							rangeRect.set(0, 0, 533, 480);
							hitEnemies(rangeRect, .6f, 100, false);
							break;

						case 4:
							rangeRect.set(0, 0, 666, 480);
							hitEnemies(rangeRect, .6f, 100, false);
							break;

						case 6:
						case 8:
							hitEnemies(GameUtil.screenRect, .6f, 100, false);
							break;

						case 9:
							rangeRect.set(133, 0, 800, 480);
							hitEnemies(rangeRect, .6f, 100, false);
							break;

						case 10:
							rangeRect.set(266, 0, 800, 480);
							hitEnemies(rangeRect, .6f, 100, false);
							break;

						case 11:
							rangeRect.set(400, 0, 800, 480);
							hitEnemies(rangeRect, .6f, 100, false);
							break;

						case 12:
							rangeRect.set(533, 0, 800, 480);
							hitEnemies(rangeRect, .66f, 100, false);
							break;
						}
					}

					if (animator.isLastFrame()) {
						this.animating = false;
						currentState = -1;
					} else {
						animator.nextFrame();
					}
				}
				break;
			}
		}

	}
}
