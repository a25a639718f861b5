/*
 * Runs the story cutscenes for battle stages 1 to 4, with all state held in static fields. start()
 * picks a stage and marks a load as pending, and then draw() and update() are called every frame
 * and pass the work between them. draw() starts the stage music and, once update() has counted
 * loadState up to 999, loads that stage's bitmaps, builds its ClickableSprite slides and starts
 * the first StaticAnimSequence. update() then counts fadeTimer to 100 and sets running, and after
 * that it runs the stage script, picking each next slide from the phase and
 * StaticAnimSequence.cycles. Each phase ends by clearing running and handing control to
 * BattleScreen, and setPhase() resumes the script in a new phase.
 */
package app.game;

import app.audio.GameUtil;
import app.audio.MusicPlayer;
import app.core.flags.StaticAnimSequence;
import app.core.flags.WinScreen;
import app.core.frames.SimpleSprite;
import app.core.frames.Sprite;
import app.game.enemy.NpcSprites;
import app.game.enemy.Wanderer;

import android.graphics.Canvas;
import android.os.Message;

import com.sr.jlcs.libgbx.engine.AAndroidLibgdxActivity;
import com.sr.jlcs.libgbx.engine.GameManager;

public final class StoryScene {
	/**
	 * Bitmaps for each stage, filled by draw() during loading; the array length fixes how many
	 * image files that stage reads.
	 */
	private static final Sprite[] storyAFrames = new Sprite[16];
	private static final Sprite[] storyBFrames = new Sprite[22];
	private static final Sprite[] storyCFrames = new Sprite[8];
	private static final Sprite[] storyDFrames = new Sprite[12];
	/**
	 * Frame-by-frame layers used only by stage 2, drawn before the slide sequence while phase is
	 * not 3 and stepped by update() once every 11 calls.
	 */
	private static final FrameSprite textLayer = new FrameSprite();
	private static final FrameSprite foreLayer = new FrameSprite();
	/**
	 * Extra images, two for stage 3 and one for stage 4, loaded again on each build of those
	 * stages.
	 */
	private static SimpleSprite[] extraImages;
	/**
	 * Four images shared by stages 2 to 4, loaded by loadShowFrames(); stage 1 leaves this null.
	 */
	private static Sprite[] showFrames;
	/**
	 * Set in stage 2 when counter reaches 10; from then on foreLayer is drawn and stepped until
	 * its last frame.
	 */
	private static boolean secondLayerVisible;
	/**
	 * Counts throttled stage 2 steps spent at cycle 2, driving the text layer events up to
	 * scriptDone.
	 */
	private static int counter;
	/**
	 * Set by stage 4's last script step; draw() then creates and paints the WinScreen overlay and
	 * update() advances it.
	 */
	public static boolean endReached;
	/**
	 * Stage 1 only: prevents its sprites from being rebuilt until reset() clears it.
	 */
	private static boolean spritesBuilt;
	/**
	 * -1 when idle; draw() sets it to 0 after building, and update() counts it to 100 before
	 * setting running.
	 */
	private static int fadeTimer;
	private static int loadState;
	public static WinScreen overlay;
	/**
	 * Throttle counter for stage 2; only the call that finds it at 10 steps the script and the
	 * layers.
	 */
	static int frameTick;
	/**
	 * While false, update() runs only the load and fade counters and draw() draws nothing for the
	 * stage.
	 */
	private static boolean running;
	private static byte stage;
	/**
	 * Stage 1 starts at -1, which matches neither script branch, so its first slide plays and then
	 * nothing further happens until setPhase() gives phase 2 or 3.
	 */
	private static byte phase;
	/**
	 * Set by start(); while true, draw() performs load steps instead of drawing.
	 */
	private static boolean loadPending;

	/**
	 * Slides for each stage; the indices used in update() name specific slides, so the build order
	 * in draw() must stay matched to them.
	 */
	private static ClickableSprite[] storyASprites;
	private static ClickableSprite[] storyBSprites;
	private static ClickableSprite[] storyCSprites;
	private static ClickableSprite[] storyDSprites;
	/**
	 * Keeps activate() from sending more than one activation message until resumeStage() clears
	 * it.
	 */
	public static boolean activationPending;

	static {
		// Same start values that reset() restores; stage, endReached and overlay keep their Java
		// defaults.
		phase = 0;
		loadPending = false;
		running = false;
		counter = 0;
		secondLayerVisible = false;
		fadeTimer = -1;
		loadState = -1;
		spritesBuilt = false;
		activationPending = false;
		frameTick = 0;
	}

	/**
	 * Instance field, so it belongs to the object whose update() runs, and reset() leaves it
	 * unchanged; once true, stage 2 moves past cycle 2.
	 */
	private boolean scriptDone;

	/**
	 * Does nothing; the static initializer sets all state.
	 */
	public static void initialize() {
	}

	/**
	 * Resumes the script: the next update() goes into the stage script with this phase, and phase
	 * 3 branches match on the cycles value where phase 2 stopped, for example 5 in stage 1.
	 */
	public static void setPhase(final byte newPhase) {
		StoryScene.phase = newPhase;
		StoryScene.running = true;
	}

