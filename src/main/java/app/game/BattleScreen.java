package app.game;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.graphics.Canvas;

import app.audio.GameUtil;
import app.core.flags.HelpOverlay;
import app.core.flags.HelpPointer;
import app.core.frames.FloatPoint;
import app.core.frames.SimpleSprite;
import app.core.frames.SpriteFrame;
import app.audio.MusicPlayer;
import app.audio.SoundEffects;
import app.core.draw.Actor;
import app.core.draw.Listener;
import app.core.stats.Balance;
import app.game.enemy.Balloon;
import app.game.enemy.FighterBase;
import app.game.enemy.NpcSprites;
import app.game.enemy.SpriteFactory;
import app.shop.ui.ShopScreen;

import com.sr.jlcs.libgbx.engine.GameManager;
import com.sr.jlcs.libgbx.engine.R;

/**
 * The battle scene: loads the battle, then updates, draws and takes the touches of the hero,
 * the HUD, the enemies and the pickups while GameManager is in state 3.
 */
public final class BattleScreen {

    // ---- loading ----
    /** Loading is done at 1000: AssetLoader gives 300, the scene's own steps the rest. */
    public static float loadProgress;
    public static ResourceReleaseThread loader;
    public static boolean running;

    // ---- flags read by GameManager, the menu and the story ----
    public static boolean resumeRequested;
    public static boolean inputLocked;
    public static boolean touchActive;
    public static boolean drawEnabled;
    public static boolean restored;
    public static boolean showHelp;
    public static boolean hasExit;
    public static boolean busy;
    public static boolean purchaseFailed;
    public static boolean pauseHandled;
    public static boolean autoMode;
    public static boolean levelReady;
    public static boolean inputEnabled = true;
    public static boolean storyRequested;
    public static boolean activationRequested;
    public static boolean returnedFromShop;
    public static boolean castReady;
    public static boolean progressFull;
    public static int levelPhase;
    public static int levelTick;
    public static int levelState;
    public static int storyMode;
    public static byte screenState;
    public static byte itemSlot = -1;
    public static byte propSlot = -1;

    // ---- the objects of the battle ----
    public static Player player;
    public static FighterBase boss;
    public static FighterBase[] fighters;
    public static List<HelpPointer> helpPointers = new CopyOnWriteArrayList<HelpPointer>();
    /** The pickup cursor's frame sets (HelpPointer): idle while flying, hit once it reaches the hero. */
    public static app.core.frames.Sprite[] CURSOR_FRAME_IDLE, CURSOR_FRAME_HIT;
    public static ShopScreen hud;
    public static Sprite[] sprites;
    /** Pet animations 1-4 (Player.loadPet, the shop). */
    public static app.core.frames.Sprite[] pet1Frames, pet2Frames, pet3Frames, pet4Frames;
    /** Consumable icons by item code - 1: [0], [1] potions (saveData.slot 1, 2), [2..5] items (saveData.propSlot 3..6) (the shop). */
    public static app.core.frames.Sprite[] itemIcons;
    /** Pickup fly-to-slot animation (LureActor). */
    public static app.core.frames.Sprite[] lureFrames;
    /** Chained effects drawn under pet 2 ([0]) and pet 3 ([1]) (CameraFollower). */
    public static app.core.frames.Sprite[] effects;

    // ---- the map ----
    public static float mapLeft = 0f, mapRight = 800f, mapTop = 262f, mapBottom = 480f;
    public static float minY = 262f, maxY = 480f;
    public static int screenWidth = 800;
    /** How far the world scrolls, in 800x480 units. */
    static final float WORLD_LENGTH = 1600;

    // ---- the scene's own images ----
    private static app.core.frames.Sprite loadingBack;
    private static SpriteFrame loadingBar;
    private static final SpriteAnimator waitAnimation = new SpriteAnimator();
    private static int waitTicks;
    private static app.core.frames.Sprite[] backgrounds;

