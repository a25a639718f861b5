/*
 * Runs the player character of a fighting game: it turns direction and button input into movement,
 * jumps, attacks and holds, and builds hit rectangles that damage FighterBase enemies. Direction
 * input goes through setDirection() and releaseDirection(), buttons through handleInput(), and
 * enemy contact through collideEnemy(). All of these only change mode, the frames and the flags;
 * update() then moves the player, advances the frames and applies the hits of the current mode.
 * Action costs are paid through Balance. Sounds come from a static SoundPool, so loadSounds() must
 * run before the first playSound(), and setEnemies() must run before any attack can reach an
 * enemy.
 */
package app.game;

import app.audio.AudioBase;
import app.audio.GameUtil;
import app.core.draw.Actor;
import app.core.draw.CameraFollower;
import app.core.flags.HelpContext;
import app.core.frames.Sprite;
import app.core.stats.Balance;
import app.game.enemy.FighterBase;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Message;

import com.sr.jlcs.libgbx.engine.AAndroidLibgdxActivity;
import com.sr.jlcs.libgbx.engine.R;
import com.sr.jlcs.libgbx.engine.ScreenSize;
import com.sr.jlcs.libgbx.engine.GameManager;

/**
 * Player actor driven by a byte state machine in mode. update() runs in three stages: 0 is play, 1
 * plays the defeat frames and fades, and 2 posts the end message once. The stage, ended, paused
 * and props fields are static, so they are shared by every instance and are cleared only by
 * release().
 */
public final class Player extends Actor {
  public static int stage;
  /**
   * Stays null until loadSounds() runs. playSound() uses it without a null check.
   */
  private static SoundPool soundPool;
  /**
   * Created once and shared by all players. loadPet() configures it, update() calls followTarget()
   * on each call, and draw() paints it last.
   */
  public static final CameraFollower pet = new CameraFollower();
  /**
   * Each constructor replaces this with a new one-element array. Only props[0] is used directly:
   * input code 17 launches it, and setEnemies() passes the enemy array to it.
   */
  public static PropPanel props[];
  public static boolean ended;
  /**
   * Sixteen sound ids filled by loadSounds(). The index given to playSound() must be 0 to 15.
   */
  private static int soundIds[] = new int[16];

  /**
   * Counts down from 10 to 0 during the stage 1 fade and is set back to 10 when stage 2 begins.
   * showKnockdownFrames() derives an alpha from it.
   */
  private static int fadeTimer = 10;
  /**
   * Scratch rectangle shared by update() and getBounds(). Callers get this same object back, so a
   * later call overwrites what they hold.
   */
  private static final RectF bodyRect = new RectF();
  /**
   * Written by each attack step just before attackEnemies(), attackEnemiesWide() or
   * handleAirAttack() read it. Each hit test therefore uses the rectangle of the most recent step.
   */
  private static final RectF attackRect = new RectF();
  /**
   * Reused by collideEnemy() and getWallRect(). A rectangle returned by getWallRect() changes when
   * either method runs again.
   */
  private static final RectF groundRect = new RectF();
  private static final RectF probeRect = new RectF();
  /**
   * Set by stop() and cleared only by release(). While it is set, stop() and activate() do
   * nothing.
   */
  public static boolean paused = false;

  /**
   * Holds the frames, position and mirroring. originX and originY are derived from its position in
   * update().
   */
  private FrameSprite animator;
  private FighterBase[] enemies;
  /**
   * True from the moment mode 4 starts the special effect until the effect ends. It keeps the
   * effect from being started twice.
   */
  private boolean sequenceActive;
  /**
   * True from a jump until landing, or until an enemy hit in collideEnemy() forces the landing.
   */
  private boolean airborne;
  /**
   * False while rising and true after the peak. getOffsetY() passes its inverse to getRise().
   */
  private boolean falling;
  /**
   * True at take-off and again near touchdown. Only while it is set can collideEnemy() hit an
   * airborne player.
   */
  private boolean nearGround;
  /**
   * Step for up and down moves: 2 when walking and 7.2 when running.
   */
  private float verticalSpeed;

  /**
   * Step for sideways moves: 6 when walking and 12 when running. Mode 7 and mode 9 also use it to
   * slide the player.
   */
  private float horizontalSpeed;
  /**
   * Sum of the vertical moves made while airborne. The landing target becomes -90 - pendingOffset,
   * so moving in depth during a jump shifts where the player lands.
   */
  private float pendingOffset;
  /**
   * Height of the ground strip above originY. It is used by collideEnemy(), getWallRect() and the
   * upward map check, and it also shortens the lower half of the hitsEnemy() band.
   */
  float bodyHeight;
  /**
   * Half-width and height of the probe rectangle that applyMovement() uses to start a hold.
   */
  float probeWidth;
  float probeHeight;

  /**
   * Last tapped direction, from 1 to 4, or 0 for none. setAction() compares it with the next tap
   * to detect a double tap, and update() clears it after 6 slow ticks.
   */
  private int action;
  /**
   * Slow ticks since the last tap. Every tap that sets a combo flag restarts it at 0.
   */
  private int actionFrames;
  private boolean airAttackUsed;
  /**
   * Counts update() calls up to 5. Each time it reaches 5, one slow tick runs.
   */
  int tickCount = 0;
  /**
   * State code. 0 is idle, 1 jumping, 2, 13 and 14 are the three hits of the combo, 3 kick, 4
   * cast, 5 air attack, 6 skill, 7 running attack, 10 ultimate, 11 hurt, 12 knockdown, 15 walking,
   * 16 holding an enemy, 17 throwing and 20 the post-respawn lock. update() dispatches on this
   * value.
   */
  private byte mode;
  /**
   * Counts update() calls between frame advances. In stage 1 it paces the knockdown frames.
   */
  int frameCount = 0;
  /**
   * Held direction: 0 none, 1 up, 2 down, 3 left, 4 right, 5 left-up, 6 right-up, 7 left-down and
   * 8 right-down. Directions 3, 5 and 7 mirror the sprite, and 4, 6 and 8 unmirror it.
   */
  private int moveDir;
  /**
   * Index into enemies of the held enemy, or -1. Every path that ends a hold calls onReset() on
   * that enemy before setting this back to -1.
   */
  private int targetIndex = -1;
  /**
   * Counts frame advances in mode 16. At 80 the hold is released.
   */
  int holdTicks;
  /**
   * Set when the third combo hit ends. It clears itself on the fifth slow tick after that.
   */
  private boolean finishing;

  private byte finishTicks = 0;
  private boolean firstHitLanded;
  private boolean secondHitLanded;
  /**
   * Slow ticks since the last landed combo hit. At 20 both hit flags are cleared.
   */
  private byte comboTimer;
  /**
   * Direction chosen while holding: 3 for the left directions, 4 for the right ones, 0 for none.
   * The throw in mode 17 uses it in place of the current facing.
   */
  private byte throwSide;
  /**
   * comboA and comboC are set by repeated taps of direction 1, and comboB and comboD by repeated
   * taps of direction 2. The kick end, the ultimate start and the ultimate end also change them.
   * All four expire together 4 slow ticks after the last tap.
   */
  public boolean comboA;
  public boolean comboB;
  public boolean comboC;
  public boolean comboD;

  /**
   * Fast state entered by a double tap left or right. It doubles the sideways speed and selects
   * the run attack in handleInput(2).
   */
  private boolean running;
  /**
   * Frame advances since the recovery window opened. It only counts while recoverQueued is set.
   */
  private byte recoverTimer;
  /**
   * Opens a short window after running stops. The next tap inside that window restarts running
   * without needing a double tap.
   */
  private boolean recoverQueued;

  /**
   * Does nothing unless the fast state (running) is set. It restores the base speeds of 6 and 2, then
   * queues a recovery window. A direction press made inside that window, which lasts until
   * recoverTimer counts past 2 in update(), goes straight back into the fast state.
   */
  private void resetSpeed() {
	if (running) {
	  horizontalSpeed = 6.0F;
	  verticalSpeed = 2.0F;
	  running = false;
	  action = 0;
	  // Opening the window here lets a quick re-press after an attack or a release keep the run
	  // going.
	  recoverQueued = true;
	  recoverTimer = 0;
	}
  }

  /**
   * Sideways band edges for applyMovement(). A right move with originX + 25 past 300, or a left
   * move with originX - 25 below 500, first asks BattleScreen.isBlocked().
   */
  private int leftLimit = 300;
  private int rightLimit = 500;
  /**
   * Sprite positions used by moveHorizontal() and applyMovement() to clamp when a step would leave
   * the map.
   */
  private float minX;
  private float minY;
  private float maxX;
  private float maxY;

  /**
   * Resets Balance before anything else, then builds the sprite on idle frames at (0, 200). It
   * also refills distance, replaces the static props array with a fresh panel and reapplies the
   * selected pet.
   */
  public Player() {
	minX = -106F;
	minY = 113F;
	maxX = 647F;
	maxY = 301F;
	Balance.reset();
	animator = new FrameSprite(GameAssets.jumpFrames);
	animator.setFramesWithDurations(GameAssets.idleFrames, GameAssets.breatheDelays);
	animator.setOffset(70, 0, 0);
	animator.setPosition(0.0F, 200F);
	verticalSpeed = 2.0F;
	horizontalSpeed = 6.0F;
	bodyHeight = 30F;
	probeWidth = 15.0F;
	probeHeight = 10F;
	Balance.fillDistance();
	props = new PropPanel[1];
	for (int i = 0; i < props.length; i++) {
	  props[i] = new PropPanel();
	}
	loadPet();
  }

  /**
   * Spark draw position for the ultimate. It starts from the same 106 and 179 sprite offsets that
   * update() uses to compute the origin.
   */
  private float sparkAnchor(boolean horizontal) {
	if (horizontal) {
	  return animator.getX() + 106F - 347F;
	}
	return animator.getY() + 179F + -523F;
  }

  /**
   * Anchor for the overlay layers drawn with drawChain() in drawPlayer().
   */
  private float overlayAnchor(boolean horizontal) {
	if (horizontal) {
	  return animator.getX() + 106F - 164F;
	}
	return animator.getY() + 179F + -265F;
  }

  /**
   * X for overlayFrames[1]. The false branch is used when mirrored, and drawPlayer() then adds the
   * sprite width to it.
   */
  private float overlayAnchorX(boolean unmirrored) {
	if (unmirrored) {
	  return animator.getX() + 106F - 347F;
	}
	return (animator.getX() + 106F) - 245F;
  }

  /**
   * Extra height while airborne, which update() adds to originY. On the ground this is 0, so the
   * origin follows the sprite exactly.
   */
  private float getOffsetY() {
	if (airborne) {
	  return animator.getRise(!falling);
	}
	return 0.0F;
  }

