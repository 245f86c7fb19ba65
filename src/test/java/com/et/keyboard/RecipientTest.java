/*
 * Types into the To: field with keypad keys and with the on-screen keyboard. It also sends a burst
 * of key presses faster than the dispatcher runs, and checks that the painted display matches a
 * full repaint.
 */
package com.et.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RecipientTest {
	@Test
	public void keypadAndOnScreenKeyboardTypeIntoToField() throws Exception {
		Phone.start();
		Phone.press('5', '0', '9', '*', '#', Phone.SELECT);
		// Digits, '*' and '#' are typed as they are, and SELECT types the focused on-screen key,
		// 'n'.
		assertEquals("509*#n", Phone.typed());
		assertTrue(Phone.screen().startsWith("To:509*#n"));
		// keys faster than one dispatch cycle
		for (char key : "5551234".toCharArray()) {
			Phone.canvas().keyPressed(key);
		}
		// One settle after all seven presses must still find every digit, in order.
		Phone.settle();
		assertEquals("509*#n5551234", Phone.typed());
		// The display that the emulator painted must equal a full repaint of the same state.
		assertTrue(Phone.shownInFull());
	}
}
