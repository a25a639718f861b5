/*
 * Stores a save before launch, then checks that the game read its coins and stage and draws the
 * tap-to-start screen with its blinking text.
 */
package com.sr.jlcs.libgbx.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launchReadsTheSaveAndDrawsTapToStart() throws Exception {
		// Field 1 holds the coins (777) and field 10 the stage (3) that are asserted below.
		String save = "0|777|0|0|0|0|0|0|0|0|3|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0";
		RuntimeEnvironment.getApplication().getSharedPreferences("zdfm", Context.MODE_PRIVATE).edit()
				.putString("gamedata", save).commit();
		Host host = new Host();
		host.waitMs(1500);
		assertEquals(777, GameManager.saveData.coins);
		assertEquals(3, GameManager.saveData.stage);
		assertTrue("tap-to-start screen", Host.shows(20, 240, 0x183848));
		// Up to 40 polls 50 ms apart, about 2 s; one matching pixel anywhere on the row is enough.
		boolean text = false;
		// The text blinks: it shows on five of every eight menu updates. Its row at y 410 spans x 336 to 464.
		for (int i = 0; i < 40 && !text; i++, host.waitMs(50))
			for (int x = 336; x < 464 && !text; x++)
				text = Host.shows(x, 410, 0xe6e673);
		assertTrue("tap to start text", text);
	}
}
