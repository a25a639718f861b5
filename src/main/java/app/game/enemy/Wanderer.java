package app.game.enemy;

import app.game.Player;
import app.audio.GameUtil;

/**
 * Patrol enemy whose startAttack picks a lunge, a strike or the spin strike at random, and whose
 * update can be throttled by a shared flag.
 */
public final class Wanderer extends PatrolEnemy
{
	/**
	 * Static, so this is shared by every Wanderer instance.
	 */
	public static boolean waitingForStory = true;
	
	public Wanderer(Player opp)
	{
		super(opp, (byte) 12);

		hitStun = 45;
		lungeFrames = NpcSprites.boss6Gj0SubsetFrames;
		spinFrames = NpcSprites.boss6Gj0Frames;
		scanLimit = 3;
		
		canAttack = true;
		canScan   = true;
		
		// For example, a roll of 90 gives halfWidth 9.0 and halfHeight 480 * 9 / 800 = 5.4.
		halfWidth = (GameUtil.randomInt(85, 98) / 10f);
		halfHeight = (480f * halfWidth) / 800f;
		
		updateInterval = 12;
		groundOffset = 50;
    	holdHeight = 10;
    	holdHalfWidth = 0;
    	
		animator.setLooping(false, 0);
    	animator.setMirrored(true);

    	cooldownLimit = 5;
    	throwLift = 0;

    	this.idleLimitMax = 12;
    	this.idleLimitMin = 5;
    	
    	// Randomised per instance. Values up to 30 fit the byte cast.
    	this.idleLimitMax = (byte) GameUtil.randomInt(15, 30);
    	this.idleLimitMin = (byte) GameUtil.randomInt(5, 15);
    	
    	this.attackHitFrames = new int[] { 4 };
    	this.attackKnockDowns = new boolean[] { false };
    	
    	motion.setVelocity(5, 12);
    	motion.setAcceleration(0.5f, 5);
    
    	setAnimations(
			NpcSprites.boss6YdFrames, 
			NpcSprites.boss6YdSubsetFrames, 
			NpcSprites.boss6GjFrames, 
			NpcSprites.boss6SsFrames, 
			NpcSprites.boss6SsFrames, 
			NpcSprites.boss6SwFrames, 
			null, 
			NpcSprites.boss6YdFrames);
		
		animator.setFramesAndDurations(idleAnim, null);

		lungeHitFrames = new int[] { 3 };
		lungeKnockDowns = new boolean[] { true }; 

		attackHitFrames = new int[] { 4 };
		attackKnockDowns    = new boolean[] { false };

		strikeFrames = new int[] { 4 };
		strikeHit    = new boolean[] { true };

    	isAirborne = true;
    	counterChance = 40;
    	retreatChance = -1;
    	unholdable = true;
		
		// This must run before startAnimation, which reads the walk offsets it sets.
		initDefaults();
		startAnimation(walkFlippedX, walkOffsetY, walkOffsetX, walkAnim);

		phase = 1;
		this.setState((byte) 3, true);
		clampPosition(300, 110);
	}
	
	@Override
    final void initDefaults()
    {
		idleOffsetY = -88;
		offsetY     = 0;
		offsetX     = 0;
		
		walkFlippedX = -88;
		walkOffsetY  = 0;
		walkOffsetX  = 0;
		
		attackFlippedX = -88;
		attackOffsetY = 0;
		attackOffsetX = 0;
		
		hurtFlippedX = -88;
		hurtOffsetY = 0;
		hurtOffsetX = 0;
		
		fallFlippedX = -88;
		fallOffsetY  = 0;
		fallOffsetX = 0;
		
		deathFlippedX = -88;
		deathOffsetY = 0;
		deathOffsetX = 0;
		
		idleFlippedX = -88;
		idleOffsetX = 0;
		hitOffsetZ = 0;
		
		deadFlippedX = -88;
		winOffsetZ = 0;
		deadOffsetX = 0;
		
		deadOffsetY = 0;
		specialOffsetZ = 0;
		thrownFlippedX = 0;

		spriteOffsetX = 204;
		halfSpriteWidth = 49;
		reachWidth = 388;
		spriteHeight = 262;

    	this.hitLeft   = -10;
		this.hitRight  = 328;
		this.hitBottom = -20;
		this.hitTop    = 90;
    	
    	leftBlocked  = false;
		rightBlocked = false;
			
		topBlocked    = false;
		bottomBlocked = false;
    	
		lungeOffsetY = 6;
		lungeFlippedX = -41;
		lungeOffsetX = -306;
								
		searchLeft = -40;
		searchRight = 348;
		searchBottom = -35;
		searchTop = 78;

    	spinLeft   = -200;
		spinRight  = 378;
		spinBottom    = -55;
		spinTop = 118;
		
        spinOffsetX  = 0;
        spinOffsetY = 0;
        spinFlippedX = -88;
        
        lungeOffsetX = 0;
		lungeOffsetY = 0;
		lungeFlippedX = -88;
    }

	@Override
	final void startAttack(float targetPos, float chaserPos)
	{
		// make sure we're facing the opponent
		setState(targetPos >= chaserPos ? (byte) 4 : (byte) 3, true);

		// Cases 2 and 4, and any other roll, share the same strike branch.
		switch (GameUtil.randomInt(1, 4))
		{
			case 1:
				{
                    lunging = true;
	            	attackMode = 2;
                    lunge(targetPos, chaserPos);
					break;
				}
			case 2:
				{
					lunging = false;
			    	startAnimation(attackFlippedX, attackOffsetY, attackOffsetX, attackAnim);
			    	this.chaseTicks = 0;
			    	
			    	movable = false;
			    	
			    	chaseLimit = GameUtil.randomInt(chaseLimitMin, chaseLimitMax);
			    	phase = 2;
                    attackMode = 1;
					break;
				}
			case 3:
				{
		    		// Plays spinFrames with the spin offsets and restarts
		    		// stepIndex for attack mode 3.
		    		startAnimation(spinFlippedX, spinOffsetY, spinOffsetX, spinFrames);
                    attackMode = 3;
					stepIndex = 0;
			    	phase = 2;
					break;
				}
			case 4:
			default:
				{
					lunging = false;
			    	startAnimation(attackFlippedX, attackOffsetY, attackOffsetX, attackAnim);
			    	this.chaseTicks = 0;
			    	
			    	movable = false;
			    	
			    	chaseLimit = GameUtil.randomInt(chaseLimitMin, chaseLimitMax);
			    	phase = 2;
                    attackMode = 1;
					break;
				}
		}
	}

	@Override
	public final void update()
	{
		// while set, only advance the animation every updateInterval ticks
		if (waitingForStory)
		{
	        // The equality test relies on frameTicks staying below updateInterval. With updateInterval 12,
	        // the animation advances one frame every 12 ticks and super.update() never runs.
	        if (++frameTicks == updateInterval)
	        {
	             frameTicks = 0;
	             animator.nextFrame();
	         }
		}
		else
			super.update();
	}
	
}
