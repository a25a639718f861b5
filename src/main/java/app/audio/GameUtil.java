/*
 * Static helpers for random draws, digit splitting for number display, frame pacing, rectangle
 * overlap and loading bitmaps from the AssetManager. loadBitmap and loadBitmapPng build an
 * "assets/..." path, then call openAsset twice, once to read bounds and once to decode pixels, and
 * close both streams afterwards. setAssetDir changes a static prefix that only loadBitmap applies,
 * so it must run before the loads it should affect. drawClipped saves and restores the canvas
 * around its clip.
 */
package app.audio;

import app.core.frames.Sprite;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public final class GameUtil {
	private static Random random = new Random();
	/**
	 * Reference 800x480 screen as a rectangle; FloatPoint and Sprite assume the same size.
	 */
	public static final RectF screenRect = new RectF(0, 0, 800, 480);
	/**
	 * Falls back to a backslash when the property is missing; openAsset uses it both to match and
	 * to cut asset paths.
	 */
	public static final String fileSeparator = System.getProperty("file.separator", "\\");
	/**
	 * Prefix that loadBitmap inserts after "assets/"; setAssetDir turns null into empty.
	 */
	private static String assetDir = "";
		
	/**
	 * Inclusive on both ends: randomInt(3, 5) returns 3, 4 or 5.
	 */
	public static final int randomInt(int min, int max){
		return Math.abs(random.nextInt()) % (max - min + 1) + min;
    }
    /**
     * 把数字拆开
     */
    public static int[] splitDigits(int value){
    	// Digits most significant first, without padding: 407 gives {4, 0, 7}. Values above 999999
    	// give six 9s, and a negative value comes back as {value}.
    	if(value < 10){
    		return new int[]{value};
    	}
    	else if(value >= 10 && value < 100){
    		return new int[]{value / 10, value % 10};
    	}
    	else if(value >= 100 && value < 1000){
    		return new int[]{value / 100, value % 100 / 10, value % 10};
    	}
    	else if(value >= 1000 && value < 10000){
    		return new int[]{value / 1000, value % 1000 / 100, value % 100 / 10, value % 10};
    	}
    	else if(value >= 10000 && value <= 99999){
    		return new int[]{value / 10000, value % 10000 / 1000, value % 1000 / 100, value % 100/ 10, value % 10};
    	}
    	 else if(value >= 100000 && value <= 999999){
    		return new int[]{value / 100000, value % 100000 / 10000, value % 10000 / 1000, value % 1000 / 100, value % 100/ 10, value % 10};
    	}
    	return new int[]{9, 9, 9, 9, 9, 9};
    }
    
    /**
     * Always six digits, zero-filled on the left: 407 gives {0, 0, 0, 4, 0, 7}. Values above
     * 999999 give six 9s, and a negative value lands in the last slot as is.
     */
    public static int[] padDigits(int value){
    	if(value < 10){
    		return new int[]{0, 0, 0, 0, 0, value};
    	}
    	else if(value >= 10 && value < 100){
    		return new int[]{0, 0, 0, 0, value / 10, value % 10};
    	}
    	else if(value >= 100 && value < 1000){
    		return new int[]{0, 0, 0, value / 100, value % 100 / 10, value % 10};
    	}
    	else if(value >= 1000 && value < 10000){
    		return new int[]{0, 0, value / 1000, value % 1000 / 100, value % 100 / 10, value % 10};
    	}
    	else if(value >= 10000 && value <= 99999){
    		return new int[]{0, value / 10000, value % 10000 / 1000, value % 1000 / 100, value % 100/ 10, value % 10};
    	}
    	else if(value >= 100000 && value <= 999999){
    		return new int[]{value / 100000, value % 100000 / 10000, value % 10000 / 1000, value % 1000 / 100, value % 100 / 10, value % 10};
    	}
    	return new int[]{9, 9, 9, 9, 9, 9};
    }
	
	/**
	 * Sleeps for whatever is left of an 8 ms frame measured from tick, a start time in
	 * milliseconds: if the frame began 3 ms ago it sleeps 5 ms, and after 8 ms or more it returns
	 * at once.
	 */
	public static void throttle(long tick) throws InterruptedException {
		long wait = 8L - (System.currentTimeMillis() - tick);
		if (wait > 0) {
			Thread.sleep(wait);
		}
	}
	
	/**
	 * Only names starting with "assets", or a separator then "assets", ignoring case, are opened
	 * through the context's AssetManager. Any other name, or an IOException on open, yields null,
	 * and the caller must close a returned stream.
	 */
	private static InputStream openAsset(String name, Context ctx) {
        String lowerName = name.toLowerCase();
        InputStream input = null;
        if (lowerName.startsWith("assets") || lowerName.startsWith(fileSeparator + "assets")) {
            AssetManager assets = ctx.getAssets();
            String trimmed = name.startsWith(fileSeparator) ? name.substring(1) : name;
            int index = trimmed.indexOf(fileSeparator) + 1;
                if (index != -1) {
                    trimmed = name.substring(index);
                } else {
                    int length = trimmed.length();
                    int firstSlash = trimmed.lastIndexOf(fileSeparator,0) + 1;
                    if (firstSlash < length) {
                        trimmed = trimmed.substring(firstSlash, length);
                    }
                }
            try {
            	input = assets.open(trimmed);
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        return input;
    }

	private static void close(InputStream input) {
		try {
			if (input != null)
				input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Draws from 0 to 100 inclusive, 101 values, so percent 50 succeeds on 51 of them and percent
	 * 100 always succeeds.
	 */
	public static final boolean rollPercent(int percent){
		return randomInt(0, 100) <= percent;
	}
	
	/**
	 * Touching edges do not count as overlap: a rectangle ending at x=10 and one starting at x=10
	 * give false.
	 */
	public static final boolean intersects(RectF a, RectF b){
        float r1Left = a.left;
        float r1Top = a.top;
        float r1Width = a.width();
        float r1Height = a.height();
        float r2Left = b.left;
        float r2Top = b.top;
        float r2Width = b.width();
        float r2Height = b.height();
        return !(r1Left + r1Width <= r2Left) && !(r1Left >= r2Left + r2Width) && !(r1Top + r1Height <= r2Top) && !(r1Top >= r2Top + r2Height);
    }

	/**
	 * A non-numeric entry throws NumberFormatException from Integer.parseInt; an empty array gives
	 * an empty result.
	 */
	public static final int[] parseInts(String[] strings){
		int[] arr = new int[strings.length];
		for(int i = 0; i < strings.length; i++){
			arr[i] = Integer.parseInt(strings[i]);
		}
		return arr;
	}
	
	public static void setAssetDir(String dir){
		if(dir != null){
			assetDir = dir;
		}
		else{
			assetDir = "";
		}
	}


	/**
	 * A name whose fourth-from-last character is a dot keeps its extension, so "hero.jpg" stays as
	 * it is while "hero" gets .png, both under assets/ and the prefix. Names of four characters or
	 * fewer always get .png.
	 */
	public static Bitmap loadBitmap(String name){
		String fileName;
		if((name.length() > 4) && (name.charAt((name.length() - 1) - 3) == '.')){
			fileName = "assets/" + assetDir + name;
		}
		else{
			fileName = "assets/" + assetDir + name + ".png";
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// This first decode only fills the bounds fields of opt and returns no bitmap.
		opt.inJustDecodeBounds = true;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    opt.inPurgeable = true;
	    opt.inInputShareable = true;
		InputStream bounds = GameUtil.openAsset(fileName, com.sr.jlcs.libgbx.engine.GameView.activity);
		BitmapFactory.decodeStream(bounds, null, opt);
		// A second stream is opened because the bounds pass has already read the first one.
		opt.inJustDecodeBounds = false;
		InputStream pixels = GameUtil.openAsset(fileName, com.sr.jlcs.libgbx.engine.GameView.activity);
		Bitmap bitmap = BitmapFactory.decodeStream(pixels, null, opt);
		close(bounds);
		close(pixels);
		return bitmap;
	}
	
	/**
	 * Same as loadBitmap, but the path leaves out the prefix from setAssetDir.
	 */
	public static Bitmap loadBitmapPng(String name){
		String fileName;
		if((name.length() > 4) && (name.charAt((name.length() - 1) - 3) == '.')){
			fileName = "assets/" + name;
		}
		else{
			fileName = "assets/" + name + ".png";
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    opt.inPurgeable = true;
	    opt.inInputShareable = true;
		InputStream bounds = GameUtil.openAsset(fileName, com.sr.jlcs.libgbx.engine.GameView.activity);
		BitmapFactory.decodeStream(bounds, null, opt);
		opt.inJustDecodeBounds = false;
		InputStream pixels = GameUtil.openAsset(fileName, com.sr.jlcs.libgbx.engine.GameView.activity);
		Bitmap bitmap = BitmapFactory.decodeStream(pixels, null, opt);
		close(bounds);
		close(pixels);
		return bitmap;
	}
	
	/**
	 * Draws the bitmap unscaled at x, y and hides anything beyond width by height; restore removes
	 * the clip before the next draw.
	 */
	public static void drawClipped(Canvas canvas, float x, float y, float width, float height, Bitmap bitmap){
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
		canvas.drawBitmap(bitmap, x, y, null);
		canvas.restore();
	}
	
	/**
	 * A null array and null entries are skipped; each other sprite recycles its bitmap.
	 */
	public static void recycleAll(Sprite[] sprites){
		if(sprites != null){
			for(int i = 0; i < sprites.length; i++){
				if(sprites[i] != null){
					sprites[i].recycle();
				}
			}
		}
	}
	
	static int[] sampleIds = new int[]{2, 6, 7, 8, 9, 10, 22, 33, 100, 13, 1, 5, 3, 156, 4};
	
	/**
	 * Returns the varargs array itself, so callers can build a Sprite array inline.
	 */
	public static final Sprite[] spritesOf(Sprite... sprites){
		return sprites;
	}

}