	/**
	 * Prepares a stage without loading anything; draw() does the loading once loadPending is set.
	 * Zeroing cycles restarts the script count, and resetting fadeTimer and loadState to -1 makes
	 * the next draw() start the load count from scratch. Any stage outside 1 to 4 only stores the
	 * number, so draw() returns at once for it.
	 */
	public static void start(final int stage) {
		StoryScene.running = false;
		StaticAnimSequence.cycles = 0;
		StoryScene.fadeTimer = -1;
		StoryScene.loadState = -1;
		StoryScene.stage = (byte) stage;
		switch (StoryScene.stage) {
		case 1:
			// Same effect as assigning true; phase -1 keeps stage 1's script idle until setPhase()
			// is called.
			if (!StoryScene.loadPending) {
				StoryScene.loadPending = true;
			}
			StoryScene.phase = -1;
			break;
		case 2:
			if (!StoryScene.loadPending) {
				StoryScene.loadPending = true;
			}
			StoryScene.phase = 2;
			break;
		case 3:
			if (!StoryScene.loadPending) {
				StoryScene.loadPending = true;
			}
			StoryScene.phase = 2;
			break;
		case 4:
			if (!StoryScene.loadPending) {
				StoryScene.loadPending = true;
			}
			StoryScene.phase = 2;
			break;
		default:
			break;
		}
	}

