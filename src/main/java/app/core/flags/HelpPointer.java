/*
 * Animates a pointer cursor that homes in on a player and, once it reaches the player, plays a hit
 * animation and grants coins and energy. startAt() centres the cursor on a point and sets state 2.
 * update() acts on every ninth call: in state 2 it steps the cursor toward the player centre and
 * switches to state 3 on overlap, and in state 3 it plays the hit frames through to state 4.
 * draw() shows the idle or hit frames only in states 2 and 3, so nothing is drawn before startAt()
 * or after the hit animation ends.
 */
package app.core.flags;

import app.audio.GameUtil;
import app.audio.MotionState;
import app.game.BattleScreen;
import app.game.FrameSprite;
import app.game.Player;
import app.core.draw.Actor;
import app.core.stats.Balance;
import app.core.stats.SaveState;
import com.sr.jlcs.libgbx.engine.GameManager;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * TUTORIAL SYSTEM
 */
public final class HelpPointer extends Actor {

	/**
	 * Half the cursor frame size; adding it to the cursor's top-left position gives its centre.
	 */
	private int offsetX;
	private int offsetY;	
	private final FrameSprite cursor = new FrameSprite();
	private Player player;
	/**
	 * A 200 by 200 box around the cursor centre, rebuilt after each move; update() uses only its
	 * centre.
	 */
	private RectF _hitBox = new RectF();
	private final RectF _target = new RectF();
	private final MotionState motion = new MotionState(); 
	/**
	 * 0 before startAt(), 2 while homing, 3 during the hit frames and 4 once they end.
	 */
	private byte state;
	int _frameNum;

    public HelpPointer(Player player){
        this.player = player;
		motion.setAccelerated(); 
    }	
	/**
	 * CURSOR SYSTEM
	 */
	public final void moveCursor(float dx, float dy) {
		cursor.translate(dx, dy);
		final float _x = cursor.getX();
		final float _y = cursor.getY();
		_hitBox.set(_x + offsetX - 100, _y + offsetY - 100, _x + offsetX + 100, _y + offsetY + 100);
	}

	public final void startAt(float pPositionX, float pPositionY) {
		cursor.setFrames(BattleScreen.CURSOR_FRAME_IDLE);
		// Subtracting half the frame size makes the given point the cursor centre: a 40 by 60
		// frame asked for at (100, 100) is placed at (80, 70).
		offsetX = cursor.getFrameLength(true) / 2;
		offsetY = cursor.getFrameLength(false) / 2;
		pPositionX -= offsetX;
		pPositionY -= offsetY;
        cursor.setPosition(pPositionX, pPositionY);//设置鼠标初始位置
		_hitBox.set(pPositionX + offsetX - 100, pPositionY + offsetY - 100, pPositionX + offsetX + 100, pPositionY + offsetY + 100);
		state = 2;
	}

	@Override
	public final void draw(Canvas canvas) {
		switch (state) {
		case 2: // cursor ready
			if (cursor.getFrames() != BattleScreen.CURSOR_FRAME_IDLE)
                cursor.setFrames(BattleScreen.CURSOR_FRAME_IDLE);
			cursor.draw(canvas);
			break;
		case 3: // cursor hit
			if (cursor.getFrames() != BattleScreen.CURSOR_FRAME_HIT)
				cursor.setFrames(BattleScreen.CURSOR_FRAME_HIT);
			cursor.draw(canvas);
			break;
		}
	}

	@Override
	public final void update() {
        //改变手指位置
		if (_frameNum++ == 8) {
			_frameNum = 0;
			switch (state) {

			case 2: // cursor ready
				cursor.nextFrame();//手指动画
				final RectF playerBounds = player.getBounds();
				final float _x = playerBounds.centerX();
				final float _y = playerBounds.centerY();
				final float _cx = _hitBox.centerX();
				final float _cy = _hitBox.centerY();
				// A 30 by 52 box centred on the hit box must overlap the player bounds to count as
				// reached.
				_target.set(_cx - 15, _cy - 26, _cx + 15, _cy + 26);
                final float lengthX = _cx - _x;
                final float lengthY = _cy - _y;

                // The step size is the accelerated MotionState's next value, one value per step.
                // Each axis moves only when the player centre differs from the hit box centre on
                // that axis.
                final float moveSpeed = motion.nextValue();
                // The cursor steps toward the player centre, and the vertical step is 30% of the
                // horizontal one.
                if(lengthX > 0) {
                    moveCursor(-moveSpeed, 0);
                }else if(lengthX < 0) {
                    moveCursor(moveSpeed, 0);
                }
                if(lengthY > 0) {
                    moveCursor(0, -moveSpeed * 0.3f);
                }else if(lengthY < 0) {
                    System.out.println("h" + -lengthY);
                    moveCursor(0, moveSpeed * 0.3f);
                }

                // cursor reached the target
				if (GameUtil.intersects(_target, playerBounds)) {
					// On a hit, the cursor snaps to 87 units up and to the left of the player
					// centre, and the hit frames start from that position.
					cursor.setPosition(_x - 87, _y - 87);
					cursor.setFrames(BattleScreen.CURSOR_FRAME_HIT);

					state = 3;
                    // bonus depends on the current stage
                    SaveState data = GameManager.saveData;
                    int coinBonus = 0;
                    // Bonus by stage: 1 gives 16, 2 gives 26, 3 gives 100, 4 gives 120, any other
                    // stage 0. It is scaled and truncated, e.g. 16 at multiplier 1.5 adds 24 to
                    // coins.
                    switch (data.stage) {
                        case 1:
                            coinBonus = 160 / 10;
                            break;
                        case 2:
                            coinBonus = 260 / 10;
                            break;
                        case 3:
                            coinBonus = 1000 / 10;
                            break;
                        case 4:
                            coinBonus = 1200 / 10;
                            break;
                    }
                    data.coins = (int) (coinBonus * Balance.speedMultiplier + data.coins);
					// Each hit also adds one energy and plays sound 15.
					Balance.changeEnergy(1);

					Player.playSound(15);
				}


				break;

			case 3:
				//帧播放完毕
				if (cursor.isLastFrame()) {
					state = 4;
				} else // cursor active
					cursor.nextFrame();// 下一帧
				break;
			}
		}
	}

}
