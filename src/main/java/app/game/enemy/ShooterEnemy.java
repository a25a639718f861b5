/*
 * Runs an enemy that wanders through random states for a drawn number of ticks, then plays its
 * death animation, hides, and reappears at a random spot beside the opponent. updateCycle drives
 * this cycle: from updateState while exploding is set, and later from tickRecover while locked or
 * tickFirstState while rolling. flashState tracks the hidden phase: -1 visible, 0 up to flashTime
 * counting hidden ticks, and -2 while the reappear animation plays. draw skips rendering whenever
 * flashState is 0 or more, and locked blocks takeHit from the vanish until the reappearance ends.
 */
package app.game.enemy;

import app.audio.GameUtil;
import app.game.BattleScreen;
import app.game.Player;

import android.graphics.Canvas;
import android.graphics.RectF;

public final class ShooterEnemy extends ZigzagEnemy {

	/**
	 * While true, takeHit ignores every call and tickRecover runs the cycle.
	 */
	private boolean locked;
	/**
	 * Counts wander ticks toward waitLimit; -1 marks a vanish in progress. takeHit and onIdleEnd
	 * reset it to 0, and tickRecover adds 3.
	 */
	private int wanderTicks;
	/**
	 * Offsets passed with npc4HFrames when the enemy reappears.
	 */
	int startX = -164;
	int startY = 143;
	int startZ = 0;
	private byte flashState = -1;
	private byte flashTime = 10;
	/**
	 * Ticks of wandering before a vanish: drawn with randomInt(10, 60) at construction and
	 * randomInt(10, 30) at each reappearance.
	 */
	private int waitLimit;

	/**
	 * initDefaults must run before startAnimation and clampPosition, because they read deadFlippedX,
	 * deadOffsetY, deadOffsetX and spriteHeight.
	 */
	public static void applyChargeConfig(FighterBase enemy) {

		enemy.canAttack = true;
		enemy.canScan = false;
		enemy.hitStun = 30;
		enemy.returnToIdle();
		enemy.setAnimations(NpcSprites.npc4AaFrames, NpcSprites.npc4BFrames,
				NpcSprites.npc4CFrames, NpcSprites.npc4DFrames,
				NpcSprites.npc4EFrames, NpcSprites.npc4GFrames,
				NpcSprites.npc4FFrames, NpcSprites.npc4EFrames);
		enemy.halfWidthMin = 35;
		enemy.halfWidthMax = 60;
		enemy.updateInterval = GameUtil.randomInt(8, 11);
		enemy.holdHeight = 15;
		enemy.holdHalfWidth = 30;
		enemy.motion.reset();
		enemy.motion.setVelocity(15, 14);
		enemy.motion.setAcceleration(10, 5);
		enemy.throwLift = 150;
		enemy.groundOffset = 55;
		enemy.exploding = true;
		enemy.movable = true;
		enemy.initDefaults();
		enemy.setState((byte) 3, true);
		enemy.attackHitFrames = new int[] { 3, 4 };
		enemy.attackKnockDowns = new boolean[] { true, true };
		enemy.startAnimation(enemy.deadFlippedX, enemy.deadOffsetY,
				enemy.deadOffsetX, enemy.deadAnim);
		enemy.retreatChance = 8;
		enemy.retreatRange = 150;
		enemy.counterChance = 20;
		// x is the screen width minus spriteHeight (260 from initDefaults), so initDefaults must
		// already have run; y is 50.
		enemy.clampPosition(BattleScreen.screenWidth - enemy.spriteHeight, 50);
		enemy.hasHit = false;
		enemy.showingHealthBar = false;
		enemy.frozen = false;
		enemy.setStopped(false);
		enemy.isRolling = false;
	}

