/*
 * Loads a save with pet 2 and checks after 4 s that the pet's colour is drawn and that it stands
 * within 250 units of the hero's x. petX reads CameraFollower's private camera field from
 * Player.pet by reflection and takes that sprite's x.
 */
package app.game;

import static org.junit.Assert.assertTrue;

import app.game.enemy.Battle;

import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PetTest {
	@Test
	public void theEquippedPetFollowsTheHero() throws Exception {
		String save = "0|500|0|0|0|0|0|0|0|0|1|2|0|0|0|0|0|0|0|0|0|0|1|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0";
		Host host = Host.inBattle(save);
		Battle.clear(host);
		host.waitMs(4000);
		assertTrue("pet 2 on screen", Host.showsAnywhere(0xa0f0f0));
		assertTrue("near the hero", Math.abs(BattleScreen.player.originX - petX()) < 250);
	}

	static float petX() throws Exception {
		java.lang.reflect.Field camera = app.core.draw.CameraFollower.class.getDeclaredField("camera");
		camera.setAccessible(true);
		return ((FrameSprite) camera.get(Player.pet)).getX();
	}
}
