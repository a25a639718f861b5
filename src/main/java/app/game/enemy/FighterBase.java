/*
 * Base for battle enemies that move within a vertical band of the battle field, turn to face their
 * opponent and show a health bar above their sprite for a while after each hit. Position lives in
 * the FrameSprite animator. updateRects turns its top-left into originX (sprite centre) and
 * originY (feet), then rebuilds the body, reach and ground rectangles from them, so movement code
 * reads the origin as of the last updateRects. actionState holds a direction code that setState
 * turns into animator mirroring and applyMotion turns into a moveBy step. moveBy and clampPosition
 * keep the feet between BattleScreen.minY and maxY. The health-bar sprites are created by
 * configureStats or by the first drawHealthBar, and each draw places them again. Subclasses supply
 * update and the per-kind animation offsets.
 */
package app.game.enemy;

import app.audio.GameUtil;
import app.audio.MotionState;
import app.core.draw.Actor;
import app.core.frames.Sprite;
import app.core.stats.Balance;
import app.core.stats.ProgressStat;
import app.game.BattleScreen;
import app.game.ClickableSprite;
import app.game.FrameSprite;
import app.game.Player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.sr.jlcs.libgbx.engine.GameManager;
import com.sr.jlcs.libgbx.engine.ScreenSize;

public abstract class FighterBase extends Actor {
	

	private ClickableSprite topSprite;
	/**
	 * Height of the ground band above the feet. moveBy and clampPosition keep the band's top y no
	 * smaller than BattleScreen.minY, and getGroundRect spans it.
	 */
	float groundOffset;
	float holdHeight;
	boolean leftBlocked;
	boolean rightBlocked;
	boolean topBlocked;
	boolean bottomBlocked;
	int holdOffsetLeft;
	int holdOffsetY;
	int holdOffsetRight;
	/**
	 * sidestep moves the fighter by halfHeight / 2 along x.
	 */
	float halfWidth;
	float halfHeight;
	/**
	 * Direction code as applyMotion maps it, with y growing downward: 1 up, 2 down, 3 left, 4
	 * right, 5 up-left, 6 up-right, 7 down-left, 8 down-right.
	 */
	byte actionState;
	Sprite[] idleAnim;
	Sprite[] walkAnim;
	Sprite[] attackAnim;
	Sprite[] hurtAnim;
	Sprite[] fallAnim;
	Sprite[] deathAnim;
	Sprite[] deadAnim;
	Sprite[] thrownAnim;
	byte priority;
	int updateInterval;
	byte phase;
	int retreatChance;
	int counterChance;
	boolean canAttack;
	boolean lunging;
	boolean unholdable;
	boolean canScan;
	boolean isAirborne;
	boolean hasHit;
	boolean isRolling;
	private ClickableSprite bottomSprite;
	int[] attackHitFrames;
	int frameCounter;
	boolean[] attackKnockDowns;
	byte prevState;
	byte throwSide;
	int halfWidthMin;
	int halfWidthMax;
	boolean stopped;
	boolean frozen;
	boolean showingHealthBar;//whether the health bar is currently shown
	/**
	 * Counts ticks since the health bar was shown. takeHit resets it and tickHealthBar advances
	 * it.
	 */
	byte healthBarTimer;
	public byte hitStun;
	public boolean released;
	Sprite[] lungeFrames;
	int[] lungeHitFrames;
	boolean[] lungeKnockDowns;
private byte healthBarDuration;
	/**
	 * Both constructors set the same defaults, but this one leaves opponent null and kind 0. Code
	 * that reads opponent, such as sidestep and returnToIdle, needs it assigned first.
	 */
	public FighterBase() {
		priority = 2;
		updateInterval = 10;
		phase = 0;
		retreatChance = 20;
		retreatRange = 100;
		healthBarDuration= 20;
	}

	public FighterBase(Player player, byte id) {
		this.priority = 2;
		this.updateInterval = 10;
		this.phase = 0;
		this.retreatChance = 20;
		this.retreatRange = 100;
		this.healthBarDuration = 20;
	
		this.kind = id;
		this.opponent = player;
		this.holdHalfWidth = 15.0F;
	}

	/**
	 * Both health-bar sprites get the same spot and width, so the fill lines up with its frame.
	 */
	private void placeSprites(float x, float y, final int width) {
		this.topSprite.place(x, y, width);
		this.bottomSprite.place(x, y, width);
	}

