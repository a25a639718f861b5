/*
 * Drives a ground enemy that, when idle, either chases the opponent or runs one of three step
 * sequences set up by scheduleRetreat. stepIdle picks chase, idle or scheduleRetreat.
 * scheduleRetreat fills stepIndex, stepTimer, stepsTotal and stepDelay and sets isRolling or
 * retreating. tickStep then reads those flags with stepIndex to pick a state before each
 * advanceStep. preferLeft, preferRight and turnDirection are filled by onStepStart or
 * scheduleRetreat before tickStep reads them, and returnToIdle and enterChase clear retreating.
 */
package app.game.enemy;

import app.game.Player;

import app.audio.GameUtil;

public class ChaserEnemy2 extends PatrolEnemy2 {

    // chase retreat flags
    private boolean preferRight;
    /**
     * onStepStart sets exactly one of preferLeft and preferRight, and tickStep reads them only at
     * stepIndex 1 of a rolling sequence.
     */
    private boolean preferLeft;
    /**
     * Set only by the 50% walk branch of scheduleRetreat. While it is true and isRolling is false,
     * tickStep alternates states by stepIndex.
     */
    private boolean retreating;

    // distance threshold for engaging player in chase
    private int chaseRange = 100;

    /**
     * Passes false and 7 to the parent and sets nothing else, so the sprite, size and motion setup
     * of the other constructor does not run.
     */
    public ChaserEnemy2(Player opp) {
        super(opp, false, (byte) 7);

    }

    /**
     * The state argument is not read; the parent always receives true and 6.
     */
    public ChaserEnemy2(Player opp, byte state) {
        super(opp, true, (byte) 6);

        updateInterval = GameUtil.randomInt(4, 7);
        canAttack = false;
        lunging = false;
        canScan = true;
        hitStun = 40;
        counterChance = 15;
        setAnimations(NpcSprites.npc7DjFrames, NpcSprites.npc7DjSubsetFrames, NpcSprites.npc7GjFrames, NpcSprites.npc7SsFrames, NpcSprites.npc7SwMappedFrames, NpcSprites.npc7SwFrames, NpcSprites.npc7DjGuardFrame, NpcSprites.npc7SwMappedFrames);
        // A roll of 40 gives halfWidth 4.0, and halfHeight is 480/800 of it, here 2.4.
        halfWidth = GameUtil.randomInt(30, 45) / 10f;
        halfHeight = halfWidth * 480 / 800;
        groundOffset = 34;
        holdHeight = 10;
        holdHalfWidth = 15f;
        animator.setFramesAndDurations(idleAnim, null);
        clampPosition(100, 200);
        animator.setLooping(false, 0);
        throwLift = 120f;
        initDefaults();
        attackHitFrames = new int[]{3};
        attackKnockDowns = new boolean[]{false};
        setState((byte) 3, true);
        motion.setVelocity(5, 12);
        motion.setAcceleration(0.5f, 5);
    }

    private boolean isPlayerOnRight() {
        return opponent.originX >= originX;
    }

    /**
     * 60% of the time, with a gap of at least 100, it chases when opponent.facingLeft() equals
     * isFacingLeft() and idles otherwise. A smaller gap or the other 40% goes to scheduleRetreat.
     * Example: originX 200 and opponent 320 gives a gap of 120, enough.
     */
    @Override
    final void stepIdle() {
        boolean facingMatch;
        if (GameUtil.rollPercent(60)) {
            int range = chaseRange;
            boolean farEnough;
            // The gap is taken as a non-negative difference in either order, so the test is
            // symmetric; a gap of exactly 100 counts as far enough.
            if (opponent.originX > originX) {
                farEnough = opponent.originX - originX >= range;
            } else {
                farEnough = originX - opponent.originX >= range;
            }
            if (farEnough) {
                facingMatch = opponent.facingLeft() == isFacingLeft();
                if (facingMatch) {
                    enterChase();
                } else {
                    returnToIdle();
                }
            } else scheduleRetreat();
        } else {
            scheduleRetreat();
        }
    }

    @Override
    public final boolean returnToIdle() {
        // Cleared first so that a later non-rolling tickStep does not keep stepping through the
        // retreat states.
        retreating = false;
        return super.returnToIdle();
    }

    // schedules the next retreat step
    private void scheduleRetreat() {
        // After a landed strike: a two-step rolling sequence 40 ticks apart, with onStepStart
        // choosing the preferred side and turnDirection.
        if (strikeLanded) {
            startAnimation(walkFlippedX, walkOffsetY, walkOffsetX, walkAnim);
            strikeLanded = false;
            isRolling = true;
            stepIndex = 0;
            stepTimer = 0;
            stepsTotal = 2;
            stepDelay = 40;
            movable = true;
            onStepStart();
        } else
        {
            // When loopIndex differs from attackCount, half the time it starts a three-step walk
            // 30 ticks apart with retreating set and a random turnDirection of 1 or 2. Otherwise
            // it goes idle, and the counters are zeroed only if returnToIdle returns true.
            if (loopIndex != attackCount)
            {
                if (GameUtil.rollPercent(50)) {
                    startAnimation(walkFlippedX, walkOffsetY, walkOffsetX, walkAnim);
                    strikeLanded = false;
                    isRolling = false;
                    retreating = true;
                    stepIndex = 0;
                    stepTimer = 0;
                    stepsTotal = 3;
                    stepDelay = 30;
                    movable = true;
                    turnDirection = (byte) GameUtil.randomInt(1, 2);
                } else
                {
                    if (returnToIdle())
                    {
                        stepIndex = 0;
                        stepTimer = 0;
                        frameCounter = 0;
                    }
                }
            }
            else
            {
                // When loopIndex equals attackCount it walks in phase 1 and leaves stepsTotal,
                // stepDelay and both flags unchanged.
                startAnimation(walkFlippedX, walkOffsetY, walkOffsetX, walkAnim);
                movable = true;
                phase = 1;
                stepIndex = 0;
                stepTimer = 0;
                frameCounter = 0;
            }
        }
    }

