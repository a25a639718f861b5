/*
 * Bitmap drawn on a Canvas at its own position, with uniform scale, alpha, horizontal flip and an
 * optional linked chain of further sprites. Position is either set directly or measured up from
 * the bottom of a 480-high screen. The draw methods save the canvas, scale around a pivot, draw
 * and restore, so a transform does not carry into the next draw. Sprites link through next:
 * drawChain follows a link only while chained is set, but the flip-chain methods follow next
 * regardless. Width and height come from the current bitmap.
 */
package app.core.frames;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

public class Sprite {
	public float posX = 0f, posY = 0f;
	private int width = 0, height = 0;
	Bitmap bitmap;
	Sprite next;
	private boolean chained, centered;
	boolean flipped;
	private float scaleX = 1, scaleY = 1;
	Matrix matrix = new Matrix();
	private Paint paint = new Paint();
	
	public Sprite(Sprite that, float x, float y){
		this.bitmap = that.bitmap;
		this.posX = x;
		// height is still 0 here, it is only read from the bitmap below
		this.posY = height + y;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}
	
	public Sprite(Sprite that, float x, float y, byte code){
		this.bitmap = that.bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		this.posX = x;
		this.posY = y;
	}
	
	/**
	 * Shares the other sprite's bitmap reference and takes its position, but not its scale, flip,
	 * alpha or links.
	 */
	public Sprite(Sprite that){
		this.bitmap = that.bitmap;
		posX = that.posX;
		posY = that.posY;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}
	
	public Sprite(Bitmap bitmap){
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		this.posX = 0;
		this.posY = 0;
	}
	
	public Sprite(Bitmap bitmap, float x, float y){
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		this.posX = x;
		this.posY = y;
	}
	
	public final Sprite setCentered(){
		centered = true;
		return this;
	}
	
	/**
	 * Maps 0..1 to the paint's 0..255 alpha, truncating: 0.5 gives 127.
	 */
	public final void setAlpha(float value){
		paint.setAlpha((int) (255 * value));
	}
	
	public final void setPosition(float x, float y){
		this.posX = x;
		this.posY = y;
	}
	
	public final void setNext(Sprite sprite){
		this.next = sprite;
	}
	
	/**
	 * A null bitmap is only logged, and the old bitmap stays. A new bitmap clears the flip flag and
	 * takes its own size.
	 */
	public final void setBitmap(Bitmap bitmap){
		if(bitmap != null){
			this.bitmap = bitmap;
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			flipped = false;
		}
		else{
			Log.e("重新构建图片图片失败", "setTextTureSp" +  bitmap);
		}
	}
	
	public final void draw(Canvas canvas){
		if(canvas != null){
			canvas.save();
			if(flipped){
				// The pivot is the bitmap centre with integer halves, so a 101-wide bitmap pivots
				// 50 pixels in; a negative x scale mirrors the bitmap in place.
				canvas.scale(scaleX * -1, scaleY, this.posX + width/2, this.posY + this.height/2);
			}
			else{
				canvas.scale(scaleX, scaleY, this.posX + width/2, this.posY + this.height/2);
			}
			canvas.drawBitmap(bitmap, posX, posY, paint);
			canvas.restore();
		}
	}
	
	/**
	 * Draws this sprite and then each next sprite, each at its own position plus x, y, moving on
	 * only while the current one is chained and has a next. A null canvas or a sprite with no
	 * bitmap ends the walk. Centered sprites scale about their centre, the others about their
	 * top-left corner.
	 */
	public final void drawChain(Canvas canvas, float x, float y){
		Sprite sp = this;
		while(true){
			if(canvas != null && sp.bitmap != null){
				canvas.save();
				if(sp.centered){
					if(sp.flipped){
						canvas.scale(sp.scaleX * -1, sp.scaleY, sp.posX + x + sp.width/2, sp.posY + y + sp.height/2);
					}
					else{
						canvas.scale(sp.scaleX, sp.scaleY, sp.posX + x + sp.width/2, sp.posY + y + sp.height/2);
					}
				}
				else{
					if(sp.flipped){
						canvas.scale(sp.scaleX * -1, sp.scaleY, sp.posX + x, sp.posY + y);
					}
					else{
						canvas.scale(sp.scaleX, sp.scaleY, sp.posX + x, sp.posY + y);
					}
				}
				canvas.drawBitmap(sp.bitmap, sp.posX + x, sp.posY + y, sp.paint);
				canvas.restore();
				if(sp.chained && sp.next != null){
					sp = sp.next;
					continue;
				}
			}
			break;
		}
	}
	
