/*
 * Holds one RecordCache entry in memory and converts it to and from its stored layout: a checksum
 * byte, a key-length byte, the key bytes, then the value. State 0 marks a rejected record, 1 one
 * matching storage and 2 one changed in memory. The id stays -1 until assignId takes the id the
 * store returned.
 */
package com.et.record;

import com.mobile.Logger;

final class CacheRecord {
	private static final Logger log = new Logger("etRec");
	
	private int id;
	protected String key;
	private byte[] data;
	private byte state = 0;
	
	private static final String writeFailedMsg = "rec err\r";
	
	// control data written to storage as 1st byte: checkSum(data) = sum(byte[1]...byte[size-1])
	// 2nd byte: keyLength
	protected CacheRecord(String key, byte[] data) {
		// Id -1 marks a record not yet stored. A key of more than 255 bytes or data longer than 256
		// leaves the record in state 0.
		this.id = -1;
		
		// The data is copied, so later changes to the caller's array do not reach the cache.
		if ((key != null) && (data != null) && (key.getBytes().length < 256) && (data.length <= 256)) {
			this.key = key;
			this.data = new byte[data.length];
			System.arraycopy(data, 0, this.data, 0, data.length);
			state = 2;
		} else {
			log.log(2, writeFailedMsg + "maxLen=256");
		}
	}
	
	protected CacheRecord(int id, byte[] data) {
		this.id = id;
		boolean success;
		byte checkSum;
		int keyLength;
		
		if ((success = ((data != null) && (data.length > 2)))) {
			checkSum = data[0];
			keyLength = data[1] & 0xFF;
			
			// The key length must leave at least one value byte and the stored sum must match; a
			// 5-byte record with key length 2 yields a 2-byte key and a 1-byte value.
			if ((success = ((keyLength < data.length - 2) &&
					(checkSum == checkSum(data, 1))))) {
				key = new String(data, 2, keyLength);
				this.data = new byte[data.length - (keyLength + 2)];
				System.arraycopy(data, 2 + keyLength, this.data, 0, this.data.length);
				state = 1;
			}
		}
		if (!success) {
			log.log(3, writeFailedMsg + "rID=" + this.id);
		}
	}
	
	protected final byte[] toBytes() {
		byte[] keyBytes = key.getBytes();
		int keyLength = keyBytes.length;
		byte[] d = new byte[2 + keyLength + data.length];
		d[1] = (byte) keyLength;
		System.arraycopy(keyBytes, 0, d, 2, keyLength);
		System.arraycopy(data, 0, d, 2 + keyLength, data.length);
		// The checksum covers everything after byte 0: for key "ab" and value {5}, the bytes 2,
		// 97, 98 and 5 sum to 202, stored as the byte -54.
		d[0] = checkSum(d, 1);
		return d;
	}
	
	private byte checkSum(byte[] d, int pos) {
		// Adds in byte arithmetic, so the sum wraps modulo 256.
		byte sum = 0;
		
		for (int j = pos; j < d.length; j++) {
			sum += d[j];
		}
		return sum;
	}
	
	protected final void markClean() {
		state = 1;
	}
	
	protected final byte getState() {
		return state;
	}
	
	protected final byte[] getData() {
		return data;
	}
	
	protected final int getId() {
		return id;
	}
	
	protected final void setData(byte[] data) {
		state = 2;
		this.data = new byte[data.length];
		System.arraycopy(data, 0, this.data, 0, this.data.length);
	}
	
	protected final boolean assignId(int id) {
		boolean success;
		// Only the first id sticks; a record that already has one keeps it, and false is returned.
		if (success = (this.id == -1)) {
			this.id = id;
		}
		return success;
	}
}
