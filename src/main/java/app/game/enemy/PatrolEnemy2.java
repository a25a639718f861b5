/*
 * Runs one melee enemy on a fixed tick. update does its work once every updateInterval calls: it
 * steps the animation, refreshes the rects, and then either dispatches on phase through
 * updateState or runs a random retreat routine. After that it applies motion and counts the
 * cooldown. The phase field is the shared state machine. Tick methods for wandering, walking
 * steps, charging, recovering, dying and falling each pick the next phase, while takeHit,
 * startHold and onThrown switch phase from outside the tick. Steering compares bodyRect and
 * reachRect with the opponent's bounds and wall rect to pick a direction or start a charge, and
 * tryStrike tests a hit box against the opponent on the frames listed in attackHitFrames. Sounds
 * come from six static SoundPools that loadSounds fills once and playSound selects by kind and
 * sound code.
 */
package app.game.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.SoundPool;

import app.audio.AudioBase;
import app.audio.GameUtil;
import app.core.flags.HelpPointer;
import app.game.BattleScreen;
import app.game.Player;

import com.sr.jlcs.libgbx.engine.AAndroidLibgdxActivity;
import com.sr.jlcs.libgbx.engine.R;

public class PatrolEnemy2 extends FighterBase {
	/**
	 * Shared by every instance. The static block gives it 40 entries, all starting at zero.
	 */
	public static int[] loadedCounts;
	/**
	 * Stays null until loadSounds runs, and playSound plays nothing while it is null.
	 */
	public static SoundPool[] soundPools;

	static {
		PatrolEnemy2.loadedCounts = new int[40];
	}

	/**
	 * Set by tryStrike when collideEnemy reports a landed strike. stepIdle reads it to start a
	 * two-step roll, and tickWander and tickRecover clear it.
	 */
	boolean strikeLanded;
	/**
	 * Counts finished attack animations in the current charge and is compared with loopIndex in
	 * tickCharge and stepIdle.
	 */
	byte attackCount;
	final byte baseSpeed;
	private final byte burstCount;
	private final byte burstStep;
	/**
	 * The number of ticks chaseTicks must reach before steering tries a charge. startAttack
	 * rerolls it between chaseLimitMin and chaseLimitMax.
	 */
	int chaseLimit;
	byte chaseLimitMax;
	byte chaseLimitMin;
	int chaseTicks;
	/**
	 * takeHit refuses hits while cooldownLimit is nonzero and cooldownCount is below it. update
	 * counts cooldownCount up to the limit, and tickRecover zeroes it after a knockdown. Because
	 * cooldownLimit starts at 0, the check is off unless something raises the limit.
	 */
	byte cooldownCount;
	byte cooldownLimit;
	int extraCounter;
	/**
	 * Counts update calls. The logic runs when it equals updateInterval, and then it returns to 0.
	 */
	int frameTicks;
	int idleLimit;
	final byte jumpCount;
	/**
	 * loopCount caps loopIndex, and tickCharge moves both between charges.
	 */
	int loopCount;
	byte loopIndex;
	final byte maxStepDelay;
	final byte maxSteps;
	final byte minStepDelay;
	final byte minSteps;
	Paint paint;
	/**
	 * Counts wander ticks until idleLimit is reached, then tickWander starts a walk.
	 */
	byte patrolTicks;

	/**
	 * Counts retreat decisions in update. Once it passes switchLimit the retreat ends and
	 * switchLimit is rerolled.
	 */
	private byte switchCount;
	private final byte switchMax;
	private final byte switchMin;
	private byte switchLimit;
	/**
	 * stepIndex, stepTimer, stepDelay and stepsTotal drive advanceStep: stepTimer counts up to
	 * stepDelay once per step until stepIndex reaches stepsTotal.
	 */
	int stepDelay;
	int stepIndex;
	byte stepTimer;
	int stepsTotal;
	/**
	 * Set to 1 or 2 when a roll starts. On roll step 1, tickStep applies state 2 when it is 2 and
	 * state 1 otherwise.
	 */
	byte turnDirection;
	/**
	 * thinkTicks counts up to thinkLimit between retreat decisions. Both start at 0, so the first
	 * retreat tick already makes a decision.
	 */
	private byte thinkLimit;
	private byte thinkTicks;
	/**
	 * While true, update runs the retreat routine instead of updateState. scheduleRetreat sets it,
	 * and takeHit, startHold, a finished retreat run or leaving the screen clear it.
	 */
	boolean wantsRetreat;
	/**
	 * Counted by scanTarget. tickWander stops scanning at scanLimit, and tickRecover resets it.
	 */
	int searchTicks;
	/**
	 * startHold writes savedX and savedY, and onReset puts the fighter back there. Only startHold
	 * writes them, so they are 0 before the first hold.
	 */
	private float savedX;
	private float savedY;

	/**
	 * Knock-back distances used by takeHit: shortHop for a plain hurt, longHop for a knockdown or
	 * death.
	 */
	int shortHop, longHop;