    // ---- the HUD: joystick, buttons (Player.handleInput codes), warnings ----
    private static final byte[] BUTTON_CODES = { 2, 1, 3, 50, 4, 60 };
    private static final String[] BUTTON_NAMES = { "attack", "jump", "skill", "kick", "cast", "ultimate" };
    /** The tutorial stage each button's move answers (HelpOverlay.checkStage). */
    private static final int[] BUTTON_STAGES = { 7, 8, 9, 10, 16, 17 };
    private static final int[][] BUTTON_PLACES = { { 700, 390 }, { 715, 300 }, { 630, 320 }, { 600, 410 }, { 724, 94 }, { 724, 168 } };
    /** Per button: [0] ready, [1] pressed, [2] not affordable (cast and ultimate). */
    private static app.core.frames.Sprite[][] buttons;
    private static final int[] buttonPointers = { -1, -1, -1, -1, -1, -1 };
    private static app.core.frames.Sprite pad, knob, shopButton;
    private static final int[] SHOP_PLACE = { 560, 5 };
    private static int padPointer = -1, padDirection;
    /** Where the knob sits for each Player direction: 0 none, 1 up, 2 down, 3 left, 4 right, 5-8 diagonals. */
    private static final int[][] KNOB_SHIFT = { { 0, 0 }, { 0, -45 }, { 0, 45 }, { -45, 0 }, { 45, 0 }, { -32, -32 }, { 32, -32 }, { -32, 32 }, { 32, 32 } };
    private static app.core.frames.Sprite[] warnings;
    static int warningShown, warningTicks;
    /** How far the world has scrolled right. */
    public static float scrolled;
    /** Digits for drawNumber. */
    private static app.core.frames.Sprite[] digits;
    /** The scene's sound pool (playSound ids 0-5). */
    private static SoundEffects sounds;
    // ---- waves: the stage's SpawnTables kinds, in groups that enter at scroll thresholds ----
    private static byte[] waveKinds;
    private static int[] waveGroups, waveThresholds;
    static int waveGroup, waveNext;
    private static final Comparator<Actor> BY_DEPTH = new Comparator<Actor>() {
        public int compare(Actor a, Actor b) {
            return Float.compare(a.originY, b.originY);
        }
    };

    /** Set once the hero has played the level-clear frames; the next restartLevel moves on. */
    public static boolean levelCleared;
    private static boolean endingStarted;
    /** The other fighters, off the field while the boss fights alone (hideUnits). */
    private static FighterBase[] hiddenUnits = new FighterBase[0];
    private static StoryScene story;

    /** Set by pauseGame in the battle; the battle stands still until the surface is back. */
    private static boolean battlePaused;

    /**
     * Built on the render thread by the first GameManager.drawLoading: starts the hero loader
     * (AssetLoader, 300 of the 1000), the scene's own loader (ResourceReleaseThread, 300) and the
     * UpdateThread, which builds the hero once both are done (the last 400).
     */
    public BattleScreen() {
        loadProgress = 0;
        player = null;
        story = new StoryScene();
        // One shop for the process: a second one would skip ShopScreen's asset loading.
        if (hud == null)
            hud = new ShopScreen();
        running = true;
        GameAssets.startLoading();
        loader = new ResourceReleaseThread(this);
        loader.start();
        new UpdateThread(this).start();
    }

    /** The waiting figure of the loading screen (SpriteAnimator), loaded once. */
    public static void loadWaitAnimation() {
        Sprite[] frames = new Sprite[4];
        for (int i = 0; i < frames.length; i++)
            frames[i] = new Sprite(new SimpleSprite(GameUtil.loadBitmapPng("imgs/battle/wait" + (i + 1))), 360, 120, (byte) 0);
        waitAnimation.setSprites(frames);
    }

    /** The loading screen's own images. */
    public static void loadImages() {
        loadingBack = new SimpleSprite(GameUtil.loadBitmapPng("imgs/battle/loading"));
        loadingBar = new SpriteFrame(GameUtil.loadBitmapPng("imgs/battle/loadbar"));
    }

    /** The waiting figure, over the loading screen. */
    public static void drawWaitAnimation(Canvas c) {
        waitAnimation.draw(c);
    }

    /** Steps the waiting figure every tenth menu update while the loading screen shows. */
    public static void tickWaitAnimation() {
        if (++waitTicks >= 10) {
            waitTicks = 0;
            waitAnimation.next();
        }
    }

