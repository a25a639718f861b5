/*
 * Builds enemies by kind number and rolls their health and attack from the current save data. Each
 * stat is a random base, shifted by stage for some kinds, then scaled by one plus level times a
 * per-kind factor and truncated to int. create constructs, positions and configures an enemy in
 * one chain. rerollStats redoes the roll on an existing enemy, picked by its kind field. Both read
 * GameManager.saveData at call time, so stats follow the stage and level current at that moment.
 */
package app.game.enemy;

import com.sr.jlcs.libgbx.engine.GameManager;

import app.game.Player;
import app.audio.GameUtil;

public final class SpriteFactory
{
	/**
	 * Returns null for any kind outside 0 to 13. Health is passed twice to configureStats;
	 * depending on kind, the fourth argument is attack, attack times 1.5 truncated, or attack
	 * times 2.
	 */
	public static final FighterBase create(byte kind, Player host, float x, float y)
	{
		final int stage = GameManager.saveData.stage;
		final FighterBase enemy;
		final int health;
		final int attack;
		
		switch (kind)
		{
			case 0:
				// Example with stage 2 and level 5: health is rolled between 800 and 1000, and a
				// roll of 900 times 2.5 gives 2250. Attack is rolled between 26 and 32, and 30
				// times 1.4 gives 42, so the fourth argument becomes 63.
				health = (int)(GameUtil.randomInt(600+stage*100, 800+stage*100) * (1f+GameManager.saveData.level * .30f));
				attack = (int)(GameUtil.randomInt(22+stage*2, 28+stage*2) * (1f+GameManager.saveData.level * .08f));
				enemy = new PatrolEnemy2(host).clampPosition(x, y).configureStats(health, health, attack, (int)(attack*1.5f)); 
				break;
			
			case 1:
				health = (int)(GameUtil.randomInt(1100+stage*150, 1200+stage*150) * (1f+GameManager.saveData.level * .22f));
				attack = (int)(GameUtil.randomInt(15+stage*1, 22+stage*1) * (1f+GameManager.saveData.level * .10f));
				enemy = new ChargingEnemy(host).clampPosition(x, y).configureStats(health, health, attack, (int)(attack*1.5f));
				break;

			case 2:
				health = (int)(GameUtil.randomInt(800+stage*140, 1000+stage*140) * (1f+GameManager.saveData.level * .24f));
				attack = (int)(GameUtil.randomInt(35+stage*3, 40+stage*3) * (1f+GameManager.saveData.level * .15f));
				enemy = new ZigzagEnemy(host).clampPosition(x, y).configureStats(health, health, attack, attack);
				break;

			case 3:
				health = (int)(GameUtil.randomInt(1900+stage*400, 2600+stage*400) * (1f+GameManager.saveData.level * .34f));
				attack = (int)(GameUtil.randomInt(30+stage*4, 35+stage*4) * (1f+GameManager.saveData.level * .10f));
				enemy = new ShooterEnemy(host).clampPosition(x, y).configureStats(health, health, attack, attack);
				break;

			case 4:
				// Kinds 4 to 12 add no stage term to attack; of those, only kinds 4 and 7 add
				// stage to health.
				health = (int)(GameUtil.randomInt(1900+stage*150, 2000+stage*150) * (1f+GameManager.saveData.level * .20f));
				attack = (int)(GameUtil.randomInt(50, 55) * (1f+GameManager.saveData.level * .24f));
				enemy = new LungeEnemy(host).clampPosition(x, y).configureStats(health, health, attack, (int)(attack*1.5f));
				break;

			case 5:
				health = (int)(GameUtil.randomInt(2500, 3000) * (1f+GameManager.saveData.level * .12f));
				attack = (int)(GameUtil.randomInt(60, 80) * (1f+GameManager.saveData.level * .12f));
				enemy = new HoverEnemy(host).clampPosition(x, y).configureStats(health, health, attack, attack); 
				break;
				
			case 6:
				health = (int)(GameUtil.randomInt(3500, 3600) * (1f+GameManager.saveData.level * .12f));
				attack = (int)(GameUtil.randomInt(20, 30) * (1f+GameManager.saveData.level * .12f));
				enemy = new ChaserEnemy2(host, (byte)0).clampPosition(x, y).configureStats(health, health, attack, (int)(attack*1.5f));
				break;

			case 7:
				health = (int)(GameUtil.randomInt(1300+stage*160, 1500+stage*160) * (1f+GameManager.saveData.level * .2f));
				attack = (int)(GameUtil.randomInt(20, 30) * (1f+GameManager.saveData.level * .2f));
				enemy = new PlayerFighter(host).clampPosition(x, y).configureStats(health, health, attack, attack*2);
				break;

			case 8:
				health = (int)(GameUtil.randomInt(9500, 10000) * (1f+GameManager.saveData.level * .3f));
				attack = (int)(GameUtil.randomInt(90, 95) * (1f+GameManager.saveData.level * .12f));
				// Kinds 8, 9 and 12 skip clampPosition, so the x and y passed in are not applied
				// to them here.
				enemy = new ChaserEnemy(host).configureStats(health, health, attack, attack); 
				break;
			
			case 9:
				health = (int)(GameUtil.randomInt(17500, 19500) * (1f+GameManager.saveData.level * .4f));
				attack = (int)(GameUtil.randomInt(120, 140) * (1f+GameManager.saveData.level * .13f));
				enemy = new PatrolEnemy(host).configureStats(health, health, attack, attack);
				break;

			case 10:
				health = (int)(GameUtil.randomInt(12500, 17600) * (1f+GameManager.saveData.level * .22f));
				attack = (int)(GameUtil.randomInt(80, 80) * (1f+GameManager.saveData.level * .22f));
				enemy = new Cannoneer(host).clampPosition(x, y).configureStats(health, health, attack, attack);
				break;
			
			case 11:
				health = (int)(GameUtil.randomInt(12800, 19000) * (1f+GameManager.saveData.level * .2f));
				attack = (int)(GameUtil.randomInt(80, 80) * (1f+GameManager.saveData.level * .2f));
				enemy = new Slider(host).clampPosition(x, y).configureStats(health, health, attack, attack);
				break;
			
			case 12:
				health = (int)(GameUtil.randomInt(30800, 30900) * (1f+GameManager.saveData.level * .3f));
				attack = (int)(GameUtil.randomInt(120, 150) * (1f+GameManager.saveData.level * .2f));
				enemy = new Wanderer(host).configureStats(health, health, attack, attack);
				break;
			
			case 13:
				// The balloon gets no stats; its constructor positions it and registers it in its
				// own instance list.
				enemy = new Balloon(host, x, y);
				break;
				
			default:
				enemy = null;
				break;
		}
		
		return enemy;
	}
	
