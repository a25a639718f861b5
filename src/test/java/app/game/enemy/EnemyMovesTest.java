/*
 * Exercises several enemy types directly, outside the normal waves, after loading their sprite
 * sheets. A kind-3 fighter must spawn with its feet at or above the arena's lower edge. A fresh
 * PatrolEnemy2 must take a hit and a draw without failing. A ChaserEnemy must step towards a hero
 * close on its right. A HoverEnemy must move to the next attack run. A ShooterEnemy must vanish
 * and then refuse hits.
 */
package app.game.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.game.BattleScreen;

import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnemyMovesTest {
	@Test
	public void enemiesSpawnOnTheGroundCloseInOnTheHeroAndKeepTheirAttackCycles() throws Exception {
		Host.inBattle(null);
		NpcSprites.loadNpc4();
		NpcSprites.loadNpc6();
		NpcSprites.loadBoss1();

		FighterBase tall = SpriteFactory.create((byte) 3, BattleScreen.player, 400, 300);
		tall.updateRects();
		assertTrue("feet kept above the arena's lower edge", tall.originY <= BattleScreen.maxY);

		FighterBase early = new PatrolEnemy2(BattleScreen.player);
		early.takeHit(false, (byte) 0, -1f);
		early.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));

		ChaserEnemy boss = new ChaserEnemy(BattleScreen.player);
		boss.updateRects();
		RectF b = boss.getBodyRect();
		// The target rectangle starts at the body's right edge and is 40 wide, with the same top
		// and bottom as the body.
		boss.chaseTarget(new RectF(b.right, b.top, b.right + 40, b.bottom));
		assertEquals("steps towards a hero close on its right", 4, boss.actionState);

		HoverEnemy hover = new HoverEnemy(BattleScreen.player);
		hover.animator.setPosition(-2000, 0);
		hover.updateRects();
		// With loopCount at 2 and the animator on its last frame, a single tickCharge call must
		// leave loopIndex at 2.
		hover.loopCount = 2;
		hover.animator.setFrameIndex(hover.animator.getLastFrameIndex());
		hover.tickCharge();
		assertEquals("a run of one attack is followed by a run of two", 2, hover.loopIndex);

		ShooterEnemy shooter = new ShooterEnemy(BattleScreen.player);
		shooter.exploding = false;
		shooter.isRolling = true;
		// Steps the state and the frame up to 500 times, stopping as soon as flashState is no
		// longer negative.
		for (int i = 0; i < 500 && (Byte) BalloonTest.field(shooter, ShooterEnemy.class, "flashState") < 0; i++) {
			shooter.tickFirstState();
			shooter.animator.nextFrame();
		}
		assertTrue("vanished", (Byte) BalloonTest.field(shooter, ShooterEnemy.class, "flashState") >= 0);
		assertFalse("takes no hit while hidden", shooter.takeHit(false, (byte) 0, -10f));
	}
}
