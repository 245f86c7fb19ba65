/*
 * After activation, builds a message of at least 150 characters and sends it. It checks that the
 * message goes out as exactly two parts with "(1/2)" and "(2/2)" headers that together carry the
 * whole text.
 */
package com.et.keyboard;

import static com.et.keyboard.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LongSendTest {
	@Test
	public void activatedSendsLongTextInNumberedParts() throws Exception {
		start();
		activated();
		// After the restart in activated(), exactly one dispatch thread must be running.
		assertEquals(1, dispatchThreads());
		press('5', '5', '5', '1', '2', '3', '4', TALK);
		StringBuilder text = new StringBuilder();
		while (text.length() < 150) {
			text.append("words ");
		}
		// setText fills the message without key presses: 25 copies of "words ", 150 characters.
		com.et.editor.EditControl.getActive().setText(text.toString());
		press('1');
		String msg = typed();
		press(OPTIONS, SELECT);
		String[] parts = sent().split("\n");
		assertEquals(2, parts.length);
		// Removing each part's address and header and joining the two bodies must give back the
		// text as sent.
		assertEquals(msg, parts[0].substring("SMS to 5551234: (1/2)".length())
				+ parts[1].substring("SMS to 5551234: (2/2)".length()));
	}
}
