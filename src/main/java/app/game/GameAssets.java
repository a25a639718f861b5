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
	public static Sprite[] attackEffects;
	public static Sprite[] castEffects;
	public static Sprite[] dashEffects;
	public static Sprite[] noteEffects;
	public static Sprite[] orbEffects;
	public static Sprite[] particleEffects;
	public static Sprite[] explodeEffects;
	public static boolean assetsLoaded;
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
	static final int[] idleDelays = new int[] {
		80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80
	};
	static final int[] breatheDelays = new int[] { 100, 100 };
	static final int[] runDelays = new int[] { 50, 50, 50, 50, 50, 50 };
	static final int[] jumpDelays = new int[] { 50, 50, 50, 50, 50, 50 };
	static final int[] attackDelays = new int[] {
		50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50
	};
	static final int[] skillDelays = new int[] {
		50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50
	};
	static final int[] hurtDelays = new int[] {
		50, 50, 50, 50, 100, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50
	};
	static final int[] dashDelays = new int[] {
		50, 100, 100, 100, 100, 100, 100, 100, 100, 100, 50
	};
	public static final int[] bossDelays = new int[] {
		50, 150, 150, 160, 180, 150, 200, 200, 100, 50, 50, 50, 50
	};
	static final int[] deathDelays = new int[] {
		50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 100, 100, 100, 50, 50, 50, 50
	};
	static final int[] specialDelays = new int[] {
		50, 100, 100, 100, 100, 100, 100, 50
	};
	static final int[] comboDelays = new int[] {
		50, 150, 80, 80, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 100,
		100, 50
	};
	static final int[] castDelays = new int[] { 50, 100, 150, 50, 50, 50, 50, 50 };
	static final int[] kickDelays = new int[] {
		50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50
	};
	static final int[] guardDelays = new int[] { 80, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 80, 50 };
	static final int[] effectDelays = new int[] {
		50, 80, 100, 50, 50, 80, 100, 50, 80, 80, 50, 50, 50, 50, 50, 50, 50, 50,
		50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50,
		50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50
	};
	static final int[] finishDelays = new int[] { 80, 50, 50, 50, 50, 50 };
	static final int[] landDelays = new int[] {
		80, 100, 100, 150, 80, 50, 80, 80, 80, 50, 50, 50, 50, 50, 50, 50
	};
	static final int[] spinDelays = new int[] {
		80, 80, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100
	};
	static final int[] stepDelays = new int[] { 100, 100, 100, 100 };

	/**
	 * Fills the effect arrays that AssetLoader chains onto hero frames with setNext, so it has to
	 * run before those frames are built.
	 */
	public static void loadHeroSprites() {
		attackEffects = new Sprite[2];
		attackEffects[0] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/ae1"));
		// Both slots hold the same object, so a change made through one shows in the other.
		attackEffects[1] = attackEffects[0];
		castEffects = new Sprite[8];
		for(int i = 0; i < castEffects.length; i++)
			castEffects[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/ce" + (i + 1)));

		dashEffects = new Sprite[6];
		for(int i = 0; i < dashEffects.length; i++)
			dashEffects[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/de" + (i + 1)));

		noteEffects = new Sprite[3];
		for(int i = 0; i < noteEffects.length; i++)
			noteEffects[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/ne" + (i + 1)));

		orbEffects = new Sprite[9];
		// The loop runs to 3, not to the array length: slots 0-2 come from oe1 to oe3, and slots
		// 6-8 are set by the next three lines.
		for(int i = 0; i < 3; i++)
			orbEffects[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/oe" + (i + 1)));

		orbEffects[6] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/oe4"));
		orbEffects[7] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/oe5"));
		orbEffects[8] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/oe6"));
		particleEffects = new Sprite[4];
		for(int i = 0; i < particleEffects.length; i++)
			particleEffects[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/pe" + (i + 1)));

		explodeEffects = new Sprite[3];
		for(int i = 0; i < explodeEffects.length; i++)
			explodeEffects[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/ee" + (i + 1)));

	}

	public static final void startLoading() {
		// The flag lets only one loader thread start at a time. AssetLoader clears it when done,
		// so a later call loads everything again.
		if(!loading) {
			loading = true;
			new AssetLoader().start();
		}
	}

}