	public final void drawScaled(Canvas canvas, float x, float y, int width, int height){
		// A target size different from the bitmap's resets the position to 0, 0 first, so only x,
		// y place the scaled image.
		if(width != this.width || height != this.height){
			setPosition(0, 0);
		}
		canvas.save();
		if(canvas != null && bitmap != null){
			if(flipped){
				// The factor is target size over bitmap size, pivoting at the top-left corner: a
				// 50x50 bitmap drawn at 100x25 gets 2 and 0.5.
				canvas.scale(width/(this.width + 0.0f) * -1f, height/(this.height + 0.0f), this.posX + x, this.posY + y);
			}
			else{
				canvas.scale(width/(this.width + 0.0f), height/(this.height + 0.0f), this.posX + x, this.posY + y);
			}
			canvas.drawBitmap(bitmap, posX + x, posY + y, paint);
		}
		canvas.restore();
	}
	
	public final void setChained(boolean value){
		chained = value;
	}
	
	public final int getSize(boolean isWidth){
		return isWidth ? width : height;
	}
	
	public final Bitmap getBitmap(){
		return bitmap;
	}
	
	public final void setScale(float scale){
		scaleX = scaleY = scale;
		// Traced through setPositionFromBottom: height 100 and scale 2 give y 280, and posY
		// becomes 480 - 100 - 280 = 100.
		float y = 480 - (this.height * scaleY);
		setPositionFromBottom(0, y);
	}
	
	/**
	 * y counts upward from the bottom of a 480-high screen to the sprite's lower edge: height 100
	 * with y 0 gives posY 380.
	 */
	public final void setPositionFromBottom(float x, float y){
		this.posX = x;
		this.posY = 480 - this.height - y;
	}
	
	/**
	 * y is subtracted from posY, so a larger y draws higher. When the requested size differs from
	 * the bitmap, the target-over-bitmap factor replaces scaleX and scaleY. In this method
	 * centered sprites pivot at their top-left drawing point and the others at their centre.
	 */
	public final void drawFromBottom(Canvas canvas, float x, float y, int width, int height){
		if(canvas != null && bitmap != null){
			canvas.save();
			if(width != this.width || height != this.height){
				if(centered){
					if(flipped){
						canvas.scale(width/(this.width + 0.0f) * -1f, height/(this.height + 0.0f), this.posX + x, (-y) + this.posY);
					}
					else{
						canvas.scale(width/(this.width + 0.0f), height/(this.height + 0.0f), this.posX + x, (-y) + this.posY);
					}
				}
				else{
					if(flipped){
						canvas.scale(width/(this.width + 0.0f) * -1f, height/(this.height + 0.0f), this.posX + x + (this.width/2), (-y) + this.posY + (this.height/2));
					}
					else{
						canvas.scale(width/(this.width + 0.0f), height/(this.height + 0.0f), this.posX + x + (this.width/2), (-y) + this.posY + (this.height/2));
					}
				}
			}
			else{
				if(centered){
					if(flipped){
						canvas.scale(scaleX * -1f, scaleY, this.posX + x , (-y) + this.posY);
					}
					else{
						canvas.scale(scaleX, scaleY, this.posX + x , (-y) + this.posY);
					}
				}
				else{
					if(flipped){
						canvas.scale(scaleX * -1f, scaleY, this.posX + x + (this.width/2) , (-y) + this.posY + (this.height/2));
					}
					else{
						canvas.scale(scaleX, scaleY, this.posX + x + (this.width/2) , (-y) + this.posY + (this.height/2));
					}
				}
			}
			canvas.drawBitmap(bitmap, posX + x, (-y) + this.posY, paint);
			canvas.restore();
		}
	}
	
	/**
	 * Copies made with the Sprite(Sprite...) constructors hold the same bitmap, so recycling one
	 * affects all of them.
	 */
	public final void recycle(){
		bitmap.recycle();
	}
	
	public final void setScaleOnly(float scale){
		// Unlike setScale, this leaves the position as it is.
		scaleX = scaleY = scale;
	}
	
	/**
	 * Follows next without checking chained, flipping each sprite and stopping at the end or at
	 * the first sprite already flipped; nothing changes if this one already is.
	 */
	public final void setFlippedChain(){
		Sprite sp = this;
		while(!sp.flipped){
			sp.flipped = true;
			if(sp.next != null){
				sp = sp.next;
			}
			else{
				break;
			}
		}
	}
	
	/**
	 * Mirror of setFlippedChain: clears flags until the end of the links or the first sprite that
	 * is not flipped.
	 */
	public final void clearFlippedChain(){
		Sprite sp = this;
		while(sp.flipped){
			sp.flipped = false;
			if(sp.next != null){
				sp = sp.next;
			}
			else{
				return;
			}
		}
	}
	
	/**
	 * Unlike setScale, the computed y goes straight to setPosition rather than through
	 * setPositionFromBottom: with height 1, posY becomes 0.
	 */
	public final void resetLayout(){
		scaleX = 800;
		scaleY = 480f;
		float y = 480 - (height * scaleY);
		setPosition(0, y);
	}
	
	/**
	 * Same factors as resetLayout, without moving the sprite.
	 */
	public final void resetScale(){
		scaleX = 800;
		scaleY = 480f;
	}
}
