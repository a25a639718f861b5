/*
 * Runs an enemy that chases the player and, on contact, plays its death frames as a strike that
 * hits the opponent near it. updateState runs the phase handlers until tickCharge finds the
 * fighter overlapping the opponent. That sets hitPending, starts the death frames and makes the
 * fighter unmovable. From then on, each tick checks a wide box around the fighter for the
 * opponent, and at the last frame the fighter is stopped and frozen. Before contact, tickCharge
 * picks one of the eight direction states each tick from the gap to the opponent.
 */
package app.game.enemy;

import app.audio.GameUtil;
import app.game.Player;

import android.graphics.RectF;

public final class PlayerFighter extends ChaserEnemy2 {
	private boolean hitPending;
	private int searchRange;

	/**
	 * halfWidth is randomInt(50, 55) / 10, and halfHeight is 480 / 800 = 0.6 of it; 52 gives 5.2
	 * and 3.12. The hurt, fall and thrown animations share the same frames.
	 */
	public PlayerFighter(Player player) {
		super(player);
		this.searchRange = 120;
		this.hitStun = 45;
		this.updateInterval = GameUtil.randomInt(8, 13);
		this.canAttack = false;
		this.lunging = false;
		this.unholdable = true;
		this.canScan = true;
		this.counterChance = 15;
		this.setAnimations(NpcSprites.npc8Frames, NpcSprites.npc8YdFrames, NpcSprites.npc8GjFrames,
				NpcSprites.npc8SsFrames, NpcSprites.npc8SsFrames, NpcSprites.npc8SwFrames,
				NpcSprites.npc8ExtraFrames, NpcSprites.npc8SsFrames);
		this.halfWidth = GameUtil.randomInt(50, 55) / 10.0F;
		this.halfHeight = 480.0F * this.halfWidth / 800.0F;
		this.groundOffset = 45.0F;
		this.holdHeight = 10.0F;
		this.holdHalfWidth = 15.0F;
		this.animator.setFramesAndDurations(this.idleAnim, null);
		this.clampPosition(100.0F, 200.0F);
		this.animator.setLooping(false, 0);
		this.throwLift = 120.0F;
		this.initDefaults();
		this.attackHitFrames = new int[] { 3 };
		this.attackKnockDowns = new boolean[] { false };
		this.setState((byte) 3, true);
	}

	@Override
	final void initDefaults() {
		this.idleFlippedX = -38;
		this.idleOffsetY = 0;
		this.idleOffsetX = 0;
		this.walkFlippedX = -38;
		this.walkOffsetY = 0;
		this.walkOffsetX = 0;
		this.attackFlippedX = -12;
		this.attackOffsetY = 29;
		this.attackOffsetX = -12;
		this.hurtFlippedX = -10;
		this.hurtOffsetY = -13;
		this.hurtOffsetX = -30;
		this.fallFlippedX = -10;
		this.fallOffsetY = -13;
		this.fallOffsetX = -30;
		this.deathFlippedX = -64;
		this.deathOffsetY = -12;
		this.deathOffsetX = -48;
		this.deadFlippedX = 0;
		this.deadOffsetX = 0;
		this.deadOffsetY = 0;
		this.thrownFlippedX = 0;
		this.thrownOffsetY = 0;
		this.thrownOffsetX = 0;
		this.holdOffsetLeft = 100;
		this.holdOffsetRight = -6;
		this.holdOffsetY = -166;
		this.spriteOffsetX = 37;
		this.halfSpriteWidth = 30;
		this.reachWidth = 150;
		this.spriteHeight = 132;
		this.hitLeft = -65;
		this.hitRight = 65;
		this.hitBottom = -20;
		this.hitTop = 148;
		this.leftBlocked = false;
		this.rightBlocked = true;
		this.topBlocked = false;
		this.bottomBlocked = false;
	}

