/*
 * Types "12" into the message and uses each Edit submenu entry in turn. Size, Top and End are
 * checked by where the following typed key lands, and Erase line and Erase all by what text
 * remains.
 */
package com.et.keyboard;

import static com.et.keyboard.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EditMenuTest {
	/**
	 * Opens Options, then Edit (the second option), then the entry at index item: 0 Erase all, 1
	 * Erase line, 2 Top, 3 End, 4 Size.
	 */
	private static void edit(int item) throws InterruptedException {
		press(OPTIONS, DOWN, SELECT);
		for (int i = 0; i < item; i++) {
			press(DOWN);
		}
		press(SELECT);
	}

	@Test
	public void sizeTopEndEraseLineAndEraseAll() throws Exception {
		start();
		press(TALK, '1', '2', OPTIONS, DOWN, SELECT);
		String menu = screen();
		assertTrue(menu, menu.matches("(?s).*Erase all.*Erase line.*Top.*End.*Size.*"));
		press(DOWN, DOWN, DOWN, DOWN, SELECT);
		assertTrue(screen().contains("msg size is\n2 chars"));
		// '0' only closes the size box; the later "3124" shows that it was not typed.
		press('0');
		edit(2);
		// Top put the cursor before "12", so '3' goes first.
		press('3');
		edit(3);
		press('4');
		assertEquals("3124", typed());
		// ENT, five keys right of 'n', breaks the line
		press(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, SELECT, '5');
		edit(1);
		// Erase line removed the "5" on the second line; the blank left after "3124" comes from
		// the break.
		assertEquals("3124 ", typed());
		edit(0);
		assertEquals("", typed());
	}
}
