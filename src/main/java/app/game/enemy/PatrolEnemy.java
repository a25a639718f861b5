/*
 * Drives a boss enemy through a phase machine: updateState sends phase 0 to tickWander, 1 to
 * steering, 2 to tickCharge, 3 to tickRecover and 4 to tickDeathEffect. While walking it holds a
 * band between nearDistance and farDistance from the target, backing off diagonally when close and
 * closing in when far. startAttack picks a lunge or a plain strike, and tickRecover follows a
 * heavy hit with a spin strike; attackMode records which one tickCharge must run. All strike
 * routines share frameCounter and write their box into searchRect. On death, rewards are paid
 * once, and updateAnim runs the death animation before handing control to the story scene once.
 */
package app.game.enemy;

import app.audio.GameUtil;
import app.core.frames.Sprite;
import app.core.stats.Balance;
import app.game.BattleScreen;
import app.game.Player;
import app.game.StoryScene;
import com.sr.jlcs.libgbx.engine.GameManager;

import android.graphics.Canvas;
import android.graphics.RectF;

public class PatrolEnemy extends LungeEnemy {

    /** Horizontal distance beyond which the unit closes in on the target. */
    int farDistance = 280;

    /** Horizontal distance below which the unit backs away from the target. */
    int nearDistance = 140;

    int turnMargin = 60;
    /**
     * spinFlippedX, spinOffsetY and spinOffsetX are the offsets startSpinStrike passes to
     * startAnimation with spinFrames.
     */
    int spinOffsetX = -332;

    int spinOffsetY = 35;

    int spinFlippedX = -215;

    /** Offsets of the strike hitbox placed by updateSpinHitbox. */
    int spinRight = -163;

    int spinBottom = 18;

    int spinLeft = -72;

    /**
     * The values set on these four spin fields here are replaced by initDefaults, which sets
     * spinLeft -200, spinRight 378, spinBottom -55 and spinTop 118.
     */
    int spinTop;

    /** Written by the boss subclasses' initDefaults; nothing reads them. */
    int offsetX, offsetY, hitOffsetZ, winOffsetZ, specialOffsetZ;

    /** Attack run by tickCharge: 1 tryStrike, 2 tickLunge, 3 attackStrike. */
    byte attackMode;
    /**
     * Frames of the spin strike; the single-argument constructor sets them to boss2SzgFrames.
     */
    Sprite[] spinFrames;
    /**
     * Animation frame numbers attackStrike checks in order; strikeHit holds the knock-down flag
     * read with the same counter, so it needs at least as many entries.
     */
    int[] strikeFrames;
    boolean[] strikeHit;
    /**
     * Set once by tickDeathEffect; from then on updateAnim plays the death animation to its end.
     */
    private boolean dying;
    /**
     * Keeps the story handover in updateAnim to a single run once the death animation sits on its
     * last frame.
     */
    private boolean finishSent;

    /**
     * Passes true to the base constructor and leaves every tuning value to the caller or subclass.
     */
    public PatrolEnemy(Player player, byte kind) {
        super(player, true, kind);
    }

