/*
 * Runs on its own thread to load every hero animation into the static arrays of GameAssets, then
 * signals completion. run first has GameAssets.loadHeroSprites fill the effect arrays, then builds
 * each frame array by loading numbered bitmaps through GameUtil.loadBitmapPng, linking many frames
 * to an effect with setNext. Several arrays reuse existing Sprite objects instead of loading
 * copies, so a change to one shared object shows up in every array holding it. Arrays built from
 * others, such as castFrames and ultimateFrames, can only come after their sources. The last steps
 * add 300 to BattleScreen.loadProgress, set assetsLoaded and clear loading.
 */
package app.game;

import app.core.frames.Sprite;
import app.core.frames.SimpleSprite;
import app.audio.GameUtil;

final class AssetLoader extends Thread {

	AssetLoader() { super(); }

	/**
	 * If any load or link step throws, the closing lines never run, so assetsLoaded stays false
	 * and loading stays true, and GameAssets.startLoading will then refuse to start another
	 * loader.
	 */
	@Override
	public final void run() {
		// Must come first: the loops below call setNext on throwEffects, walkEffects,
		// runEffects, jumpEffects, hurtEffects and knockdownEffects, which stay null until this
		// returns.
		GameAssets.loadHeroSprites();
		GameAssets.holdFrames = new Sprite[1];
		// holdFrames has a single frame and, unlike the walk, run and throw arrays, gets no effect
		// link.
		GameAssets.holdFrames[0] = new Sprite(GameUtil.loadBitmapPng("imgs/zhua.png"));
		GameAssets.throwFrames = new Sprite[4];
		// Index i links to throwEffects[i], so throwFrames may not be longer than throwEffects
		// (both 4). Likewise walkFrames and walkEffects hold 8 each, and runFrames and
		// runEffects hold 6 each.
		for(int i = 0; i < GameAssets.throwFrames.length; i++) {
			// File numbers are the index plus one, so slots 0 to 3 load p1 to p4.
			GameAssets.throwFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/p" + (i + 1)));
			GameAssets.throwFrames[i].setNext(GameAssets.throwEffects[i]);
		}

		GameAssets.walkFrames = new Sprite[8];
		for(int i = 0; i < GameAssets.walkFrames.length; i++) {
			// Loads c1 to c8, and frame i is paired with walkEffects[i].
			GameAssets.walkFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/c" + (i + 1)));
			GameAssets.walkFrames[i].setNext(GameAssets.walkEffects[i]);
		}

		GameAssets.idleFrames = new Sprite[2];
		GameAssets.idleFrames[0] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/a1"));
		// Both idle frames end up linked to idleEffects[0], which loadHeroSprites also stores in
		// idleEffects[1].
		GameAssets.idleFrames[0].setNext(GameAssets.idleEffects[0]);
		// The second idle frame comes from file a3 but shares effect slot 0 with the first.
		GameAssets.idleFrames[1] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/a3"));
		GameAssets.idleFrames[1].setNext(GameAssets.idleEffects[0]);
		GameAssets.runFrames = new Sprite[6];
		for(int i = 0; i < GameAssets.runFrames.length; i++) {
			// Loads d1 to d6, each linked to the run effect with the same index.
			GameAssets.runFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/d" + (i + 1)));
			GameAssets.runFrames[i].setNext(GameAssets.runEffects[i]);
		}

		GameAssets.winFrames = new Sprite[10];
		// The loop stops one short, so it produces only guoguan0001 to guoguan0009, where the
		// fixed prefix plus one digit gives four digits. Slot 9 needs guoguan0010, a two-digit
		// number, and is set on its own below.
		for(int i = 0; i < GameAssets.winFrames.length - 1; i++) {
			GameAssets.winFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/guoguan000" + (i + 1)));
		}

		GameAssets.winFrames[9] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/guoguan0010"));
		GameAssets.jumpFrames = new Sprite[6];
		// Only slots 0-2 are loaded here (e1 to e3), one for each of the three jumpEffects.
		for(int i = 0; i < GameAssets.jumpFrames.length - 3; i++) {
			GameAssets.jumpFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/e" + (i + 1)));
			GameAssets.jumpFrames[i].setNext(GameAssets.jumpEffects[i]);
		}

		// Slots 3 to 5 hold the same objects as slots 1, 0 and 0, so the jump plays e1, e2, e3,
		// e2, e1, e1. Each setNext call below sets again, on the shared object, the link the loop
		// already made.
		GameAssets.jumpFrames[3] = GameAssets.jumpFrames[1];
		GameAssets.jumpFrames[3].setNext(GameAssets.jumpEffects[1]);
		GameAssets.jumpFrames[4] = GameAssets.jumpFrames[0];
		GameAssets.jumpFrames[4].setNext(GameAssets.jumpEffects[0]);
		GameAssets.jumpFrames[5] = GameAssets.jumpFrames[0];
		GameAssets.jumpFrames[5].setNext(GameAssets.jumpEffects[0]);
		GameAssets.airAttackFrames = new Sprite[5];
		// Loads e10 to e14 by adding 10 to the index; these frames get no effect link.
		for(int i = 0; i < GameAssets.airAttackFrames.length; i++)
			GameAssets.airAttackFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/e" + (i + 10)));

		GameAssets.attackFrames = new Sprite[7];
		// Loads f0001 to f0007; the zero padding in the prefix is fixed, so this pattern only
		// holds while the count stays below 10.
		for(int i = 0; i < GameAssets.attackFrames.length; i++)
			GameAssets.attackFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/f000" + (i + 1)));

		GameAssets.skillFrames = new Sprite[16];
		for(int i = 0; i < GameAssets.skillFrames.length; i++) {
			// Two prefixes keep four digits: i 0 to 8 gives m0001 to m0009, and i 9 to 15 gives
			// m0010 to m0016.
			if(i < 9)
				GameAssets.skillFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/m000" + (i + 1)));
			else
				GameAssets.skillFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/m00" + (i + 1)));
		}

		GameAssets.kickFrames = new Sprite[9];
		// Loads k1 to k9 without effect links.
		for(int i = 0; i < GameAssets.kickFrames.length; i++)
			GameAssets.kickFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/k" + (i + 1)));

		GameAssets.swordFrames = new Sprite[9];
		// Slots 0 to 7 load dao0002 to dao0009 (index plus two) and slot 8 loads dao0010. Both
		// branches apply the same setPosition(110, 0) offset to every frame.
		for(int i = 0; i < GameAssets.swordFrames.length; i++)
			if(i == 8) {
				GameAssets.swordFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/dao0010"));
				GameAssets.swordFrames[i].setPosition(110F, 0.0F);
			} else {
				GameAssets.swordFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/dao000" + (i + 2)));
				GameAssets.swordFrames[i].setPosition(110F, 0.0F);
			}

		GameAssets.runAttackFrames = new Sprite[13];
		// Loads j1 to j13; secondHitFrames below loads g0001 to g0006.
		for(int i = 0; i < GameAssets.runAttackFrames.length; i++)
			GameAssets.runAttackFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/j" + (i + 1)));

		GameAssets.secondHitFrames = new Sprite[6];
		for(int i = 0; i < GameAssets.secondHitFrames.length; i++)
			GameAssets.secondHitFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/g000" + (i + 1)));

		GameAssets.hurtFrames = new Sprite[5];
		// Hurt frames are SimpleSprite objects kept in a Sprite array. Only n1, n3 and n4 are
		// loaded; slots 2 and 4 alias slots 1 and 3, so the effects run 0, 1, 1, 2, 2.
		GameAssets.hurtFrames[0] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/hero/n1"));
		GameAssets.hurtFrames[0].setNext(GameAssets.hurtEffects[0]);
		GameAssets.hurtFrames[1] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/hero/n3"));
		GameAssets.hurtFrames[1].setNext(GameAssets.hurtEffects[1]);
		GameAssets.hurtFrames[2] = GameAssets.hurtFrames[1];
		GameAssets.hurtFrames[2].setNext(GameAssets.hurtEffects[1]);
		GameAssets.hurtFrames[3] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/hero/n4"));
		GameAssets.hurtFrames[3].setNext(GameAssets.hurtEffects[2]);
		GameAssets.hurtFrames[4] = GameAssets.hurtFrames[3];
		GameAssets.hurtFrames[4].setNext(GameAssets.hurtEffects[2]);
		GameAssets.knockdownFrames = new Sprite[9];
		// Frame i links to knockdownEffects[i]. loadHeroSprites fills only slots 0 to 2 and 6 to 8
		// of that array, so frames o4 to o6 are given the unfilled slots 3 to 5.
		for(int i = 0; i < GameAssets.knockdownFrames.length; i++) {
			GameAssets.knockdownFrames[i] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/hero/o" + (i + 1)));
			GameAssets.knockdownFrames[i].setNext(GameAssets.knockdownEffects[i]);
		}

		// frames 7-9 repeat frames 4-6; later frames shift their file numbers back by three
		GameAssets.standFrames = new Sprite[15];
		// Traced: i 0 to 6 load zhan0001 to zhan0007, i 10 and 11 load zhan0008 and zhan0009, and
		// i 12 to 14 switch to the shorter prefix for zhan0010 to zhan0012. The copy branch reads
		// index i - 3, which is already filled because the loop runs upward.
		for(int i = 0; i < GameAssets.standFrames.length; i++)
			if(i == 7 || i == 8 || i == 9)
				GameAssets.standFrames[i] = GameAssets.standFrames[i - 3];
			else if(i < 9)
				GameAssets.standFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/zhan000" + (i + 1)));
			else if(i - 3 < 9)
				GameAssets.standFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/zhan000" + (i + 1 - 3)));
			else
				GameAssets.standFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/zhan00" + (i + 1 - 3)));

		// These share objects with skillFrames rather than loading new bitmaps.
		GameAssets.castFrames = new Sprite[4];
		GameAssets.castFrames[0] = GameAssets.skillFrames[0];
		GameAssets.castFrames[1] = GameAssets.skillFrames[1];
		GameAssets.castFrames[2] = GameAssets.skillFrames[2];
		GameAssets.castFrames[3] = GameAssets.skillFrames[3];
		// Only a request for garbage collection between batches of loads; the runtime may ignore
		// it.
		System.gc();
		GameAssets.thirdHitFrames = new Sprite[12];
		// Loads i1 to i12, which ultimateFrames later reuses twice.
		for(int i = 0; i < GameAssets.thirdHitFrames.length; i++)
			GameAssets.thirdHitFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/i" + (i + 1)));

		GameAssets.sparkFrames = new Sprite[12];
		for(int i = 0; i < GameAssets.sparkFrames.length; i++)
		{
			// Same two-prefix scheme as skillFrames: sdx0001 to sdx0009, then sdx0010 to sdx0012.
			// Every spark frame is also scaled by 2.
			if(i<9) {
				GameAssets.sparkFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/sdx000" + (i + 1)));

			}else
			{
				GameAssets.sparkFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/sdx00" + (i + 1)));
			}
			GameAssets.sparkFrames[i].setScale(2F);
		}


		// Built only from frames loaded above, so it has to stay after them. Layout: 0-4 run 0,
		// 5-7 second hit 0-2, 8-11 third hit 0-3, 12-14 attack 0-2, 15-18 third hit 0-3 again,
		// 19-23 stand 0-4, 24-30 kick 0-6, and 31-45 all 15 stand frames.
		GameAssets.ultimateFrames = new Sprite[46];
		GameAssets.ultimateFrames[0] = GameAssets.runFrames[0];
		GameAssets.ultimateFrames[1] = GameAssets.runFrames[0];
		GameAssets.ultimateFrames[2] = GameAssets.runFrames[0];
		GameAssets.ultimateFrames[3] = GameAssets.runFrames[0];
		GameAssets.ultimateFrames[4] = GameAssets.runFrames[0];
		GameAssets.ultimateFrames[5] = GameAssets.secondHitFrames[0];
		GameAssets.ultimateFrames[6] = GameAssets.secondHitFrames[1];
		GameAssets.ultimateFrames[7] = GameAssets.secondHitFrames[2];
		GameAssets.ultimateFrames[8] = GameAssets.thirdHitFrames[0];
		GameAssets.ultimateFrames[9] = GameAssets.thirdHitFrames[1];
		GameAssets.ultimateFrames[10] = GameAssets.thirdHitFrames[2];
		GameAssets.ultimateFrames[11] = GameAssets.thirdHitFrames[3];
		GameAssets.ultimateFrames[12] = GameAssets.attackFrames[0];
		GameAssets.ultimateFrames[13] = GameAssets.attackFrames[1];
		GameAssets.ultimateFrames[14] = GameAssets.attackFrames[2];
		GameAssets.ultimateFrames[15] = GameAssets.thirdHitFrames[0];
		GameAssets.ultimateFrames[16] = GameAssets.thirdHitFrames[1];
		GameAssets.ultimateFrames[17] = GameAssets.thirdHitFrames[2];
		GameAssets.ultimateFrames[18] = GameAssets.thirdHitFrames[3];
		GameAssets.ultimateFrames[19] = GameAssets.standFrames[0];
		GameAssets.ultimateFrames[20] = GameAssets.standFrames[1];
		GameAssets.ultimateFrames[21] = GameAssets.standFrames[2];
		GameAssets.ultimateFrames[22] = GameAssets.standFrames[3];
		GameAssets.ultimateFrames[23] = GameAssets.standFrames[4];
		GameAssets.ultimateFrames[24] = GameAssets.kickFrames[0];
		GameAssets.ultimateFrames[25] = GameAssets.kickFrames[1];
		GameAssets.ultimateFrames[26] = GameAssets.kickFrames[2];
		GameAssets.ultimateFrames[27] = GameAssets.kickFrames[3];
		GameAssets.ultimateFrames[28] = GameAssets.kickFrames[4];
		GameAssets.ultimateFrames[29] = GameAssets.kickFrames[5];
		GameAssets.ultimateFrames[30] = GameAssets.kickFrames[6];
		GameAssets.ultimateFrames[31] = GameAssets.standFrames[0];
		GameAssets.ultimateFrames[32] = GameAssets.standFrames[1];
		GameAssets.ultimateFrames[33] = GameAssets.standFrames[2];
		GameAssets.ultimateFrames[34] = GameAssets.standFrames[3];
		GameAssets.ultimateFrames[35] = GameAssets.standFrames[4];
		GameAssets.ultimateFrames[36] = GameAssets.standFrames[5];
		GameAssets.ultimateFrames[37] = GameAssets.standFrames[6];
		GameAssets.ultimateFrames[38] = GameAssets.standFrames[7];
		GameAssets.ultimateFrames[39] = GameAssets.standFrames[8];
		GameAssets.ultimateFrames[40] = GameAssets.standFrames[9];
		GameAssets.ultimateFrames[41] = GameAssets.standFrames[10];
		GameAssets.ultimateFrames[42] = GameAssets.standFrames[11];
		GameAssets.ultimateFrames[43] = GameAssets.standFrames[12];
		GameAssets.ultimateFrames[44] = GameAssets.standFrames[13];
		GameAssets.ultimateFrames[45] = GameAssets.standFrames[14];
		// overlayFrames[0] and colorBackground load color/1.jpg separately, giving two distinct
		// objects; only colorBackground gets alpha 1 and resetLayout.
		GameAssets.overlayFrames = new Sprite[4];
		GameAssets.overlayFrames[0] = new Sprite(GameUtil.loadBitmapPng("color/1.jpg"));
		GameAssets.colorBackground = new SimpleSprite(GameUtil.loadBitmapPng("color/1.jpg"));
		GameAssets.colorBackground.setAlpha(1.0F);
		GameAssets.colorBackground.resetLayout();
		GameAssets.overlayFrames[1] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/sdbx"));
		GameAssets.overlayFrames[2] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/baipin0001"));
		GameAssets.overlayFrames[3] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/baipin0002"));
		System.gc();

		// The pause comes before the completion steps. If it is interrupted, the stack trace is
		// printed and the method still goes on to set the flags.
		try {
			Thread.sleep(100L);
		}catch(InterruptedException e) {
			e.printStackTrace();
		}
		// These steps come last, so assetsLoaded turns true only after every array above has been
		// assigned. Clearing loading lets startLoading launch a loader again.
		BattleScreen.loadProgress += 300;
		GameAssets.assetsLoaded = true;
		GameAssets.loading = false;
	}
}
