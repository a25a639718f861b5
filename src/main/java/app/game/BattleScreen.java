package app.game;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Canvas;

import app.core.flags.HelpPointer;
import app.game.enemy.FighterBase;
import app.shop.ui.ShopScreen;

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

    public BattleScreen() {
    }

    public static void loadWaitAnimation() {
    }

    public static void loadImages() {
    }

    public static void drawBackgroundLayers(Canvas c) {
    }

    public static void advanceTimer() {
    }

    public static void loadAssets() {
    }

    public static void loadSoundEffects() {
    }

    public static void update() {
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

    public final void drawFrame(Canvas c) {
    }

    public final void render(Canvas c) {
    }

    public final void updateFrame() {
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
