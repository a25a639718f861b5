package app.game.enemy;

import app.game.Player;
import app.game.FrameSprite;
import app.audio.GameUtil;
import com.sr.jlcs.libgbx.engine.ScreenSize;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Patrol enemy with two overlay sprites. Each one is drawn and moved with the body only while its
 * flag is set, and is placed with setPosition when an attack starts.
 */
public final class Cannoneer extends PatrolEnemy
{
	private final float attackRange = 30;

	private boolean lungeOverlayShown;
	private boolean strikeOverlayShown;
	
	private FrameSprite lungeOverlay;
	private FrameSprite strikeOverlay;

	public Cannoneer(Player opp)
	{
		super(opp, (byte) 10);

		spinFrames = NpcSprites.boss3Gj0Frames;
		lungeFrames = NpcSprites.boss3Gj0SubsetFrames;

		hitStun = 50;
    	scanLimit = 3;
    	cooldownLimit = 4;
    	
    	canAttack = true;
		canScan   = true;
		
		halfWidth = (GameUtil.randomInt(60, 70) / 10f);
		// The 480:800 ratio is kept. For example, a roll of 65 gives halfWidth 6.5 and halfHeight
		// 480 * 6.5 / 800 = 3.9.
		halfHeight = (480f * halfWidth) / 800f;

    	updateInterval = 16;
    	lungeOverlay = new FrameSprite(NpcSprites.boss3JgFrames);
    	strikeOverlay = new FrameSprite(NpcSprites.boss3XiaoguoFrame);
    	groundOffset = 50;
		holdHeight   = 10;
    	holdHalfWidth = 0;

		clampPosition(300, 200);
				
    	throwLift  = 0;
    	
    	this.idleLimitMax = 12;
    	this.idleLimitMin = 5;
    	this.lungeDistance = 150;
    	
    	motion.setVelocity(5, 12);
    	motion.setAcceleration(0.5f, 5);
    	
    	setAnimations(
			NpcSprites.boss3YdFrames, 
			NpcSprites.boss3YdSubsetFrames, 
			NpcSprites.boss3GjFrames, 
			NpcSprites.boss3SsFrames, 
			NpcSprites.boss3SsFrames, 
			NpcSprites.boss3SwFrames, 
			null, 
			NpcSprites.boss3YdSubsetFrames);
    	
    	animator.setFramesAndDurations(idleAnim, null);
    	this.setState((byte) 4, true);
    	
		lungeHitFrames = new int[] { 4, 5, 6, 7, 8, 9, 10 };
		lungeKnockDowns = new boolean[] { true,true, true, true, true, true, true ,true }; 
		
		attackHitFrames = new int[] { 5 };
		attackKnockDowns    = new boolean[] { true };

		strikeFrames = new int[] { 3, 4, 5 };
		strikeHit    = new boolean[] { true, true, true };

    	isAirborne = true;
    	counterChance = 30;
    	retreatChance = -1;
    	unholdable = true;

		// This runs after the fields above are set, and it overwrites every offset and rect bound
		// it assigns.
		initDefaults();
	}
    
    @Override
	public final void moveBy(float dx, float dy)
    {
    	// Active overlays move by the same delta so they stay attached to the body. Inactive ones
    	// are repositioned when next activated.
    	super.moveBy(dx, dy);
    	
    	if (lungeOverlayShown)
			lungeOverlay.translate(dx, dy);
    	if (strikeOverlayShown)
			strikeOverlay.translate(dx, dy);
	}
    
	@Override
    final void drawExtras(Canvas canvas)
    {
		if (lungeOverlayShown)
			lungeOverlay.draw(canvas);
		if (strikeOverlayShown)
			strikeOverlay.draw(canvas);
    }

	@Override
	public final boolean takeHit(boolean turboSpecial, byte action, float energyNeeded)
	{
		// Only when the base class accepts the special are both overlays hidden and rewound, so
		// the next attack starts them from frame 0.
		boolean ret = super.takeHit(turboSpecial, action, energyNeeded);
		if (ret)
		{
			lungeOverlayShown = false;
			strikeOverlayShown = false;
			lungeOverlay.setFrameIndex(0);
			strikeOverlay.setFrameIndex(0);
		}
		return ret;
	}
	