  /**
   * Pets 1 to 4 mark themselves unlocked and load their set. Any other selection sets up the
   * pet with null and -1. Upgrades are applied in every case.
   */
  public static void loadPet() {
	switch (GameManager.saveData.worldIndex) {
	  default:
		pet.setup(null, -1);
		break;

	  case 1:
		GameManager.saveData.pet1Owned = true;
		pet.setup(BattleScreen.pet1Frames, 1);
		break;

	  case 2:
		GameManager.saveData.pet2Owned = true;
		pet.setup(BattleScreen.pet2Frames, 2);
		break;

	  case 3:
		GameManager.saveData.pet3Owned = true;
		pet.setup(BattleScreen.pet3Frames, 3);
		break;

	  case 4:
		GameManager.saveData.rated = true;
		pet.setup(BattleScreen.pet4Frames, 4);
		break;
	}
	Balance.applyUpgrades();
  }

  /**
   * Thin wrapper over setFrames() that returns its result. setFrames() returns true on every path.
   */
  private boolean replayFrames(Sprite frames[], int delays[], int offsetX, int offsetY, int offsetZ) {
	return setFrames(frames, delays, offsetX, offsetY, offsetZ);
  }

  /**
   * Re-derives the facing from moveDir before swapping frames, so a move started while a direction
   * is held faces that way. moveDir 0, 1 and 2 leave the facing unchanged.
   */
  private boolean setFrames(Sprite frames[], int delays[], int offsetX, int offsetY, int offsetZ) {
	if ((moveDir == 3) || (moveDir == 7) || (moveDir == 5)) {
	  animator.setMirrored(true);
	} else if ((moveDir == 4) || (moveDir == 8) || (moveDir == 6)) {
	  animator.setMirrored(false);
	}
	animator.setFramesWithDurations(frames, delays);
	animator.setOffset(offsetX, offsetY, offsetZ);
	return true;
  }

  /**
   * Loads only on the first call, and playSound() needs this to have run. Slots 0 to 13 hold h1 to
   * h14, slot 14 holds atknpc1 and slot 15 holds stageoff. At most 4 streams play at once, on
   * the music stream.
   */
  public static void loadSounds() {
	if (soundPool == null) {
	  soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	  soundIds[0] = soundPool.load(AAndroidLibgdxActivity.instance, R.raw.h1, 1);
	  soundIds[1] = soundPool.load(AAndroidLibgdxActivity.instance, R.raw.h2, 1);
	  soundIds[2] = soundPool.load(AAndroidLibgdxActivity.instance, R.raw.h3, 1);
	  soundIds[3] = soundPool.load(AAndroidLibgdxActivity.instance, R.raw.h4, 1);
	  soundIds[4] = soundPool.load(AAndroidLibgdxActivity.instance, R.raw.h5, 1);
	  soundIds[5] = soundPool.load(AAndroidLibgdxActivity.instance, R.raw.h6, 1);
	  soundIds[6] = soundPool.load(AAndroidLibgdxActivity.instance, R.raw.h7, 1);
	  soundIds[7] = soundPool.load(AAndroidLibgdxActivity.instance, R.raw.h8, 1);
	  soundIds[8] = soundPool.load(AAndroidLibgdxActivity.instance, R.raw.h9, 1);
	  soundIds[9] = soundPool.load(AAndroidLibgdxActivity.instance, R.raw.h10, 1);
	  soundIds[10] = soundPool.load(AAndroidLibgdxActivity.instance, R.raw.h11, 1);
	  soundIds[11] = soundPool.load(AAndroidLibgdxActivity.instance, R.raw.h12, 1);
	  soundIds[12] = soundPool.load(AAndroidLibgdxActivity.instance, R.raw.h13, 1);
	  soundIds[13] = soundPool.load(AAndroidLibgdxActivity.instance, R.raw.h14, 1);
	  soundIds[14] = soundPool.load(AAndroidLibgdxActivity.instance, R.raw.atknpc1, 1);
	  soundIds[15] = soundPool.load(AAndroidLibgdxActivity.instance, R.raw.stageoff, 1);
	}
  }

  /**
   * Does nothing when AudioBase.muted is set. Otherwise it plays once at normal rate with priority
   * 0 and no loop.
   */
  public static void playSound(int index) {
	if (!AudioBase.muted) {
	  soundPool.play(soundIds[index], scale, scale, 0, 0, 1.0F);
	}
  }

  /**
   * Moves only when the player's 50-wide body stays inside mapLeft..mapRight, and otherwise does
   * not move at all. The check uses originX, which changes only on frame advances, so several
   * calls between advances share one old origin. Example: originX 600, mapRight 630 and dx 12 give
   * 637 > 630, so there is no move.
   */
  private void moveX(float dx) {
	if (dx > 0.0F) {
	  if (originX + 25F + dx <= BattleScreen.mapRight) {
		animator.translate(dx, 0.0F);
	  }
	} else if ((dx < 0.0F) && (originX + -25F + dx >= BattleScreen.mapLeft)) {
	  animator.translate(dx, 0.0F);
	}
  }

  /**
   * Same edge test as moveX(), but a step that would cross the edge snaps the sprite to maxX or
   * minX instead of doing nothing.
   */
  private void moveHorizontal(float dx) {
	if (dx > 0.0F) {
	  if (originX + 25F + dx <= BattleScreen.mapRight) {
		animator.translate(dx, 0.0F);
	  } else {
		animator.setPosition(maxX, animator.getY());
	  }
	} else if (dx < 0.0F) {
	  if (originX + -25F + dx >= BattleScreen.mapLeft) {
		animator.translate(dx, 0.0F);
	  } else {
		animator.setPosition(minX, animator.getY());
	  }
	}
  }

  /**
   * Moves each enemy that is in the 44 depth band, lies on the side the player faces and overlaps
   * getBounds(). The facing test compares originX with the enemy body centre: when mirrored, the
   * enemy centre must be left of originX.
   */
  private void pushEnemies(float dx) {
	if (enemies != null) {
	  FighterBase targets[] = enemies;
	  for (FighterBase enemy : targets) {
		RectF body = enemy.getBodyRect();
		if (hitsEnemy(enemy, 44F)
			&& (((animator.isMirrored()) && (originX > body.centerX())) || ((!animator.isMirrored()) && (originX < body.centerX())))
			&& (GameUtil.intersects(getBounds(), body))) {
		  enemy.moveBy(dx, 0.0F);
		}
	  }
	}
  }

  /**
   * Spends only when the whole amount is there, so this path never drives Balance.distance below
   * zero. An amount of 0 always succeeds.
   */
  private static boolean trySpendA(int amount) {
	if (Balance.distance >= amount) {
	  Balance.changeDistance(-amount);
	  return true;
	}
	return false;
  }

  /**
   * Same check-then-spend pattern as trySpendA(), applied to Balance.energy.
   */
  private static boolean trySpendB(int amount) {
	if (Balance.energy >= amount) {
	  Balance.changeEnergy(-amount);
	  return true;
	}
	return false;
  }

  // pays the cost of an action; false when the action is not allowed
  private static boolean canPerform(int kind) {
	switch (kind) {
		default:
		  return false;

		// Spends 180 distance when possible. It returns false only when that spend fails while
		// cheatsEnabled is set, and in that case it also sets time limit 2 and posts arg1 7 to the
		// activity handler.
		case 3:
		  if (!trySpendA(180) && GameManager.saveData.cheatsEnabled) {
			BattleScreen.setTimeLimit(2);
			Message message = new Message();
			message.arg1 = 7;
			AAndroidLibgdxActivity.handler.sendMessage(message);
			return false;
		  }
		  return true;

		// Needs 20 energy. A refusal sets time limit 1.
		case 4:
		  if (!trySpendB(20)) {
			BattleScreen.setTimeLimit(1);
			return false;
		  }
		  return true;

		case 5:
		  return true;

		// Needs health above 110. It then takes 50 health, 5 distance and 2 energy. At health 110
		// or below nothing is spent.
		case 6:
			boolean paid = false;
			if (Balance.health > 110F) {
			  Balance.changeHealth(-50);
			  paid = true;
			}
			if (paid) {
				Balance.changeDistance(-5);
				Balance.changeEnergy(-2);
				return true;
			}
			return false;

		case 7:
		  return true;

		case 8:
		  if (!trySpendB(4)) {
			BattleScreen.setTimeLimit(1);
			return false;
		  }
		  return true;

		case 9:
		  if (!trySpendB(6)) {
			BattleScreen.setTimeLimit(1);
			return false;
		  }
		  return true;

		// The largest cost here. The ultimate needs 2199 distance, and a refusal sets time limit
		// 2.
		case 10:
		  if (!trySpendA(2199)) {
			BattleScreen.setTimeLimit(2);
			return false;
		  }
		  return true;
	}
  }

  /**
   * Called on each landed hit of modes 2, 13 and 14. The first hit sets firstHitLanded. The second
   * swaps it for secondHitLanded, and later hits change nothing. handleInput(2) picks mode 13 or 14
   * from these flags. Resetting comboTimer restarts the 20 slow-tick window, which is 100 update
   * calls.
   */
  private void tickCombo() {
	if (!secondHitLanded) {
	  if (firstHitLanded) {
		firstHitLanded = false;
		secondHitLanded = true;
	  } else {
		firstHitLanded = true;
	  }
	}
	comboTimer = 0;
  }

  /**
   * Advances every prop once. The caller decides how often this happens.
   */
  public static void updateProps() {
	for (int i = 0; i < props.length; i++) {
	  props[i].update();
	}
  }

  /**
   * Runs the air attack one frame advance at a time. On the last frame it goes back to the jump
   * frames, looping on frame 3, and to mode 1, so the fall continues.
   */
  private void handleAirAttack() {
	if (animator.isLooping()) {
	  animator.setLooping(false, -1);
	}
	if (animator.isLastFrame()) {
	  animator.setLooping(true, 3);
	  setFrames(GameAssets.jumpFrames, GameAssets.jumpDelays, 38, 39, 10);
	  mode = 1;
	  return;
	}
	// Frame 2 is the hit frame. The rectangle spans 281 across on both sides of originX and runs
	// from 160 to 45 above it. Damage is the roll times 1.5, and while the player is airborne,
	// enemies of kind 2 are skipped.
	if (animator.isFrame(2)) {
	  playSound(5);
	  if (animator.isMirrored()) {
		attackRect.set((originX - 130F), originY - 160F, originX - -151F, originY - 45F);
	  } else {
		attackRect.set(originX + -151F, originY - 160F, originX + 130F, originY - 45F);
	  }
	  if (enemies != null) {
		FighterBase targets[] = enemies;
		int i = 0;
		do {
		  if (i >= targets.length) {
			break;
		  }
		  FighterBase enemy = targets[i];
		  if (hitsEnemy(enemy, 50F)) {
			RectF body = enemy.getBodyRect();
			if ((!airborne) || (enemy.kind != 2)) {
			  if (GameUtil.intersects(attackRect, body)) {
				enemy.takeHit(true, animator.isMirrored() ? (byte) 3 : (byte) 4, -(GameUtil.randomInt(Balance.attackPower, Balance.defensePower) * 1.5F));
			  }
			}
		  }
		  i++;
		} while (true);
	  }
	}
  }

