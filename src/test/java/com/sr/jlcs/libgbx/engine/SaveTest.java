/*
 * Sets save fields on GameManager and writes them, then builds a new GameManager from the stored
 * string and checks that each field and the string itself survive.
 */
package com.sr.jlcs.libgbx.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
	/**
	 * The preferences file the game keeps its save in, under the gamedata key; PurchaseTest reads
	 * it too.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("zdfm", Context.MODE_PRIVATE);
	}

	@Test
	public void theSaveStringRoundTripsThroughGameManager() {
		// From target SDK 24 on, Android refuses world-readable or world-writable preferences.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		Robolectric.buildActivity(AAndroidLibgdxActivity.class).create();
		GameManager.saveData.coins = 1234;
		GameManager.saveData.stage = 4;
		GameManager.saveData.cheatsEnabled = true;
		GameManager.saveData.unlockFlags[14] = true;
		GameManager.writeData();
		String written = prefs().getString("gamedata", "");
		// A save is 43 fields joined by '|'.
		assertEquals(43, written.split("\\|").length);

		// Clearing saveData ensures the values below come from the new GameManager reading the
		// preferences.
		GameManager.saveData = null;
		new GameManager();
		assertEquals(1234, GameManager.saveData.coins);
		assertEquals(4, GameManager.saveData.stage);
		assertTrue(GameManager.saveData.cheatsEnabled);
		assertTrue(GameManager.saveData.unlockFlags[14]);
		assertFalse(GameManager.saveData.unlockFlags[13]);
		// Serialising again must give back the exact stored string.
		assertEquals(written, GameManager.saveData.toString());
	}
}
