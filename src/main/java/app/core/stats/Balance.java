/*
 * Holds the player's battle stats as static state and keeps three bars in BattleScreen.sprites in
 * step with them. Index 0 shows health over healthCap, 1 shows distance over 2200 and 2 shows
 * energy over energyCap. applyUpgrades rebuilds attack, defense, luck, the caps and regeneration
 * from GameManager.saveData, then re-clamps the live values. The change and add methods clamp
 * their results and refresh BattleScreen.progressFull (distance 2199 or more) and castReady
 * (energy 20 or more). Taking damage also feeds distance, and tickRegen counts calls and
 * periodically adds health and energy.
 */
package app.core.stats;

import app.game.BattleScreen;

import android.util.Log;

import com.sr.jlcs.libgbx.engine.GameManager;

// 平衡调整数值
public final class Balance {
	public static int attackPower; // 攻击力
	public static int defensePower; // 防御力
	public static int luck; // 幸运
	public static float health; // 生命
	public static float distance; // 间距
	public static float energy; // 能量
	/**
	 * healthCap and energyCap are the divisors for the bars and the upper clamps; only
	 * applyUpgrades changes them.
	 */
	private static int healthCap; // 生命上限
	private static int energyCap; // 能量上限
	// 自动回复的间隔与计数
	private static int healthRegenInterval;
	private static int energyRegenInterval;
	private static int healthRegenTicks;
	private static int energyRegenTicks;

	public static float speedMultiplier;

	private static int healthRegenAmount;
	private static int energyRegenAmount;

	static {
		Balance.attackPower = 60;
		Balance.defensePower = 100;
		Balance.luck = 5;
		Balance.health = 1500F;
		Balance.healthCap = 1500;
		Balance.distance = 0F;
		Balance.energy = 0F;
		Balance.energyCap = 100;
		Balance.energyRegenAmount = 3;
		Balance.energyRegenInterval = 8;
		Balance.healthRegenAmount = 2;
		Balance.healthRegenInterval = 4;
		Balance.speedMultiplier = 1.0F;
		Balance.healthRegenTicks = 0;
	}

	// 距离直接加满
	public static final void fillDistance() {
		// Adding the full 2200 and clamping means any non-negative distance ends at 2200. For
		// example, 500 gives 2700, which is clamped to 2200, and progressFull becomes true.
		if ((Balance.distance += 2200F) > 2200F) {
			Balance.distance = 2200F;
		}
		if (Balance.distance >= 2199F) {
			BattleScreen.progressFull = true;
		} else {
			BattleScreen.progressFull = false;
		}
		BattleScreen.sprites[1]
				.setScale(Balance.distance / 2200.0F);
	}

	/**
	 * The delta is a fraction of healthCap, e.g. 0.3 with cap 1500 adds 450. Unlike changeHealth,
	 * reaching 0 here adds no distance.
	 */
	public static final void addHealthFraction(final float fractionDelta) {
		final float healthDelta = fractionDelta * Balance.healthCap;
		if (Balance.health + healthDelta <= 0.0F) {
			Balance.health = 0.0F;
		} else if (Balance.health + healthDelta >= Balance.healthCap) {
			Balance.health = Balance.healthCap;
		} else {
			Balance.health += healthDelta;
		}
		BattleScreen.sprites[0].setScale(Balance.health
				/ Balance.healthCap);
	}

	public static final void changeHealth(final int healthDelta) {
		// Reaching 0 adds 1000 distance, and any damage adds twice its size. For example, health
		// 40 taking -50 ends at 0, with 1000 plus 100 added to distance.
		if (Balance.health + healthDelta <= 0.0F) {
			Balance.health = 0.0F;
			changeDistance(1000);
		} else if (Balance.health + healthDelta >= Balance.healthCap) {
			Balance.health = Balance.healthCap;
		} else {
			Balance.health += healthDelta;
		}
		if (healthDelta < 0) {
			Log.w("SP", "======" + healthDelta);
			changeDistance(-healthDelta * 2);
		}
		BattleScreen.sprites[0].setScale(Balance.health
				/ Balance.healthCap);
	}