	/**
	 * Builds the frame sprite from BattleScreen.sprites[3] and the fill sprite from sprites[0],
	 * both offset 15 above the given point. It refreshes the rects first so that placement uses
	 * the current animator position, then passes the fill sprite to stats.setView.
	 */
	private void loadSprites() {
		Bitmap frameBitmap = BattleScreen.sprites[3].getSkin().getBitmap();
		Bitmap healthBitmap = BattleScreen.sprites[0].getSkin().getBitmap();

		this.topSprite = new ClickableSprite(new Sprite(frameBitmap).setCentered(), 0.0F, -15.0F);
		this.bottomSprite = new ClickableSprite(new Sprite(healthBitmap).setCentered(), 0.0F, -15.0F);
		this.updateRects();
		this.placeSprites(this.originX - this.halfSpriteWidth, this.originY - this.spriteHeight,
				this.halfSpriteWidth * 2);
		this.stats.setView(this.bottomSprite);
	}

	/**
	 * moveBy calls this when a vertical step would leave the band, so the fighter slides sideways
	 * instead. Leftward states (3, 5, 7) step left by halfHeight / 2, and rightward states (4, 6,
	 * 8) creep right by just 1. Other states step toward the opponent in phase 1 and away from it
	 * otherwise. Example: halfHeight 3 in phase 0 with the opponent to the right gives a step of
	 * -1.5.
	 */
	private void sidestep() {
		if (this.actionState != 3 && this.actionState != 7 && this.actionState != 5) {
			if (this.actionState == 4 || this.actionState == 8 || this.actionState == 6) {
				this.animator.translate(1.0F, 0.0F);
			} else if (this.phase == 1) {
				if (this.opponent.originX > this.originX) {
					this.animator.translate(this.halfHeight / 2.0F, 0.0F);
				} else {
					this.animator.translate(-this.halfHeight / 2.0F, 0.0F);
				}
			} else if (this.opponent.originX > this.originX) {
				this.animator.translate(-this.halfHeight / 2.0F, 0.0F);
			} else {
				this.animator.translate(this.halfHeight / 2.0F, 0.0F);
			}
		} else {
			this.animator.translate(-this.halfHeight / 2.0F, 0.0F);
		}

	}

	public void onReset() {
	}

	/**
	 * Rebuilds the health-bar sprites from the current skins, but only once they exist; before
	 * that, configureStats or drawHealthBar creates them.
	 */
	public final void refreshSprites() {
		if (this.bottomSprite != null) {
			this.loadSprites();
		}
	}

	public final boolean isFrozen() {
		return this.frozen;
	}

	public final boolean isStopped() {
		return this.stopped;
	}

	/**
	 * Sets stopped on every fighter in BattleScreen.fighters except this one. That blocks their
	 * moveHorizontal, moveBy and applyMotion until setStopped(false) is called.
	 */
	final void pauseOthers() {
		for(FighterBase other:BattleScreen.fighters) {
		
			if (other != this) {
				other.setStopped(true);
			}
		}

	}

	final void tickHealthBar() {
		// The post-increment compares the old value, so with healthBarDuration 20 the bar hides on the
		// 21st call. Since healthBarTimer is a byte, healthBarDuration must stay below 128.
		if (this.showingHealthBar && this.healthBarTimer++ == healthBarDuration) {
			this.healthBarTimer = 0;
			this.showingHealthBar = false;
		}
	}

	public final RectF getBodyRect() {
		return this.bodyRect;
	}

	final boolean isFacingLeft() {
		// The mirrored flag inverts the meaning of the animator mirroring, so facing left is
		// animator.isMirrored() only when mirrored is true.
		return this.mirrored ? this.animator.isMirrored() : !this.animator.isMirrored();
	}

	public final void markReleased() {
		this.released = true;
	}

	/**
	 * At save level 1 or lower the values are scaled down, less so for kind 8. Health 100 becomes
	 * 90 for kind 8 and 45 for others, and damage 10 becomes 8 or 6; the int casts drop fractions.
	 * Higher levels pass the values through unchanged.
	 */
	public final FighterBase configureStats(float health, int maxHealth, int groundDamage, int knockdownDamage) {
		if (GameManager.saveData.level <= 1) {
			if (this.kind == 8) {
				this.stats.setValues((int) (health * 0.9F), (int) (maxHealth * 0.9F), (int) (groundDamage * 0.8F),
						(int) (knockdownDamage * 0.8F));
			} else {
				this.stats.setValues((int) (health * 0.45F), (int) (maxHealth * 0.45F), (int) (groundDamage * 0.6F),
						(int) (knockdownDamage * 0.6F));
			}
		} else {
			this.stats.setValues(health, maxHealth, groundDamage, knockdownDamage);
		}

		// Sprites are created here, or by the first health-bar draw if it comes before this.
		this.loadSprites();
		return this;
	}

