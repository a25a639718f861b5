/*
 * Opens the exit dialog from the menu and answers no, checking that the game and its music carry
 * on. It then reopens the dialog with back and answers yes under a security manager that turns
 * System.exit into a thrown ExitCalled.
 */
package com.sr.jlcs.libgbx.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	/**
	 * A SecurityException, so checkExit can throw it; it carries the exit status for the
	 * assertion.
	 */
	static final class ExitCalled extends SecurityException {
		final int status;

		ExitCalled(int status) {
			this.status = status;
		}
	}

	@Test
	public void exitAndBackOpenTheExitDialogNoReturnsYesEnds() throws Exception {
		Host host = Host.atMenu();
		host.run("tap 105 428; wait 200");
		assertTrue(AAndroidLibgdxActivity.exiting);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		host.run("no; wait 300");
		assertFalse(AAndroidLibgdxActivity.exiting);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(MusicTest.musicPlaying());

		host.run("back; wait 200");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new ExitCalled(status);
			}

			// Permits every other check, including the reset to null in the finally block.
			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			host.run("yes");
			fail("yes must end the program");
		} catch (ExitCalled exit) {
			assertEquals(0, exit.status);
		} finally {
			System.setSecurityManager(null);
		}
	}
}
