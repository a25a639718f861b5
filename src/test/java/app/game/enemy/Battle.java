package app.game.enemy;

import app.game.BattleScreen;

import com.sr.jlcs.libgbx.engine.Host;

/** Test helpers for the fighters of the running battle. */
public final class Battle {
	public static FighterBase[] enemies() {
		java.util.List<FighterBase> list = new java.util.ArrayList<>();
		for (FighterBase f : BattleScreen.fighters)
			if (!(f instanceof Balloon))
				list.add(f);
		return list.toArray(new FighterBase[0]);
	}

	/** Beats the group on the field, so the hero has the screen to himself until the next one. */
	public static void clear(Host host) throws Exception {
		kill(host, enemies());
	}

	/** Beats every group of the level up to its boss (or to its end): each group, then the scroll to the next. */
	public static void fightToTheBoss(Host host) throws Exception {
		for (int i = 0; i < 60 && BattleScreen.boss == null && !BattleScreen.levelCleared; i++) {
			clear(host);
			BattleScreen.scrolled = 1600;
			host.waitMs(300);
		}
	}

	static Balloon balloon() {
		for (FighterBase f : BattleScreen.fighters)
			if (f instanceof Balloon)
				return (Balloon) f;
		return null;
	}

	/** Hits each given enemy until its death animation has ended. */
	public static void kill(Host host, FighterBase... targets) throws Exception {
		for (int i = 0; i < 40; i++) {
			boolean all = true;
			for (FighterBase f : targets) {
				if (f.stats.current > 0)
					f.takeHit(true, (byte) 3, -100000f);
				all &= f.isStopped() && f.isFrozen();
			}
			if (all)
				return;
			host.waitMs(250);
		}
		StringBuilder why = new StringBuilder("enemies did not die:");
		for (FighterBase f : targets)
			why.append(" kind ").append(f.kind).append(" health ").append(f.stats.current).append(" stopped ").append(f.stopped)
					.append(" frozen ").append(f.frozen).append(" hasHit ").append(f.hasHit).append(" exploding ").append(f.exploding);
		throw new AssertionError(why.toString());
	}
}