	public void onThrown(byte side, float healthChange) {
	}
	/**
	 * With updatePhysics, leftward states set the animator mirroring to mirrored and rightward
	 * states set its inverse, which isFacingLeft reads back as facing left or right. States 1 and
	 * 2 keep the current facing.
	 */
	protected void setState(byte stateIdx, boolean updatePhysics) {
		this.actionState = stateIdx;
		if (updatePhysics) {
			if (this.actionState == 3 || this.actionState == 7 || this.actionState == 5) {
				this.animator.setMirrored(this.mirrored);
			} else if (this.actionState == 4 || this.actionState == 8 || this.actionState == 6) {
				this.animator.setMirrored(!this.mirrored);
			}
		}

	}

	
	public void moveHorizontal(final float dx) {

		if (!this.frozen&& !this.stopped) {
		
			this.animator.translate(dx, 0.0F);
		}
	}
	
	/**
	 * A vertical step that would push the feet past maxY, or the ground band's top above minY, is
	 * replaced by sidestep. A zero dirY skips the vertical part, and dx is applied in every case.
	 * The checks use originY from the last updateRects.
	 */
	public void moveBy(float dx, float dirY) {
		if (!this.frozen && !this.stopped) {
			if (dirY > 0.0F) {
				if (this.originY + dirY <= BattleScreen.maxY) {

					this.animator.translate(0.0F, dirY);
				} else {
					this.sidestep();
				}
			} else if (dirY < 0.0F) {
				if (this.originY - this.groundOffset + dirY >= BattleScreen.minY) {
					this.animator.translate(0.0F, dirY);
				} else {
					this.sidestep();
				}
			}

			this.animator.translate(dx, 0.0F);
		}
	}

	public void setStopped(boolean stop) {
		this.stopped = stop;
	}

	/**
	 * The set is replaced only when idle is non-null. The other arrays are stored as given, null
	 * included.
	 */
	public final void setAnimations(final Sprite[] idle, final Sprite[] walk, final Sprite[] attack,
			final Sprite[] hurt, final Sprite[] fall, final Sprite[] death, final Sprite[] dead,
			final Sprite[] thrown) {
		if (idle != null) {
			this.idleAnim = idle;
			this.walkAnim = walk;
			this.attackAnim = attack;
			this.hurtAnim = hurt;
			this.fallAnim = fall;
			this.deathAnim = death;
			this.deadAnim = dead;
			this.thrownAnim = thrown;
		}

	}

	/**
	 * Swaps in the frames without per-frame durations and sets the draw offsets for the flipped
	 * and normal facing. Always returns true.
	 */
	final boolean startAnimation(final int flippedOffsetX, final int offsetY, final int offsetX, final Sprite[] frames) {
		this.animator.setFramesWithDurations(frames, null);
		this.animator.setOffset(flippedOffsetX, offsetY, offsetX);
		return true;
	}

	/**
	 * Shows the health bar for a fresh period and adds healthChange to stats. It then shifts the
	 * Balance distance by a random factor from randomInt(3, 5), scaled by level / 5 + 1; at level
	 * 10 with a factor of 4 that is (2 + 1) * 4 = 12. This base version always returns false.
	 */
	public boolean takeHit(boolean knockDown, byte hitSide, float healthChange) {
		this.showingHealthBar = true;
		this.healthBarTimer = 0;
		this.stats.addValue(healthChange);
		float level = GameManager.saveData.level;
		Balance.changeDistance((int) ((level / 5.0F + 1.0F) * GameUtil.randomInt(3, 5)));
		return false;
	}

	public boolean startHold(boolean heroMirrored, float heroX, float heroY) {
		return false;
	}

	void initDefaults() {
	}

	/**
	 * The band runs across the full screen width, from groundOffset above the feet down to the
	 * feet.
	 */
	public RectF getGroundRect(boolean isLeft) {
		this.groundRect.set(0.0F, this.originY - this.groundOffset, ScreenSize.width, this.originY);
		return this.groundRect;
	}

	/**
	 * Steps by moveX and moveY in the direction of actionState, so diagonal states move on both
	 * axes at once. State 0, or any code above 8, does not move. Nothing moves while not movable,
	 * frozen or stopped.
	 */
	protected void applyMotion(float moveX, float moveY) {
		if (this.movable && !this.frozen && !this.stopped) {
			switch (this.actionState) {
			case 1:
				this.moveBy(0.0F, -moveY);
				break;
			case 2:
				this.moveBy(0.0F, moveY);
				break;
			case 3:
				this.moveBy(-moveX, 0.0F);
				break;
			case 4:
				this.moveBy(moveX, 0.0F);
				break;
			case 5:
				this.moveBy(-moveX, -moveY);
				break;
			case 6:
				this.moveBy(moveX, -moveY);
				break;
			case 7:
				this.moveBy(-moveX, moveY);
				break;
			case 8:
				this.moveBy(moveX, moveY);
			}

		}
	}

	
	/**
	 * While the bar is shown, draws the fill under the frame at the sprite's top-left. If the
	 * sprites do not exist yet, it creates them instead and draws nothing this frame.
	 */
	final void drawHealthBar(Canvas canvas) {
		
		//if the health bar is shown
		if (this.showingHealthBar) {
			if (this.topSprite != null && this.bottomSprite != null) {
				float left = this.originX - this.halfSpriteWidth;
				float top = this.originY - this.spriteHeight;
				this.topSprite.setPosition(left,top);
				this.bottomSprite.setPosition(left,top);
				this.bottomSprite.draw(canvas);
				this.topSprite.draw(canvas);
		} else {
				this.loadSprites();
			}
		}

	}

