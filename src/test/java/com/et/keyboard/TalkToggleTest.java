/*
 * Presses TALK to move typing between To: and the message, checking that each field keeps its own
 * text.
 */
package com.et.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TalkToggleTest {
	@Test
	public void talkKeyMovesTypingBetweenToFieldAndMessage() throws Exception {
		Phone.start();
		Phone.press(Phone.TALK, '7');
		// In the message, the To: line is not drawn at all.
		assertFalse(Phone.screen().contains("To:"));
		assertEquals("7", Phone.typed());
		Phone.press(Phone.TALK, '8');
		assertTrue(Phone.screen().startsWith("To:8"));
		assertEquals("8", Phone.typed());
		Phone.press(Phone.TALK);
		// Switching back to the message shows its earlier "7" again.
		assertEquals("7", Phone.typed());
	}
}
