/*
 * Taps the music button on the menu twice, checking each time the muted flag, whether the media
 * player is playing and the button colour in the top-left corner.
 */
package com.sr.jlcs.libgbx.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import app.audio.AudioBase;
import app.audio.MusicPlayer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	/**
	 * Reads MusicPlayer's private static player field; when no player exists yet, it counts as not
	 * playing. ExitTest and PauseTest use it too.
	 */
	static boolean musicPlaying() throws Exception {
		Field field = MusicPlayer.class.getDeclaredField("player");
		field.setAccessible(true);
		MediaPlayer player = (MediaPlayer) field.get(null);
		return player != null && player.isPlaying();
	}

	@Test
	public void theMusicButtonTogglesMuteAndSwapsButtons() throws Exception {
		Host host = Host.atMenu();
		assertTrue(musicPlaying());
		assertTrue("music on", Host.shows(5, 5, 0x20a040));
		// Each tap flips the mute.
		host.run("tap 40 40; wait 300");
		assertTrue(AudioBase.muted);
		assertFalse(musicPlaying());
		assertTrue("music off", Host.shows(5, 5, 0xa04020));
		host.run("tap 40 40; wait 300");
		assertFalse(AudioBase.muted);
		assertTrue(musicPlaying());
		assertTrue("music on again", Host.shows(5, 5, 0x20a040));
	}
}