  // true when the enemy stands within the given depth band around the player
  private boolean hitsEnemy(FighterBase enemy, float depth) {
	// Band runs from originY - depth to originY + depth - bodyHeight. For example, depth 44 with
	// bodyHeight 30 gives originY - 44 to originY + 14. It spans the whole screen width, so only
	// depth decides.
	return GameUtil.intersects(new RectF(0.0F, originY - depth, ScreenSize.width, originY + (depth - bodyHeight)), enemy.getGroundRect(true));
  }

  /**
   * Modes that block walking, footstep sounds and hold probing. Modes 0, 1, 5 and 15 pass, so a
   * player in an air attack can still steer.
   */
  private boolean canAct() {
	return (mode != 2) && (mode != 6) && (mode != 3) && (mode != 4) && (mode != 7) && (mode != 8) && (mode != 9) && (mode != 10)
		&& (mode != 11) && (mode != 12) && (mode != 13) && (mode != 14) && (mode != 16) && (mode != 17) && (mode != 20);
  }

  /**
   * Double-tap logic for a fresh press. The first tap of a direction only records it in action. A
   * second matching tap of left or right (3 or 4) starts running at 12 and 7.2 with run frames.
   * Repeated taps of up flip comboA into comboC, and repeated taps of down set comboB and then
   * comboD. Example: right, then right again within 6 slow ticks (30 calls), starts a run.
   */
  private void setAction(int direction) {
	// A tap inside the recovery window restarts running whatever its direction, and does not
	// record the tap.
	if (recoverQueued) {
	  recoverQueued = false;
	  if (!running) {
		horizontalSpeed = 12F;
		verticalSpeed = 7.2F;
		action = 0;
		setFrames(GameAssets.runFrames, GameAssets.runDelays, 38, 39, 42);
		running = true;
	  }
	} else if ((direction == 0) || (action != direction)) {
	  action = direction;
	} else if ((action == 3) || (action == 4)) {
	  if (!running) {
		horizontalSpeed = 12F;
		verticalSpeed = 7.2F;
		action = 0;
		setFrames(GameAssets.runFrames, GameAssets.runDelays, 38, 39, 42);
		running = true;
	  }
	} else if (action == 1) {
	  if (comboA) {
		comboC = true;
		comboA = false;
	  } else {
		comboA = true;
	  }
	  actionFrames = 0;
	} else if (action == 2) {
	  if (comboB) {
		comboD = true;
	  } else {
		comboB = true;
	  }
	  actionFrames = 0;
	}
  }

  /**
   * Puts the player in the win pose once and freezes play until release() clears paused. The jump
   * state is dropped first so that no landing logic runs later. setMirrored(false) comes after
   * replayFrames() because setFrames() may mirror from moveDir.
   */
  public final void stop() {
	  if (!paused) {
		  paused = true;
		  airborne = false;
		  falling = false;
		  pendingOffset = 0.0F;
		  nearGround = false;
		  airAttackUsed = false;
		  animator.setLooping(false, 0);
		  animator.reset();
		  resetSpeed();
		  replayFrames(GameAssets.winFrames, GameAssets.winDelays, -410, 116, -25);
		  animator.setMirrored(false);
		  Balance.fillDistance();
	  }
	}

  /**
   * Ignored in mode 20 and mode 17. In mode 16 it only picks throwSide. Otherwise it stores
   * moveDir, switches idle or jumping-on-ground to walk frames, and treats a press with held false
   * as a tap for setAction(), but only when on the ground and not running.
   */
  final void setDirection(int direction, boolean held) {
	if (mode != 20) {
	  if (mode == 16) {
		if ((direction != 3) && (direction != 7) && (direction != 5)) {
		  if ((direction == 4) || (direction == 8) || (direction == 6)) {
			throwSide = 4;
		  }
		} else {
		  throwSide = 3;
		}
	  } else if (mode != 17) {
		moveDir = direction;
		if ((mode == 0) || (mode == 1) || (mode == 15)) {
		  // Running and airborne players keep their current frames. Only a grounded, walking-speed
		  // player gets the walk cycle.
		  if (!running && !airborne && (mode != 15)) {
			mode = 15;
			setFrames(GameAssets.walkFrames, GameAssets.walkDelays, 80, -23, -10);
		  }
		  if ((moveDir != 3) && (moveDir != 7) && (moveDir != 5)) {
			if ((moveDir != 4) && (moveDir != 8) && (moveDir != 6)) {
			  if (((moveDir == 1) || (moveDir == 2)) && !held && !running && !airborne) {
				setAction(moveDir);
			  }
			} else {
			  if (!held && !running && !airborne) {
				setAction(4);
			  }
			  // Facing is set after setAction(), so a running switch that swaps frames still ends
			  // up facing the pressed side.
			  animator.setMirrored(false);
			}
		  } else {
			if (!held && !running && !airborne) {
			  setAction(3);
			}
			animator.setMirrored(true);
		  }
		}
	  }
	}
  }

  public final FrameSprite getAnimator() {
	return animator;
  }

  /**
   * Clears the direction and the throw side. Idle and walking players return to the breathing
   * frames. A player still running in another mode, for example mid-jump, keeps the speed but
   * opens the recovery window.
   */
  final void releaseDirection() {
	throwSide = 0;
	moveDir = 0;
	if ((mode == 0) || (mode == 15)) {
	  resetSpeed();
	  mode = 0;
	  setFrames(GameAssets.idleFrames, GameAssets.breatheDelays, 70, 0, 0);
	}
	if (running) {
	  recoverQueued = true;
	  recoverTimer = 0;
	}
  }

  /**
   * Returns false when the current mode blocks input, and true in nearly every other case, even
   * when a cost is refused. Codes: 1 jump, 2 attack, 3 skill, 4 cast, 17 prop throw, 50 kick and
   * 60 ultimate.
   */
  public final boolean handleInput(byte code) {
	if ((mode == 6) || (mode == 5) || (mode == 3) || (mode == 4) || (mode == 7) || (mode == 8) || (mode == 9)
		|| (mode == 10) || (mode == 11) || (mode == 12) || (mode == 13) || (mode == 14) || (mode == 17) || (mode == 20)) {
	  return false;
	}
	switch (code) {
		case 1:
		  // Jumping out of a hold lets the enemy go first, so it is not left in its held state.
		  if ((mode == 16) && (targetIndex != -1)) {
			if (enemies != null) {
			  enemies[targetIndex].onReset();
			}
			targetIndex = -1;
		  }
		  if (!airborne) {
			setFrames(GameAssets.jumpFrames, GameAssets.jumpDelays, 38, 39, 10);
			// Take-off sets nearGround, so the player can still be hit in the first frame before
			// update() clears it. Pausing the animator holds the jump frame until update() starts
			// the rise.
			airborne = true;
			nearGround = true;
			animator.pause();
			mode = 1;
		  }
		  break;

		case 2:
		  // Attack while holding becomes the throw. targetIndex stays set, so mode 17 in update()
		  // throws that enemy.
		  if ((mode == 16) && (!airborne)) {
			setFrames(GameAssets.throwFrames, GameAssets.throwDelays, 37, -24, -24);
			mode = 17;
			return true;
		  }
		  // Only one air attack is allowed per jump. airAttackUsed is cleared on landing.
		  if (airborne) {
			if (!airAttackUsed) {
			  setFrames(GameAssets.airAttackFrames, GameAssets.airAttackDelays, -25, 95, -75);
			  airAttackUsed = true;
			  resetSpeed();
			  mode = 5;
			  return true;
			}
			break;
		  }
		  if (running) {
			if (canPerform(7)) {
			  setFrames(GameAssets.runAttackFrames, GameAssets.runAttackDelays, -215, 66, -85);
			  mode = 7;
			  return true;
			}
			setFrames(GameAssets.attackFrames, GameAssets.attackDelays, -118, 42, -80);
			resetSpeed();
			mode = 2;
			return true;
		  }
		  if (mode != 2) {
			// Combo branch. After one landed hit the next press plays the second hit (mode 13),
			// and after two it plays the third (mode 14). Without landed hits the first attack
			// plays again.
			if ((firstHitLanded) || (secondHitLanded)) {
			  if (firstHitLanded) {
				setFrames(GameAssets.secondHitFrames, GameAssets.secondHitDelays, -115, 70, -45);
				mode = 13;
				return true;
			  }
			  if (secondHitLanded) {
				setFrames(GameAssets.thirdHitFrames, GameAssets.thirdHitDelays, -140, 80, -120);
				mode = 14;
				return true;
			  }
			}
			setFrames(GameAssets.attackFrames, GameAssets.attackDelays, -118, 42, -80);
			resetSpeed();
			mode = 2;
			return true;
		  }
		  break;

		case 3:
		  if (mode == 16) {
			return true;
		  }
		  // Returns true even when canPerform(6) refuses, so the caller sees the press as handled.
		  if ((mode != 6) && (!airborne)) {
			if (canPerform(6)) {
			  setFrames(GameAssets.skillFrames, GameAssets.skillDelays, -92, 100, -42);
			  mode = 6;
			  resetSpeed();
			}
			return true;
		  }
		  break;

		case 4:
		  if (mode == 16) {
			return true;
		  }
		  if ((mode != 4) && (!airborne) && canPerform(4)) {
			setFrames(GameAssets.castFrames, GameAssets.castDelays, -92, 100, -42);
			resetSpeed();
			mode = 4;
			playSound(7);
		  }
		  break;

		case 17:
		  if (!airborne) {
			setFrames(GameAssets.throwFrames, GameAssets.throwDelays, 37, -24, -24);
			resetSpeed();
			mode = 17;
			// The prop starts at originX and the bottom of the body bounds. The direction byte is
			// 4 when mirrored and 3 otherwise.
			props[0].launch(originX, getBounds().bottom, animator.isMirrored() ? (byte) 4 : (byte) 3);
			return true;
		  }
		  return false;

		case 50:
		  if (!airborne && canPerform(3)) {
			setFrames(GameAssets.kickFrames, GameAssets.kickDelays, -225, 215, -55);
			// Starting the kick clears comboA and comboC. The kick end in update() sets comboA
			// again.
			comboC = false;
			comboA = false;
			mode = 3;
			resetSpeed();
			return true;
		  }
		  break;

		case 60:
		  if (!airborne) {
			if (canPerform(10)) {
			  setFrames(GameAssets.ultimateFrames, GameAssets.ultimateDelays, 38, 39, 42);
			  mode = 10;
			  playSound(7);
			  // Starting the ultimate clears comboB and comboD. Its end sets comboB and restarts
			  // actionFrames.
			  comboD = false;
			  comboB = false;
			}
			return true;
		  }
		  break;

		default:
		  break;
	  }
	return true;
  }

