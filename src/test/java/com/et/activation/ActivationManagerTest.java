/*
 * Feeds tryActivate a key with letters, an eleven-digit key and an empty one. Each must be
 * refused, so isActivated stays false and the record under "5179" keeps its single byte 0.
 */
package com.et.activation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.et.keyboard.Phone;
import com.et.record.RecordCache;

import org.junit.Test;

public class ActivationManagerTest {
	@Test
	public void refusesNonNumericAndEmptyKeysAndKeepsRecordUnactivated() throws Exception {
		Phone.start();
		assertFalse(ActivationManager.tryActivate("12ab"));
		assertFalse(ActivationManager.tryActivate("99999999999"));
		assertFalse(ActivationManager.tryActivate(""));
		assertFalse(ActivationManager.isActivated());
		assertArrayEquals(new byte[] { 0 }, RecordCache.get("5179"));
	}
}