	/**
	 * Kinds without a case, including 13, keep their stats unchanged. Kinds 3, 8, 9, 10 and 11
	 * roll from base ranges different from the ones create uses, so a reroll can move their health
	 * well away from the spawn roll; kinds 0 to 2, 4 to 7 and 12 use the same ranges as create.
	 */
	public static void rerollStats(FighterBase enemy)
	{
		final int stage = GameManager.saveData.stage;
		final int health;
		final int attack;
		
		switch (enemy.kind)
		{
			case 0:
				health = (int)(GameUtil.randomInt(600+stage*100, 800+stage*100) * (1f+GameManager.saveData.level * .30f));
				attack = (int)(GameUtil.randomInt(22+stage*2, 28+stage*2) * (1f+GameManager.saveData.level * .08f));
				enemy.configureStats(health, health, attack, (int)(attack*1.5f)); 
				break;
			
			case 1:
				health = (int)(GameUtil.randomInt(1100+stage*150, 1200+stage*150) * (1f+GameManager.saveData.level * .22f));
				attack = (int)(GameUtil.randomInt(15+stage*1, 22+stage*1) * (1f+GameManager.saveData.level * .10f));
				enemy.configureStats(health, health, attack, (int)(attack*1.5f));
				break;

			case 2:
				health = (int)(GameUtil.randomInt(800+stage*140, 1000+stage*140) * (1f+GameManager.saveData.level * .24f));
				attack = (int)(GameUtil.randomInt(35+stage*3, 40+stage*3) * (1f+GameManager.saveData.level * .15f));
				enemy.configureStats(health, health, attack, attack);
				break;
				
			case 3:
				// For stage 1 at level 0, health here is rolled between 1700 and 2000, against
				// 2300 to 3000 in create.
				health = (int)(GameUtil.randomInt(1300+stage*400, 1600+stage*400) * (1f+GameManager.saveData.level * .34f));
				attack = (int)(GameUtil.randomInt(30+stage*4, 35+stage*4) * (1f+GameManager.saveData.level * .10f));
				enemy.configureStats(health, health, attack, attack);
				break;

			case 4:
				health = (int)(GameUtil.randomInt(1900+stage*150, 2000+stage*150) * (1f+GameManager.saveData.level * .20f));
				attack = (int)(GameUtil.randomInt(50, 55) * (1f+GameManager.saveData.level * .24f));
				enemy.configureStats(health, health, attack, (int)(attack*1.5f));
				break;

			case 5:
				health = (int)(GameUtil.randomInt(2500, 3000) * (1f+GameManager.saveData.level * .12f));
				attack = (int)(GameUtil.randomInt(60, 80) * (1f+GameManager.saveData.level * .12f));
				enemy.configureStats(health, health, attack, attack); 
				break;

			case 6:
				health = (int)(GameUtil.randomInt(3500, 3600) * (1f+GameManager.saveData.level * .12f));
				attack = (int)(GameUtil.randomInt(20, 30) * (1f+GameManager.saveData.level * .12f));
				enemy.configureStats(health, health, attack, (int)(attack*1.5f));
				break;

			case 7:
				health = (int)(GameUtil.randomInt(1300+stage*160, 1500+stage*160) * (1f+GameManager.saveData.level * .2f));
				attack = (int)(GameUtil.randomInt(20, 30) * (1f+GameManager.saveData.level * .2f));
				enemy.configureStats(health, health, attack, attack*2);
				break;
				
			case 8:
				// Kind 8 rerolls from a higher base than create, 10500 to 12000 against 9500 to
				// 10000, while kinds 9 to 11 below reroll from lower bases.
				health = (int)(GameUtil.randomInt(10500, 12000) * (1f+GameManager.saveData.level * .3f));
				attack = (int)(GameUtil.randomInt(90, 95) * (1f+GameManager.saveData.level * .12f));
				enemy.configureStats(health, health, attack, attack); 
				break;
			
			case 9:
				// Kind 9 rolls 12500 to 13500 before scaling, below the 17500 to 19500 used at
				// creation; with level 2 the factor is 1.8, so a roll of 13000 gives 23400.
				health = (int)(GameUtil.randomInt(12500, 13500) * (1f+GameManager.saveData.level * .4f));
				attack = (int)(GameUtil.randomInt(120, 140) * (1f+GameManager.saveData.level * .13f));
				enemy.configureStats(health, health, attack, attack);
				break;

			case 10:
				// Kind 10 rolls 7500 to 7600 here against 12500 to 17600 in create; attack keeps
				// the same 80 base and scaling.
				health = (int)(GameUtil.randomInt(7500, 7600) * (1f+GameManager.saveData.level * .22f));
				attack = (int)(GameUtil.randomInt(80, 80) * (1f+GameManager.saveData.level * .22f));
				enemy.configureStats(health, health, attack, attack);
				break;
			
			case 11:
				health = (int)(GameUtil.randomInt(8800, 9000) * (1f+GameManager.saveData.level * .2f));
				attack = (int)(GameUtil.randomInt(80, 80) * (1f+GameManager.saveData.level * .2f));
				enemy.configureStats(health, health, attack, attack);
				break;
			
			case 12:
				health = (int)(GameUtil.randomInt(30800, 30900) * (1f+GameManager.saveData.level * .3f));
				attack = (int)(GameUtil.randomInt(120, 150) * (1f+GameManager.saveData.level * .2f));
				enemy.configureStats(health, health, attack, attack);
				break;
			
			default:
				break;
		}
	}
}
