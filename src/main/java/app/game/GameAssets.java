/*
 * Holds the hero's sprite arrays and int tables named as delays, all as package-wide static state.
 * startLoading starts an AssetLoader thread, which calls loadHeroSprites to fill the effect arrays
 * and then fills the frame arrays. Every sprite array stays null until that thread reaches it.
 * assetsLoaded becomes true, and loading false, only at the end of that run.
 */
package app.game;

import app.core.frames.Sprite;
import app.core.frames.SimpleSprite;
import app.audio.GameUtil;

public final class GameAssets {
	static Sprite[] thirdHitFrames;
	static Sprite[] ultimateFrames;
	static Sprite[] hurtFrames;
	static Sprite[] knockdownFrames;

	public GameAssets() { super(); }

	static Sprite[] winFrames;
	static Sprite[] overlayFrames;
	public static SimpleSprite colorBackground;
	static Sprite[] sparkFrames;
	static Sprite[] holdFrames;
	static Sprite[] throwFrames;
	public static Sprite[] idleEffects;
	public static Sprite[] walkEffects;
	public static Sprite[] runEffects;
	public static Sprite[] hurtEffects;
	public static Sprite[] knockdownEffects;
	public static Sprite[] throwEffects;
	public static Sprite[] jumpEffects;
	/**
	 * Set true by AssetLoader as its last step, after all arrays are assigned; nothing here sets
	 * it back to false.
	 */
	public static boolean assetsLoaded;
	/**
	 * True from startLoading until AssetLoader finishes; while it is true, startLoading does
	 * nothing.
	 */
	static boolean loading;
	static Sprite[] walkFrames;
	public static Sprite[] idleFrames;
	public static Sprite[] runFrames;
	static Sprite[] jumpFrames;
	static Sprite[] airAttackFrames;
	static Sprite[] attackFrames;
	static Sprite[] skillFrames;
	static Sprite[] kickFrames;
	public static Sprite[] swordFrames;
	static Sprite[] runAttackFrames;
	static Sprite[] standFrames;
	static Sprite[] castFrames;
	static Sprite[] secondHitFrames;
	/**
	 * final fixes only the array reference, so entries can still be changed by package code, or by
	 * any code for the public bossDelays.
	 */
	static final int[] walkDelays = new int[] {
		80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80
	};
	static final int[] breatheDelays = new int[] { 100, 100 };
	static final int[] runDelays = new int[] { 50, 50, 50, 50, 50, 50 };
	static final int[] jumpDelays = new int[] { 50, 50, 50, 50, 50, 50 };
	static final int[] airAttackDelays = new int[] {
		50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50
	};
	static final int[] attackDelays = new int[] {
		50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50
	};
	static final int[] skillDelays = new int[] {
		50, 50, 50, 50, 100, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50
	};
	static final int[] kickDelays = new int[] {
		50, 100, 100, 100, 100, 100, 100, 100, 100, 100, 50
	};
	public static final int[] bossDelays = new int[] {
		50, 150, 150, 160, 180, 150, 200, 200, 100, 50, 50, 50, 50
	};
	static final int[] runAttackDelays = new int[] {
		50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 100, 100, 100, 50, 50, 50, 50
	};
	static final int[] swordDelays = new int[] {
		50, 100, 100, 100, 100, 100, 100, 50
	};
	static final int[] comboDelays = new int[] {
		50, 150, 80, 80, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 100,
		100, 50
	};
	static final int[] castDelays = new int[] { 50, 100, 150, 50, 50, 50, 50, 50 };
	static final int[] secondHitDelays = new int[] {
		50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50
	};
	static final int[] thirdHitDelays = new int[] { 80, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 80, 50 };
	static final int[] ultimateDelays = new int[] {
		50, 80, 100, 50, 50, 80, 100, 50, 80, 80, 50, 50, 50, 50, 50, 50, 50, 50,
		50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50,
		50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50
	};
	static final int[] hurtDelays = new int[] { 80, 50, 50, 50, 50, 50 };
	static final int[] knockdownDelays = new int[] {
		80, 100, 100, 150, 80, 50, 80, 80, 80, 50, 50, 50, 50, 50, 50, 50
	};
	static final int[] winDelays = new int[] {
		80, 80, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100
	};
	static final int[] throwDelays = new int[] { 100, 100, 100, 100 };

	/**
	 * Builds the effect sprites that AssetLoader links to frames. idleEffects stores one loaded
	 * sprite in both slots. knockdownEffects gets oe1 to oe3 in slots 0 to 2 and oe4 to oe6 in
	 * slots 6 to 8, leaving slots 3 to 5 null. Each call replaces every array with newly loaded
	 * sprites.
	 */
	public static void loadHeroSprites() {
		idleEffects = new Sprite[2];
		idleEffects[0] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/ae1"));
		idleEffects[1] = idleEffects[0];
		walkEffects = new Sprite[8];
		for(int i = 0; i < walkEffects.length; i++)
			walkEffects[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/ce" + (i + 1)));

		runEffects = new Sprite[6];
		for(int i = 0; i < runEffects.length; i++)
			runEffects[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/de" + (i + 1)));

		hurtEffects = new Sprite[3];
		for(int i = 0; i < hurtEffects.length; i++)
			hurtEffects[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/ne" + (i + 1)));

		knockdownEffects = new Sprite[9];
		for(int i = 0; i < 3; i++)
			knockdownEffects[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/oe" + (i + 1)));

		knockdownEffects[6] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/oe4"));
		knockdownEffects[7] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/oe5"));
		knockdownEffects[8] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/oe6"));
		throwEffects = new Sprite[4];
		for(int i = 0; i < throwEffects.length; i++)
			throwEffects[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/pe" + (i + 1)));

		jumpEffects = new Sprite[3];
		for(int i = 0; i < jumpEffects.length; i++)
			jumpEffects[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/ee" + (i + 1)));

	}

	/**
	 * Returns at once while a load is in progress. Otherwise it marks loading and starts a new
	 * AssetLoader thread, so the caller does not wait for any image to load.
	 */
	public static final void startLoading() {
		if(!loading) {
			loading = true;
			new AssetLoader().start();
		}
	}

}
