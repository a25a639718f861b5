package app.game.enemy;

import app.audio.GameUtil;
import app.core.stats.Balance;
import app.game.BattleScreen;
import app.game.Player;
import app.game.StoryScene;
import com.sr.jlcs.libgbx.engine.GameManager;

import android.graphics.RectF;

/**
 * Enemy that plays a scripted intro sequence and then moves in eight
 * directions, dashing towards the opponent.
 */
public final class ChaserEnemy extends LungeEnemy {

    /** Horizontal step applied per movement tick. */
    private float horizontalSpeed = 80f;

    /** Vertical step applied per movement tick. */
    private float verticalSpeed = 20f;

    /** Horizontal margin for diagonal approach and dash length. */
    private int sightRangeX = 120;

    /** Vertical margin for diagonal approach. */
    private int sightRangeY = 60;

    /** Random vertical spread added to dashes. */
    private int wanderRange = 30;

    /** Whether a dash towards the opponent is pending. */
    private boolean dashPending;

    /** Whether the enemy's intro sequence finished. */
    private boolean finished;

    /** Counter for the intro sequence phase. */
    private int introStep;

    /** Frame counter within the current intro step. */
    private byte introTicks;

    /** Whether onFinish() has started the final animation. */
    private boolean finalAnimStarted;
    /**
     * Counts movement steps taken while dashing. A dash ends after two steps.
     */
    private byte dashSteps;
    /**
     * 0 lets applyMotion take one step, 1 marks that step as taken, and 2 marks the follow-up in
     * tickWalk as done. setState resets it to 0.
     */
    private byte moveState;
    /**
     * Set by tickDeathEffect. Once it is true, update advances the animation on every frame tick.
     */
    private boolean dying;
    boolean dashing;

    int offsetA = -182;
    int offsetB = 114;
    int offsetC = -80;

    public ChaserEnemy(Player player) {
        super(player, false, (byte) 8);
        hitStun = 55;
        lungeFrames = NpcSprites.boss1Gj2Frames;
        scanLimit = 1;
        canAttack = true;
        canScan = true;
        // Field initialisers have already run here, so halfWidth is 80 and halfHeight below is 480
        // * 80 / 800 = 48.
        halfWidth = horizontalSpeed;
        halfHeight = 480.0f * halfWidth / 800.0f;
        cooldownLimit = 4;
        updateInterval = 10;
        groundOffset = 30f;
        holdHeight = 10f;
        holdHalfWidth = 0f;
        animator.setLooping(false, 0);
        animator.setMirrored(true);
        throwLift = 0f;
        initDefaults();
        // tickWander draws idleLimit as randomInt(idleLimitMin, idleLimitMax), which here is 5 to 20 ticks.
        idleLimitMax = 20;
        idleLimitMin = 5;
        attackHitFrames = new int[]{4};
        attackKnockDowns = new boolean[]{false};
        motion.setVelocity(5f, 12f);
        motion.setAcceleration(0.5f, 5f);
        // Installs the animation set before setState starts the first animation.
        setUpAnimations();
        setState((byte) 3, true);
        lungeHitFrames = new int[]{5, 6};
        lungeKnockDowns = new boolean[]{true, true};
        attackHitFrames = new int[]{4};
        attackKnockDowns = new boolean[]{true};
        isAirborne = true;
        counterChance = 30;
        retreatChance = -1;
        unholdable = true;
        initDefaults();
        animator.setPosition(600f, 200f);
        chaseLimitMin = 1;
        chaseLimitMax = 4;
        // First attack delay, between chaseLimitMin and chaseLimitMax (1 and 4).
        chaseLimit = GameUtil.randomInt(chaseLimitMin, chaseLimitMax);
    }

    @Override
    protected final void setState(byte state, boolean immediate) {
        // Every state change re-arms one movement step in applyMotion and restarts the walk
        // animation. A caller that starts another animation afterwards replaces the walk.
        moveState = 0;
        super.setState(state, immediate);
        startAnimation(walkFlippedX, walkOffsetY, walkOffsetX, walkAnim);
    }