	/**
	 * While loadPending is set, each stage performs its load steps and returns; otherwise it draws
	 * only while running. Stages 1, 3 and 4 leave the switch and draw the sequence at the end,
	 * while stage 2 draws its own layers first and returns.
	 */
	public static void draw(final Canvas canvas) {
		switch (StoryScene.stage) {
		case 1:
			if (!StoryScene.loadPending) {
				if (!StoryScene.running) {
					return;
				}
				break;
			} else {
				// First draw after start(): setting loadState to 0 lets update() begin counting,
				// and the music is switched to the stage track.
				if (StoryScene.loadState == -1) {
					StoryScene.loadState = 0;
					GameManager.pauseMusic();
					playStageSound();
				}
				// Builds only after loadState reaches 999 with no fade counting; while
				// spritesBuilt is true, stage 1 stays in this branch and returns without drawing.
				if (!spritesBuilt && StoryScene.loadState == 999 && StoryScene.fadeTimer == -1) {
					for (int i = 0; i < storyAFrames.length; i++) {
						storyAFrames[i] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/story/0" + (i + 3)));
					}
					storyASprites = new ClickableSprite[15];
					// Sprites at x 800 start off the right edge and those at minus getSize(true)
					// start just left of 0; y = 480 - getSize(false) puts the lower edge on 480,
					// so a 200-high image gets y = 280.
					storyASprites[0] = new ClickableSprite(storyAFrames[7], 800.0f, 480 - storyAFrames[7].getSize(false), (byte) 0);
					storyASprites[1] = new ClickableSprite(storyAFrames[0], 93.0f, 274.0f, (byte) 0);
					storyASprites[2] = new ClickableSprite(storyAFrames[1], 180.0f, 347.0f, (byte) 0);
					storyASprites[3] = new ClickableSprite(storyAFrames[11], -storyAFrames[11].getSize(true), 480 - storyAFrames[11].getSize(false), (byte) 0);
					storyASprites[4] = new ClickableSprite(storyAFrames[2], 329.0f, 148.0f, (byte) 0);
					storyASprites[5] = new ClickableSprite(storyAFrames[3], 170.0f, 258.0f, (byte) 0);
					storyASprites[6] = new ClickableSprite(storyAFrames[4], 162.0f, 298.0f, (byte) 0);
					storyASprites[7] = new ClickableSprite(storyAFrames[5], 236.0f, 361.0f, (byte) 0);
					storyASprites[8] = new ClickableSprite(storyAFrames[12], -storyAFrames[12].getSize(true), 480 - storyAFrames[12].getSize(false), (byte) 0);
					storyASprites[9] = new ClickableSprite(storyAFrames[6], 333.0f, 127.0f, (byte) 0);
					storyASprites[10] = new ClickableSprite(storyAFrames[14], 60.0f, 430 - storyAFrames[14].getSize(false), (byte) 0);
					storyASprites[11] = new ClickableSprite(storyAFrames[8], 296.0f, 164.0f, (byte) 0);
					storyASprites[12] = new ClickableSprite(storyAFrames[9], 190.0f, 240.0f, (byte) 0);
					storyASprites[13] = new ClickableSprite(storyAFrames[10], 345.0f, 214.0f, (byte) 0);
					storyASprites[14] = new ClickableSprite(storyAFrames[13], -storyAFrames[13].getSize(true), 480 - storyAFrames[13].getSize(false), (byte) 0);
					// The first slide plays frames 1 and 2 while sprite 0 enters from the right;
					// the second start() argument is positive for sprites starting at 800 and
					// negative for those starting left of 0.
					StaticAnimSequence.setFrames(new ClickableSprite[] { storyASprites[1], storyASprites[2] });
					StaticAnimSequence.start(storyASprites[0], storyAFrames[7].getSize(true));
					// fadeTimer 0 hands control to update(), which sets running after 100 more
					// calls; the build frame itself draws nothing.
					StoryScene.fadeTimer = 0;
					StoryScene.loadPending = false;
					StoryScene.spritesBuilt = true;
					return;
				} else {
					return;
				}
			}
		case 2:
			if (!StoryScene.loadPending) {
				if (!StoryScene.running) {
					return;
				}
				// Phase 3 hides both text layers, and foreLayer appears only once counter has
				// reached 10.
				if (StoryScene.phase != 3) {
					if (StoryScene.secondLayerVisible) {
						foreLayer.draw(canvas);
					}
					textLayer.draw(canvas);
				}
				StaticAnimSequence.drawCurrent(canvas);
				StaticAnimSequence.draw(canvas);
				return;
			} else {
				// Stages 2 to 4 also reset the NPC sprites and clear running, so update() goes
				// back to its load counters.
				if (StoryScene.loadState == -1) {
					StoryScene.loadState = 0;
					NpcSprites.resetAll();
					StoryScene.running = false;
					GameManager.pauseMusic();
					playStageSound();
				}
				// Stage 2 has no spritesBuilt guard, so every load reloads showFrames and the
				// storyB images.
				if (StoryScene.loadState == 999 && StoryScene.fadeTimer == -1) {
					loadShowFrames();
					for (int j = 0; j < storyBFrames.length; j++) {
						storyBFrames[j] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/story/storyb/" + (j + 1)));
					}
					// Ten frames: images 10, 11 and 12 are each held for three steps before image
					// 13.
					foreLayer.setFrames(GameUtil.spritesOf(storyBFrames[10], storyBFrames[10], storyBFrames[10], storyBFrames[11], storyBFrames[11], storyBFrames[11], storyBFrames[12], storyBFrames[12], storyBFrames[12], storyBFrames[13]));
					foreLayer.setPosition(300.0f, 110.0f);
					Sprite[] frames = new Sprite[9];
					for (int k = 0; k < frames.length; ++k) {
						frames[k] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/story/storyb/j" + (k + 1)));
					}
					textLayer.setFrames(frames);
					textLayer.setPosition(240.0f, 230.0f);
					// Only indices 0 to 20 are filled, and update() uses no higher index.
					storyBSprites = new ClickableSprite[100];
					storyBSprites[0] = new ClickableSprite(showFrames[0], -showFrames[0].getSize(true), 480 - showFrames[0].getSize(false), (byte) 0);
					storyBSprites[1] = new ClickableSprite(storyBFrames[0], 318.0f, 170.0f, (byte) 0);
					storyBSprites[2] = new ClickableSprite(storyBFrames[21], 800.0f, 480 - storyBFrames[21].getSize(false), (byte) 0);
					storyBSprites[3] = new ClickableSprite(storyBFrames[1], 175.0f, 267.0f, (byte) 0);
					storyBSprites[4] = new ClickableSprite(storyBFrames[2], 175.0f, 333.0f, (byte) 0);
					storyBSprites[5] = new ClickableSprite(storyBFrames[3], 800.0f, 480 - storyBFrames[3].getSize(false), (byte) 0);
					storyBSprites[6] = new ClickableSprite(storyBFrames[4], 126.0f, 126.0f, (byte) 0);
					storyBSprites[7] = new ClickableSprite(storyBFrames[5], 233.0f, 251.0f, (byte) 0);
					storyBSprites[8] = new ClickableSprite(showFrames[1], -showFrames[1].getSize(true), 480 - showFrames[1].getSize(false), (byte) 0);
					storyBSprites[9] = new ClickableSprite(storyBFrames[6], 362.0f, 187.0f, (byte) 0);
					storyBSprites[10] = new ClickableSprite(storyBFrames[7], 362.0f, 187.0f, (byte) 0);
					storyBSprites[11] = new ClickableSprite(storyBFrames[8], 362.0f, 187.0f, (byte) 0);
					storyBSprites[12] = new ClickableSprite(storyBFrames[20], 800.0f, 480 - storyBFrames[20].getSize(false), (byte) 0);
					storyBSprites[13] = new ClickableSprite(storyBFrames[14], 262.0f, 174.0f, (byte) 0);
					storyBSprites[14] = new ClickableSprite(storyBFrames[15], 372.0f, 182.0f, (byte) 0);
					storyBSprites[15] = new ClickableSprite(storyBFrames[16], 255.0f, 201.0f, (byte) 0);
					storyBSprites[16] = new ClickableSprite(showFrames[2], -showFrames[2].getSize(true), 480 - showFrames[2].getSize(false), (byte) 0);
					storyBSprites[17] = new ClickableSprite(storyBFrames[17], 344.0f, 172.0f, (byte) 0);
					storyBSprites[18] = new ClickableSprite(storyBFrames[18], 261.0f, 201.0f, (byte) 0);
					storyBSprites[19] = new ClickableSprite(showFrames[3], -showFrames[3].getSize(true), 480 - showFrames[3].getSize(false), (byte) 0);
					storyBSprites[20] = new ClickableSprite(storyBFrames[19], 325.0f, 110.0f, (byte) 0);
					StaticAnimSequence.setFramesReverse(storyBSprites[1]);
					StaticAnimSequence.start(storyBSprites[0], -showFrames[0].getSize(true));
					StoryScene.loadPending = false;
					// Phase 2 starts the script at its first part.
					StoryScene.phase = 2;
					StoryScene.fadeTimer = 0;
					return;
				} else {
					return;
				}
			}
		case 3:
			if (!StoryScene.loadPending) {
				if (!StoryScene.running) {
					return;
				}
				break;
			} else {
				if (StoryScene.loadState == -1) {
					StoryScene.loadState = 0;
					NpcSprites.resetAll();
					StoryScene.running = false;
					GameManager.pauseMusic();
					playStageSound();
				}
				if (StoryScene.loadState == 999 && StoryScene.fadeTimer == -1) {
					loadShowFrames();
					for (int l = 0; l < storyCFrames.length; l++) {
						storyCFrames[l] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/story/storyc/" + (l + 1)));
					}
					// A new array replaces any previous one.
					extraImages = new SimpleSprite[2];
					extraImages[0] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/story/1"));
					extraImages[1] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/story/2"));
					storyCSprites = new ClickableSprite[11];
					storyCSprites[0] = new ClickableSprite(storyCFrames[2], 800.0f, 480 - storyCFrames[2].getSize(false), (byte) 0);
					storyCSprites[1] = new ClickableSprite(storyCFrames[5], 247.0f, 172.0f, (byte) 0);
					storyCSprites[2] = new ClickableSprite(showFrames[2], -showFrames[2].getSize(true), 480 - showFrames[2].getSize(false), (byte) 0);
					storyCSprites[3] = new ClickableSprite(storyCFrames[0], 337.0f, 140.0f, (byte) 0);
					storyCSprites[4] = new ClickableSprite(storyCFrames[1], 183.0f, 355.0f, (byte) 0);
					storyCSprites[5] = new ClickableSprite(extraImages[0], -extraImages[0].getSize(true), 480 - extraImages[0].getSize(false), (byte) 0);
					storyCSprites[6] = new ClickableSprite(storyCFrames[4], 292.0f, 138.0f, (byte) 0);
					storyCSprites[7] = new ClickableSprite(storyCFrames[6], 269.0f, 250.0f, (byte) 0);
					storyCSprites[8] = new ClickableSprite(extraImages[1], -extraImages[1].getSize(true), 480 - extraImages[1].getSize(false), (byte) 0);
					storyCSprites[9] = new ClickableSprite(storyCFrames[3], 292.0f, 240.0f, (byte) 0);
					storyCSprites[10] = new ClickableSprite(storyCFrames[7], 427.0f, 100.0f, (byte) 0);
					// First slide: storyCFrames[5] plays while sprite 0 enters from the right.
					StaticAnimSequence.setFramesReverse(storyCSprites[1]);
					StaticAnimSequence.start(storyCSprites[0], storyCFrames[2].getSize(true));
					StoryScene.loadPending = false;
					StoryScene.fadeTimer = 0;
					return;
				} else {
					return;
				}
			}
		case 4:
			if (!StoryScene.loadPending) {
				if (StoryScene.running) {
					if (StoryScene.endReached) {
						// The first draw after endReached creates the WinScreen and paints
						// nothing; later draws paint it.
						if (StoryScene.overlay != null) {
							StoryScene.overlay.draw(canvas);
							return;
						} else {
							StoryScene.overlay = new WinScreen();
							return;
						}
					} else {
						break;
					}
				} else {
					return;
				}
			} else {
				if (StoryScene.loadState == -1) {
					StoryScene.loadState = 0;
					NpcSprites.resetAll();
					StoryScene.running = false;
					GameManager.pauseMusic();
					playStageSound();
				}
				if (StoryScene.loadState == 999 && StoryScene.fadeTimer == -1) {
					loadShowFrames();
					for (int n = 0; n < storyDFrames.length; n++) {
						// File names use n from 0, unlike the other stages, which start at 1.
						storyDFrames[n] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/story/storyd/" + n));
					}
					extraImages = new SimpleSprite[1];
					extraImages[0] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/story/1"));
					storyDSprites = new ClickableSprite[15];
					// The slide at index 0 enters from the left, matching the negative offset in
					// the start() call below.
					storyDSprites[0] = new ClickableSprite(showFrames[1], -showFrames[1].getSize(true), 480 - showFrames[1].getSize(false), (byte) 0);
					storyDSprites[1] = new ClickableSprite(storyDFrames[0], 342.0f, 162.0f, (byte) 0);
					storyDSprites[2] = new ClickableSprite(storyDFrames[10], 800.0f, 480 - storyDFrames[10].getSize(false), (byte) 0);
					storyDSprites[3] = new ClickableSprite(storyDFrames[1], 66.0f, 100.0f, (byte) 0);
					storyDSprites[4] = new ClickableSprite(showFrames[0], -showFrames[0].getSize(true), 480 - showFrames[0].getSize(false), (byte) 0);
					storyDSprites[5] = new ClickableSprite(storyDFrames[2], 324.0f, 200.0f, (byte) 0);
					storyDSprites[6] = new ClickableSprite(storyDFrames[9], 800.0f, 480 - storyDFrames[9].getSize(false), (byte) 0);
					storyDSprites[7] = new ClickableSprite(storyDFrames[3], 183.0f, 162.0f, (byte) 0);
					storyDSprites[8] = new ClickableSprite(storyDFrames[4], 150.0f, 200.0f, (byte) 0);
					storyDSprites[9] = new ClickableSprite(storyDFrames[5], 288.0f, 162.0f, (byte) 0);
					storyDSprites[10] = new ClickableSprite(storyDFrames[11], 125.0f, 200.0f, (byte) 0);
					storyDSprites[11] = new ClickableSprite(storyDFrames[6], 148.0f, 260.0f, (byte) 0);
					storyDSprites[12] = new ClickableSprite(extraImages[0], -extraImages[0].getSize(true), 480 - extraImages[0].getSize(false), (byte) 0);
					storyDSprites[13] = new ClickableSprite(storyDFrames[7], 310.0f, 143.0f, (byte) 0);
					storyDSprites[14] = new ClickableSprite(storyDFrames[8], 307.0f, 182.0f, (byte) 0);
					StaticAnimSequence.setFramesReverse(storyDSprites[1]);
					StaticAnimSequence.start(storyDSprites[0], -showFrames[1].getSize(true));
					StoryScene.loadPending = false;
					StoryScene.fadeTimer = 0;
					return;
				} else {
					return;
				}
			}
		default:
			return;
		}
		// Shared drawing for stages 1, 3 and 4 once they are running.
		StaticAnimSequence.drawCurrent(canvas);
		StaticAnimSequence.draw(canvas);
	}