	public ShooterEnemy(Player opponent) {
		super(opponent, (byte) 0);
		canAttack = true;
		canScan = false;
		hitStun = 30;
		setAnimations(NpcSprites.npc4AaFrames, NpcSprites.npc4BFrames,
				NpcSprites.npc4CFrames, NpcSprites.npc4DFrames,
				NpcSprites.npc4EFrames, NpcSprites.npc4GFrames,
				NpcSprites.npc4FFrames, NpcSprites.npc4EFrames);
		halfWidthMin = 35;
		halfWidthMax = 60;
		updateInterval = GameUtil.randomInt(8, 11);
		holdHeight = 15f;
		holdHalfWidth = 30f;
		motion.setVelocity(15, 14);
		motion.setAcceleration(10, 5);
		throwLift = 150;
		groundOffset = 55;
		// Raises ZigzagEnemy's default of 110.
		threshold = 180;
		exploding = true;
		movable = true;
		waitLimit = GameUtil.randomInt(10, 60);
		initDefaults();
		setState((byte) 3, true);
		attackHitFrames = new int[] { 3, 4 };
		attackKnockDowns = new boolean[] { true, true };
		startAnimation(deadFlippedX, deadOffsetY, deadOffsetX, deadAnim);
		retreatChance = 8;
		retreatRange = 150;
		counterChance = 20;
		clampPosition(BattleScreen.screenWidth - spriteHeight, 50);
	}

	// Wanders for a while, then plays the attack, vanishes and reappears beside the opponent.
	private void updateCycle(boolean isJump) {
		// Wander phase: a new random state is set every stepDelay ticks. stepTimer++ == stepDelay
		// compares before incrementing, so with a delay of 5 the state changes on the sixth call
		// after a reset.
		if (waitLimit != wanderTicks && wanderTicks != -1) {
			wanderTicks++;
			if (stepTimer++ == stepDelay) {
				setState((byte) GameUtil.randomInt(0, 4 + 4), true);
				stepTimer = 0;
				stepDelay = GameUtil.randomInt(minStepDelay, maxStepDelay);
			}
		} else {
			// First tick past the limit: mark the vanish with -1, lock against hits and start the
			// death animation.
			if (wanderTicks != -1) {
				wanderTicks = -1;
				locked = true;
				startAnimation(deathFlippedX, deathOffsetY, deathOffsetX,
						deathAnim);
				movable = false;
			} else {
				// The reappear animation is playing; on its last frame a new waitLimit is drawn,
				// and the enemy either attacks (isJump) or walks with exploding cleared.
				if (flashState == -2) {
					if (animator.isLastFrame()) {

						wanderTicks = 0;
						waitLimit = GameUtil.randomInt(10, 10 + 20);
						flashState = -1;
						locked = false;
						if (isJump) {
							startAnimation(attackFlippedX, attackOffsetY,
									attackOffsetX, attackAnim);
							isRolling = false;
							strikeLanded = false;
							movable = false;
							loopCount = GameUtil.randomInt(1,
									1);
							phase = 2;
						} else {
							startAnimation(walkFlippedX, walkOffsetY,
									walkOffsetX, walkAnim);
							phase = 1;
							movable = true;
							exploding = false;
							isRolling = false;
							strikeLanded = false;
						}
					}
				} else if (flashState != -1) {
					flashState++;
					if (flashState == flashTime) {

						startAnimation(startX, startY, startZ,
								NpcSprites.npc4HFrames);

						RectF rectPlayer = opponent.getBounds();
						// Teleports to one of four spots: left of the opponent in cases 1 and 2,
						// right in 3 and 4, near its top or bottom. For example, case 3 with
						// rectPlayer.right 500 and a draw of -20 gives targetX 500 + 40 - 20 =
						// 520.
						switch (GameUtil.randomInt(1, 4)) {
						case 1: {
							float targetY = rectPlayer.top + 45 - spriteHeight
									+ GameUtil.randomInt(22, 90);
							float targetX = rectPlayer.left - 40 - halfSpriteWidth
									- spriteOffsetX
									+ GameUtil.randomInt(-40, 20);
							setState((byte) 4, true);
							clampPosition(targetX, targetY);
							break;
						}
						case 2: {
							float targetY = rectPlayer.bottom + 45 - spriteHeight
									+ GameUtil.randomInt(-45, 15);
							float targetX = rectPlayer.left - 40 - halfSpriteWidth
									- spriteOffsetX
									+ GameUtil.randomInt(-40, 20);
							setState((byte) 4, true);
							clampPosition(targetX, targetY);
							break;
						}
						case 3: {
							float targetY = rectPlayer.top + 45 - spriteHeight
									+ GameUtil.randomInt(22, 90);
							float targetX = rectPlayer.right + 40
									+ GameUtil.randomInt(-40, 0);
							setState((byte) 3, true);
							clampPosition(targetX, targetY);
							break;
						}
						case 4: {
							float targetY = rectPlayer.bottom + 45 - spriteHeight
									+ GameUtil.randomInt(-45, 15);
							float targetX = rectPlayer.right + 40
									+ GameUtil.randomInt(-40, 0);
							setState((byte) 3, true);
							clampPosition(targetX, targetY);
							break;
						}
						}
						flashState = -2;
					}
				} else {
					// When the death animation ends, flashState 0 hides the sprite and starts the
					// hidden count.
					if (animator.isLastFrame()) {
						flashState = 0;
					}
				}
			}
		}
	}

