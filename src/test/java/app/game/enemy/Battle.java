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
				if (f.effects.current > 0)
					f.onSpecial(true, (byte) 3, -100000f);
				all &= f.isStopped() && f.isFrozen();
			}
			if (all)
				return;
			host.waitMs(250);
		}
		throw new AssertionError("enemies did not die");
	}
}
