/*
 * Handles the answer to the SDK exit prompt opened by requestExit. Cancelling clears the exiting
 * flag and restarts menu music outside game mode; confirming ends the process.
 */
package com.sr.jlcs.libgbx.engine;

import app.audio.MusicPlayer;
import app.game.MainMenuScreen;

import cn.cmgame.billing.api.GameInterface;

final class ExitCallback implements GameInterface.GameExitCallback
{
	final AAndroidLibgdxActivity activity;

	ExitCallback(AAndroidLibgdxActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancelExit()
	{
		AAndroidLibgdxActivity.exiting = false;
		if (!MainMenuScreen.inGameMode)
			MusicPlayer.play(1);
	}

	@Override
	public final void onConfirmExit()
	{
		System.exit(0);
		System.gc();
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		AAndroidLibgdxActivity.exiting = false;
	}
}