  /**
   * Returns true when the player took the hit. Listed modes cannot be hit. While airborne the
   * player is hittable only while nearGround is set, which happens at take-off and near touchdown.
   */
  public final boolean collideEnemy(boolean knockDown, FighterBase enemy) {
	if ((mode == 6) || (mode == 3) || (mode == 4) || (mode == 7) || (mode == 9) || (mode == 10) || (mode == 12)
		|| (mode == 5) || ((airborne) && (!(nearGround)))) {
	  return false;
	}
	if (airborne) {
	  // In the air the strip is 20 tall plus the current rise above originY. A hit here lands the
	  // player at once and forces a knockdown.
	  groundRect.set(0.0F, originY - 20F - getOffsetY(), ScreenSize.width, originY);
	  if (!(nearGround) || !(GameUtil.intersects(groundRect, enemy.getGroundRect(true)))) {
		return false;
	  }
	  airborne = false;
	  if (falling) {
		// The resume call depends on whether the player was falling, so the animator continues
		// from the matching pause.
		animator.resumeDown();
	  } else {
		animator.resume();
	  }
	  falling = false;
	  airAttackUsed = false;
	  pendingOffset = 0.0F;
	  animator.setLooping(false, -1);
	  knockDown = true;
	} else {
	  // On the ground the strip is bodyHeight tall, and the enemy's rectangle is taken in its
	  // grounded form.
	  groundRect.set(0.0F, originY - bodyHeight, ScreenSize.width, originY);
	  if (!(GameUtil.intersects(groundRect, enemy.getGroundRect(false)))) {
		return false;
	  }
	}
	if (knockDown) {
	  // Luck softens only the extra part, which is capped at zero. Example: heavyAttack 40 and
	  // luck 10 give -30 + -10 = -40, while luck 50 gives 0 + -10 = -10. Integer division
	  // truncates, so an offset of 10 costs 2.
	  final int finishDamage = -enemy.stats.heavyAttack + Balance.luck;
	  int extraDamage = finishDamage >= 0 ? 0 : finishDamage;
	  mode = 12;
	  Balance.changeHealth(extraDamage + -enemy.stats.heavyAttack / 4);
	  replayFrames(GameAssets.knockdownFrames, GameAssets.knockdownDelays, 62, 31, -113);
	} else {
	  // Same capped-luck formula as the knockdown path, using the normal attack. Example: attack
	  // 20 and luck 5 give -15 + -5 = -20.
	  final int finishDamage = -enemy.stats.attack + Balance.luck;
	  int extraDamage = finishDamage >= 0 ? 0 : finishDamage;
	  Balance.changeHealth(-enemy.stats.attack / 4 + extraDamage);
	  // A normal hit that empties health also applies the heavy part and plays the knockdown
	  // frames.
	  if (Balance.health <= 0.0F) {
		mode = 12;
		Balance.changeHealth(extraDamage + -enemy.stats.heavyAttack / 4);
		replayFrames(GameAssets.knockdownFrames, GameAssets.knockdownDelays, 62, 31, -113);
	  } else {
		mode = 11;
		if (!replayFrames(GameAssets.hurtFrames, GameAssets.hurtDelays, 67, 12, -33)) {
		  animator.setFrameIndex(0);
		}
	  }
	}
	// Any hit ends running and frees a held enemy, so no hold survives damage.
	resetSpeed();
	if (targetIndex != -1) {
	  if (enemies != null) {
		enemies[targetIndex].onReset();
	  }
	  targetIndex = -1;
	}
	return true;
  }

  /**
   * Applies one step for the held direction and returns early when the mode blocks movement. Up
   * and down move in depth by verticalSpeed. Diagonals use both speeds on the ground, but lose the
   * vertical part while airborne. Plain up and down still move while airborne.
   */
  private void applyMovement() {
	if (canAct()) {
	  float dx = horizontalSpeed;
	  float dy = verticalSpeed;
	  switch (moveDir) {
	  	case 0:
	  	  return;
		case 1: // up
		  dx = 0.0F;
		  dy = -dy;
		  break;

		case 2: // down
		  dx = 0.0F;
		  break;

		case 3: // left
		  dx = -dx;
		  dy = 0.0F;
		  break;

		case 4: // right
		  dx = horizontalSpeed;
		  dy = 0.0F;
		  break;

		case 5: // left and up
		  if (airborne) {
			dy = 0.0F;
		  } else {
			dy = -dy;
		  }
		  dx = -dx;
		  break;

		case 6: // right and up
		  if (airborne) {
			dy = 0.0F;
		  } else {
			dy = -dy;
		  }
		  break;

		case 7: // left and down
		  if (airborne) {
			dy = 0.0F;
		  }
		  dx = -dx;
		  break;

		case 8: // right and down
		  if (airborne) {
			dy = 0.0F;
		  }
		  break;

		default:
		  return;
	  }
	  if (dx != 0.0F) {
		// Inside the band described by leftLimit and rightLimit the step is free, and past it
		// BattleScreen.isBlocked() can veto the step.
		if (dx > 0.0F ? !(originX + 25F <= leftLimit) : !(originX + -25F >= rightLimit)) {
		  if (!BattleScreen.isBlocked(dx)) {
			moveHorizontal(dx);
		  }
		} else {
		  moveHorizontal(dx);
		}
	  }
	  if (dy > 0.0F) {
		// Keeps originY within mapBottom. A ground step that would cross it snaps to maxY, and an
		// airborne one stays in place so the jump arc is kept.
		if (originY + dy <= BattleScreen.mapBottom) {
		  animator.translate(0.0F, dy);
		  if (airborne) {
			// Airborne depth moves accumulate here and move the landing target by the same amount.
			pendingOffset = dy + pendingOffset;
		  }
		} else if (airborne) {
		  animator.translate(0.0F, 0.0F);
		} else {
		  animator.setPosition(animator.getX(), maxY);
		}
	  } else if (dy < 0.0F) {
		// The upward check uses the top of the ground strip, originY - bodyHeight, against mapTop.
		// A blocked ground step snaps to minY.
		if (originY + -bodyHeight + dy >= BattleScreen.mapTop) {
		  animator.translate(0.0F, dy);
		  if (airborne) {
			pendingOffset = dy + pendingOffset;
		  }
		} else if (airborne) {
		  animator.translate(0.0F, 0.0F);
		} else {
		  animator.setPosition(animator.getX(), minY);
		}
	  }
	  // A grounded walk left or right probes a box 30 wide and 10 tall at the feet. The first
	  // enemy whose hold rectangle overlaps ends the search, whether or not startHold() accepts.
	  if (((mode == 15) && (!running)) && ((moveDir == 4) || (moveDir == 3))) {
		probeRect.set(originX - probeWidth, originY - probeHeight, originX + probeWidth, originY);
		boolean holding = false;
		if (enemies != null) {
		  for (int i = 0; i < enemies.length; i++) {
			FighterBase enemy = enemies[i];
			RectF hurtRect = enemy.getHoldRect(animator.isMirrored());
			if ((hurtRect != null) && (GameUtil.intersects(probeRect, hurtRect))) {
			  if (enemy.startHold(animator.isMirrored(), originX, originY)) {
				targetIndex = i;
				holding = true;
				break;
			  }
			  break;
			}
		  }
		}
		if (holding) {
		  // Hold frames reuse the attack delays. holdTicks starts at 0 for the 80-advance limit.
		  setFrames(GameAssets.holdFrames, GameAssets.attackDelays, 10, -26, -24);
		  mode = 16;
		  holdTicks = 0;
		}
	  }
	}
  }

  /**
   * Returns to a grounded idle state. It frees any held enemy before clearing targetIndex and
   * drops every combo and tap flag. resetSpeed() runs before action is set to 0, because
   * resetSpeed() can change action itself.
   */
  private void reset() {
	airborne = false;
	falling = false;
	pendingOffset = 0.0F;
	nearGround = false;
	airAttackUsed = false;
	if ((targetIndex != -1) && (enemies != null)) {
	  enemies[targetIndex].onReset();
	}
	targetIndex = -1;
	animator.setLooping(false, 0);
	animator.reset();
	replayFrames(GameAssets.idleFrames, GameAssets.breatheDelays, 70, 0, 0);
	moveDir = 0;
	actionFrames = 0;
	airAttackUsed = false;
	comboA = false;
	comboB = false;
	comboC = false;
	comboD = false;
	sequenceActive = false;
	firstHitLanded = false;
	secondHitLanded = false;
	resetSpeed();
	action = 0;
	mode = 0;
	animator.setMirrored(false);
  }

  /**
   * Full-screen 800 by 480 flash on frames 1 and 2 of modes 10, 9 and 4.
   */
  final void drawEffects(Canvas canvas) {
	if ((mode == 10) || (mode == 9) || (mode == 4)) {
	  switch (animator.getFrameIndexValue()) {
	  	case 1:
		  GameAssets.overlayFrames[0].drawScaled(canvas, 0.0F, 0.0F, 800, 480);
		  return;

		case 2:
		  GameAssets.overlayFrames[0].drawScaled(canvas, 0.0F, 0.0F, 800, 480);
		  return;

		default:
		  return;
	  }
	}
  }

