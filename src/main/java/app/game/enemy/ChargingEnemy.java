/*
 * Drives an enemy through four movement states, each chosen from where the opponent stands
 * relative to this enemy's body, and breaks into a dash attack when the position and overlap tests
 * pass. setState(int) stores the state in extraCounter and sets stepsTotal, stepDelay and
 * facingRight. tickStep then dispatches on extraCounter every tick, and advanceStep is held back
 * while strikeLanded is set. stepIdle starts a rolling cycle in a random state after a strike, or
 * switches to walking once loopIndex reaches attackCount. applyBaseConfig and applyStats apply the
 * same setup and offsets to an existing FighterBase.
 */
package app.game.enemy;

import app.audio.GameUtil;
import app.game.Player;

import android.graphics.RectF;

/**
 * Enemy whose movement runs through numbered states 1 to 4, held in extraCounter and stepped by
 * tickStep. Once a strike has landed (strikeLanded), the step counter waits until the strike
 * animation finishes.
 */
public class ChargingEnemy extends PatrolEnemy2 {

	/**
	 * Set by initFirstState and setState from the opponent's position. In states 1 and 3 it names
	 * the horizontal side; in state 2 it instead records whether the opponent's bottom is at or
	 * below this enemy's, so its meaning depends on extraCounter.
	 */
	boolean facingRight;

	public ChargingEnemy(Player player) {
		// The kind 1 passed here is the same value applyBaseConfig assigns, so both setup paths
		// give the same kind.
		super(player, false, (byte) 1);
		canAttack = false;
		lunging = false;
		hitStun = 25;
		setAnimations(NpcSprites.npc2WalkFrames, NpcSprites.npc2C0Frames,
				NpcSprites.npc2DFrames, NpcSprites.npc2EFrames,
				NpcSprites.npc2FFrames, NpcSprites.npc2GFrames,
				NpcSprites.npc2GuardFrame, NpcSprites.npc2FFrames);
		animator.setFramesAndDurations(idleAnim, null);
		clampPosition(50f, 200f);
		animator.setLooping(false, 0);
		animator.setMirrored(true);
		halfWidthMin = 35;
		halfWidthMax = 65;
		updateInterval = GameUtil.randomInt(7, 10);
		// halfWidthMin and halfWidthMax must be set first because they bound the random size. A draw of
		// 50 gives halfWidth 5.0 and halfHeight 480 * 5.0 / 800 = 3.0, so height is always 0.6 of
		// width.
		halfWidth = GameUtil.randomInt(halfWidthMin, halfWidthMax) / 10f;
		halfHeight = 480 * halfWidth / 800f;
		groundOffset = 24;
		holdHeight = 5f;
		holdHalfWidth = 12;
		throwLift = 110;
		retreatChance = 16;
		motion.setVelocity(15, 14);
		motion.setAcceleration(6, 5);
		attackHitFrames = new int[] { 3, 5 };
		attackKnockDowns = new boolean[] { false, false };
		// Fills the per-animation offsets and hit box; the size and motion values above do not
		// read them.
		initDefaults();
		retreatRange = 120;
		counterChance = 12;
	}

