/*
 * Checks the byte form of CacheRecord and how RecordCache puts, updates, flushes and reloads
 * records. Unflushed changes must be lost on a reload, and a change whose write fails must stay
 * pending.
 */
package com.et.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.et.keyboard.Phone;

import java.lang.reflect.Field;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class RecordsTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	@Test
	public void cacheRecordStoresChecksumKeyLengthKeyThenDataAndRejectsBadChecksum() {
		byte[] bytes = new CacheRecord("ab", new byte[] { 5 }).toBytes();
		// The layout is one checksum byte, one key-length byte, the key's characters, and then the
		// data.
		assertArrayEquals(new byte[] { -54, 2, 'a', 'b', 5 }, bytes);
		CacheRecord read = new CacheRecord(7, bytes);
		// A matching checksum gives state 1; after the data byte becomes 6, the same bytes give
		// state 0.
		assertEquals(1, read.getState());
		assertEquals("ab", read.key);
		assertArrayEquals(new byte[] { 5 }, read.getData());
		bytes[4] = 6;
		assertEquals(0, new CacheRecord(7, bytes).getState());
		// 257 is more than one length byte can hold, and that record gets state 0.
		assertEquals(0, new CacheRecord(new String(new char[257]), new byte[] { 1 }).getState());
		String longKey = new String(new char[200]).replace('\0', 'k');
		// A 200-character key must round-trip, so a length above 127 cannot be read as a negative
		// byte.
		assertEquals(longKey, new CacheRecord(7, new CacheRecord(longKey, new byte[] { 5 }).toBytes()).key);
	}

	@Test
	public void recordCacheKeepsOnlyFlushedChangesAcrossAReload() throws Exception {
		assertTrue(RecordCache.put("k", new byte[] { 1 }));
		// put only adds a new key; for an existing key it returns false and changes nothing.
		assertFalse(RecordCache.put("k", new byte[] { 2 }));
		assertFalse(RecordCache.update("none", new byte[] { 2 }));
		assertTrue(RecordCache.update("k", new byte[] { 3 }));
		assertTrue(RecordCache.flush("k"));
		// flush returns true only when there is a pending change to write.
		assertFalse(RecordCache.flush("k"));
		assertTrue(RecordCache.put("new", new byte[] { 4 }));
		assertTrue(RecordCache.update("k", new byte[] { 5 }));
		Field state = RecordCache.class.getDeclaredField("state");
		state.setAccessible(true);
		// Setting the private state to 0 makes the next get reload from the store, which drops the
		// unflushed "new" and the 5 for "k".
		state.set(null, (byte) 0);
		assertArrayEquals(new byte[] { 3 }, RecordCache.get("k"));
		assertNull(RecordCache.get("new"));
		// The empty key was never put, so get returns null.
		assertNull(RecordCache.get(""));
		// a write that fails keeps the change to write
		RecordStore store = RecordStore.openRecordStore("etDB", false);
		for (RecordEnumeration records = store.enumerateRecords(null, null, false); records.hasNextElement();) {
			store.deleteRecord(records.nextRecordId());
		}
		store.closeRecordStore();
		assertTrue(RecordCache.update("k", new byte[] { 6 }));
		assertFalse(RecordCache.flush("k"));
		Field entries = RecordCache.class.getDeclaredField("entries");
		entries.setAccessible(true);
		// State 2 on the cached entry is the one it had after update and before any flush.
		assertEquals(2, ((CacheRecord) ((Hashtable) entries.get(null)).get("k")).getState());
	}
}