	/**
	 * Full setup. Tuning values are rolled per instance, so two enemies built here differ in step
	 * counts, delays, chase limits, size and tick interval.
	 */
	public PatrolEnemy2(final Player player) {
		super(player, (byte) 0);
		this.minSteps = 1;
		this.maxSteps = (byte) GameUtil.randomInt(3, 6);
		this.maxStepDelay = (byte) GameUtil.randomInt(10, 30);
		this.minStepDelay = (byte) GameUtil.randomInt(3, 10);
		this.idleLimit = 10;
		this.chaseLimit = 10;
		this.chaseLimitMax = (byte) GameUtil.randomInt(30, 60);
		this.chaseLimitMin = (byte) GameUtil.randomInt(5, 20);
		this.loopCount = 3;
		this.loopIndex = 1;
		this.jumpCount = 2;
		this.baseSpeed = 1;
		this.switchMax = (byte) GameUtil.randomInt(10, 20);
		this.switchMin = (byte) GameUtil.randomInt(4, 10);
		this.burstCount = 5;
		this.burstStep = 2;
		this.switchCount = 0;
		this.switchLimit = 3;
		this.shortHop = 5;
		this.longHop = 10;
		this.paint = new Paint();
		this.frameTicks = 0;
		this.cooldownLimit = 0;
		this.canAttack = false;
		this.lunging = false;
		this.canScan = true;
		this.hitStun = 20;
		this.counterChance = 15;
		this.setAnimations(NpcSprites.npc1WalkFrames, NpcSprites.npc1QFrames, NpcSprites.npc1AttackFrames,
				NpcSprites.npc1SFrames, NpcSprites.npc1ZFrames, NpcSprites.npc1CFrames, NpcSprites.npc1IdleFrame,
				NpcSprites.npc1ZFrames);
		// halfHeight keeps the 480:800 ratio to halfWidth. A roll of 40 gives halfWidth 4.0 and
		// halfHeight 4.0 × 480 / 800 = 2.4. Steering uses both as margins around the target.
		this.halfWidth = GameUtil.randomInt(30, 55) / 10.0f;
		this.halfHeight = 480.0f * this.halfWidth / 800.0f;
		this.groundOffset = 24.0f;
		this.holdHeight = 10.0f;
		this.holdHalfWidth = 10.0f;
		this.animator.setFramesAndDurations(this.idleAnim, null);
		this.clampPosition(100.0f, 150.0f);
		this.animator.setLooping(false, 0);
		this.animator.setMirrored(true);
		this.mirrored = true;
		this.throwLift = 90.0f;
		// Fills the sprite offsets, hold offsets and strike box that startAnimation, startHold,
		// onThrown and tryStrike read.
		this.initDefaults();
		// A single hit entry. tryStrike needs attackHitFrames and attackKnockDowns to be the same length.
		this.attackHitFrames = new int[] { 7 };
		this.attackKnockDowns = new boolean[] { false };
		this.motion.setVelocity(5.0f, 12.0f);
		this.motion.setAcceleration(0.5f, 5.0f);
		// update runs the logic once every updateInterval calls.
		this.updateInterval = GameUtil.randomInt(9, 12);
	}

	/**
	 * Sets only the tuning fields and the facing. Unlike the first constructor, it sets no
	 * animations, size, offsets, motion values, attack tables or updateInterval, and kind comes
	 * from the caller.
	 */
	public PatrolEnemy2(final Player player, final boolean mirrored, final byte kind) {
		super(player, kind);
		this.minSteps = 1;
		this.maxSteps = (byte) GameUtil.randomInt(3, 6);
		this.maxStepDelay = (byte) GameUtil.randomInt(10, 30);
		this.minStepDelay = (byte) GameUtil.randomInt(3, 10);
		this.idleLimit = 10;
		this.chaseLimit = 10;
		this.chaseLimitMax = (byte) GameUtil.randomInt(30, 60);
		this.chaseLimitMin = (byte) GameUtil.randomInt(5, 20);
		this.loopCount = 3;
		this.loopIndex = 1;
		this.jumpCount = 2;
		this.baseSpeed = 1;
		this.switchMax = (byte) GameUtil.randomInt(10, 20);
		this.switchMin = (byte) GameUtil.randomInt(4, 10);
		this.burstCount = 5;
		this.burstStep = 2;
		this.switchCount = 0;
		this.switchLimit = 3;
		this.shortHop = 5;
		this.longHop = 10;
		this.paint = new Paint();
		this.frameTicks = 0;
		this.cooldownLimit = 0;
		this.mirrored = mirrored;
	}

	/**
	 * Applies the first constructor's setup to an existing fighter. It also clears motion and the
	 * hit, health-bar, freeze, stop and roll flags.
	 */
	public static void configure(final FighterBase fighterBase) {
		fighterBase.mirrored = true;
		fighterBase.canAttack = false;
		fighterBase.lunging = false;
		fighterBase.canScan = true;
		fighterBase.kind = 0;
		fighterBase.setAnimations(NpcSprites.npc1WalkFrames, NpcSprites.npc1QFrames, NpcSprites.npc1AttackFrames,
				NpcSprites.npc1SFrames, NpcSprites.npc1ZFrames, NpcSprites.npc1CFrames, NpcSprites.npc1IdleFrame,
				NpcSprites.npc1ZFrames);
		// returnToIdle runs before initDefaults here, so the idle animation starts with the idle
		// offsets the fighter already had; initDefaults then sets them to 0.
		fighterBase.returnToIdle();
		fighterBase.hitStun = 20;
		fighterBase.counterChance = 15;
		fighterBase.halfWidth = GameUtil.randomInt(30, 55) / 10.0f;
		fighterBase.halfHeight = 480.0f * fighterBase.halfWidth / 800.0f;
		fighterBase.groundOffset = 24.0f;
		fighterBase.holdHeight = 10.0f;
		fighterBase.holdHalfWidth = 10.0f;
		fighterBase.animator.setLooping(false, 0);
		fighterBase.animator.setMirrored(true);
		fighterBase.mirrored = true;
		fighterBase.throwLift = 90.0f;
		fighterBase.initDefaults();
		fighterBase.attackHitFrames = new int[] { 7 };
		fighterBase.attackKnockDowns = new boolean[] { false };
		fighterBase.motion.reset();
		fighterBase.motion.setVelocity(5.0f, 12.0f);
		fighterBase.motion.setAcceleration(0.5f, 5.0f);

		fighterBase.updateInterval = GameUtil.randomInt(9, 12);

		fighterBase.hasHit = false;
		fighterBase.showingHealthBar = false;
		fighterBase.frozen = false;
		fighterBase.setStopped(false);
		fighterBase.isRolling = false;
	}

	/**
	 * Writes the same offsets, strike box and blocked flags as initDefaults onto any fighter,
	 * without touching animations, motion or phase.
	 */
	public static void resetState(final FighterBase fighterBase) {
		fighterBase.idleFlippedX = 0;
		fighterBase.idleOffsetY = 0;
		fighterBase.idleOffsetX = 0;
		fighterBase.walkFlippedX = 0;
		fighterBase.walkOffsetY = 0;
		fighterBase.walkOffsetX = 0;
		fighterBase.attackFlippedX = -340;
		fighterBase.attackOffsetY = 68;
		fighterBase.attackOffsetX = -71;
		fighterBase.hurtFlippedX = -63;
		fighterBase.hurtOffsetY = 62;
		fighterBase.hurtOffsetX = -26;
		fighterBase.fallFlippedX = -12;
		fighterBase.fallOffsetY = 0;
		fighterBase.fallOffsetX = -104;
		fighterBase.deathFlippedX = -51;
		fighterBase.deathOffsetY = 117;
		fighterBase.deathOffsetX = -225;
		fighterBase.deadFlippedX = 0;
		fighterBase.deadOffsetX = 0;
		fighterBase.deadOffsetY = 0;
		fighterBase.thrownFlippedX = -12;
		fighterBase.thrownOffsetY = 0;
		fighterBase.thrownOffsetX = -104;
		fighterBase.holdOffsetLeft = 100;
		fighterBase.holdOffsetRight = -6;
		fighterBase.holdOffsetY = -166;
		fighterBase.spriteOffsetX = 43;
		fighterBase.halfSpriteWidth = 50;
		fighterBase.reachWidth = 140;
		fighterBase.spriteHeight = 168;
		fighterBase.hitLeft = 40;
		fighterBase.hitRight = 278;
		fighterBase.hitBottom = 90;
		fighterBase.hitTop = 138;
		fighterBase.leftBlocked = true;
		fighterBase.rightBlocked = false;
		fighterBase.topBlocked = false;
		fighterBase.bottomBlocked = true;
	}

