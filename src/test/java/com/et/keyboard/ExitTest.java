/*
 * Picks Exit, the fifth option, and checks that smsEditor is no longer the emulator's current
 * MIDlet.
 */
package com.et.keyboard;

import static com.et.keyboard.Phone.*;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void exitDestroysTheMidlet() throws Exception {
		start();
		press(OPTIONS, DOWN, DOWN, DOWN, DOWN, SELECT);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof smsEditor);
	}
}