	/**
	 * Applies this enemy's setup to an existing fighter instead of building a new one. It also
	 * clears the hit, health-bar, freeze, stop and rolling flags and resets motion. Offsets are set
	 * separately by applyStats.
	 */
	public static void applyBaseConfig(FighterBase enemy) {
		enemy.mirrored = false;
		enemy.canAttack = false;
		enemy.lunging = false;
		enemy.hitStun = 25;
		// Matches the kind the constructor passes to its superclass.
		enemy.kind = 1;
		enemy.setAnimations(NpcSprites.npc2WalkFrames, NpcSprites.npc2C0Frames,
				NpcSprites.npc2DFrames, NpcSprites.npc2EFrames,
				NpcSprites.npc2FFrames, NpcSprites.npc2GFrames,
				NpcSprites.npc2GuardFrame, NpcSprites.npc2FFrames);
		// Replaces the constructor's setFramesAndDurations(idleAnim, null) for a fighter that
		// already exists.
		enemy.returnToIdle();
		enemy.animator.setLooping(false, 0);
		enemy.animator.setMirrored(true);
		enemy.halfWidthMin = 35;
		enemy.halfWidthMax = 65;
		enemy.updateInterval = GameUtil.randomInt(7, 10);
		// Reads the halfWidthMin and halfWidthMax assigned just above, so those two lines must stay
		// first.
		enemy.halfWidth = GameUtil.randomInt(enemy.halfWidthMin, enemy.halfWidthMax) / 10f;
		enemy.halfHeight = 480 * enemy.halfWidth / 800f;
		enemy.groundOffset = 24;
		enemy.holdHeight = 5f;
		enemy.holdHalfWidth = 12;
		enemy.throwLift = 110;
		enemy.retreatChance = 16;
		// Reset before the new velocity and acceleration, so the setters act on a fresh motion
		// state rather than the previous setup.
		enemy.motion.reset();
		enemy.motion.setVelocity(15, 14);
		enemy.motion.setAcceleration(6, 5);
		enemy.attackHitFrames = new int[] { 3, 5 };
		enemy.attackKnockDowns = new boolean[] { false, false };
		enemy.retreatRange = 120;
		enemy.counterChance = 12;
		enemy.hasHit = false;
		enemy.showingHealthBar = false;
		enemy.frozen = false;
		enemy.setStopped(false);
		enemy.isRolling = false;
	}

	/**
	 * Same offset and hit-box values as initDefaults, applied to any FighterBase; a change to one
	 * must be copied to the other.
	 */
	public static void applyStats(FighterBase enemy) {
		enemy.idleFlippedX = 0;
		enemy.idleOffsetY = 0;
		enemy.idleOffsetX = 0;
		enemy.walkFlippedX = -12;
		enemy.walkOffsetY = 0;
		enemy.walkOffsetX = 4;
		enemy.attackFlippedX = -18;
		enemy.attackOffsetY = 41;
		enemy.attackOffsetX = -210;
		enemy.hurtFlippedX = -140;
		enemy.hurtOffsetY = 30;
		enemy.hurtOffsetX = 6;
		enemy.fallFlippedX = -110;
		enemy.fallOffsetY = 112;
		enemy.fallOffsetX = -35;
		enemy.deathFlippedX = -162;
		enemy.deathOffsetY = 76;
		enemy.deathOffsetX = -51;
		enemy.spriteOffsetX = 90;
		enemy.halfSpriteWidth = 80;
		enemy.reachWidth = 170;
		enemy.spriteHeight = 111;
		enemy.hitLeft = 40;
		enemy.hitRight = 278;
		enemy.hitBottom = 90;
		enemy.hitTop = 138;
		enemy.thrownFlippedX = -110;
		enemy.thrownOffsetY = 112;
		enemy.thrownOffsetX = -35;
		enemy.holdOffsetLeft = 140;
		enemy.holdOffsetRight = 50;
		enemy.holdOffsetY = -110;
		enemy.leftBlocked = false;
		enemy.rightBlocked = true;
		enemy.topBlocked = false;
		enemy.bottomBlocked = true;
	}

	/**
	 * Runs only the superclass setup with the given kind; ZigzagEnemy uses it and then applies its
	 * own animations and values.
	 */
	public ChargingEnemy(Player player, byte kind) {
		super(player, false, kind);
	}

