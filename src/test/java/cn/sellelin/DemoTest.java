/*
 * Starts the Demo activity and clicks each of its five buttons while billing answers unpaid, then
 * clicks one more with a paid answer, checking the latest toast each time and that back does not
 * finish the activity.
 */
package cn.sellelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;

import cn.cmgame.billing.api.GameInterface;

import com.sr.jlcs.libgbx.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {
	@Test
	public void eachButtonBillsWithItsOwnCodeAndBackKeepsTheActivityOpen() throws Exception {
		Host host = new Host(Demo.class);
		// The buttons sit in the first child of the content view, in order.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(5, buttons.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertTrue(((Button) buttons.getChildAt(i)).performClick());
			host.waitMs(50);
			// Button i's toast must carry the code [00i], so button 3 must show [003] along with
			// the text the unpaid case expects.
			assertTrue("unpaid: " + ShadowToast.getTextOfLatestToast(),
					ShadowToast.getTextOfLatestToast().contains("[00" + i + "]") && ShadowToast.getTextOfLatestToast().contains("\u5931\u8d25"));
		}
		GameInterface.answerPaid(true);
		buttons.getChildAt(2).performClick();
		host.waitMs(50);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("\u6210\u529f"));
		host.run("back");
		assertFalse(host.activity.isFinishing());
	}
}
