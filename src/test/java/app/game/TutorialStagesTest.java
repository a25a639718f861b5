/*
 * Answers yes at the tutorial's first question, then does what each stage asks. TutorialTest.at
 * waits for each stage before running its steps: taps, joystick drags up, down, left and right,
 * the attack, jump, skill and kick buttons, the handed-out potion and prop, then the cast and the
 * ultimate. The test ends by checking completion and that coins did not drop.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sr.jlcs.libgbx.engine.GameManager;
import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialStagesTest {
	@Test
	public void yesLeadsThroughEachStageAsThePlayerDoesWhatItAsks() throws Exception {
		Host host = Host.inBattle("");
		TutorialTest.at(host, 0, "tap 335 265");
		TutorialTest.at(host, 1, "tap 400 240");
		// Stages not listed, such as 2 and 11 to 13, must advance without input, because at only
		// waits for the named stage and then asserts that it was reached exactly.
		TutorialTest.at(host, 3, "down 120 380; move 120 310; wait 100; up 120 310");
		TutorialTest.at(host, 4, "down 120 380; move 120 450; wait 100; up 120 450");
		TutorialTest.at(host, 5, "down 120 380; move 40 380; wait 100; up 40 380");
		TutorialTest.at(host, 6, "down 120 380; move 200 380; wait 100; up 200 380");
		TutorialTest.at(host, 7, "tap 745 430");
		TutorialTest.at(host, 8, "tap 755 335");
		TutorialTest.at(host, 9, "wait 1500; tap 665 350");
		TutorialTest.at(host, 10, "wait 1500; tap 645 440");
		TutorialTest.at(host, 14, "wait 1500");
		assertEquals("a potion is handed out", 4, BattleScreen.itemSlot);
		host.run("tap 445 30");
		TutorialTest.at(host, 15, "wait 300");
		assertEquals("a prop is handed out", 9, BattleScreen.propSlot);
		host.run("tap 370 30");
		TutorialTest.at(host, 16, "wait 1500; tap 760 130");
		TutorialTest.at(host, 17, "wait 1500; tap 760 200");
		int coins = GameManager.saveData.coins;
		TutorialTest.assertCompleted(host);
		assertTrue("coins handed out", GameManager.saveData.coins >= coins);
	}
}
