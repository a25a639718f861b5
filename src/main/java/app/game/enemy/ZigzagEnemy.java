/*
 * Extends ChargingEnemy with states other than 1 to 3, in which the enemy waits until the
 * opponent's center is at least threshold away on the facing side, then steps vertically toward
 * the opponent's wall rect and dashes. States 1 to 3 still run ChargingEnemy's setState and
 * tickStep. tickStep handles the distance test and sets triggered and direction, and bounceMove
 * does the vertical approach, the strike and the step counting. After stepsTotal steps, bounceMove
 * sets extraCounter to 0 and returns to idle.
 */
package app.game.enemy;

import app.audio.GameUtil;
import app.game.Player;

import android.graphics.RectF;

public class ZigzagEnemy extends ChargingEnemy {

	/**
	 * Set when the distance test passes; tickStep then passes each tick to bounceMove until a
	 * strike finishes and clears it.
	 */
	private boolean triggered;
	/**
	 * 1 moves by -halfHeight in y and 2 by +halfHeight; 3 and 4 only flip facingRight and have no
	 * movement case in bounceMove.
	 */
	private byte direction;
	/**
	 * Horizontal distance between centers that triggers the approach; ShooterEnemy sets 180.
	 */
	int threshold = 110;

	public ZigzagEnemy(Player opponent) {
		// The kind 2 passed here is the same value applyVariantConfig assigns.
		super(opponent, (byte) 2);
		hitStun = 15;
		setAnimations(NpcSprites.npc3AFrames, NpcSprites.npc3BFrames,
				NpcSprites.npc3CFrames, NpcSprites.npc3DFrames,
				NpcSprites.npc3EFrames, NpcSprites.npc3GFrames,
				NpcSprites.npc3FFrames, NpcSprites.npc3EFrames);
		canAttack = true;
		canScan = false;
		animator.setFramesAndDurations(idleAnim, null);
		halfWidthMin = 65;
		halfWidthMax = 85;
		updateInterval = GameUtil.randomInt(8, 13);
		holdHeight = 8f;
		holdHalfWidth = 16;
		throwLift = 70;
		groundOffset = 30;
		initDefaults();
		motion.setVelocity(25, 14);
		motion.setAcceleration(10, 5);
		attackHitFrames = new int[] { 4 };
		attackKnockDowns = new boolean[] { true };
		setState((byte) 4, true);
		retreatChance = 12;
		retreatRange = 110;
		counterChance = 15;
	}

	/**
	 * Same setup as the constructor, applied to an existing FighterBase, with motion reset and the
	 * hit, health-bar, freeze, stop and rolling flags cleared.
	 */
	public static void applyVariantConfig(FighterBase enemy) {
		enemy.mirrored = false;
		enemy.hitStun = 15;
		enemy.kind = 2;
		enemy.setAnimations(NpcSprites.npc3AFrames, NpcSprites.npc3BFrames,
				NpcSprites.npc3CFrames, NpcSprites.npc3DFrames,
				NpcSprites.npc3EFrames, NpcSprites.npc3GFrames,
				NpcSprites.npc3FFrames, NpcSprites.npc3EFrames);
		enemy.returnToIdle();
		enemy.canAttack = true;
		enemy.canScan = false;
		enemy.halfWidthMin = 65;
		enemy.halfWidthMax = 85;
		enemy.updateInterval = GameUtil.randomInt(8, 13);
		enemy.holdHeight = 8f;
		enemy.holdHalfWidth = 16;
		enemy.throwLift = 70;
		enemy.groundOffset = 30;
		enemy.initDefaults();
		enemy.motion.reset();
		enemy.motion.setVelocity(25, 14);
		enemy.motion.setAcceleration(10, 5);
		enemy.attackHitFrames = new int[] { 4 };
		enemy.attackKnockDowns = new boolean[] { true };
		enemy.setState((byte) 4, true);
		enemy.retreatChance = 12;
		enemy.retreatRange = 110;
		enemy.counterChance = 15;
		enemy.hasHit = false;
		enemy.showingHealthBar = false;
		enemy.frozen = false;
		enemy.setStopped(false);
		enemy.isRolling = false;
	}

