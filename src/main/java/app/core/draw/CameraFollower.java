/*
 * Moves a frame-animated camera sprite toward the player in steps and draws it, sometimes with a
 * chain effect. setup must run first: it picks the camera type and places the sprite at a random
 * screen edge. The type then selects the offsets used in followTarget and what draw renders.
 * followTarget acts on every seventh call. It builds a 200-unit box around the camera's tracked
 * point and steps x and y separately, by innerStep inside the box or outerStep outside it. Whether
 * the camera moved horizontally decides if its animation advances or rests on frame 0.
 */
package app.core.draw;

import app.game.BattleScreen;
import app.game.FrameSprite;
import app.game.Player;
import app.core.frames.Sprite;
import app.audio.GameUtil;

import android.graphics.Canvas;
import android.graphics.RectF;

public final class CameraFollower {
	private FrameSprite camera;
	private float innerStep; // 区域内移动步长
	private float outerStep; // 区域外移动步长
	private float boundsRadius;
	private float verticalOffset;
	private float followDistance;
	private float rightBound;
	/**
	 * Recomputed on each acting followTarget call; being package-visible, other classes in
	 * app.core.draw can read the last box.
	 */
	final RectF safeArea;
	/**
	 * Counts followTarget calls from 0 to 6; the body acts when the count reaches 6, so once every
	 * seven calls.
	 */
	private int frameCounter;
	/**
	 * Camera type from setup; it is 0 until then, which leaves all offsets at 0 and makes draw
	 * render nothing.
	 */
	private int mode;

	public CameraFollower() {
		this.innerStep = 5.0F;
		this.outerStep = 14.0F;
		this.boundsRadius = 99.0F;
		this.verticalOffset = 71.0F;
		this.followDistance = 180.0F;
		this.rightBound = 182.0F;
		this.safeArea = new RectF();
		this.frameCounter = 0;
		this.camera = new FrameSprite();
	}

	/**
	 * Pans only the camera sprite; later acting followTarget calls step it back toward the player.
	 */
	public final void shiftX(final float dx) {
		this.camera.translate(dx, 0.0F);
	}