  /**
   * Draws the per-frame extras of the ultimate (mode 10) over the player. When mirrored, each
   * layer is flipped and shifted right by its width, or by twice its width for sparks, so that it
   * lines up with the flipped sprite. Frames not listed draw nothing extra.
   */
  final void drawPlayer(Canvas canvas) {
	if (mode == 10) {
	  switch (animator.getFrameIndexValue()) {
		case 1: {
		  float x;
		  Sprite sprite;
		  if (animator.isMirrored()) {
			GameAssets.overlayFrames[1].setFlippedChain();
			sprite = GameAssets.overlayFrames[1];
			x = (animator.isMirrored() ? overlayAnchorX(false) : overlayAnchorX(true)) + GameAssets.overlayFrames[1].getSize(true);
		  } else {
			GameAssets.overlayFrames[1].clearFlippedChain();
			sprite = GameAssets.overlayFrames[1];
			x = (animator.isMirrored()) ? overlayAnchorX(false) : overlayAnchorX(true);
		  }
		  sprite.drawChain(canvas, x, 0.0F);
		  GameAssets.overlayFrames[2].drawChain(canvas, overlayAnchor(true), overlayAnchor(false));
		  break;
		}

		case 2: {
		  float x;
		  Sprite sprite;
		  if (animator.isMirrored()) {
			GameAssets.overlayFrames[1].setFlippedChain();
			sprite = GameAssets.overlayFrames[1];
			x = (animator.isMirrored() ? overlayAnchorX(false) : overlayAnchorX(true)) + GameAssets.overlayFrames[1].getSize(true);
		  } else {
			GameAssets.overlayFrames[1].clearFlippedChain();
			sprite = GameAssets.overlayFrames[1];
			x = (animator.isMirrored()) ? overlayAnchorX(false) : overlayAnchorX(true);
		  }
		  sprite.drawChain(canvas, x, 0.0F);
		  GameAssets.overlayFrames[3].drawChain(canvas, overlayAnchor(true), overlayAnchor(false));
		  break;
		}

		// Frames 3 and 4 draw only the overlay layer, without the flipped sprite or any spark.
		case 3:
		  GameAssets.overlayFrames[3].drawChain(canvas, overlayAnchor(true), overlayAnchor(false));
		  break;

		case 4:
		  GameAssets.overlayFrames[3].drawChain(canvas, overlayAnchor(true), overlayAnchor(false));
		  break;

		case 6:
		  if (animator.isMirrored()) {
			GameAssets.sparkFrames[0].setFlippedChain();
			GameAssets.sparkFrames[0].drawChain(canvas, sparkAnchor(true) + GameAssets.sparkFrames[0].getSize(true) * 2, sparkAnchor(false));
		  } else {
			GameAssets.sparkFrames[0].clearFlippedChain();
			GameAssets.sparkFrames[0].drawChain(canvas, sparkAnchor(true), sparkAnchor(false));
		  }
		  GameAssets.overlayFrames[3].drawChain(canvas, overlayAnchor(true), overlayAnchor(false));
		  break;

		case 7:
		  if (animator.isMirrored()) {
			GameAssets.sparkFrames[1].setFlippedChain();
			GameAssets.sparkFrames[1].drawChain(canvas, sparkAnchor(true) + GameAssets.sparkFrames[1].getSize(true) * 2, sparkAnchor(false));
		  } else {
			GameAssets.sparkFrames[1].clearFlippedChain();
			GameAssets.sparkFrames[1].drawChain(canvas, sparkAnchor(true), sparkAnchor(false));
		  }
		  // Frames 7, 10, 15, 19, 23 and 27 cover the screen with overlayFrames[3] instead of
		  // anchoring it.
		  GameAssets.overlayFrames[3].drawScaled(canvas, 0.0F, 0.0F, 800, 480);
		  break;

		case 9:
		  if (animator.isMirrored()) {
			GameAssets.sparkFrames[2].setFlippedChain();
			GameAssets.sparkFrames[2].drawChain(canvas, sparkAnchor(true) + GameAssets.sparkFrames[2].getSize(true) * 2, sparkAnchor(false));
		  } else {
			GameAssets.sparkFrames[2].clearFlippedChain();
			GameAssets.sparkFrames[2].drawChain(canvas, sparkAnchor(true), sparkAnchor(false));
		  }
		  GameAssets.overlayFrames[3].drawChain(canvas, overlayAnchor(true), overlayAnchor(false));
		  break;

		case 10:
		  if (animator.isMirrored()) {
			GameAssets.sparkFrames[3].setFlippedChain();
			GameAssets.sparkFrames[3].drawChain(canvas, sparkAnchor(true) + GameAssets.sparkFrames[3].getSize(true) * 2, sparkAnchor(false));
		  } else {
			GameAssets.sparkFrames[3].clearFlippedChain();
			GameAssets.sparkFrames[3].drawChain(canvas, sparkAnchor(true), sparkAnchor(false));
		  }
		  GameAssets.overlayFrames[3].drawScaled(canvas, 0.0F, 0.0F, 800, 480);
		  break;

		// Frames 13, 17, 21 and 25 draw only the spark.
		case 13:
		  if (animator.isMirrored()) {
			GameAssets.sparkFrames[4].setFlippedChain();
			GameAssets.sparkFrames[4].drawChain(canvas, sparkAnchor(true) + GameAssets.sparkFrames[4].getSize(true) * 2, sparkAnchor(false));
			break;
		  }
		  GameAssets.sparkFrames[4].clearFlippedChain();
		  GameAssets.sparkFrames[4].drawChain(canvas, sparkAnchor(true), sparkAnchor(false));
		  break;

		case 14:
		  if (animator.isMirrored()) {
			GameAssets.sparkFrames[5].setFlippedChain();
			GameAssets.sparkFrames[5].drawChain(canvas, sparkAnchor(true) + GameAssets.sparkFrames[5].getSize(true) * 2, sparkAnchor(false));
		  } else {
			GameAssets.sparkFrames[5].clearFlippedChain();
			GameAssets.sparkFrames[5].drawChain(canvas, sparkAnchor(true), sparkAnchor(false));
		  }
		  GameAssets.overlayFrames[3].drawChain(canvas, overlayAnchor(true), overlayAnchor(false));
		  break;

		case 15:
		  if (animator.isMirrored()) {
			GameAssets.sparkFrames[6].setFlippedChain();
			GameAssets.sparkFrames[6].drawChain(canvas, sparkAnchor(true) + GameAssets.sparkFrames[6].getSize(true) * 2, sparkAnchor(false));
		  } else {
			GameAssets.sparkFrames[6].clearFlippedChain();
			GameAssets.sparkFrames[6].drawChain(canvas, sparkAnchor(true), sparkAnchor(false));
		  }
		  GameAssets.overlayFrames[3].drawScaled(canvas, 0.0F, 0.0F, 800, 480);
		  break;

		case 17:
		  if (animator.isMirrored()) {
			GameAssets.sparkFrames[7].setFlippedChain();
			GameAssets.sparkFrames[7].drawChain(canvas, sparkAnchor(true) + GameAssets.sparkFrames[7].getSize(true) * 2, sparkAnchor(false));
			break;
		  }
		  GameAssets.sparkFrames[7].clearFlippedChain();
		  GameAssets.sparkFrames[7].drawChain(canvas, sparkAnchor(true), sparkAnchor(false));
		  break;

		case 18:
		  if (animator.isMirrored()) {
			GameAssets.sparkFrames[8].setFlippedChain();
			GameAssets.sparkFrames[8].drawChain(canvas, sparkAnchor(true) + GameAssets.sparkFrames[8].getSize(true) * 2, sparkAnchor(false));
		  } else {
			GameAssets.sparkFrames[8].clearFlippedChain();
			GameAssets.sparkFrames[8].drawChain(canvas, sparkAnchor(true), sparkAnchor(false));
		  }
		  GameAssets.overlayFrames[3].drawChain(canvas, overlayAnchor(true), overlayAnchor(false));
		  break;

		case 19:
		  if (animator.isMirrored()) {
			GameAssets.sparkFrames[9].setFlippedChain();
			GameAssets.sparkFrames[9].drawChain(canvas, sparkAnchor(true) + GameAssets.sparkFrames[9].getSize(true) * 2, sparkAnchor(false));
		  } else {
			GameAssets.sparkFrames[9].clearFlippedChain();
			GameAssets.sparkFrames[9].drawChain(canvas, sparkAnchor(true), sparkAnchor(false));
		  }
		  GameAssets.overlayFrames[3].drawScaled(canvas, 0.0F, 0.0F, 800, 480);
		  break;

		// Some spark sprites appear on more than one frame: sparkFrames[8] on 18 and 21, [9] on
		// 19, 22 and 25, and [10] on 23 and 26.
		case 21:
		  if (animator.isMirrored()) {
			GameAssets.sparkFrames[8].setFlippedChain();
			GameAssets.sparkFrames[8].drawChain(canvas, sparkAnchor(true) + GameAssets.sparkFrames[8].getSize(true) * 2, sparkAnchor(false));
			break;
		  }
		  GameAssets.sparkFrames[8].clearFlippedChain();
		  GameAssets.sparkFrames[8].drawChain(canvas, sparkAnchor(true), sparkAnchor(false));
		  break;

		case 22:
		  if (animator.isMirrored()) {
			GameAssets.sparkFrames[9].setFlippedChain();
			GameAssets.sparkFrames[9].drawChain(canvas, sparkAnchor(true) + GameAssets.sparkFrames[9].getSize(true) * 2, sparkAnchor(false));
		  } else {
			GameAssets.sparkFrames[9].clearFlippedChain();
			GameAssets.sparkFrames[9].drawChain(canvas, sparkAnchor(true), sparkAnchor(false));
		  }
		  GameAssets.overlayFrames[3].drawChain(canvas, overlayAnchor(true), overlayAnchor(false));
		  break;

		case 23:
		  if (animator.isMirrored()) {
			GameAssets.sparkFrames[10].setFlippedChain();
			GameAssets.sparkFrames[10].drawChain(canvas, sparkAnchor(true) + GameAssets.sparkFrames[10].getSize(true) * 2, sparkAnchor(false));
		  } else {
			GameAssets.sparkFrames[10].clearFlippedChain();
			GameAssets.sparkFrames[10].drawChain(canvas, sparkAnchor(true), sparkAnchor(false));
		  }
		  GameAssets.overlayFrames[3].drawScaled(canvas, 0.0F, 0.0F, 800, 480);
		  break;

		case 25:
		  if (animator.isMirrored()) {
			GameAssets.sparkFrames[9].setFlippedChain();
			GameAssets.sparkFrames[9].drawChain(canvas, sparkAnchor(true) + GameAssets.sparkFrames[9].getSize(true) * 2, sparkAnchor(false));
			break;
		  }
		  GameAssets.sparkFrames[9].clearFlippedChain();
		  GameAssets.sparkFrames[9].drawChain(canvas, sparkAnchor(true), sparkAnchor(false));
		  break;

		case 26:
		  if (animator.isMirrored()) {
			GameAssets.sparkFrames[10].setFlippedChain();
			GameAssets.sparkFrames[10].drawChain(canvas, sparkAnchor(true) + GameAssets.sparkFrames[10].getSize(true) * 2, sparkAnchor(false));
		  } else {
			GameAssets.sparkFrames[10].clearFlippedChain();
			GameAssets.sparkFrames[10].drawChain(canvas, sparkAnchor(true), sparkAnchor(false));
		  }
		  GameAssets.overlayFrames[3].drawChain(canvas, overlayAnchor(true), overlayAnchor(false));
		  break;

		case 27:
		  if (animator.isMirrored()) {
			GameAssets.sparkFrames[11].setFlippedChain();
			GameAssets.sparkFrames[11].drawChain(canvas, sparkAnchor(true) + GameAssets.sparkFrames[11].getSize(true) * 2, sparkAnchor(false));
		  } else {
			GameAssets.sparkFrames[11].clearFlippedChain();
			GameAssets.sparkFrames[11].drawChain(canvas, sparkAnchor(true), sparkAnchor(false));
		  }
		  GameAssets.overlayFrames[3].drawScaled(canvas, 0.0F, 0.0F, 800, 480);
		  break;

		default:
		  break;
	  }
	}
	// Frames 1 and 2 of modes 9, 4 and 10 get the same overlay pair. For mode 10 these draws come
	// after the ones made in the block above.
	if ((mode == 9) || (mode == 4) || (mode == 10)) {
	  switch (animator.getFrameIndexValue()) {
		case 1: {
		  float x;
		  Sprite sprite;
		  if (animator.isMirrored()) {
			GameAssets.overlayFrames[1].setFlippedChain();
			sprite = GameAssets.overlayFrames[1];
			x = (animator.isMirrored() ? overlayAnchorX(false) : overlayAnchorX(true)) + GameAssets.overlayFrames[1].getSize(true);
		  } else {
			GameAssets.overlayFrames[1].clearFlippedChain();
			sprite = GameAssets.overlayFrames[1];
			x = (animator.isMirrored()) ? overlayAnchorX(false) : overlayAnchorX(true);
		  }
		  sprite.drawChain(canvas, x, 0.0F);
		  GameAssets.overlayFrames[2].drawChain(canvas, overlayAnchor(true), overlayAnchor(false));
		  break;
		}

		case 2: {
		  float x;
		  Sprite sprite;
		  if (animator.isMirrored()) {
			GameAssets.overlayFrames[1].setFlippedChain();
			sprite = GameAssets.overlayFrames[1];
			x = (animator.isMirrored() ? overlayAnchorX(false) : overlayAnchorX(true)) + GameAssets.overlayFrames[1].getSize(true);
		  } else {
			GameAssets.overlayFrames[1].clearFlippedChain();
			sprite = GameAssets.overlayFrames[1];
			x = animator.isMirrored() ? overlayAnchorX(false) : overlayAnchorX(true);
		  }
		  sprite.drawChain(canvas, x, 0.0F);
		  GameAssets.overlayFrames[3].drawChain(canvas, overlayAnchor(true), overlayAnchor(false));
		  break;
		}

		default:
		  break;
	  }
	}
  }