	@Override
	final void stepIdle() {
		// After a strike: walk animation, cleared step counters, and isRolling set so tickStep
		// runs the states. turnDirection (1 or 2) is read by state 4 at step 1.
		if (strikeLanded) {
			startAnimation(walkFlippedX, walkOffsetY, walkOffsetX, walkAnim);
			strikeLanded = false;
			stepIndex = 0;
			stepTimer = 0;
			movable = true;
			isRolling = true;
			turnDirection = (byte) GameUtil.randomInt(1, 2);
			setState(randomState());
		} else {
			// Until loopIndex reaches attackCount the enemy stays idle, and its counters are
			// cleared only when returnToIdle returns true.
			if (loopIndex != attackCount) {
				if (returnToIdle()) {
					stepIndex = 0;
					stepTimer = 0;
					frameCounter = 0;
				}
			} else {
				startAnimation(walkFlippedX, walkOffsetY, walkOffsetX, walkAnim);
				phase = 1;
				stepIndex = 0;
				stepTimer = 0;
				frameCounter = 0;
			}
		}
	}

	/**
	 * State 1 setup: two steps of 40 ticks, doubled size, facing toward the opponent's center. A
	 * draw of 50 gives halfWidth 50 * 2 / 10 = 10.0 and halfHeight 6.0, which onIdle halves again.
	 */
	void initFirstState() {
		stepsTotal = 2;
		stepDelay = 40;
		halfWidth = GameUtil.randomInt(halfWidthMin, halfWidthMax) * 2 / 10f;
		halfHeight = 480 * halfWidth / 800f;
		RectF rectPlayer = opponent.getBounds();
		if (rectPlayer.centerX() >= bodyRect.centerX()) {
			facingRight = true;
		} else {
			facingRight = false;
		}
	}

	/**
	 * Picks the state stepIdle starts after a strike; ZigzagEnemy and ShooterEnemy override it.
	 */
	int randomState() {
		return GameUtil.randomInt(1, 4);
	}

	@Override
	void initDefaults() {
		idleFlippedX = 0;
		idleOffsetY = 0;
		idleOffsetX = 0;
		walkFlippedX = -12;
		walkOffsetY = 0;
		walkOffsetX = 4;
		attackFlippedX = -18;
		attackOffsetY = 41;
		attackOffsetX = -210;
		hurtFlippedX = -140;
		hurtOffsetY = 30;
		hurtOffsetX = 6;
		fallFlippedX = -110;
		fallOffsetY = 112;
		fallOffsetX = -35;
		deathFlippedX = -162;
		deathOffsetY = 76;
		deathOffsetX = -51;
		spriteOffsetX = 90;
		halfSpriteWidth = 80;
		reachWidth = 170;
		spriteHeight = 111;
		hitLeft = 40;
		hitRight = 278;
		hitBottom = 90;
		hitTop = 138;
		thrownFlippedX = -110;
		thrownOffsetY = 112;
		thrownOffsetX = -35;
		holdOffsetLeft = 140;
		holdOffsetRight = 50;
		holdOffsetY = -110;
		leftBlocked = false;
		rightBlocked = true;
		topBlocked = false;
		bottomBlocked = true;
	}

	/**
	 * Stores the state in extraCounter for tickStep, then sets the step count and delay. A value
	 * outside 1 to 4 still lands in extraCounter and resets the counters, but leaves stepsTotal,
	 * stepDelay and facingRight unchanged; tickStep's default then does nothing.
	 */
	void setState(int next) {
		extraCounter = next;
		switch (next) {
		case 1: {
			initFirstState();
		}
			break;
		case 2:
			stepsTotal = 2;
			stepDelay = 10;
			RectF playerRect = opponent.getBounds();
			// Vertical test, not horizontal: true when the opponent's bottom is at or below this
			// enemy's. tickStep case 2 uses it to choose which way to move.
			if (playerRect.bottom >= bodyRect.bottom) {
				facingRight = true;
			} else {
				facingRight = false;
			}
			break;
		case 3:
			stepsTotal = 1;
			stepDelay = 35;
			playerRect = opponent.getBounds();
			// The reverse of state 1: facingRight is true when the opponent is at or left of this
			// enemy's center.
			if (playerRect.centerX() <= bodyRect.centerX()) {
				facingRight = true;
			} else {
				facingRight = false;
			}
			break;
		// State 4 keeps whatever facingRight was before.
		case 4:
			stepsTotal = 2;
			stepDelay = 15;
			break;
		}
		// Every state change restarts at step 0 with a fresh timer.
		stepTimer = 0;
		stepIndex = 0;
	}

