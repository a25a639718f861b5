/*
 * Surface view that drives two threads. The render thread, started in surfaceCreated, draws each
 * frame scaled from an 800x480 layout to the screen. GameLoopThread, started after the first drawn
 * frame, advances the logic. Both loop on the static running flag and branch on the static state
 * byte: 2 renders and updates GameManager, 4 hands drawing and touches to touchController. Touches
 * on the UI thread become (x, y, pointer, code) calls on the manager. frameReady and resumed
 * coordinate when drawing starts and resumes.
 */
package com.sr.jlcs.libgbx.engine;

import app.game.BattleScreen;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

public final class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable
{
	/**
	 * Read by both threads and by the touch handler. The constructor sets it to 2 and shutdown
	 * sets it to 7.
	 */
	public static byte state;
	public static boolean running = false;
	public static int screenWidth, screenHeight;
	public static boolean frameReady = false;
	public static Activity activity;
	public static TouchController touchController;
	/**
	 * Cleared after the first drawn frame. Because it is static, it stays cleared for any later
	 * GameView in the same process.
	 */
	private static boolean firstFrame = true;
	private Thread renderThread;
	/**
	 * Created with the view but started only once, after the first frame has been drawn, since a
	 * Thread can be started only once.
	 */
	private final Thread logicThread = new GameLoopThread(this);
	private SurfaceHolder holder;
	private int touchIndex = 0;
	private int touchvalid = 0;
	GameManager manager;
	public static boolean paused = false;

	public static boolean resumed = true;

	public GameView(Activity instance, Display display)
	{
		super(instance);
		setKeepScreenOn(true);
		activity = instance;
		holder = getHolder();
		holder.addCallback(this);
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		manager = new GameManager();
		running = true;
		state = 2;
	}

	static void resetState() {
		state = 2;
	}

	// Idle
	static void onIdle() {}

	static void pauseGame() {
		if (touchController != null)
			touchController.finishMode();
	}

	final void updateGame() {
		manager.onFrame();
	}

	static void onStartHook() {}

	static void onStopHook() {}

	/**
	 * Clears running first so both thread loops end, then stops the VM.
	 */
	static void shutdown() {
		running = false;
		state = 7;
		if (touchController != null)
			touchController.idle();
		activity = null;
		touchController = null;
		System.gc();
		System.exit(0);
	}

	/**
	 * Interruption is swallowed apart from a toast shown on activity.
	 */
	private static void pauseThread(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException exp)
		{ Toast.makeText(activity, "\u7ebf\u7a0b\u51fa\u73b0\u95ee\u9898\u4e86", Toast.LENGTH_SHORT).show(); }
	}

	@Override
	public final boolean onTouchEvent(MotionEvent evt)
	{
		// 0 = press, 1 = release, 2 = move
		byte code = 2;
		float x, y;
		int index = 0;
		switch (state)
		{
		case 2:
			switch (evt.getAction())
			{
			case MotionEvent.ACTION_DOWN: {
				// A press at or left of half the width sets touchIndex 0 and touchvalid 1; for
				// example, x = 400 on an 800-wide screen. Either half still sends press code 0.
				if (evt.getX() <= (screenWidth / 2)) {
					touchIndex = 0;
					touchvalid = 1;
				}
				code = 0;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				break;
			}
			case MotionEvent.ACTION_UP: {
				code = 1;
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN: {
				code = 0;
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				code = 1;
				break;
			}
			// 261 and 262 are pointer down and up for pointer index 1 (1 shifted left by 8, plus 5
			// or 6). 517 and 518 do the same for index 2. Unlisted actions, including cancel,
			// report a move of pointer 0.
			case 261: {
				code = 0;
				index = 1;
				break;
			}
			case 262: {
				index = 1;
				code = 1;
				break;
			}
			case 517: {
				code = 0;
				index = 2;
				break;
			}
			case 518: {
				index = 2;
				code = 1;
				break;
			}
			default: {
				code = 2;
				break;
			}
			}
			// Coordinates are raw screen pixels for the chosen pointer, not the scaled 800x480
			// space.
			x = evt.getX(index);
			y = evt.getY(index);
			manager.onTouch((int) x, (int) y, index, code);
			// Sleeps the UI thread 2 ms after each forwarded touch, which slows event delivery.
			pauseThread(2L);
			break;
		case 4:
			if (touchController != null)
				touchController.onTouchEvent(evt);
			break;
		}
		return true;
	}

	@Override
	public final void run()
	{
		while (running)
		{
			// Until surfaceCreated clears resumed, each pass sleeps 30 ms. After that the loop
			// runs without sleeping.
			if (resumed)
				pauseThread(30L);
			if (frameReady && holder != null) {
				Canvas canvas = holder.lockCanvas();
				if (canvas != null) {
					canvas.drawColor(0xFF000000);
					canvas.save();
					// Maps the 800x480 layout onto the screen: for example, a 1600x960 screen
					// gives scale factors 2 and 2.
					canvas.scale(screenWidth / 800f, screenHeight / 480f);
					if (firstFrame) {
						try {
							Thread.sleep(1);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}
					switch (state) {
					case 2:
						manager.render(canvas);
						break;
					case 4:
						if (touchController != null)
							touchController.prepareMode();
						break;
					}
					// First Frame
					if (firstFrame) {
						// The logic thread starts only after the first frame has been rendered
						// into a canvas, so updateGame never runs before a surface is available.
						firstFrame = false;
						// Start the game loop thread
						logicThread.start();
						frameReady = true;
					}
					canvas.restore();
					holder.unlockCanvasAndPost(canvas);
				}
			}
			// Called on every pass of the loop, whether or not a frame was drawn.
			BattleScreen.onResumeGame();
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height)
	{}

	@Override
	public final void surfaceCreated(SurfaceHolder surfaceholder)
	{
		// The render thread is created only for the first surface; later surfaces reuse it.
		if (renderThread == null)
		{
			renderThread = new Thread(this);
			renderThread.start();
		}
		// After a resume, the next surface creation re-enables drawing and calls GameManager.resume
		// once.
		if (resumed) {
			frameReady = true;
			resumed = false;
			GameManager.resume();
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceholder)
	{}
}
