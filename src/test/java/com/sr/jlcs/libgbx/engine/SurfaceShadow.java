package com.sr.jlcs.libgbx.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's surface: lockCanvas hands out a Canvas over an 800x480 bitmap at a display's pace
 * (about 60 frames a second), and each posted frame is copied into one bitmap kept for the latest
 * frame, made at the first post, so that a frame costs no new native memory.
 */
@Implements(SurfaceView.class)
public class SurfaceShadow extends ShadowSurfaceView {
	static final List<SurfaceHolder.Callback> callbacks = new ArrayList<>();
	static final Bitmap surface = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	static final ByteBuffer pixels = ByteBuffer.allocate(surface.getByteCount());
	static Bitmap latest;
	static long lastLock;

	static final SurfaceHolder holder = new SurfaceHolder() {
		public void addCallback(Callback callback) { callbacks.add(callback); }
		public void removeCallback(Callback callback) { callbacks.remove(callback); }
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		public Rect getSurfaceFrame() { return new Rect(0, 0, 800, 480); }
		public Surface getSurface() { return null; }

		public Canvas lockCanvas() {
			long wait = lastLock + 16 - System.currentTimeMillis();
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					return null;
				}
			}
			lastLock = System.currentTimeMillis();
			return new Canvas(surface);
		}

		public void unlockCanvasAndPost(Canvas canvas) {
			synchronized (callbacks) {
				if (latest == null)
					latest = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
				pixels.rewind();
				surface.copyPixelsToBuffer(pixels);
				pixels.rewind();
				latest.copyPixelsFromBuffer(pixels);
			}
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	static Bitmap latestFrame() {
		synchronized (callbacks) {
			return latest;
		}
	}
}