	// 焦点追逐
	public final void followTarget(final Player player) {
		// Decides at the end whether the camera animation advances or returns to frame 0.
		boolean movedCamera = true;
		int offsetX = 0;

		int offsetY = 0;

		int mirrorOffsetX = 0;
		int leadX = 0;
		// Types 1 to 4 set the offsets and any other mode keeps them all at 0. offsetX and offsetY
		// shift the camera's tracked point, mirrorOffsetX shifts the box centre, and leadX is
		// added to the facing-side target.
		switch (mode) {
			case 1:
				offsetY = 0;
				mirrorOffsetX = 12;
				offsetX = -10;
				leadX = 60;
				break;

			case 2:
				offsetY = 120;
				mirrorOffsetX = 27;
				offsetX = -30;
				leadX = 75;
				break;

			case 3:
				offsetY = 120;
				mirrorOffsetX = 22;
				offsetX = -20;
				leadX = 60;
				break;

			case 4:
				mirrorOffsetX = 28;
				offsetY = 0;
				offsetX = -20;
				leadX = 30;
				break;
		}
		if (this.camera == null) {
			return;
		}
		// Post-increment means a count of 6 triggers and resets, so calls 7, 14, 21 and so on act.
		if (frameCounter++ == 6) {
			frameCounter = 0;
			final float camEffectiveX = camera.getX() - offsetX;
			final float camEffectiveY = camera.getY() - offsetY;
			final FrameSprite playerAnimator = player.getAnimator();
			final float playerX = playerAnimator.getX();
			final float playerY = playerAnimator.getY();
			final float scrollX = camEffectiveX + mirrorOffsetX;
			final float originX = player.originX;
			final float scrollY = camEffectiveY + 36.0F;
			final boolean facingLeft = player.facingLeft();
			// The box is 200 wide and tall around (scrollX, scrollY). For example, mode 2 with the
			// camera at (300, 200) gives tracked point (330, 80), centre (357, 116) and a box
			// spanning x 257 to 457 and y 16 to 216.
			safeArea.set(scrollX - 100.0F, scrollY - 100.0F,
					100.0F + scrollX, scrollY + 100.0F);
			// When facingLeft() is false, the camera chases the player's own position and
			// unmirrors once the box centre is left of player.originX.
			if (!facingLeft) {
				if (scrollX < originX) {
					camera.setMirrored(false);
				}
				if (camEffectiveX > playerX) {
					// Inside the box the step is innerStep (5), outside it outerStep (14); a
					// step is taken only when the gap exceeds it, so the camera never overshoots.
					if (safeArea.contains(playerX, playerY)) {
						if (camEffectiveX - innerStep > playerX) {
							camera.translate(-innerStep, 0.0F);
						} else {
							// Only a horizontal gap within innerStep inside the box stops the
							// animation; vertical stalls and outside gaps up to 14 still count as
							// moved.
							movedCamera = false;
						}
					} else if (camEffectiveX - outerStep > playerX) {
						camera.translate(-outerStep, 0.0F);
					}
				} else if (camEffectiveX < playerX) {
					if (safeArea.contains(playerX, playerY)) {
						if (innerStep + camEffectiveX < playerX) {
							camera.translate(innerStep, 0.0F);
						} else {
							movedCamera = false;
						}
					} else if (outerStep + camEffectiveX < playerX) {
						camera.translate(outerStep, 0.0F);
					}
				}
				if (camEffectiveY > playerY) {
					if (safeArea.contains(playerX, playerY)) {
						if (camEffectiveY - innerStep > playerY) {
							camera.translate(0.0F, -innerStep);
						}
					} else if (camEffectiveY - outerStep > playerY) {
						camera.translate(0.0F, -outerStep);
					}
				} else if (camEffectiveY < playerY) {
					if (safeArea.contains(playerX, playerY)) {
						if (innerStep + camEffectiveY < playerY) {
							camera.translate(0.0F, innerStep);
						}
					} else if (outerStep + camEffectiveY < playerY) {
						camera.translate(0.0F, outerStep);
					}
				}
			} else {
				// Facing right, the horizontal target sits followDistance plus leadX past the
				// player, e.g. player x 100 in mode 1 gives 340.
				final float scrollXWithOffset = leadX
						+ (playerX + followDistance);
				// In this branch the camera mirrors once the box centre passes player.originX. The
				// box test uses the lead target's x with the player's y.
				if (scrollX > originX) {
					camera.setMirrored(true);
				}
				if (camEffectiveX > scrollXWithOffset) {
					if (safeArea.contains(scrollXWithOffset, playerY)) {
						if (camEffectiveX - innerStep > scrollXWithOffset) {
							camera.translate(-innerStep, 0.0F);
						} else {
							movedCamera = false;
						}
					} else if (camEffectiveX - outerStep > scrollXWithOffset) {
						camera.translate(-outerStep, 0.0F);
					}
				} else if (camEffectiveX < scrollXWithOffset) {
					if (safeArea.contains(scrollXWithOffset, playerY)) {
						if (innerStep + camEffectiveX < scrollXWithOffset) {
							camera.translate(innerStep, 0.0F);
						} else {
							movedCamera = false;
						}
					} else if (outerStep + camEffectiveX < scrollXWithOffset) {
						camera.translate(outerStep, 0.0F);
					}
				}
				if (camEffectiveY > playerY) {
					if (safeArea.contains(scrollXWithOffset, playerY)) {
						if (camEffectiveY - innerStep > playerY) {
							camera.translate(0.0F, -innerStep);
						}
					} else if (camEffectiveY - outerStep > playerY) {
						camera.translate(0.0F, -outerStep);
					}
				} else if (camEffectiveY < playerY) {
					if (safeArea.contains(scrollXWithOffset, playerY)) {
						if (innerStep + camEffectiveY < playerY) {
							camera.translate(0.0F, innerStep);
						}
					} else if (outerStep + camEffectiveY < playerY) {
						camera.translate(0.0F, outerStep);
					}
				}
			}
			// A stalled camera shows frame 0; otherwise it plays one frame per acting call, which
			// is one frame per seven followTarget calls.
			if (movedCamera) {
				camera.nextFrame();
			} else {
				camera.setFrameIndex(0);
			}
		}
	}

	// 绘制相机
	public final void draw(final Canvas canvas) {
		if (camera == null) {
			return;
		}
		// Types 2 and 3 draw a chain from effects[0] or effects[1] at the camera x and 45 below
		// its y. The chain is drawn before the camera, so the camera sits on top of it.
		switch (this.mode) {
			case 2:
				BattleScreen.effects[0].drawChain(canvas, camera.getX(),
						45.0F + camera.getY());
				break;

			case 3:
				BattleScreen.effects[1].drawChain(canvas, camera.getX(),
						45.0F + camera.getY());
				break;
		}
		if (mode > 0 && mode <= 4) {
			camera.draw(canvas);
		}
	}

	// 设置镜头类型
	public final void setup(final Sprite cameraFrames[], final int cameraType) {
		this.mode = cameraType;
		this.camera.setFrames(cameraFrames);
		// Types 1 and 2 replace the four-way roll with randomInt(0, 1). Cases 0 and 1 also set
		// mirroring, while cases 2 and 3 keep whatever mirroring the sprite already had. Any other
		// value leaves the position unchanged.
		final int side = GameUtil.randomInt(0, 3);
		int entrySide = side;
		if (cameraType == 1 || cameraType == 2) {
			entrySide = GameUtil.randomInt(0, 1);
		}
		switch (entrySide) {
			case 0:
				camera.setPosition(-200F, 200F); // 左侧进入
				camera.setMirrored(false);
				break;

			case 1:
				camera.setPosition(1000F, 200F); // 右侧进入
				camera.setMirrored(true);
				break;

			case 2:
				camera.setPosition(400F, -200F); // 上方进入
				break;

			case 3:
				camera.setPosition(400F, 600F); // 下方进入
				break;

		}
	}
}
