/*
 * Drives a hovering enemy with two step modes, a wall pass routine and a timed burst. onStepStart
 * stores mode 1 or 2 in extraCounter. In mode 1, tickStep faces the opponent and then attacks or
 * goes idle. In mode 2 it moves until the gap reaches approachDistance and then hands each tick to
 * tickPass, which moves along the opponent's wall rect and strikes through beginPass. Every tenth
 * call, update advances cooldownTimer toward burstTarget and then plays the burst, which
 * repositions the enemy beside the opponent. While attacking is set, incoming hits and the parent
 * update are skipped.
 */
package app.game.enemy;

import app.game.Player;

import app.audio.GameUtil;

import android.graphics.RectF;

public final class HoverEnemy extends PatrolEnemy2 {

    /**
     * Values of passDirection. tickPass only has cases for 1 and 2. With 3 or 4 no vertical move
     * happens and only the step timer runs. The CEIL_ values also flip facingLeft when chosen.
     */
    private static final int CEIL_AND_LEFT = 3;
    private static final int CEIL_AND_RIGHT = 4;
    private static final int WALLS_TOP = 1;
    private static final int WALLS_BOTTOM = 2;

    /**
     * True from a burst's start in update or tickRecover until its second stage ends.
     */
    private boolean attacking;
    /**
     * tickPass clears this after each vertical pass. The next mode-2 tick then checks the gap
     * again and, if it is still far enough, sets passDirection to 1 or 2 and draws a new
     * stepDelay, replacing what tickPass chose.
     */
    private boolean settled;
    /**
     * The number of counted checks cooldownTimer must reach. It is drawn from burstMin..burstMax
     * (25 to 50), so it fits the byte cooldownTimer.
     */
    private int burstTarget;
    private byte cooldownTimer;
    private byte passDirection;
    private int advanceX = 80;
    private int retreatX = 220;
    /**
     * onStepStart sets this to true when the opponent's centerX is at or above the body's, and
     * tickPass flips it when a CEIL_ value is chosen. Mode 2 uses it to pick which side's gap must
     * grow.
     */
    boolean facingLeft;
    int approachDistance = 140;
    private boolean aimed;
    private int burstMin;
    private int burstMax;
    private int tickCount = 0;

    public HoverEnemy(Player opp) {
        super(opp, true, (byte) 5);

        hitStun = 30;
        canAttack = true;
        canScan = true;
        unholdable = true;
        setAnimations(NpcSprites.npc6BFrames, NpcSprites.npc6B18Frames, NpcSprites.npc6B5Frames, NpcSprites.npc6B10Frames, NpcSprites.npc6B11Frames, NpcSprites.npc6B11SubsetFrames, NpcSprites.npc6B11ReversedFrames, NpcSprites.npc6B11Frames);
        updateInterval = GameUtil.randomInt(10, 13);
        halfWidthMin = 40;
        halfWidthMax = 65;
        // halfWidthMin and halfWidthMax double as the halfWidth bounds here: 40..65 tenths, about 4.0 to
        // 6.5.
        halfWidth = GameUtil.randomInt(halfWidthMin, halfWidthMax) / 10f;
        // tickPass moves by halfHeight per call, so a halfWidth of 5.0 moves 3.0 per call.
        halfHeight = halfWidth * 480 / 800;
        holdHeight = 15;
        holdHalfWidth = 30f;
        throwLift = 150f;
        groundOffset = 70f;
        movable = true;
        initDefaults();
        setState((byte) 3, true);
        attackHitFrames = new int[]{2};
        attackKnockDowns = new boolean[]{true};
        clampPosition(300, 150);
        startAnimation(deadFlippedX, deadOffsetY, deadOffsetX, deadAnim);
        retreatChance = 8;
        retreatRange = 140;
        counterChance = 20;
        burstMin = 25;
        burstMax = 50;
        burstTarget = GameUtil.randomInt(burstMin, burstMax);
    }

    /**
     * Turns with state 3 when rect's centerX is at or below the body's and with 4 otherwise. It
     * then starts the attack animation, stops movement, restarts chaseTicks with a new chaseLimit
     * and enters phase 2.
     */
    private void beginPass(RectF rect)
    {
        if (rect.centerX() <= bodyRect.centerX())
            setState((byte) 3, true);
        else
            setState((byte) 4, true);
        startAnimation(attackFlippedX, attackOffsetY, attackOffsetX, attackAnim);
        chaseTicks = 0;
        movable = false;
        chaseLimit = GameUtil.randomInt(chaseLimitMin, chaseLimitMax);
        phase = 2;
    }

