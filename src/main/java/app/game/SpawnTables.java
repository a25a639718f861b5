/*
 * Keeps static spawn data and counters: byte tables of type codes paired with threshold and count
 * arrays, a fixed offset table, and two arrays of random offsets drawn once at class
 * initialization. nextRandomOffset hands out further offsets of alternating sign from the same two
 * ranges, tracking the turn in a shared static field. Static blocks and field initializers run in
 * source order when the class is first initialized, so every random draw and screenRect are fixed
 * at that moment.
 */
package app.game;

import app.core.frames.Sprite;
import app.audio.GameUtil;

import android.graphics.RectF;

import com.sr.jlcs.libgbx.engine.ScreenSize;

public class SpawnTables {

	public static int score;
	static int tickCount;
	static int spawnIndex;
	static Sprite shadowSprite;
	static int lastX;
	static int lastY;
	static int phase;
	static int comboCount;
	static int selectedIndex;
	static int hitCount;
	static int[] thresholdsA;

	static int[] countsA;

	static {
		hitCount = 0;
		comboCount = 0;
		// selectedIndex starts at -1 rather than the default 0.
		selectedIndex = -1;
		thresholdsA = (new int[] {
								 0, 100, 250, 550, 900, 1472, 0
								 });

		countsA = (new int[] {
			3, 4, 3, 4, 5, 3
		});
	}