    public PatrolEnemy(Player player) {
        super(player, false, (byte) 9);

        hitStun = 45;
        lungeFrames = NpcSprites.boss2SgFrames;
        spinFrames = NpcSprites.boss2SzgFrames;
        scanLimit = 3;

        canAttack = true;
        canScan = true;

        // halfWidth is randomInt(25, 30) scaled by a tenth, about 2.5 to 3.0; it is both the
        // diagonal margin in updateState and half the step attackStrike takes.
        halfWidth = (GameUtil.randomInt(25, 30) / 10.0f);
        // halfHeight keeps the 480:800 ratio, so a halfWidth of 2.5 gives 1.5.
        halfHeight = 480.0f * halfWidth / 800f;

        updateInterval = 12;
        groundOffset = 30f;
        holdHeight = 10f;
        holdHalfWidth = 0f;
        animator.setLooping(false, 0);
        animator.setMirrored(true);
        cooldownLimit = 3;

        throwLift = 0f;

        idleLimitMax = 12;
        // tickWander draws idleLimit from 5 to 12.
        idleLimitMin = 5;
        attackHitFrames = new int[]{4};
        attackKnockDowns = new boolean[]{false};
        motion.setVelocity(5f, 12f);
        motion.setAcceleration(0.5f, 5f);
        setAnimations(NpcSprites.boss2Frames, NpcSprites.boss2YFrames,
                NpcSprites.boss2GFrames, NpcSprites.boss2SFrames,
                NpcSprites.boss2DSubsetFrames, NpcSprites.boss2DFrames,
                null, NpcSprites.boss2YFrames);
        animator.setFramesAndDurations(idleAnim, null);
        lungeHitFrames = new int[]{4};
        lungeKnockDowns = new boolean[]{true};
        attackHitFrames = new int[]{4};
        attackKnockDowns = new boolean[]{false};
        strikeFrames = new int[]{1, 2, 3, 4, 5, 6, 7};
        strikeHit = new boolean[]{true, true, true, true, true, true, true};
        isAirborne = true;
        counterChance = 30;
        retreatChance = -1;

        unholdable = true;
        initDefaults();
        startAnimation(walkFlippedX, walkOffsetY, walkOffsetX, walkAnim);
        phase = 1;
        setState((byte) 3, true);

        // tickDeathEffect makes the same clampPosition(300, 110) call.
        clampPosition(300f, 110f);
    }

    /**
     * Moves diagonally away from the target when closer than nearDistance
     * and towards it when farther than farDistance.
     *
     * @param playerRect bounds of the opponent
     */
    private void steerAroundTarget(RectF playerRect) {
        // Horizontal gaps use centres, vertical order uses bottoms. Example: px 500, ex 400 gives
        // a gap of 100, at most 140, so state 5 if the player's bottom is higher (py < ey), else
        // 7. A gap between 140 and 280 leaves the state unchanged.
        float px = playerRect.centerX();
        float ex = bodyRect.centerX();
        float py = playerRect.bottom;
        float ey = bodyRect.bottom;
        if (px > ex) {
            if (px - ex <= nearDistance) {
                if (py < ey) {
                    setState((byte) 5, false);
                } else {
                    setState((byte) 7, false);
                }
            } else if (px - ex >= farDistance) {
                if (py < ey) {
                    setState((byte) 6, true);
                } else {
                    setState((byte) 8, true);
                }
            }
        } else if (ex - px <= nearDistance) {
            if (py < ey) {
                setState((byte) 6, false);
            } else {
                setState((byte) 8, false);
            }
        } else if (ex - px >= farDistance) {
            if (py < ey) {
                setState((byte) 5, true);
            } else {
                setState((byte) 7, true);
            }
        }
    }

    /**
     * Left empty, so this class adds no drawing of its own here.
     */
    @Override
    void drawExtras(Canvas canvas) {
    }