	// 应用变化
	public static final void applyUpgrades() {
		final int version = GameManager.saveData.version;
		// Each stat is a base plus per-version and gem bonuses. For example, version 1 with 2 gems
		// gives attack 64, defense 112, luck 9 and healthCap 1570.
		int attack = 60 + version * 2 + GameManager.saveData.gems;
		int defense = 100 + version * 10 + GameManager.saveData.gems;
		int luckValue = 5 + version * 2 + GameManager.saveData.gems;
		// Energy regen restarts from 1 every 10 units, so the static defaults of 3 and 8 hold only
		// until the first call.
		int energyRegen = 1;
		int energyInterval = 10;
		int energyMax = 100 + GameManager.saveData.gems * 2;
		Balance.healthCap = 1500 + version * 50 + GameManager.saveData.gems * 10;
		// Health regen is set here only when specialOffer is true; otherwise it keeps its earlier
		// values.
		if (GameManager.saveData.specialOffer) {
			Balance.healthRegenAmount = 20;
			Balance.healthRegenInterval = 3;
		}
		// Levels 1 to 5 set speedMultiplier and add flat bonuses; any other level leaves
		// speedMultiplier as it was.
		switch (GameManager.saveData.level) {
			case 1:
				Balance.speedMultiplier = 1.1F;
				attack = attack + 30;
				defense = defense + 45;
				break;

			case 2:
				Balance.speedMultiplier = 1.2F;
				attack = attack + 50;
				defense = defense + 55;
				energyMax = energyMax + 100;
				break;

			case 3:
				Balance.speedMultiplier = 1.3F;
				attack = attack + 80;
				defense = defense + 80;
				luckValue = luckValue + 20;
				break;

			case 4:
				Balance.speedMultiplier = 1.4F;
				attack = attack + 120;
				defense = defense + 135;
				break;

			case 5:
				Balance.speedMultiplier = 1.5F;
				attack = attack + 180;
				defense = defense + 200;
				energyRegen = 5;
				energyInterval = 14;
				break;
		}
		// The world index picks one pet bonus, which is added to the stat before the sum is
		// truncated. For example, world 1, score 0 and attack 64 give 64 + 5 + 73.6, truncated to
		// 142.
		switch (GameManager.saveData.worldIndex) {
			case 1:
				attack = (int) (attack + Balance.pet1Bonus(attack));
				defense = (int) (defense + Balance.pet1Bonus(defense));
				break;

			case 2:
				attack = (int) (attack + Balance.pet2Bonus(attack));
				defense = (int) (defense + Balance.pet2Bonus(defense));

				// Luck bonus keyed on pet2Upgrades; 4 and above, and negatives, use the general
				// formula, e.g. pet2Upgrades 4, luck 12: 10.8 + 20 + 20 + 12 gives 62.
				switch (GameManager.saveData.pet2Upgrades) {
					case 0:
						luckValue = (int) (luckValue * 0.3F + 25.0F + luckValue);
						break;
					case 1:
						luckValue = (int) (luckValue * 0.4F + 35.0F + luckValue);
						break;
					case 2:
						luckValue = (int) (luckValue * 0.5F + 40.0F + luckValue);
						break;
					case 3:
						luckValue = (int) (luckValue * 0.6F + 60.0F + luckValue);
						break;
					default:
						luckValue = (int) (luckValue
								* (GameManager.saveData.pet2Upgrades * 0.1F + 0.5F)
								+ GameManager.saveData.pet2Upgrades * 5 + 20.0F + luckValue);
						break;

				}
				break;

			case 3:
				final int pet3Upgrades = GameManager.saveData.pet3Upgrades;
				attack = (int) (attack + Balance.pet3Bonus(attack));
				defense = (int) (defense + Balance.pet3Bonus(defense));

				// For example, pet3Upgrades 2 turns regen 1 into 10 and interval 10 into 12, and
				// adds 120 to energyMax.
				energyRegen += 5 + pet3Upgrades * 2;
				energyInterval += pet3Upgrades;

				energyMax += pet3Upgrades * 60;
				break;

			case 4:
				final int pet4Upgrades = GameManager.saveData.pet4Upgrades;
				attack = (int) (attack + Balance.pet4Bonus(attack));
				defense = (int) (defense + Balance.pet4Bonus(defense));

				// The float sum is truncated, e.g. pet4Upgrades 3: 1 + 8.5 gives 9.
				energyRegen = (int) (energyRegen + (4.0F + pet4Upgrades * 1.5F));
				energyInterval += pet4Upgrades;

				energyMax += pet4Upgrades * 35;

				// World 4 also reads pet2Upgrades for luck, with smaller factors than world 2 for
				// upgrades 0 to 3.
				switch (GameManager.saveData.pet2Upgrades) {
					case 0:
						luckValue = (int) (luckValue * 0.15F + 10.0F + luckValue);
						break;
					case 1:
						luckValue = (int) (luckValue * 0.2F + 15.0F + luckValue);
						break;
					case 2:
						luckValue = (int) (luckValue * 0.3F + 20.0F + luckValue);
						break;
					case 3:
						luckValue = (int) (luckValue * 0.4F + 30.0F + luckValue);
						break;
					default:
						luckValue = (int) (luckValue
								* (GameManager.saveData.pet2Upgrades * 0.1F + 0.5F)
								+ GameManager.saveData.pet2Upgrades * 5 + 20.0F + luckValue);
						break;
				}
				break;
		}
		// Locals are written back only here, so a stat the switches leave alone is still
		// recomputed from its base on each call.
		Balance.attackPower = attack;
		Balance.defensePower = defense;
		Balance.luck = luckValue;
		Balance.energyRegenAmount = energyRegen;
		Balance.energyRegenInterval = energyInterval;
		Balance.energyCap = energyMax;

		BattleScreen.sprites[0]
				.setScale(Balance.health / Balance.healthCap);
		BattleScreen.sprites[2].setScale(Balance.energy
				/ Balance.energyCap);

		// Zero deltas re-clamp each value to the new caps and refresh progressFull and castReady.
		// If health is already 0, changeHealth(0) still adds 1000 distance.
		changeDistance(0);
		changeHealth(0);
		changeEnergy(0);
	}

