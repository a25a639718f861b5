package app.shop.ui;

import android.graphics.Bitmap;

import app.audio.GameUtil;

import com.sr.jlcs.libgbx.engine.GameManager;
import com.sr.jlcs.libgbx.engine.Host;

/** Test helpers for the shop over a running battle: its controls in the 800x480 layout. */
final class Shop {
	static final String ITEMS = "tap 110 220", SKILLS = "tap 110 300", PETS = "tap 110 375", BACK = "tap 718 370",
			BUY_GOLD = "tap 695 100";
	/** Tab 0's slots 0-3 (100, 150, 300 coins; the paid dragon bone) and the yes of its dialogs. */
	static final String SLOT0 = "tap 250 200", SLOT1 = "tap 370 200", SLOT2 = "tap 490 200", SLOT3 = "tap 610 200",
			YES = "tap 330 300";

	/** A save with the given coins and the tutorial done (index 22), nothing owned. */
	static String save(int coins) {
		return "0|" + coins + "|0|0|0|0|0|0|0|0|1|0|0|0|0|0|0|0|0|0|0|0|1|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0";
	}

	/** Into the battle with the given coins, then the HUD's shop button; back once the shop is drawn. */
	static Host open(int coins) throws Exception {
		Host host = Host.inBattle(save(coins));
		host.run("tap 600 30");
		for (int i = 0; i < 100 && !ShopScreen.assetsLoaded; i++)
			host.waitMs(100);
		host.waitMs(200);
		return host;
	}

	/** Waits up to 10 s for coins to become the given number. */
	static void awaitCoins(Host host, int coins) throws Exception {
		for (int i = 0; i < 100 && GameManager.saveData.coins != coins; i++)
			host.waitMs(100);
	}

	/** True when the six balance digits drawn at (90, 132) show coins. */
	static boolean showsBalance(int coins) {
		String text = String.format("%06d", coins);
		Bitmap frame = Host.frame();
		for (int i = 0; i < 6; i++) {
			Bitmap digit = GameUtil.loadBitmapPng("imgs/battle/digit" + text.charAt(i));
			for (int y = 0; y < digit.getHeight(); y++)
				for (int x = 0; x < digit.getWidth(); x++)
					if (digit.getPixel(x, y) >>> 24 == 255 && digit.getPixel(x, y) != frame.getPixel(90 + 18 * i + x, 132 + y))
						return false;
		}
		return true;
	}
}