	// Randomly switches into the retreat/wander mode.
	private void scheduleRetreat() {
		if (GameUtil.rollPercent(this.retreatChance)) {
			// Clearing hasHit lets takeHit accept hits again while the fighter retreats.
			this.hasHit = false;
			this.wantsRetreat = true;
		}
	}

	/**
	 * Creates the pools once. Pools 0 to 4 allow 5 streams each and pool 5 allows 2. Stream type 3
	 * is the music stream and 0 is the quality argument. playSound addresses samples by the IDs 1,
	 * 2, 3 and so on, in the order they are loaded into each pool. SoundPool loads asynchronously,
	 * so a sample played before it finishes loading is not heard.
	 */
	public static void loadSounds() {
		// The null check turns repeated calls into no-ops, so no second set of pools is built.
		if (PatrolEnemy2.soundPools == null) {
			PatrolEnemy2.soundPools = new SoundPool[6];
			for (int i = 0; i < PatrolEnemy2.soundPools.length; ++i) {
				if (i <= 4) {
					PatrolEnemy2.soundPools[i] = new SoundPool(5, 3, 0);
				} else {
					PatrolEnemy2.soundPools[i] = new SoundPool(2, 3, 0);
				}
			}
			PatrolEnemy2.soundPools[0].load(AAndroidLibgdxActivity.instance, R.raw.npc11, 1);
			PatrolEnemy2.soundPools[0].load(AAndroidLibgdxActivity.instance, R.raw.npcbyatk, 1);
			PatrolEnemy2.soundPools[0].load(AAndroidLibgdxActivity.instance, R.raw.npc12, 1);
			PatrolEnemy2.soundPools[0].load(AAndroidLibgdxActivity.instance, R.raw.npcdie, 1);
			PatrolEnemy2.soundPools[1].load(AAndroidLibgdxActivity.instance, R.raw.npc21, 1);
			PatrolEnemy2.soundPools[1].load(AAndroidLibgdxActivity.instance, R.raw.npc22, 1);
			PatrolEnemy2.soundPools[2].load(AAndroidLibgdxActivity.instance, R.raw.npc31, 1);
			PatrolEnemy2.soundPools[2].load(AAndroidLibgdxActivity.instance, R.raw.npc32, 1);
			PatrolEnemy2.soundPools[3].load(AAndroidLibgdxActivity.instance, R.raw.npc41, 1);
			PatrolEnemy2.soundPools[3].load(AAndroidLibgdxActivity.instance, R.raw.npc42, 1);
			PatrolEnemy2.soundPools[3].load(AAndroidLibgdxActivity.instance, R.raw.npc43, 1);
			PatrolEnemy2.soundPools[3].load(AAndroidLibgdxActivity.instance, R.raw.npc44, 1);
			PatrolEnemy2.soundPools[4].load(AAndroidLibgdxActivity.instance, R.raw.npc51, 1);
			PatrolEnemy2.soundPools[4].load(AAndroidLibgdxActivity.instance, R.raw.npc52, 1);
			PatrolEnemy2.soundPools[4].load(AAndroidLibgdxActivity.instance, R.raw.npc53, 1);
			PatrolEnemy2.soundPools[4].load(AAndroidLibgdxActivity.instance, R.raw.npc54, 1);
			// Pool 5 serves the bosses: kind 8 plays sounds 1-2 and kind 9 plays 3-7.
			PatrolEnemy2.soundPools[5].load(AAndroidLibgdxActivity.instance, R.raw.boss1, 1);
			PatrolEnemy2.soundPools[5].load(AAndroidLibgdxActivity.instance, R.raw.boss1, 1);
			PatrolEnemy2.soundPools[5].load(AAndroidLibgdxActivity.instance, R.raw.boss2, 1);
			PatrolEnemy2.soundPools[5].load(AAndroidLibgdxActivity.instance, R.raw.boss2, 1);
			PatrolEnemy2.soundPools[5].load(AAndroidLibgdxActivity.instance, R.raw.boss2, 1);
			PatrolEnemy2.soundPools[5].load(AAndroidLibgdxActivity.instance, R.raw.boss2, 1);
			PatrolEnemy2.soundPools[5].load(AAndroidLibgdxActivity.instance, R.raw.boss2, 1);
		}
	}

	/**
	 * strikeLanded is set when a strike in tryStrike connects. The fighter then rolls for 2 steps,
	 * turning vertically by turnDirection on step 1.
	 */
	void stepIdle() {
		if (this.strikeLanded) {
			this.startAnimation(this.walkFlippedX, this.walkOffsetY, this.walkOffsetX, this.walkAnim);
			this.strikeLanded = false;

			this.stepIndex = 0;
			this.stepTimer = 0;
			// A roll lasts two steps. The first waits 15 ticks of advanceStep plus the tick that
			// advances it, 16 calls in all. The second waits a stepDelay rerolled between
			// minStepDelay and maxStepDelay. After that, advanceStep returns the fighter to idle.
			// Phase stays 2 during the roll, so tickStep drives it.
			this.stepsTotal = 2;
			this.stepDelay = 15;
			this.movable = true;
			this.onStepStart();
			this.turnDirection = (byte) GameUtil.randomInt(1, 2);
			this.isRolling = true;
		} else if (this.loopIndex != this.attackCount) {
			if (this.returnToIdle()) {
				this.stepIndex = 0;
				this.stepTimer = 0;
				this.frameCounter = 0;
			}
		} else {
			this.startAnimation(this.walkFlippedX, this.walkOffsetY, this.walkOffsetX, this.walkAnim);
			this.movable = true;
			this.phase = 1;
			this.stepIndex = 0;
			this.stepTimer = 0;
			this.frameCounter = 0;
		}
	}

	/**
	 * Empty hook that stepIdle calls when a roll starts.
	 */
	void onStepStart() {
	}

