/*
 * Raises two message boxes and closes them with a key. The first is the warning that Send gives
 * for an empty message; the second is a level-3 log, shown as "*** FATAL". A key on the warning
 * only closes it, while a key on the fatal box ends the MIDlet.
 */
package com.et.keyboard;

import static com.et.keyboard.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mobile.Logger;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class LoggerTest {
	@Test
	public void boxesShowTextUntilAnyKeyAndFatalOneExits() throws Exception {
		start();
		// '5' fills To:, TALK moves to the still empty message, and Send then warns.
		press('5', TALK, OPTIONS, SELECT);
		String box = screen();
		assertTrue(box, box.contains("!!! WARNING\n") && box.contains("Empty msg!!\n") && box.contains("Press OK\n"));
		// '1' closes the warning and is not typed.
		press('1');
		assertFalse(screen().contains("WARNING"));
		assertEquals("", typed());
		new Logger("test").log(3, "Disk full");
		// The log call runs on the test thread, so settle waits for the dispatcher to show the
		// box.
		settle();
		box = screen();
		assertTrue(box, box.contains("*** FATAL\n") && box.contains("Disk full\n"));
		press('1');
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof smsEditor);
	}
}
