/*
 * Keeps x and y motion values that advanceX, advanceY and nextValue move forward, while each
 * setter also records what restoreSaved returns to.
 */
package app.audio;

/**
 * Accelerating motion: each advance adds the step to the velocity, then the velocity to the
 * position. restoreSaved rewinds to the values last given to setStart, setVelocity,
 * setAcceleration and setAccelerated.
 */
public final class MotionState {
	private float x = 0, y = 0;
	private float savedX = 0, savedY = 0;
	private float stepX = 0.1f, stepY = 0.1f;
	private float savedStepX = 0.1f, savedStepY = 0.1f;
	private float velX = 0.5f, velY = 0.5f;
	private float savedVelX = 0.5f, savedVelY = 0.5f;
	
	/**
	 * From defaults the first call makes velX 0.6 and x 0.6, so offset 10 yields 10.6 when
	 * increasing and 9.4 otherwise.
	 */
	public final float advanceX(float offset, boolean isIncreasing){
		velX += stepX;
		if(isIncreasing){
			return (x += velX) + offset;
		}
		return offset - (x += velX);
	}

	public final float advanceY(float offset){
		velY += stepY;
		return (y += velY) + offset;
	}
	
	

	/**
	 * Unlike restoreSaved, this also overwrites the saved values, so a later restoreSaved comes
	 * back to these defaults.
	 */
	public final void reset(){
		x = 0;
		y = 0;
		savedX = 0;
		savedY = 0;
		stepX = 0.1f;
		stepY = 0.1f;
		savedStepX = 0.1f;
		savedStepY = 0.1f;
		velX = 0.5f;
		velY = 0.5f;
		savedVelX = 0.5f;
		savedVelY = 0.5f;
	}

	public final void setStart(float x, float y){
		this.x = x;
		this.y = y;
		this.savedX = x;
		this.savedY = y;
	}

	public final void setAccelerated(){
		stepX = 0.51f;
		stepY = 0.51f;
		savedStepX = 0.51f;
		savedStepY = 0.51f;
	}

	public final void setAcceleration(float x, float y){
		stepX = x;
		stepY = y;
		savedStepX = x;
		savedStepY = y;
	}

	public final void setVelocity(float x, float y){
		velX = x;
		velY = y;
		savedVelX = x;
		savedVelY = y;
	}

	/**
	 * Speeds up velX like advanceX but leaves x unchanged; from defaults the first call returns
	 * 2.6.
	 */
	public final float nextValue(){
		velX += stepX;
		return velX + 2;
	}

	public final void restoreSaved(){
		x = savedX;
		y = savedY;
		velX = savedVelX;
		velY = savedVelY;
		stepX = savedStepX;
		stepY = savedStepY;
	}
}