    @Override
    final void initDefaults()
    {
		offsetX     = 0;
		offsetY     = 0;
		
		idleOffsetY = -8;
		walkOffsetX = 0;
		walkOffsetY = 0;
		walkFlippedX = -8;
		attackOffsetX = -11;
		attackOffsetY = 76;
		attackFlippedX = -52;
		hurtOffsetX = 12;
		hurtOffsetY = 6;
		hurtFlippedX = -31;
		fallOffsetX = 12;
		fallOffsetY = 6;
		fallFlippedX = -31;
		deathOffsetX = -59;
		deathOffsetY = 60;
		deathFlippedX = -100;
		
		spriteOffsetX = 92;
		halfSpriteWidth = 60;
		reachWidth = 600;
		spriteHeight = 200;
		
    	this.hitLeft   = -10;
		this.hitRight  = 328;
		this.hitBottom = -20;
		this.hitTop    = 90;
    	
    	leftBlocked  = false;
		rightBlocked = false;
			
		topBlocked    = false;
		bottomBlocked = false;
    	
		lungeOffsetX = 0;
		lungeOffsetY = 12;
		lungeFlippedX = -94;
		spinOffsetX  = 0;
		spinOffsetY = 12;
		spinFlippedX = -94;
						
		searchLeft = -40;
		searchRight = 848;
		searchBottom = -10;
		searchTop = 140;

    	spinLeft   = -150;
		spinRight  = 250;
		spinBottom    = -15;
		spinTop = 148;
	}

    @Override
    public final RectF getGroundRect(boolean updatePos)
    {
        return updatePos ? super.getGroundRect(true) : searchRect;
    }


	
	@Override
	final void startAttack(float myLeft, float hisLeft)
	{
		// make sure we're facing the opponent
		setState(myLeft >= hisLeft ? (byte) 4 : (byte) 3, true);

		// Beyond lungeDistance, start the ranged attack (mode 2) with the lunge overlay reset and
		// placed. The early return keeps the random choice below from overriding attackMode.
		if (myLeft > hisLeft)
        {
            if (myLeft - hisLeft > lungeDistance)
            {
            	attackMode = 2;
            	lungeOverlay.setFrameIndex(0);
            	lungeOverlay.setMirrored(false);
            	lungeOverlay.setPosition(originX + 50, originY - 160);
            	lunge(myLeft, hisLeft);
            	return;
            }
            else
            	lunging = false;
        }
        else
        {
            if (hisLeft - myLeft > lungeDistance)
            {
            	attackMode = 2;
            	lungeOverlay.setFrameIndex(0);
            	lungeOverlay.setMirrored(true);
            	lungeOverlay.setPosition(originX - 891 - 50, originY - 160);
            	lunge(myLeft, hisLeft);
            	return;
            }
        }
        
		// 40% of the time retreat (mode 3). Otherwise pause for a random
		// chaseLimitMin..chaseLimitMax ticks in phase 2, mode 1.
		if (GameUtil.rollPercent(40))
		{
			attackMode = 3;
			startSpinStrike();
		}
		else
		{
	    	startAnimation(attackFlippedX, attackOffsetY, attackOffsetX, attackAnim);
	    	this.chaseTicks = 0;
	    	
	    	chaseLimit = GameUtil.randomInt(chaseLimitMin, chaseLimitMax);
	    	phase = 2;
	    	attackMode = 1;
		}
	}


	
	@Override
	final void updateHitbox(boolean useLeft)
	{
		// The rect side depends on whether mirrored and animator.isMirrored() agree. When they
		// agree, x spans originX - searchRight to originX - searchLeft, for example originX - 848 to
		// originX + 40.
		if (!(mirrored ? !animator.isMirrored() : animator.isMirrored()))
        {
			searchRect.set(originX - searchRight, originY - searchTop, originX - searchLeft, originY - searchBottom);
        }
        else
        {
			searchRect.set(originX + searchLeft, originY - searchTop, originX + searchRight, originY - searchBottom);
        }
	}
	
