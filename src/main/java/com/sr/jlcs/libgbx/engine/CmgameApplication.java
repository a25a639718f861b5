/*
 * Loads the native library megjb when the application process starts, before any activity is
 * created.
 */
package com.sr.jlcs.libgbx.engine;

import android.app.Application;

public class CmgameApplication extends Application {
	@Override
	public void onCreate() {
		System.loadLibrary("megjb");
	}
}
