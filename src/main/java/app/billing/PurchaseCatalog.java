/*
 * Starts a purchase for an item index and later applies its outcome to the game. startPurchase,
 * reached from MainHandler on the main thread, records the index in pendingItem and moves payState
 * from 0 to 50 before passing the item's code to BillingManager. PayResultListener then sets
 * payState to 100 or -1. handlePurchaseResult, polled by GameLoopThread, takes that value, resets
 * payState to 0 and applies the reward or the failure handling for pendingItem. itemNames,
 * oneTimeFlags, itemCodes and itemLabels each hold 15 entries indexed by the same item number.
 */
package app.billing;

import app.game.BattleScreen;

import com.sr.jlcs.libgbx.engine.AAndroidLibgdxActivity;
import com.sr.jlcs.libgbx.engine.GameManager;

public final class PurchaseCatalog {

    public static final String[] itemNames = { "\u6fc0\u6d3b\u6b63\u5f0f\u7248", "\u7075\u503c",
	    "\u743c\u6d46\u7389\u6db2", "\u738b\u8005\u4e4b\u5251", "\u761f\u75ab\u7cbe\u7075", "\u590d\u6d3b",
	    "\u58a8\u9f99\u9aa8", "\u751f\u547d\u836f\u5242", "\u9b54\u529b\u836f\u5242", "\u5c5e\u6027\u4e66",
	    "\u8d64\u708e\u5251", "\u84dd\u6708\u5996\u5200", "\u529b\u91cf\u7cbe\u7075", "\u9b54\u529b\u7cbe\u7075",
	    "\u5927\u5730\u7cbe\u7075" };

    // false: bought once and then remembered in the save data
    public static final boolean[] oneTimeFlags = {
	false,
	true,
	true,
	true,
	true,
	true,
	true,

	true,
	true,
	true,
	true,
	true,

	true,
	true,
	true,
    };

    /**
     * Billing codes sent to the SDK, one per item index; index 0 sends "001".
     */
    private static final String[] itemCodes = { "001",
	    "002",
	    "003",
	    "004",
	    "005",
	    "006",
	    "007",

	    "008", "009", "010", "011", "012",

	    "013", "014", "015", };

    /**
     * Holds only six entries, for item indexes 0 to 5.
     */
    public static final String[] successMessages = { 
    	"\u6fc0\u6d3b\u6b63\u5f0f\u7248\u6210\u529f", 
    	"\u7075\u503c\u8d2d\u4e70\u6210\u529f", 
    	"\u743c\u6d46\u7389\u6db2\u8d2d\u4e70\u6210\u529f", 
    	"\u738b\u8005\u4e4b\u5251\u8d2d\u4e70\u6210\u529f", 
    	"\u761f\u75ab\u7cbe\u7075\u8d2d\u4e70\u6210\u529f", 
    	"\u590d\u6d3b\u6210\u529f" 
    };

    /**
     * Acts only when payState is 0. A request made while another purchase is pending is dropped
     * and leaves pendingItem unchanged, yet it still returns statusStarted. Setting 50 first
     * blocks a second request before the SDK answers.
     */
    public static int startPurchase(int item) {
    	if (BillingManager.getPayState() == 0) {
    	    BillingManager.setPayState((byte) 50);
    	    pendingItem = item;
    	    // If the item's unlock flag is already set in the save data, the SDK is skipped and
    	    // the item is marked paid. The next poll then applies its handling again; for item 0
    	    // this means pro stays true and busy is cleared.
    	    if (!GameManager.saveData.unlockFlags[item])
    		BillingManager.startBilling(AAndroidLibgdxActivity.instance, itemCodes[item], oneTimeFlags[item]);
    	    else
    		BillingManager.setPayState((byte) 100); // already owned: treated as paid
    	}
    	return statusStarted;
    }