	/**
	 * Ends a hold or reset. The fighter goes back to the position saved by startHold, enters idle
	 * phase 0 turned by comparing its originX with the opponent's, and prevState, landingY and
	 * motion are cleared.
	 */
	@Override
	public final void onReset() {
		this.animator.setPosition(this.savedX, this.savedY);
		this.movable = false;
		this.isRolling = false;
		if (this.originX > this.opponent.originX) {
			this.setState((byte) 3, true);
		} else {
			this.setState((byte) 4, true);
		}
		this.phase = 0;
		this.startAnimation(this.idleFlippedX, this.idleOffsetY, this.idleOffsetX, this.idleAnim);
		this.prevState = -1;
		this.landingY = 0.0f;
		this.motion.reset();
	}

	@Override
	public final void onThrown(final byte side, final float healthChange) {
		// During the phase 6 fall a second throw is ignored, so the fall and its damage are not
		// restarted.
		if (this.phase != 6) {
			this.startAnimation(this.thrownFlippedX, this.thrownOffsetY, this.thrownOffsetX, this.thrownAnim);
			this.setState((byte) ((side == 4) ? 3 : 4), true);
			this.throwSide = side;

			final float opponentX = this.opponent.originX;

			final float currentY = this.animator.getY();
			if (side == 3) {
				// holdOffsetLeft and holdOffsetRight are the horizontal offsets from the
				// opponent (100 and -6 after initDefaults). throwLift lifts the fighter 90 above
				// its current y.
				this.animator.setPosition(opponentX - this.holdOffsetLeft, currentY - this.throwLift);
			} else {
				this.animator.setPosition(opponentX - this.holdOffsetRight, currentY - this.throwLift);
			}
			// landingY is the height that phase 6 falls toward.
			this.landingY = this.opponent.originY;
			this.phase = 6;

			if (GameUtil.rollPercent(1)) {
				// Calls FighterBase's takeHit directly, so this class's hasHit and cooldown
				// checks do not apply. One call in a hundred multiplies the healthChange by 100.
				super.takeHit(true, side, healthChange * 100.0f);
			} else {
				super.takeHit(true, side, healthChange);
			}
		}
	}

