/*
 * Sets up a patrol enemy that starts out stationary and, in startAttack, lunges when the opponent
 * is within lungeDistance; otherwise chooseState picks at random between the base spin strike and
 * a standing attack pause. Two FrameSprite overlays, one for the lunge and one for the strike, are
 * placed when a lunge starts or a spin-strike hit lands. moveBy carries them along with the body,
 * drawExtras draws them, and a successful takeHit hides them. tickLunge, attackStrike and
 * tryStrike key their effects to specific animator frames, so changing the sprite frame lists
 * shifts when overlays appear, hits are tested and the body moves.
 */
package app.game.enemy;

import app.game.Player;
import app.game.FrameSprite;
import app.audio.GameUtil;
import com.sr.jlcs.libgbx.engine.ScreenSize;

import android.graphics.Canvas;
import android.graphics.RectF;

public final class Slider extends PatrolEnemy
{
	private final float jumpRange = 40;

	/**
	 * Each flag decides whether its overlay is drawn by drawExtras and moved by moveBy. A hidden
	 * overlay keeps its last position and frame.
	 */
	private boolean lungeOverlayShown;
	private boolean strikeOverlayShown;
	
	private FrameSprite lungeOverlay;
	private FrameSprite strikeOverlay;
	
	@Override
    public final void moveBy(float dx, float dy)
    {
		super.moveBy(dx, dy);
		
    	// Only shown overlays follow the body's delta, so an overlay stays attached while visible.
    	if (lungeOverlayShown)
    		lungeOverlay.translate(dx, dy);
    	if (strikeOverlayShown)
    		strikeOverlay.translate(dx, dy);
	}

	public Slider(Player opp)
	{
		super(opp, (byte) 11);

		hitStun = 60;
    	cooldownLimit = 5;

    	lungeFrames = NpcSprites.boss4JiaFrames;
    	spinFrames = NpcSprites.boss4Gj2Frames;

    	scanLimit = 4;
		
		canAttack = false;
		canScan   = true;

		// randomInt(200, 295) divided by 10 puts halfWidth in tenths around 20.0 to 29.5.
		// halfHeight keeps a 400:800 ratio, so halfWidth 25 gives halfHeight 12.5.
		halfWidth  = (GameUtil.randomInt(200, 295) / 10f);
		halfHeight = (400f * halfWidth) / 800f;

		lungeOverlay = new FrameSprite(NpcSprites.boss4XiaoguoFrame);
		strikeOverlay = new FrameSprite(NpcSprites.boss4ZidanFrame);

		groundOffset = 50;
		holdHeight   = 10;
		
		updateInterval = 13;
		holdHalfWidth = 0;

		clampPosition(300, 200);
		
		animator.setLooping(false, 0);
		animator.setMirrored(true);
    	
    	throwLift  = 0;

    	this.idleLimitMax		 = 12;
    	this.idleLimitMin 		 = 5;
		this.attackHitFrames 	 = new int[] { 4 };
    	this.attackKnockDowns 		 = new boolean[] { false };

		motion.setVelocity(5, 12);
    	motion.setAcceleration(0.5f, 5);
    	
    	this.setAnimations(
			NpcSprites.boss4Dj1Frames, 
			NpcSprites.boss4YdFrames, 
			NpcSprites.boss4GjFrames, 
			NpcSprites.boss4SsFrames, 
			NpcSprites.boss4SwSubsetFrames, 
			NpcSprites.boss4SwFrames, 
			null, 
			NpcSprites.boss4YdFrames);
		
		animator.setFramesAndDurations(idleAnim, null);
    	this.setState((byte) 4, true);
    	
    	lungeHitFrames 		= new int [] { 2 };
		lungeKnockDowns 			= new boolean[] { true }; 
		
		attackHitFrames = new int[] { 1, 2, 5, 6 };
		attackKnockDowns    = new boolean[] { true, true, true, true, true };

		// attackStrike steps through strikeFrames with stepIndex but reads strikeHit at the
		// already advanced index. The first hit frame, 2, therefore uses strikeHit[1], and the
		// last, 6, uses strikeHit[4], so the arrays must be the same length.
		strikeFrames = new int[] { 2, 3, 4, 5, 6 };
		strikeHit    = new boolean[] { true, true, true, true, true };

    	isAirborne = true;
    	counterChance = 30;
    	retreatChance = -1;
    	unholdable = true;
    	// startAttack lunges when the horizontal gap is at most 140 and calls chooseState
    	// otherwise. A gap of 140 lunges, 141 does not.
    	lungeDistance = 140;

		initDefaults();

		movable = false;
	}