  @Override
  public final void draw(Canvas canvas) {
	// Skips the last knockdown frame when health is gone, because stage 1 fades that one separately.
	if (Balance.health <= 0.0F) {
	  for (int i = 0; i < GameAssets.knockdownFrames.length - 1; i++) {
		GameAssets.knockdownFrames[i].setAlpha(1.0F);
	  }
	} else {
	  if (mode == 12) {
		for (int i = 0; i < GameAssets.knockdownFrames.length; i++) {
		  GameAssets.knockdownFrames[i].setAlpha(1.0F);
		}
	  }
	  if (mode == 11) {
		for (int i = 0; i < GameAssets.hurtFrames.length; i++) {
		  GameAssets.hurtFrames[i].setAlpha(1.0F);
		}
	  }
	}
	// Draw order puts the special effect, the props and then the pet over the player.
	animator.draw(canvas);
	// The chained flag is set after the sprite has drawn, so it takes effect on the next draw.
	// Only level 5 turns it on.
	boolean useChain = GameManager.saveData.level == 5;
	Sprite frames[] = animator.getFrames();
	int i = frames.length;
	int j = 0;
	while (j < i) {
	  frames[j].setChained(useChain);
	  j++;
	}

	if (HelpContext.specialActive) {
	  HelpContext.specialEffect.draw(canvas);
	}
	int k = 0;
	int propCount = props.length;
	for (; k < propCount; k++) {
	  props[k].draw(canvas);
	}
	pet.draw(canvas);
  }

  /**
   * Must be called before any attack or hold logic uses enemies. props[0] shares the same array.
   */
  public final void setEnemies(FighterBase fighters[]) {
	enemies = fighters;
	props[0].setEnemies(fighters);
  }

  /**
   * Steps 12 toward the facing side through moveX(), so it stops at the map edges. With push set,
   * enemies in front are moved 4 the same way.
   */
  void stepForward(boolean push) {
	if (animator.isMirrored()) {
	  moveX(-12F);
	  if (push) {
		pushEnemies(-4F);
	  }
	} else {
	  moveX(12F);
	  if (push) {
		pushEnemies(4F);
	  }
	}
  }

  /**
   * Damage is the negated random roll times multiplier. Returns true if any enemy accepted the hit.
   */
  private boolean attackEnemies(boolean knockDown, float depth, float multiplier) {
	// Each enemy is tested on its own, so one call can damage several enemies.
	boolean hit = false;
	if (enemies != null) {
	  FighterBase targets[] = enemies;
	  int k = 0;
	  do {
		if (k >= targets.length) {
		  break;
		}
		FighterBase enemy = targets[k];
		RectF body = enemy.getBodyRect();
		if (hitsEnemy(enemy, depth) && (GameUtil.intersects(attackRect, body))
			&& enemy.takeHit(knockDown, animator.isMirrored() ? (byte) 3 : (byte) 4, -(GameUtil.randomInt(Balance.attackPower, Balance.defensePower) * multiplier))) {
		  hit = true;
		}
		k++;
	  } while (true);
	}
	return hit;
  }

  /**
   * Same as attackEnemies(), except that 100 is added before negation. Example: roll 50 and
   * multiplier 0.8 give -(40 + 100) = -140.
   */
  private boolean attackEnemiesWide(boolean knockDown, float depth, float multiplier) {
	boolean hit = false;
	if (enemies != null) {
	  FighterBase targets[] = enemies;
	  int k = 0;
	  do {
		if (k >= targets.length) {
		  break;
		}
		FighterBase enemy = targets[k];
		RectF body = enemy.getBodyRect();
		if (hitsEnemy(enemy, depth) && (GameUtil.intersects(attackRect, body))
			&& enemy.takeHit(knockDown, animator.isMirrored() ? (byte) 3 : (byte) 4, -(GameUtil.randomInt(Balance.attackPower, Balance.defensePower) * multiplier + 100.0F))) {
		  hit = true;
		}
		k++;
	  } while (true);
	}
	return hit;
  }

  /**
   * Mirrored is set by the left directions 3, 5 and 7.
   */
  public final boolean facingLeft() {
	return animator.isMirrored();
  }

  /**
   * Also false whenever handleInput() rejects the code because of a busy mode.
   */
  public final boolean throwProp() {
	return !airborne && handleInput((byte) 17);
  }

  public final RectF getBounds() {
	// Body box 50 wide and 154 tall, standing on originY.
	bodyRect.set(originX - 25F, originY - 154F, originX + 25F, originY);
	return bodyRect;
  }

  /**
   * Clears the jump, frees any hold and puts the sprite back at (0, 200). Mode 20 then ignores
   * directions and buttons until activate(), refresh() or restart() runs reset().
   */
  public final void respawn() {
	airborne = false;
	falling = false;
	pendingOffset = 0.0F;
	nearGround = false;
	airAttackUsed = false;
	if ((targetIndex != -1) && (enemies != null)) {
	  enemies[targetIndex].onReset();
	}
	targetIndex = -1;
	animator.setLooping(false, 0);
	animator.reset();
	resetSpeed();
	animator.setPosition(0.0F, 200F);
	replayFrames(GameAssets.idleFrames, GameAssets.breatheDelays, 70, 0, 0);
	mode = 20;
	animator.setMirrored(false);
  }