	/**
	 * hitLeft, hitRight, hitBottom and hitTop are assigned twice, and the later values (-10, 278,
	 * 70, 158) are kept. The three copied fields read values set just above; for example,
	 * thrownFlippedX ends as -306.
	 */
	public static void applyVariantStats(FighterBase enemy) {

		enemy.idleFlippedX = 0;
		enemy.idleOffsetY = 0;
		enemy.idleOffsetX = 0;
		enemy.walkFlippedX = 0;
		enemy.walkOffsetY = 12;
		enemy.walkOffsetX = 4;
		enemy.attackFlippedX = -142;
		enemy.attackOffsetY = 183;
		enemy.attackOffsetX = -177;
		enemy.hurtFlippedX = -267;
		enemy.hurtOffsetY = 136;
		enemy.hurtOffsetX = 0;
		enemy.fallFlippedX = -306;
		enemy.fallOffsetY = 133;
		enemy.fallOffsetX = -40;
		enemy.deathFlippedX = -426;
		enemy.deathOffsetY = 193;
		enemy.deathOffsetX = -60;
		enemy.spriteOffsetX = 67;
		enemy.halfSpriteWidth = 60;
		enemy.reachWidth = 140;
		enemy.spriteHeight = 24;
		enemy.hitLeft = 0;
		enemy.hitRight = 278;
		enemy.hitBottom = 90;
		enemy.hitTop = 138;
		enemy.thrownFlippedX = enemy.fallFlippedX;
		enemy.thrownOffsetY = enemy.fallOffsetY;
		enemy.thrownOffsetX = enemy.fallOffsetX;
		enemy.deadFlippedX = 48;
		enemy.deadOffsetY = 136;
		enemy.deadOffsetX = 36;
		enemy.holdOffsetLeft = 115;
		enemy.holdOffsetRight = 20;
		enemy.holdOffsetY = -30;
		enemy.hitLeft = -10;
		enemy.hitRight = 278;
		enemy.hitBottom = 70;
		enemy.hitTop = 158;
		enemy.leftBlocked = false;
		enemy.rightBlocked = false;
		enemy.topBlocked = false;
		enemy.bottomBlocked = true;
	}

	/**
	 * Used by ShooterEnemy; only ChargingEnemy's minimal setup runs, with kind 3.
	 */
	public ZigzagEnemy(Player opponent, byte kind) {
		super(opponent, (byte) 3);

	}

	@Override
	int randomState() {
		return GameUtil.randomInt(4, 7);
	}

	@Override
	void initDefaults() {
		// Must match applyVariantStats field for field.
		idleFlippedX = 0;
		idleOffsetY = 0;
		idleOffsetX = 0;
		walkFlippedX = 0;
		walkOffsetY = 12;
		walkOffsetX = 4;
		attackFlippedX = -142;
		attackOffsetY = 183;
		attackOffsetX = -177;
		hurtFlippedX = -267;
		hurtOffsetY = 136;
		hurtOffsetX = 0;
		fallFlippedX = -306;
		fallOffsetY = 133;
		fallOffsetX = -40;
		deathFlippedX = -426;
		deathOffsetY = 193;
		deathOffsetX = -60;
		spriteOffsetX = 67;
		halfSpriteWidth = 60;
		reachWidth = 140;
		spriteHeight = 24;
		hitLeft = 0;
		hitRight = 278;
		hitBottom = 90;
		hitTop = 138;
		thrownFlippedX = fallFlippedX;
		thrownOffsetY = fallOffsetY;
		thrownOffsetX = fallOffsetX;
		deadFlippedX = 48;
		deadOffsetY = 136;
		deadOffsetX = 36;
		holdOffsetLeft = 115;
		holdOffsetRight = 20;
		holdOffsetY = -30;
		hitLeft = -10;
		hitRight = 278;
		hitBottom = 70;
		hitTop = 158;
		leftBlocked = false;
		rightBlocked = false;
		topBlocked = false;
		bottomBlocked = true;
	}

	@Override
	final void setState(int next) {

		// States 1 to 3 keep ChargingEnemy's behavior. Every other value, 0 included, gets one or
		// two steps of 40 ticks and faces the opponent; this branch leaves extraCounter, stepTimer
		// and stepIndex as they were.
		switch (next) {
		case 1:
		case 2:
		case 3:
			super.setState(next);
			break;
		default:

			stepsTotal = GameUtil.randomInt(1, 2);
			stepDelay = 40;
			RectF rectPlayer = opponent.getBounds();
			if (rectPlayer.centerX() >= bodyRect.centerX()) {
				facingRight = true;
			} else {
				facingRight = false;
			}
			break;
		}

	}