    /** The battle's backgrounds and HUD bars (Balance scales sprites[0..2]). */
    public static void loadAssets() {
        backgrounds = new app.core.frames.Sprite[4];
        for (int i = 0; i < backgrounds.length; i++)
            backgrounds[i] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/battle/bg" + (i + 1)));
        sprites = new Sprite[15];
        sprites[3] = new Sprite(new SimpleSprite(GameUtil.loadBitmapPng("imgs/battle/barframe")), 70, 8, (byte) 0);
        sprites[0] = new Sprite(new SimpleSprite(GameUtil.loadBitmapPng("imgs/battle/health")).setCentered(), 80, 14, (byte) 0);
        sprites[1] = new Sprite(new SimpleSprite(GameUtil.loadBitmapPng("imgs/battle/distance")).setCentered(), 80, 36, (byte) 0);
        sprites[2] = new Sprite(new SimpleSprite(GameUtil.loadBitmapPng("imgs/battle/energy")).setCentered(), 80, 52, (byte) 0);
        buttons = new app.core.frames.Sprite[BUTTON_NAMES.length][];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new app.core.frames.Sprite[i >= 4 ? 3 : 2];
            for (int j = 0; j < buttons[i].length; j++) {
                buttons[i][j] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/battle/" + BUTTON_NAMES[i] + (j + 1)));
                buttons[i][j].setPosition(BUTTON_PLACES[i][0], BUTTON_PLACES[i][1]);
            }
        }
        shopButton = new SimpleSprite(GameUtil.loadBitmapPng("imgs/battle/shop"));
        shopButton.setPosition(SHOP_PLACE[0], SHOP_PLACE[1]);
        pad = new SimpleSprite(GameUtil.loadBitmapPng("imgs/battle/pad"));
        pad.setPosition(20, 300);
        knob = new SimpleSprite(GameUtil.loadBitmapPng("imgs/battle/knob"));
        itemIcons = new app.core.frames.Sprite[6];
        for (int i = 0; i < itemIcons.length; i++)
            itemIcons[i] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/battle/item" + (i + 1)));
        // HUD item slot [4] health potion, [5] mana potion; prop slot [6..9] props 3-6;
        // pickups [10..14] lure kinds 1-5, whose listener LureActor copies.
        Listener[] listeners = { new ComboBonusListener(), new ComboPenaltyListener(), new ButtonListener(),
                new ButtonListener(), new ButtonListener(), new ButtonListener(), new QuarterVolumeListener(),
                new FifthVolumeListener(), null, null, null };
        for (int i = 4; i < 15; i++) {
            app.core.frames.Sprite icon = itemIcons[i < 10 ? i - 4 : i - 10];
            sprites[i] = new ClickableSprite(new SimpleSprite(icon.getBitmap()), i < 6 ? 415 : 340, 0, (byte) 0);
            sprites[i].setEffect(listeners[i - 4]);
        }
        pet1Frames = loadFrames("imgs/battle/pet1_", 2);
        pet2Frames = loadFrames("imgs/battle/pet2_", 2);
        pet3Frames = loadFrames("imgs/battle/pet3_", 2);
        pet4Frames = loadFrames("imgs/battle/pet4_", 2);
        effects = loadFrames("imgs/battle/chain", 2);
        lureFrames = loadFrames("imgs/battle/lurefly", 3);
        digits = loadFrames("imgs/battle/digit", 10);
        CURSOR_FRAME_IDLE = loadFrames("imgs/battle/soul", 3);
        CURSOR_FRAME_HIT = loadFrames("imgs/battle/soulhit", 2);
        warnings = new app.core.frames.Sprite[2];
        for (int i = 0; i < warnings.length; i++) {
            warnings[i] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/battle/warn" + (i + 1)));
            warnings[i].setPosition(250, 200);
        }
        loadProgress += 150;
    }

    /**
     * The levels in order, each a SpawnTables wave table: D (no boss) and A (boss 8) in stage 1,
     * B (boss 9) in stage 2, C (boss 12) in stage 3, E (bosses 10 and 11) in stage 4.
     */
    private static final byte[][] LEVEL_KINDS = { SpawnTables.typesD, SpawnTables.typesA, SpawnTables.typesB,
            SpawnTables.typesC, SpawnTables.typesE };
    private static final int[][] LEVEL_GROUPS = { SpawnTables.countsD, SpawnTables.countsA, SpawnTables.countsB,
            SpawnTables.countsC, SpawnTables.countsE };
    private static final int[][] LEVEL_THRESHOLDS = { SpawnTables.thresholdsD, SpawnTables.thresholdsA, SpawnTables.thresholdsB,
            SpawnTables.thresholdsC, SpawnTables.thresholdsE };
    static final int[] LEVEL_STAGES = { 1, 1, 2, 3, 4 };
    /** The boss whose arrival starts the stage's cut scene (StoryScene's hero); -1 none. */
    private static final int[] LEVEL_BOSSES = { -1, 8, 9, 12, 11 };
    public static int levelIndex;

    /** A level begins, with its map title: the waves of its table, from the first group. */
    static void beginLevelAt(int index) {
        levelIndex = index;
        waveKinds = LEVEL_KINDS[index];
        waveGroups = LEVEL_GROUPS[index];
        waveThresholds = LEVEL_THRESHOLDS[index];
        waveGroup = 0;
        waveNext = 0;
        scrolled = 0;
        storyMode = 0;
        levelState = 0;
        levelCleared = false;
        endingStarted = false;
        boss = null;
        hiddenUnits = new FighterBase[0];
        helpPointers.clear();
        Balloon.clearInstances();
        Balloon.loadSprites();
        FadeScreen.loadMap(index + 1);
        fighters = new FighterBase[0];
        player.setEnemies(fighters);
    }

    private static void loadBank(byte kind) {
        switch (kind) {
        case 0: NpcSprites.loadNpc1(); break;
        case 1: NpcSprites.loadNpc2(); break;
        case 2: NpcSprites.loadNpc3(); break;
        case 3: NpcSprites.loadNpc4(); break;
        case 4: NpcSprites.loadNpc5(); break;
        case 5: NpcSprites.loadNpc6(); break;
        case 6: NpcSprites.loadNpc7(); break;
        case 7: NpcSprites.loadNpc8(); break;
        case 8: NpcSprites.loadBoss1(); break;
        case 9: NpcSprites.loadBoss2(); break;
        case 10: NpcSprites.loadBoss3(); break;
        case 11: NpcSprites.loadBoss4(); break;
        case 12: NpcSprites.loadBoss6(); break;
        }
    }

    /** The next group enters once the last one is beaten and the world has scrolled to its threshold. */
    private static void tickWaves() {
        if (waveNext >= waveKinds.length || liveEnemies() > 0
                || scrolled < (waveGroup < waveThresholds.length ? waveThresholds[waveGroup] : 0))
            return;
        // The groups' counts may fall short of the table; the rest enter as one last group.
        int count = waveGroup < waveGroups.length ? waveGroups[waveGroup] : waveKinds.length - waveNext;
        for (int i = waveNext; i < waveNext + count && i < waveKinds.length; i++)
            loadBank(waveKinds[i]);
        FighterBase[] next = Arrays.copyOf(fighters, fighters.length + count + 1);
        for (int i = 0; i < count && waveNext < waveKinds.length; i++, waveNext++) {
            float x = levelIndex == 1 ? SpawnTables.offsetTable[waveNext] : SpawnTables.nextRandomOffset();
            next[fighters.length + i] = SpriteFactory.create(waveKinds[waveNext], player, x, GameUtil.randomInt(100, 300));
        }
        next[next.length - 1] = SpriteFactory.create((byte) 13, player, GameUtil.randomInt(250, 450), GameUtil.randomInt(120, 220));
        setFighters(next);
        waveGroup++;
        for (FighterBase f : next)
            if (f.kind == LEVEL_BOSSES[levelIndex] && !(f instanceof Balloon)) {
                // The boss arrives; in stages 1 and 2 it stands still until its cut scene frees it
                // (stage 3's Wanderer waits on Wanderer.waitingForStory).
                boss = f;
                boss.setFrozen(LEVEL_STAGES[levelIndex] <= 2);
                levelState = 1;
                StoryScene.start(LEVEL_STAGES[levelIndex]);
            }
    }

    /** Enemies still in the fight: not balloons, not done (a boss counts as beaten at no health). */
    static int liveEnemies() {
        int live = 0;
        for (FighterBase f : fighters)
            if (!(f instanceof Balloon) && !finished(f) && !(f == boss && f.stats.current <= 0))
                live++;
        return live;
    }

    /** Stopped and frozen: dead with its death played out, or done after its own last move (a kind-7 hit). */
    private static boolean finished(FighterBase f) {
        return f.isStopped() && f.isFrozen();
    }

    /** Hands the player a new array of fighters, without the dead that have finished. */
    private static void setFighters(FighterBase[] all) {
        int n = 0;
        FighterBase[] kept = new FighterBase[all.length];
        for (FighterBase f : all)
            if (f != null && !(finished(f) && !(f instanceof Balloon)))
                kept[n++] = f;
        fighters = Arrays.copyOf(kept, n);
        player.setEnemies(fighters);
    }

    /** Frames path1 .. path<count> (digits: path0 .. path9). */
    private static app.core.frames.Sprite[] loadFrames(String path, int count) {
        app.core.frames.Sprite[] frames = new app.core.frames.Sprite[count];
        for (int i = 0; i < count; i++)
            frames[i] = new app.core.frames.Sprite(GameUtil.loadBitmapPng(path + (count == 10 ? i : i + 1)));
        return frames;
    }

    /** 0 pickup, 1-3 prop states 4-6, 4 prop impact, 5 balloon burst. */
    public static void loadSoundEffects() {
        sounds = new SoundEffects();
        sounds.load(R.raw.pickup);
        sounds.load(R.raw.prop1);
        sounds.load(R.raw.prop2);
        sounds.load(R.raw.prop3);
        sounds.load(R.raw.impact);
        sounds.load(R.raw.burst);
        loadProgress += 150;
    }

    /** One logic pass of the battle (GameManager.onFrame, state 3). */
    public static void update() {
        if (player == null || battlePaused)
            return;
        if (hud.isActive()) {
            hud.tick();
            return;
        }
        if (returnedFromShop) {
            returnedFromShop = false;
            Balance.applyUpgrades();
        }
        levelTick++;
        story.update();
        FadeScreen.tickFade();
        if (levelState == 0 && !levelCleared && storyMode == 0 && waveNext >= waveKinds.length && liveEnemies() == 0) {
            if (boss != null) {
                // The bosses of stages 3 and 4 don't start their ending themselves.
                storyMode = 1;
                StoryScene.setPhase((byte) 3);
            } else {
                levelCleared = true;
                player.stop();
            }
        }
        if (storyMode == 1 && !endingStarted) {
            // A boss's ending begins: no input until the scene gives it back.
            endingStarted = true;
            levelState = 1;
            inputEnabled = false;
        }
        player.update();
        Player.updateProps();
        Balance.tickRegen();
        HelpOverlay.tick();
        if (!HelpOverlay.active)
            tickWaves();
        for (FighterBase f : fighters)
            f.update();
        if (levelTick % 50 == 0)
            setFighters(fighters);
        for (HelpPointer pointer : helpPointers)
            pointer.update();
        if (warningTicks > 0)
            warningTicks--;
    }

    /**
     * The field starts over: the hero back at the start, the world unscrolled. After the
     * level-clear frames (GameManager, 101 paused frames later) the next stage begins.
     */
    public static void restartLevel() {
        player.release();
        player.restart();
        scrolled = 0;
        if (levelCleared)
            beginLevel();
    }

    /** The next level, its stage saved so that continue resumes there; the last one has no next. */
    public static void beginLevel() {
        if (levelIndex + 1 < LEVEL_KINDS.length) {
            beginLevelAt(levelIndex + 1);
            if (GameManager.saveData.stage != LEVEL_STAGES[levelIndex]) {
                GameManager.saveData.stage = LEVEL_STAGES[levelIndex];
                GameManager.playStageMusic(GameManager.saveData.stage);
            }
            GameManager.writeData();
        }
    }

    /** The boss fights alone: the other fighters leave the field. */
    public static void hideUnits() {
        FighterBase[] others = new FighterBase[fighters.length];
        int n = 0;
        for (FighterBase f : fighters)
            if (f != boss)
                others[n++] = f;
        hiddenUnits = Arrays.copyOf(others, n);
        setFighters(boss == null ? new FighterBase[0] : new FighterBase[] { boss });
    }

    /** The fighters hidden for the boss come back. */
    public static void showUnits() {
        FighterBase[] all = Arrays.copyOf(fighters, fighters.length + hiddenUnits.length);
        System.arraycopy(hiddenUnits, 0, all, fighters.length, hiddenUnits.length);
        hiddenUnits = new FighterBase[0];
        setFighters(all);
    }

    /** The activity pauses: a running battle stands still. */
    public static void pauseGame() {
        if (GameManager.state == 3)
            battlePaused = true;
    }

    public static void resumeGame() {
        battlePaused = false;
    }

    /**
     * Each render pass: GameManager.resume flags resumeRequested when the surface comes back in the
     * battle (the loader is gone once loading is over); then the battle and its music go on.
     */
    public static void onResumeGame() {
        if (resumeRequested && player != null) {
            resumeRequested = false;
            resumeGame();
            MusicPlayer.resume();
        }
    }

    /** The revive was paid: the hero stands up with full bars and the battle goes on. */
    public static void exitBattle() {
        player.release();
    }

    /** Fills the item slot from saveData.slot (1, 2) and the prop slot from saveData.propSlot (3-6). */
    public static void initHud() {
        int slot = GameManager.saveData.slot, prop = GameManager.saveData.propSlot;
        itemSlot = (byte) (slot == 1 || slot == 2 ? slot + 3 : -1);
        propSlot = (byte) (prop >= 3 && prop <= 6 ? prop + 3 : -1);
    }

    /** Leaving the shop with purchases made: they are saved. */
    public static void saveProgress() {
        GameManager.writeData();
    }

    public static void playSound(int id) {
        if (sounds != null)
            sounds.play(id);
    }

    /** A move the hero can't afford: 1 energy short, 2 distance short; shown for a second. */
    public static void setTimeLimit(int warning) {
        warningShown = warning;
        warningTicks = 120;
    }

    /**
     * Asked when the hero walks past the screen's middle: the world scrolls instead (enemies, the
     * prop and the pet shift back), as far as the world goes.
     */
    public static boolean isBlocked(float dx) {
        if (dx < 0 ? scrolled + dx < 0 : scrolled + dx > WORLD_LENGTH || liveEnemies() > 0)
            return false;
        scrolled += dx;
        if (fighters != null)
            for (FighterBase fighter : fighters)
                if (fighter != null)
                    fighter.moveHorizontal(-dx);
        Player.props[0].shiftX(-dx);
        Player.pet.shiftX(-dx);
        return true;
    }

    /** A number from digit sprites at (x, y): padded to six digits, or just its own digits. */
    public static void drawNumber(Canvas c, int number, float x, float y, boolean padded) {
        int[] shown = padded ? GameUtil.padDigits(number) : GameUtil.splitDigits(number);
        for (int i = 0; i < shown.length; i++)
            digits[shown[i]].drawChain(c, x + i * digits[0].getSize(true), y);
    }

    /** The loading screen: its background and a bar that fills with loadProgress. */
    public final void drawFrame(Canvas c) {
        loadingBack.draw(c);
        loadingBar.draw(c, loadProgress / 1000);
    }

    /** Draws the battle: the stage's background, the hero's full-screen flash, the fighters, the overlays at the hero, then the HUD bars. */
    public final void render(Canvas c) {
        if (player == null)
            return;
        app.core.frames.Sprite back = backgrounds[(GameManager.saveData.stage + 3) % 4];
        float offset = scrolled % 800;
        back.drawChain(c, -offset, 0);
        back.drawChain(c, 800 - offset, 0);
        player.drawEffects(c);
        // One read of fighters: the logic thread may hand in a longer group while this frame draws.
        FighterBase[] shown = fighters;
        Actor[] actors = Arrays.copyOf(shown, shown.length + 1, Actor[].class);
        actors[shown.length] = player;
        Arrays.sort(actors, BY_DEPTH);
        for (Actor actor : actors)
            actor.draw(c);
        player.drawPlayer(c);
        for (HelpPointer pointer : helpPointers)
            pointer.draw(c);
        FadeScreen.draw(c);
        sprites[3].draw(c);
        for (int i = 0; i < 3; i++)
            sprites[i].draw(c);
        drawHud(c);
        StoryScene.draw(c);
        HelpOverlay.draw(c);
        hud.draw(c);
    }

    private static void drawHud(Canvas c) {
        shopButton.draw(c);
        pad.draw(c);
        knob.setPosition(pad.getSize(true) / 2 + 20 - knob.getSize(true) / 2 + KNOB_SHIFT[padDirection][0],
                300 + pad.getSize(false) / 2 - knob.getSize(false) / 2 + KNOB_SHIFT[padDirection][1]);
        knob.draw(c);
        for (int i = 0; i < buttons.length; i++) {
            boolean affordable = i < 4 || (i == 4 ? castReady : progressFull);
            buttons[i][buttonPointers[i] != -1 ? 1 : affordable ? 0 : 2].draw(c);
        }
        if (itemSlot >= 0)
            sprites[itemSlot].draw(c);
        if (propSlot >= 0)
            sprites[propSlot].draw(c);
        if (warningTicks > 0)
            warnings[warningShown - 1].draw(c);
    }

    /**
     * Run back to back by the UpdateThread: once both loaders are done it builds the prop images
     * and the hero, which ends the loading and the thread.
     */
    public final void updateFrame() {
        if (loader.hasFinished() && GameAssets.assetsLoaded) {
            PropPanel.loadImages();
            fighters = new FighterBase[0];
            player = new Player();
            int stage = GameManager.saveData.stage;
            beginLevelAt(stage <= 1 ? 0 : Math.min(stage, 4));
            initHud();
            HelpOverlay.load();
            loader = null;
            running = false;
            loadProgress += 400;
        } else {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                running = false;
            }
        }
    }

    /** A press: the joystick takes a direction, a button its move. */
    public final void onPress(int x, int y, int pointerId) {
        if (hud.isActive())
            hud.onTouch(x, y, (byte) 0, pointerId);
        if (player == null || hud.isActive() || levelState != 0 || !inputEnabled)
            return;
        HelpOverlay.onTouch(x, y);
        HelpOverlay.checkStage(1);
        float ux = FloatPoint.unscaleX(x), uy = FloatPoint.unscaleY(y);
        if (ux >= SHOP_PLACE[0] && ux < SHOP_PLACE[0] + shopButton.getSize(true) && uy < SHOP_PLACE[1] + shopButton.getSize(false)) {
            // The shop opens over the battle, which waits; leaving it saves what was bought.
            MusicPlayer.pause();
            hud.pendingSave = true;
            hud.setActive(true);
            return;
        }
        if (uy >= 280 && ux < 220) {
            padPointer = pointerId;
            steer(ux, uy, false);
            return;
        }
        for (int i = 0; i < buttons.length; i++) {
            app.core.frames.Sprite b = buttons[i][0];
            if (ux >= BUTTON_PLACES[i][0] && ux < BUTTON_PLACES[i][0] + b.getSize(true)
                    && uy >= BUTTON_PLACES[i][1] && uy < BUTTON_PLACES[i][1] + b.getSize(false)) {
                buttonPointers[i] = pointerId;
                player.handleInput(BUTTON_CODES[i]);
                HelpOverlay.checkStage(BUTTON_STAGES[i]);
                return;
            }
        }
        if (itemSlot >= 0)
            sprites[itemSlot].onTouch(x, y, (byte) 0);
        if (propSlot >= 0)
            sprites[propSlot].onTouch(x, y, (byte) 0);
    }

    public final void onRelease(int x, int y, int pointerId) {
        if (hud.isActive())
            hud.onTouch(x, y, (byte) 1, pointerId);
        if (player == null)
            return;
        if (pointerId == padPointer) {
            padPointer = -1;
            padDirection = 0;
            player.releaseDirection();
        }
        for (int i = 0; i < buttonPointers.length; i++)
            if (buttonPointers[i] == pointerId)
                buttonPointers[i] = -1;
    }

    public final void onMove(int pointerId, int x, int y) {
        if (hud.isActive())
            hud.onTouch(x, y, (byte) 2, pointerId);
        else if (player != null && pointerId == padPointer)
            steer(FloatPoint.unscaleX(x), FloatPoint.unscaleY(y), true);
    }

    /** The joystick's direction from its centre (120, 380), in Player's codes. */
    private static void steer(float ux, float uy, boolean held) {
        float dx = ux - 120, dy = uy - 380;
        int direction;
        if (Math.abs(dx) < 15 && Math.abs(dy) < 15)
            return;
        if (Math.abs(dx) > 2 * Math.abs(dy))
            direction = dx < 0 ? 3 : 4;
        else if (Math.abs(dy) > 2 * Math.abs(dx))
            direction = dy < 0 ? 1 : 2;
        else
            direction = dy < 0 ? (dx < 0 ? 5 : 6) : (dx < 0 ? 7 : 8);
        player.setDirection(direction, held && direction == padDirection);
        // Tutorial stages 3-6 ask for up, down, left and right.
        if (direction <= 4)
            HelpOverlay.checkStage(direction + 2);
        padDirection = direction;
    }

    /** The revive was not paid: the battle ends and the main menu comes back. */
    public final void returnToMenu() {
        running = false;
        GameManager.resetGame();
    }
}