    /**
     * Attacks once the delay has run out, otherwise schedules a dash.
     */
    @Override
    final void chaseTarget(RectF target) {
        // When counter has reached delay the enemy attacks. Otherwise the call counts towards the
        // delay and schedules a dash for the next applyMotion.
        if (chaseTicks >= chaseLimit) {
            tryChase(target, true);
            chaseTicks = 0;
            return;
        }
        chaseTicks++;
        dashPending = true;
        // State 4 (towards +x) when the target lies to the right, state 3 otherwise.
        if (target.centerX() > bodyRect.centerX()) {
            setState((byte) 4, true);
        } else {
            setState((byte) 3, true);
        }
    }

    /**
     * Handles damage received from player attacks.
     */
    @Override
    public final boolean takeHit(boolean isCritical, byte hitDir, float damage) {
        actionState = 0;
        // Hits are ignored while cooldownCount is below cooldownLimit (4 here). A cooldownLimit of
        // 0 disables that gate.
        if (hasHit || exploding || stopped || frozen
                || (cooldownLimit != 0 && cooldownCount < cooldownLimit)) {
            return false;
        }
        onIdle();
        wantsRetreat = false;
        showingHealthBar = true;
        healthBarTimer = 0;
        stats.addValue(damage);
        // The reward is (1 + multiplier / 5) times a roll of 4 to 8, truncated. Multiplier 3 with
        // roll 6 gives 1.6 * 6 = 9.6, so 9.
        Balance.changeDistance(
                (int) ((1f + GameManager.saveData.level / 5f) * GameUtil.randomInt(4, 8)));
        // A critical hit knocks the enemy down even with health left, but only zero health leads
        // to phase 4.
        if (stats.current <= 0f || isCritical) {
            movable = false;
            hasHit = true;
            if (stats.current <= 0f) {
                phase = 4;
                playSound(2);
                startAnimation(deathFlippedX, deathOffsetY, deathOffsetX, deathAnim);
            } else {
                phase = 3;
                startAnimation(fallFlippedX, fallOffsetY, fallOffsetX, fallAnim);
                playSound(2);
            }
            // hitDir 3 gives state 4; any other direction gives state 3.
            setState(hitDir != 3 ? (byte) 3 : (byte) 4, true);
            if (kind < 8) {
                if (hitDir == 3) {
                    moveBy(-longHop, 0f);
                } else {
                    moveBy(longHop, 0f);
                }
            }
        } else {
            movable = false;
            phase = 3;
            if (hitDir != 0) {
                setState(hitDir != 3 ? (byte) 3 : (byte) 4, true);
                GameUtil.rollPercent(50);
            }
            startAnimation(hurtFlippedX, hurtOffsetY, hurtOffsetX, hurtAnim);
            playSound(2);
        }
        patrolTicks = 0;
        idleLimit = 3;
        return true;
    }