	/**
	 * Chooses state 3 when the opponent is at or left of center, otherwise 4, then plays the
	 * attack animation, clears chaseTicks and draws chaseLimit between chaseLimitMin and
	 * chaseLimitMax.
	 */
	final void beginDash(RectF playerRect) {
		if (playerRect.centerX() <= bodyRect.centerX()) {
			setState((byte) 3, true);
		} else {
			setState((byte) 4, true);
		}
		startAnimation(attackFlippedX, attackOffsetY, attackOffsetX, attackAnim);
		chaseTicks = 0;
		movable = false;
		chaseLimit = GameUtil.randomInt(chaseLimitMin, chaseLimitMax);
		phase = 2;
	}

	/**
	 * Undoes the doubled size from initFirstState, keeping the same 0.6 height ratio.
	 */
	@Override
	final void onIdle() {
		halfWidth = GameUtil.randomInt(halfWidthMin, halfWidthMax) / 10f;
		halfHeight = 480 * halfWidth / 800f;

	}

	@Override
	final void tickCharge() {
		super.tickCharge();
	}

	/**
	 * Step 0 waits until the body has passed the opponent's center on the facing side without
	 * touching it, then dashes. For example, with facingRight, bodyX 300 and playerX 200 and no
	 * overlap, it dashes. While strikeLanded is set, tryStrike runs each tick; on the attack's
	 * last frame the state moves to step 1 with a 10-tick delay. Later steps hand off to state 1
	 * or 2 by vertical position.
	 */
	void tickFirstState() {
		if (isRolling) {
			frameCounter = 0;
			RectF rectPlayer = opponent.getBounds();
			if (stepIndex == 0) {
				float playerX = rectPlayer.centerX();
				float bodyX = bodyRect.centerX();
				if (facingRight) {
					if (bodyX > playerX
							&& !GameUtil.intersects(bodyRect, rectPlayer)
							&& !strikeLanded) {
						beginDash(rectPlayer);
						strikeLanded = true;
					} else {
						if (strikeLanded) {
							tryStrike();
							if (animator.isLastFrame()) {
								strikeLanded = false;
								stepTimer = 0;
								stepIndex = 1;
								enterChase();
								stepDelay = 10;
							}
						} else {
							setState((byte) 4, true);
						}
					}
				} else {
					if (bodyX < playerX
							&& !GameUtil.intersects(bodyRect, rectPlayer)
							&& !strikeLanded) {

						beginDash(rectPlayer);
						strikeLanded = true;
					} else {
						if (strikeLanded) {
							tryStrike();
							if (animator.isLastFrame()) {
								strikeLanded = false;
								stepTimer = 0;
								stepIndex = 1;
								enterChase();
								stepDelay = 10;
							}
						} else {
							setState((byte) 3, true);
						}
					}
				}

			} else {

				if (rectPlayer.bottom >= bodyRect.bottom) {
					setState((byte) 1, false);
				} else {
					setState((byte) 2, false);
				}
			}
			// advanceStep is held back during a strike, so the step counters stay put until the
			// attack's last frame.
			if (!strikeLanded) {
				advanceStep();
			}
		}
	}