	public static void stopSound() {
		// Pauses the music without changing the scene state.
		MusicPlayer.pause();
	}

	/**
	 * Track 4 for stages 1 and 4 and track 5 for stages 2 and 3; any other stage plays nothing.
	 */
	public static void playStageSound() {
		switch (StoryScene.stage) {
		case 1:
			MusicPlayer.play(4);
			break;
		case 2:
			MusicPlayer.play(5);
			break;
		case 3:
			MusicPlayer.play(5);
			break;
		case 4:
			MusicPlayer.play(4);
			break;
		default:
			break;
		}
	}

	/**
	 * Recycles every bitmap array and restores the counters and flags, so the next start() reloads
	 * from scratch; stage 1 can build again because spritesBuilt goes false. The ClickableSprite
	 * arrays, stage and scriptDone are not cleared.
	 */
	public static void reset() {
		GameUtil.recycleAll(showFrames);
		GameUtil.recycleAll(storyAFrames);
		GameUtil.recycleAll(storyBFrames);
		GameUtil.recycleAll(storyCFrames);
		GameUtil.recycleAll(storyDFrames);
		GameUtil.recycleAll(extraImages);
		StaticAnimSequence.cycles = 0;
		StoryScene.loadPending = false;
		StoryScene.running = false;
		StoryScene.counter = 0;
		StoryScene.secondLayerVisible = false;
		StoryScene.fadeTimer = -1;
		StoryScene.loadState = -1;
		StoryScene.phase = 0;
		StoryScene.spritesBuilt = false;
		StoryScene.activationPending = false;
		StoryScene.frameTick = 0;
		StoryScene.endReached = false;
		StoryScene.overlay = null;
	}