    @Override
    final void initDefaults() {
        idleFlippedX = 0;
        idleOffsetY = 0;
        idleOffsetX = -16;
        walkFlippedX = -60;
        walkOffsetY = 58;
        walkOffsetX = 1;
        attackFlippedX = -83;
        attackOffsetY = 78;
        attackOffsetX = -114;
        hurtFlippedX = -71;
        hurtOffsetY = 83;
        hurtOffsetX = 5;
        fallFlippedX = -187;
        fallOffsetY = 123;
        fallOffsetX = -76;
        deathFlippedX = -5;
        deathOffsetY = -46;
        deathOffsetX = 10;
        deadFlippedX = 0;
        deadOffsetX = 0;
        deadOffsetY = 0;
        thrownFlippedX = 0;
        thrownOffsetY = 0;
        thrownOffsetX = 0;
        holdOffsetLeft = 100;
        holdOffsetRight = -6;
        holdOffsetY = -166;
        spriteOffsetX = 64;
        halfSpriteWidth = 30;
        reachWidth = 260;
        spriteHeight = 124;
        // hitLeft to hitTop form the strike box in tickCharge. Facing right, it spans originX - 20
        // to originX + 248 and originY - 148 to originY + 60.
        hitLeft = -20;
        hitRight = 248;
        hitBottom = -60;
        hitTop = 148;
        leftBlocked = false;
        rightBlocked = false;
        topBlocked = false;
        bottomBlocked = false;
        lungeOffsetX = -204;
        lungeOffsetY = 159;
        lungeFlippedX = -152;
        // searchLeft, searchRight, searchBottom and searchTop are the edges of the search box in
        // updateHitbox. Facing right, it spans originX - 40 to originX + 278 and originY - 178 to
        // originY + 55.
        searchLeft = -40;
        searchRight = 278;
        searchBottom = -55;
        searchTop = 178;
    }

    @Override
    public final RectF getGroundRect(boolean includeSearch) {
        // Without the flag this returns searchRect as last placed by updateHitbox or tickCharge.
        return includeSearch ? super.getGroundRect(true) : searchRect;
    }

    @Override
    protected final void applyMotion(float moveX, float moveY) {
        // A dash scheduled by chaseTarget is consumed once, on the next call.
        if (dashPending) {
            dashPending = false;
            float targetY = opponent.originY;
            float selfY = originY;
            float targetX = opponent.originX;
            float selfX = bodyRect.centerX();
            float dy = targetY - selfY;
            // With 40% chance the step goes away from the opponent; otherwise it goes towards it
            // and counts as a dash. Either way x moves 60 to 120 (sightRangeX / 2 to sightRangeX),
            // and y closes the gap dy with up to 30 of spread, so dy 50 gives 20 to 80.
            if (GameUtil.rollPercent(40)) {
                if (!(targetX > selfX)) {
                    moveBy(GameUtil.randomInt(sightRangeX >> 1, sightRangeX),
                            dy + GameUtil.randomInt(-wanderRange, wanderRange));
                } else {
                    moveBy(-GameUtil.randomInt(sightRangeX >> 1, sightRangeX),
                            dy + GameUtil.randomInt(-wanderRange, wanderRange));
                }
            } else {
                moveState = 0;
                dashing = true;
                if (targetX > selfX) {
                    moveBy(GameUtil.randomInt(sightRangeX >> 1, sightRangeX),
                            dy + GameUtil.randomInt(-wanderRange, wanderRange));
                } else {
                    moveBy(-GameUtil.randomInt(sightRangeX >> 1, sightRangeX),
                            dy + GameUtil.randomInt(-wanderRange, wanderRange));
                }
            }
        }
        // Steps only once per state change (moveState 0), and never during phases 2 and 3.
        if (moveState != 1 && moveState != 2 && phase != 3 && phase != 2) {
            switch (actionState) {
                case 1:
                    moveBy(0f, -verticalSpeed);
                    break;
                case 2:
                    moveBy(0f, verticalSpeed);
                    break;
                case 3:
                    moveBy(-horizontalSpeed, 0f);
                    break;
                case 4:
                    moveBy(horizontalSpeed, 0f);
                    break;
                case 5:
                    moveBy(-horizontalSpeed, -verticalSpeed);
                    break;
                case 6:
                    moveBy(horizontalSpeed, -verticalSpeed);
                    break;
                case 7:
                    moveBy(-horizontalSpeed, verticalSpeed);
                    break;
                case 8:
                    moveBy(horizontalSpeed, verticalSpeed);
                    break;
            }
            // A dash keeps moveState at 0 for a second step before it ends. A normal move ends
            // after one step.
            if (dashing) {
                dashSteps++;
                if (dashSteps >= 2) {
                    dashSteps = 0;
                    moveState = 1;
                    dashing = false;
                }
            } else {
                moveState = 1;
            }
        }
    }

