/*
 * Before activation, checks that sending to "n" is refused with "Invalid phone #". A valid number
 * must then get only the first ten characters of the message, and after that both the message and
 * To: must be empty.
 */
package com.et.keyboard;

import static com.et.keyboard.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SendTest {
	@Test
	public void sendsFirstTenCharactersBeforeActivationAndClearsBothFields() throws Exception {
		start();
		// SELECT types 'n' into To:, then TALK moves to the message, which gets '1' before Send.
		press(SELECT, TALK, '1', OPTIONS, SELECT);
		assertTrue(screen().contains("Invalid phone #"));
		press('0');
		assertTrue(screen().startsWith("To:n"));
		assertEquals("", sent());
		// DEL removes the 'n' before the real number goes into To:.
		press(DEL, '5', '5', '5', '1', '2', '3', '4', TALK);
		press('2', '3', '4', '5', '6', '7', '8', '9', '0', '1', '2', OPTIONS, SELECT);
		// Twelve characters were typed, "123456789012", but only the first ten are sent.
		assertEquals("SMS to 5551234: 1234567890\n", sent());
		assertEquals("", typed());
		// TALK switches back to To:, which must also be empty.
		press(TALK);
		assertEquals("", typed());
	}
}