    @Override
    final void onStepStart() {
        // turnDirection is 1 when the opponent's originY is at or above this one's value and 2
        // otherwise. At stepIndex 1, tickStep maps 2 to state 5 with preferLeft or 6 without it,
        // and maps 1 to state 7 with preferRight or 8 without it.
        if (GameUtil.rollPercent(50)) {
            preferLeft = true;
            preferRight = false;
        } else {
            preferLeft = false;
            preferRight = true;
        }
        if (opponent.originY >= originY) {
            turnDirection = 1;
        } else {
            turnDirection = 2;
        }
    }

    @Override
    void initDefaults() {
        idleFlippedX = -20;
        idleOffsetY = 0;
        idleOffsetX = 0;
        walkFlippedX = -20;
        walkOffsetY = 0;
        walkOffsetX = 0;
        attackFlippedX = -95;
        attackOffsetY = 22;
        attackOffsetX = -40;
        hurtFlippedX = -20;
        hurtOffsetY = 10;
        hurtOffsetX = -17;

        fallFlippedX = -20;
        fallOffsetY = -50;
        fallOffsetX = -77;
        deathFlippedX = -20;
        deathOffsetY = -50;
        deathOffsetX = -77;

        deadFlippedX = 0;
        deadOffsetX = 0;
        deadOffsetY = 0;
        thrownFlippedX = 0;

        thrownOffsetY = 0;
        thrownOffsetX = 0;
        holdOffsetLeft = 100;

        holdOffsetRight = -6;
        holdOffsetY = -166;

        spriteOffsetX = 57;
        halfSpriteWidth = 50;
        reachWidth = 160;
        spriteHeight = 157;
        hitLeft = -10;
        hitRight = 178;
        hitBottom = -10;
        hitTop = 138;

        leftBlocked = true;
        rightBlocked = false;
        topBlocked = false;
        bottomBlocked = true;
    }

    @Override
    final void enterChase() {
        retreating = false;
        super.enterChase();
    }

    @Override
    final void tickStep() {
        // Rolling: stepIndex 1 picks a state from 5 to 8. Every other step applies state 3 when
        // the opponent's originX is at or above this one's, else 4.
        if (isRolling) {
            frameCounter = 0;
            if (stepIndex == 1) {
                if (turnDirection == 2) {
                    if (preferLeft) {
                        setState((byte) 5, true);
                    } else {
                        setState((byte) 6, true);
                    }
                } else {
                    if (preferRight) {
                        setState((byte) 7, true);
                    } else {
                        setState((byte) 8, true);
                    }
                }
            } else {
                if (opponent.originX >= originX) {
                    setState((byte) 3, false);
                } else {
                    setState((byte) 4, false);
                }
            }
            advanceStep();
        } else {
            // Retreating: turnDirection 2 starts with 7/8 and any other value starts with 5/6,
            // then the pairs alternate, and each pair takes its first value when isPlayerOnRight
            // is true. Example: turnDirection 1 with the player on the right gives 5, 7, 5 for
            // steps 0 to 2. Steps above 2 change no state.
            if (retreating) {
                frameCounter = 0;
                if (turnDirection == 2) {
                    if (stepIndex == 0) {
                        if (isPlayerOnRight()) {
                            setState((byte) 7, false);
                        } else {
                            setState((byte) 8, false);
                        }
                    } else if (stepIndex == 1) {
                        if (isPlayerOnRight()) {
                            setState((byte) 5, false);
                        } else {
                            setState((byte) 6, false);
                        }
                    } else if (stepIndex == 2) {
                        if (isPlayerOnRight()) {
                            setState((byte) 7, false);
                        } else {
                            setState((byte) 8, false);
                        }
                    }
                } else {
                    if (stepIndex == 0) {
                        if (isPlayerOnRight()) {
                            setState((byte) 5, false);
                        } else {
                            setState((byte) 6, false);
                        }
                    } else {
                        if (stepIndex == 1) {
                            if (isPlayerOnRight()) {
                                setState((byte) 7, false);
                            } else {
                                setState((byte) 8, false);
                            }
                        } else {
                            if (stepIndex == 2) {
                                if (isPlayerOnRight()) {
                                    setState((byte) 5, false);
                                } else {
                                    setState((byte) 6, false);
                                }
                            }
                        }
                    }
                }
            }
            // Runs on every non-rolling tick, whether or not retreating is set.
            advanceStep();
        }
    }
}