  @Override
  public final void update() {
	// After the end message has been posted, update() does nothing until release() clears ended.
	if (!ended) {
	  if (stage == 0) {
		// Slow tick, once per 5 calls. Tap, combo, finish and hit windows are measured in these
		// ticks, and ground movement also happens only here.
		if (++tickCount == 5) {
		  tickCount = 0;
		  // With no tap pending, the four combo flags expire together after 4 slow ticks (20
		  // calls). A pending tap expires after 6 slow ticks (30 calls).
		  if ((action != 3) && (action != 4) && (action != 1) && (action != 2)) {
			if ((comboA) || (comboB) || (comboD) || (comboC)) {
			  actionFrames++;
			  if (actionFrames >= 4) {
				actionFrames = 0;
				action = 0;
				comboA = false;
				comboB = false;
				comboC = false;
				comboD = false;
			  }
			}
		  } else {
			actionFrames++;
			if (actionFrames >= 6) {
			  actionFrames = 0;
			  action = 0;
			}
		  }
		  // finishTicks is post-incremented, so finishing clears on the fifth slow tick.
		  if (finishing && finishTicks++ == 4) {
			finishTicks = 0;
			finishing = false;
		  }
		  if ((firstHitLanded) || (secondHitLanded)) {
			comboTimer++;
			if (comboTimer >= 20) {
			  comboTimer = 0;
			  firstHitLanded = false;
			  secondHitLanded = false;
			}
		  }
		  // On the ground the player moves once per slow tick. Walking right covers 6 every 5
		  // calls.
		  if (!airborne) {
			applyMovement();
		  }
		}
		// Post-increment: a duration of 100 advances on the 11th call. While the special effect
		// plays, the rate is fixed at 10.
		if (frameCount++ >= (HelpContext.specialActive ? 10L : animator.getFrameDuration() / 10L)) {
		  frameCount = 0;
		  animator.nextFrame();
		  // footstep sounds while walking
		  if (!airborne && canAct() && (moveDir != 0)) {
			int frame = animator.getFrameIndexValue();
			if (running) {
			  if ((frame == 1) || (frame == 4)) {
				playSound(4);
			  }
			} else if ((frame == 2) || (frame == 10)) {
			  playSound(4);
			}
		  }
		  // The origin is only refreshed on frame advances. The extra 20 places originX right of
		  // the anchors that sparkAnchor() and overlayAnchor() use.
		  originX = animator.getX() + 106.0F + 20.0F;
		  originY = animator.getY() + 179.0F + getOffsetY();
		  bodyRect.set(originX - 25.0F, originY - 154.0F, originX + 25.0F, originY);
		  if (airborne) {
			if (!falling) {
			  applyMovement();
			  // Rises 20 per frame until advance(90) reports the peak, then falls.
			  animator.translate(0.0F, -20.0F);
			  if (mode == 5) {
				handleAirAttack();
			  } else if (animator.getFrameIndexValue() == 2) {
				animator.setLooping(true, 2);
			  }
			  // nearGround is cleared once the rise leaves frame 0, which ends the take-off hit
			  // window.
			  if (animator.getFrameIndexValue() > 0) {
				nearGround = false;
			  }
			  if (animator.advance(90.0F, true)) {
				animator.pause();
				falling = true;
			  }
			} else if ((mode != 5) && (mode != 13) && (mode != 14)) {
			  // Touchdown happens when the drop reaches -90 - pendingOffset. The landing resets
			  // the jump flags and goes back to idle or walk frames according to moveDir.
			  if (animator.reachedTarget(-90.0F - pendingOffset)) {
				playSound(3);
				animator.setLooping(false, -1);
				if (animator.isLastFrame()) {
				  animator.advance(-90.0F - pendingOffset, false);
				  falling = false;
				  if (moveDir == 0) {
					replayFrames(GameAssets.idleFrames, GameAssets.breatheDelays, 70, 0, 0);
				  } else {
					replayFrames(GameAssets.walkFrames, GameAssets.walkDelays, 80, -23, -10);
				  }
				  resetSpeed();
				  airborne = false;
				  airAttackUsed = false;
				  mode = 0;
				  nearGround = false;
				  pendingOffset = 0.0F;
				}
			  } else {
				animator.translate(0.0F, 20.0F);
				applyMovement();
				// Near the ground, nearGround is set again so collideEnemy() can hit the player.
				if (animator.reachedTarget(-75.0F - pendingOffset)) {
				  airAttackUsed = true;
				  nearGround = true;
				  animator.setLooping(false, -1);
				  // Fifteen short of the ground, frame 4 is forced and nearGround is set again.
				  // This also marks the air attack as used so that none starts this late.
				  animator.setFrameIndex(4);
				} else {
				  animator.setLooping(true, 3);
				}
			  }
			} else {
			  handleAirAttack();
			}
		  }
		  // Modes 2, 13 and 14 hit on one frame with a box 207 wide, reaching from 5 to 212 in
		  // front of originX. Multipliers grow from 0.85 to 1.05 to 1.25, and the third hit knocks
		  // the enemy down.
		  if (mode == 2) {
			int frame = animator.getFrameIndexValue();
			if (animator.isLastFrame()) {
			  returnToIdle();
			} else if (frame == 3) {
			  playSound(0);
			  if (animator.isMirrored()) {
				attackRect.set(originX - 212F, originY - 150F, originX - 5F, originY - 11F);
			  } else {
				attackRect.set(originX + 5F, originY - 150F, originX + 212F, originY - 11F);
			  }
			  if (attackEnemies(false, 38F, 0.85F)) {
				// Only a landed hit moves the combo forward. A miss leaves the hit flags as they
				// were.
				tickCombo();
			  }
			}
		  } else if (mode == 13) {
			int frame = animator.getFrameIndexValue();
			if (animator.isLastFrame()) {
			  returnToIdle();
			  firstHitLanded = false;
			} else if (frame == 3) {
			  playSound(1);
			  if (animator.isMirrored()) {
				attackRect.set(originX - 212F, originY - 150F, originX - 5F, originY - 11F);
			  } else {
				attackRect.set(originX + 5F, originY - 150F, originX + 212F, originY - 11F);
			  }
			  if (attackEnemies(false, 40F, 1.05F)) {
				tickCombo();
			  }
			}
		  } else if (mode == 14) {
			int frame = animator.getFrameIndexValue();
			if (animator.isLastFrame()) {
			  returnToIdle();
			  secondHitLanded = false;
			  firstHitLanded = false;
			  // After the third hit both flags are cleared and the finish window opens.
			  finishing = true;
			} else if (frame == 5) {
			  playSound(2);
			  if (animator.isMirrored()) {
				attackRect.set(originX - 212F, originY - 150F, originX - 5F, originY - 11F);
			  } else {
				attackRect.set(originX + 5F, originY - 150F, originX + 212F, originY - 11F);
			  }
			  if (attackEnemies(true, 44F, 1.25F)) {
				tickCombo();
			  }
			}
		  } else if (mode == 6) {
			int frame = animator.getFrameIndexValue();
			if (animator.isLastFrame()) {
			  returnToIdle();
			} else if ((frame > 5) && (frame < 12)) {
			  if (frame % 2 == 0) {
				playSound(14);
			  }
			  if (animator.isMirrored()) {
				attackRect.set(originX - 183F, originY - 155F, originX - -158F, originY - -25F);
			  } else {
				attackRect.set(originX + -158F, originY - 155F, originX + 183F, originY - -25F);
			  }
			  attackEnemiesWide(true, 50F, 0.8F);
			}
		  } else if (mode == 3) {
			int frame = animator.getFrameIndexValue();
			if (animator.isLastFrame()) {
			  returnToIdle();
			  // Ending the kick sets comboA. Together with the tap logic, this lets a further up
			  // tap reach comboC.
			  comboA = true;
			} else if (frame == 3) {
			  playSound(10);
			  if (animator.isMirrored()) {
				attackRect.set(originX - 212F, originY - 150F, originX - 5F, originY - 11F);
			  } else {
				attackRect.set(originX + 5F, originY - 150F, originX + 212F, originY - 11F);
			  }
			  attackEnemiesWide(true, 44F, 1.4F);
			}
		  } else if (mode == 4) {
			// The special effect starts once at frame 3. The player is then held on frame 3 until
			// the effect's last frame clears HelpContext.specialActive.
			if ((animator.getFrameIndexValue() == 3) && !sequenceActive) {
			  sequenceActive = true;
			  animator.setLooping(true, 3);
			  (HelpContext.specialEffect = new FrameSprite(GameAssets.idleFrames)).setFramesWithDurations(GameAssets.swordFrames, GameAssets.swordDelays);
			  HelpContext.specialEffect.setFrameIndex(0);
			  HelpContext.specialActive = true;
			  HelpContext.specialEffect.setMirrored(animator.isMirrored());
			} else if (sequenceActive && !HelpContext.specialActive) {
			  animator.setLooping(false, 0);
			  returnToIdle();
			  sequenceActive = false;
			} else if (sequenceActive) {
			  if (enemies != null) {
				for (int i = 0; i < enemies.length; i++) {
				  FighterBase enemy = enemies[i];
				  int frame = HelpContext.specialEffect.getFrameIndexValue();
				  if ((frame >= 2) && (frame < 7) && GameUtil.intersects(GameUtil.screenRect, enemy.getBodyRect())) {
					// Every enemy whose body is on screen is hit on effect frames 2 to 6. The
					// multiplier grows with the level: level 5 gives 5.55 + 0.5 = 6.05.
					enemy.takeHit(true, (byte) 0,
						-(GameUtil.randomInt(Balance.attackPower, Balance.defensePower)
						* (5.55F + 0.1F * GameManager.saveData.level)));
				  }
				}
			  }
			  animator.setFrameIndex(3);
			}
		  } else if (mode == 7) {
			// Ending the run attack drops the speeds directly, without opening the recovery
			// window.
			if (animator.isLastFrame()) {
			  running = false;
			  horizontalSpeed = 6.0F;
			  verticalSpeed = 2.0F;
			  action = 0;
			  moveDir = 0;
			  returnToIdle();
			} else {
			  int frame = animator.getFrameIndexValue();
			  if ((frame == 3) || (frame == 8)) {
				if (frame == 3) {
				  playSound(9);
				}
				if (animator.isMirrored()) {
				  attackRect.set(originX - 183F, originY - 155F, originX - -158F, originY - -25F);
				} else {
				  attackRect.set(originX + -158F, originY - 155F, originX + 183F, originY - -25F);
				}
				attackEnemies(false, 50F, 1.2F);
			  }
			  // The run attack keeps sliding forward at horizontalSpeed, 12 when it was started
			  // from a run.
			  if (animator.isMirrored()) {
				moveX(-horizontalSpeed);
			  } else {
				moveX(horizontalSpeed);
			  }
			}
		  } else if (mode == 8) {
			if (animator.isLastFrame()) {
			  returnToIdle();
			} else if (animator.getFrameIndexValue() == 2) {
			  playSound(6);
			  if (animator.isMirrored()) {
				attackRect.set(originX - 482F, originY - 248F, originX - 30F, originY - 10F);
			  } else {
				attackRect.set(originX + 30F, originY - 248F, originX + 482F, originY - 10F);
			  }
			  attackEnemies(true, 60F, 0.9F);
			}
		  } else if (mode == 9) {
			int frame = animator.getFrameIndexValue();
			if (animator.isLastFrame()) {
			  returnToIdle();
			} else if (frame < 2) {
			  if (animator.isMirrored()) {
				moveX(-horizontalSpeed * 8.0F);
			  } else {
				moveX(horizontalSpeed * 8.0F);
			  }
			  if (animator.isMirrored()) {
				attackRect.set(originX - 50F, originY - 190F, originX - -100F, originY - 10F);
			  } else {
				attackRect.set(originX + -100F, originY - 190F, originX + 50F, originY - 10F);
			  }
			  attackEnemies(true, 38F, 1.4F);
			} else if (frame == 7) {
			  if (animator.isMirrored()) {
				moveX(-70F);
			  } else {
				moveX(70F);
			  }
			} else if ((frame == 4) || (frame == 5) || (frame == 6)) {
			  if (frame == 4) {
				playSound(10);
			  }
			  if (animator.isMirrored()) {
				attackRect.set(originX - 198F, originY - 195F, originX - -53F, originY - -10F);
			  } else {
				attackRect.set(originX + -53F, originY - 195F, originX + 198F, originY - -10F);
			  }
			  attackEnemies(false, 50F, 0.8F);
			}
		  } else if (mode == 10) {
			if (animator.isLastFrame()) {
			  comboB = true;
			  actionFrames = 0;
			  returnToIdle();
			}
		  } else if (mode == 11) {
			if (animator.isLastFrame()) {
			  returnToIdle();
			} else if (animator.getFrameIndexValue() == 1) {
			  playSound(12);
			}
		  } else if (mode == 12) {
			if (animator.isLastFrame()) {
			  returnToIdle();
			} else if (animator.getFrameIndexValue() == 2) {
			  playSound(12);
			}
		  } else if (mode == 16) {
			// Counted in frame advances, not in calls, so the hold time depends on the hold frame
			// durations.
			holdTicks++;
			if (holdTicks == 80) {
			  holdTicks = 0;
			  returnToIdle();
			  if (targetIndex != -1) {
				if (enemies != null) {
				  enemies[targetIndex].onReset();
				}
				targetIndex = -1;
			  }
			}
		  } else if (mode == 17) {
			if (animator.isLastFrame()) {
			  returnToIdle();
			  targetIndex = -1;
			} else if ((targetIndex != -1) && animator.isFrame(1)) {
			  if (enemies != null) {
				// A throwSide chosen during the hold overrides the facing. The thrown enemy takes
				// twice the roll.
				enemies[targetIndex].onThrown(throwSide == 0 ? animator.isMirrored() ? (byte) 3 : (byte) 4 : throwSide,
					-(GameUtil.randomInt(Balance.attackPower, Balance.defensePower) * 2));
			  }
			  if (throwSide != 0) {
				// Afterwards the player faces the chosen side: 4 unmirrors and 3 mirrors.
				animator.setMirrored(throwSide != 4);
				throwSide = 0;
			  }
			}
		  }
		  // Post-increment: the window closes on the third frame advance after it opens.
		  if (recoverQueued && recoverTimer++ >= 2) {
			recoverTimer = 0;
			recoverQueued = false;
		  }
		  // Scripted ultimate, one action per frame index. The setOffset calls switch to the
		  // offsets used by the second hit, the third hit, the first attack and the kick, which
		  // matches the reused frames. This block runs after the mode dispatch, so once
		  // returnToIdle() has changed the mode on the last frame, it is skipped.
		  if (mode == 10) {
			switch (animator.getFrameIndexValue()) {
			  case 0:
				stepForward(false);
				attackEnemiesWide(false, 50F, 0.45F);
				break;

			  case 1:
			  case 2:
				stepForward(true);
				break;

			  case 3:
				playSound(8);
				attackEnemiesWide(false, 40F, 0.5F);
				break;

			  // Offset-only frames set the drawing offset for the frames that follow.
			  case 5:
				animator.setOffset(-115, 70, -45);
				break;

			  case 7:
				if (animator.isMirrored()) {
				  attackRect.set(originX - 212F, originY - 150F, originX - 5F, originY - 11F);
				} else {
				  attackRect.set(originX + 5F, originY - 150F, originX + 212F, originY - 11F);
				}
				attackEnemiesWide(false, 40F, 0.58F);
				break;

			  case 8:
				animator.setOffset(-140, 80, -120);
				playSound(0);
				break;

			  case 11:
				if (animator.isMirrored()) {
				  attackRect.set(originX - 212F, originY - 150F, originX - 5F, originY - 11F);
				} else {
				  attackRect.set(originX + 5F, originY - 150F, originX + 212F, originY - 11F);
				}
				attackEnemiesWide(false, 44F, 0.55F);
				break;

			  case 12:
				animator.setOffset(-118, 42, -80);
				playSound(0);
				break;

			  case 14:
				if (animator.isMirrored()) {
				  attackRect.set(originX - 212F, originY - 150F, originX - 5F, originY - 11F);
				} else {
				  attackRect.set(originX + 5F, originY - 150F, originX + 212F, originY - 11F);
				}
				attackEnemiesWide(false, 38F, 0.58F);
				break;

			  case 15:
				animator.setOffset(-140, 80, -120);
				playSound(2);
				break;

			  case 16:
				if (animator.isMirrored()) {
				  attackRect.set(originX - 212F, originY - 150F, originX - 5F, originY - 11F);
				} else {
				  attackRect.set(originX + 5F, originY - 150F, originX + 212F, originY - 11F);
				}
				attackEnemiesWide(false, 44F, 0.62F);
				break;

			  case 19:
				animator.setOffset(-110, 75, -20);
				playSound(10);
				break;

			  case 20:
				if (animator.isMirrored()) {
				  attackRect.set(originX - 50F, originY - 190F, originX - -100F, originY - 10F);
				} else {
				  attackRect.set(originX + -100F, originY - 190F, originX + 50F, originY - 10F);
				}
				attackEnemiesWide(false, 38F, 0.65F);
				break;

			  case 22:
			  case 23:
				if (animator.isMirrored()) {
				  attackRect.set(originX - 198F, originY - 195F, originX - -53F, originY - -10F);
				} else {
				  attackRect.set(originX + -53F, originY - 195F, originX + 198F, originY - -10F);
				}
				attackEnemiesWide(false, 50F, 0.7F);
				break;

			  case 24:
				animator.setOffset(-225, 215, -55);
				playSound(10);
				break;

			  case 29:
				if (animator.isMirrored()) {
				  attackRect.set(originX - 212F, originY - 150F, originX - 5F, originY - 11F);
				} else {
				  attackRect.set(originX + 5F, originY - 150F, originX + 212F, originY - 11F);
				}
				attackEnemiesWide(false, 44F, 0.75F);
				break;

			  case 31:
				animator.setOffset(-110, 75, -20);
				break;

			  // Frames 32 to 35 step forward while pushing and hit with knockdown, the only
			  // knockdown hits in the script.
			  case 32:
			  case 33:
			  case 34:
			  case 35:
				stepForward(true);
				if (animator.isMirrored()) {
				  attackRect.set(originX - 50F, originY - 190F, originX - -100F, originY - 10F);
				} else {
				  attackRect.set(originX + -100F, originY - 190F, originX + 50F, originY - 10F);
				}
				attackEnemiesWide(true, 38F, 0.8F);
				break;

			  case 36:
				if (animator.isMirrored()) {
				  attackRect.set(originX - 198F, originY - 195F, originX - -53F, originY - -10F);
				} else {
				  attackRect.set(originX + -53F, originY - 195F, originX + 198F, originY - -10F);
				}
				attackEnemiesWide(false, 50F, 0.9F);
				playSound(10);
				break;

			  case 37:
				if (animator.isMirrored()) {
				  attackRect.set(originX - 198F, originY - 195F, originX - -53F, originY - -10F);
				} else {
				  attackRect.set(originX + -53F, originY - 195F, originX + 198F, originY - -10F);
				}
				attackEnemiesWide(false, 50F, 0.9F);
				break;

			  case 38:
			  case 39:
				if (animator.isMirrored()) {
				  attackRect.set(originX - 198F, originY - 195F, originX - -53F, originY - -10F);
				} else {
				  attackRect.set(originX + -53F, originY - 195F, originX + 198F, originY - -10F);
				}
				attackEnemiesWide(false, 50F, 0.9F);
				stepForward(false);
				break;

			  case 40:
				stepForward(false);
				break;

			  default:
				break;
			}
		  }
		  if (HelpContext.specialActive) {
			// The effect advances only on this player's frame advances, which the special branch
			// above fixes at every 11 calls.
			HelpContext.specialEffect.nextFrame();
			int frame = HelpContext.specialEffect.getFrameIndexValue();
			// Sound on special effect frames 2, 4 and 6.
			if ((frame != 0) && (frame % 2 == 0) && (frame < 7)) {
			  playSound(14);
			}
			// The effect ends on its last frame. Mode 4 then sees specialActive cleared and
			// returns to idle.
			if (HelpContext.specialEffect.getFrameIndexValue() == GameAssets.swordFrames.length - 1) {
			  HelpContext.specialActive = false;
			}
		  }
		}
		// Runs on every call in stage 0, including calls without a frame advance.
		pet.followTarget(this);
		// Checked on every call, not only on frame advances. Defeat switches to stage 1 at the
		// first knockdown frame.
		if (Balance.health <= 0.0F) {
		  for (int i = 0; i < GameAssets.knockdownFrames.length; i++) {
			GameAssets.knockdownFrames[i].setAlpha(1.0F);
		  }
		  replayFrames(GameAssets.knockdownFrames, GameAssets.knockdownDelays, 62, 31, -113);
		  stage = 1;
		  animator.setFrameIndex(0);
		  return;
		}
	  } else if (stage == 1) {
		// Stage 1 plays the knockdown frames at their own durations. No input, movement or hits
		// run here.
		if (frameCount++ >= animator.getFrameDuration() / 10L) {
		  frameCount = 0;
		  if (animator.isLastFrame()) {
			// After the last frame, ten more steps fade the last knockdown frame: alpha 0.9, 0.8 and so
			// on down to 0. The next step moves to stage 2.
			if (fadeTimer > 0) {
			  fadeTimer--;
			  GameAssets.knockdownFrames[GameAssets.knockdownFrames.length - 1].setAlpha(fadeTimer / 10.0F);
			} else {
			  fadeTimer = 10;
			  stage = 2;
			}
		  } else {
			animator.nextFrame();
		  }
		}
	  } else if (stage == 2) {
		// ended is set before the message is posted, so the end message is sent only once.
		ended = true;
		Message message = new Message();
		message.arg1 = 5;
		AAndroidLibgdxActivity.handler.sendMessage(message);
	  }
	}
  }