	/**
	 * 60% of the time retreat with defence on. Otherwise stand still with defence off and pause
	 * for chaseLimitMin..chaseLimitMax ticks in phase 2, mode 1.
	 */
	private void chooseState()
	{
		if (GameUtil.rollPercent(60))
		{
			lunging = true;
            super.startSpinStrike();
		}
		else
		{
			lunging = false;
			attackMode = 1;
	    	startAnimation(attackFlippedX, attackOffsetY, attackOffsetX, attackAnim);
	    	this.chaseTicks = 0;
	    	
	    	movable = false;
	    	
	    	// The pause length is drawn again for every standing attack, and chaseTicks was reset
	    	// above, so each pause counts from zero.
	    	chaseLimit = GameUtil.randomInt(chaseLimitMin, chaseLimitMax);
	    	phase = 2;
		}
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
		// Overlays are hidden only when the base reports that the hit took effect. Their frame
		// indices are not reset here.
		boolean ret = super.takeHit(turboSpecial, action, energyNeeded);
		if (ret)
		{
			lungeOverlayShown = false;
			strikeOverlayShown = false;
		}
		return ret;
	}

	@Override
    final void initDefaults()
    {
		idleOffsetY     = 0;
		offsetY         = 0;
		offsetX         = 0;

		walkFlippedX     = -56;
		walkOffsetY      = 29;
		walkOffsetX      = 18;

		attackFlippedX     = -169;
		attackOffsetY     = 20;
		attackOffsetX     = 0;

		hurtFlippedX     = -8;
		hurtOffsetY     = -22;
		hurtOffsetX     = 21;

		fallFlippedX    = -42;
		fallOffsetY     = 38;
		fallOffsetX    = -89;

		deathFlippedX   = -42;
		deathOffsetY   = 38;
		deathOffsetX   = -89;

		idleFlippedX      = 0;
		idleOffsetX      = 0;
		hitOffsetZ      = 0;

		deadFlippedX      = 0;
		winOffsetZ      = 0;
		deadOffsetX      = 0;

		deadOffsetY  = 100;
		specialOffsetZ  = -6;
		thrownFlippedX  = -166;

		// originX is the animator x plus 65 and the body spans 65 to each side. The body rect
		// therefore runs from the animator x to x + 130, and originY is the animator y plus 170.
		spriteOffsetX = 65;
		halfSpriteWidth = 65;
		reachWidth = 300;
		spriteHeight = 170;

		this.hitLeft  = -10;
		this.hitRight = 288;
		this.hitBottom = -10;
		this.hitTop   = 100;

		leftBlocked  = false;
		rightBlocked = false;
		
		topBlocked    = false;
		bottomBlocked = false;
		
        this.lungeFlippedX = -85;
        this.lungeOffsetY = 50;
        this.lungeOffsetX = 15;
        this.spinFlippedX = -85;
        this.spinOffsetY = 50;
        this.spinOffsetX = 15;
 
    	this.searchLeft = -40;
    	this.searchRight = 178;
    	this.searchBottom = -10;
		this.searchTop = 108;

    	this.spinLeft = -10;
    	this.spinRight = 348;
    	this.spinBottom = -10;
    	this.spinTop = 108;
	}

    @Override
    public final RectF getGroundRect(boolean updatePos)
    {
        // With updatePos false, this returns searchRect as last set by a hitbox update and does
        // not recompute anything.
        return updatePos ? super.getGroundRect(true) : searchRect;
    }

	
	@Override
	final void startAttack(float myLeft, float hisLeft)
	{
		// make sure we're facing the opponent
		setState(myLeft >= hisLeft ? (byte) 4 : (byte) 3, true);

		// Far from the opponent, the random choice is made. Within lungeDistance, always lunge.
		if (myLeft > hisLeft)
        {
            // With myLeft 500 and hisLeft 300 the gap is 200, which exceeds 140, so chooseState
            // runs instead of a lunge.
            if (myLeft - hisLeft > lungeDistance)
            {
            	chooseState();
            }
            else
            	lunge(myLeft, hisLeft);
        }
        else
        {
            if (hisLeft - myLeft > lungeDistance)
            {
            	chooseState();
            }
            else
            	lunge(myLeft, hisLeft);
        }
	}
	