    @Override
    final void patrolOrChase(RectF target) {
        // Horizontal gaps wider than halfWidth (80) take priority over vertical gaps wider than
        // halfHeight (48). Inside both margins the enemy chases.
        if (bodyRect.left - halfWidth > target.right) {
            setState((byte) 3, true);
        } else if (bodyRect.right + halfWidth < target.left) {
            setState((byte) 4, true);
        } else if (originY - halfHeight > opponent.originY) {
            setState((byte) 1, true);
        } else if (originY + halfHeight < opponent.originY) {
            setState((byte) 2, true);
        } else {
            chaseTarget(target);
        }
    }

    @Override
    public final void setUpAnimations() {
        // returnToIdle also calls setUpAnimations, so these frame sets are reinstalled on every return to
        // idle.
        setAnimations(NpcSprites.boss1DjFrames, NpcSprites.boss1YdFrames,
                NpcSprites.boss1GjFrames, NpcSprites.boss1SsFrames,
                NpcSprites.boss1DFrames, NpcSprites.boss1SwFrames,
                NpcSprites.boss1DFrames, NpcSprites.boss1DFrames);
        animator.setFramesAndDurations(NpcSprites.boss1DFrames, null);
    }

    @Override
    final void tickWalk() {
        // Nothing runs here while dashing. At moveState 2 the base decisions run again as at 0:
        // tickWander starts the next walk without setState, so they are what moves it.
        if (!dashing) {
            if (moveState != 1) {
                super.tickWalk();
            } else {
                if (animator.isLastFrame()) {
                    // After a finished move, 10% of cases start another attack and the rest go
                    // idle.
                    if (GameUtil.rollPercent(10)) {
                        tryChase(opponent.getBounds(), true);
                    } else {
                        returnToIdle();
                    }
                    // Assigned after the calls, because returnToIdle goes through setState, which
                    // resets moveState to 0.
                    moveState = 2;
                }
            }
        }
    }

    @Override
    final void startAttack(float targetPos, float chaserPos) {
        // 30% of cases lunge with lunging set, which makes tickCharge run tickLunge. The rest
        // strike with a fresh delay.
        if (GameUtil.rollPercent(30)) {
            lunging = true;
            lunge(targetPos, chaserPos);
        } else {
            lunging = false;
            startAnimation(attackFlippedX, attackOffsetY, attackOffsetX, attackAnim);
            chaseTicks = 0;
            movable = false;
            chaseLimit = GameUtil.randomInt(chaseLimitMin, chaseLimitMax);
            phase = 2;
        }
    }

    /**
     * Places the search hitbox on the side the sprite faces.
     */
    @Override
    final void updateHitbox(boolean faceLeft) {
        // The sprite faces right when exactly one of mirrored and the animator flip is set.
        boolean facingRight = mirrored ? !animator.isMirrored() : animator.isMirrored();
        if (facingRight) {
            searchRect.set(originX + searchLeft,
                    originY - searchTop,
                    originX + searchRight,
                    originY - searchBottom);
        } else {
            searchRect.set(originX - searchRight,
                    originY - searchTop,
                    originX - searchLeft,
                    originY - searchBottom);
        }
    }

    @Override
    public final boolean returnToIdle() {
        setUpAnimations();
        phase = 0;
        movable = false;
        isRolling = false;
        // Faces the opponent before switching to state 0.
        if (originX > opponent.originX) {
            setState((byte) 3, true);
        } else {
            setState((byte) 4, true);
        }
        setState((byte) 0, true);
        // Replaces the walk animation that setState has just started.
        startAnimation(idleFlippedX, idleOffsetY, idleOffsetX, NpcSprites.boss1DjFrames);
        return true;
    }

