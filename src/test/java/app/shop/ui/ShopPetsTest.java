/*
 * Buys pet 1 from the shop's pets tab and checks the save at once, but checks the sprite frames of
 * the pet following the hero only after the shop is left with back.
 */
package app.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.core.draw.CameraFollower;
import app.game.BattleScreen;
import app.game.FrameSprite;
import app.game.Player;

import com.sr.jlcs.libgbx.engine.GameManager;
import com.sr.jlcs.libgbx.engine.Host;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopPetsTest {
	@Test
	public void petOneIsBoughtEquippedAndFollowsOnceTheShopIsLeft() throws Exception {
		Host host = Shop.open(5500);
		// Pets tab, pet 1, then its confirm button: 5500 − 5000 leaves 500.
		host.run(Shop.PETS + "; wait 100; tap 280 250; wait 100; tap 310 350; wait 200");
		assertEquals("5000 paid", 500, GameManager.saveData.coins);
		assertTrue("pet 1 owned", GameManager.saveData.pet1Owned);
		assertEquals("pet 1 equipped", 1, GameManager.saveData.worldIndex);
		assertNotSame("not yet in the battle", BattleScreen.pet1Frames, pet().getFrames());

		host.run(Shop.BACK + "; wait 200");
		assertSame("pet 1 follows the hero", BattleScreen.pet1Frames, pet().getFrames());
	}

	/**
	 * Reads the private camera field that CameraFollower declares, on Player.pet, to reach the
	 * sprite whose frames the asserts compare by identity.
	 */
	static FrameSprite pet() throws Exception {
		Field camera = CameraFollower.class.getDeclaredField("camera");
		camera.setAccessible(true);
		return (FrameSprite) camera.get(Player.pet);
	}
}
