/*
 * Main game activity. On creation it installs MainHandler, initializes the billing SDK, copies the
 * SDK's music setting into AudioBase.muted, goes full screen, stores the display size in
 * ScreenSize and shows a GameView. The static instance and handler let other classes reach it. The
 * exiting flag lets requestExit open only one SDK exit prompt at a time; ExitCallback or this
 * dialog's negative button clears it. Pausing stops music and the game manager, and resuming flags
 * GameView so the next surface creation restarts drawing.
 */
package com.sr.jlcs.libgbx.engine;

import app.audio.AudioBase;
import app.audio.MusicPlayer;
import app.game.MainMenuScreen;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

public class AAndroidLibgdxActivity extends Activity implements DialogInterface.OnClickListener
{
	public static AAndroidLibgdxActivity instance = null;

	public static Handler handler = null;
	public static boolean exiting = false;

	/**
	 * The flag is set before the SDK call, so repeated back presses do not open a second prompt;
	 * it clears only when the prompt is answered.
	 */
	public final void requestExit() {
		if (!exiting) {
			exiting = true;
			GameInterface.exit(this, new ExitCallback(this));
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE: {
				dialog.cancel();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				System.gc();
				finish();
				exiting = false;
				return;
			}
			case DialogInterface.BUTTON_NEGATIVE: {
				// Cancelling clears the guard and restarts music track 1 only outside game mode.
				exiting = false;
				if (!MainMenuScreen.inGameMode)
					MusicPlayer.play(1);
				dialog.cancel();
				return;
			}
		}
	}

	private static GameView gameView = null;
	private ScreenSize screenSize;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		handler = new MainHandler(this);
		GameInterface.initializeApp(this);
		AudioBase.muted = !GameInterface.isMusicEnabled();

		// screenSize is never assigned in this class, so this block runs on every onCreate.
		if (screenSize == null)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window window = this.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			Display display = getWindowManager().getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();

			// The larger side always becomes the width: for example, a 480x800 portrait display
			// stores width 800 and height 480.
			if (screenWidth > screenHeight) {
				ScreenSize.width = screenWidth; // 显示屏分辨率
				ScreenSize.height = screenHeight; // 显示屏分辨率
			} else {
				ScreenSize.width = screenHeight; // 显示屏分辨率
				ScreenSize.height = screenWidth; // 显示屏分辨率
			}
			instance = this;
			gameView = new GameView(this, display);
			setContentView(gameView);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				// Back opens the exit prompt only once the game view exists, and it is consumed in
				// every case.
				if (gameView != null)
					requestExit();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	 @Override
	 protected void onPause() {
	 MusicPlayer.pause();

	 super.onPause();
	 System.out.println("onPause");
	 
	 GameManager.pause();
	 }

	@Override
	protected void onResume() {
		
		// This makes the render thread sleep 30 ms per pass and lets the next surfaceCreated call
		// GameManager.resume.
		GameView.resumed = true;
		
		super.onResume();
		System.out.println("onResume");
	}

}
