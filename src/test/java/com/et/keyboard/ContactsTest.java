/*
 * After activation, types 'l' and picks Contacts from the options menu. The list must show every
 * contact by full name, sorted; picking the highlighted entry must fill To: with the name's first
 * word and the number, and a message must then go to that number.
 */
package com.et.keyboard;

import static com.et.keyboard.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContactsTest {
	@Test
	public void pickerListsContactsByFullNameAtTypedNameAndSendsToPick() throws Exception {
		start();
		activated();
		// UP from 'n' is 'h', and three RIGHT presses reach 'l', which SELECT types.
		press(UP, RIGHT, RIGHT, RIGHT, SELECT, OPTIONS);
		assertTrue(screen().matches("(?s).*Help.*\nContacts\n.*"));
		press(DOWN, DOWN, DOWN, SELECT);
		// marsh bob has two numbers, which may show in either order.
		assertTrue(screen(), screen().matches("(?s)brown dan-5554040\ncher-\\+15553030\nlee ann-5551234\n"
				+ "marsh bob-555202[01]\nmarsh bob-555202[01]\nyoung zoe-5550102\n.*"));
		press(SELECT);
		// The highlight started at the entry that the typed "l" reaches, lee ann.
		assertEquals("lee-5551234", typed());
		press(TALK, '4', '2', OPTIONS, SELECT);
		assertEquals("SMS to 5551234: 42\n", sent());
	}
}
