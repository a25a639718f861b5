package app.game.enemy;

import com.sr.jlcs.libgbx.engine.GameManager;

import app.game.Player;
import app.audio.GameUtil;

/**
 * Builds enemies by kind number and rolls their health and attack from the current stage and
 * difficulty.
 */
public final class SpriteFactory
{
	/**
	 * Returns null for any kind outside 0 to 13, so callers must check the result.
	 */
	public static final FighterBase create(byte kind, Player host, float x, float y)
	{
		// Stage is read once, so every roll in this call uses the same stage.
		final int k = GameManager.saveData.stage;
		final FighterBase enemy;
		final int aHealth;
		final int aAttack;
		
		// For kinds 8, 9 and 12 clampPosition is never called, so x and y are ignored.
		switch (kind)
		{
			case 0:
				// Kind 0 at stage 2, difficulty 2 rolls 800 to 1000, times 1.6, giving 1280 to
				// 1600. Health is passed twice, so the enemy starts at full health.
				aHealth = (int)((GameUtil.randomInt(600+k*100, 800+k*100) * (1f+GameManager.saveData.level * .30f)) * 1f);
				// Kind 0 attack at stage 2, difficulty 2 rolls 26 to 32, times 1.16, truncated to
				// 30 to 37. The fourth argument is 1.5 times that, so 45 to 55.
				aAttack = (int)((GameUtil.randomInt(22+k*2, 28+k*2) * (1f+GameManager.saveData.level * .08f)) * 1f);
				enemy = new PatrolEnemy2(host).clampPosition(x, y).configureEffects(aHealth, aHealth, aAttack, (int)(aAttack*1.5f)); 
				break;
			
			case 1:
				aHealth = (int)((GameUtil.randomInt(1100+k*150, 1200+k*150) * (1f+GameManager.saveData.level * .22f)) * 1f);
				aAttack = (int)((GameUtil.randomInt(15+k*1, 22+k*1) * (1f+GameManager.saveData.level * .10f)) * 1f);
				enemy = new ChargingEnemy(host).clampPosition(x, y).configureEffects(aHealth, aHealth, aAttack, (int)(aAttack*1.5f));
				break;

			case 2:
				aHealth = (int)((GameUtil.randomInt(800+k*140, 1000+k*140) * (1f+GameManager.saveData.level * .24f)) * 1f);
				aAttack = (int)((GameUtil.randomInt(35+k*3, 40+k*3) * (1f+GameManager.saveData.level * .15f)) * 1f);
				enemy = new ZigzagEnemy(host).clampPosition(x, y).configureEffects(aHealth, aHealth, aAttack, aAttack);
				break;

			case 3:
				aHealth = (int)((GameUtil.randomInt(1900+k*400, 2600+k*400) * (1f+GameManager.saveData.level * .34f)) * 1f);
				aAttack = (int)((GameUtil.randomInt(30+k*4, 35+k*4) * (1f+GameManager.saveData.level * .10f)) * 1f);
				enemy = new ShooterEnemy(host).clampPosition(x, y).configureEffects(aHealth, aHealth, aAttack, aAttack);
				break;

			case 4:
				aHealth = (int)((GameUtil.randomInt(1900+k*150, 2000+k*150) * (1f+GameManager.saveData.level * .20f)) * 1f);
				// Kind 4 attack does not grow with stage, only with difficulty.
				aAttack = (int)((GameUtil.randomInt(50, 55) * (1f+GameManager.saveData.level * .24f)) * 1f);
				enemy = new LungeEnemy(host).clampPosition(x, y).configureEffects(aHealth, aHealth, aAttack, (int)(aAttack*1.5f));
				break;

			case 5:
				aHealth = (int)(GameUtil.randomInt(2500, 3000) * (1f+GameManager.saveData.level * .12f));
				aAttack = (int)(GameUtil.randomInt(60, 80) * (1f+GameManager.saveData.level * .12f));
				enemy = new HoverEnemy(host).clampPosition(x, y).configureEffects(aHealth, aHealth, aAttack, aAttack); 
				break;
				
			case 6:
				aHealth = (int)(GameUtil.randomInt(3500, 3600) * (1f+GameManager.saveData.level * .12f));
				aAttack = (int)(GameUtil.randomInt(20, 30) * (1f+GameManager.saveData.level * .12f));
				enemy = new ChaserEnemy2(host, (byte)0).clampPosition(x, y).configureEffects(aHealth, aHealth, aAttack, (int)(aAttack*1.5f));
				break;

			case 7:
				aHealth = (int)((GameUtil.randomInt(1300+k*160, 1500+k*160) * (1f+GameManager.saveData.level * .2f)));
				aAttack = (int)((GameUtil.randomInt(20, 30) * (1f+GameManager.saveData.level * .2f)));
				enemy = new PlayerFighter(host).clampPosition(x, y).configureEffects(aHealth, aHealth, aAttack, aAttack*2);
				break;

			case 8:
				aHealth = (int)((GameUtil.randomInt(9500, 10000) * (1f+GameManager.saveData.level * .3f)) * 1f);
				aAttack = (int)((GameUtil.randomInt(90, 95) * (1f+GameManager.saveData.level * .12f)) * 1f);
				enemy = new ChaserEnemy(host).configureEffects(aHealth, aHealth, aAttack, aAttack); 
				break;
			
			case 9:
				aHealth = (int)((GameUtil.randomInt(17500, 19500) * (1f+GameManager.saveData.level * .4f)));
				aAttack = (int)((GameUtil.randomInt(120, 140) * (1f+GameManager.saveData.level * .13f)));
				enemy = new PatrolEnemy(host).configureEffects(aHealth, aHealth, aAttack, aAttack);
				break;

			case 10:
				aHealth = (int)((GameUtil.randomInt(12500, 17600) * (1f+GameManager.saveData.level * .22f)));
				// Both bounds are 80, so only difficulty changes this attack.
				aAttack = (int)((GameUtil.randomInt(80, 80) * (1f+GameManager.saveData.level * .22f)));
				enemy = new Cannoneer(host).clampPosition(x, y).configureEffects(aHealth, aHealth, aAttack, aAttack);
				break;
			
			case 11:
				aHealth = (int)((GameUtil.randomInt(12800, 19000) * (1f+GameManager.saveData.level * .2f)));
				aAttack = (int)((GameUtil.randomInt(80, 80) * (1f+GameManager.saveData.level * .2f)));
				enemy = new Slider(host).clampPosition(x, y).configureEffects(aHealth, aHealth, aAttack, aAttack);
				break;
			
			case 12:
				aHealth = (int)((GameUtil.randomInt(30800, 30900) * (1f+GameManager.saveData.level * .3f)));
				aAttack = (int)((GameUtil.randomInt(120, 150) * (1f+GameManager.saveData.level * .2f)));
				enemy = new Wanderer(host).configureEffects(aHealth, aHealth, aAttack, aAttack);
				break;
			
			// Balloon takes its position in its constructor and gets no health or attack here.
			case 13:
				enemy = new Balloon(host, x, y);
				break;
				
			default:
				enemy = null;
				break;
		}
		
		return enemy;
	}
	