	@Override
	final void lunge(float myLeft, float hisLeft)
	{
		// The base lunge runs first. The overlay is then placed for the current facing: at originX -
		// 180 when facing left, originX + 80 otherwise, mirrored to match.
		super.lunge(myLeft, hisLeft);
		
		// These are set after super.lunge, so they override whatever the base lunge left in
		// lunging and attackMode.
		lunging = true;

		attackMode = 2;
		
		if (this.isFacingLeft())
		{
			lungeOverlay.setMirrored(isFacingLeft());
			lungeOverlay.setPosition(originX - 180, originY - 200);
		}
		else
		{
			lungeOverlay.setMirrored(isFacingLeft());
			lungeOverlay.setPosition(originX + 80, originY - 200);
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
		// The lunge overlay shows from frame 1 until the last frame. The base pause logic still
		// runs afterwards.
		if (animator.isFrame(1))
		{
			lungeOverlayShown = true;
		}

		if (animator.isLastFrame())
		{
			lungeOverlayShown = false;
		}

		super.tickLunge();
    }

	@Override
    final void attackStrike()
    {
        // stepIndex must be within strikeFrames. It stops at the last index, so later ticks keep
        // comparing against frame 6.
        if (animator.isFrame(strikeFrames[stepIndex]))
        {
            if (stepIndex < strikeFrames.length - 1)
                stepIndex++;

            RectF oppBounds = opponent.getBounds();
            updateSpinHitbox(isFacingLeft());
            // collideEnemy runs only when the rects intersect, because && short-circuits.
            if (GameUtil.intersects(searchRect, oppBounds) && opponent.collideEnemy(strikeHit[stepIndex], this))
            {
                strikeLanded = true;
                // The strike overlay is placed relative to the opponent's centre, not this body,
                // and only when a hit lands.
                if (isFacingLeft())
                {
                	strikeOverlayShown = true;
                    strikeOverlay.setMirrored(true);
                    strikeOverlay.setPosition(oppBounds.centerX() - 100, originY - 150);

                }
                else
                {
                	strikeOverlayShown = true;
                    strikeOverlay.setMirrored(false);
                    strikeOverlay.setPosition(oppBounds.centerX() + 50, originY - 150);
                	
                }
            }
        }
        
        // On frame 1 the body shifts 60 away from its facing: +60 when facing left, -60 otherwise.
        // moveBy also drags any shown overlay along.
        if (animator.isFrame(1))
		{
			if (isFacingLeft())
	    		moveBy(60, 0);
			else
	    		moveBy(-60, 0);
		}
        
        if (animator.isLastFrame())
        {
        	strikeOverlayShown = false;
        }
    }

	@Override
    final void startSpinStrike()
    {
		// chooseState calls the base startSpinStrike directly, so behaviour added here would not
		// reach that path.
		super.startSpinStrike();
    }

	@Override
    final void tryStrike()
    {
		// shift position once the animation ends
		if (animator.isLastFrame())
		{
			// The body shifts 75 toward its facing, the opposite of attackStrike's frame-1 shift.
			// This runs before super.tryStrike, so the base call sees the moved body.
			if (isFacingLeft())
	    		moveBy(-75, 0);
			else
	    		moveBy(75, 0);
		}
		
		super.tryStrike();
    }
	
    @Override
	final void updateRects()
    {
        originX = animator.getX() + spriteOffsetX;
        originY = animator.getY() + spriteHeight;

        bodyRect.set(originX - halfSpriteWidth, originY - spriteHeight, originX + halfSpriteWidth, originY);

        // The reach strip extends 300 toward the facing side and is inset 40 from top and bottom.
        // With originY 400 it spans y 270 to 360.
        if (isFacingLeft())
            reachRect.set(originX - reachWidth, originY - spriteHeight + 40, originX, originY - 40);
        else
            reachRect.set(originX, originY - spriteHeight + 40, originX + reachWidth, originY - 40);

        // The ground strip spans the full screen width and the 50 pixels above originY.
        groundRect.set(0, originY - groundOffset, ScreenSize.width, originY);
    }
}
