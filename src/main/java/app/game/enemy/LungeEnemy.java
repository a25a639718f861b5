/*
 * Drives a ground enemy whose attack is chosen by the gap to the target. startAttack sets lunging
 * from that gap, and lunge starts the lunge animation in phase 2. tickLunge then advances
 * frameCounter on each listed hit frame, widens searchRect through updateHitbox and sets
 * strikeLanded when the opponent is hit. tickStep steers rolling steps and can also start a lunge,
 * setting retreating so later rolling ticks turn by turnDirection. configureLunge applies the same
 * setup to any FighterBase.
 */
package app.game.enemy;

import app.game.Player;

import app.audio.GameUtil;

import android.graphics.RectF;

/**
 * Enemy that lunges when the horizontal gap is large and uses the parent attack otherwise. Its hit
 * box grows frame by frame while the lunge animation plays.
 */
public class LungeEnemy extends PatrolEnemy2 {

    // lunge state
    int lungeDistance = 100;
    /**
     * The horizontal gap between originX and the near edge of searchRect on either side;
     * updateHitbox sets the far edge for each frame.
     */
    private int sideOffset = 35;
    /**
     * These three offsets are passed to startAnimation by lunge() in the order lungeFlippedX,
     * lungeOffsetY, lungeOffsetX, which is not the order they are declared in.
     */
    int lungeOffsetX = -163;
    int lungeOffsetY = 18;
    int lungeFlippedX = -72;

    int searchLeft;
    int searchTop;
    int searchRight;
    int searchBottom;
    /**
     * Set by tickStep when it lunges from a rolling step and cleared by returnToIdle.
     */
    boolean retreating;

    public LungeEnemy(Player opp) {
        super(opp, false, (byte) 4);

        hitStun = 20;
        lungeFrames = NpcSprites.npc5CFrames;
        scanLimit = 2;
        canAttack = true;
        canScan = true;
        updateInterval = GameUtil.randomInt(8, 10);
        // A roll of 60 gives halfWidth 6.0 and halfHeight 3.6.
        halfWidth = GameUtil.randomInt(55, 70) / 10f;
        halfHeight = halfWidth * 480 / 800;
        groundOffset = 30f;
        holdHeight = 10f;
        holdHalfWidth = 0;
        clampPosition(200, 200);
        animator.setLooping(false, 0);
        animator.setMirrored(true);
        throwLift = 0;
        initDefaults();
        idleLimitMax = 20;
        idleLimitMin = 5;
        attackHitFrames = new int[]{4};
        attackKnockDowns = new boolean[]{false};
        motion.setVelocity(5, 12);
        motion.setAcceleration(0.5f, 5);
        setAnimations(NpcSprites.npc5AFrames, NpcSprites.npc5BFrames, NpcSprites.npc5CSubsetFrames, NpcSprites.npc5DFrames, NpcSprites.npc5EFrames, NpcSprites.npc5SFrames, NpcSprites.npc5AFrames, NpcSprites.npc5EFrames);
        animator.setFramesAndDurations(idleAnim, null);
        setState((byte) 3, true);
        // tickLunge indexes this array with frameCounter and stops incrementing at length - 1, so
        // frameCounter stays in 0..8. lungeKnockDowns is read with the same index.
        lungeHitFrames = new int[]{4, 5, 6, 7, 8, 9, 10, 11, 12};
        lungeKnockDowns = new boolean[]{true, true, true, true, true, true, true, true, true, true, true};

        isAirborne = true;
        counterChance = 20;
        retreatChance = 10;
        unholdable = true;
    }

    /**
     * Only forwards to the parent; none of the lunge setup in the other constructor runs here.
     */
    public LungeEnemy(Player opp, boolean mirrored, byte kind) {
        super(opp, mirrored, kind);
    }

