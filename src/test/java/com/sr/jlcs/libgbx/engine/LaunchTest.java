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
		String save = "0|777|0|0|0|0|0|0|0|0|3|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0";
		RuntimeEnvironment.getApplication().getSharedPreferences("zdfm", Context.MODE_PRIVATE).edit()
				.putString("gamedata", save).commit();
		new Host().waitMs(1500);
		assertEquals(777, GameManager.saveData.timeLimit);
		assertEquals(3, GameManager.saveData.stage);
		assertTrue("tap-to-start screen", Host.shows(20, 240, 0x183848));
		assertTrue("tap to start text", Host.shows(220, 395, 0x183848) || Host.shows(220, 395, 0xffff80));
	}
}
