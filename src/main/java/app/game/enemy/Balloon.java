/*
 * Runs an enemy that waits until it is hit, then steps through its frames and turns into a
 * randomly chosen lure. loadSprites builds the sprites once and pushes them into every balloon
 * already registered in instances, so balloons may be built before or after loading. update drives
 * two phases with one tickCounter. In the triggered phase it steps the balloon frames. In the
 * animating phase the LureActor takes over drawing, movement and hit checks against the player.
 */
package app.game.enemy;

import com.sr.jlcs.libgbx.engine.ScreenSize;

import app.game.BattleScreen;
import app.game.Player;
import app.core.draw.LureActor;
import app.core.frames.Sprite;
import app.audio.GameUtil;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;

public final class Balloon extends FighterBase {
	private static Sprite[] frames;
	/**
	 * Every balloon built is added here so loadSprites can attach frames made later. Only
	 * clearInstances empties the list.
	 */
	private static ArrayList instances = new ArrayList();

	private boolean animating;
	private boolean triggered;
	private boolean hidden;

	private Player player;
	private LureActor effect;

	public Balloon(Player player, float x, float y) {
		this.player = player;
		// frames is still null if loadSprites has not run yet; loadSprites then attaches the
		// frames later through instances.
		setFrames(frames);
		clampPosition(x, y);

		frozen = true;

		instances.add(this);
	}

	private void setFrames(Sprite[] sprites) {
		animator.setFramesAndDurations(sprites, null);
	}

	public static void loadSprites() {
		if (frames == null) {
			// Slots 0 to 2 share one sprite, so the first image holds for three frame steps; slot
			// 7 is left null.
			frames = new Sprite[8];

			frames[0] = new Sprite(GameUtil.loadBitmapPng("imgs/a1"));
			frames[1] = frames[0];
			frames[2] = frames[0];
			frames[3] = new Sprite(GameUtil.loadBitmapPng("imgs/a2"));
			frames[4] = new Sprite(GameUtil.loadBitmapPng("imgs/a3"));
			frames[5] = new Sprite(GameUtil.loadBitmapPng("imgs/a4"));
			frames[6] = new Sprite(GameUtil.loadBitmapPng("imgs/a5"));
			frames[7] = null;

			Balloon balloon;
			// Balloons built before this call got null frames, so each one is given the new array
			// here.
			for (int i = 0, length = instances.size(); i < length; i++) {
				balloon = (Balloon) instances.get(i);
				balloon.setFrames(frames);
			}
		}
	}

	public static void clearInstances() {
		instances.removeAll(instances);
	}

	@Override
	public final void moveHorizontal(float dx) {
		if (!animating) {
			animator.translate(dx, 0);
			// Only x changes; the body box is rebuilt at the same 89, 19 offset and 77 by 109 size
			// that clampPosition uses, while groundRect stays where clampPosition last put it.
			float left = animator.getX() + 89;
			float top = animator.getY() + 19;
			bodyRect.set(left, top, left + 77, top + 109);
		} else if (effect != null) {
			effect.moveBy(dx, 0);
		}
	}

	@Override
	public final void moveBy(float dx, float dy) {
		if (!animating) {
			// dy is applied only to the lure; the balloon itself moves horizontally only.
			animator.translate(dx, 0);
			float left = animator.getX() + 89;
			float top = animator.getY() + 19;
			bodyRect.set(left, top, left + 77, top + 109);
		} else if (effect != null) {
			effect.moveBy(dx, dy);
		}
	}

	@Override
	public final boolean takeHit(boolean can, byte kind, float dmg) {
		boolean justTriggered = false;

		// Only the first hit counts and returns true; the damage arguments are ignored and every
		// later hit returns false.
		if (!triggered) {
			triggered = justTriggered = true;
		}

		return justTriggered;
	}

	@Override
	public final RectF getGroundRect(boolean isLeft) {
		return groundRect;
	}

	@Override
	public final void draw(Canvas g) {
		if (!hidden) {
			if (!animating) {
				animator.draw(g);
			} else if (effect != null) {
				effect.draw(g);
			}
		}
	}

	@Override
	public final FighterBase clampPosition(float x, float y) {
		animator.setPosition(x, y);

		// the body box sits at a fixed offset inside the sprite
		float left = animator.getX() + 89;
		float top = animator.getY() + 19;
		float bodyBottom = top + 109;
		bodyRect.set(left, top, left + 77, bodyBottom);
		// Example: x 100 and y 50 give left 189 and top 69, so bodyRect is 189, 69, 266, 178 and
		// groundRect is 0, 152, 189 plus screen width, 178.
		groundRect.set(0, top + 83, left + ScreenSize.width, bodyBottom);

		return this;
	}

	int tickCounter = 0;

	@Override
	public final void update() {
		if (animating) {
			effect.checkHit(player);
			// The post-increment compares before adding, so the counts 0 through 12 pass and the
			// lure advances once every 13 ticks.
			if (tickCounter++ == 12) {
				tickCounter = 0;
				effect.update();
			}
		} else {
			if (triggered) {
				// The same counter paces the balloon frames, one step every 11 ticks, and reaching
				// frame index 3 plays sound 5.
				if (tickCounter++ == 10) {
					tickCounter = 0;

					if (animator.isLastFrame()) {
						// release a random lure in place of the balloon
						final float x = bodyRect.left;
						// The lure's base height, read from BattleScreen.sprites at kind plus 9,
						// is subtracted so that its bottom lands on groundRect.bottom.
						final float y = groundRect.bottom;
						final byte kind = (byte) GameUtil.randomInt(1, 5);

						final app.game.Sprite lure = new app.game.Sprite(
								BattleScreen.sprites[kind + 9]);

						effect = new LureActor(kind, x, y - lure.getBaseHeight());
						animating = true;
						// tickCounter was reset just before, so the lure phase starts counting
						// from zero.
						animator.setFrameIndex(0);
					} else {
						animator.nextFrame();
						if (animator.getFrameIndexValue() == 3) {
							BattleScreen.playSound(5);
						}
					}
				}
			}
		}
	}
}