	@Override
	final void initFirstState() {
	}

	/**
	 * Always returns state 1, whose tickStep calls tickFirstState, so rolling runs
	 * updateCycle(true). initFirstState above is empty, so state 1 does no resizing.
	 */
	@Override
	final int randomState() {
		return 1;
	}

	@Override
	public final boolean takeHit(boolean isReverse, byte type, float amount) {
		// A hit that super.takeHit accepts resets wanderTicks, which pushes the next vanish back.
		boolean done = false;
		if (!locked) {
			if (super.takeHit(isReverse, type, amount)) {
				wanderTicks = 0;
				done = true;
			}
		}
		return done;
	}

	@Override
	final void initDefaults() {
		// The hit box is assigned twice, and the later values (-10, 278, 70, 158) are kept; the
		// thrown offsets copy the fall offsets set above.
		idleFlippedX = 0;
		idleOffsetY = 0;
		idleOffsetX = 0;
		walkFlippedX = -5;
		walkOffsetY = -8;
		walkOffsetX = 6;
		attackFlippedX = -85;
		attackOffsetY = 89;
		attackOffsetX = -206;
		hurtFlippedX = -11;
		hurtOffsetY = 2;
		hurtOffsetX = -19;
		fallFlippedX = -164;
		fallOffsetY = 103;
		fallOffsetX = 24;
		deathFlippedX = -94;
		deathOffsetY = 73;
		deathOffsetX = 5;
		spriteOffsetX = 110;
		halfSpriteWidth = 55;
		reachWidth = 180;
		spriteHeight = 260;
		hitLeft = 40;
		hitRight = 278;
		hitBottom = 90;
		hitTop = 138;
		thrownFlippedX = fallFlippedX;
		thrownOffsetY = fallOffsetY;
		thrownOffsetX = fallOffsetX;
		deadFlippedX = 48;
		deadOffsetY = -73;
		deadOffsetX = 48;
		holdOffsetLeft = 138;
		holdOffsetRight = 25;
		holdOffsetY = -208;
		hitLeft = -10;
		hitRight = 278;
		hitBottom = 70;
		hitTop = 158;
		leftBlocked = false;
		rightBlocked = false;
		topBlocked = true;
		bottomBlocked = false;
	}

	@Override
	public final void draw(Canvas canvas) {
		if (flashState < 0) {
			super.draw(canvas);
		}
	}

	@Override
	final void tickRecover() {
		if (locked) {
			updateCycle(true);
		} else {
			// Outside the cycle, on the last frame it clears the hit state, resets cooldownCount
			// only when a hit had landed, and moves wanderTicks 3 closer to the vanish before
			// returning to idle.
			if (animator.isLastFrame()) {
				if (hasHit) {
					cooldownCount = 0;
				}
				hasHit = false;
				searchTicks = 0;
				wanderTicks += 3;
				returnToIdle();

			}
		}
	}

	@Override
	final void updateState() {
		if (!exploding) {
			super.updateState();
		} else {
			updateCycle(false);
		}
	}

	@Override
	final void tickFirstState() {
		if (isRolling) {
			updateCycle(true);
		}
	}

	@Override
	final void onIdleEnd() {
		// Leaving idle restarts the wander count from 0.
		wanderTicks = 0;
	}
}