	@Override
	final void tickStep() {
		// States 1 to 3 run ChargingEnemy's logic, and all others run the trigger test here. For
		// example, with threshold 110, playerX 400 and bodyX 280, 400 - 280 = 120 is at least 110,
		// so the approach triggers.
		float playerX;
		float bodyX;
		switch (extraCounter) {
		case 1:
		case 2:
		case 3:
			super.tickStep();
			break;
		default:
			if (isRolling) {
				RectF rectPlayer = opponent.getBounds();
				playerX = rectPlayer.centerX();
				bodyX = bodyRect.centerX();
				if (facingRight) {
					if (!triggered) {
						if (playerX - bodyX >= threshold) {
							// On trigger, a new 20 to 40 tick delay and a vertical direction of 1
							// or 2 are drawn.
							stepDelay = GameUtil.randomInt(20, 40);
							movable = false;
							triggered = true;
							direction = (byte) GameUtil.randomInt(1, 2);
						} else {
							setState((byte) 3, false);
						}

					} else {
						bounceMove();
					}
				} else {
					if (!triggered) {
						if (bodyX - playerX >= threshold) {
							stepDelay = GameUtil.randomInt(20, 40);
							movable = false;
							triggered = true;
							direction = (byte) GameUtil.randomInt(1, 2);
						} else {
							setState((byte) 4, false);
						}

					} else {
						bounceMove();
					}
				}
			}
			break;
		}
	}

	/**
	 * Each call moves halfHeight toward the opponent's wall rect, dashes once the next move would
	 * pass its edge, and plays the strike through tryStrike. On the strike's last frame it
	 * advances the step, draws a new direction and clears triggered, so tickStep waits on distance
	 * again.
	 */
	private void bounceMove() {
		RectF playerAround = opponent.getWallRect();
		RectF floorRect = this.groundRect;
		switch (direction) {
		case 1:
			// Upward moves go on while the ground rect's bottom minus one step stays below the
			// wall rect's top. For example, bottom 300, halfHeight 6 and top 280 give 294 > 280,
			// so it moves.
			if (floorRect.bottom - halfHeight > playerAround.top
					&& !strikeLanded) {
				moveBy(0, -halfHeight);
			} else {
				if (!strikeLanded) {
					movable = false;
					beginDash(opponent.getBounds());
					strikeLanded = true;
				} else if (strikeLanded) {
					tryStrike();
					if (animator.isLastFrame()) {
						startAnimation(walkFlippedX, walkOffsetY, walkOffsetX,
								walkAnim);
						strikeLanded = false;
						stepTimer = 0;
						stepIndex++;
						// After an upward strike the next direction is 2 or 3; after a downward
						// one it is 1 or 4. Directions 3 and 4 only flip facing, and later calls
						// do just the step timing below.
						direction = GameUtil.randomInt(0, 1) == 1 ? (byte) 2
								: (byte) 3;
						if (direction == 3 || direction == 4) {
							facingRight = !facingRight;
						}
						stepDelay = GameUtil.randomInt(20, 40);
						triggered = false;
						movable = true;
					}
				}
			}
			break;
		case 2:
			// The mirror of the upward test: moves on while the ground rect's top plus one step
			// stays above the wall rect's bottom.
			if (floorRect.top + halfHeight < playerAround.bottom
					&& !strikeLanded) {
				moveBy(0, halfHeight);
			} else {
				if (!strikeLanded) {
					strikeLanded = true;
					movable = false;
					beginDash(opponent.getBounds());
				} else if (strikeLanded) {
					tryStrike();
					if (animator.isLastFrame()) {
						startAnimation(walkFlippedX, walkOffsetY, walkOffsetX,
								walkAnim);
						strikeLanded = false;
						stepTimer = 0;
						stepIndex++;
						direction = GameUtil.randomInt(0, 1) == 1 ? (byte) 1
								: (byte) 4;
						if (direction == 3 || direction == 4) {
							facingRight = !facingRight;
						}
						stepDelay = GameUtil.randomInt(20, 40);
						triggered = false;
						movable = true;
					}
				}

			}
			break;
		}
		// The step timer runs even during vertical moves. It fires on the call where stepTimer
		// equals stepDelay, so a delay of 20 fires on the 21st call after a reset and starts
		// another dash. Once stepIndex reaches stepsTotal, extraCounter drops to 0 and the enemy
		// returns to idle.
		if (!strikeLanded) {
			if (stepIndex < stepsTotal) {
				if (stepTimer == stepDelay) {
					stepTimer = 0;
					stepIndex++;
					stepDelay = GameUtil.randomInt(minStepDelay, maxStepDelay);
					beginDash(opponent.getBounds());
					strikeLanded = true;
					movable = false;
				} else {
					stepTimer++;
				}
			} else if (stepIndex >= stepsTotal) {
				extraCounter = 0;
				returnToIdle();
			}
		}
	}
}
