/*
 * Display size set in the main activity's onCreate, with the larger side stored as width.
 */
package com.sr.jlcs.libgbx.engine;

public final class ScreenSize
{
	public static int width = 0;
	public static int height = 0;
}