    /**
     * During a burst every hit is refused with false before the parent sees it.
     */
    @Override
    public final boolean takeHit(boolean faceLeft, byte type, float dist) {return attacking ? false : super.takeHit(faceLeft, type, dist);}

    /**
     * Direction 1 climbs by halfHeight per call until the body would no longer rise above the wall
     * rect's top. Direction 2 descends by halfHeight until it reaches the wall's bottom. Each then
     * starts a pass and strikes every call until animator.isLastFrame() returns true. After that it
     * picks the opposite direction or a CEIL_ value and restarts the delay.
     */
    private void tickPass() {
        RectF wallRect = opponent.getWallRect();
        RectF floorRect = groundRect;
        switch (passDirection) {
            case WALLS_TOP: {
                // strikeLanded also marks a pass in progress. While it is false the body steps by
                // halfHeight. The first call that cannot step starts the strike, and later calls
                // strike until the animation ends.
                if (floorRect.bottom - halfHeight > wallRect.top && !strikeLanded) {
                    moveBy(0, -halfHeight);

                } else if (!strikeLanded) {
                    strikeLanded = true;
                    movable = false;
                    beginPass(opponent.getBounds());
                } else if (strikeLanded) {

                    tryStrike();

                    if (animator.isLastFrame()) {
                        startAnimation(walkFlippedX, walkOffsetY, walkOffsetX, walkAnim);
                        strikeLanded = false;
                        stepTimer = 0;
                        stepIndex++;
                        // Half the time the next pass goes to the other end; otherwise a CEIL_
                        // value is chosen, which also flips facingLeft.
                        if (GameUtil.randomInt(0, 1) == 1) {
                            passDirection = WALLS_BOTTOM;
                        } else {
                            passDirection = CEIL_AND_LEFT;
                        }
                        if (passDirection == CEIL_AND_LEFT || passDirection == CEIL_AND_RIGHT) {
                            facingLeft = !facingLeft;
                        }
                        stepDelay = GameUtil.randomInt(20, 40);
                        settled = false;
                        movable = true;
                    }
                }
            }
            break;
            case WALLS_BOTTOM: {
                if (floorRect.top + halfHeight < wallRect.bottom && !strikeLanded) {
                    moveBy(0, halfHeight);
                } else if (!strikeLanded) {
                    strikeLanded = true;
                    movable = false;
                    beginPass(opponent.getBounds());
                } else if (strikeLanded) {

                    tryStrike();

                    if (animator.isLastFrame()) {
                        startAnimation(walkFlippedX, walkOffsetY, walkOffsetX, walkAnim);
                        strikeLanded = false;
                        stepTimer = 0;
                        stepIndex++;
                        if (GameUtil.randomInt(0, 1) == 1) {
                            passDirection = WALLS_TOP;
                        } else {
                            passDirection = CEIL_AND_RIGHT;
                        }
                        if (passDirection == CEIL_AND_LEFT || passDirection == CEIL_AND_RIGHT) {
                            facingLeft = !facingLeft;
                        }
                        stepDelay = GameUtil.randomInt(20, 40);
                        settled = false;
                        movable = true;
                    }
                }
            }
            break;
        }
        // Runs only when no pass is in progress. It counts stepTimer up to stepDelay, then starts
        // a strike at the current height and draws the next delay from minStepDelay..maxStepDelay.
        // When passDirection is 1 or 2, that strike is finished by the switch above, which
        // increments stepIndex a second time. Once stepIndex reaches stepsTotal, extraCounter is
        // zeroed and the enemy goes idle.
        if (!strikeLanded) {
            if (stepIndex < stepsTotal) {
                if (stepTimer == stepDelay) {
                    stepTimer = 0;
                    stepIndex++;
                    stepDelay = GameUtil.randomInt(minStepDelay, maxStepDelay);
                    beginPass(opponent.getBounds());
                    strikeLanded = true;
                    movable = false;
                } else {
                    stepTimer += 1;
                }
            } else {
                if (stepIndex >= stepsTotal) {
                    extraCounter = 0;
                    returnToIdle();
                }
            }
        }
    }

