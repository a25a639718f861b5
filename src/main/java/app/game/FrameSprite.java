package app.game;

import app.core.frames.Sprite;

import android.graphics.Canvas;
import android.util.Log;

// 动画精灵, 用于管理动画播放
public final class FrameSprite {
	private float posX, posY; // 坐标
	private float offsetX, offsetY; // 偏移量
	/**
	 * Holds the posY saved by pause(). While paused, pausedY - posY is the distance risen since
	 * the pause; getRise, reachedTarget and advance read it.
	 */
	private float pausedY = 0f; // 暂停移动时暂存的Y坐标
	
	private Sprite[] frames; // 动画帧
	/**
	 * Per-frame delays read by getFrameDuration. An index outside this array yields 80 instead,
	 * e.g. frame 2 with the two default entries.
	 */
	private int[] frameDurations = { 50, 50 }; // 动画帧执行间隔
	private int frameIndex = 0; // 当前动画帧徐标
	private int drawOffsetX, drawOffsetY, unmirroredOffsetX; // 绘制偏移
	private boolean looping, mirrored, paused;

	public FrameSprite() { }	
	public FrameSprite(Sprite[] frames) {
		try {
			this.frames = frames;
			frameIndex = 0;
			setPosition(0, 0);
			setPosition(posX, posY);
		} catch (Exception e) {
			Log.e("onCreateSprite", "onCreateSprite初始化");
		}
	}

	public final void setMirrored(boolean flag) {
		this.mirrored = flag;
	}

	// 设置动画播放开始坐标
	public final void setPosition(float _x, float _y) {
		posX = _x;
		posY = _y;
	}

	public final void translate(float tx, float ty) {
		posX += tx;
		posY += ty;
	}
	
	public final void setFrameIndex(int index) {
		frameIndex = index;
	}

	// 设置偏移坐标
	public final void setOffset(int _x, int _y, int _unmirroredX) {
		this.drawOffsetX = _x;
		// Y is stored negated, so setOffset(-91, -105, 100) gives drawOffsetY 105.
		this.drawOffsetY = -_y;
		this.unmirroredOffsetX = _unmirroredX;
	}

	// 设置动画帧和播放间隔
	public final boolean setFramesAndDurations(Sprite[] _frames,
			int[] _frameDurations) {
		if (_frameDurations != null) {
			this.frameDurations = _frameDurations;
		}
		if (_frames != null)
			this.frames = _frames;
		// Null arguments keep the current frames or durations, but the index always restarts at 0.
		frameIndex = 0;
		return true;
	}

	/**
	 * Keeps frameIndex; draw clamps it to the last frame if the new array is shorter.
	 */
	final public boolean setFramesKeepIndex(Sprite[] _frames) {
		if (_frames != null)
			this.frames = _frames;
		return true;
	}

	final public boolean setFrames(Sprite[] _frames) {
		if (_frames != null)
			this.frames = _frames;
		frameIndex = 0;
		return true;
	}

	final public boolean setFramesWithDurations(Sprite[] _frames,
			int[] _frameDurations) {
		setFramesAndDurations(_frames, _frameDurations);
		return true;
	}

	// 设置是否停止切帧，looptoIndex不为-1时同时指定当前帧
	final public void setLooping(boolean flag, int looptoIndex) {
		this.looping = flag;
		// -1 means leave the current frame index untouched.
		if (looptoIndex != -1)
			this.frameIndex = looptoIndex;
	}

	// 绘制动画
	final public void draw(Canvas c) {

		int index = frameIndex;
		Sprite[] frames = this.frames;

		if (frames != null) {
			// An index past the end draws the last frame rather than throwing.
			if (index >= frames.length)
				index = frames.length - 1;
		
			if (this.frames != null) {
				// Mirrored drawing shifts x right by the frame's flipped width and uses
				// drawOffsetX. Unmirrored drawing uses unmirroredOffsetX as its x offset instead.
				if (mirrored) {
					if (frames[index] != null) {
						frames[index].setFlippedChain();
						frames[index].drawChain(c, frames[index].getSize(true)
								+ (posX + drawOffsetX + offsetX), posY + drawOffsetY
								+ offsetY);
					} else
						System.out.println("当前帧是null" + index);
				} else {
					if (frames[index] != null) {
						frames[index].clearFlippedChain();
						frames[index].drawChain(c, posX + unmirroredOffsetX + offsetX, posY
								+ drawOffsetY + offsetY);
					} else
						System.out.println("当前帧是null" + index);
				}
			}
		}
	}

	// 获取暂存坐标与当前Y坐标之差
	final public float getRise(boolean rising) {
		if (rising) {
			return pausedY - posY;
		} else {
			return pausedY - posY + 90;
		}
	}

	// 获取动画帧
	final public Sprite[] getFrames() {
		return frames;
	}

	// 获取X坐标
	final public float getX() {
		return posX;
	}

	// 获取Y坐标
	final public float getY() {
		return posY;
	}

	// 动画停留时间
	final public long getFrameDuration() {
		try {
			return frameDurations[frameIndex];
		} catch (Exception ex) {
			return 80;
		}
	}

	// 获取当前动画帧徐标
	final public int getFrameIndexValue() {
		return frameIndex;
	}

	// 获取最后一个动画帧徐标
	final public int getLastFrameIndex() {
		// With no frames this reports 0, so isLastFrame is true at index 0.
		if (frames == null)
			return 0;
		return frames.length - 1;
	}

	// 判断是否为最后一个动画帧
	final public boolean isLastFrame() {
		return getLastFrameIndex() == frameIndex;
	}

	// 判断动画帧索引
	final public boolean isFrame(int index) {
		return index == frameIndex;
	}

	// 获取动画图像长度
	final public int getFrameLength(boolean isWidth) {
		if (frames != null) {
			return frames[0].getSize(isWidth);
		} else
			return 0;
	}

	// 移动停顿
	final public void pause() {
		if (!paused) {
			paused = true;
			pausedY = posY;
		}
	}

	// 移动重启
	final public void resume() {
		if (paused) {
			paused = false;
			posY = pausedY;
			pausedY = 0;
		}
	}

	// 重置
	final public void reset() {
		paused = false;
		pausedY = 0;
	}

	// 用于判断移动是否到达目标位置
	final public boolean reachedTarget(float targetY) {
		return pausedY - posY <= targetY;
	}

	// 移动重启
	final public void resumeDown() {
		if (paused) {
			paused = false;
			// Resumes 90 below the saved position: pausedY 100 gives posY 190.
			posY = pausedY + 90;
			pausedY = 0;
		}
	}

	// 移动到达指定位置
	final public boolean advance(float gotoY, boolean decrement) {
		// Once the distance is reached, posY snaps to exactly gotoY from pausedY. Example: pausedY
		// 200, posY 155, gotoY 40, decrement: 45 >= 40, so posY becomes 160.
		if (decrement ? pausedY - posY >= gotoY : pausedY - posY <= gotoY) {
			paused = false;
			posY = pausedY - gotoY;
			pausedY = 0;
			return true;
		}
		return false;
	}

	// 是否镜像动画
	final public boolean isMirrored() {
		return mirrored;
	}

	// 是否停止切帧
	final public boolean isLooping() {
		return looping;
	}

	// 播放下一帧
	final public void nextFrame() {
		// A true looping flag freezes the frame; otherwise the index wraps to 0 after the last
		// frame.
		if (!looping && frames != null) {
			if (frameIndex < frames.length - 1)
				frameIndex++;
			else
				frameIndex = 0;
		}
	}
}