    @Override
    public boolean takeHit(boolean isCritical, byte hitDir, float damage) {
        // Ignored during a hit, explosion, stop or freeze, or while cooldownCount is below
        // cooldownLimit (3 here).
        if (hasHit || exploding || stopped || frozen
                || (cooldownLimit != 0 && cooldownCount < cooldownLimit)) {
            return false;
        }

        // Everything below runs only for a hit that passed the gate above.
        onIdle();
        wantsRetreat = false;
        showingHealthBar = true;
        healthBarTimer = 0;
        stats.addValue(damage);
        // The factor is 1 + level / 5 in float division; level 3 with a roll of 4 gives 1.6 * 4 =
        // 6.4, cast to 6.
        Balance.changeDistance(
                (int) ((1f + GameManager.saveData.level / 5f) * GameUtil.randomInt(4, 8)));
        // A fatal hit enters phase 4 with the death animation; a critical one that leaves health
        // above zero enters phase 3 with the fall animation, which tickRecover turns into a spin
        // strike.
        if (stats.current <= 0f || isCritical) {
            movable = false;
            hasHit = true;
            if (stats.current <= 0f) {
                phase = 4;
                playSound(4);
                startAnimation(deathFlippedX, deathOffsetY, deathOffsetX, deathAnim);
            } else {
                phase = 3;
                startAnimation(fallFlippedX, fallOffsetY, fallOffsetX, fallAnim);
                playSound(3);
            }
            // hitDir 3 sets state 4, any other direction sets state 3.
            setState(hitDir != 3 ? (byte) 3 : (byte) 4, true);
            // The single-argument constructor uses kind 9, so that enemy skips this push.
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
            // A hitDir of 0 keeps the current state and gets no push; otherwise half the time it
            // is pushed by shortHop.
            if (hitDir != 0) {
                setState(hitDir != 3 ? (byte) 3 : (byte) 4, true);
                if (GameUtil.rollPercent(50)) {
                    if (hitDir == 3) {
                        moveBy(-shortHop, 0f);
                    } else {
                        moveBy(shortHop, 0f);
                    }
                }
            }
            startAnimation(hurtFlippedX, hurtOffsetY, hurtOffsetX, hurtAnim);
            playSound(2);
        }
        patrolTicks = 0;
        // A short idleLimit makes tickWander start walking again after three ticks.
        idleLimit = 3;
        return true;
    }

    @Override
    void initDefaults() {
        idleFlippedX = 0;
        idleOffsetY = 0;
        idleOffsetX = -152;
        walkFlippedX = -19;
        walkOffsetY = 0;
        walkOffsetX = -151;
        attackFlippedX = -120;
        attackOffsetY = 183;
        attackOffsetX = -290;
        hurtFlippedX = -10;
        hurtOffsetY = -4;
        hurtOffsetX = -157;
        fallFlippedX = -223;
        fallOffsetY = 42;
        fallOffsetX = -205;
        deathFlippedX = -223;
        deathOffsetY = 42;
        deathOffsetX = -205;
        deadFlippedX = 0;
        deadOffsetX = 0;
        deadOffsetY = 0;
        thrownFlippedX = 0;
        thrownOffsetY = 0;
        thrownOffsetX = 0;

        holdOffsetLeft = 100;
        holdOffsetRight = -6;
        holdOffsetY = -166;
        spriteOffsetX = 72;
        halfSpriteWidth = 77;
        reachWidth = 300;
        spriteHeight = 233;
        hitLeft = -10;
        hitRight = 328;
        hitBottom = -20;
        hitTop = 90;
        leftBlocked = false;
        rightBlocked = false;
        topBlocked = false;
        bottomBlocked = false;

        lungeOffsetY = 6;
        lungeFlippedX = -41;
        lungeOffsetX = -306;
        searchLeft = -40;
        searchRight = 348;
        searchBottom = -35;
        searchTop = 78;

        spinLeft = -200;
        spinRight = 378;
        spinBottom = -55;
        spinTop = 118;
    }

    @Override
    public RectF getGroundRect(boolean search) {
        // Without the flag this returns searchRect as last placed by updateHitbox,
        // updateSpinHitbox, tickLunge or attackStrike.
        return search ? super.getGroundRect(true) : searchRect;
    }

    @Override
    void startAttack(float targetPos, float chaserPos) {
        // Faces the target first; a tie (targetPos equal to chaserPos) faces state 4.
        if (targetPos >= chaserPos) {
            this.setState((byte) 4, true);
        } else {
            this.setState((byte) 3, true);
        }
        // 40% of cases lunge, after which tickCharge runs tickLunge (attackMode 2). The rest strike
        // through tryStrike (attackMode 1).
        if (GameUtil.rollPercent(40)) {
            lunging = true;
            attackMode = 2;
            lunge(targetPos, chaserPos);
        } else {
            lunging = false;
            startAnimation(attackFlippedX, attackOffsetY, attackOffsetX, attackAnim);
            chaseTicks = 0;
            movable = false;
            chaseLimit = GameUtil.randomInt(chaseLimitMin, chaseLimitMax);
            phase = 2;
            attackMode = 1;
        }
    }

