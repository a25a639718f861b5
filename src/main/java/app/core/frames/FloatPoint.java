/*
 * Mutable float pair plus static conversions between an 800x480 design space and the real
 * ScreenSize.
 */
package app.core.frames;

import com.sr.jlcs.libgbx.engine.ScreenSize;

public final class FloatPoint {
	public float x, y;
	public FloatPoint(float x, float y){
		this.x = x;
		this.y = y;
	}
	public static FloatPoint of(float x, float y){
		return new FloatPoint(x, y);
	}
	
	/**
	 * On a 1600-wide screen, 100 becomes 200, and unscaleX maps it back to 100.
	 */
	public static final float scaleX(float x){
		if(ScreenSize.width != 800){
			return ScreenSize.width * x / 800;
		}
		return x;
	}
	
	public static final float scaleY(float y){
		if(ScreenSize.height != 480){
			return ScreenSize.height * y / 480;
		}
		return y;
	}
	
	public static final float unscaleX(float x){
		if(ScreenSize.width != 800){
			return 800 * x / ScreenSize.width;
		}
		return x;
	}
	
	public static final float unscaleY(float y){
		if(ScreenSize.height != 480){
			return 480 * y / ScreenSize.height;
		}
		return y;
	}
}