    /**
     * Re-applies the lunge setup to an existing fighter and also clears the hit, health-bar, freeze,
     * stop and roll state. Here returnToIdle runs before setState, and motion.reset() is called
     * before the two motion settings. Fields declared only in LungeEnemy are not touched.
     */
    public static void configureLunge(FighterBase fighter) {
        fighter.mirrored = false;
        fighter.kind = 4;
        fighter.hitStun = 20;
        fighter.lungeFrames = NpcSprites.npc5CFrames;
        fighter.scanLimit = 2;
        fighter.canAttack = true;
        fighter.canScan = true;
        fighter.updateInterval = GameUtil.randomInt(8, 10);
        fighter.halfWidth = GameUtil.randomInt(55, 70) / 10f;
        fighter.halfHeight = fighter.halfWidth * 480 / 800;
        fighter.groundOffset = 30f;
        fighter.holdHeight = 10f;
        fighter.holdHalfWidth = 0;
        fighter.clampPosition(200, 200);
        fighter.animator.setLooping(false, 0);
        fighter.animator.setMirrored(true);
        fighter.throwLift = 0;
        fighter.initDefaults();
        fighter.idleLimitMax = 20;
        fighter.idleLimitMin = 5;
        fighter.attackHitFrames = new int[]{4};
        fighter.attackKnockDowns = new boolean[]{false};
        fighter.motion.reset();
        fighter.motion.setVelocity(5, 12);
        fighter.motion.setAcceleration(0.5f, 5);
        fighter.setAnimations(NpcSprites.npc5AFrames, NpcSprites.npc5BFrames, NpcSprites.npc5CSubsetFrames, NpcSprites.npc5DFrames, NpcSprites.npc5EFrames, NpcSprites.npc5SFrames, NpcSprites.npc5AFrames, NpcSprites.npc5EFrames);
        // The call dispatches on the fighter's own class, so for a LungeEnemy it runs the override
        // below, which always returns true and clears retreating.
        fighter.returnToIdle();
        fighter.setState((byte) 3, true);
        fighter.lungeHitFrames = new int[]{4, 5, 6, 7, 8, 9, 10, 11, 12};
        fighter.lungeKnockDowns = new boolean[]{true, true, true, true, true, true, true, true, true, true, true};
        fighter.isAirborne = true;
        fighter.counterChance = 20;
        fighter.retreatChance = 10;
        fighter.unholdable = true;

        fighter.hasHit = false;
        fighter.showingHealthBar = false;
        fighter.frozen = false;
        fighter.setStopped(false);
        fighter.isRolling = false;
    }

    @Override
    void initDefaults()
    {
        idleFlippedX = -55;
        idleOffsetY = 0;
        idleOffsetX = 0;
        walkFlippedX = -56;
        walkOffsetY = 8;
        walkOffsetX = 9;
        attackFlippedX = -88;
        attackOffsetY = 23;
        attackOffsetX = -130;
        hurtFlippedX = -72;
        hurtOffsetY = 29;
        hurtOffsetX = -14;

        fallFlippedX = -213;
        fallOffsetY = 94;
        fallOffsetX = 4;
        deathFlippedX = -213;
        deathOffsetY = 94;
        deathOffsetX = 4;

        deadFlippedX = 0;
        deadOffsetX = 0;
        deadOffsetY = 0;
        thrownFlippedX = 0;

        thrownOffsetY = 0;
        thrownOffsetX = 0;
        holdOffsetLeft = 100;

        holdOffsetRight = -6;
        holdOffsetY = -166;

            spriteOffsetX = 108;
            halfSpriteWidth = 70;
            reachWidth = 300;
            spriteHeight = 124;
            hitLeft = -10;
            hitRight = 278;
            hitBottom = 90;
            hitTop = 138;

        leftBlocked = false;
        rightBlocked = false;
        topBlocked = false;
        bottomBlocked = false;
    }

    /**
     * Both branches compute the absolute gap between targetPos and chaserPos. lunging is set before
     * either call because tickStep later reads it to choose its turning branch.
     */
    @Override
    void startAttack(float targetPos, float chaserPos) {
        if (targetPos > chaserPos) {
            // Example: targetPos 400 and chaserPos 250 give 150 > 100, so it lunges; a gap of
            // exactly 100 goes to the parent attack.
            if (targetPos - chaserPos > lungeDistance) {
                lunging = true;
                lunge(targetPos, chaserPos);
            } else {
                lunging = false;
                super.startAttack(targetPos, chaserPos);
            }
        } else {
            if (chaserPos - targetPos > lungeDistance) {
                lunging = true;
                lunge(targetPos, chaserPos);
            } else {
                lunging = false;
                super.startAttack(targetPos, chaserPos);
            }
        }
    }

    /**
     * searchRect always spans originY - spriteHeight to originY and starts sideOffset from originX
     * on the side faceLeft selects. At every frame the left-facing reach is 30 more than the
     * right-facing one. Example: originX 300 facing right at frame 5 gives x from 335 to 435.
     * Frames 2 and 3 have no case, so the rect keeps its frame-1 bounds, and frame 0 only plays
     * sound 5.
     */
    void updateHitbox(boolean faceLeft) {
        switch (frameCounter) {
            case 0:
                playSound(5);
                break;
            case 1:
            case 4:
                if (faceLeft)
                    searchRect.set(originX - sideOffset - 80, originY - spriteHeight, originX - sideOffset, originY);
                else
                    searchRect.set(originX + sideOffset, originY - spriteHeight, originX + sideOffset + 50, originY);
                break;
            case 5:
                if (faceLeft)
                    searchRect.set(originX - sideOffset - 130, originY - spriteHeight, originX - sideOffset, originY);
                else
                    searchRect.set(originX + sideOffset, originY - spriteHeight, originX + sideOffset + 100, originY);
                break;
            case 6:
                if (faceLeft)
                    searchRect.set(originX - sideOffset - 150, originY - spriteHeight, originX - sideOffset, originY);
                else
                    searchRect.set(originX + sideOffset, originY - spriteHeight, originX + sideOffset + 120, originY);
                break;
            case 7:
            case 8:
                if (faceLeft)
                    searchRect.set(originX - sideOffset - 190, originY - spriteHeight, originX - sideOffset, originY);
                else
                    searchRect.set(originX + sideOffset, originY - spriteHeight, originX + sideOffset + 160, originY);
                break;
            case 9:
            case 10:
                if (faceLeft)
                    searchRect.set(originX - sideOffset - 210, originY - spriteHeight, originX - sideOffset, originY);
                else
                    searchRect.set(originX + sideOffset, originY - spriteHeight, originX + sideOffset + 180, originY);
                break;
            case 11:
            case 12:
                if (faceLeft)
                    searchRect.set(originX - sideOffset - 230, originY - spriteHeight, originX - sideOffset, originY);
                else
                    searchRect.set(originX + sideOffset, originY - spriteHeight, originX + sideOffset + 200, originY);
                break;
            case 13:
                if (faceLeft)
                    searchRect.set(originX - sideOffset - 250, originY - spriteHeight, originX - sideOffset, originY);
                else
                    searchRect.set(originX + sideOffset, originY - spriteHeight, originX + sideOffset + 220, originY);
                break;
            case 14:
                if (faceLeft)
                    searchRect.set(originX - sideOffset - 270, originY - spriteHeight, originX - sideOffset, originY);
                else
                    searchRect.set(originX + sideOffset, originY - spriteHeight, originX + sideOffset + 240, originY);
                break;
        }
    }