	@Override
	void tickStep() {
		// extraCounter picks which state's logic runs. Each state acts only while isRolling is set
		// and zeroes frameCounter each tick.
		switch (extraCounter) {
		case 1:
			tickFirstState();
			break;
		case 2:
			if (isRolling) {
				frameCounter = 0;
				RectF rectPlayer = opponent.getBounds();
				RectF playerAround = opponent.getWallRect();
				// Turns toward the opponent, then dashes only when reachRect touches the
				// opponent's bounds and bodyRect touches its wall rect.
				if (stepIndex == 1) {
					if (rectPlayer.centerX() >= bodyRect.centerX()) {
						setState((byte) 4, true);
					} else {
						setState((byte) 3, true);
					}
					if (GameUtil.intersects(reachRect, rectPlayer)
							&& GameUtil.intersects(bodyRect, playerAround)
							&& !strikeLanded) {
						beginDash(rectPlayer);
						strikeLanded = true;
					} else if (strikeLanded) {
						tryStrike();
						if (animator.isLastFrame()) {
							strikeLanded = false;
							// After the strike, stepIndex jumps straight to stepsTotal (2 in state
							// 2) instead of counting through.
							stepIndex = stepsTotal;
						}
					}
				} else if (stepIndex == 0) {
					RectF wallRect = opponent.getWallRect();
					// Move vertically until the ground rect meets the opponent's wall rect
					if (!facingRight) {
						if (GameUtil.intersects(groundRect, wallRect)) {
							setState((byte) 1, false);
						} else {
							setState((byte) 2, false);
							// Tested again after the state change; if the rects already meet,
							// facing flips so the next pass takes the other branch.
							if (GameUtil.intersects(groundRect, wallRect)) {
								facingRight = true;
							}
						}
					} else if (GameUtil.intersects(groundRect, wallRect)) {
						setState((byte) 2, false);
					} else {
						setState((byte) 1, false);
						if (GameUtil.intersects(groundRect, wallRect)) {
							facingRight = false;
						}
					}
				}
				if (!strikeLanded) {
					advanceStep();
				}
			}
			break;
		case 3:
			if (isRolling) {
				frameCounter = 0;
				RectF rectPlayer = opponent.getBounds();
				// Same flow as tickFirstState, except the no-overlap test uses reachRect instead
				// of bodyRect and the fallback state change passes false.
				if (stepIndex == 0) {
					float playerX = rectPlayer.centerX();
					float bodyX = bodyRect.centerX();
					if (facingRight) {
						if (bodyX > playerX
								&& !GameUtil.intersects(reachRect, rectPlayer)
								&& !strikeLanded) {
							beginDash(rectPlayer);
							strikeLanded = true;
						} else if (strikeLanded) {
							tryStrike();
							if (animator.isLastFrame()) {
								strikeLanded = false;
								stepTimer = 0;
								stepIndex = 1;
								enterChase();
								stepDelay = 10;
							}
						} else {
							setState((byte) 4, false);
						}
					} else if (bodyX < playerX
							&& !GameUtil.intersects(reachRect, rectPlayer)
							&& !strikeLanded) {
						beginDash(rectPlayer);
						strikeLanded = true;
					} else if (strikeLanded) {
						tryStrike();
						if (animator.isLastFrame()) {
							strikeLanded = false;
							stepTimer = 0;
							stepIndex = 1;
							enterChase();
							stepDelay = 10;
						}
					} else {
						setState((byte) 3, false);
					}
				} else if (rectPlayer.bottom >= bodyRect.bottom) {
					setState((byte) 1, false);
				} else {
					setState((byte) 2, false);
				}
				if (!strikeLanded) {
					advanceStep();
				}
			}
			break;
		case 4:
			if (isRolling) {
				frameCounter = 0;
				if (stepIndex == 1) {
					// Step 1 picks the vertical state from turnDirection, and other steps move
					// horizontally. This state never sets strikeLanded, so advanceStep runs on
					// every tick.
					if (turnDirection == 2) {
						setState((byte) 2, false);
					} else {
						setState((byte) 1, false);
					}
				} else if (opponent.getBounds().centerX() >= bodyRect.centerX()) {
					setState((byte) 3, false);
				} else {
					setState((byte) 4, false);
				}
				advanceStep();
			}
			break;
		// Any other value, 0 included, leaves this method without effect.
		default:
			break;
		}
	}

}