    @Override
    final void steerToTarget() {
        RectF playerRect = opponent.getBounds();
        RectF winRect = opponent.getWallRect();
        // counter advances only while the attack box overlaps the player. Once ready, it stays
        // ready until the ground check also passes.
        if (GameUtil.intersects(reachRect, playerRect)) {
            if (chaseTicks >= chaseLimit) {
                if (GameUtil.intersects(groundRect, winRect) && canAttack) {
                    tryChase(playerRect, true);
                    chaseTicks = 0;
                    return;
                }
            } else {
                chaseTicks++;
            }
        }
        // Diagonal states need both gaps past sightRangeX (120) and sightRangeY (60). Anything
        // nearer falls back to patrolOrChase.
        if (bodyRect.left - sightRangeX > playerRect.right
                && originY - sightRangeY > opponent.originY) {
            setState((byte) 5, true);
        } else if (bodyRect.right + sightRangeX < playerRect.left
                && originY + sightRangeY < opponent.originY) {
            setState((byte) 8, true);
        } else if (bodyRect.left - sightRangeX > playerRect.right
                && originY + sightRangeY < opponent.originY) {
            setState((byte) 7, true);
        } else if (bodyRect.right + sightRangeX < playerRect.left
                && originY - sightRangeY > opponent.originY) {
            setState((byte) 6, true);
        } else {
            patrolOrChase(playerRect);
        }
    }

    @Override
    final void tickWander() {
        patrolTicks++;
        if (patrolTicks >= idleLimit) {
            startAnimation(walkFlippedX, walkOffsetY, walkOffsetX, walkAnim);
            stepIndex = 0;
            stepTimer = 0;
            patrolTicks = 0;
            stepsTotal = GameUtil.randomInt(1, maxSteps);
            stepDelay = GameUtil.randomInt(minStepDelay, maxStepDelay);
            // The idle pause lasts 5 to 20 ticks.
            idleLimit = GameUtil.randomInt(idleLimitMin, idleLimitMax);
            phase = 1;
        } else {
            // Scans only while searchTicks is below scanLimit, which is 1 here.
            if (canScan && searchTicks < scanLimit) {
                scanTarget();
            }
        }
    }

    @Override
    final void tickCharge() {
        if (lunging) {
            tickLunge();
        } else {
            // frameCounter is kept inside attackHitFrames, and attackKnockDowns is indexed with the same
            // counter, so both arrays must stay the same length.
            if (frameCounter >= attackHitFrames.length) {
                frameCounter = 0;
            }
            if (animator.isFrame(attackHitFrames[frameCounter])) {
                playSound(1);
                if (frameCounter < attackHitFrames.length - 1) {
                    frameCounter++;
                } else {
                    frameCounter = 0;
                }
                RectF opRect = opponent.getBounds();
                // Uses the same facing rule as updateHitbox.
                if (mirrored ? !animator.isMirrored() : animator.isMirrored()) {
                    searchRect.set(originX + hitLeft, originY - hitTop,
                            originX + hitRight, originY - hitBottom);
                    if (GameUtil.intersects(searchRect, opRect)
                            && opponent.collideEnemy(attackKnockDowns[frameCounter], this)) {
                        strikeLanded = true;
                    }
                } else {
                    searchRect.set(originX - hitRight, originY - hitTop,
                            originX - hitLeft, originY - hitBottom);
                    if (GameUtil.intersects(searchRect, opRect)
                            && opponent.collideEnemy(attackKnockDowns[frameCounter], this)) {
                        strikeLanded = true;
                    }
                }
            }
        }
        if (animator.isLastFrame()) {
            attackCount++;
            frameCounter = 0;
            attackCount = 0;
            loopIndex++;
            // loopIndex runs from 1 to loopCount, which is re-rolled as 1 or 2 on each wrap.
            if (loopIndex > loopCount) {
                loopCount = GameUtil.randomInt(1, 2);
                loopIndex = 1;
            }
            returnToIdle();
        }
    }

