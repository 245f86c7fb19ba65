package com.et.keyboard;

import static com.et.keyboard.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OptionsMenuTest {
	@Test
	public void listsChoicesMovesChoosesAndClosesOnOtherKey() throws Exception {
		start();
		press(OPTIONS);
		String menu = screen();
		assertTrue(menu, menu.matches("(?s).*Send\n.*Edit >\n.*Help.*\nActivate\n.*Exit\n.*"));
		press(DOWN, DOWN, SELECT);
		assertTrue(screen().contains("HELP"));
		press('5', OPTIONS, '5');
		assertFalse(screen().contains("Activate"));
		assertEquals("", typed());
	}
}
