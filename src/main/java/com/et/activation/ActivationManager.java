/*
 * Keeps one process-wide activation flag stored in record "5179". A lazily created single instance
 * reads that record once. A numeric key that passes a time-window check turns the flag on and
 * saves it.
 */
package com.et.activation;

import com.et.record.RecordCache;

public final class ActivationManager {
	private static ActivationManager instance = null;

	private byte activated;

	// === static ===
	public static final boolean isActivated() {
		if (instance == null) 
			instance = new ActivationManager();
			
		return (instance.activated == 0x01 ? true : false);
	}
	
	protected static final boolean tryActivate(String key) {
		if (instance == null) 
			instance = new ActivationManager();
			
		return instance.activateWith(key);
	}
	
	// === non-static ===
	private ActivationManager() {
		byte[] data = RecordCache.get("5179");
		// Only a first byte of 0x01 counts as activated, and a missing or empty record is
		// rewritten as a single 0x00 byte.
		activated = ((data != null && data.length >= 1 && data[0] == 0x01) ? (byte)0x01 : (byte)0x00);
		if (data == null || (data != null && data.length < 1)) deactivate();
	}
	
	private void deactivate() {
		activated = (byte)0x00;
		RecordCache.put("5179", new byte[] {activated});
		RecordCache.flush("5179");
	}
	
	/**
	 * Sums the eight 4-bit digits of value and reduces the sum mod 7; for example 0x12 gives (1 +
	 * 2) % 7 = 3.
	 */
	private int nibbleChecksum(int value) {
		int result = 0;
		for (int i = 0; i < 8; i++) 
			result += (value >> (i * 4)) & 0x0f;
			
		return result % 7;
	}
	
	/**
	 * Places the key's low seven nibbles into seven nibble slots of the result, starting at the
	 * checksum slot and wrapping after slot 6.
	 */
	private long packKey(int key) {
		int space = nibbleChecksum(key & 0x7FFFFFFF);
		long result = 0;
		
		for (int i = 0; i < 7; i++) {
			int value = (key >> (i * 4)) & 0x0F;
			result += ((long)value << (space * 4));
			space = (space + 1) % 7;
		}
		
		return (long)result;
	}
	
	private boolean isKeyValid(int key) {
		long currentTime = System.currentTimeMillis();
		long timebase = (long)0x10000000000L + ((long)packKey(key) << 12); 
		
		return (currentTime > timebase && currentTime <= (timebase + (long)604800000L)); 
	}
	
	protected final boolean activateWith(String keyString) {
		// Parse failures are swallowed, and an already activated manager returns true without
		// looking at the key.
		if (activated != 0x01 && keyString != null && keyString.length() > 0) {
			int key = 0;
			try {
				key = Integer.parseInt(keyString);
				if (isKeyValid(key)) {
					activated = (byte)0x01;
					RecordCache.update("5179", new byte[] {activated});
					RecordCache.flush("5179");
				}
			} catch (Exception e) {
			}
		}
		
		return (activated == 0x01);
	}
}