    /**
     * The two position arguments are not read. Movement stops, chaseTicks restarts with a
     * chaseLimit from chaseLimitMin..chaseLimitMax, and phase becomes 2.
     */
    void lunge(float targetPos, float chaserPos)
    {
        startAnimation(lungeFlippedX, lungeOffsetY, lungeOffsetX, lungeFrames);
        chaseTicks = 0;
        movable = false;
        chaseLimit = GameUtil.randomInt(chaseLimitMin, chaseLimitMax);
        phase = 2;
    }

    /**
     * Does not call the parent version. It clears the phase, retreat, movement and roll state,
     * restarts the idle animation and always returns true.
     */
    @Override
    public boolean returnToIdle() {
        phase = 0;
        retreating = false;
        movable = false;
        isRolling = false;
        startAnimation(idleFlippedX, idleOffsetY, idleOffsetX, idleAnim);
        return true;
    }

    @Override
    void tickLunge()
    {
        // Acts only while the animator is on the frame listed for the current frameCounter, so
        // each listed frame advances the counter once. Example: frameCounter 0 on frame 4 plays
        // sound 5, moves to 1, builds the frame-1 rect and uses lungeKnockDowns[1]. At 8 the
        // counter stops, so every call made on frame 12 repeats the frame-8 test.
        if (animator.isFrame(lungeHitFrames[frameCounter])) {

            if (frameCounter == 0) {
                playSound(5);
            }
            if (frameCounter < lungeHitFrames.length - 1) {
                frameCounter++;
            }

            // The hit test runs after the advance, so both the rect and the lungeKnockDowns flag belong
            // to the new frame.
            RectF rect = opponent.getBounds();
            updateHitbox(isFacingLeft());
            // collideEnemy is called only when the rects intersect, and strikeLanded is set only
            // if it also returns true.
            if ((GameUtil.intersects(searchRect, rect) &&
                    opponent.collideEnemy(lungeKnockDowns[frameCounter], this))) {
                strikeLanded = true;
            }
        }
    }

    /**
     * Acts only while rolling. Step 0 turns toward the opponent. Later steps turn by turnDirection
     * when lunging is set. Otherwise it chases an out-of-range target or lunges in place.
     * Lunging sets retreating, which routes later ticks to the else branch.
     */
    @Override
    final void tickStep() {
        if (isRolling)
        {
            if (!retreating) {
                frameCounter = 0;
                if (stepIndex == 0) {
                    if (opponent.getBounds().centerX() >= bodyRect.centerX()) {
                        setState((byte) 3, false);
                    } else {
                        setState((byte) 4, false);
                    }
                    advanceStep();
                } else if (lunging) {
                    if (turnDirection == 2) {
                        setState((byte) 2, false);
                    } else {
                        setState((byte) 1, false);
                    }
                    advanceStep();
                } else if (!retreating) {
                    if (!isTargetInRange()) {
                        enterChase();
                    } else {
                        // Ends the rolling sequence without advanceStep. isRolling becomes false,
                        // and retreating stays set until returnToIdle.
                        lunging = true;
                        lunge(0, 0);
                        isRolling = false;
                        retreating = true;
                    }
                }
            } else {
                // turnDirection 2 turns toward the opponent with the same test as step 0; any
                // other value applies the opposite state.
                if (turnDirection == 2) {
                    if (opponent.getBounds().centerX() >= bodyRect.centerX()) {
                        setState((byte) 3, false);
                    } else {
                        setState((byte) 4, false);
                    }
                    advanceStep();
                } else {
                    if (opponent.getBounds().centerX() >= bodyRect.centerX()) {
                        setState((byte) 4, false);
                    } else {
                        setState((byte) 3, false);
                    }
                    advanceStep();
                }
            }
        }
    }
}
