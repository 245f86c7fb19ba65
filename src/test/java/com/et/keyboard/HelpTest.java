/*
 * Opens Help, the third option, and reads its box. The box must open on its first lines, and UP
 * must show its last ones instead. Any other key must close it without typing into the field.
 */
package com.et.keyboard;

import static com.et.keyboard.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpTest {
	@Test
	public void scrollsHelpLinesAndClosesOnOtherKey() throws Exception {
		start();
		press(OPTIONS, DOWN, DOWN, SELECT);
		String help = screen();
		assertTrue(help, help.contains("SMS Message Editor") && help.contains("HELP"));
		assertFalse(help.contains("Exit: closes app"));
		// UP from the top lines brings in the end of the help text, "Exit: closes app".
		press(UP);
		help = screen();
		assertTrue(help, help.contains("Exit: closes app"));
		assertFalse(help.contains("SMS Message Editor"));
		// '5' only closes the box; typed() stays empty.
		press('5');
		assertFalse(screen().contains("HELP"));
		assertEquals("", typed());
	}
}