	// 能量差值增加
	public static final void addEnergyFraction(final float fractionDelta) {
		final float energyDelta = fractionDelta * Balance.energyCap;
		// Energy floors at 0 and caps at energyCap; castReady uses an absolute threshold of 20, not
		// a fraction.
		if (Balance.energy + energyDelta < 0.0F) {
			Balance.energy = 0.0F;
		} else if (Balance.energy + energyDelta >= Balance.energyCap) {
			Balance.energy = Balance.energyCap;
		} else {
			Balance.energy += energyDelta;
		}
		if (Balance.energy >= 20.0F) {
			BattleScreen.castReady = true;
		} else {
			BattleScreen.castReady = false;
		}
		BattleScreen.sprites[2].setScale(Balance.energy
				/ Balance.energyCap);
	}

	/**
	 * Uses the same clamping and castReady rule as addEnergyFraction but with an absolute delta.
	 * For example, energy 95 with cap 100 plus 10 ends at 100.
	 */
	public static final void changeEnergy(final int energyDelta) {
		if (Balance.energy + energyDelta < 0.0F) {
			Balance.energy = 0.0F;
		} else if (Balance.energy + energyDelta >= Balance.energyCap) {
			Balance.energy = Balance.energyCap;
		} else {
			Balance.energy += energyDelta;
		}
		if (Balance.energy >= 20.0F) {
			BattleScreen.castReady = true;
		} else {
			BattleScreen.castReady = false;
		}
		BattleScreen.sprites[2].setScale(Balance.energy
				/ Balance.energyCap);
	}

	/**
	 * Because of the post-increment, each regen fires once per interval*100+1 calls. For example,
	 * interval 10 fires on call 1001 and then every 1001 calls after that.
	 */
	public static void tickRegen() {
		if (Balance.energyRegenTicks++ >= Balance.energyRegenInterval * 100) {
			Balance.energyRegenTicks = 0;
			Balance.changeEnergy(Balance.energyRegenAmount);
		}
		if (Balance.healthRegenTicks++ >= Balance.healthRegenInterval * 100) {
			Balance.healthRegenTicks = 0;
			Balance.changeHealth(Balance.healthRegenAmount);
		}
	}