	public void setUpAnimations() {
	}

	void onIdle() {
	}

	/**
	 * Clears phase, movement and rolling, and turns to face the opponent: state 3 when to its
	 * right, state 4 otherwise. It then restarts the idle animation with its offsets.
	 */
	public boolean returnToIdle() {
		this.phase = 0;
		this.movable = false;
		this.isRolling = false;
		if (this.originX > this.opponent.originX) {
			this.setState((byte) 3, true);
		} else {
			this.setState((byte) 4, true);
		}

		this.startAnimation(this.idleFlippedX, this.idleOffsetY, this.idleOffsetX, this.idleAnim);
		return true;
	}

	public FighterBase clampPosition(float x, float y) {
		// y is the sprite's top y. The checks keep the feet (y + spriteHeight) from
		// being placed past maxY and the top of the ground band above minY.
		if (y + this.spriteHeight >= BattleScreen.maxY) {
			this.animator.setPosition(x, BattleScreen.maxY - this.spriteHeight);
		} else if (y + this.spriteHeight - this.groundOffset <= BattleScreen.minY) {
			this.animator.setPosition(x, BattleScreen.minY - this.spriteHeight + this.groundOffset);
		} else {
			this.animator.setPosition(x, y);
		}

		return this;
	}

	public RectF getHoldRect(boolean heroMirrored) {
		return null;
	}

	public final void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	public void onFinish() {
	}

	@Override
	public abstract void update();

	MotionState motion = new MotionState();
	boolean movable = true;
	boolean mirrored = true;
	int idleOffsetY;
	int walkFlippedX;
	int walkOffsetX;
	int walkOffsetY;
	int attackFlippedX;
	int deathFlippedX;
	int deathOffsetY;
	int deathOffsetX;
	int attackOffsetX;
	int attackOffsetY;
	int hurtFlippedX;
	int idleFlippedX;
	int idleOffsetX;
	int hurtOffsetY;
	int fallFlippedX;
	int fallOffsetY;
	int fallOffsetX;
	int deadFlippedX;
	int deadOffsetX;
	int deadOffsetY;
	int thrownFlippedX;
	int thrownOffsetX;
	int thrownOffsetY;
	int spriteOffsetX = 43;// x offset used to center the sprite based on the animator position (used to calculate
						// the collision box, etc)
	int halfSpriteWidth = 50;
	int reachWidth = 100;
	int spriteHeight = 168;
	int hitLeft = 40;
	int hurtOffsetX;
	int hitRight = 278;
	int hitBottom = 90;
	int hitTop = 138;
	float landingY = 10.0F;
	float throwLift = 10.0F;
	boolean exploding;
	public ProgressStat stats = new ProgressStat();
	int retreatRange;
	int scanLimit = 1;
	/**
	 * Each fighter draws its own random idle limits once, when it is created; both ranges fit in a
	 * byte.
	 */
	byte idleLimitMax = (byte) GameUtil.randomInt(15, 50);
	byte idleLimitMin = (byte) GameUtil.randomInt(5, 15);
	int lastTick;
	int lastHit;
	boolean recovering;
	FrameSprite animator = new FrameSprite();
	public byte kind;
	Player opponent;
	final RectF bodyRect = new RectF();
	final RectF reachRect = new RectF();
	final RectF searchRect = new RectF();
	final RectF groundRect = new RectF();
	final RectF spareRect = new RectF();
	float holdHalfWidth;

	void updateRects() {
		// originX is the sprite centre and originY the feet. With the defaults, animator (0,0)
		// gives origin (43,168) and bodyRect (-7,0)-(93,168).
		this.originX = this.animator.getX() + this.spriteOffsetX;
		this.originY = this.animator.getY() + this.spriteHeight;
		this.bodyRect.set(this.originX - this.halfSpriteWidth, this.originY - this.spriteHeight,
				this.originX + this.halfSpriteWidth, this.originY);
		// reachRect spans reachWidth on the side the fighter faces.
		if (this.isFacingLeft()) {
			this.reachRect.set(this.originX - this.reachWidth, this.originY - this.spriteHeight,
					this.originX, this.originY);
		} else {
			this.reachRect.set(this.originX, this.originY - this.spriteHeight,
					this.originX + this.reachWidth, this.originY);
		}

		this.groundRect.set(0.0F, this.originY - this.groundOffset, ScreenSize.width, this.originY);
	}
}