	@Override
    final void tickDeathEffect()
    {
		if (animator.isLastFrame())
		{
    		stopped = true;
    		frozen = true;
		}
    }
	
    @Override
    final void tickLunge()
    {
    	// lungeHitFrames lists the animation frames that step the lunge overlay. stepIndex stops at
    	// the last entry, so lungeKnockDowns is read with the already incremented index.
    	if (animator.isFrame(lungeHitFrames[stepIndex]))
    	{
			if (stepIndex < lungeHitFrames.length - 1)
			{
    			stepIndex++;

				if (!lungeOverlay.isLastFrame())
					lungeOverlay.nextFrame();
			
    			lungeOverlayShown = true;
			}

    		RectF oppBounds = opponent.getBounds();
    		updateHitbox(isFacingLeft());

    		// collideEnemy runs only when the freshly recomputed searchRect overlaps the opponent.
    		if (GameUtil.intersects(searchRect, oppBounds) && opponent.collideEnemy(lungeKnockDowns[stepIndex], this))
    			strikeLanded = true;
    	}

		// The overlay is hidden and rewound two frames before the animation ends.
		if (animator.isFrame(animator.getLastFrameIndex() - 2))
		{
			lungeOverlayShown = false;
			lungeOverlay.setFrameIndex(0);
		}
    }

	@Override
    final void tryStrike()
    {
        // stepIndex is shared with other attack steps, so an index left out of range for
        // attackHitFrames is reset first. With one entry it stays 0.
        if (stepIndex >= attackHitFrames.length)
            stepIndex = 0;

        if (animator.isFrame(attackHitFrames[stepIndex]))
        {
            if (stepIndex < attackHitFrames.length - 1)
                stepIndex++;
            else
                stepIndex = 0;

        	strikeOverlayShown = true;
            RectF oppBounds = opponent.getBounds();
            // This is the inverse of the updateHitbox test. Here the agreeing case covers originX +
            // hitLeft to originX + hitRight, for example originX - 10 to originX + 328.
            if (mirrored ? !animator.isMirrored() : animator.isMirrored())
            {
				searchRect.set(originX + hitLeft, originY - hitTop, originX + hitRight, originY - hitBottom);
                strikeOverlay.setMirrored(false);
                strikeOverlay.setPosition(originX + 50, originY - 160);
                if (GameUtil.intersects(searchRect, oppBounds) && opponent.collideEnemy(attackKnockDowns[stepIndex], this))
    				strikeLanded = true;
            }
            else
            {
				searchRect.set(originX - hitRight, originY - hitTop, originX - hitLeft, originY - hitBottom);
                strikeOverlay.setMirrored(true);
                strikeOverlay.setPosition(originX - 160, originY - 160);
                if (GameUtil.intersects(searchRect, oppBounds) && opponent.collideEnemy(attackKnockDowns[stepIndex], this))
    				strikeLanded = true;
            }
        }
        
        if (animator.isLastFrame())
        {
        	strikeOverlayShown = false;
        }
    }

    @Override
	final void updateRects()
    {
        // originX is the body's horizontal centre and originY its bottom, both derived from the
        // animator origin.
        originX = animator.getX() + spriteOffsetX;
        originY = animator.getY() + spriteHeight;

        bodyRect.set(originX - halfSpriteWidth, originY - spriteHeight, originX + halfSpriteWidth, originY);

        // The hit strip reaches reachWidth (600) toward the facing side and is inset 30 from the
        // top and bottom of the sprite.
        if (isFacingLeft())
            reachRect.set(originX - reachWidth, originY - spriteHeight + 30, originX, originY - 30);
        else
            reachRect.set(originX, originY - spriteHeight + 30, originX + reachWidth, originY - 30);

		// The ground strip spans the whole screen width and is groundOffset (50) high at the
		// body's feet.
		groundRect.set(0, originY - groundOffset, ScreenSize.width, originY);
    }
    
}