	// 改变距离
	public static final void changeDistance(final int distanceDelta) {
		// Clamps to the range 0 to 2200. For example, 2150 + 100 gives 2200 and sets progressFull.
		if (Balance.distance + distanceDelta < 0.0F) {
			Balance.distance = 0.0F;
		} else if (Balance.distance + distanceDelta >= 2200F) {
			Balance.distance = 2200F;
		} else {
			Balance.distance += distanceDelta;
		}
		Log.e("Pp", "" + Balance.distance + ("======" + distanceDelta));
		if (Balance.distance > 2200F) {
			Balance.distance = 2200F;
		}
		if (Balance.distance >= 2199F) {
			BattleScreen.progressFull = true;
		} else {
			BattleScreen.progressFull = false;
		}
		BattleScreen.sprites[1]
				.setScale(Balance.distance / 2200.0F);
	}

	/**
	 * Restores health to healthCap and clears distance, energy and luck. It redraws no bar and
	 * leaves progressFull as it was.
	 */
	public static void reset() {
		Balance.health = Balance.healthCap; // 生命初始化
		Balance.distance = 0.0F;
		Balance.energy = 0.0F;
		BattleScreen.castReady = false;
		Balance.luck = 0;
	}

	/**
	 * Stores the value without the 0 to energyCap clamp that changeEnergy applies.
	 */
	public static void setEnergy(final int value) {
		Balance.energy = value;
		BattleScreen.sprites[2].setScale(Balance.energy
				/ Balance.energyCap);

		if (Balance.energy >= 20.0F) {
			BattleScreen.castReady = true;
		} else {
			BattleScreen.castReady = false;
		}
	}

	/**
	 * Also unclamped; progressFull and bar 1 follow the stored value.
	 */
	public static void setDistance(final int value) {
		Balance.distance = value;
		if (Balance.distance >= 2199F) {
			BattleScreen.progressFull = true;
		} else {
			BattleScreen.progressFull = false;
		}
		BattleScreen.sprites[1]
				.setScale(Balance.distance / 2200.0F);
	}

	/**
	 * Returns the amount added on top of value, keyed on score. Scores outside 0 to 3 use the
	 * formula, e.g. score 4 and value 100 give 125 + 32 + 10, which is 167.
	 */
	private static float pet1Bonus(final int value) {
		switch (GameManager.saveData.score) {
			case 0:
				return 5.0F + value * 1.15F;

			case 1:
				return 15.0F + value * 1.25F;

			case 2:
				return 40.0F + value * 1.35F;

			case 3:
				return 70.0F + value * 1.5F;

		}
		return value
				* (0.65F + GameManager.saveData.score * 0.15F)
				+ GameManager.saveData.score * 8 + 10.0F;
	}

	/**
	 * For example, pet2Upgrades 2 and value 100 return 120, so the stat becomes 220.
	 */
	private static float pet2Bonus(final int value) {
		// Cases key on pet2Upgrades, while the fallback formula reads score.
		switch (GameManager.saveData.pet2Upgrades) {
			case 0:
				return 2.0F + value * 1.02F;

			case 1:
				return 4.0F + value * 1.05F;

			case 2:
				return 10.0F + value * 1.1F;

			case 3:
				return 20.0F + value * 1.2F;

		}
		return value
				* (0.45F + GameManager.saveData.score * 0.1F)
				+ GameManager.saveData.score * 20 + 20.0F;
	}

	private static float pet3Bonus(final int value) {
		// Cases key on pet3Upgrades; the fallback reads score, as in pet2Bonus.
		switch (GameManager.saveData.pet3Upgrades) {
			case 0:
				return 10.0F + value * 1.01F;

			case 1:
				return 20.0F + value * 1.02F;

			case 2:
				return 40.0F + value * 1.03F;

			case 3:
				return 80.0F + value * 1.05F;

		}
		return value
				* (0.45F + GameManager.saveData.score * 0.1F)
				+ GameManager.saveData.score * 20 + 20.0F;
	}

	private static float pet4Bonus(final int value) {
		// Cases key on pet4Upgrades, with the same score-based fallback.
		switch (GameManager.saveData.pet4Upgrades) {
			case 0:
				return 20.0F + value * 1.08F;

			case 1:
				return 30.0F + value * 1.15F;

			case 2:
				return 40.0F + value * 1.26F;

			case 3:
				return 100.0F + value * 1.3F;

		}
		return value
				* (0.45F + GameManager.saveData.score * 0.1F)
				+ GameManager.saveData.score * 20 + 20.0F;
	}
}