    /**
     * Places the search hitbox on the side the sprite faces.
     */
    @Override
    void updateHitbox(boolean faceLeft) {
        // Facing right, the box spans originX - 40 to originX + 348 and originY - 78 to originY +
        // 35.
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

    /**
     * With faceLeft the box spans originX - 378 to originX + 200, otherwise originX - 200 to
     * originX + 378, and vertically originY - 118 to originY + 55 in both cases.
     */
    final void updateSpinHitbox(boolean faceLeft) {
        if (faceLeft) {
            searchRect.set(originX - spinRight,
                    originY - spinTop,
                    originX - spinLeft,
                    originY - spinBottom);
        } else {
            searchRect.set(originX + spinLeft,
                    originY - spinTop,
                    originX + spinRight,
                    originY - spinBottom);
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
            idleLimit = GameUtil.randomInt(idleLimitMin, idleLimitMax);
            phase = 1;
            // Unlike the steering in updateState, this also sets movable so the walk can move.
            movable = true;
        }
    }

    @Override
    final void tickCharge() {
        // With attackMode 0 none of the routines runs, but the last-frame check below still ends
        // the attack.
        switch (attackMode) {
            case 1:
                tryStrike();
                break;
            case 2:
                tickLunge();
                break;
            case 3:
                attackStrike();
                break;
        }
        if (animator.isLastFrame()) {
            attackCount++;
            frameCounter = 0;
            // The attack ends once attackCount reaches loopIndex or the target leaves range.
            // loopIndex then runs 1 to loopCount, re-rolled as 1 or 2.
            if (attackCount >= loopIndex || !isTargetInRange()) {
                // Example: with loopIndex 2 the animation plays twice before returnToIdle, unless
                // the target leaves range first.
                attackCount = 0;
                loopIndex++;
                if (loopIndex > loopCount) {
                    loopCount = GameUtil.randomInt(1, 2);
                    loopIndex = 1;
                }
                returnToIdle();
            }
        }
    }

    @Override
    final void tickRecover() {
        if (animator.isLastFrame()) {
            frameCounter = 0;
            // A fall or death that set hasHit is followed by the spin strike; cooldownCount is
            // cleared so takeHit ignores hits until it climbs back to cooldownLimit.
            if (hasHit) {
                searchTicks = 0;
                cooldownCount = 0;
                startSpinStrike();
            } else if (!canAttackNow()) {
                returnToIdle();
            }
            // Cleared in both branches so the next takeHit is not rejected by it.
            hasHit = false;
        }
    }

    @Override
    final void updateState() {
        switch (phase) {
            case 0:
                tickWander();
                return;
            case 1:
                RectF playerRect = opponent.getBounds();
                // Inside reach, an elapsed delay starts a chase; otherwise steerAroundTarget runs,
                // and if it left the unit not movable, enterChase is called.
                if (GameUtil.intersects(reachRect, playerRect)) {
                    if (chaseTicks >= chaseLimit) {
                        tryChase(playerRect, true);
                    } else {
                        steerAroundTarget(playerRect);
                        if (!movable) {
                            enterChase();
                        }
                    }
                } else if (bodyRect.left - halfWidth >= playerRect.right
                        && originY - halfHeight >= opponent.originY) {
                    this.setState((byte) 5, true);
                } else if (bodyRect.right + halfWidth <= playerRect.left
                        && originY + halfHeight <= opponent.originY) {
                    this.setState((byte) 8, true);
                } else if (bodyRect.left - halfWidth >= playerRect.right
                        && originY + halfHeight <= opponent.originY) {
                    this.setState((byte) 7, true);
                } else if (bodyRect.right + halfWidth <= playerRect.left
                        && originY - halfHeight >= opponent.originY) {
                    this.setState((byte) 6, true);
                } else {
                    steerAroundTarget(playerRect);
                }
                // chaseTicks advances only in this second check, once per phase-1 tick the target
                // is in reach and the delay has not run out.
                RectF winRect = opponent.getBounds();
                if (GameUtil.intersects(reachRect, winRect)) {
                    if (chaseTicks >= chaseLimit) {
                        if (canAttack) {
                            tryChase(winRect, true);
                        }
                    } else {
                        chaseTicks++;
                    }
                }
                return;
            case 2:
                tickCharge();
                return;
            case 3:
                tickRecover();
                return;
            case 4:
                tickDeathEffect();
        }
    }

    @Override
    void tickLunge() {
        // lungeHitFrames holds one entry, so frameCounter stays 0 and the sound plays on every
        // trigger. lungeKnockDowns is indexed by the same counter.
        if (animator.isFrame(lungeHitFrames[frameCounter])) {
            // frameCounter is 0 only at the first hit frame, which gates the sound.
            if (frameCounter == 0) {
                playSound(1);
            }
            if (frameCounter < lungeHitFrames.length - 1) {
                frameCounter++;
            }
            RectF playerRect = opponent.getBounds();
            // The lunge uses the same search box as updateHitbox, placed for the current facing.
            updateHitbox(isFacingLeft());
            if (GameUtil.intersects(searchRect, playerRect)
                    && opponent.collideEnemy(lungeKnockDowns[frameCounter], this)) {
                strikeLanded = true;
            }
        }
    }

    void attackStrike() {
        // Each matching hit frame moves the unit by twice halfWidth in its facing direction, so
        // the spin carries it forwards while hitting.
        if (animator.isFrame(strikeFrames[frameCounter])) {
            if (isFacingLeft()) {
                moveBy(-halfWidth * 2, 0f);
            } else {
                moveBy(halfWidth * 2, 0f);
            }
            if (frameCounter == 0) {
                playSound(5);
            }
            // frameCounter stops at the last index, so later checks keep matching strikeFrames'
            // last entry.
            if (frameCounter < strikeFrames.length - 1) {
                frameCounter++;
            }
            RectF playerRect = opponent.getBounds();
            // The spin box from updateSpinHitbox is wider than the search box, reaching 378 ahead
            // of originX.
            updateSpinHitbox(isFacingLeft());
            if (GameUtil.intersects(searchRect, playerRect)
                    && opponent.collideEnemy(strikeHit[frameCounter], this)) {
                strikeLanded = true;
            }
        }
    }

    void startSpinStrike() {
        if (opponent.getBounds().centerX() >= bodyRect.centerX()) {
            this.setState((byte) 4, true);
        } else {
            this.setState((byte) 3, true);
        }
        // frameCounter restarts so the strike begins at strikeFrames[0]. tickCharge then runs
        // attackStrike (attackMode 3).
        startAnimation(spinFlippedX, spinOffsetY, spinOffsetX, spinFrames);
        // Uses phase 2 directly, so updateState runs tickCharge, which dispatches to attackStrike.
        attackMode = 3;
        frameCounter = 0;
        phase = 2;
    }

    @Override
    final void updateAnim() {
        if (dying) {
            // While dying the animation is advanced only up to its last frame, then held there.
            if (animator.isLastFrame()) {
                if (!finishSent) {
                    // The handover plays sound 4, sets story phase 3 and storyMode 1 and respawns
                    // the opponent.
                    playSound(4);
                    StoryScene.setPhase((byte) 3);
                    BattleScreen.storyMode = 1;
                    opponent.respawn();
                    finishSent = true;
                }
            } else {
                super.updateAnim();
            }
        } else {
            super.updateAnim();
        }
    }

    @Override
    void tickDeathEffect() {
        // updateState calls this on every tick of phase 4; the dying flag limits the rewards and
        // animation start to the first call.
        if (!dying) {
            Balance.changeEnergy(8);
            clampPosition(300f, 110f);
            // Score grows by 200 per level, so level 3 adds 600.
            GameManager.saveData.score += GameManager.saveData.level * 200;
            startAnimation(deathFlippedX, deathOffsetY, deathOffsetX, deathAnim);
            pauseOthers();
            dying = true;
        }
    }
}