    /**
     * Mode 1 is two steps 15 ticks apart. Mode 2 is 3 to 10 steps 40 ticks apart and also sets
     * facingLeft from the opponent's side.
     */
    @Override
    final void onStepStart() {
        extraCounter = GameUtil.randomInt(1, 2);
        switch (extraCounter) {
            case 1:
                stepsTotal = 2;
                stepDelay = 15;
                break;
            case 2:
                stepsTotal = GameUtil.randomInt(3, 10);
                stepDelay = 40;
                if (opponent.getBounds().centerX() >= bodyRect.centerX()) {
                    facingLeft = true;
                } else {
                    facingLeft = false;
                }
                break;
        }
    }

    @Override
    final void initDefaults() {
        idleOffsetX = 0;
        idleOffsetY = 0;
        idleFlippedX = -18;
        walkOffsetX = -10;
        walkOffsetY = -5;
        walkFlippedX = 0;
        attackOffsetX = -105;
        attackOffsetY = 70;
        attackFlippedX = -100;
        hurtOffsetX = 0;
        hurtOffsetY = -3;
        hurtFlippedX = 30;
        fallOffsetX = 5;
        fallOffsetY = -6;
        fallFlippedX = 16;
        deathOffsetX = 5;
        deathOffsetY = -6;
        deathFlippedX = 16;
        spriteOffsetX = 81;
        halfSpriteWidth = 46;
        reachWidth = 180;
        spriteHeight = 195;
        hitLeft = -50;
        hitRight = 178;
        hitBottom = -20;
        hitTop = 118;
        leftBlocked = false;
        rightBlocked = false;
        topBlocked = true;
        bottomBlocked = false;
    }

    /**
     * Counts finished attack animations in attackCount. When attackCount reaches loopIndex or the
     * target leaves range, loopIndex moves on, wrapping to 1 with a new loopCount once it passes
     * loopCount. Example: with loopCount 2 and loopIndex 1, one attack ends the first round, the
     * next round needs two, and then loopIndex 3 wraps to 1.
     */
    @Override
    final void tickCharge() {
        if (!isRolling) {

            tryStrike();

        }
        if (animator.isLastFrame() && !isRolling) {
            attackCount += 1;
            frameCounter = 0;
            if (loopIndex == attackCount || !isTargetInRange()) {
                attackCount = 0;
                loopIndex += 1;
                if (loopIndex > loopCount) {
                    loopCount = GameUtil.randomInt(1, 2);
                    loopIndex = 1;
                }
                stepIdle();
            }
        }
    }

    /**
     * Acts when the recover animation ends. 20% of the time it starts a burst at once, without
     * waiting for cooldownTimer. Otherwise it goes idle only if canAttackNow is false.
     */
    @Override
    final void tickRecover() {
        if (animator.isLastFrame()) {
            if (hasHit) {
                cooldownCount = 0;
            }
            hasHit = false;
            searchTicks = 0;
            // 20% chance of trying a special
            if (GameUtil.rollPercent(20)) {
                cooldownTimer = 0;
                burstTarget = GameUtil.randomInt(burstMin, burstMax);
                startAnimation(fallFlippedX, fallOffsetY, fallOffsetX, fallAnim);
                attacking = true;
            } else if (!canAttackNow()) {
                returnToIdle();
            }
        }
    }