  public final void refresh() {
	restart();
  }

  /**
   * Skipped while paused. reset() runs last and overrides what returnToIdle() set, leaving an
   * idle, unmirrored player.
   */
  public final void activate() {
	if (!paused) {
	  moveDir = 0;
	  mode = 0;
	  returnToIdle();
	  animator.setMirrored(false);
	  reset();
	}
  }

  /**
   * Unlike respawn(), reset() leaves mode 0, so input works right away.
   */
  public final void restart() {
	animator.setPosition(0.0F, 200F);
	reset();
  }

  /**
   * Clears the static flags, so this must run before a new round. Returns whether the player was
   * held (stopped or defeated) before the call.
   */
  public final boolean release() {
	final boolean held = paused || stage != 0;
	paused = false;
	stage = 0;
	ended = false;
	returnToIdle();
	Balance.reset();
	Balance.applyUpgrades();
	return held;
  }

  /**
   * After the end, the last knockdown frame is hidden. During play its alpha is 1 - fadeTimer /
   * 10: fadeTimer 10 gives 0 and fadeTimer 7 gives 0.3. The current frame index is kept.
   */
  public final void showKnockdownFrames() {
	if (ended) {
	  GameAssets.knockdownFrames[GameAssets.knockdownFrames.length - 1].setAlpha(0.0F);
	  animator.setFramesKeepIndex(GameAssets.knockdownFrames);
	} else {
	  GameAssets.knockdownFrames[GameAssets.knockdownFrames.length - 1].setAlpha(1.0F - fadeTimer / 10F);
	  animator.setFramesKeepIndex(GameAssets.knockdownFrames);
	}
  }

  /**
   * Chooses the walk cycle (mode 15) when a direction is still held, so movement continues after a
   * move without a new press.
   */
  public final void returnToIdle() {
	if (moveDir == 0) {
	  replayFrames(GameAssets.idleFrames, GameAssets.breatheDelays, 70, 0, 0);
	  mode = 0;
	} else {
	  replayFrames(GameAssets.walkFrames, GameAssets.walkDelays, 80, -23, -10);
	  mode = 15;
	}
  }

  /**
   * Same strip as the grounded hit check in collideEnemy(). It is the shared groundRect object.
   */
  public final RectF getWallRect() {
	groundRect.set(0.0F, originY - bodyHeight, ScreenSize.width, originY);
	return groundRect;
  }

}