	/**
	 * ScreenSize is read only once, during class initialization. RectF stores copies of the
	 * floats, so later changes to ScreenSize do not reach this rectangle.
	 */
	static final RectF screenRect = new RectF(0.0F, 0.0F, ScreenSize.width, ScreenSize.height);
	static int maxLevel;
	static int maxCombo;
	static int difficulty;
	static int speed;
	static {
		// These four are not final, so any code in the package can change them after this block
		// sets them.
		maxLevel = 5;
		maxCombo = 10;
		difficulty = 3;
		speed = 7;
	}
	/**
	 * Codes above 7 appear once each across the tables: 8 at index 22 here, 9 at the end of
	 * typesB, 12 at index 30 of typesC, and 10 and 11 at the end of typesE.
	 */
	static final byte typesA[] = {
		0, 0, 0, 0, 0, 0, 1, 2, 1, 3, 3, 3,
		2, 2, 1, 1, 2, 2, 0, 0, 1, 1, 8, 2,
		2
	};
	static final byte typesB[] = {
		1, 1, 2, 4, 1, 4, 1, 2, 2, 2, 1, 1,
		2, 1, 4, 1, 4, 1, 2, 1, 4, 1, 1, 2,
		4, 4, 9
	};
	/**
	 * Seven thresholds, one per entry of countsB. Those counts add up to 27, the length of
	 * typesB.
	 */
	static int thresholdsB[] = {
		0, 100, 250, 450, 800, 1000, 1475
	};
	/**
	 * Unlike the type tables, the count and threshold arrays are not final, so their fields can be
	 * reassigned.
	 */
	static int countsB[] = {
		4, 5, 4, 5, 4, 4, 1
	};
	/**
	 * Holds 25 entries, the same number as typesA.
	 */
	static final int offsetTable[] = {
		-120, -130, 810, -130, 830, -150, 920, -150, -120, 850, 900, -100,
		820, -120, 820, 810, -120, 830, -140, 820, 830, 850, -200, -210,
		400
	};
	static final byte typesC[] = {
		5, 5, 0, 2, 0, 0, 3, 2, 2, 7, 7, 7,
		7, 2, 5, 3, 2, 0, 5, 5, 2, 7, 0, 7,
		3, 7, 0, 5, 7, 5, 12, 5, 5, 5
	};
	static final byte typesD[] = {
		7, 7, 7, 0, 2, 0, 1, 6, 2, 0, 2, 7,
		7, 7, 2, 0, 6, 6, 6, 2, 1, 0, 4, 4,
		2, 2, 0, 7, 7, 7, 7, 7
	};
	static final byte typesE[] = {
		0, 2, 4, 1, 7, 1, 6, 6, 6, 6, 6, 6,
		6, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1,
		1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 4, 4,
		4, 4, 4, 4, 4, 7, 7, 7, 7, 7, 7, 7,
		10, 11
	};
	/**
	 * Six counts, one per entry of thresholdsD. They add up to 32, the length of typesD.
	 */
	static int countsD[] = {
		6, 6, 7, 5, 4, 4
	};
	static int thresholdsD[] = {
		0, 200, 350, 600, 800, 978
	};
	/**
	 * Eight counts paired with thresholdsE. They add up to 50, the length of typesE.
	 */
	static int countsE[] = {
		7, 7, 7, 7, 7, 7, 6, 2
	};
	static int thresholdsE[] = {
		0, 200, 300, 600, 800, 1000, 1200, 1472
	};
	/**
	 * Seven counts paired with thresholdsC. They add up to 34, the length of typesC.
	 */
	static int countsC[] = {
		5, 6, 4, 5, 4, 6, 4
	};
	static int thresholdsC[] = {
		0, 200, 300, 600, 1000, 1200, 1475
	};
	/**
	 * Holds 42 offsets, each drawn once during class initialization. Negative entries are
	 * randomInt(150, 250) negated, and positive ones come from randomInt(900, 1000). The sign
	 * pattern is fixed in source; only the magnitudes differ between runs, and they stay the same
	 * for the life of the process.
	 */
	static final int offsetsA[] = {
		-GameUtil.randomInt(150, 250), -GameUtil.randomInt(150, 250), GameUtil.randomInt(900, 1000), GameUtil.randomInt(900, 1000), GameUtil.randomInt(900, 1000), GameUtil.randomInt(900, 1000),
		GameUtil.randomInt(900, 1000), -GameUtil.randomInt(150, 250), -GameUtil.randomInt(150, 250), GameUtil.randomInt(900, 1000), GameUtil.randomInt(900, 1000), -GameUtil.randomInt(150, 250),
		GameUtil.randomInt(900, 1000), -GameUtil.randomInt(150, 250), GameUtil.randomInt(900, 1000), GameUtil.randomInt(900, 1000), -GameUtil.randomInt(150, 250), -GameUtil.randomInt(150, 250),
		-GameUtil.randomInt(150, 250), GameUtil.randomInt(900, 1000), GameUtil.randomInt(900, 1000), GameUtil.randomInt(900, 1000), -GameUtil.randomInt(150, 250), -GameUtil.randomInt(150, 250),
		GameUtil.randomInt(900, 1000), GameUtil.randomInt(900, 1000), GameUtil.randomInt(900, 1000), -GameUtil.randomInt(150, 250), GameUtil.randomInt(900, 1000), -GameUtil.randomInt(150, 250),
		GameUtil.randomInt(900, 1000), GameUtil.randomInt(900, 1000), -GameUtil.randomInt(150, 250), -GameUtil.randomInt(150, 250), -GameUtil.randomInt(150, 250), GameUtil.randomInt(900, 1000),
		GameUtil.randomInt(900, 1000), GameUtil.randomInt(900, 1000), -GameUtil.randomInt(150, 250), -GameUtil.randomInt(150, 250), GameUtil.randomInt(900, 1000), GameUtil.randomInt(900, 1000)
	};
	/**
	 * Uses the same scheme as offsetsA, with 30 entries.
	 */
	static final int offsetsB[] = {
		-GameUtil.randomInt(150, 250), GameUtil.randomInt(900, 1000), -GameUtil.randomInt(150, 250), GameUtil.randomInt(900, 1000), -GameUtil.randomInt(150, 250), GameUtil.randomInt(900, 1000),
		-GameUtil.randomInt(150, 250), GameUtil.randomInt(900, 1000), -GameUtil.randomInt(150, 250), -GameUtil.randomInt(150, 250), GameUtil.randomInt(900, 1000), -GameUtil.randomInt(150, 250),
		GameUtil.randomInt(900, 1000), -GameUtil.randomInt(150, 250), GameUtil.randomInt(900, 1000), -GameUtil.randomInt(150, 250), GameUtil.randomInt(900, 1000), GameUtil.randomInt(900, 1000),
		-GameUtil.randomInt(150, 250), -GameUtil.randomInt(150, 250), -GameUtil.randomInt(150, 250), GameUtil.randomInt(900, 1000), GameUtil.randomInt(900, 1000), GameUtil.randomInt(900, 1000),
		-GameUtil.randomInt(150, 250), GameUtil.randomInt(900, 1000), -GameUtil.randomInt(150, 250), -GameUtil.randomInt(150, 250), GameUtil.randomInt(900, 1000), GameUtil.randomInt(900, 1000)
	};
	static int toggleSign;

	static {
		// With toggleSign at 0, the first nextRandomOffset call returns a positive offset.
		toggleSign = 0;
	}
	/**
	 * Alternates on each call: with toggleSign 0 it sets 1 and returns randomInt(900, 1000), and
	 * the next call resets to 0 and returns randomInt(150, 250) negated. The toggle is one static
	 * field, so all callers share a single alternation.
	 */
	public static int nextRandomOffset() {
		int offset;
		if(toggleSign == 0) {
			toggleSign = 1;
			offset = GameUtil.randomInt(900, 1000);
		}else {
			toggleSign = 0;
			offset = -GameUtil.randomInt(150, 250);
		}
		return offset;
	}

}
