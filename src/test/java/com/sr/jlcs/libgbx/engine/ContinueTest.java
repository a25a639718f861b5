/*
 * Writes a save, taps continue on the menu and checks that a running battle of the saved stage
 * loads.
 */
package com.sr.jlcs.libgbx.engine;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContinueTest {
	@Test
	public void continueLoadsTheSavedStage() throws Exception {
		// Field 1 holds the coins (500) and field 10 the stage (2) that the battle check expects.
		String save = "0|500|0|0|0|0|0|0|0|0|2|0|0|0|0|0|0|0|0|0|0|0|1|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0";
		RuntimeEnvironment.getApplication().getSharedPreferences("zdfm", Context.MODE_PRIVATE).edit()
				.putString("gamedata", save).commit();
		Host host = Host.atMenu();
		host.run("tap 450 389");
		BattleStartTest.assertRunningBattle(host, 2, 0x5a5a7a);
	}
}
