/*
 * Runs a three-tab shop screen drawn on an Android Canvas. Tab 0 sells items for coins, tab 1
 * sells and equips five skills, and tab 2 buys, equips and upgrades four pets, all by reading and
 * writing GameManager.saveData. The first active draw builds every sprite through initAssets;
 * later frames draw the current tab plus success and failure fades that tick steps. Touches enter
 * through onTouch: in tab 0 they go to bound sprites that call back into onChange, while tabs 1
 * and 2 hit-test in their own press and release handlers. A phase byte (0 browsing, 1 dialog open,
 * 2 confirmation open) decides which sprites react, and purchases the screen does not settle
 * itself are posted as Messages with an arg1 code to AAndroidLibgdxActivity.handler.
 */
package app.shop.ui;

import app.core.draw.Listener;
import app.core.frames.FloatPoint;
import app.core.frames.SimpleSprite;
import app.game.BattleScreen;
import app.game.ClickableSprite;
import app.game.FrameSprite;
import app.game.Player;
import app.game.Sprite;
import app.game.SpriteGroup;
import app.audio.GameUtil;
import app.audio.MusicPlayer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;

import com.sr.jlcs.libgbx.engine.AAndroidLibgdxActivity;
import com.sr.jlcs.libgbx.engine.GameManager;

/**
 * Implements Listener so the tab 0 sprites bound in bindListeners report each hit and miss back
 * through onChange.
 */