	public final void playSound(final int soundCode) {
		if (!AudioBase.muted) {
			if (PatrolEnemy2.soundPools != null) {
				// Maps kind and sound code to a pool and sample. Codes 0 and 1 share a sample.
				// takeHit plays 2 for a hurt, 3 for a fall and 4 for a death, and tryStrike plays
				// 0 on the first hit frame. Kinds 5 to 7 and unlisted codes play nothing. Both
				// channels use scale as the volume, with priority 0, no loop and normal rate.
				switch (this.kind) {
					case 0: {
						switch (soundCode) {
							case 0:
							case 1: {
								PatrolEnemy2.soundPools[0].play(1, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 2: {
								PatrolEnemy2.soundPools[0].play(2, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 3: {
								PatrolEnemy2.soundPools[0].play(3, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 4: {
								PatrolEnemy2.soundPools[0].play(4, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
						}
						break;
					}
					case 1: {
						switch (soundCode) {
							case 0:
							case 1: {
								PatrolEnemy2.soundPools[1].play(1, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 2: {
								PatrolEnemy2.soundPools[0].play(3, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 3: {
								PatrolEnemy2.soundPools[1].play(2, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 4: {
								PatrolEnemy2.soundPools[0].play(4, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
						}
						break;
					}
					case 2: {
						switch (soundCode) {
							case 0:
							case 1: {
								PatrolEnemy2.soundPools[2].play(1, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 2: {
								PatrolEnemy2.soundPools[0].play(3, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 3: {
								PatrolEnemy2.soundPools[2].play(2, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 4: {
								PatrolEnemy2.soundPools[0].play(4, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
						}
						break;
					}
					case 3: {
						switch (soundCode) {
							case 0:
							case 1: {
								PatrolEnemy2.soundPools[3].play(1, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 2: {
								PatrolEnemy2.soundPools[3].play(2, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 3: {
								PatrolEnemy2.soundPools[3].play(3, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 4: {
								PatrolEnemy2.soundPools[3].play(4, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
						}
						break;
					}
					case 4: {
						switch (soundCode) {
							case 0:
							case 1: {
								PatrolEnemy2.soundPools[4].play(1, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 2: {
								PatrolEnemy2.soundPools[0].play(2, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 3: {
								PatrolEnemy2.soundPools[4].play(3, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 4: {
								PatrolEnemy2.soundPools[4].play(4, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 5: {
								PatrolEnemy2.soundPools[4].play(2, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
						}
						break;
					}
					case 8: {
						switch (soundCode) {
							case 0:
							case 1: {
								PatrolEnemy2.soundPools[5].play(2, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 2: {
								PatrolEnemy2.soundPools[0].play(2, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 3: {
								PatrolEnemy2.soundPools[0].play(3, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 5: {
								PatrolEnemy2.soundPools[5].play(1, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
						}
						break;
					}
					case 9: {
						switch (soundCode) {
							case 0:
							case 1: {
								PatrolEnemy2.soundPools[5].play(3, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 2: {
								PatrolEnemy2.soundPools[5].play(5, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 3: {
								PatrolEnemy2.soundPools[5].play(6, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 4: {
								PatrolEnemy2.soundPools[5].play(7, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
							case 5: {
								PatrolEnemy2.soundPools[5].play(6, this.scale, this.scale, 0, 0, 1.0f);
								break;
							}
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Empty hook. draw calls it after the health bar and before the sprite, so anything drawn here
	 * lies under the sprite.
	 */
	void drawExtras(final Canvas canvas) {
	}

	/**
	 * Once chaseTicks reaches chaseLimit, it forces a charge. Before that it counts one tick: on
	 * overlap it turns (3 when the target's centre is further right, 4 otherwise) and starts
	 * walking if not already movable; without overlap it stops in state 0 with the idle animation
	 * unless already in phase 0.
	 */
	void chaseTarget(final RectF targetBounds) {
		if (this.chaseTicks >= this.chaseLimit) {
			this.tryChase(targetBounds, true);
		} else {
			this.chaseTicks++;
			if (GameUtil.intersects(targetBounds, this.bodyRect)) {
				if (targetBounds.centerX() > this.bodyRect.centerX()) {
					this.setState((byte) 3, true);
				} else {
					this.setState((byte) 4, true);
				}
				if (!this.movable) {
					this.enterChase();
				}
			} else if (this.phase != 0) {
				this.movable = false;
				this.setState((byte) 0, false);
				this.startAnimation(this.idleFlippedX, this.idleOffsetY, this.idleOffsetX, this.idleAnim);
			}
		}
	}

	/**
	 * Returns false only when not forced and isTargetInRange fails. Otherwise it applies state 4
	 * when the target's centre is at or right of its own and 3 otherwise, starts the charge and
	 * returns true. Example: target centre 300, own centre 250 gives state 4.
	 */
	final boolean tryChase(final RectF targetBounds, final boolean forced) {
		boolean isTargetInRange = true;
		if (forced || this.isTargetInRange()) {
			final float targetPos = targetBounds.centerX();
			final float chaserPos = this.bodyRect.centerX();
			if (targetPos >= chaserPos) {
				this.setState((byte) 4, true);
			} else {
				this.setState((byte) 3, true);
			}
			this.startAttack(targetPos, chaserPos);
		} else {
			isTargetInRange = false;
		}
		return isTargetInRange;
	}

	@Override
	public boolean takeHit(final boolean knockDown, final byte hitSide, final float healthChange) {
		boolean result;
		// Hits are ignored after a knockdown until recovery clears hasHit, while exploding, and
		// after death has stopped and frozen the fighter.
		if (this.hasHit || this.exploding || this.stopped || this.frozen) {
			result = false;
		} else if (!(this.cooldownLimit != 0 && this.cooldownCount < this.cooldownLimit)) {
			this.onIdle();
			this.wantsRetreat = false;
			super.takeHit(knockDown, hitSide, healthChange);
			// Health is read after the base takeHit, so the damage just dealt decides between
			// death and knockdown.
			if (this.stats.current <= 0.0f || knockDown) {
				this.movable = false;
				// hasHit blocks further hits until tickRecover or the end of a phase 6 fall clears
				// it.
				this.hasHit = true;
				if (this.stats.current <= 0.0f) {
					this.phase = 4;
					this.playSound(4);
					this.startAnimation(this.deathFlippedX, this.deathOffsetY, this.deathOffsetX, this.deathAnim);
				} else {
					this.phase = 3;
					this.startAnimation(this.fallFlippedX, this.fallOffsetY, this.fallOffsetX, this.fallAnim);
					this.playSound(3);
				}
				this.setState((byte) ((hitSide == 3) ? 4 : 3), true);
				// Kinds 8 and above turn but are not pushed. Others slide longHop (10) away: left
				// for hitSide 3, right otherwise.
				if (this.kind < 8) {
					if (hitSide == 3) {
						this.moveBy(-this.longHop, 0.0f);
					} else {
						this.moveBy(this.longHop, 0.0f);
					}
				}
			} else {
				this.movable = false;
				this.phase = 3;
				// hitSide 0 neither turns nor pushes the fighter. Any other side pushes it by
				// shortHop (5) half the time.
				if (hitSide != 0) {
					this.setState((byte) ((hitSide == 3) ? 4 : 3), true);
					if (GameUtil.rollPercent(50)) {
						if (hitSide == 3) {
							this.moveBy(-this.shortHop, 0.0f);
						} else {
							this.moveBy(this.shortHop, 0.0f);
						}
					}
				}
				this.startAnimation(this.hurtFlippedX, this.hurtOffsetY, this.hurtOffsetX, this.hurtAnim);
				this.playSound(2);
			}
			// After any accepted hit, the next wander lasts only 3 ticks before tickWander starts
			// a walk.
			this.patrolTicks = 0;
			this.idleLimit = 3;
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public final boolean startHold(final boolean faceRight, final float targetX, final float targetY) {
		boolean result = false;
		// Returns false without changes for an unholdable fighter.
		if (!this.unholdable) {
			this.prevState = 1;
			// The position is saved so onReset can restore it when the hold ends.
			this.savedX = this.animator.getX();
			this.savedY = this.animator.getY();
			this.wantsRetreat = false;
			if (faceRight) {
				this.setState((byte) 4, true);
				// holdOffsetY (-166) is the vertical offset from targetY.
				this.animator.setPosition(targetX - this.holdOffsetLeft, this.holdOffsetY + targetY);
			} else {
				this.setState((byte) 3, true);
				this.animator.setPosition(targetX - this.holdOffsetRight, this.holdOffsetY + targetY);
			}
			this.movable = false;
			this.startAnimation(this.deadFlippedX, this.deadOffsetY, this.deadOffsetX, this.deadAnim);
			// In phase 5, updateState calls only the empty onIdleEnd hook, so the fighter takes no
			// action of its own while held.
			this.phase = 5;
			result = true;
		}
		return result;
	}

	/**
	 * The strike box reaches hitLeft to hitRight beside the origin and hitTop to hitBottom above
	 * it; tryStrike mirrors it by facing. Of the blocked flags, left and bottom being set means
	 * only steering states 5 and 6 can roll a retreat.
	 */
	@Override
	void initDefaults() {
		this.idleFlippedX = 0;
		this.idleOffsetY = 0;
		this.idleOffsetX = 0;
		this.walkFlippedX = 0;
		this.walkOffsetY = 0;
		this.walkOffsetX = 0;
		this.attackFlippedX = -340;
		this.attackOffsetY = 68;
		this.attackOffsetX = -71;
		this.hurtFlippedX = -63;
		this.hurtOffsetY = 62;
		this.hurtOffsetX = -26;
		this.fallFlippedX = -12;
		this.fallOffsetY = 0;
		this.fallOffsetX = -104;
		this.deathFlippedX = -51;
		this.deathOffsetY = 117;
		this.deathOffsetX = -225;
		this.deadFlippedX = 0;
		this.deadOffsetX = 0;
		this.deadOffsetY = 0;
		this.thrownFlippedX = -12;
		this.thrownOffsetY = 0;
		this.thrownOffsetX = -104;
		this.holdOffsetLeft = 100;
		this.holdOffsetRight = -6;
		this.holdOffsetY = -166;
		this.spriteOffsetX = 43;
		this.halfSpriteWidth = 50;
		this.reachWidth = 140;
		this.spriteHeight = 168;
		this.hitLeft = 40;
		this.hitRight = 278;
		this.hitBottom = 90;
		this.hitTop = 138;
		this.leftBlocked = true;
		this.rightBlocked = false;
		this.topBlocked = false;
		this.bottomBlocked = true;
	}

	/**
	 * steerToTarget handles the diagonal cases; this method picks an axis. Within halfWidth and
	 * halfHeight of the target on both axes, it hands over to chaseTarget.
	 */
	void patrolOrChase(final RectF targetBounds) {
		// The non-forced tryChase also needs isTargetInRange; if it fails, steering picks an axis
		// below.
		if (this.chaseTicks >= this.chaseLimit && this.tryChase(targetBounds, false)) {
			return;
		}
		// Example: halfWidth 4, bodyRect.left 200 and target right 196 give 200 − 4 = 196 ≥ 196,
		// so state 3 is chosen.
		if (this.bodyRect.left - this.halfWidth >= targetBounds.right) {
			this.setState((byte) 3, true);
		} else if (this.bodyRect.right + this.halfWidth <= targetBounds.left) {
			this.setState((byte) 4, true);
		} else if (this.originY - this.halfHeight >= this.opponent.originY) {
			this.setState((byte) 1, true);
		} else if (this.originY + this.halfHeight <= this.opponent.originY) {
			this.setState((byte) 2, true);
		} else {
			this.chaseTarget(targetBounds);
		}
	}

	/**
	 * The phase 1 step: steering runs first, then updateState calls advanceStep to count the walk.
	 */
	void tickWalk() {
		this.steerToTarget();
	}

	/**
	 * The two positions are not read. Each charge zeroes chaseTicks and rerolls chaseLimit, so
	 * with chaseLimitMin 10 and chaseLimitMax 40 the next charge waits 10 to 40 counted ticks.
	 * Phase 2 hands control to tickCharge and tickStep.
	 */
	void startAttack(final float targetPos, final float chaserPos) {
		this.startAnimation(this.attackFlippedX, this.attackOffsetY, this.attackOffsetX, this.attackAnim);
		this.chaseTicks = 0;
		this.movable = false;
		this.chaseLimit = GameUtil.randomInt(this.chaseLimitMin, this.chaseLimitMax);
		this.phase = 2;
	}

	@Override
	public void draw(final Canvas canvas) {
		// A stopped or frozen fighter is not drawn, which hides it once the death animation has
		// finished.
		if (!this.stopped && !this.frozen) {
			this.drawHealthBar(canvas);
			this.drawExtras(canvas);
			this.animator.draw(canvas);
		}
	}

	/**
	 * Always succeeds. The fighter stops, ends any roll and applies state 3 when its originX is
	 * greater than the opponent's and 4 otherwise.
	 */
	@Override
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

	@Override
	public final RectF getHoldRect(final boolean heroMirrored) {
		// Offers a hold box only in phases 0 and 1. When mirrored is true, the animator must not
		// be mirrored; otherwise its mirroring must equal heroMirrored. The result is the shared
		// spareRect, which the next call overwrites, or null.
		RectF result = null;
		if ((this.phase == 0 || this.phase == 1) && !(this.mirrored ? this.animator.isMirrored()
				: this.animator.isMirrored() != heroMirrored)) {
			// Example: origin (100, 150) gives (90, 140, 110, 150). The box is 2 × holdHalfWidth wide
			// and holdHeight tall, above the origin.
			this.spareRect.set(this.originX - this.holdHalfWidth, this.originY - this.holdHeight, this.originX + this.holdHalfWidth,
					this.originY);
			result = this.spareRect;
		}
		return result;
	}

	void steerToTarget() {
		// Each walking tick first counts or spends chase ticks while the reach box overlaps the
		// target. A forced charge also needs ground and wall contact and canAttack, which the
		// constructor sets false. If these fail, the count stays put and steering goes on.
		final RectF targetBounds = opponent.getBounds();
		final RectF wallRect = opponent.getWallRect();
		if (GameUtil.intersects(this.reachRect, targetBounds)) {
			if (this.chaseTicks >= this.chaseLimit) {
				if (GameUtil.intersects(this.groundRect, wallRect) && this.canAttack) {
					this.tryChase(targetBounds, true);
					return;
				}
			} else {
				this.chaseTicks++;
			}
		}
		// Diagonal cases: a target beyond the halfWidth margin on x and the halfHeight margin on y
		// picks one of states 5 to 8, and each may roll a retreat when its blocked flag is set.
		if (this.bodyRect.left - this.halfWidth >= targetBounds.right && this.originY - this.halfHeight >= opponent.originY) {
			this.setState((byte) 5, true);
			if (this.leftBlocked) {
				scheduleRetreat();
			}
		} else if (this.bodyRect.right + this.halfWidth <= targetBounds.left && this.originY + this.halfHeight <= opponent.originY) {
			this.setState((byte) 8, true);
			if (this.rightBlocked) {
				scheduleRetreat();
			}
		} else if (this.bodyRect.left - this.halfWidth >= targetBounds.right && this.originY + this.halfHeight <= opponent.originY) {
			this.setState((byte) 7, true);
			if (this.topBlocked) {
				scheduleRetreat();
			}
		} else if (this.bodyRect.right + this.halfWidth <= targetBounds.left && this.originY - this.halfHeight >= opponent.originY) {
			this.setState((byte) 6, true);
			if (this.bottomBlocked) {
				scheduleRetreat();
			}
		} else {
			this.patrolOrChase(targetBounds);
		}
	}

	void tickWander() {
		// Example: with idleLimit 10, the walk starts on the 10th wander tick. stepsTotal is
		// rolled from 1 to maxSteps and idleLimit from the inherited idleLimitMin and
		// idleLimitMax. scheduleRetreat may then switch to retreat mode.
		if (++this.patrolTicks >= this.idleLimit) {
			this.onIdle();
			this.startAnimation(this.walkFlippedX, this.walkOffsetY, this.walkOffsetX, this.walkAnim);
			this.stepIndex = 0;
			this.stepTimer = 0;
			this.patrolTicks = 0;
			this.stepsTotal = GameUtil.randomInt(1, this.maxSteps);
			this.stepDelay = GameUtil.randomInt(this.minStepDelay, this.maxStepDelay);
			this.idleLimit = GameUtil.randomInt(idleLimitMin, idleLimitMax);
			this.phase = 1;
			this.movable = true;
			this.isRolling = false;
			this.strikeLanded = false;
			scheduleRetreat();
		} else if (this.canScan && this.searchTicks < scanLimit) {
			this.scanTarget();
		}
	}

	void tickCharge() {
		// A rolling fighter neither strikes nor lunges; tickStep moves it instead.
		if (!this.isRolling) {
			if (this.lunging) {
				this.tickLunge();
			} else {
				this.tryStrike();
			}
		}
		// Counting happens only at the last frame of a non-rolling attack animation.
		if (this.animator.isLastFrame() && !this.isRolling) {
			this.frameCounter = 0;
			++this.attackCount;
			// Example with loopCount 3 and loopIndex 1: the charges strike once, twice and three
			// times while the target stays in range, then loopIndex passes 3 and resets to 1, with
			// loopCount rerolled to 1 or 2.
			if (this.loopIndex > this.attackCount && this.isTargetInRange()) {
				return;
			}
			this.attackCount = 0;
			++this.loopIndex;
			if (this.loopIndex > this.loopCount) {
				this.loopCount = GameUtil.randomInt(1, 2);
				this.loopIndex = 1;
			}
			this.stepIdle();
		}
	}

	void tickRecover() {
		// Runs when the hurt or fall animation ends. A knockdown zeroes the cooldown count, the
		// flags are cleared and scanning restarts. A successful counter roll starts a new charge;
		// otherwise the fighter returns to idle.
		if (this.animator.isLastFrame()) {
			if (this.hasHit) {
				this.cooldownCount = 0;
			}
			this.isRolling = false;
			this.hasHit = false;
			this.strikeLanded = false;
			this.searchTicks = 0;
			if (!this.canAttackNow()) {
				this.returnToIdle();
			}
		}
	}

	void tickDeathEffect() {
		// After the death animation, stopped and frozen make update, draw and takeHit do nothing.
		// A HelpPointer for the opponent starts at the fighter's originX and the top of its ground
		// rect.
		if (this.animator.isLastFrame()) {
			this.stopped = true;
			this.frozen = true;
			final HelpPointer helpPointer = new HelpPointer(opponent);
			helpPointer.startAt(this.originX, this.groundRect.top);
			BattleScreen.helpPointers.add(helpPointer);
		}
	}

	/**
	 * Phase 0 wanders and 1 walks steps. Phase 2 charges (set by startAttack), 3 recovers from a
	 * hit (takeHit) and 4 plays the death. Phase 5 follows startHold and 6 is the fall started by
	 * onThrown.
	 */
	void updateState() {
		switch (this.phase) {
		case 0: {
			tickWander();
			break;
		}
		case 1: {
			this.tickWalk();
			this.advanceStep();
			break;
		}
		case 2: {
			tickCharge();
			this.tickStep();
			break;
		}
		case 3: {
			tickRecover();
			break;
		}
		case 4: {
			tickDeathEffect();
			break;
		}
		case 5: {
			onIdleEnd();
			break;
		}
		case 6: {
			// When the thrown animation ends, a fighter with no health left goes to phase 4 with
			// the death sound; any other goes to idle and can be hit again.
			if (this.animator.isLastFrame()) {
				if (this.stats.current <= 0.0f) {
					this.phase = 4;
					this.landingY = 0.0f;
					this.motion.reset();
					this.playSound(4);
					this.startAnimation(this.deathFlippedX, this.deathOffsetY, this.deathOffsetX, this.deathAnim);
				} else {
					this.hasHit = false;
					this.returnToIdle();
					this.motion.reset();
					this.landingY = 0.0f;
				}
			} else {
				// Fall towards the stored landing height
				final float step = this.motion.advanceY(6.0f);
				// Once the landing height is within one step, the fighter snaps exactly onto it so
				// the fall never passes it. Otherwise it drops one step and drifts sideways by
				// throwSide: 3 moves it left, 4 right.
				if (this.landingY <= this.originY + step) {
					this.moveBy(0.0f, this.landingY - this.originY);
				} else {
					this.moveBy(0.0f, step);
					switch (this.throwSide) {
					case 3: {
						this.moveBy(-this.motion.advanceX(8.0f, true), 0.0f);
						break;
					}
					case 4: {
						this.moveBy(this.motion.advanceX(8.0f, true), 0.0f);
						break;
					}
					}
				}
				// The fall sound is played while the thrown animation shows frame 4.
				if (this.animator.isFrame(4)) {
					this.playSound(3);
				}
			}
			break;
		}
		}
	}

	/**
	 * Empty hook that tickCharge calls instead of tryStrike while lunging is set.
	 */
	void tickLunge() {
	}

	@Override
	public void update() {
		// Default for the second retreat setState when a roll is replaced.
		byte stateCode = 4;
		// Logic only runs once every 'updateInterval' frames
		if (!this.stopped && !this.frozen && ++this.frameTicks == this.updateInterval) {
			// Resetting here makes the next logic tick come updateInterval calls later; with 10,
			// logic runs on calls 10, 20, 30 and so on.
			this.frameTicks = 0;
			this.updateAnim();
			this.updateRects();
			if (!this.wantsRetreat) {
				this.updateState();
			} else {
				// Decisions come thinkLimit + 1 ticks apart. With thinkLimit 12, a decision is
				// made every 13th logic tick, and the next gap is rolled between switchMin and
				// switchMax.
				if (thinkTicks++ == thinkLimit) {
					thinkTicks = 0;
					thinkLimit = (byte) GameUtil.randomInt(switchMin, switchMax);
					// A decision idles 10% of the time and walks otherwise.
					this.phase = GameUtil.rollPercent(10) ? (byte) 0 : (byte) 1;
					if (this.phase == 1) {
						if (this.opponent.originX > this.originX) {
							this.setState((byte) 4, true);
							stateCode = (byte) GameUtil.randomInt(1, 3);
						} else {
							this.setState((byte) 3, true);
							// The second setState never repeats the code just set. After 4 it gets
							// the roll itself; after 3 a roll of 3 is replaced by the default 4.
							final byte rnd = (byte) GameUtil.randomInt(1, 3);
							if (rnd != 3) {
								stateCode = rnd;
							}
						}
						this.setState(stateCode, false);
						enterChase();
					} else {
						this.returnToIdle();
					}
					// Example: with switchLimit 3, the 4th decision ends the retreat. chaseTicks
					// is set to chaseLimit so that steering may try a charge right away.
					if (switchCount++ >= switchLimit) {
						switchCount = 0;
						switchLimit = (byte) GameUtil.randomInt(2, 5);
						wantsRetreat = false;
						chaseTicks = chaseLimit;
					}
				}
				switch (phase) {
					case 1: {
						final float opponentX = opponent.originX;
						final float selfX = this.originX;
						final float opponentY = this.opponent.originY;
						final float selfY = this.originY;
						// Once the opponent lies more than retreatRange beyond the fighter on the
						// axis it moves along, the fighter switches direction.
						switch (actionState) {
							case 1: {
								if (retreatRange < opponentY - selfY) {
									setState((byte) 2, false);
								}
								break;
							}
							case 2: {
								if (this.retreatRange < selfY - opponentY) {
									this.setState((byte) 1, false);
								}
								break;
							}
							case 3: {
								// Example: retreatRange 40 and the opponent 50 further right in
								// state 3 make the fighter switch to state 1 or 2.
								if (this.retreatRange < opponentX - selfX) {
									this.setState((byte) GameUtil.randomInt(1, 2), false);
								}
								break;
							}
							case 4: {
								if (this.retreatRange < selfX - opponentX) {
									this.setState((byte) GameUtil.randomInt(1, 2), false);
								}
								break;
							}
						}
						break;
					}
				}
				// Leaving the screen ends the retreat, so the next logic tick runs updateState.
				if (!GameUtil.intersects(GameUtil.screenRect, this.bodyRect)) {
					this.wantsRetreat = false;
				}
			}
			// Motion is applied on every logic tick in both modes, using the halfWidth and
			// halfHeight margins.
			this.applyMotion(this.halfWidth, this.halfHeight);
			if (this.cooldownCount < this.cooldownLimit) {
				++this.cooldownCount;
			}
			this.tickHealthBar();
		}
	}

	/**
	 * One animation frame per logic tick, so with updateInterval 10 each frame stays for 10 update
	 * calls.
	 */
	void updateAnim() {
		this.animator.nextFrame();
	}

	void tryStrike() {
		// attackHitFrames lists the animation frames that deal a hit, and attackKnockDowns holds a flag
		// for each hit. Both are indexed by frameCounter, so they must have the same length.
		if (this.frameCounter >= this.attackHitFrames.length) {
			this.frameCounter = 0;
		}
		if (this.animator.isFrame(this.attackHitFrames[this.frameCounter])) {
			// The attack sound plays once per pass, at the first hit entry.
			if (this.frameCounter == 0) {
				this.playSound(0);
			}
			if (this.frameCounter < this.attackHitFrames.length - 1) {
				++this.frameCounter;
			} else {
				this.frameCounter = 0;
			}
			// Example: origin (100, 150) gives a box of (140, 12, 378, 60) when facing one way and
			// (−178, 12, 60, 60) the other, from hitLeft 40, hitRight 278, hitTop 138 and
			// hitBottom 90.
			final RectF targetBounds = this.opponent.getBounds();
			if (this.mirrored ? !this.animator.isMirrored() : this.animator.isMirrored()) {
				this.searchRect.set(this.originX + this.hitLeft, this.originY - this.hitTop, this.originX + this.hitRight,
						this.originY - this.hitBottom);
				if (GameUtil.intersects(this.searchRect, targetBounds)) {
					// frameCounter has already advanced, so the flag comes from the next
					// attackHitFrames entry. With the single entry set up here, both are index 0.
					if (this.opponent.collideEnemy(this.attackKnockDowns[this.frameCounter], this)) {
						this.strikeLanded = true;
					}
				}
			} else {
				this.searchRect.set(this.originX - this.hitRight, this.originY - this.hitTop, this.originX - this.hitLeft,
						this.originY - this.hitBottom);
				if (GameUtil.intersects(this.searchRect, targetBounds)) {
					if (this.opponent.collideEnemy(this.attackKnockDowns[this.frameCounter], this)) {
						this.strikeLanded = true;
					}
				}
			}
		}
	}

	/**
	 * tickRecover reads the result: true means a charge started, and false sends the fighter back
	 * to idle.
	 */
	final boolean canAttackNow() {
		// An airborne fighter doubles the chance: counterChance 15 gives 30% instead of 15%. &&
		// short-circuits, so tryChase, which turns the fighter and starts a charge, runs only when
		// the roll succeeds.
		return this.isAirborne ? GameUtil.rollPercent(this.counterChance * 2)
				&& this.tryChase(this.opponent.getBounds(), false)
				: GameUtil.rollPercent(this.counterChance) && this.tryChase(this.opponent.getBounds(), false);
	}

	/**
	 * Empty hook, called once per logic tick in phase 5.
	 */
	void onIdleEnd() {
	}

	final void scanTarget() {
		++this.searchTicks;
		final RectF targetBounds = this.opponent.getBounds();
		// Body overlap starts a charge directly, without turning or checking chaseTicks.
		if (GameUtil.intersects(this.bodyRect, targetBounds)) {
			this.startAttack(0.0f, 0.0f);
		}
	}

	/**
	 * Starts walking without resetting the step counters. If stepIndex already equals stepsTotal,
	 * the first advanceStep returns to idle.
	 */
	void enterChase() {
		this.phase = 1;
		this.movable = true;
		this.isRolling = false;
		this.startAnimation(this.walkFlippedX, this.walkOffsetY, this.walkOffsetX, this.walkAnim);
	}

	final void advanceStep() {
		// Example: with stepDelay 3, the counter reads 0, 1, 2 and 3, and the fifth call advances
		// the step and rerolls the delay.
		if (this.stepIndex < this.stepsTotal) {
			if (this.stepTimer >= this.stepDelay) {
				this.stepTimer = 0;
				++this.stepIndex;
				this.stepDelay = GameUtil.randomInt(this.minStepDelay, this.maxStepDelay);
			} else {
				++this.stepTimer;
			}
		} else {
			this.returnToIdle();
		}
	}

	/**
	 * Acts only during a roll. Step 1 turns by turnDirection; other steps apply state 3 when the
	 * opponent's centre is at or right of the fighter's and 4 otherwise.
	 */
	void tickStep() {
		if (this.isRolling) {
			this.frameCounter = 0;
			if (this.stepIndex == 1) {
				if (this.turnDirection == 2) {
					this.setState((byte) 2, false);
				} else {
					this.setState((byte) 1, false);
				}
			} else if (this.opponent.getBounds().centerX() >= this.bodyRect.centerX()) {
				this.setState((byte) 3, false);
			} else {
				this.setState((byte) 4, false);
			}
			this.advanceStep();
		}
	}

	/**
	 * In range needs both overlaps: the reach box with the opponent's bounds and the ground rect
	 * with the opponent's wall rect.
	 */
	final boolean isTargetInRange() {
		final RectF bounds = opponent.getBounds();
		final RectF wallRect = opponent.getWallRect();
		return GameUtil.intersects(this.reachRect, bounds) && GameUtil.intersects(this.groundRect, wallRect);
	}
}