	/**
	 * The search box spans hitLeft to hitRight plus 20 on each side, and from hitTop + 20 above
	 * the feet to 20 below them. With these defaults that is originX ± 85 and originY - 168 to
	 * originY + 20. It is tested only on frames whose index is not a multiple of 3. Touching the
	 * body starts the strike; being only inside the box calls collideEnemy(false).
	 */
	@Override
	final void tickCharge() {
		RectF opponentBounds = this.opponent.getBounds();
		if (this.animator.getFrameIndexValue() % 3 != 0) {
			this.searchRect.set(this.originX + this.hitLeft - 20.0F,
					this.originY - this.hitTop - 20.0F, this.originX + this.hitRight + 20.0F,
					this.originY - this.hitBottom);
			if (GameUtil.intersects(opponentBounds, this.searchRect)) {
				if (GameUtil.intersects(this.bodyRect, opponentBounds)) {
					this.hasHit = true;
					this.startAnimation(this.deathFlippedX, this.deathOffsetY, this.deathOffsetX, this.deathAnim);
					this.hitPending = true;
					this.movable = false;
				} else {
					this.opponent.collideEnemy(false, this);
				}
			}
		}

		// Direction uses halfWidth and halfHeight as margins: diagonals first, then left or right,
		// then up or down, and within both margins the strike starts. Example: with margins 5.2
		// and 3.12, a body left edge 10 past the opponent's right edge and feet 8 below give state
		// 5, up-left.
		if (this.bodyRect.left - this.halfWidth >= opponentBounds.right && this.originY - this.halfHeight >= this.opponent.originY) {
			this.setState((byte) 5, true);
		} else if (this.bodyRect.right + this.halfWidth <= opponentBounds.left
				&& this.originY + this.halfHeight <= this.opponent.originY) {
			this.setState((byte) 8, true);
		} else if (this.bodyRect.left - this.halfWidth >= opponentBounds.right
				&& this.originY + this.halfHeight <= this.opponent.originY) {
			this.setState((byte) 7, true);
		} else if (this.bodyRect.right + this.halfWidth <= opponentBounds.left
				&& this.originY - this.halfHeight >= this.opponent.originY) {
			this.setState((byte) 6, true);
		} else if (this.bodyRect.left - this.halfWidth >= opponentBounds.right) {
			this.setState((byte) 3, true);
		} else if (this.bodyRect.right + this.halfWidth <= opponentBounds.left) {
			this.setState((byte) 4, true);
		} else if (this.originY - this.halfHeight >= this.opponent.originY) {
			this.setState((byte) 1, true);
		} else if (this.originY + this.halfHeight <= this.opponent.originY) {
			this.setState((byte) 2, true);
		} else {
			this.hasHit = true;
			this.startAnimation(this.deathFlippedX, this.deathOffsetY, this.deathOffsetX, this.deathAnim);
			this.hitPending = true;
			this.movable = false;
		}
	}

	/**
	 * Acts only at the last frame of the current animation. It resets searchTicks, then starts
	 * another attack while chasing or returns to idle.
	 */
	@Override
	final void tickRecover() {
		if (this.animator.isLastFrame()) {
			// cooldownCount is reset only if an attack was started this cycle. hasHit is cleared
			// either way.
			if(this.hasHit) {
				cooldownCount=0;
			}
			this.hasHit = false;
			searchTicks=0;
			if (this.chasing) {
				startAttack(0.0F, 0.0F);
			} else {
				this.returnToIdle();
			}
		}
	}

	@Override
	final void updateState() {
		// During the strike, frames after index 1 test an area of searchRange (120) on either side
		// and 100 above and below the feet. collideEnemy(true) is called on every such tick that
		// the opponent overlaps the area.
		if (this.hitPending) {
			if (this.animator.isLastFrame()) {
				this.stopped = true;
				this.frozen = true;
			} else if (this.animator.getFrameIndexValue() > 1) {
				this.searchRect.set(this.originX - this.searchRange, this.originY - 100.0F,
						this.originX + this.searchRange, this.originY + 100.0F);
				if (GameUtil.intersects(this.searchRect, this.opponent.getBounds())) {
					this.opponent.collideEnemy(true, this);
				}
			}
		} else {
			// Phase 2 sets chasing, and nothing shown here clears it, so each later recovery
			// starts another attack.
			switch (this.phase) {
			case 0:
				this.tickWander();
				break;
			case 1:
				this.tickWalk();
				this.advanceStep();
				break;
			case 2:
				this.chasing = true;
				this.movable = true;
				this.tickCharge();
				break;
			case 3:
				this.tickRecover();
				break;
			case 4:
				super.tickDeathEffect();
			}

		}
	}

	private int fallbackDistance = 50;
	/**
	 * Set on entering phase 2 and read by tickRecover to choose between attacking again and going
	 * idle.
	 */
	private boolean chasing = false;
}
