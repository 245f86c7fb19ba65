/*
 * Opens the options menu before activation and checks its entries and their order. It picks Help,
 * and checks that a non-menu key closes the menu without typing. It also builds menus with no
 * options to show and closes them.
 */
package com.et.keyboard;

import static com.et.keyboard.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mobile.ui.OptionMenu;
import com.mobile.ui.Window;

import org.junit.Test;

public class OptionsMenuTest {
	@Test
	public void listsChoicesMovesChoosesAndClosesOnOtherKey() throws Exception {
		start();
		press(OPTIONS);
		String menu = screen();
		// Before activation the entries are Send, Edit >, Help, Activate and Exit, in that order.
		assertTrue(menu, menu.matches("(?s).*Send\n.*Edit >\n.*Help.*\nActivate\n.*Exit\n.*"));
		press(DOWN, DOWN, SELECT);
		assertTrue(screen().contains("HELP"));
		// The first '5' closes Help; after Options reopens the menu, the second '5' must close it.
		press('5', OPTIONS, '5');
		assertFalse(screen().contains("Activate"));
		assertEquals("", typed());
		// no options, or none that is shown: nothing to show or close
		new OptionMenu(0, 0, 36, null, Window.plainFont, 9).close();
		new OptionMenu(0, 0, 36, new String[] { null, "" }, Window.plainFont, 9).close();
	}
}
