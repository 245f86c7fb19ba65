/*
 * Starts the app and reads its first screen. It checks the To: field at the top, the prompt text,
 * the four rows of the on-screen keyboard, and the Options and SPACE labels on the bottom row.
 */
package com.et.keyboard;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void showsToFieldIntroKeyboardAndStatusBar() throws Exception {
		Phone.start();
		String screen = Phone.screen();
		assertTrue(screen, screen.startsWith("To:"));
		assertTrue(screen, screen.contains("Enter phone \nnumber, full or \npartial name then \npress Talk key to \nedit message."));
		assertTrue(screen, screen.contains("qwertyuiopE\nasdfghjkl@N\nzxcvbnm()T\n?!.,'/+-\n"));
		// screen() lists rows from top to bottom, so the soft key labels come last.
		assertTrue(screen, screen.endsWith("OptionsSPACE\n"));
	}
}
