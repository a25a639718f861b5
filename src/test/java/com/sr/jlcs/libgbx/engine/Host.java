package com.sr.jlcs.libgbx.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import app.game.BattleScreen;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Does the host's part and no more: builds the activity, gives the game view its surface, lets the
 * program's own threads run while the main looper is idled, and follows steps such as
 * "wait 500; tap 700 370; shot menu" (wait MS, tap X Y, down X Y, move X Y, up X Y, back, yes, no,
 * pause, resume, shot NAME).
 */
public final class Host {
	public final ActivityController<? extends Activity> controller;
	public final Activity activity;

	public Host() {
		this(AAndroidLibgdxActivity.class);
	}

	/** Starts the given activity: the game's launcher activity, or cn.sellelin.Demo. */
	public Host(Class<? extends Activity> type) {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(type).create().start().resume().visible();
		activity = controller.get();
		createSurface();
	}

	private void createSurface() {
		for (SurfaceHolder.Callback callback : SurfaceShadow.callbacks.toArray(new SurfaceHolder.Callback[0]))
			callback.surfaceCreated(SurfaceShadow.holder);
	}

	public void run(String steps) throws Exception {
		for (String step : steps.split("[;\n]")) {
			String[] w = step.trim().split("\\s+");
			switch (w[0]) {
			case "": break;
			case "wait": waitMs(Long.parseLong(w[1])); break;
			case "tap": touch(MotionEvent.ACTION_DOWN, w); waitMs(100); touch(MotionEvent.ACTION_UP, w); break;
			case "down": touch(MotionEvent.ACTION_DOWN, w); break;
			case "move": touch(MotionEvent.ACTION_MOVE, w); break;
			case "up": touch(MotionEvent.ACTION_UP, w); break;
			case "back": activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); break;
			case "yes": dialogButton(DialogInterface.BUTTON_POSITIVE); break;
			case "no": dialogButton(DialogInterface.BUTTON_NEGATIVE); break;
			case "pause": controller.pause(); break;
			case "resume": controller.resume(); createSurface(); break;
			case "shot": shot(w[1]); break;
			default: throw new IllegalArgumentException("unknown step: " + step);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public void waitMs(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	private void touch(int action, String[] w) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0);
		((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(event);
		event.recycle();
	}

	private void dialogButton(int which) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(which).performClick();
	}

	public static Bitmap frame() {
		return SurfaceShadow.latestFrame();
	}

	/** True when the latest frame's pixel at (x, y) is within 24 per channel of rgb. */
	public static boolean shows(int x, int y, int rgb) {
		int c = frame().getPixel(x, y);
		for (int shift = 0; shift < 24; shift += 8)
			if (Math.abs(((c >> shift) & 255) - ((rgb >> shift) & 255)) > 24)
				return false;
		return true;
	}

	/** Starts the game and taps through tap-to-start until the menu buttons have faded in. */
	public static Host atMenu() throws Exception {
		Host host = new Host();
		host.run("wait 1000; tap 400 240; wait 3500");
		return host;
	}

	/** A fresh save with the tutorial done (index 22), so the battle's waves come at once. */
	public static final String TUTORIAL_DONE = "0|500|0|0|0|0|0|0|0|0|1|0|0|0|0|0|0|0|0|0|0|0|1|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0";

	/**
	 * Starts the game with the given save (43 ints; null: TUTORIAL_DONE; "": none) and goes into
	 * the battle by continue; returns once it has loaded and its first group (if the tutorial is done) has entered.
	 */
	public static Host inBattle(String save) throws Exception {
		if (save == null)
			save = TUTORIAL_DONE;
		if (!save.isEmpty())
			RuntimeEnvironment.getApplication().getSharedPreferences("zdfm", Context.MODE_PRIVATE).edit()
					.putString("gamedata", save).commit();
		Host host = atMenu();
		host.run("tap 450 389");
		if (!host.waitForBattle(30000))
			throw new AssertionError("no battle");
		for (int i = 0; i < 300 && !ready(); i++)
			host.waitMs(100);
		if (!ready())
			throw new AssertionError("the battle did not load, or its first group did not enter");
		return host;
	}

	/** The battle has loaded and, unless the tutorial holds the waves back, its first group has entered (on a later update). */
	private static boolean ready() {
		return BattleScreen.player != null && (!GameManager.saveData.cheatsEnabled || BattleScreen.fighters.length > 0);
	}

	/** True when some pixel of the latest frame is within 24 per channel of rgb. */
	public static boolean showsAnywhere(int rgb) {
		Bitmap f = frame();
		for (int y = 0; y < f.getHeight(); y += 2)
			for (int x = 0; x < f.getWidth(); x += 2)
				if (shows(x, y, rgb))
					return true;
		return false;
	}

	/** Waits until GameManager is in the battle state (3), at most timeoutMs. */
	public boolean waitForBattle(long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (GameManager.state != 3 && System.currentTimeMillis() < end)
			waitMs(100);
		return GameManager.state == 3;
	}

	/** Saves the latest frame; an activity without the game's surface is drawn from its views. */
	public void shot(String name) throws Exception {
		Bitmap picture = frame();
		if (picture == null) {
			View root = activity.getWindow().getDecorView();
			picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(picture));
		}
		File dir = new File("target/shots");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
