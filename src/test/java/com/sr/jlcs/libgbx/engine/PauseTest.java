/*
 * Pauses the activity right after tap-to-start and checks that the menu buttons do not fade in,
 * then resumes and checks that they and the music come back.
 */
package com.sr.jlcs.libgbx.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	@Test
	public void pauseFreezesTheMenuAndResumeRunsItAgain() throws Exception {
		Host host = new Host();
		host.run("wait 1000; tap 400 240; pause; wait 3500");
		assertFalse("menu frozen while paused", Host.shows(665, 340, 0x9f2f2f));
		// The resume step also hands the game view its surface again.
		host.run("resume; wait 3500");
		assertTrue("menu ran on after resume", Host.shows(665, 340, 0x9f2f2f));
		assertTrue("its music too", MusicTest.musicPlaying());
	}
}