	/**
	 * Rerolls health and attack for an existing enemy without moving or rebuilding it. The numbers
	 * in enemy.kind must match the kind argument of create.
	 */
	public static void resize(FighterBase enemy)
	{
		// Stage is read at call time, so a new stage rescales enemies made earlier.
		final int k = GameManager.saveData.stage;
		final int aHealth;
		final int aAttack;
		
		// Kind 13 and unknown kinds fall to default and keep their current stats.
		switch (enemy.kind)
		{
			case 0:
				aHealth = (int)((GameUtil.randomInt(600+k*100, 800+k*100) * (1f+GameManager.saveData.level * .30f)) * 1f);
				aAttack = (int)((GameUtil.randomInt(22+k*2, 28+k*2) * (1f+GameManager.saveData.level * .08f)) * 1f);
				enemy.configureEffects(aHealth, aHealth, aAttack, (int)(aAttack*1.5f)); 
				break;
			
			case 1:
				aHealth = (int)((GameUtil.randomInt(1100+k*150, 1200+k*150) * (1f+GameManager.saveData.level * .22f)) * 1f);
				aAttack = (int)((GameUtil.randomInt(15+k*1, 22+k*1) * (1f+GameManager.saveData.level * .10f)) * 1f);
				enemy.configureEffects(aHealth, aHealth, aAttack, (int)(aAttack*1.5f));
				break;

			case 2:
				aHealth = (int)((GameUtil.randomInt(800+k*140, 1000+k*140) * (1f+GameManager.saveData.level * .24f)) * 1f);
				aAttack = (int)((GameUtil.randomInt(35+k*3, 40+k*3) * (1f+GameManager.saveData.level * .15f)) * 1f);
				enemy.configureEffects(aHealth, aHealth, aAttack, aAttack);
				break;
				
			case 3:
				// The ranges for kinds 3 and 8 to 11 differ from those in create. Edit each table
				// on its own.
				aHealth = (int)((GameUtil.randomInt(1300+k*400, 1600+k*400) * (1f+GameManager.saveData.level * .34f)) * 1f);
				aAttack = (int)((GameUtil.randomInt(30+k*4, 35+k*4) * (1f+GameManager.saveData.level * .10f)) * 1f);
				enemy.configureEffects(aHealth, aHealth, aAttack, aAttack);
				break;

			case 4:
				aHealth = (int)((GameUtil.randomInt(1900+k*150, 2000+k*150) * (1f+GameManager.saveData.level * .20f)) * 1f);
				aAttack = (int)((GameUtil.randomInt(50, 55) * (1f+GameManager.saveData.level * .24f)) * 1f);
				enemy.configureEffects(aHealth, aHealth, aAttack, (int)(aAttack*1.5f));
				break;

			case 5:
				aHealth = (int)((GameUtil.randomInt(2500, 3000) * (1f+GameManager.saveData.level * .12f)));
				aAttack = (int)((GameUtil.randomInt(60, 80) * (1f+GameManager.saveData.level * .12f)));
				enemy.configureEffects(aHealth, aHealth, aAttack, aAttack); 
				break;

			case 6:
				aHealth = (int)((GameUtil.randomInt(3500, 3600) * (1f+GameManager.saveData.level * .12f)));
				aAttack = (int)((GameUtil.randomInt(20, 30) * (1f+GameManager.saveData.level * .12f)));
				enemy.configureEffects(aHealth, aHealth, aAttack, (int)(aAttack*1.5f));
				break;

			case 7:
				aHealth = (int)((GameUtil.randomInt(1300+k*160, 1500+k*160) * (1f+GameManager.saveData.level * .2f)));
				aAttack = (int)((GameUtil.randomInt(20, 30) * (1f+GameManager.saveData.level * .2f)));
				enemy.configureEffects(aHealth, aHealth, aAttack, aAttack*2);
				break;
				
			case 8:
				aHealth = (int)((GameUtil.randomInt(10500, 12000) * (1f+GameManager.saveData.level * .3f)) * 1f);
				aAttack = (int)((GameUtil.randomInt(90, 95) * (1f+GameManager.saveData.level * .12f)) * 1f);
				enemy.configureEffects(aHealth, aHealth, aAttack, aAttack); 
				break;
			
			case 9:
				aHealth = (int)((GameUtil.randomInt(12500, 13500) * (1f+GameManager.saveData.level * .4f)));
				aAttack = (int)((GameUtil.randomInt(120, 140) * (1f+GameManager.saveData.level * .13f)));
				enemy.configureEffects(aHealth, aHealth, aAttack, aAttack);
				break;

			case 10:
				aHealth = (int)((GameUtil.randomInt(7500, 7600) * (1f+GameManager.saveData.level * .22f)));
				aAttack = (int)((GameUtil.randomInt(80, 80) * (1f+GameManager.saveData.level * .22f)));
				enemy.configureEffects(aHealth, aHealth, aAttack, aAttack);
				break;
			
			case 11:
				aHealth = (int)((GameUtil.randomInt(8800, 9000) * (1f+GameManager.saveData.level * .2f)));
				aAttack = (int)((GameUtil.randomInt(80, 80) * (1f+GameManager.saveData.level * .2f)));
				enemy.configureEffects(aHealth, aHealth, aAttack, aAttack);
				break;
			
			case 12:
				aHealth = (int)((GameUtil.randomInt(30800, 30900) * (1f+GameManager.saveData.level * .3f)));
				aAttack = (int)((GameUtil.randomInt(120, 150) * (1f+GameManager.saveData.level * .2f)));
				enemy.configureEffects(aHealth, aHealth, aAttack, aAttack);
				break;
			
			default:
				break;
		}
	}
}