	public static final void finishScene() {
		// Stops the script and gives control back to the level with input enabled and the music
		// paused.
		BattleScreen.restartLevel();
		BattleScreen.levelState = 0;
		StoryScene.running = false;
		BattleScreen.inputEnabled = true;
		MusicPlayer.pause();
	}

	/**
	 * Reached from stage 1 phase 2 at cycles 5. With saveData.pro set, it resumes at once.
	 * Otherwise it marks BattleScreen.activationRequested and sends one Message with arg1 0 to the
	 * activity handler; running stays true, so later updates that still see cycles 5 call here
	 * again, and activationPending limits this to a single message.
	 */
	public static final void activate() {
		System.out.println("激活正式版");
		if (GameManager.saveData.pro)
			System.out.println("已经激活");
		if (GameManager.saveData.pro) {
			resumeStage();
			return;
		}
		if (!StoryScene.activationPending) {
			StoryScene.activationPending = true;
			BattleScreen.activationRequested = true;
			final Message message = new Message();
			message.arg1 = 0;
			AAndroidLibgdxActivity.handler.sendMessage(message);
		}
	}

	/**
	 * Recycles the previous showFrames before loading, so stages 2 to 4 each get a fresh set; for
	 * stage 1 the field stays null.
	 */
	private static void loadShowFrames() {
		GameUtil.recycleAll(showFrames);
		showFrames = null;
		if (StoryScene.stage != 1) {
			StoryScene.showFrames = new Sprite[4];
			for (int i = 0; i < StoryScene.showFrames.length; ++i) {
				StoryScene.showFrames[i] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/story/storyShow/" + (i + 1)));
			}
		}
	}

	/**
	 * Does nothing until the full version is active (saveData.pro), so running and activationPending stay as they are.
	 * Otherwise it stops the script and restarts the level. When stage 1 sprites exist, it also
	 * sets up the same slide that phase 3 starts at cycles 5.
	 */
	private static void resumeStage() {
		if (!GameManager.saveData.pro) {
			return;
		}
		BattleScreen.levelState = 0;
		StoryScene.running = false;
		activationPending = false;
		if (BattleScreen.boss != null) {
			BattleScreen.boss.markReleased();
		}
		BattleScreen.restartLevel();
		BattleScreen.hideUnits();
		// storyASprites stays null until stage 1 has been built once.
		if (storyASprites != null) {
			StaticAnimSequence.setFramesReverse(storyASprites[11]);
			storyASprites[3].setPosition(-storyAFrames[11].getSize(true), 480 - storyAFrames[11].getSize(false));
			StaticAnimSequence.start(storyASprites[3], -StoryScene.storyAFrames[11].getSize(true));
		}
	}