    /**
     * While attacking, the parent update is skipped and only tickHealthBar runs. The burst logic below
     * runs on every 10th call.
     */
    @Override
    public final void update() {
        if (!attacking) {
            super.update();
        } else {
            tickHealthBar();
        }
        // The rest runs once per ten calls, so nextFrame also advances the burst animation only
        // one frame per ten calls.
        if (++tickCount >= 10) {
            tickCount = 0;
            // cooldownTimer is incremented only when attacking is false and phase is 0 or 1. With
            // the postfix test, a burstTarget of 30 triggers on the 31st such check, about 310
            // calls.
            if (!attacking && (phase == 1 || phase == 0) && burstTarget <= cooldownTimer++) {
                attacking = true;
                cooldownTimer = 0;
                burstTarget = GameUtil.randomInt(burstMin, burstMax);
                startAnimation(fallFlippedX, fallOffsetY, fallOffsetX, fallAnim);
            }
            if (attacking) {
                animator.nextFrame();
                // Burst has two stages. The first waits for animator.isLastFrame(), then
                // repositions beside the opponent. The second waits for animator.isLastFrame()
                // again, then pauses if the target is in range or returns to idle.
                if (!aimed) {
                    if (animator.isLastFrame()) {
                        startAnimation(fallFlippedX, fallOffsetY, fallOffsetX, deadAnim);
                        RectF rect = opponent.getBounds();
                        float targetY;
                        float targetX;
                        // Cases 1 and 2 place the enemy left of the opponent's bounds, 3 and 4 to
                        // the right, with 1 and 3 near rect.top and 2 and 4 near rect.bottom. With
                        // spriteHeight 195 the top spots give targetY from rect.top - 128 to
                        // rect.top - 60. The left spots give targetX as rect.left - 167 plus
                        // -40..20, using halfSpriteWidth 46 and spriteOffsetX 81.
                        switch (GameUtil.randomInt(1, 4)) {
                            case 1: {
                                targetY = rect.top + 45 - spriteHeight + GameUtil.randomInt(22, 90);
                                targetX = rect.left - 40 - halfSpriteWidth - spriteOffsetX + GameUtil.randomInt(-40, 20);
                                setState((byte) 4, true);
                                clampPosition(targetX, targetY);
                            }
                            break;
                            case 2: {
                                targetY = rect.bottom + 45 - spriteHeight + GameUtil.randomInt(-45, 15);
                                targetX = rect.left - 40 - halfSpriteWidth - spriteOffsetX + GameUtil.randomInt(-40, 20);
                                setState((byte) 4, true);
                                clampPosition(targetX, targetY);
                            }
                            break;
                            case 3: {
                                targetY = rect.top + 45 - spriteHeight + GameUtil.randomInt(22, 90);
                                targetX = rect.right + 40 + GameUtil.randomInt(-40, 0);
                                setState((byte) 3, true);
                                clampPosition(targetX, targetY);
                            }
                            break;
                            case 4: {
                                targetY = rect.bottom + 45 - spriteHeight + GameUtil.randomInt(-45, 15);
                                targetX = rect.right + 40 + GameUtil.randomInt(-40, 0);
                                setState((byte) 3, true);
                                clampPosition(targetX, targetY);
                            }
                            break;
                        }
                        aimed = true;
                    }
                } else if (animator.isLastFrame()) {
                    // Both flags are cleared either way, so the next burst starts again at the
                    // first stage.
                    if (isTargetInRange()) {
                        startAttack(0, 0);
                        isRolling = false;
                    } else {
                        returnToIdle();
                    }
                    attacking = false;
                    aimed = false;
                }
            }
        }
    }

    /**
     * Mode 1 faces the opponent each step. At step 1 it pauses if the target is in range,
     * otherwise it goes idle. Mode 2 moves until the gap reaches approachDistance, then settles on
     * passDirection 1 or 2 and hands each tick to tickPass.
     */
    @Override
    final void tickStep() {
        switch (extraCounter) {
            case 1: {
                if (isRolling) {
                    frameCounter = 0;
                    if (stepIndex == 1) {
                        if (isTargetInRange()) {
                            startAttack(0, 0);
                            isRolling = false;
                        } else {
                            returnToIdle();
                        }
                    } else {
                        if (opponent.getBounds().centerX() >= bodyRect.centerX()) {
                            setState((byte) 3, false);
                        } else {
                            setState((byte) 4, false);
                        }
                    }
                    advanceStep();
                }
            }
            break;
            case 2: {
                // Mode 2 never calls advanceStep; stepIndex moves only inside tickPass.
                if (isRolling) {
                    float opponentCenterX = opponent.getBounds().centerX();
                    float centerX = bodyRect.centerX();
                    // Example: an opponent centerX of 300, an own centerX of 200 and facingLeft
                    // true give a gap of 100, short of approachDistance 140, so state 3 is
                    // applied. Once the own centerX is 160 the gap is 140 and the enemy settles
                    // with movable false.
                    if (facingLeft) {
                        if (!settled) {
                            if (opponentCenterX - centerX >= approachDistance) {
                                stepDelay = GameUtil.randomInt(20, 40);
                                movable = false;
                                settled = true;
                                passDirection = (byte) GameUtil.randomInt(1, 2);
                            } else {
                                setState((byte) 3, false);
                            }
                        } else {
                            tickPass();
                        }
                    } else {
                        if (!settled) {
                            if (centerX - opponentCenterX >= approachDistance) {
                                stepDelay = GameUtil.randomInt(20, 40);
                                movable = false;
                                settled = true;
                                passDirection = (byte) GameUtil.randomInt(1, 2);
                            } else {
                                setState((byte) 4, false);
                            }
                        } else {
                            tickPass();
                        }
                    }
                }
            }
            break;
        }
    }
}