    /**
     * Runs on the game loop thread once per dispatched frame. It does nothing while payState is 0
     * or 50.
     */
    public static void handlePurchaseResult() {

    	if (BillingManager.getPayState() == 100) {
    	    // payState is reset before the item is applied, so the next poll cannot apply the same
    	    // purchase twice and a new purchase can start.
    	    BillingManager.setPayState((byte) 0);
    	    int item = pendingItem;
    	    // 正式版
    	    if (item == 0) {
    		// The paid path sets gameOverSent to true; the failure path below sets it to false.
    		GameManager.saveData.pro = true;
    		BattleScreen.busy = false;
    		GameManager.frameCount = 0;
    		GameManager.gameOverSent = true;
    	    }
    	    // 灵值
    	    if (item == 1 && BattleScreen.hud != null)
    		BattleScreen.hud.addGold();
    	    // 琼浆玉液
    	    if (item == 2 && BattleScreen.hud != null)
    		BattleScreen.hud.grantBonus();
    	    // 墨龙骨
    	    if (item == 6 && BattleScreen.hud != null)
    		BattleScreen.hud.unlockArmor();
    	    // 生命药剂
    	    if (item == 7 && BattleScreen.hud != null)
    		BattleScreen.hud.unlockWeapon();
    	    // 魔力药剂
    	    if (item == 8 && BattleScreen.hud != null)
    		BattleScreen.hud.unlockSecond();
    	    // 属性书
    	    if (item == 9 && BattleScreen.hud != null)
    		BattleScreen.hud.addTicket();
    	    // 王者之剑
    	    if (item == 3 && BattleScreen.hud != null)
    		BattleScreen.hud.activateSkill();
    	    // 瘟疫精灵
    	    if (item == 4 && BattleScreen.hud != null)
    		BattleScreen.hud.unlockSpecial();
    	    // 复活
    	    if (item == 5 && GameManager.scene != null)
    		BattleScreen.exitBattle();
    	    // Only items whose oneTimeFlags entry is false are remembered; in this table that is
    	    // item 0 alone. The save is written after every paid result, including items with no
    	    // branch above.
    	    if (!oneTimeFlags[item])
    		GameManager.saveData.unlockFlags[item] = true;
    	    GameManager.writeData();
    	}
    	// This is read again after the paid branch. Failure or cancellation has handling only for
    	// items 5 and 0; for other items payState just returns to 0.
    	if (BillingManager.getPayState() == -1) {
    	    BillingManager.setPayState((byte) 0);
    	    // 复活
    	    if (pendingItem == 5) {
    		BattleScreen.purchaseFailed = true;
    		if (GameManager.scene != null)
    		    GameManager.scene.returnToMenu();
    	    }
    	    // 正式版
    	    if (pendingItem == 0) {
    		BattleScreen.purchaseFailed = true;
    		BattleScreen.busy = false;
    		GameManager.frameCount = 0;
    		GameManager.gameOverSent = false;
    	    }
    	}
    }

    /**
     * Index of the most recent started purchase. It is not cleared after a result, so it holds the
     * old index until the next startPurchase.
     */
    public static int pendingItem = 0;

    public static final String[] itemLabels = { "\u6fc0\u6d3b\u6b63\u5f0f\u7248", "\u7075\u503c",
	    "\u743c\u6d46\u7389\u6db2", "\u738b\u8005\u4e4b\u5251", "\u761f\u75ab\u7cbe\u7075", "\u590d\u6d3b",
	    "\u58a8\u9f99\u9aa8", "\u751f\u547d\u836f\u5242", "\u9b54\u529b\u836f\u5242", "\u5c5e\u6027\u4e66",
	    "\u8d64\u708e\u5251", "\u84dd\u6708\u5996\u5200", "\u529b\u91cf\u7cbe\u7075", "\u9b54\u529b\u7cbe\u7075",
	    "\u5927\u5730\u7cbe\u7075" };

    public static int statusReady = 1;

    public static int statusStarted = 2;

    public static int statusFailed = 3;

}
