package app.game;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Canvas;

import app.audio.GameUtil;
import app.core.flags.HelpPointer;
import app.core.frames.SimpleSprite;
import app.core.stats.Balance;
import app.game.enemy.FighterBase;
import app.shop.ui.ShopScreen;

import com.sr.jlcs.libgbx.engine.GameManager;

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
    public static boolean endRequested;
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
    public static boolean ultReady;
    public static boolean progressFull;
    public static int levelPhase;
    public static int levelTick;
    public static int levelState;
    public static int storyMode;
    public static byte screenState;
    public static byte nextState = -1;
    public static byte nextStep = -1;

    // ---- the objects of the battle ----
    public static Player player;
    public static FighterBase hero;
    public static FighterBase[] fighters;
    public static List<HelpPointer> helpPointers = new ArrayList<HelpPointer>();
    /** The pickup cursor's frame sets (HelpPointer): idle while flying, hit once it reaches the hero. */
    public static app.core.frames.Sprite[] CURSOR_FRAME_IDLE, CURSOR_FRAME_HIT;
    public static ShopScreen hud;
    public static Sprite[] sprites;
    /** Enemy health-bar images: [0] the bar that scales with health, [3] the one over it (FighterBase). */
    public static Sprite[] bitmapSources;
    /** Pet animations 1-4 (Player.loadLevel, the shop). */
    public static app.core.frames.Sprite[] pet1Frames, pet2Frames, pet3Frames, pet4Frames;
    /** Consumable icons by item code - 1: [0], [1] potions (saveData.slot 1, 2), [2..5] items (saveData.checksum 3..6) (the shop). */
    public static app.core.frames.Sprite[] itemIcons;
    /** Pickup fly-to-slot animation (LureActor). */
    public static app.core.frames.Sprite[] lureFrames;
    /** Chained effects drawn under pet 2 ([0]) and pet 3 ([1]) (CameraFollower). */
    public static app.core.frames.Sprite[] effects;

    // ---- the map ----
    public static float mapLeft = 0f, mapRight = 800f, mapTop = 262f, mapBottom = 480f;
    public static float minY = 262f, maxY = 480f;
    public static int screenWidth = 800;

    // ---- the scene's own images ----
    private static app.core.frames.Sprite loadingBack, loadingBar;
    private static final SpriteAnimator waitAnimation = new SpriteAnimator();
    private static int waitTicks;
    private static app.core.frames.Sprite[] backgrounds;

    /**
     * Built on the render thread by the first GameManager.drawLoading: starts the hero loader
     * (AssetLoader, 300 of the 1000), the scene's own loader (ResourceReleaseThread, 300) and the
     * UpdateThread, which builds the hero once both are done (the last 400).
     */
    public BattleScreen() {
        loadProgress = 0;
        player = null;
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
            frames[i] = new Sprite(new SimpleSprite(GameUtil.loadBitmapPng("imgs/battle/wait" + (i + 1))), 360, 300, (byte) 0);
        waitAnimation.setSprites(frames);
    }

    /** The loading screen's own images. */
    public static void loadImages() {
        loadingBack = new SimpleSprite(GameUtil.loadBitmapPng("imgs/battle/loading"));
        loadingBar = new SimpleSprite(GameUtil.loadBitmapPng("imgs/battle/loadbar"));
    }

    /** The waiting figure, over the loading screen. */
    public static void drawBackgroundLayers(Canvas c) {
        waitAnimation.draw(c);
    }

    /** Steps the waiting figure every tenth menu update while the loading screen shows. */
    public static void advanceTimer() {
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
        loadProgress += 150;
    }

    public static void loadSoundEffects() {
        loadProgress += 150;
    }

    /** One logic pass of the battle (GameManager.onFrame, state 3). */
    public static void update() {
        if (player == null)
            return;
        levelTick++;
        player.update();
        Player.updateActors();
    }

    public static void restartLevel() {
    }

    public static void beginLevel() {
    }

    public static void hideUnits() {
    }

    public static void showUnits() {
    }

    public static void pauseGame() {
    }

    public static void resumeGame() {
    }

    public static void onResumeGame() {
    }

    public static void exitBattle() {
    }

    public static void initHud() {
    }

    public static void resetState() {
    }

    public static void playSound(int id) {
    }

    public static void setTimeLimit(int warning) {
    }

    public static boolean isBlocked(float dx) {
        return false;
    }

    public static void drawNumber(Canvas c, int number, float x, float y, boolean large) {
    }

    /** The loading screen: its background and a bar that fills with loadProgress. */
    public final void drawFrame(Canvas c) {
        loadingBack.draw(c);
        loadingBar.drawScaled(c, 100, 420, (int) (600 * Math.min(loadProgress, 1000f) / 1000f), loadingBar.getSize(false));
    }

    /** Draws the battle: the stage's background, the hero, then the HUD bars. */
    public final void render(Canvas c) {
        if (player == null)
            return;
        backgrounds[(GameManager.saveData.stage + 3) % 4].draw(c);
        player.draw(c);
        sprites[3].draw(c);
        for (int i = 0; i < 3; i++)
            sprites[i].draw(c);
    }

    /**
     * Run back to back by the UpdateThread: once both loaders are done it builds the prop images
     * and the hero, which ends the loading and the thread.
     */
    public final void updateFrame() {
        if (loader.hasFinished() && GameAssets.assetsLoaded) {
            PropPanel.loadImages();
            fighters = new FighterBase[0];
            Player hero = new Player();
            hero.setEnemies(fighters);
            player = hero;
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

    public final void onPress(int x, int y, int pointerId) {
    }

    public final void onRelease(int x, int y, int pointerId) {
    }

    public final void onMove(int pointerId, int x, int y) {
    }

    public final void returnToMenu() {
    }
}