public final class ShopScreen
        implements Listener {
    /**
     * Replace-confirmation dialog for tab 0: 0 and 1 are yes and no with layers 100 and 101, 2 is
     * the panel, and 3 and 4 are pressed copies drawn at the yes and no positions. Static, so
     * every instance shares the one set that initAssets builds.
     */
    private static Sprite confirmItems[];
    /**
     * Tab 0 purchase dialogs stored as yes/no pairs: pair n is indices 2n and 2n + 1, with layers
     * 19 + 2n and 20 + 2n. Each no sprite carries that pair's panel and item picture as layers,
     * and pair 8 (16 and 17) serves as the shared pressed highlight.
     */
    private static Sprite purchaseItems[];
    /**
     * When set, leaving the shop calls BattleScreen.saveProgress once and clears it.
     */
    public boolean pendingSave;
    /**
     * Counts tick calls between animation steps; see tick for the period of 11 calls.
     */
    private int frameCounter;
    /**
     * While false, tick, onTouch and draw return at once; setActive sets it and a hit on the back
     * sprite clears it.
     */
    private boolean active;
    /**
     * 0 while browsing, 1 while a purchase or equip dialog is open, 2 while a confirmation is
     * open. In tab 0 onTouch picks the sprite array to feed by this value, and the handlers of
     * tabs 1 and 2 branch on it.
     */
    private byte phase;
    /**
     * Draw list for tab 1, filled in initAssets with tabItems followed by skillItems.
     */
    private SpriteGroup skillTabGroup;
    /**
     * Draw list for tab 2, filled with tabItems followed by equipItems; drawPetTab draws the pet
     * previews and overlayItems on top of it.
     */
    private SpriteGroup petTabGroup;
    /**
     * Balance icon with the four frames hun1 to hun4, stepped once per tick period.
     */
    private FrameSprite coinIcon;
    private static boolean initialized;
    /**
     * Current tab, 0 to 2. handleKeyAction changes it from the tab sprites and leaving the shop
     * puts it back to 0.
     */
    private byte tab;
    /**
     * Skill 1 to 5 picked by a phase-0 release in tab 1 and read by the phase-1 yes branch of
     * handleSkillRelease.
     */
    private byte selectedItem;
    /**
     * Pet 1 to 4 being previewed in tab 2; it falls back to saveData.worldIndex on cancel or failure.
     */
    private int previewPet;
    /**
     * Tab 0 purchase waiting for the confirmation's yes in onChange. Codes 1 and 2 write
     * saveData.slot, and codes 3 to 6 write saveData.propSlot with the same number.
     */
    private int pendingItem;
    /**
     * -1 while idle; setting 0 starts the failure fade, and tick counts it up to effectDuration
     * before returning it to -1.
     */
    private int failTimer;
    /**
     * Length of both fades in tick steps; one step happens every 11 tick calls, so 10 steps last
     * 110 calls.
     */
    private int effectDuration;
    /**
     * Alpha applied to failEffect in draw; tick lowers it by 0.1 per step starting from 1.0.
     */
    private float failAlpha;
    /**
     * Success fade timer with the same -1 idle rule and life cycle as failTimer.
     */
    private int buyTimer;
    /**
     * Alpha applied to buyEffect, lowered by 0.1 per tick step from 1.0.
     */
    private float buyAlpha;
    /**
     * Region tested on release in onTouch in unscaled coordinates; a hit posts arg1 1 whatever the
     * tab, phase or pointer. overlayTextures[2] is drawn at (650, 55), inside this region.
     */
    private RectF backButtonRect;
    /**
     * Drawn at (365, 274) with failAlpha while failTimer is not -1.
     */
    private static app.core.frames.Sprite failEffect;
    /**
     * Drawn at (365, 274) with buyAlpha while buyTimer is not -1.
     */
    private static app.core.frames.Sprite buyEffect;
    /**
     * Header shared by tabs 1 and 2: mainItems[0] to [9] plus the back sprites mainItems[34] and
     * [35]. It stays null until initAssets runs, and initAssets uses that null as its build-once
     * guard.
     */
    private static Sprite tabItems[] = null;
    /**
     * The 44 tab 0 sprites; initAssets lays out which index plays which role.
     */
    private static Sprite mainItems[] = null;
    /**
     * Tab 1 sprites: 0 to 4 unowned icons, 5 to 9 owned icons, 10 and 11 yes and no, 12 the buy
     * panel, 13 the equip panel, 14 to 18 the skill info panels, 19 and 20 the pressed yes and no.
     */
    private static Sprite skillItems[] = null;
    /**
     * Tab 2 cards: 0 to 3 are the four pet cards, 4 to 7 their hidden highlights and 8 the upgrade
     * button.
     */
    private static Sprite equipItems[] = null;
    /**
     * Tab 2 dialog sprites, all hidden while idle: 0 and 1 yes and no, 2 buy panel, 3 level-limit
     * marker, 4 equip panel, 5 to 8 pet info panels, 9 upgrade panel, 10 and 11 pressed yes and
     * no, 12 pressed upgrade button.
     */
    private static Sprite overlayItems[] = null;
    /**
     * Loaded from png paths: index 1 is drawn over item slot 7 while saveData.specialOffer is set,
     * and index 2 is drawn last on every frame.
     */
    private app.core.frames.Sprite overlayTextures[];
    /**
     * Static and public; draw keeps calling initAssets and returning early until it is true.
     */
    public static boolean assetsLoaded = false;
    /**
     * Prices of the eight tab 0 slots in grid order. The purchase branches of onChange charge
     * entries 0 to 6, and draw prints only entries 0 to 2 as numbers.
     */
    private static final int itemCosts[] = {100, 150, 300, 800, 300, 200, 1000, 200};
    /**
     * skillCosts[k - 1] buys skill k in tab 1.
     */
    private static final int skillCosts[] = {500, 2000, 5000, 15000, 50000};
    /**
     * Prices of pets 1 to 4 in tab 2; handlePetRelease charges entries 0 to 2, while card 4 is
     * routed to the activity handler instead.
     */
    private static final int cardCosts[] = {5000, 5000, 5000, 5000};
    /**
     * Static preview animations over the four pet cards; tick steps only the one whose number
     * matches previewPet.
     */
    private static FrameSprite petSprite1;
    private static FrameSprite petSprite2;
    private static FrameSprite petSprite3;
    private static FrameSprite petSprite4;
    /**
     * x position of each tab 0 slot's price or label, in the same order as itemCosts; draw uses y
     * 250 for the top row and 378 for the bottom row.
     */
    private static final int labelX[] = {216, 337, 455, 573, 216, 337, 450, 573};
    /**
     * Reused for every text label on tab 0; draw sets white and size 16 before each one.
     */
    Paint textPaint;

    static {
        // Pet preview sprites exist from class load, so initAssets only gives them frames,
        // positions and a starting frame.
        confirmItems = null;
        purchaseItems = null;
        initialized = false;
        petSprite1 = new FrameSprite();
        petSprite2 = new FrameSprite();
        petSprite3 = new FrameSprite();
        petSprite4 = new FrameSprite();
    }

    /**
     * selectedItem and previewPet start at -1, which matches no case in the switches. initAssets
     * sets previewPet to the equipped pet.
     */
    public ShopScreen() {
        coinIcon = new FrameSprite();
        tab = 0;
        selectedItem = -1;
        previewPet = -1;
        pendingItem = -1;
        // -1 marks both fades as idle, so tick and draw skip them until a purchase result sets a
        // timer to 0.
        failTimer = -1;
        effectDuration = 10;
        failAlpha = 1f;
        buyTimer = -1;
        buyAlpha = 1f;
        // Back region in unscaled coordinates, matched against FloatPoint.unscaleX and unscaleY of
        // the touch point.
        backButtonRect = new RectF(650F, 50F, 741F, 150F);
        textPaint = new Paint();
    }

    /**
     * Press and move feedback for tab 2. In phases 1 and 2 it only lights the pressed yes and no
     * copies overlayItems[10] and [11]. In phase 0, touching card k highlights it and sets
     * previewPet to k, which tick uses to animate that pet.
     */
    private void handlePetPress(float x, float y) {
        // Phases 2 and 1 share the same yes/no feedback: a button's pressed copy lights while the
        // finger is over it, and both clear once the finger is over neither.
        if (phase == 2) {
            if (overlayItems[0].contains(x, y))
                overlayItems[10].setVisible(true);
            else if (overlayItems[1].contains(x, y))
                overlayItems[11].setVisible(true);
            else {
                overlayItems[10].setVisible(false);
                overlayItems[11].setVisible(false);
            }
        } else if (phase == 1) {
            if (overlayItems[0].contains(x, y))
                overlayItems[10].setVisible(true);
            else if (overlayItems[1].contains(x, y))
                overlayItems[11].setVisible(true);
            else {
                overlayItems[10].setVisible(false);
                overlayItems[11].setVisible(false);
            }
        } else if (equipItems[0].contains(x, y)) {
            equipItems[4].setVisible(true);
            equipItems[5].setVisible(false);
            equipItems[6].setVisible(false);
            equipItems[7].setVisible(false);
            previewPet = 1;
        } else if (equipItems[1].contains(x, y)) {
            equipItems[5].setVisible(true);
            equipItems[4].setVisible(false);
            equipItems[6].setVisible(false);
            equipItems[7].setVisible(false);
            previewPet = 2;
        } else if (equipItems[2].contains(x, y)) {
            equipItems[6].setVisible(true);
            equipItems[5].setVisible(false);
            equipItems[4].setVisible(false);
            equipItems[7].setVisible(false);
            previewPet = 3;
        } else if (equipItems[3].contains(x, y)) {
            equipItems[7].setVisible(true);
            equipItems[5].setVisible(false);
            equipItems[6].setVisible(false);
            equipItems[4].setVisible(false);
            previewPet = 4;
        } else if (equipItems[8].contains(x, y)) {
            previewPet = GameManager.saveData.worldIndex;
            if (!updateUpgradeLimit())
                overlayItems[12].setVisible(true);
        }
    }

    /**
     * Press feedback and tab switching for the tab 0 sprites, called from onChange with the
     * sprite's layer as key. Layers come from bindListeners: 1 to 3 are the tab buttons, 4 the
     * back sprite, 10 to 18 the item slots, 19 and up the purchase buttons, and 100 and 101 the
     * confirmation buttons. pressed is true for sprite kind 0 and false for kind 2; only the tab
     * switch reads it.
     */
    private void handleKeyAction(int key, boolean pressed) {
        // Tab and back keys work on every tab, because tabs 1 and 2 feed tabItems, which hold
        // these sprites, during phase 0.
        switch (key) {
            // Pressed image of the back sprite; onChange hides it again on a miss and when the
            // shop is left.
            case 4:
                mainItems[35].setVisible(true);
                return;

            // A tab key does nothing if its highlight is already up. Otherwise the highlight moves
            // among mainItems[5], [7] and [9] and tab follows: key 1 gives tab 0, key 2 tab 1, key
            // 3 tab 2.
            case 2:
                if (pressed && !mainItems[7].isVisible()) {
                    mainItems[7].setVisible(true);
                    mainItems[5].setVisible(false);
                    mainItems[9].setVisible(false);
                    tab = 1;
                }
                return;

            case 1:
                if (pressed && !mainItems[5].isVisible()) {
                    mainItems[5].setVisible(true);
                    mainItems[7].setVisible(false);
                    mainItems[9].setVisible(false);
                    tab = 0;
                }
                return;

            case 3:
                if (pressed && !mainItems[9].isVisible()) {
                    mainItems[9].setVisible(true);
                    mainItems[5].setVisible(false);
                    mainItems[7].setVisible(false);
                    tab = 2;
                }
                return;
        }
        // Everything below is tab 0 only; tabs 1 and 2 hit-test in handleSkillPress and
        // handlePetPress.
        if (tab != 0)
            return;
        // In a confirmation only the yes and no layers 100 and 101 light their pressed copies
        // confirmItems[3] and [4].
        if (phase == 2) {
            switch (key) {
                case 100:
                    confirmItems[3].setVisible(true);
                    break;

                case 101:
                    confirmItems[4].setVisible(true);
                    break;
            }
            return;
        }
        if (phase == 1) {
            // Every purchase yes has an odd layer and every no an even one, so key % 2 picks the
            // shared highlight: layer 21 gives 1 and lights purchaseItems[16] at the yes position,
            // layer 22 gives 0 and lights [17].
            switch (key % 2) {
                case 0:
                    purchaseItems[17].setVisible(true);
                    break;

                case 1:
                    purchaseItems[16].setVisible(true);
                    break;
            }
            return;
        }
        // Slot 10 lights its own highlight mainItems[11]; other keys outside 14 to 18 light
        // mainItems[key + 7], so slot 12 lights mainItems[19] and slot 13 lights mainItems[20].
        switch (key) {
            case 10:
                mainItems[11].setVisible(true);
                break;

            default:
                if (key != 18 && key != 17 && key != 16 && key != 15 && key != 14)
                    mainItems[key + 7].setVisible(true);
                break;
        }
    }

    /**
     * Ownership of skill id 1 to 5 in tab 1: ids 1 to 4 read the skill owned flags and id 5 reads
     * saveData.hintsOn. Any other id, such as a selectedItem of 0 or -1, counts as not owned.
     */
    private static boolean isOwned(int id) {
        switch (id) {
            case 1:
                return GameManager.saveData.skill1Owned;

            case 2:
                return GameManager.saveData.skill2Owned;

            case 3:
                return GameManager.saveData.skill3Owned;

            case 4:
                return GameManager.saveData.skill4Owned;

            case 5:
                return GameManager.saveData.hintsOn;
        }
        return false;
    }

    /**
     * Static entry that re-syncs the tab 1 icons with saveData; before initAssets has built
     * skillItems it does nothing.
     */
    public static void refreshState() {
        updateIconStates();
    }

    /**
     * Release handler for tab 2, where buying, equipping and upgrading take effect. Phase 2
     * settles the upgrade confirmation, phase 1 settles the buy or equip dialog for previewPet,
     * and phase 0 opens a dialog for the card or upgrade button under the finger. Every path ends
     * with updateUpgradeLimit, so the limit marker matches the final previewPet.
     */
    private void handlePetRelease(float x, float y) {
        // All previews drop back to frame 1 on release; tick then steps only the one matching
        // previewPet.
        petSprite1.setFrameIndex(1);
        petSprite2.setFrameIndex(1);
        petSprite3.setFrameIndex(1);
        petSprite4.setFrameIndex(1);
        // Clears the pressed upgrade button that handlePetPress may have shown.
        overlayItems[12].setVisible(false);
        if (phase == 2) {
            // Yes on the upgrade confirmation: every overlay closes before the purchase is
            // settled.
            if (overlayItems[0].contains(x, y)) {
                for (int idx = 0; idx < overlayItems.length; idx++)
                    overlayItems[idx].setVisible(false);

                // Upgrades apply to the equipped pet saveData.worldIndex, not the previewed one. Each costs
                // 1000 and a pet's counter stops at 3, so a full set costs 3000. A pet already at
                // 3 takes no payment and shows no effect.
                switch (GameManager.saveData.worldIndex) {
                    case 1:
                        if (GameManager.saveData.score < 3)
                            if (GameManager.saveData.coins >= 1000) {
                                GameManager.saveData.coins -= 1000;
                                GameManager.saveData.score++;
                                buyTimer = 0;
                                buyAlpha = 1.0F;
                            } else {
                                failTimer = 0;
                                failAlpha = 1.0F;
                            }
                        break;

                    case 2:
                        // Example: with 2500 coins and pet2Upgrades at 1, yes leaves 1500 coins,
                        // pet2Upgrades at 2 and starts the success fade; with 800 coins nothing
                        // changes and the failure fade starts.
                        if (GameManager.saveData.pet2Upgrades < 3) {
                            if (GameManager.saveData.coins >= 1000) {
                                GameManager.saveData.coins -= 1000;
                                GameManager.saveData.pet2Upgrades++;
                                buyTimer = 0;
                                buyAlpha = 1.0F;
                            } else {
                                failTimer = 0;
                                failAlpha = 1.0F;
                            }
                        }
                        break;

                    case 3:
                        if (GameManager.saveData.pet3Upgrades < 3) {
                            if (GameManager.saveData.coins >= 1000) {
                                GameManager.saveData.coins -= 1000;
                                GameManager.saveData.pet3Upgrades++;
                                buyTimer = 0;
                                buyAlpha = 1.0F;
                            } else {
                                failTimer = 0;
                                failAlpha = 1.0F;
                            }
                        }
                        break;

                    case 4:
                        if (GameManager.saveData.pet4Upgrades < 3)
                            if (GameManager.saveData.coins >= 1000) {
                                GameManager.saveData.coins -= 1000;
                                GameManager.saveData.pet4Upgrades++;
                                buyTimer = 0;
                                buyAlpha = 1.0F;
                            } else {
                                failTimer = 0;
                                failAlpha = 1.0F;
                            }
                        break;
                }
                // Back to browsing whether or not the upgrade went through.
                phase = 0;
            } else if (overlayItems[1].contains(x, y)) {
                for (int idx = 0; idx < overlayItems.length; idx++)
                    overlayItems[idx].setVisible(false);

                previewPet = GameManager.saveData.worldIndex;
                phase = 0;
            }
        } else if (phase == 1) {
            // Yes in the buy or equip dialog acts on previewPet, the card that handlePetPress
            // recorded under the finger.
            if (overlayItems[0].contains(x, y)) {
                for (int idx = 0; idx < overlayItems.length; idx++)
                    overlayItems[idx].setVisible(false);

                switch (previewPet) {
                    case 1:
                        // An unowned pet costs cardCosts[k - 1] and is equipped by writing
                        // saveData.worldIndex; an owned one is only equipped. Example: 6000 coins
                        // buys pet 1 and leaves 1000. With too little balance the preview returns
                        // to the equipped pet.
                        if (!GameManager.saveData.pet1Owned) {
                            if (GameManager.saveData.coins >= cardCosts[0]) {
                                GameManager.saveData.coins -= cardCosts[0];
                                GameManager.saveData.pet1Owned = true;
                                GameManager.saveData.worldIndex = 1;
                                previewPet = 1;
                                buyTimer = 0;
                                buyAlpha = 1.0F;
                            } else {
                                failTimer = 0;
                                failAlpha = 1.0F;
                                previewPet = GameManager.saveData.worldIndex;
                            }
                        } else {
                            GameManager.saveData.worldIndex = 1;
                            previewPet = 1;
                        }
                        break;

                    case 2:
                        if (!GameManager.saveData.pet2Owned) {
                            if (GameManager.saveData.coins >= cardCosts[1]) {
                                GameManager.saveData.coins -= cardCosts[1];
                                GameManager.saveData.pet2Owned = true;
                                GameManager.saveData.worldIndex = 2;
                                previewPet = 2;
                                buyTimer = 0;
                                buyAlpha = 1.0F;
                            } else {
                                failTimer = 0;
                                failAlpha = 1.0F;
                                previewPet = GameManager.saveData.worldIndex;
                            }
                        } else {
                            GameManager.saveData.worldIndex = 2;
                            previewPet = 2;
                        }
                        break;

                    case 3:
                        if (!GameManager.saveData.pet3Owned) {
                            if (GameManager.saveData.coins >= cardCosts[2]) {
                                GameManager.saveData.coins -= cardCosts[2];
                                GameManager.saveData.pet3Owned = true;
                                GameManager.saveData.worldIndex = 3;
                                previewPet = 3;
                                buyTimer = 0;
                                buyAlpha = 1.0F;
                            } else {
                                failTimer = 0;
                                failAlpha = 1.0F;
                                previewPet = GameManager.saveData.worldIndex;
                            }
                        } else {
                            GameManager.saveData.worldIndex = 3;
                            previewPet = 3;
                        }
                        break;

                    case 4:
                        // Card 4 is never charged here: an unowned one goes to the activity
                        // handler with arg1 4. In this class only unlockSpecial sets
                        // saveData.rated to true, and it also equips pet 4.
                        if (!GameManager.saveData.rated) {
                            Message msg = new Message();
                            msg.arg1 = 4;
                            AAndroidLibgdxActivity.handler.sendMessage(msg);
                        } else {
                            GameManager.saveData.worldIndex = 4;
                            previewPet = 4;
                        }
                        break;
                }
                phase = 0;
            } else if (overlayItems[1].contains(x, y)) {
                for (int idx = 0; idx < overlayItems.length; idx++)
                    overlayItems[idx].setVisible(false);

                previewPet = GameManager.saveData.worldIndex;
                phase = 0;
            }
        } else {
            // A card tap records selected 1 to 4 and shows that card's info panel only when it is
            // owned. The upgrade button opens the confirmation unless updateUpgradeLimit reports the
            // limit.
            boolean handled = false;
            int selected = 0;
            if (equipItems[0].contains(x, y)) {
                overlayItems[5].setVisible(true);
                if (GameManager.saveData.pet1Owned)
                    overlayItems[5].setVisible(true);
                else
                    overlayItems[5].setVisible(false);
                selected = 1;
                handled = true;
            } else if (equipItems[1].contains(x, y)) {
                overlayItems[6].setVisible(true);
                if (GameManager.saveData.pet2Owned)
                    overlayItems[6].setVisible(true);
                else
                    overlayItems[6].setVisible(false);
                selected = 2;
                handled = true;
            } else if (equipItems[2].contains(x, y)) {
                overlayItems[7].setVisible(true);
                if (GameManager.saveData.pet3Owned)
                    overlayItems[7].setVisible(true);
                else
                    overlayItems[7].setVisible(false);
                selected = 3;
                handled = true;
            } else if (equipItems[3].contains(x, y)) {
                // Card 4's info panel depends on saveData.rated rather than an owned flag.
                if (GameManager.saveData.rated)
                    overlayItems[8].setVisible(true);
                else
                    overlayItems[8].setVisible(false);
                selected = 4;
                handled = true;
            } else if (equipItems[8].contains(x, y)) {
                // handlePetPress set previewPet to saveData.worldIndex when the press landed on this
                // button, so the limit check applies to the equipped pet.
                if (!updateUpgradeLimit()) {
                    overlayItems[9].setVisible(true);
                    overlayItems[0].setVisible(true);
                    overlayItems[1].setVisible(true);
                    phase = 2;
                }
            }
            // Card highlights lit by handlePetPress are cleared on every phase-0 release.
            equipItems[7].setVisible(false);
            equipItems[5].setVisible(false);
            equipItems[6].setVisible(false);
            equipItems[4].setVisible(false);
            if (handled) {
                phase = 1;
                // selected 1 lands in the default case. Cases 1 to 3 show yes and no plus the
                // equip panel overlayItems[4] for an owned pet or the buy panel overlayItems[2]
                // for an unowned one.
                switch (selected) {
                    default:
                        overlayItems[0].setVisible(true);
                        overlayItems[1].setVisible(true);
                        if (GameManager.saveData.pet1Owned)
                            overlayItems[4].setVisible(true);
                        else
                            overlayItems[2].setVisible(true);
                        overlayItems[0].setVisible(true);
                        overlayItems[1].setVisible(true);
                        break;

                    case 2:
                        overlayItems[0].setVisible(true);
                        overlayItems[1].setVisible(true);
                        if (GameManager.saveData.pet2Owned)
                            overlayItems[4].setVisible(true);
                        else
                            overlayItems[2].setVisible(true);
                        overlayItems[0].setVisible(true);
                        overlayItems[1].setVisible(true);
                        break;

                    case 3:
                        overlayItems[0].setVisible(true);
                        overlayItems[1].setVisible(true);
                        if (GameManager.saveData.pet3Owned)
                            overlayItems[4].setVisible(true);
                        else
                            overlayItems[2].setVisible(true);
                        overlayItems[0].setVisible(true);
                        overlayItems[1].setVisible(true);
                        break;

                    // An unrated card 4 opens no dialog: the handler receives arg1 4 and phase
                    // drops back to 0.
                    case 4:
                        if (GameManager.saveData.rated) {
                            overlayItems[4].setVisible(true);
                            overlayItems[0].setVisible(true);
                            overlayItems[1].setVisible(true);
                        } else {
                            overlayItems[2].setVisible(false);
                            Message msg = new Message();
                            msg.arg1 = 4;
                            AAndroidLibgdxActivity.handler.sendMessage(msg);
                            phase = 0;
                        }
                        break;
                }
            } else {
                // A release off every card previews the equipped pet again; this also covers the
                // upgrade button, which handlePetPress already pointed at that pet.
                previewPet = GameManager.saveData.worldIndex;
            }
        }
        // Refreshes the level-limit marker overlayItems[3] for whatever previewPet ends up as.
        updateUpgradeLimit();
    }

    /**
     * Draw order for tab 2: the group first, then the balance and the four previews, with
     * overlayItems last so the dialogs cover the cards.
     */
    private void drawPetTab(Canvas canvas) {
        petTabGroup.draw(canvas);
        drawCoins(canvas);
        petSprite1.draw(canvas);
        petSprite2.draw(canvas);
        petSprite3.draw(canvas);
        petSprite4.draw(canvas);
        for (Sprite sprite : overlayItems)
            sprite.draw(canvas);
    }

    /**
     * Press and move feedback for tab 1. In phase 1 it lights the pressed yes and no copies
     * skillItems[19] and [20]. Otherwise the touched icon grows to scale 1.0: the owned variant (5
     * to 9) or the unowned one (0 to 4). handleSkillRelease scales all of them back to 0.9 on
     * release.
     */
    private void handleSkillPress(float x, float y) {
        if (phase == 1) {
            if (skillItems[10].contains(x, y))
                skillItems[19].setVisible(true);
            else if (skillItems[11].contains(x, y))
                skillItems[20].setVisible(true);
            else {
                skillItems[19].setVisible(false);
                skillItems[20].setVisible(false);
            }
        } else if (skillItems[0].contains(x, y)) {
            if (isOwned(1))
                skillItems[5].setScaleAll(1.0F, true);
            else
                skillItems[0].setScaleAll(1.0F, true);
        } else if (skillItems[1].contains(x, y)) {
            if (isOwned(2))
                skillItems[6].setScaleAll(1.0F, true);
            else
                skillItems[1].setScaleAll(1.0F, true);
        } else if (skillItems[2].contains(x, y)) {
            if (isOwned(3))
                skillItems[7].setScaleAll(1.0F, true);
            else
                skillItems[2].setScaleAll(1.0F, true);
        } else if (skillItems[3].contains(x, y)) {
            if (isOwned(4))
                skillItems[8].setScaleAll(1.0F, true);
            else
                skillItems[3].setScaleAll(1.0F, true);
        } else if (skillItems[4].contains(x, y))
            if (isOwned(5))
                skillItems[9].setScaleAll(1.0F, true);
            else
                skillItems[4].setScaleAll(1.0F, true);
    }

    /**
     * Balance shown in every tab: the animated coinIcon, with saveData.coins drawn as a number at
     * (90, 132).
     */
    private void drawCoins(Canvas canvas) {
        coinIcon.draw(canvas);
        BattleScreen.drawNumber(canvas, GameManager.saveData.coins, 90F, 132F, true);
    }

    /**
     * Release handler for tab 1. Skill k's owned flag is the one isOwned(k) reads, and saveData.level
     * records the skill that was last equipped.
     */
    private void handleSkillRelease(float x, float y) {
        // In phase 1 a release on yes or no closes the dialog; a release on neither leaves it
        // open.
        if (phase == 1) {
            if (skillItems[10].contains(x, y)) {
                // Yes on the dialog. An owned skill is equipped by setting saveData.level. An
                // unowned one costs skillCosts[k - 1] (skill 3 costs 5000) and is equipped on
                // success. Too little balance changes nothing and starts the failure fade.
                switch (selectedItem) {
                    case 1:
                        if (GameManager.saveData.skill1Owned) {
                            GameManager.saveData.level = 1;
                        } else if (GameManager.saveData.coins >= skillCosts[0]) {
                            GameManager.saveData.coins -= skillCosts[0];
                            GameManager.saveData.skill1Owned = true;
                            buyTimer = 0;
                            buyAlpha = 1.0F;
                            GameManager.saveData.level = 1;
                        } else {
                            failTimer = 0;
                            failAlpha = 1.0F;
                        }
                        break;

                    // Example: with 2500 coins and skill 2 unowned, yes leaves 500 coins, sets
                    // skill2Owned and equips level 2.
                    case 2:
                        if (GameManager.saveData.skill2Owned) {
                            GameManager.saveData.level = 2;
                        } else if (GameManager.saveData.coins >= skillCosts[1]) {
                            GameManager.saveData.coins -= skillCosts[1];
                            GameManager.saveData.skill2Owned = true;
                            buyTimer = 0;
                            buyAlpha = 1.0F;
                            GameManager.saveData.level = 2;
                        } else {
                            failTimer = 0;
                            failAlpha = 1.0F;
                        }
                        break;

                    case 3:
                        if (GameManager.saveData.skill3Owned) {
                            GameManager.saveData.level = 3;
                        } else if (GameManager.saveData.coins >= skillCosts[2]) {
                            GameManager.saveData.coins -= skillCosts[2];
                            GameManager.saveData.skill3Owned = true;
                            buyTimer = 0;
                            buyAlpha = 1.0F;
                            GameManager.saveData.level = 3;
                        } else {
                            failTimer = 0;
                            failAlpha = 1.0F;
                        }
                        break;

                    case 4:
                        if (GameManager.saveData.skill4Owned) {
                            GameManager.saveData.level = 4;
                        } else if (GameManager.saveData.coins >= skillCosts[3]) {
                            GameManager.saveData.coins -= skillCosts[3];
                            GameManager.saveData.skill4Owned = true;
                            buyTimer = 0;
                            buyAlpha = 1.0F;
                            GameManager.saveData.level = 4;
                        } else {
                            failTimer = 0;
                            failAlpha = 1.0F;
                        }
                        break;

                    // Skill 5 is never charged here: owned, it is equipped; otherwise it is bought
                    // with arg1 3. In this class only activateSkill sets saveData.hintsOn, and it
                    // also sets saveData.level to 5.
                    case 5:
                        if (GameManager.saveData.hintsOn) {
                            GameManager.saveData.level = 5;
                        } else {
                            Message msg = new Message();
                            msg.arg1 = 3;
                            AAndroidLibgdxActivity.handler.sendMessage(msg);
                        }
                        break;
                }
                // Hides every dialog part, indices 10 to 20, which includes the info panels 14 to
                // 18.
                for (int idx = 10; idx < 21; idx++)
                    skillItems[idx].setVisible(false);

                phase = 0;
            } else if (skillItems[11].contains(x, y)) {
                for (int idx = 10; idx < 21; idx++)
                    skillItems[idx].setVisible(false);

                phase = 0;
            }
            // Runs after any phase-1 release so the equipped marker follows saveData.level and the
            // visible icons follow the owned flags.
            updateEquippedSkillIcons();
            updateIconStates();
            selectedItem = 0;
        } else {
            // Phase 0: the icon under the finger opens its dialog, and skill k's info panel is
            // skillItems[13 + k].
            boolean handled = false;
            if (skillItems[0].contains(x, y)) {
                skillItems[14].setVisible(true);
                selectedItem = 1;
                handled = true;
            } else if (skillItems[1].contains(x, y)) {
                skillItems[15].setVisible(true);
                selectedItem = 2;
                handled = true;
            } else if (skillItems[2].contains(x, y)) {
                skillItems[16].setVisible(true);
                selectedItem = 3;
                handled = true;
            } else if (skillItems[3].contains(x, y)) {
                skillItems[17].setVisible(true);
                selectedItem = 4;
                handled = true;
            } else if (skillItems[4].contains(x, y)) {
                // Skill 5's info panel shows only while hintsOn is set.
                if (GameManager.saveData.hintsOn)
                    skillItems[18].setVisible(true);
                else
                    skillItems[18].setVisible(false);
                selectedItem = 5;
                handled = true;
            }
            // An owned skill shows the equip panel; an unowned skill 1 to 4 shows the buy panel
            // with yes and no; an unowned skill 5 skips the dialog, returns to phase 0 and posts
            // arg1 3.
            if (handled) {
                phase = 1;
                if (isOwned(selectedItem)) {
                    skillItems[13].setVisible(true);
                } else if (selectedItem == 5) {
                    phase = 0;
                    Message msg = new Message();
                    msg.arg1 = 3;
                    AAndroidLibgdxActivity.handler.sendMessage(msg);
                } else {
                    skillItems[12].setVisible(true);
                    skillItems[10].setVisible(true);
                    skillItems[11].setVisible(true);
                }
            }
            // Undoes the press enlargement from handleSkillPress on every release.
            skillItems[5].setScaleAll(0.9F, true);
            skillItems[6].setScaleAll(0.9F, true);
            skillItems[7].setScaleAll(0.9F, true);
            skillItems[8].setScaleAll(0.9F, true);
            skillItems[9].setScaleAll(0.9F, true);
            skillItems[0].setScaleAll(0.9F, true);
            skillItems[1].setScaleAll(0.9F, true);
            skillItems[2].setScaleAll(0.9F, true);
            skillItems[3].setScaleAll(0.9F, true);
            skillItems[4].setScaleAll(0.9F, true);
        }
    }

    /**
     * Builds every sprite once while tabItems is null, then sets assetsLoaded. The sprite arrays
     * are static, while coinIcon's frames, the two groups and overlayTextures belong to this
     * instance and are set in the same block. Order matters: later sprites are built from earlier
     * ones (mainItems[10] and [11], purchaseItems[0] and [1], skillItems[10] to [13]), and
     * bindListeners, called midway, needs mainItems, purchaseItems and confirmItems to exist.
     */
    private void initAssets() {
        if (tabItems == null) {
            GameUtil.setAssetDir("imgs/shop/");
            tabItems = new Sprite[12];
            mainItems = new Sprite[44];
            // idx walks mainItems; each of the first ten sprites is stored in tabItems at the same
            // index too.
            int idx = 0;

            tabItems[idx] = mainItems[idx++] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("sdbj.jpg")),
                    0.0F, 0.0F);
            // mainItems[1] to [3] are the three tab buttons, one image repeated at y 213, 294 and
            // 370; bindListeners gives them layers 1 to 3.
            tabItems[idx] = mainItems[idx++] = new ClickableSprite(
                    new app.core.frames.Sprite(GameUtil.loadBitmap("bj2"), -36F, -31F), 76F, 213F, (byte) 0);
            tabItems[idx] = mainItems[idx++] = new ClickableSprite(mainItems[1], 294F);
            tabItems[idx] = mainItems[idx++] = new ClickableSprite(mainItems[1], 370F);

            // Each tab has an image pair at its button: the first one always shows and the second
            // (mainItems[5], [7], [9]) is the selected highlight, with only tab 0's visible at
            // start.
            tabItems[idx] = mainItems[idx++] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("daoju2")),
                    76F, 213F);
            tabItems[idx] = mainItems[idx++] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("daoju")), 76F, 213F);

            tabItems[idx] = mainItems[idx++] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("wuqi2")), 76F, 294F);
            tabItems[idx] = mainItems[idx] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("wuqi")), 76F, 294F);
            mainItems[idx++].setVisible(false);

            tabItems[idx] = mainItems[idx++] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("congwu2")), 76F, 370F);
            tabItems[idx] = mainItems[idx] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("congwu")), 76F, 370F);
            mainItems[idx++].setVisible(false);

            // mainItems[10] is the first item slot and [11] its hidden highlight; [12] to [18]
            // repeat the slot and [19] to [25] the highlight over a 4 by 2 grid with columns 196,
            // 317, 435, 553 and rows 155 and 283.
            mainItems[idx++] = new ClickableSprite(new app.core.frames.Sprite(GameUtil.loadBitmap("kuang1")), 196F, 155F);
            mainItems[idx] = new ClickableSprite(new app.core.frames.Sprite(GameUtil.loadBitmap("kuang2")), 194F, 153F);
            mainItems[idx++].setVisible(false);

            mainItems[idx++] = new ClickableSprite(mainItems[10], 317F, 155F);
            mainItems[idx++] = new ClickableSprite(mainItems[10], 435F, 155F);
            mainItems[idx++] = new ClickableSprite(mainItems[10], 553F, 155F);
            mainItems[idx++] = new ClickableSprite(mainItems[10], 196F, 283F);
            mainItems[idx++] = new ClickableSprite(mainItems[10], 317F, 283F);
            mainItems[idx++] = new ClickableSprite(mainItems[10], 435F, 283F);
            mainItems[idx++] = new ClickableSprite(mainItems[10], 553F, 283F);
            mainItems[idx] = new ClickableSprite(mainItems[11], 317F, 155F);
            mainItems[idx++].setVisible(false);
            mainItems[idx] = new ClickableSprite(mainItems[11], 435F, 155F);
            mainItems[idx++].setVisible(false);
            mainItems[idx] = new ClickableSprite(mainItems[11], 553F, 155F);
            mainItems[idx++].setVisible(false);
            mainItems[idx] = new ClickableSprite(mainItems[11], 196F, 283F);
            mainItems[idx++].setVisible(false);
            mainItems[idx] = new ClickableSprite(mainItems[11], 317F, 283F);
            mainItems[idx++].setVisible(false);
            mainItems[idx] = new ClickableSprite(mainItems[11], 435F, 283F);
            mainItems[idx++].setVisible(false);
            mainItems[idx] = new ClickableSprite(mainItems[11], 553F, 283F);
            mainItems[idx++].setVisible(false);

            // mainItems[26] to [33] are the item pictures in the eight slots, the first six taken
            // from BattleScreen.itemIcons.
            mainItems[idx++] = new Sprite(BattleScreen.itemIcons[4], 196F, 155F);
            mainItems[idx++] = new Sprite(BattleScreen.itemIcons[2], 317F, 155F);
            mainItems[idx++] = new Sprite(BattleScreen.itemIcons[3], 435F, 155F);
            mainItems[idx++] = new Sprite(BattleScreen.itemIcons[5], 553F, 155F);
            mainItems[idx++] = new Sprite(BattleScreen.itemIcons[0], 196F, 283F);
            mainItems[idx++] = new Sprite(BattleScreen.itemIcons[1], 317F, 283F);

            mainItems[idx++] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("suxingshu")), 435F, 283F);
            mainItems[idx++] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("shengjiyao")), 553F, 283F);

            // the back buttons are the last two tab sprites
            tabItems[10] = mainItems[idx++] = new ClickableSprite(new app.core.frames.Sprite(GameUtil.loadBitmap("fanhui1")), 663F, 340F);
            tabItems[11] = mainItems[idx++] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("fanhui2")), 663F, 340F);
            // Hides mainItems[35], the pressed back image that handleKeyAction key 4 shows.
            mainItems[idx - 1].setVisible(false);

            // mainItems[36] to [43] repeat one image 10 pixels left of and 88 pixels below each
            // slot, e.g. slot (196, 155) gets (186, 243).
            mainItems[idx] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("d")), 186F, 243F);
            mainItems[idx + 1] = new Sprite(mainItems[idx], 307F, 243F);
            mainItems[idx + 2] = new Sprite(mainItems[idx], 425F, 243F);
            mainItems[idx + 3] = new Sprite(mainItems[idx], 543F, 243F);
            mainItems[idx + 4] = new Sprite(mainItems[idx], 186F, 371F);
            mainItems[idx + 5] = new Sprite(mainItems[idx], 307F, 371F);
            mainItems[idx + 6] = new Sprite(mainItems[idx], 425F, 371F);
            mainItems[idx + 7] = new Sprite(mainItems[idx], 543F, 371F);

            // Purchase dialog parts: yesFrame and noFrame are the button images, buyFrame is the
            // panel, and each item picture is stacked with the panel as layers of its pair's no
            // button.
            app.core.frames.Sprite lvdouzFrame = new app.core.frames.Sprite(GameUtil.loadBitmap("lvdouz1"), 275F, 155F);
            app.core.frames.Sprite buyFrame = new app.core.frames.Sprite(GameUtil.loadBitmap("goumaikuang"), 275F, 155F);
            app.core.frames.Sprite yesFrame = new app.core.frames.Sprite(GameUtil.loadBitmap("g"), 275F, 155F);
            app.core.frames.Sprite noFrame = new app.core.frames.Sprite(GameUtil.loadBitmap("x"), 275F, 155F);
            purchaseItems = new Sprite[18];
            purchaseItems[0] = new ClickableSprite(yesFrame, 317F, 284F);
            purchaseItems[1] = new ClickableSprite(noFrame, 492F, 284F);
            // Explicit touch bounds for the buttons: yes covers x 278 to 386 and no covers x 455
            // to 562, both from y 274 to 331.
            purchaseItems[0].setBounds(278F, 274F, 386F, 331F);
            purchaseItems[1].setBounds(455F, 274F, 562F, 331F);
            purchaseItems[0].setVisible(false);
            purchaseItems[1].setVisible(false);
            purchaseItems[1].setLayers(new app.core.frames.Sprite[]{
                    buyFrame, lvdouzFrame});
            purchaseItems[1].setLayersOnTop(true);
            app.core.frames.Sprite dupilizFrame = new app.core.frames.Sprite(GameUtil.loadBitmap("dupiliz2"), 275F, 155F);
            // Pairs 1 to 7 are built from pair 0 and differ only in the picture layer on the no
            // button.
            purchaseItems[2] = new ClickableSprite(purchaseItems[0]);
            purchaseItems[3] = new ClickableSprite(purchaseItems[1]);
            purchaseItems[3].setLayers(new app.core.frames.Sprite[]{
                    buyFrame, dupilizFrame});
            app.core.frames.Sprite guyingFrame = new app.core.frames.Sprite(GameUtil.loadBitmap("guyingz3"), 275F, 155F);
            purchaseItems[4] = new ClickableSprite(purchaseItems[0]);
            purchaseItems[5] = new ClickableSprite(purchaseItems[1]);
            purchaseItems[5].setLayers(new app.core.frames.Sprite[]{
                    buyFrame, guyingFrame});
            app.core.frames.Sprite molongFrame = new app.core.frames.Sprite(GameUtil.loadBitmap("molong4"), 275F, 155F);
            purchaseItems[6] = new ClickableSprite(purchaseItems[0]);
            purchaseItems[7] = new ClickableSprite(purchaseItems[1]);
            purchaseItems[7].setLayers(new app.core.frames.Sprite[]{
                    buyFrame, molongFrame});
            app.core.frames.Sprite j1Frame = new app.core.frames.Sprite(GameUtil.loadBitmap("j1"), 275F, 155F);
            purchaseItems[8] = new ClickableSprite(purchaseItems[0]);
            purchaseItems[9] = new ClickableSprite(purchaseItems[1]);
            purchaseItems[9].setLayers(new app.core.frames.Sprite[]{
                    buyFrame, j1Frame});
            app.core.frames.Sprite j2Frame = new app.core.frames.Sprite(GameUtil.loadBitmap("j2"), 275F, 155F);
            purchaseItems[10] = new ClickableSprite(purchaseItems[0]);
            purchaseItems[11] = new ClickableSprite(purchaseItems[1]);
            purchaseItems[11].setLayers(new app.core.frames.Sprite[]{
                    buyFrame, j2Frame});
            app.core.frames.Sprite j3Frame = new app.core.frames.Sprite(GameUtil.loadBitmap("j3"), 275F, 155F);
            purchaseItems[12] = new ClickableSprite(purchaseItems[0]);
            purchaseItems[13] = new ClickableSprite(purchaseItems[1]);
            purchaseItems[13].setLayers(new app.core.frames.Sprite[]{
                    buyFrame, j3Frame});
            app.core.frames.Sprite j4Frame = new app.core.frames.Sprite(GameUtil.loadBitmap("j4"), 275F, 155F);
            purchaseItems[14] = new ClickableSprite(purchaseItems[0]);
            purchaseItems[15] = new ClickableSprite(purchaseItems[1]);
            purchaseItems[15].setLayers(new app.core.frames.Sprite[]{
                    buyFrame, j4Frame});
            // Pair 8, indices 16 and 17, has no picture and serves as the pressed highlight for
            // every yes and no; see handleKeyAction.
            purchaseItems[16] = new ClickableSprite(purchaseItems[0]);
            purchaseItems[17] = new ClickableSprite(purchaseItems[1]);
            purchaseItems[17].clearLayers();
            // Confirmation buttons use the same images, positions and bounds as the purchase
            // buttons, with the panel tsth and pressed copies 3 and 4.
            confirmItems = new Sprite[5];
            confirmItems[0] = new ClickableSprite(yesFrame, 317F, 284F);
            confirmItems[1] = new ClickableSprite(noFrame, 492F, 284F);
            confirmItems[0].setBounds(278F, 274F, 386F, 331F);
            confirmItems[1].setBounds(455F, 274F, 562F, 331F);
            confirmItems[2] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("tsth")), 275F, 155F);
            confirmItems[3] = new ClickableSprite(yesFrame, 317F, 284F);
            confirmItems[4] = new ClickableSprite(noFrame, 492F, 284F);
            for (int i = 0; i < confirmItems.length; i++)
                confirmItems[i].setVisible(false);

            // coinIcon's four frames, all anchored at (112, 70).
            app.core.frames.Sprite hunFrames[] = new app.core.frames.Sprite[4];
            for (int i = 0; i < hunFrames.length; i++)
                hunFrames[i] = new app.core.frames.Sprite(GameUtil.loadBitmap("hun" + (i + 1)), 112F, 70F);

            coinIcon.setFrames(hunFrames);
            // Called here because draw only runs initAssets while active, so bindListeners passes
            // its active check.
            bindListeners();
            skillTabGroup = new SpriteGroup();
            skillItems = new Sprite[21];
            // Skill icons sit in one row at y 143 and x 198, 293, 386, 482, 580; 0 to 4 serve
            // unowned skills and 5 to 9 owned skills at the same spots.
            skillItems[0] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("hui1")), 198F, 143F, (byte) 0);
            skillItems[1] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("hui2")), 293F, 143F, (byte) 0);
            skillItems[2] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("hui3")), 386F, 143F, (byte) 0);
            skillItems[3] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("hui4")), 482F, 143F, (byte) 0);
            skillItems[4] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("hui5")), 580F, 143F, (byte) 0);

            skillItems[5] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("w1")), 198F, 143F, (byte) 0);
            skillItems[6] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("w2")), 293F, 143F, (byte) 0);
            skillItems[7] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("w3")), 386F, 143F, (byte) 0);
            skillItems[8] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("w4")), 482F, 143F, (byte) 0);
            skillItems[9] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("w5")), 580F, 143F, (byte) 0);

            // Each owned icon carries one layer, each copied from the previous and moved to its
            // column; updateEquippedSkillIcons switches it per icon by saveData.level.
            app.core.frames.Sprite weishiyongFrame = new app.core.frames.Sprite(GameUtil.loadBitmap("weishiyong"), 198F, 143F);
            skillItems[5].setLayers(new app.core.frames.Sprite[]{
                    weishiyongFrame
            });
            app.core.frames.Sprite ownedFrame2 = new app.core.frames.Sprite(weishiyongFrame, 293F, 143F, (byte) 0);
            skillItems[6].setLayers(new app.core.frames.Sprite[]{
                    ownedFrame2
            });
            app.core.frames.Sprite ownedFrame3 = new app.core.frames.Sprite(ownedFrame2, 386F, 143F, (byte) 0);
            skillItems[7].setLayers(new app.core.frames.Sprite[]{
                    ownedFrame3
            });
            app.core.frames.Sprite ownedFrame4 = new app.core.frames.Sprite(ownedFrame3, 482F, 143F, (byte) 0);
            skillItems[8].setLayers(new app.core.frames.Sprite[]{
                    ownedFrame4
            });
            app.core.frames.Sprite ownedFrame5 = new app.core.frames.Sprite(ownedFrame4, 580F, 143F, (byte) 0);
            skillItems[9].setLayers(new app.core.frames.Sprite[]{ownedFrame5});

            // Needs skillItems[5] to [9], which exist only from the lines above.
            updateEquippedSkillIcons();

            // All ten icons start at 0.9, the scale handleSkillRelease restores after a press
            // enlarges one.
            for (int i = 0; i < 10; i++) {
                skillItems[i].setScaleAll(0.9F, true);
                if (i > 4)
                    skillItems[i].setVisible(false);
            }

            // Picks which image of each unowned and owned pair shows.
            updateIconStates();

            // Tab 1 yes and no reuse the purchase button images at (327, 280) and (516, 280) with
            // their own touch bounds.
            skillItems[10] = new Sprite(new app.core.frames.Sprite(purchaseItems[0].getSkin()), 327F, 280F);
            skillItems[11] = new Sprite(new app.core.frames.Sprite(purchaseItems[1].getSkin()), 516F, 280F);
            skillItems[10].setBounds(293F, 269F, 397F, 329F);
            skillItems[11].setBounds(474F, 269F, 569F, 329F);

            skillItems[12] = new Sprite(new app.core.frames.Sprite(buyFrame, 0.0F, 0.0F), 293F, 153F);

            skillItems[14] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("wj1")), 293F, 153F, (byte) 0);
            skillItems[15] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("wj2")), 293F, 153F, (byte) 0);
            skillItems[16] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("wj3")), 293F, 153F, (byte) 0);
            skillItems[17] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("wj4")), 293F, 153F, (byte) 0);
            skillItems[18] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("wj5")), 293F, 153F, (byte) 0);

            skillItems[13] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("shiyongkuang")), 293F, 153F);

            skillItems[19] = new Sprite(new app.core.frames.Sprite(purchaseItems[0].getSkin()), 327F, 280F);
            skillItems[20] = new Sprite(new app.core.frames.Sprite(purchaseItems[1].getSkin()), 516F, 280F);
            skillItems[19].setVisible(false);
            skillItems[20].setVisible(false);

            // Dialog parts 10 to 20 start hidden; handleSkillRelease shows them as needed.
            for (int i = 10; i < skillItems.length; i++)
                skillItems[i].setVisible(false);

            skillTabGroup.add(tabItems);
            skillTabGroup.add(skillItems);
            petTabGroup = new SpriteGroup();

            // Pet cards reuse the slot image at x 233, 348, 460, 572 and y 197, and their
            // highlights reuse mainItems[11] at the same spots.
            equipItems = new Sprite[9];
            equipItems[0] = new Sprite(mainItems[10], 233F, 197F);
            equipItems[1] = new Sprite(mainItems[10], 348F, 197F);
            equipItems[2] = new Sprite(mainItems[10], 460F, 197F);
            equipItems[3] = new Sprite(mainItems[10], 572F, 197F);
            equipItems[4] = new Sprite(mainItems[11], 233F, 197F);
            equipItems[5] = new Sprite(mainItems[11], 348F, 197F);
            equipItems[6] = new Sprite(mainItems[11], 460F, 197F);
            equipItems[7] = new Sprite(mainItems[11], 572F, 197F);
            equipItems[8] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("kqsj")), 336F, 339F);
            overlayItems = new Sprite[13];
            // overlayItems[0] and [1] copy the tab 1 yes and no to (302, 320) and (490, 320) with
            // bounds x 269 to 365 and 450 to 560.
            overlayItems[0] = new Sprite(skillItems[10], 302F, 320F);
            overlayItems[1] = new Sprite(skillItems[11], 490F, 320F);
            overlayItems[0].setBounds(269F, 321F, 365F, 378F);
            overlayItems[1].setBounds(450F, 321F, 560F, 378F);
            overlayItems[2] = new Sprite(skillItems[12], 269F, 197F);
            overlayItems[5] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("cwsx1")), 269F, 197F);
            overlayItems[6] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("cwsx2")), 269F, 197F);
            overlayItems[7] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("cwsx3")), 269F, 197F);
            overlayItems[8] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("cwsx4")), 269F, 197F);
            // The level-limit marker [3] and the pressed upgrade button [12] sit at the upgrade
            // button's position (336, 339).
            overlayItems[3] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("jbym")), 336F, 339F);
            overlayItems[4] = new Sprite(skillItems[13], 269F, 197F);
            overlayItems[9] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("kqsj3")), 269F, 197F);
            overlayItems[10] = new Sprite(skillItems[10], 302F, 320F);
            overlayItems[11] = new Sprite(skillItems[11], 490F, 320F);
            overlayItems[12] = new Sprite(new app.core.frames.Sprite(GameUtil.loadBitmap("kqsj2")), 336F, 339F);
            // idx is reused to hide the four card highlights.
            for (idx = 4; idx < 8; idx++)
                equipItems[idx].setVisible(false);

            for (int i = 0; i < overlayItems.length; i++)
                overlayItems[i].setVisible(false);

            overlayTextures = new app.core.frames.Sprite[3];
            overlayTextures[0] = new app.core.frames.Sprite(GameUtil.loadBitmapPng("imgs/shop/xfp"));
            overlayTextures[1] = new app.core.frames.Sprite(GameUtil.loadBitmapPng("imgs/shop/shengjiyao1"), 553F,
                    283F);
            overlayTextures[2] = new app.core.frames.Sprite(GameUtil.loadBitmapPng("imgs/shop/gmhp"), 650F, 55F);
            // Pet previews start at frame 1; tick advances only the one matching previewPet.
            petSprite1.setFrames(BattleScreen.pet1Frames);
            petSprite2.setFrames(BattleScreen.pet2Frames);
            petSprite3.setFrames(BattleScreen.pet3Frames);
            petSprite4.setFrames(BattleScreen.pet4Frames);
            petSprite1.setPosition(253F, 215F);
            petSprite2.setPosition(366F, 215F);
            petSprite3.setPosition(478F, 215F);
            petSprite4.setPosition(588F, 215F);
            petSprite1.setFrameIndex(1);
            petSprite2.setFrameIndex(1);
            petSprite3.setFrameIndex(1);
            petSprite4.setFrameIndex(1);
            petTabGroup.add(tabItems);
            petTabGroup.add(equipItems);
            // The preview starts on the equipped pet, and updateUpgradeLimit then sets the
            // level-limit marker for it.
            previewPet = GameManager.saveData.worldIndex;
            // Images for the two fades; draw positions them through drawChain.
            failEffect = new SimpleSprite(GameUtil.loadBitmap("shbz"));
            buyEffect = new SimpleSprite(GameUtil.loadBitmap("gmcgl"));
            updateUpgradeLimit();
            initialized = false;
        }
        // Set even when the build was skipped, so a later instance finds the static sprites and
        // draws from its next frame.
        assetsLoaded = true;
    }

    /**
     * Shows exactly one image of each unowned and owned pair per skill from saveData; the null
     * check lets it run before initAssets. draw calls it every frame, so a flag set by the public
     * unlock methods shows on the next frame.
     */
    private static void updateIconStates() {
        if (skillItems != null) {
            skillItems[0].setVisible(!GameManager.saveData.skill1Owned);
            skillItems[5].setVisible(GameManager.saveData.skill1Owned);
            skillItems[1].setVisible(!GameManager.saveData.skill2Owned);
            skillItems[6].setVisible(GameManager.saveData.skill2Owned);
            skillItems[2].setVisible(!GameManager.saveData.skill3Owned);
            skillItems[7].setVisible(GameManager.saveData.skill3Owned);
            skillItems[3].setVisible(!GameManager.saveData.skill4Owned);
            skillItems[8].setVisible(GameManager.saveData.skill4Owned);
            skillItems[4].setVisible(!GameManager.saveData.hintsOn);
            skillItems[9].setVisible(GameManager.saveData.hintsOn);
        }
    }

    /**
     * Registers this screen as the listener of the tab 0 buttons and gives each its layer id, the
     * value onChange and handleKeyAction switch on. Returns early while inactive or before
     * initAssets has built mainItems. Layers: 1 to 3 tabs, 4 back, 10 to 18 slots and the first
     * highlight, 19 to 36 purchase buttons, and 100, 101, 103, 104 the confirmation sprites.
     */
    private void bindListeners() {
        if (!active || mainItems == null || mainItems[1] == null)
            return;
        mainItems[1].setLayer(1);
        mainItems[2].setLayer(2);
        mainItems[3].setLayer(3);
        mainItems[34].setLayer(4);
        mainItems[34].setEffect(this);
        mainItems[1].setEffect(this);
        mainItems[2].setEffect(this);
        mainItems[3].setEffect(this);
        for (int i = 10; i < 19; i++) {
            mainItems[i].setEffect(this);
            mainItems[i].setLayer(i);
        }

        for (int i = 0; i < purchaseItems.length; i++) {
            purchaseItems[i].setEffect(this);
            purchaseItems[i].setLayer(19 + i);
        }

        // The confirmation starts hidden, and the panel confirmItems[2] gets no listener or layer.
        for (int i = 0; i < confirmItems.length; i++) {
            confirmItems[i].setVisible(false);
            if (i != 2) {
                confirmItems[i].setEffect(this);
                confirmItems[i].setLayer(100 + i);
            }
        }
    }

    /**
     * Shows the level-limit marker for the previewed pet. Returns true when no upgrade dialog
     * should open, which is when previewPet is 0 or that pet's counter is at 3. Returns false
     * for pets 1 to 4 below the limit and for any other value, including -1.
     */
    private boolean updateUpgradeLimit() {
        switch (previewPet) {
            case 0:
                overlayItems[3].setVisible(false);
                return true;

            case 1:
                // Pet 1's upgrade counter is saveData.score, the same field the phase-2 upgrade
                // raises for pet 1.
                if (GameManager.saveData.score == 3) {
                    overlayItems[3].setVisible(true);
                    return true;
                }
                overlayItems[3].setVisible(false);
                break;

            case 2:
                if (GameManager.saveData.pet2Upgrades == 3) {
                    overlayItems[3].setVisible(true);
                    return true;
                }
                overlayItems[3].setVisible(false);
                break;

            case 3:
                if (GameManager.saveData.pet3Upgrades == 3) {
                    overlayItems[3].setVisible(true);
                    return true;
                }
                overlayItems[3].setVisible(false);
                break;

            case 4:
                if (GameManager.saveData.pet4Upgrades == 3) {
                    overlayItems[3].setVisible(true);
                    return true;
                }
                overlayItems[3].setVisible(false);
                break;
        }
        return false;
    }

    /**
     * saveData.level selects the equipped skill. A value k from 1 to 5 disables owned icon
     * skillItems[4 + k], 0 enables all five, and any other value leaves them as they are. There
     * is no null check, so this must only run once initAssets has built skillItems.
     */
    private static void updateEquippedSkillIcons() {
        switch (GameManager.saveData.level) {
            case 0:
                skillItems[5].setLayersOnTop(true);
                skillItems[6].setLayersOnTop(true);
                skillItems[7].setLayersOnTop(true);
                skillItems[8].setLayersOnTop(true);
                skillItems[9].setLayersOnTop(true);
                return;

            case 1:
                skillItems[5].setLayersOnTop(false);
                skillItems[6].setLayersOnTop(true);
                skillItems[7].setLayersOnTop(true);
                skillItems[8].setLayersOnTop(true);
                skillItems[9].setLayersOnTop(true);
                return;

            case 2:
                skillItems[5].setLayersOnTop(true);
                skillItems[6].setLayersOnTop(false);
                skillItems[7].setLayersOnTop(true);
                skillItems[8].setLayersOnTop(true);
                skillItems[9].setLayersOnTop(true);
                return;

            case 3:
                skillItems[5].setLayersOnTop(true);
                skillItems[6].setLayersOnTop(true);
                skillItems[7].setLayersOnTop(false);
                skillItems[8].setLayersOnTop(true);
                skillItems[9].setLayersOnTop(true);
                return;

            case 4:
                skillItems[5].setLayersOnTop(true);
                skillItems[6].setLayersOnTop(true);
                skillItems[7].setLayersOnTop(true);
                skillItems[8].setLayersOnTop(false);
                skillItems[9].setLayersOnTop(true);
                return;

            case 5:
                skillItems[5].setLayersOnTop(true);
                skillItems[6].setLayersOnTop(true);
                skillItems[7].setLayersOnTop(true);
                skillItems[8].setLayersOnTop(true);
                skillItems[9].setLayersOnTop(false);
                return;
        }
    }

    /**
     * Steps animations and fades once every 11 calls: frameCounter is compared before it is
     * incremented, so calls see 0 to 10 and the eleventh resets it. Does nothing while inactive or
     * before assets load.
     */
    public final void tick() {
        if (!active || !assetsLoaded)
            return;
        if (frameCounter++ == 10) {
            frameCounter = 0;
            coinIcon.nextFrame();
            // Only the previewed pet's animation advances. A previewPet of 0 or -1 animates none
            // of them.
            switch (previewPet) {
                case 1:
                    petSprite1.nextFrame();
                    break;

                case 2:
                    petSprite2.nextFrame();
                    break;

                case 3:
                    petSprite3.nextFrame();
                    break;

                case 4:
                    petSprite4.nextFrame();
                    break;
            }
            // A fade started at 0 runs 10 steps: draw shows alpha 1.0, then 0.9 down to 0.1, and
            // the tenth step returns the timer to -1 and the alpha to 1.0.
            if (failTimer != -1) {
                failTimer++;
                failAlpha -= 0.1F;
                if (failTimer >= effectDuration) {
                    failTimer = -1;
                    failAlpha = 1.0F;
                }
            }
            if (buyTimer != -1) {
                buyTimer++;
                buyAlpha -= 0.1F;
                if (buyTimer >= effectDuration) {
                    buyTimer = -1;
                    buyAlpha = 1.0F;
                }
            }
        }
    }

    /**
     * Routes one touch event. A release inside backButtonRect posts arg1 1 and stops; otherwise
     * only pointer 0 is handled. Tab 0 feeds the event to the sprite array for the current phase,
     * whose hits and misses return through onChange. Tabs 1 and 2 feed the header only in phase 0
     * and then call their own press and release handlers.
     */
    public final void onTouch(float x, float y, byte action, int pointerId) {
        if (!active)
            return;
        // The rect is stored unscaled, so the touch point is unscaled before the test.
        if (action == 1 && backButtonRect.contains(FloatPoint.unscaleX(x), FloatPoint.unscaleY(y))) {
            Message msg = new Message();
            msg.arg1 = 1;
            AAndroidLibgdxActivity.handler.sendMessage(msg);
            System.out.println("point" + pointerId);
            return;
        }
        // mainItems is null until the first active draw has run initAssets.
        if (pointerId != 0 || mainItems == null)
            return;
        switch (tab) {
            case 0:
                if (phase == 0) {
                    for (Sprite item : mainItems) {
                        if (item != null)
                            item.onTouch(x, y, action);
                    }
                } else if (phase == 1) {
                    for (Sprite item : purchaseItems) {
                        if (item != null)
                            item.onTouch(x, y, action);
                    }
                } else if (phase == 2) {
                    for (Sprite item : confirmItems) {
                        if (item != null)
                            item.onTouch(x, y, action);
                    }
                }
                break;

            case 1:
                if (phase == 0) {
                    for (Sprite item : tabItems) {
                        if (item != null)
                            item.onTouch(x, y, action);
                    }
                }
                // handleSkillPress gives feedback on press and move; handleSkillRelease acts on
                // release.
                switch (action) {
                    case 0:
                        handleSkillPress(x, y);
                        break;

                    case 2:
                        handleSkillPress(x, y);
                        break;

                    case 1:
                        handleSkillRelease(x, y);
                        break;
                }
                break;

            case 2:
                if (phase == 0) {
                    for (Sprite item : tabItems) {
                        if (item != null)
                            item.onTouch(x, y, action);
                    }
                }
                // Same press, move and release split as tab 1, with the pet handlers.
                switch (action) {
                    case 0:
                    case 2:
                        handlePetPress(x, y);
                        break;

                    case 1:
                        handlePetRelease(x, y);
                        break;
                }
                break;
        }
    }

    /**
     * Draws the current tab, then the fades and overlayTextures[2] over everything. The first
     * active frame only builds assets and shows nothing.
     */
    public final void draw(Canvas canvas) {
        if (!active)
            return;
        // Runs before the load check and does nothing until skillItems exists.
        updateIconStates();
        if (!assetsLoaded) {
            initAssets();
            return;
        }
        switch (tab) {
            case 0:
                for (Sprite item : mainItems)
                    item.draw(canvas);
                drawCoins(canvas);
                // Slot i draws at labelX[i] with y 250 for the top row and 378 for the bottom.
                // Slots 0 to 2 show their price as a number, e.g. slot 1 draws 150 at (337, 250);
                // slots 3 to 7 draw a fixed white text 15 pixels lower.
                for (int i = 0; i < 8; i++) {
                    int y;
                    if (i < 4)
                        y = 250;
                    else
                        y = 378;
                    if (i == 7) {
                        textPaint.setColor(Color.WHITE);
                        textPaint.setTextSize(16F);
                        Rect bounds = new Rect();
                        textPaint.getTextBounds("\u743C\u6d46\u7389\u6DB2", 0, "\u743C\u6d46\u7389\u6DB2".length(), bounds);
                        canvas.drawText("\u743C\u6d46\u7389\u6DB2", labelX[i], y + 15, textPaint);
                        continue;
                    }
                    if (i == 6) {
                        textPaint.setColor(Color.WHITE);
                        textPaint.setTextSize(16F);
                        Rect bounds = new Rect();
                        textPaint.getTextBounds("\u5C5E\u6027\u4E66", 0, "\u5C5E\u6027\u4E66".length(), bounds);
                        canvas.drawText("\u5C5E\u6027\u4E66", labelX[i], y + 15, textPaint);
                        continue;
                    }
                    if (i == 5) {
                        textPaint.setColor(Color.WHITE);
                        textPaint.setTextSize(16F);
                        Rect bounds = new Rect();
                        textPaint.getTextBounds("\u9B54\u529B\u836F\u5242", 0, "\u9B54\u529B\u836F\u5242".length(), bounds);
                        canvas.drawText("\u9B54\u529B\u836F\u5242", labelX[i], y + 15, textPaint);
                        continue;
                    }
                    if (i == 4) {
                        textPaint.setColor(Color.WHITE);
                        textPaint.setTextSize(16F);
                        Rect bounds = new Rect();
                        textPaint.getTextBounds("\u751F\u547D\u836F\u5242", 0, "\u751F\u547D\u836F\u5242".length(), bounds);
                        canvas.drawText("\u751F\u547D\u836F\u5242", labelX[i], y + 15, textPaint);
                        continue;
                    }
                    if (i == 3) {
                        textPaint.setColor(Color.WHITE);
                        textPaint.setTextSize(16F);
                        Rect bounds = new Rect();
                        textPaint.getTextBounds("\u58A8\u9F99\u9AA8", 0, "\u58A8\u9F99\u9AA8".length(), bounds);
                        canvas.drawText("\u58A8\u9F99\u9AA8", labelX[i], y + 15, textPaint);
                    } else {
                        BattleScreen.drawNumber(canvas, itemCosts[i], labelX[i], y, false);
                    }
                }

                // Dialogs come after the slots so they cover them, with the purchase pairs drawn
                // over the confirmation.
                for (Sprite item : confirmItems)
                    item.draw(canvas);

                for (Sprite item : purchaseItems)
                    item.draw(canvas);

                // overlayTextures[1] sits at slot 7's position (553, 283) and only shows while
                // saveData.specialOffer is set.
                if (GameManager.saveData.specialOffer)
                    overlayTextures[1].draw(canvas);
                break;

            case 1:
                skillTabGroup.draw(canvas);
                drawCoins(canvas);
                break;

            case 2:
                drawPetTab(canvas);
                break;
        }
        // Both fades draw at (365, 274) on any tab with the alpha tick has reached.
        if (failTimer != -1) {
            failEffect.setAlpha(failAlpha);
            failEffect.drawChain(canvas, 365F, 274F);
        }
        if (buyTimer != -1) {
            buyEffect.setAlpha(buyAlpha);
            buyEffect.drawChain(canvas, 365F, 274F);
        }
        overlayTextures[2].draw(canvas);
    }

    /**
     * Turning on rebinds listeners and refreshes the skill icons, both of which wait until assets
     * exist. Turning off stops tick, onTouch and draw but keeps tab, phase and open dialogs as
     * they are.
     */
    public final void setActive(boolean flag) {
        active = flag;
        if (flag) {
            bindListeners();
            updateIconStates();
        } else {
            active = false;
        }
    }

    /**
     * Listener callback from the tab 0 sprites bound in bindListeners; sprite.getLayer() is the id
     * given there. On a hit, kind 1 performs the action and kinds 0 and 2 forward to
     * handleKeyAction with pressed true and false.
     */
    @Override
    public final void onChange(boolean hit, Sprite sprite) {
        // When the touch missed the sprite this only undoes press highlights. All buying, opening
        // and tab changes happen on a hit.
        if (!hit) {
            // Misses outside a confirmation clear the back highlight for id 4, then the highlight
            // that handleKeyAction lit for the current phase.
            if (phase != 2 && tab == 0) {
                if (sprite.getKind() == 2) {
                    int id = sprite.getLayer();
                    if (id == 4)
                        mainItems[35].setVisible(false);
                    if (tab == 0)
                        if (phase == 1) {
                            // Odd ids are yes buttons and clear the yes highlight
                            // purchaseItems[16]; even ids clear the no highlight [17].
                            switch (id) {
                                case 19:
                                    purchaseItems[16].setVisible(false);
                                    break;

                                case 20:
                                    purchaseItems[17].setVisible(false);
                                    break;

                                case 21:
                                    purchaseItems[16].setVisible(false);
                                    break;

                                case 22:
                                    purchaseItems[17].setVisible(false);
                                    break;

                                case 23:
                                    purchaseItems[16].setVisible(false);
                                    break;

                                case 24:
                                    purchaseItems[17].setVisible(false);
                                    break;

                                case 25:
                                    purchaseItems[16].setVisible(false);
                                    break;

                                case 26:
                                    purchaseItems[17].setVisible(false);
                                    break;

                                case 27:
                                    purchaseItems[16].setVisible(false);
                                    break;

                                case 28:
                                    purchaseItems[17].setVisible(false);
                                    break;

                                case 29:
                                    purchaseItems[16].setVisible(false);
                                    break;

                                case 30:
                                    purchaseItems[17].setVisible(false);
                                    break;

                                case 31:
                                    purchaseItems[16].setVisible(false);
                                    break;

                                case 32:
                                    purchaseItems[17].setVisible(false);
                                    break;

                                case 33:
                                    purchaseItems[16].setVisible(false);
                                    break;

                                case 34:
                                    purchaseItems[17].setVisible(false);
                                    break;
                            }
                        } else {
                            // Slot ids map to their highlight: 10 to mainItems[11], and 12 to 18
                            // to mainItems[id + 7].
                            switch (id) {
                                case 10:
                                    mainItems[11].setVisible(false);
                                    break;

                                case 12:
                                    mainItems[19].setVisible(false);
                                    break;

                                case 13:
                                    mainItems[20].setVisible(false);
                                    break;

                                case 14:
                                    mainItems[21].setVisible(false);
                                    break;

                                case 15:
                                    mainItems[22].setVisible(false);
                                    break;

                                case 16:
                                    mainItems[23].setVisible(false);
                                    break;

                                case 17:
                                    mainItems[24].setVisible(false);
                                    break;

                                case 18:
                                    mainItems[25].setVisible(false);
                                    break;
                            }
                        }
                }
            } else if (phase == 2 && tab == 0)
                switch (sprite.getLayer()) {
                    case 100:
                        confirmItems[3].setVisible(false);
                        break;

                    case 101:
                        confirmItems[4].setVisible(false);
                        break;
                }
            return;
        }
        switch (sprite.getKind()) {
            case 1:
                int id = sprite.getLayer();
                // Layer 4 is the back sprite mainItems[34], and it only works in phase 0. Leaving
                // clears both fades and the tab, applies the pet selected by saveData.worldIndex and hands
                // control back to BattleScreen.
                if (phase == 0 && id == 4) {
                    // leave the shop and go back to the game
                    if (pendingSave) {
                        // Cleared before saveProgress, so one setting of pendingSave causes one
                        // save.
                        pendingSave = false;
                        BattleScreen.saveProgress();
                    }
                    // Leaving resets the screen to tab 0 with no fades, so the next visit opens on
                    // the item tab.
                    mainItems[35].setVisible(false);
                    active = false;
                    phase = 0;
                    buyTimer = -1;
                    buyAlpha = 1.0F;
                    failTimer = -1;
                    failAlpha = 1.0F;
                    mainItems[5].setVisible(true);
                    mainItems[7].setVisible(false);
                    mainItems[9].setVisible(false);
                    tab = 0;
                    // saveData.worldIndex values outside 1 to 4 leave the player's pet as it was.
                    switch (GameManager.saveData.worldIndex) {
                        case 1:
                            Player.pet.setup(BattleScreen.pet1Frames, 1);
                            break;

                        case 2:
                            Player.pet.setup(BattleScreen.pet2Frames, 2);
                            break;

                        case 3:
                            Player.pet.setup(BattleScreen.pet3Frames, 3);
                            break;

                        case 4:
                            Player.pet.setup(BattleScreen.pet4Frames, 4);
                            break;
                    }
                    // After the pet is set, the battle HUD is rebuilt, BattleScreen is flagged as
                    // returning from the shop and music resumes.
                    BattleScreen.initHud();
                    BattleScreen.returnedFromShop = true;
                    MusicPlayer.resume();
                    active = false;
                }
                if (tab == 0)
                    if (phase == 2) {
                        switch (id) {
                            case 100:
                                // pendingItem 5, 3 and 4 charge itemCosts[0], [1] and [2] and
                                // replace propSlot. Example: with propSlot 3 and 500 coins,
                                // confirming pendingItem 4 leaves 200 coins and propSlot 4. Codes
                                // 1, 2 and 6 charge nothing here.
                                switch (pendingItem) {
                                    case 1:
                                        GameManager.saveData.slot = 1;
                                        // A paid item in stock is used up only once it is taken.
                                        GameManager.saveData.expertMode = false;
                                        buyTimer = 0;
                                        buyAlpha = 1.0F;
                                        break;

                                    case 2:
                                        GameManager.saveData.slot = 2;
                                        // A paid item in stock is used up only once it is taken.
                                        GameManager.saveData.dailyBonus = false;
                                        buyTimer = 0;
                                        buyAlpha = 1.0F;
                                        break;

                                    case 5:
                                        GameManager.saveData.coins = GameManager.saveData.coins - itemCosts[0];
                                        GameManager.saveData.propSlot = 5;
                                        buyTimer = 0;
                                        buyAlpha = 1.0F;
                                        break;

                                    case 3:
                                        GameManager.saveData.coins = GameManager.saveData.coins - itemCosts[1];
                                        GameManager.saveData.propSlot = 3;
                                        buyTimer = 0;
                                        buyAlpha = 1.0F;
                                        break;

                                    case 4:
                                        GameManager.saveData.coins = GameManager.saveData.coins - itemCosts[2];
                                        GameManager.saveData.propSlot = 4;
                                        buyTimer = 0;
                                        buyAlpha = 1.0F;
                                        break;

                                    case 6:
                                        GameManager.saveData.propSlot = 6;
                                        GameManager.saveData.hardMode = false;
                                        buyTimer = 0;
                                        buyAlpha = 1.0F;
                                        break;
                                }
                                // fall through: close the confirmation dialog

                            case 101:
                                for (int idx = 0; idx < confirmItems.length; idx++)
                                    confirmItems[idx].setVisible(false);

                                phase = 0;
                                break;
                        }
                    } else if (phase == 1) {
                        // Any hit while a purchase dialog is open first clears both pressed
                        // highlights.
                        purchaseItems[16].setVisible(false);
                        purchaseItems[17].setVisible(false);
                        // ids 19 + 2n and 20 + 2n belong to the purchase dialog pair n
                        switch (id) {
                            case 19:
                                // saveData.propSlot holds one value at a time. While it is 0 the purchase
                                // goes straight through. Otherwise, with enough balance, the
                                // player has to confirm replacing it (pendingItem 5, phase 2), and
                                // the deduction happens when the confirmation is accepted.
                                if (GameManager.saveData.propSlot == 0) {
                                    if (GameManager.saveData.coins >= itemCosts[0]) {
                                        GameManager.saveData.coins -= itemCosts[0];
                                        GameManager.saveData.propSlot = 5;
                                        buyTimer = 0;
                                        buyAlpha = 1.0F;
                                    } else {
                                        failTimer = 0;
                                        failAlpha = 1.0F;
                                    }
                                } else if (GameManager.saveData.coins >= itemCosts[0]) {
                                    confirmItems[0].setVisible(true);
                                    confirmItems[1].setVisible(true);
                                    confirmItems[2].setVisible(true);
                                    pendingItem = 5;
                                    phase = 2;
                                } else {
                                    failTimer = 0;
                                    failAlpha = 1.0F;
                                }

                            // Yes falls through to here: the pair closes, and phase returns to 0
                            // unless the yes branch opened a confirmation.
                            case 20:
                                purchaseItems[0].setVisible(false);
                                purchaseItems[1].setVisible(false);
                                if (phase != 2)
                                    phase = 0;
                                break;

                            case 21:
                                if (GameManager.saveData.propSlot == 0) {
                                    if (GameManager.saveData.coins >= itemCosts[1]) {
                                        GameManager.saveData.coins -= itemCosts[1];
                                        GameManager.saveData.propSlot = 3;
                                        buyTimer = 0;
                                        buyAlpha = 1.0F;
                                    } else {
                                        failTimer = 0;
                                        failAlpha = 1.0F;
                                    }
                                } else if (GameManager.saveData.coins >= itemCosts[1]) {
                                    confirmItems[0].setVisible(true);
                                    confirmItems[1].setVisible(true);
                                    confirmItems[2].setVisible(true);
                                    pendingItem = 3;
                                    phase = 2;
                                } else {
                                    failTimer = 0;
                                    failAlpha = 1.0F;
                                }

                            // Same fall-through for pair 1 and each later pair except pair 6.
                            case 22:
                                purchaseItems[2].setVisible(false);
                                purchaseItems[3].setVisible(false);
                                if (phase != 2)
                                    phase = 0;
                                break;

                            case 23:
                                if (GameManager.saveData.propSlot == 0) {
                                    if (GameManager.saveData.coins >= itemCosts[2]) {
                                        GameManager.saveData.coins -= itemCosts[2];
                                        GameManager.saveData.propSlot = 4;
                                        buyTimer = 0;
                                        buyAlpha = 1.0F;
                                    } else {
                                        failTimer = 0;
                                        failAlpha = 1.0F;
                                    }
                                } else if (GameManager.saveData.coins >= itemCosts[2]) {
                                    confirmItems[0].setVisible(true);
                                    confirmItems[1].setVisible(true);
                                    confirmItems[2].setVisible(true);
                                    pendingItem = 4;
                                    phase = 2;
                                } else {
                                    failTimer = 0;
                                    failAlpha = 1.0F;
                                }

                            case 24:
                                purchaseItems[4].setVisible(false);
                                purchaseItems[5].setVisible(false);
                                if (phase != 2)
                                    phase = 0;
                                break;

                            case 25:
                                if (GameManager.saveData.propSlot == 0) {
                                    if (GameManager.saveData.coins >= itemCosts[3]) {
                                        GameManager.saveData.coins -= itemCosts[3];
                                        GameManager.saveData.propSlot = 6;
                                        buyTimer = 0;
                                        buyAlpha = 1.0F;
                                    } else {
                                        failTimer = 0;
                                        failAlpha = 1.0F;
                                    }
                                } else if (GameManager.saveData.coins >= itemCosts[3]) {
                                    confirmItems[0].setVisible(true);
                                    confirmItems[1].setVisible(true);
                                    confirmItems[2].setVisible(true);
                                    pendingItem = 6;
                                    phase = 2;
                                } else {
                                    failTimer = 0;
                                    failAlpha = 1.0F;
                                }

                            case 26:
                                purchaseItems[6].setVisible(false);
                                purchaseItems[7].setVisible(false);
                                if (phase != 2)
                                    phase = 0;
                                break;

                            case 27:
                                // Same rule for saveData.slot: buy directly while it is 0, otherwise
                                // confirm first with pendingItem 1.
                                if (GameManager.saveData.slot == 0) {
                                    if (GameManager.saveData.coins >= itemCosts[4]) {
                                        GameManager.saveData.coins -= itemCosts[4];
                                        GameManager.saveData.slot = 1;
                                        buyTimer = 0;
                                        buyAlpha = 1.0F;
                                    } else {
                                        failTimer = 0;
                                        failAlpha = 1.0F;
                                    }
                                } else if (GameManager.saveData.coins >= itemCosts[4]) {
                                    confirmItems[0].setVisible(true);
                                    confirmItems[1].setVisible(true);
                                    confirmItems[2].setVisible(true);
                                    pendingItem = 1;
                                    phase = 2;
                                } else {
                                    failTimer = 0;
                                    failAlpha = 1.0F;
                                }

                            case 28:
                                purchaseItems[8].setVisible(false);
                                purchaseItems[9].setVisible(false);
                                if (phase != 2)
                                    phase = 0;
                                break;

                            case 29:
                                if (GameManager.saveData.slot == 0) {
                                    if (GameManager.saveData.coins >= itemCosts[5]) {
                                        GameManager.saveData.coins -= itemCosts[5];
                                        GameManager.saveData.slot = 2;
                                        buyTimer = 0;
                                        buyAlpha = 1.0F;
                                    } else {
                                        failTimer = 0;
                                        failAlpha = 1.0F;
                                    }
                                } else if (GameManager.saveData.coins >= itemCosts[5]) {
                                    confirmItems[0].setVisible(true);
                                    confirmItems[1].setVisible(true);
                                    confirmItems[2].setVisible(true);
                                    pendingItem = 2;
                                    phase = 2;
                                } else {
                                    failTimer = 0;
                                    failAlpha = 1.0F;
                                }

                            case 30:
                                purchaseItems[10].setVisible(false);
                                purchaseItems[11].setVisible(false);
                                if (phase != 2)
                                    phase = 0;
                                break;

                            // Pair 6 has no slot rule: each yes costs itemCosts[6] (1000) and adds
                            // one gem, and the dialog stays open for another purchase.
                            case 31:
                                if (GameManager.saveData.coins >= itemCosts[6]) {
                                    GameManager.saveData.coins -= itemCosts[6];
                                    buyTimer = 0;
                                    buyAlpha = 1.0F;
                                    GameManager.saveData.gems++;
                                } else {
                                    failTimer = 0;
                                    failAlpha = 1.0F;
                                }
                                break;

                            case 32:
                                purchaseItems[12].setVisible(false);
                                purchaseItems[13].setVisible(false);
                                if (phase != 2)
                                    phase = 0;
                                break;

                            // Pair 7's yes posts arg1 2 and falls through to close the pair.
                            case 33: {
                                Message msg = new Message();
                                msg.arg1 = 2;
                                AAndroidLibgdxActivity.handler.sendMessage(msg);
                            }

                            case 34:
                                purchaseItems[14].setVisible(false);
                                purchaseItems[15].setVisible(false);
                                if (phase != 2)
                                    phase = 0;
                                break;
                        }
                    } else {
                        // Phase 0: slots 10, 12 and 13 open their purchase pair and move to phase
                        // 1; slots 14 to 18 follow the saveData flags below instead.
                        switch (id) {
                            default:
                                break;

                            case 10:
                                mainItems[11].setVisible(false);
                                purchaseItems[0].setVisible(true);
                                purchaseItems[1].setVisible(true);
                                phase = 1;
                                break;

                            case 12:
                                mainItems[19].setVisible(false);
                                purchaseItems[2].setVisible(true);
                                purchaseItems[3].setVisible(true);
                                phase = 1;
                                break;

                            case 13:
                                mainItems[20].setVisible(false);
                                purchaseItems[4].setVisible(true);
                                purchaseItems[5].setVisible(true);
                                phase = 1;
                                break;

                            case 14:
                                // If hardMode is set, a confirmation opens (hardMode is used up
                                // on yes) with pendingItem 6. Otherwise the pair closes and the
                                // activity handler receives arg1 6. In this class only
                                // unlockArmor sets hardMode.
                                if (!GameManager.saveData.hardMode) {
                                    mainItems[21].setVisible(false);
                                    purchaseItems[6].setVisible(false);
                                    purchaseItems[7].setVisible(false);
                                    phase = 0;
                                    if (!GameManager.saveData.hardMode) {
                                        Message msg = new Message();
                                        msg.arg1 = 6;
                                        AAndroidLibgdxActivity.handler.sendMessage(msg);
                                    }
                                } else {
                                    phase = 2;
                                    confirmItems[0].setVisible(true);
                                    confirmItems[1].setVisible(true);
                                    confirmItems[2].setVisible(true);
                                    pendingItem = 6;
                                    phase = 2;
                                }
                                break;

                            case 15:
                                // If expertMode is set, a confirmation opens (expertMode is used
                                // up on yes) with pendingItem 1; otherwise the handler receives
                                // arg1 7. Only unlockWeapon sets expertMode here.
                                if (!GameManager.saveData.expertMode) {
                                    mainItems[22].setVisible(false);
                                    purchaseItems[8].setVisible(false);
                                    purchaseItems[9].setVisible(false);
                                    phase = 0;
                                    if (!GameManager.saveData.expertMode) {
                                        Message msg = new Message();
                                        msg.arg1 = 7;
                                        AAndroidLibgdxActivity.handler.sendMessage(msg);
                                    }
                                } else {
                                    phase = 2;
                                    confirmItems[0].setVisible(true);
                                    confirmItems[1].setVisible(true);
                                    confirmItems[2].setVisible(true);
                                    pendingItem = 1;
                                    phase = 2;
                                }
                                break;

                            case 16:
                                // If dailyBonus is set, a confirmation opens (dailyBonus is used
                                // up on yes) with pendingItem 2; otherwise the handler receives
                                // arg1 8. Only unlockSecond sets dailyBonus here.
                                if (!GameManager.saveData.dailyBonus) {
                                    mainItems[23].setVisible(false);
                                    purchaseItems[10].setVisible(false);
                                    purchaseItems[11].setVisible(false);
                                    phase = 0;
                                    if (!GameManager.saveData.dailyBonus) {
                                        Message msg = new Message();
                                        msg.arg1 = 8;
                                        AAndroidLibgdxActivity.handler.sendMessage(msg);
                                    }
                                } else {
                                    phase = 2;
                                    confirmItems[0].setVisible(true);
                                    confirmItems[1].setVisible(true);
                                    confirmItems[2].setVisible(true);
                                    pendingItem = 2;
                                    phase = 2;
                                }
                                break;

                            // Slot 17 posts arg1 9 and opens no dialog.
                            case 17: {
                                Message msg = new Message();
                                msg.arg1 = 9;
                                AAndroidLibgdxActivity.handler.sendMessage(msg);
                                break;
                            }

                            case 18:
                                // If specialOffer is set it is only cleared and no dialog opens;
                                // otherwise the handler receives arg1 2. Only grantBonus sets
                                // specialOffer here.
                                if (!GameManager.saveData.specialOffer) {
                                    mainItems[25].setVisible(false);
                                    purchaseItems[14].setVisible(false);
                                    purchaseItems[15].setVisible(false);
                                    phase = 0;
                                    if (!GameManager.saveData.specialOffer) {
                                        Message msg = new Message();
                                        msg.arg1 = 2;
                                        AAndroidLibgdxActivity.handler.sendMessage(msg);
                                    }
                                } else {
                                    GameManager.saveData.specialOffer = false;
                                }
                                break;
                        }
                    }
                break;

            // Kinds 0 and 2 only change highlights and tabs; handleKeyAction is told pressed true
            // for 0 and false for 2.
            case 0:
                handleKeyAction(sprite.getLayer(), true);
                break;

            case 2:
                handleKeyAction(sprite.getLayer(), false);
                break;
        }
    }

    /**
     * Marks card 4 as owned through saveData.rated, equips and previews pet 4 and starts the
     * success fade. The limit marker is refreshed by the next handlePetRelease, which always ends
     * with updateUpgradeLimit.
     */
    public final void unlockSpecial() {
        GameManager.saveData.rated = true;
        GameManager.saveData.worldIndex = 4;
        previewPet = 4;
        buyTimer = 0;
        buyAlpha = 1.0F;
    }

    /**
     * Sets hintsOn, which isOwned reads as skill 5, equips skill 5 through saveData.level and
     * starts the success fade. The icons follow on the next draw; the equipped marker follows the
     * next time updateEquippedSkillIcons runs.
     */
    public final void activateSkill() {
        GameManager.saveData.hintsOn = true;
        buyTimer = 0;
        buyAlpha = 1.0F;
        GameManager.saveData.level = 5;
    }

    /**
     * Sets saveData.specialOffer, which shows overlayTextures[1] on tab 0 and makes slot id 18
     * clear it instead of calling the handler.
     */
    public final void grantBonus() {
        buyTimer = 0;
        buyAlpha = 1.0F;
        GameManager.saveData.specialOffer = true;
    }

    /**
     * Adds one gem, the same count slot pair 6 sells for 1000 coins, and starts the success fade.
     */
    public final void addTicket() {
        GameManager.saveData.gems++;
        buyTimer = 0;
        buyAlpha = 1.0F;
    }

    /**
     * Sets saveData.dailyBonus, which makes slot id 16 open the confirmation with pendingItem 2
     * instead of calling the handler.
     */
    public final void unlockSecond() {
        buyTimer = 0;
        buyAlpha = 1.0F;
        GameManager.saveData.dailyBonus = true;
    }

    /**
     * Adds 500 coins and starts the success fade; drawCoins shows the new balance on the next
     * frame.
     */
    public final void addGold() {
        buyTimer = 0;
        buyAlpha = 1.0F;
        GameManager.saveData.coins = GameManager.saveData.coins + 500;
    }

    /**
     * Sets saveData.expertMode, which makes slot id 15 open the confirmation with pendingItem 1
     * instead of calling the handler.
     */
    public final void unlockWeapon() {
        buyTimer = 0;
        buyAlpha = 1.0F;
        GameManager.saveData.expertMode = true;
    }

    /**
     * Sets saveData.hardMode, which makes slot id 14 open the confirmation with pendingItem 6
     * instead of calling the handler.
     */
    public final void unlockArmor() {
        buyTimer = 0;
        buyAlpha = 1.0F;
        GameManager.saveData.hardMode = true;
    }

    /**
     * Reports the flag that gates tick, onTouch and draw.
     */
    public final boolean isActive() {
        return active;
    }
}