	/**
	 * While running, advances StaticAnimSequence and runs the current stage script; otherwise
	 * drives the load and fade counters that draw() waits on.
	 */
	public final void update() {
		if (StoryScene.running) {
			switch (StoryScene.stage) {
			case 1:
				StaticAnimSequence.update();
				StaticAnimSequence.updateMove();
				// Script steps run only when the sequence reports finished, and each step picks
				// the next slide from the cycles value.
				if (!StaticAnimSequence.finished) {
					break;
				}
				if (StoryScene.phase == 2) {
					if (StaticAnimSequence.cycles == 1) {
						StaticAnimSequence.setFramesReverse(storyASprites[4]);
						StaticAnimSequence.start(storyASprites[3], -StoryScene.storyAFrames[11].getSize(true));
					}
					if (StaticAnimSequence.cycles == 2) {
						StaticAnimSequence.setFrames(storyASprites[5], storyASprites[6], storyASprites[7]);
						storyASprites[0].setPosition(800.0f, 480 - storyAFrames[7].getSize(false));
						StaticAnimSequence.start(storyASprites[0], storyAFrames[7].getSize(true));
					}
					if (StaticAnimSequence.cycles == 3) {
						StaticAnimSequence.setFramesReverse(storyASprites[9]);
						StaticAnimSequence.start(storyASprites[8], -StoryScene.storyAFrames[12].getSize(true));
					}
					if (StaticAnimSequence.cycles == 4) {
						StaticAnimSequence.setFramesReverse(storyASprites[10]);
						storyASprites[0].setPosition(800.0f, 480 - storyAFrames[7].getSize(false));
						StaticAnimSequence.start(storyASprites[0], storyAFrames[7].getSize(true));
					}
					// End of the first part: activate() either resumes through resumeStage() or
					// waits for activation with the script still running.
					if (StaticAnimSequence.cycles == 5) {
						activate();
						return;
					}
				}
				// The second part repeats at cycles 5 the slide that resumeStage() sets up, then
				// runs to cycles 8.
				if (StoryScene.phase == 3) {
					if (StaticAnimSequence.cycles == 5) {
						StaticAnimSequence.setFramesReverse(storyASprites[11]);
						storyASprites[3].setPosition(-storyAFrames[11].getSize(true), 480 - storyAFrames[11].getSize(false));
						StaticAnimSequence.start(storyASprites[3], -StoryScene.storyAFrames[11].getSize(true));
					}
					if (StaticAnimSequence.cycles == 6) {
						StaticAnimSequence.setFrames(storyASprites[12]);
						storyASprites[0].setPosition(800.0f, 480 - storyAFrames[7].getSize(false));
						StaticAnimSequence.start(storyASprites[0], storyAFrames[7].getSize(true));
					}
					if (StaticAnimSequence.cycles == 7) {
						// BattleScreen.boss is used here without a null check.
						BattleScreen.boss.onFinish();
						StaticAnimSequence.setFramesReverse(storyASprites[13]);
						StaticAnimSequence.start(storyASprites[14], -StoryScene.storyAFrames[13].getSize(true));
					}
					if (StaticAnimSequence.cycles == 8) {
						// End of stage 1: stops the script and the music, enables input and begins
						// the level.
						BattleScreen.levelState = 0;
						StoryScene.running = false;
						MusicPlayer.pause();
						BattleScreen.inputEnabled = true;
						BattleScreen.restartLevel();
						BattleScreen.beginLevel();
						return;
					}
				}
				break;
			case 2:
				StaticAnimSequence.update();
				StaticAnimSequence.updateMove();
				// Stage 2 steps only when frameTick was 10, and frameTick is reset below, so it
				// steps at most once every 11 calls; counter reaching 35 takes at least 35 × 11 =
				// 385 calls.
				if (frameTick++ != 10) {
					break;
				}
				if (StaticAnimSequence.finished) {
					if (StoryScene.phase == 2) {
						if (StaticAnimSequence.cycles == 1) {
							StaticAnimSequence.setFrames(new ClickableSprite[] { storyBSprites[3], storyBSprites[4] });
							StaticAnimSequence.start(storyBSprites[2], StoryScene.storyBFrames[21].getSize(true));
						}
						// Cycle 2 holds while the layers play: counter 5 mirrors textLayer,
						// counter 10 shows foreLayer, and at counter 35 scriptDone is set only if
						// foreLayer is on its last frame. The next throttled step then takes the
						// else branch and starts the next slide.
						if (!scriptDone) {
							if (StaticAnimSequence.cycles == 2) {
								counter++;
								if (counter == 5) {
									textLayer.setMirrored(true);
								}
								if (counter == 10) {
									secondLayerVisible = true;
								}
								if (secondLayerVisible && foreLayer.isLastFrame() && counter == 35) {
									scriptDone = true;
								}
							}
						} else {
							if (StaticAnimSequence.cycles == 2) {
								StaticAnimSequence.setFramesReverse(storyBSprites[6]);
								StaticAnimSequence.start(storyBSprites[5], StoryScene.storyBFrames[3].getSize(true));
							}
							if (StaticAnimSequence.cycles == 3) {
								StaticAnimSequence.setFrames(storyBSprites[7]);
								storyBSprites[2].setPosition(800.0f, 480 - storyBFrames[21].getSize(false));
								StaticAnimSequence.start(storyBSprites[2], StoryScene.storyBFrames[21].getSize(true));
							}
							if (StaticAnimSequence.cycles == 4) {
								StaticAnimSequence.setFramesReverse(storyBSprites[9], storyBSprites[10], storyBSprites[11]);
								StaticAnimSequence.start(storyBSprites[8], -StoryScene.showFrames[1].getSize(true));
							}
							if (StaticAnimSequence.cycles == 5) {
								// End of stage 2's first part: the boss is unfrozen and units are
								// hidden while the level restarts.
								BattleScreen.levelState = 0;
								StoryScene.running = false;
								BattleScreen.boss.setFrozen(false);
								BattleScreen.hideUnits();
								BattleScreen.restartLevel();
							}
						}
					}
					// The second part continues from cycles 5, alternating slides from both sides
					// up to cycles 11.
					if (StoryScene.phase == 3) {
						if (StaticAnimSequence.cycles == 5) {
							StaticAnimSequence.setFramesReverse(storyBSprites[13]);
							StaticAnimSequence.start(storyBSprites[12], StoryScene.storyBFrames[20].getSize(true));
						}
						if (StaticAnimSequence.cycles == 6) {
							StaticAnimSequence.setFramesReverse(storyBSprites[14]);
							storyBSprites[8].setPosition(-showFrames[1].getSize(true), 480 - showFrames[1].getSize(false));
							StaticAnimSequence.start(storyBSprites[8], -StoryScene.showFrames[1].getSize(true));
						}
						if (StaticAnimSequence.cycles == 7) {
							StaticAnimSequence.setFramesReverse(storyBSprites[15]);
							storyBSprites[12].setPosition(800.0f, 480 - storyBFrames[20].getSize(false));
							StaticAnimSequence.start(storyBSprites[12], StoryScene.storyBFrames[20].getSize(true));
						}
						if (StaticAnimSequence.cycles == 8) {
							StaticAnimSequence.setFramesReverse(storyBSprites[17]);
							StaticAnimSequence.start(storyBSprites[16], -StoryScene.showFrames[2].getSize(true));
						}
						if (StaticAnimSequence.cycles == 9) {
							StaticAnimSequence.setFramesReverse(storyBSprites[18]);
							storyBSprites[12].setPosition(800.0f, 480 - storyBFrames[20].getSize(false));
							StaticAnimSequence.start(storyBSprites[12], StoryScene.storyBFrames[20].getSize(true));
						}
						if (StaticAnimSequence.cycles == 10) {
							StaticAnimSequence.setFramesReverse(storyBSprites[20]);
							StaticAnimSequence.start(storyBSprites[19], -StoryScene.showFrames[3].getSize(true));
						}
						if (StaticAnimSequence.cycles == 11) {
							// End of stage 2: stops the script and the music, enables input and
							// begins the level.
							BattleScreen.levelState = 0;
							StoryScene.running = false;
							MusicPlayer.pause();
							BattleScreen.inputEnabled = true;
							BattleScreen.restartLevel();
							BattleScreen.beginLevel();
						}
					}
				}
				// Runs on every 11th call whether or not the sequence has finished; textLayer
				// steps each time, while foreLayer stops on its last frame.
				frameTick = 0;
				textLayer.nextFrame();
				if (secondLayerVisible && !foreLayer.isLastFrame()) {
					foreLayer.nextFrame();
				}
				break;
			case 3:
				StaticAnimSequence.update();
				StaticAnimSequence.updateMove();
				// Stage 3 is not throttled and steps on every call where the sequence has
				// finished.
				if (StaticAnimSequence.finished) {
					if (StoryScene.phase == 2) {
						if (StaticAnimSequence.cycles == 1) {
							StaticAnimSequence.setFramesReverse(storyCSprites[3]);
							StaticAnimSequence.start(storyCSprites[2], -StoryScene.showFrames[2].getSize(true));
						}
						if (StaticAnimSequence.cycles == 2) {
							StaticAnimSequence.setFrames(storyCSprites[4]);
							storyCSprites[0].setPosition(800.0f, 480 - storyCFrames[2].getSize(false));
							StaticAnimSequence.start(storyCSprites[0], StoryScene.storyCFrames[2].getSize(true));
						}
						if (StaticAnimSequence.cycles == 3) {
							StaticAnimSequence.setFramesReverse(storyCSprites[6]);
							StaticAnimSequence.start(storyCSprites[5], -StoryScene.extraImages[0].getSize(true));
						}
						if (StaticAnimSequence.cycles == 4) {
							StaticAnimSequence.setFramesReverse(storyCSprites[7]);
							storyCSprites[2].setPosition(-showFrames[2].getSize(true), 480 - showFrames[2].getSize(false));
							StaticAnimSequence.start(storyCSprites[2], -StoryScene.showFrames[2].getSize(true));
						}
						if (StaticAnimSequence.cycles == 5) {
							StaticAnimSequence.setFramesReverse(storyCSprites[9]);
							StaticAnimSequence.start(storyCSprites[8], -StoryScene.extraImages[1].getSize(true));
						}
						if (StaticAnimSequence.cycles == 6) {
							// End of stage 3's first part: Wanderer.waitingForStory is cleared and
							// the boss is released before the level restarts.
							BattleScreen.levelState = 0;
							StoryScene.running = false;
							Wanderer.waitingForStory = false;
							BattleScreen.boss.markReleased();
							BattleScreen.restartLevel();
							BattleScreen.hideUnits();
						}
					}
					if (StoryScene.phase == 3) {
						// The second part starts at cycles 6 with a single slide started with a
						// null sprite and a zero offset.
						if (StaticAnimSequence.cycles == 6) {
							StaticAnimSequence.setFrames(storyCSprites[10]);
							StaticAnimSequence.start(null, 0);
						}
						if (StaticAnimSequence.cycles == 7) {
							// End of stage 3: enables input, stops the script and the music, and
							// begins the level.
							BattleScreen.inputEnabled = true;
							BattleScreen.levelState = 0;
							StoryScene.running = false;
							BattleScreen.restartLevel();
							MusicPlayer.pause();
							BattleScreen.beginLevel();
						}
					}
				}
				break;
			case 4:
				StaticAnimSequence.update();
				StaticAnimSequence.updateMove();
				// After endReached, the slide script stops; the overlay advances once draw() has
				// created it, and until then update() only moves the sequence.
				if (StoryScene.endReached) {
					if (StoryScene.overlay != null) {
						StoryScene.overlay.advance();
						return;
					}
				} else if (StaticAnimSequence.finished) {
					if (StoryScene.phase == 2) {
						if (StaticAnimSequence.cycles == 1) {
							StaticAnimSequence.setFramesReverse(storyDSprites[3]);
							StaticAnimSequence.start(storyDSprites[2], StoryScene.storyDFrames[10].getSize(true));
						}
						if (StaticAnimSequence.cycles == 2) {
							StaticAnimSequence.setFramesReverse(storyDSprites[5]);
							StaticAnimSequence.start(storyDSprites[4], -StoryScene.showFrames[0].getSize(true));
						}
						if (StaticAnimSequence.cycles == 3) {
							StaticAnimSequence.setFramesReverse(storyDSprites[7]);
							StaticAnimSequence.start(storyDSprites[6], StoryScene.storyDFrames[9].getSize(true));
						}
						if (StaticAnimSequence.cycles == 4) {
							StaticAnimSequence.setFrames(storyDSprites[8]);
							storyDSprites[2].setPosition(800.0f, 480 - storyDFrames[10].getSize(false));
							StaticAnimSequence.start(storyDSprites[2], StoryScene.storyDFrames[10].getSize(true));
						}
						if (StaticAnimSequence.cycles == 5) {
							StaticAnimSequence.setFramesReverse(storyDSprites[9]);
							storyDSprites[0].setPosition(-StoryScene.showFrames[1].getSize(true), 480 - StoryScene.showFrames[1].getSize(false));
							StaticAnimSequence.start(storyDSprites[0], -StoryScene.showFrames[1].getSize(true));
						}
						if (StaticAnimSequence.cycles == 6) {
							StaticAnimSequence.setFrames(storyDSprites[10]);
							storyDSprites[2].setPosition(800.0f, 480 - StoryScene.storyDFrames[10].getSize(false));
							StaticAnimSequence.start(storyDSprites[2], StoryScene.storyDFrames[10].getSize(true));
						}
						if (StaticAnimSequence.cycles == 7) {
							StaticAnimSequence.setFrames(storyDSprites[11]);
							storyDSprites[6].setPosition(800.0f, 480 - StoryScene.storyDFrames[9].getSize(false));
							StaticAnimSequence.start(storyDSprites[6], StoryScene.storyDFrames[9].getSize(true));
						}
						if (StaticAnimSequence.cycles == 8) {
							// End of stage 4's first part: clears Wanderer.waitingForStory and
							// hides units while the level restarts.
							BattleScreen.levelState = 0;
							StoryScene.running = false;
							Wanderer.waitingForStory = false;
							BattleScreen.restartLevel();
							BattleScreen.hideUnits();
						}
					}
					if (StoryScene.phase == 3) {
						if (StaticAnimSequence.cycles == 8) {
							// The second part shows the units again and runs two more slides
							// before handing over to the WinScreen.
							BattleScreen.showUnits();
							StaticAnimSequence.setFramesReverse(storyDSprites[13]);
							StaticAnimSequence.start(storyDSprites[12], -StoryScene.extraImages[0].getSize(true));
						}
						if (StaticAnimSequence.cycles == 9) {
							StaticAnimSequence.setFramesReverse(storyDSprites[14]);
							storyDSprites[4].setPosition(-StoryScene.showFrames[0].getSize(true), 480 - StoryScene.showFrames[0].getSize(false));
							StaticAnimSequence.start(storyDSprites[4], -StoryScene.showFrames[0].getSize(true));
						}
						// Stage 4's last step hands over to the overlay that draw() creates on its
						// next call.
						if (StaticAnimSequence.cycles == 10 && StoryScene.overlay == null) {
							StoryScene.endReached = true;
						}
					}
				}
				break;
			}
		} else {
			// loadState counts up to 100 before the scene is built; 999 marks it as ready
			if (StoryScene.loadState != -1 && StoryScene.loadState != 999) {
				++StoryScene.loadState;
				if (StoryScene.loadState == 100) {
					StoryScene.loadState = 999;
				}
			}
			// After the build, fadeTimer counts from 0 to 100, so 100 update() calls pass before
			// running is set; loadState goes back to -1 so that draw() does not build again.
			if (StoryScene.fadeTimer != -1) {
				++StoryScene.fadeTimer;
				// Stage 1 also unfreezes the boss at the moment its script starts running.
				if (StoryScene.fadeTimer == 100 && StoryScene.stage == 1) {
					BattleScreen.boss.setFrozen(false);
				}
				if (StoryScene.fadeTimer == 100) {
					StoryScene.fadeTimer = -1;
					StoryScene.loadState = -1;
					StoryScene.running = true;
				}
			}
		}
	}
}
