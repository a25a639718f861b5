package app.game;

import app.core.frames.Sprite;
import app.core.frames.SimpleSprite;
import app.audio.GameUtil;

/**
 * Loads every hero, enemy and effect sprite on its own thread and raises GameAssets.assetsLoaded
 * when finished.
 */
final class AssetLoader extends Thread {

	AssetLoader() { super(); }

	@Override
	public final void run() {
		// Must come first: the loops below call setNext on particleEffects, castEffects,
		// dashEffects, explodeEffects, noteEffects and orbEffects, which stay null until this
		// returns.
		GameAssets.loadHeroSprites();
		GameAssets.clawSprite = new Sprite[1];
		GameAssets.clawSprite[0] = new Sprite(GameUtil.loadBitmapPng("imgs/zhua.png"));
		GameAssets.pFrames = new Sprite[4];
		// Index i links to particleEffects[i], so pFrames may not be longer than particleEffects
		// (both 4). Likewise hitFrames and castEffects hold 8 each, and dropSprites and
		// dashEffects hold 6 each.
		for(int i = 0; i < GameAssets.pFrames.length; i++) {
			GameAssets.pFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/p" + (i + 1)));
			GameAssets.pFrames[i].setNext(GameAssets.particleEffects[i]);
		}

		GameAssets.hitFrames = new Sprite[8];
		for(int i = 0; i < GameAssets.hitFrames.length; i++) {
			GameAssets.hitFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/c" + (i + 1)));
			GameAssets.hitFrames[i].setNext(GameAssets.castEffects[i]);
		}

		GameAssets.attackSprites = new Sprite[2];
		GameAssets.attackSprites[0] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/a1"));
		GameAssets.attackSprites[0].setNext(GameAssets.attackEffects[0]);
		// The second attack frame comes from file a3 but shares effect slot 0 with the first.
		GameAssets.attackSprites[1] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/a3"));
		GameAssets.attackSprites[1].setNext(GameAssets.attackEffects[0]);
		GameAssets.dropSprites = new Sprite[6];
		for(int i = 0; i < GameAssets.dropSprites.length; i++) {
			GameAssets.dropSprites[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/d" + (i + 1)));
			GameAssets.dropSprites[i].setNext(GameAssets.dashEffects[i]);
		}

		GameAssets.winFrames = new Sprite[10];
		// Stops one short so the last slot can take a two-digit number: slots 0-8 load guoguan0001
		// to guoguan0009, and slot 9 loads guoguan0010.
		for(int i = 0; i < GameAssets.winFrames.length - 1; i++) {
			GameAssets.winFrames[i] = new Sprite(GameUtil.loadBitmapPng((new StringBuilder()).append("imgs/hero/guoguan000").append(i + 1).toString()));
		}

		GameAssets.winFrames[9] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/guoguan0010"));
		GameAssets.enemySprites = new Sprite[6];
		// Only slots 0-2 are loaded here (e1 to e3), one for each of the three explodeEffects.
		for(int i = 0; i < GameAssets.enemySprites.length - 3; i++) {
			GameAssets.enemySprites[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/e" + (i + 1)));
			GameAssets.enemySprites[i].setNext(GameAssets.explodeEffects[i]);
		}

		// Slot 3 is the same object as slot 1, so its setNext rewrites slot 1's link too. The
		// effect passed is the one slot 1 already had, as with slots 4 and 5 against slot 0.
		GameAssets.enemySprites[3] = GameAssets.enemySprites[1];
		GameAssets.enemySprites[3].setNext(GameAssets.explodeEffects[1]);
		GameAssets.enemySprites[4] = GameAssets.enemySprites[0];
		GameAssets.enemySprites[4].setNext(GameAssets.explodeEffects[0]);
		GameAssets.enemySprites[5] = GameAssets.enemySprites[0];
		GameAssets.enemySprites[5].setNext(GameAssets.explodeEffects[0]);
		GameAssets.enemyAltFrames = new Sprite[5];
		// File numbers start at 10: slots 0-4 load e10 to e14.
		for(int i = 0; i < GameAssets.enemyAltFrames.length; i++)
			GameAssets.enemyAltFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/e" + (i + 10)));

		GameAssets.flameFrames = new Sprite[7];
		for(int i = 0; i < GameAssets.flameFrames.length; i++)
			GameAssets.flameFrames[i] = new Sprite(GameUtil.loadBitmapPng((new StringBuilder()).append("imgs/hero/f000").append(i + 1).toString()));

		GameAssets.monsterFrames = new Sprite[16];
		for(int i = 0; i < GameAssets.monsterFrames.length; i++) {
			// The prefix loses a zero once the number reaches two digits: slot 8 loads m0009, slot
			// 9 loads m0010.
			if(i < 9)
				GameAssets.monsterFrames[i] = new Sprite(GameUtil.loadBitmapPng((new StringBuilder()).append("imgs/hero/m000").append(i + 1).toString()));
			else
				GameAssets.monsterFrames[i] = new Sprite(GameUtil.loadBitmapPng((new StringBuilder()).append("imgs/hero/m00").append(i + 1).toString()));
		}

		GameAssets.kickFrames = new Sprite[9];
		for(int i = 0; i < GameAssets.kickFrames.length; i++)
			GameAssets.kickFrames[i] = new Sprite(GameUtil.loadBitmapPng((new StringBuilder()).append("imgs/hero/k").append(i + 1).toString()));

		GameAssets.swordFrames = new Sprite[9];
		for(int i = 0; i < GameAssets.swordFrames.length; i++)
			if(i == 8) {
				GameAssets.swordFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/dao0010"));
				GameAssets.swordFrames[i].setPosition(110F, 0.0F);
			} else {
				GameAssets.swordFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/dao000" + (i + 2)));
				GameAssets.swordFrames[i].setPosition(110F, 0.0F);
			}

		GameAssets.jumpFrames = new Sprite[13];
		for(int i = 0; i < GameAssets.jumpFrames.length; i++)
			GameAssets.jumpFrames[i] = new Sprite(GameUtil.loadBitmapPng((new StringBuilder()).append("imgs/hero/j").append(i + 1).toString()));

		GameAssets.gatherFrames = new Sprite[6];
		for(int i = 0; i < GameAssets.gatherFrames.length; i++)
			GameAssets.gatherFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/g000" + (i + 1)));

		GameAssets.nodeSprites = new Sprite[5];
		GameAssets.nodeSprites[0] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/hero/n1"));
		GameAssets.nodeSprites[0].setNext(GameAssets.noteEffects[0]);
		GameAssets.nodeSprites[1] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/hero/n3"));
		GameAssets.nodeSprites[1].setNext(GameAssets.noteEffects[1]);
		// Slots 2 and 4 reuse the objects in slots 1 and 3 (files n3 and n4), so no file n2 is
		// loaded.
		GameAssets.nodeSprites[2] = GameAssets.nodeSprites[1];
		GameAssets.nodeSprites[2].setNext(GameAssets.noteEffects[1]);
		GameAssets.nodeSprites[3] = new SimpleSprite(GameUtil.loadBitmapPng("imgs/hero/n4"));
		GameAssets.nodeSprites[3].setNext(GameAssets.noteEffects[2]);
		GameAssets.nodeSprites[4] = GameAssets.nodeSprites[3];
		GameAssets.nodeSprites[4].setNext(GameAssets.noteEffects[2]);
		GameAssets.orbSprites = new Sprite[9];
		for(int i = 0; i < GameAssets.orbSprites.length; i++) {
			GameAssets.orbSprites[i] = new SimpleSprite(GameUtil.loadBitmapPng((new StringBuilder()).append("imgs/hero/o").append(i + 1).toString()));
			GameAssets.orbSprites[i].setNext(GameAssets.orbEffects[i]);
		}

		// frames 7-9 repeat frames 4-6; later frames shift their file numbers back by three
		GameAssets.standFrames = new Sprite[15];
		// Slots 4-6 must be filled before 7-9 copy them, which the ascending loop ensures. For
		// example, i = 10 loads zhan0008 and i = 12 loads zhan0010.
		for(int i = 0; i < GameAssets.standFrames.length; i++)
			if(i == 7 || i == 8 || i == 9)
				GameAssets.standFrames[i] = GameAssets.standFrames[i - 3];
			else if(i < 9)
				GameAssets.standFrames[i] = new Sprite(GameUtil.loadBitmapPng((new StringBuilder()).append("imgs/hero/zhan000").append(i + 1).toString()));
			else if(i - 3 < 9)
				GameAssets.standFrames[i] = new Sprite(GameUtil.loadBitmapPng((new StringBuilder()).append("imgs/hero/zhan000").append(i + 1 - 3).toString()));
			else
				GameAssets.standFrames[i] = new Sprite(GameUtil.loadBitmapPng((new StringBuilder()).append("imgs/hero/zhan00").append(i + 1 - 3).toString()));

		// These share objects with monsterFrames rather than loading new bitmaps.
		GameAssets.monsterIdle = new Sprite[4];
		GameAssets.monsterIdle[0] = GameAssets.monsterFrames[0];
		GameAssets.monsterIdle[1] = GameAssets.monsterFrames[1];
		GameAssets.monsterIdle[2] = GameAssets.monsterFrames[2];
		GameAssets.monsterIdle[3] = GameAssets.monsterFrames[3];
		// System.gc() only requests a collection; the JVM may ignore it.
		System.gc();
		GameAssets.skillFrames = new Sprite[12];
		for(int i = 0; i < GameAssets.skillFrames.length; i++)
			GameAssets.skillFrames[i] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/i" + (i + 1)));

		GameAssets.sparkFrames = new Sprite[12];
		for(int i = 0; i < GameAssets.sparkFrames.length; i++)
		{
			// Same two-digit switch as above: slots 0-8 load sdx0001 to sdx0009, and slots 9-11
			// load sdx0010 to sdx0012.
			if(i<9) {
				GameAssets.sparkFrames[i] = new Sprite(GameUtil.loadBitmapPng((new StringBuilder()).append("imgs/hero/sdx000").append(i + 1).toString()));

			}else
			{
				GameAssets.sparkFrames[i] = new Sprite(GameUtil.loadBitmapPng((new StringBuilder()).append("imgs/hero/sdx00").append(i + 1).toString()));
			}
			GameAssets.sparkFrames[i].setScale(2F);
		}


		// Built only from frames loaded above, so it has to stay after them. Layout: 0-4 drop 0,
		// 5-7 gather 0-2, 8-11 skill 0-3, 12-14 flame 0-2, 15-18 skill 0-3 again, 19-23 stand 0-4,
		// 24-30 kick 0-6, and 31-45 all 15 stand frames.
		GameAssets.sequenceFrames = new Sprite[46];
		GameAssets.sequenceFrames[0] = GameAssets.dropSprites[0];
		GameAssets.sequenceFrames[1] = GameAssets.dropSprites[0];
		GameAssets.sequenceFrames[2] = GameAssets.dropSprites[0];
		GameAssets.sequenceFrames[3] = GameAssets.dropSprites[0];
		GameAssets.sequenceFrames[4] = GameAssets.dropSprites[0];
		GameAssets.sequenceFrames[5] = GameAssets.gatherFrames[0];
		GameAssets.sequenceFrames[6] = GameAssets.gatherFrames[1];
		GameAssets.sequenceFrames[7] = GameAssets.gatherFrames[2];
		GameAssets.sequenceFrames[8] = GameAssets.skillFrames[0];
		GameAssets.sequenceFrames[9] = GameAssets.skillFrames[1];
		GameAssets.sequenceFrames[10] = GameAssets.skillFrames[2];
		GameAssets.sequenceFrames[11] = GameAssets.skillFrames[3];
		GameAssets.sequenceFrames[12] = GameAssets.flameFrames[0];
		GameAssets.sequenceFrames[13] = GameAssets.flameFrames[1];
		GameAssets.sequenceFrames[14] = GameAssets.flameFrames[2];
		GameAssets.sequenceFrames[15] = GameAssets.skillFrames[0];
		GameAssets.sequenceFrames[16] = GameAssets.skillFrames[1];
		GameAssets.sequenceFrames[17] = GameAssets.skillFrames[2];
		GameAssets.sequenceFrames[18] = GameAssets.skillFrames[3];
		GameAssets.sequenceFrames[19] = GameAssets.standFrames[0];
		GameAssets.sequenceFrames[20] = GameAssets.standFrames[1];
		GameAssets.sequenceFrames[21] = GameAssets.standFrames[2];
		GameAssets.sequenceFrames[22] = GameAssets.standFrames[3];
		GameAssets.sequenceFrames[23] = GameAssets.standFrames[4];
		GameAssets.sequenceFrames[24] = GameAssets.kickFrames[0];
		GameAssets.sequenceFrames[25] = GameAssets.kickFrames[1];
		GameAssets.sequenceFrames[26] = GameAssets.kickFrames[2];
		GameAssets.sequenceFrames[27] = GameAssets.kickFrames[3];
		GameAssets.sequenceFrames[28] = GameAssets.kickFrames[4];
		GameAssets.sequenceFrames[29] = GameAssets.kickFrames[5];
		GameAssets.sequenceFrames[30] = GameAssets.kickFrames[6];
		GameAssets.sequenceFrames[31] = GameAssets.standFrames[0];
		GameAssets.sequenceFrames[32] = GameAssets.standFrames[1];
		GameAssets.sequenceFrames[33] = GameAssets.standFrames[2];
		GameAssets.sequenceFrames[34] = GameAssets.standFrames[3];
		GameAssets.sequenceFrames[35] = GameAssets.standFrames[4];
		GameAssets.sequenceFrames[36] = GameAssets.standFrames[5];
		GameAssets.sequenceFrames[37] = GameAssets.standFrames[6];
		GameAssets.sequenceFrames[38] = GameAssets.standFrames[7];
		GameAssets.sequenceFrames[39] = GameAssets.standFrames[8];
		GameAssets.sequenceFrames[40] = GameAssets.standFrames[9];
		GameAssets.sequenceFrames[41] = GameAssets.standFrames[10];
		GameAssets.sequenceFrames[42] = GameAssets.standFrames[11];
		GameAssets.sequenceFrames[43] = GameAssets.standFrames[12];
		GameAssets.sequenceFrames[44] = GameAssets.standFrames[13];
		GameAssets.sequenceFrames[45] = GameAssets.standFrames[14];
		GameAssets.bonusFrames = new Sprite[4];
		// color/1.jpg is loaded by two separate calls, one for this slot and one for
		// colorBackground.
		GameAssets.bonusFrames[0] = new Sprite(GameUtil.loadBitmapPng("color/1.jpg"));
		GameAssets.colorBackground = new SimpleSprite(GameUtil.loadBitmapPng("color/1.jpg"));
		GameAssets.colorBackground.setAlpha(1.0F);
		GameAssets.colorBackground.resetLayout();
		GameAssets.bonusFrames[1] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/sdbx"));
		GameAssets.bonusFrames[2] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/baipin0001"));
		GameAssets.bonusFrames[3] = new Sprite(GameUtil.loadBitmapPng("imgs/hero/baipin0002"));
		System.gc();

		try {
			Thread.sleep(100L);
		}catch(InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
		// The flags come last, after every array is assigned. An exception earlier in run leaves
		// assetsLoaded false and loading true, so startLoading will not start another loader.
		BattleScreen.loadProgress += 300;
		GameAssets.assetsLoaded = true;
		GameAssets.loading = false;
	}
}