    @Override
    final void tickRecover() {
        if (animator.isLastFrame()) {
            patrolTicks = 0;
            // This 20-tick pause applies if the enemy goes idle from here.
            idleLimit = 20;
            // After a knockdown the enemy turns to the opponent and strikes back at once instead
            // of idling.
            if (hasHit) {
                searchTicks = 0;
                if (opponent.getBounds().centerX() >= bodyRect.centerX()) {
                    setState((byte) 4, true);
                } else {
                    setState((byte) 3, true);
                }
                lunging = false;
                startAnimation(attackFlippedX, attackOffsetY, attackOffsetX, attackAnim);
                movable = false;
                chaseLimit = GameUtil.randomInt(chaseLimitMin, chaseLimitMax);
                phase = 2;
                chaseTicks = 0;
                // Resetting cooldownCount closes the cooldownLimit gate in takeHit until
                // cooldownCount reaches cooldownLimit again.
                cooldownCount = 0;
            } else if (!canAttackNow()) {
                returnToIdle();
            }
            hasHit = false;
        }
    }

    @Override
    final void tickDeathEffect() {
        setState((byte) 3, true);
        BattleScreen.storyMode = 1;
        StoryScene.setPhase((byte) 3);
        animator.setPosition(600f, 200f);
        // With released cleared, update keeps its own path, and dying makes it advance the death
        // animation on each frame tick.
        dying = true;
        released = false;
        pauseOthers();
        // Awards 200 per multiplier step, for example 600 at multiplier 3.
        GameManager.saveData.score += GameManager.saveData.level * 200;
        Balance.changeEnergy(5);
        startAnimation(10, -56, -5, deathAnim);
    }

    @Override
    public final void onFinish() {
        // update sets stopped once this final animation has played out.
        finalAnimStarted = true;
        startAnimation(-76, 123, -187, NpcSprites.boss1DFrames);
    }

    /**
     * Advances the animation every updateInterval ticks and runs the
     * scripted intro sequence.
     */
    @Override
    public final void update() {
        if (frozen) {
            return;
        }
        // Once released, the base class drives updates.
        if (released) {
            super.update();
            return;
        }
        // Runs only on every updateInterval-th call (every 10th).
        if (++frameTicks != updateInterval) {
            return;
        }
        frameTicks = 0;
        // Intro sequence: introStep counts 0 to 5 over six frame ticks, then -1 starts the walk. At
        // -2 the enemy is pushed back by 60 on three visits to frame 2. At -3 it waits for the
        // animation, goes idle, and four ticks later hands over to the story scene.
        if (!finished) {
            animator.nextFrame();
            if (introStep == -3) {
                if (introTicks == 0) {
                    if (animator.isLastFrame()) {
                        returnToIdle();
                        introTicks = 1;
                    }
                } else {
                    introTicks++;
                    if (introTicks == 5) {
                        finished = true;
                        introStep = 0;
                        introTicks = 0;
                        BattleScreen.storyRequested = true;
                        StoryScene.setPhase((byte) 2);
                    }
                }
            } else if (introStep == -2) {
                if (animator.isFrame(2)) {
                    introTicks++;
                    if (introTicks <= 3) {
                        animator.translate(-60f, 0f);
                        if (introTicks == 3) {
                            introStep = -3;
                            introTicks = 0;
                        }
                    }
                }
            } else if (introStep == -1) {
                startAnimation(walkFlippedX, walkOffsetY, walkOffsetX, walkAnim);
                introStep = -2;
            } else if (introStep++ == 5) {
                introStep = -1;
            }
        }
        // While the intro is still running, this advances the frame a second time in the same
        // tick.
        if (dying) {
            if (finalAnimStarted) {
                if (animator.isLastFrame()) {
                    stopped = true;
                } else {
                    animator.nextFrame();
                }
            } else {
                animator.nextFrame();
            }
        }
    }
}
