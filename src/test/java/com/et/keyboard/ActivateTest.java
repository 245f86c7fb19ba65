/*
 * Drives Activate through emulated keys. A wrong key must bring up "Wrong Key" and leave the app
 * unactivated, with record "5179" still 0. The next key must close both the message and the key
 * field, returning to the To: field.
 */
package com.et.keyboard;

import static com.et.keyboard.Phone.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.et.activation.ActivationManager;
import com.et.record.RecordCache;

import org.junit.Test;

public class ActivateTest {
	@Test
	public void wrongKeyIsRefusedAndClosesTheKeyField() throws Exception {
		start();
		// Activate is the fourth option, three DOWN presses below Send.
		press(OPTIONS, DOWN, DOWN, DOWN, SELECT);
		assertTrue(screen().startsWith("Enter Key:"));
		// '0' goes into the key field, then the same option path submits it.
		press('0', OPTIONS, DOWN, DOWN, DOWN, SELECT);
		assertTrue(screen().contains("Wrong Key"));
		assertFalse(ActivationManager.isActivated());
		assertArrayEquals(new byte[] { 0 }, RecordCache.get("5179"));
		// Any key closes the "Wrong Key" message; this one must also close the key field.
		press('1');
		String screen = screen();
		assertTrue(screen, screen.startsWith("To:"));
		assertFalse(screen, screen.contains("Wrong Key") || screen.contains("Enter Key:"));
	}
}
