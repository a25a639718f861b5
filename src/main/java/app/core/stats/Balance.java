package app.core.stats;

import app.game.BattleScreen;

import android.util.Log;

import com.sr.jlcs.libgbx.engine.GameManager;

// 平衡调整数值
public final class Balance {
	/**
	 * All state is static and each setter rescales a bar: sprites[0] health, sprites[1] distance,
	 * sprites[2] energy.
	 */
	public static int attackPower; // 攻击力
	public static int defensePower; // 防御力
	public static int luck; // 幸运
	public static float health; // 生命
	public static float distance; // 间距
	public static float energy; // 能量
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
		// Adding 2200 to any distance of 0 or more lands on the 2200 cap.
		if ((Balance.distance += 2200F) > 2200F) {
			Balance.distance = 2200F;
		}
		// Counts as full from 2199 up, one below the cap.
		if (Balance.distance >= 2199F) {
			BattleScreen.progressFull = true;
		} else {
			BattleScreen.progressFull = false;
		}
		BattleScreen.sprites[1]
				.setScale(Balance.distance / 2200.0F);
	}

	public static final void addHealthFraction(final float fractionDelta) {
		// A fraction of the current cap, e.g. -0.1 with a 1500 cap removes 150; the result is
		// clamped to 0..cap.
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
		// Reaching 0 adds 1000 distance, and any loss also adds twice the loss. Health 100 with
		// delta -150: health 0, distance +1000 then +300.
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
		// Base stats grow with version and gems. Version 2, gems 3: attack 67, defense 123, luck
		// 12, energy cap 106, health cap 1630.
		final int local1 = GameManager.saveData.version;
		int local2 = 60 + local1 * 2 + GameManager.saveData.gems;
		int local3 = 100 + local1 * 10 + GameManager.saveData.gems;
		int local4 = 5 + local1 * 2 + GameManager.saveData.gems;
		int local5 = 1;
		int local6 = 10;
		int local7 = 100 + GameManager.saveData.gems * 2;
		Balance.healthCap = 1500 + local1 * 50 + GameManager.saveData.gems * 10;
		// Health regen stays at 20 every 3 once set; a later call with the offer off does not
		// restore 2 and 4.
		if (GameManager.saveData.specialOffer) {
			Balance.healthRegenAmount = 20;
			Balance.healthRegenInterval = 3;
		}
		// Levels other than 1 to 5 leave speedMultiplier at its previous value.
		switch (GameManager.saveData.level) {
			case 1:
				Balance.speedMultiplier = 1.1F;
				local2 = (local2 + 30);
				local3 = (local3 + 45);
				break;

			case 2:
				Balance.speedMultiplier = 1.2F;
				local2 = (local2 + 50);
				local3 = (local3 + 55);
				local7 = (local7 + 100);
				break;

			case 3:
				Balance.speedMultiplier = 1.3F;
				local2 = (local2 + 80);
				local3 = (local3 + 80);
				local4 = (local4 + 20);
				break;

			case 4:
				Balance.speedMultiplier = 1.4F;
				local2 = (local2 + 120);
				local3 = (local3 + 135);
				break;

			case 5:
				Balance.speedMultiplier = 1.5F;
				local2 = (local2 + 180);
				local3 = (local3 + 200);
				// Level 5 sets energy regen to 5 every 14 instead of 1 every 10.
				local5 = 5;
				local6 = 14;
				break;
		}
		// Each world adds a tier bonus on top of the level-adjusted values; (int) casts truncate.
		// World 1, score 0, attack 67: 67 + 5 + 77.05 gives 149.
		switch (GameManager.saveData.worldIndex) {
			case 1:
				local2 = (int) (local2 + Balance.scaleTierQ(local2));
				local3 = (int) (local3 + Balance.scaleTierQ(local3));
				break;

			case 2:
				local2 = (int) (local2 + Balance.scaleTierR(local2));
				local3 = (int) (local3 + Balance.scaleTierR(local3));

				// Luck bonus keyed on bestScore; 4 and above, and negatives, use the general
				// formula, e.g. bestScore 4, luck 12: 10.8 + 20 + 20 + 12 gives 62.
				switch (GameManager.saveData.bestScore) {
					case 0:
						local4 = (int) (local4 * 0.3F + 25.0F + local4);
						break;
					case 1:
						local4 = (int) (local4 * 0.4F + 35.0F + local4);
						break;
					case 2:
						local4 = (int) (local4 * 0.5F + 40.0F + local4);
						break;
					case 3:
						local4 = (int) (local4 * 0.6F + 60.0F + local4);
						break;
					default:
						local4 = (int) (local4
								* (GameManager.saveData.bestScore * 0.1F + 0.5F)
								+ GameManager.saveData.bestScore * 5 + 20.0F + local4);
						break;

				}
				break;

			case 3:
				final int local8 = GameManager.saveData.lives;
				local2 = (int) (local2 + Balance.scaleTierS(local2));
				local3 = (int) (local3 + Balance.scaleTierS(local3));

				local5 += 5 + local8 * 2;
				// A larger interval slows regen, since tickRegen waits interval * 100 calls.
				local6 += local8;

				local7 += local8 * 60;
				break;

			case 4:
				final int local9 = GameManager.saveData.keys;
				local2 = (int) (local2 + Balance.scaleTierT(local2));
				local3 = (int) (local3 + Balance.scaleTierT(local3));

				// The float sum is truncated, e.g. keys 3: 1 + 8.5 gives 9.
				local5 = (int) (local5 + (4.0F + local9 * 1.5F));
				local6 += local9;

				local7 += local9 * 35;

				switch (GameManager.saveData.bestScore) {
					case 0:
						local4 = (int) (local4 * 0.15F + 10.0F + local4);
						break;
					case 1:
						local4 = (int) (local4 * 0.2F + 15.0F + local4);
						break;
					case 2:
						local4 = (int) (local4 * 0.3F + 20.0F + local4);
						break;
					case 3:
						local4 = (int) (local4 * 0.4F + 30.0F + local4);
						break;
					default:
						local4 = (int) (local4
								* (GameManager.saveData.bestScore * 0.1F + 0.5F)
								+ GameManager.saveData.bestScore * 5 + 20.0F + local4);
						break;
				}
				break;
		}
		Balance.attackPower = local2;
		Balance.defensePower = local3;
		Balance.luck = local4;
		Balance.energyRegenAmount = local5;
		Balance.energyRegenInterval = local6;
		// energyCap changes here, but energy is only re-clamped by the calls below.
		Balance.energyCap = local7;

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

	public static void tickRegen() {
		// Post-increment makes a refill fire on call interval * 100 + 1: every 801 calls for
		// energy interval 8, every 401 for health interval 4.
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

	public static void reset() {
		// Restores health to the cap and zeroes distance, energy and luck; the bars are not
		// rescaled here.
		Balance.health = Balance.healthCap; // 生命初始化
		Balance.distance = 0.0F;
		Balance.energy = 0.0F;
		BattleScreen.castReady = false;
		Balance.luck = 0;
	}

	public static void setEnergy(final int value) {
		// No clamping: values above the cap scale the bar past 1, negatives below 0.
		Balance.energy = value;
		BattleScreen.sprites[2].setScale(Balance.energy
				/ Balance.energyCap);

		if (Balance.energy >= 20.0F) {
			BattleScreen.castReady = true;
		} else {
			BattleScreen.castReady = false;
		}
	}

	public static void setDistance(final int value) {
		// No clamping either; progressFull still follows the 2199 threshold.
		Balance.distance = value;
		if (Balance.distance >= 2199F) {
			BattleScreen.progressFull = true;
		} else {
			BattleScreen.progressFull = false;
		}
		BattleScreen.sprites[1]
				.setScale(Balance.distance / 2200.0F);
	}

	private static float scaleTierQ(final int value) {
		// Returns the bonus added to value, keyed on score; e.g. score 4, value 100: 125 + 32 + 10
		// gives 167.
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
		float f = (float) value
				* (0.65F + (float) GameManager.saveData.score * 0.15F)
				+ GameManager.saveData.score * 8 + 10.0F;
		return f;
	}

	private static float scaleTierR(final int value) {
		// Cases key on bestScore, while the fallback formula reads score.
		switch (GameManager.saveData.bestScore) {
			case 0:
				return 2.0F + value * (1.02F);

			case 1:
				return 4.0F + value * (1.05F);

			case 2:
				return 10.0F + value * 1.1F;

			case 3:
				return 20.0F + value * 1.2F;

		}
		float f = (float) value
				* (0.45F + (float) GameManager.saveData.score * 0.1F)
				+ GameManager.saveData.score * 20 + 20.0F;
		return f;
	}

	private static float scaleTierS(final int value) {
		// Cases key on lives; the fallback reads score, as in scaleTierR.
		switch (GameManager.saveData.lives) {
			case 0:
				return 10.0F + value * (1.01F);

			case 1:
				return 20.0F + value * 1.02F;

			case 2:
				return 40.0F + value * 1.03F;

			case 3:
				return 80.0F + value * 1.05F;

		}
		float f = (float) value
				* (0.45F + (float) GameManager.saveData.score * 0.1F)
				+ GameManager.saveData.score * 20 + 20.0F;
		return f;
	}

	private static float scaleTierT(final int value) {
		// Cases key on keys, with the same score-based fallback.
		switch (GameManager.saveData.keys) {
			case 0:
				return 20.0F + value * 1.08F;

			case 1:
				return 30.0F + value * 1.15F;

			case 2:
				return 40.0F + value * 1.26F;

			case 3:
				return 100.0F + value * 1.3F;

		}
		float f = (float) value
				* (0.45F + (float) GameManager.saveData.score * 0.1F)
				+ GameManager.saveData.score * 20 + 20.0F;
		return f;
	}
}
