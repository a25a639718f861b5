/*
 * Holds one global mute flag that the audio players check.
 */
package app.audio;

public class AudioBase {
	public static boolean muted = false;
}
