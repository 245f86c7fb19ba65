/*
 * Keeps a static in-memory map from string keys to CacheRecords, backed by one record store. The
 * first call with a non-empty key loads every stored record; after that get, put and update work
 * on memory only. flush writes one changed record back, adding it or overwriting it by id. state 0
 * means never loaded, 1 loading or failed, and 2 loaded, so a failed load is retried on the next
 * call.
 */
package com.et.record;

import com.mobile.Logger;

import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class RecordCache {
	private static final Logger log = new Logger("etDB");
	private static Hashtable entries = new Hashtable();
	private static Byte lock = new Byte((byte) 0);
	
	private static final String loadFailedMsg = "load err\r";
	private static final String openFailedMsg = "open\r";
	private static final String closeFailedMsg = "close\r";
	private static final String dbName = "etDB";
	
	private static byte state = 0;
	
	private static RecordStore openStore() {
		RecordStore store = null;
		try {
			// Opens the store, creating it if absent, with access private to this MIDlet suite.
			store = RecordStore.openRecordStore(dbName, true, RecordStore.AUTHMODE_PRIVATE, false);
		} catch (Exception e) {
			store = null;
			log.log(2, openFailedMsg + e);
		}
		return store;
	}
	
	private static void closeStore(RecordStore store) {
		try {
			store.closeRecordStore();
		} catch (Exception e) {
			log.log(2, closeFailedMsg + e);
		}
	}
	
	private static boolean ensureLoaded(String key) {
		boolean success; 
		// A null or empty key fails at once without touching storage.
		if ((success = ((key != null) && (key.length() > 0)))) {
			if (state != 2) {
				success = loadAll();
			}
		}
		return success;
	}
	
	private static boolean loadAll() {
		synchronized(lock) {
			state = 1;
			// Reloading starts from an empty map, so unflushed changes are lost.
			entries.clear();
			RecordStore store;
			
			int rID = -1;
			if ((store = openStore()) != null) {
				try {
					RecordEnumeration iter = store.enumerateRecords(null, null, false);
					
					for(; iter.hasNextElement(); ) {
						rID = iter.nextRecordId();
						byte[] data;
						if ((data = store.getRecord(rID)) != null) {
							CacheRecord crec = new CacheRecord(rID, data);
							entries.put(crec.key, crec);
						}
					}
					// state becomes 2 only after every record has been read; an exception leaves
					// it at 1.
					state = 2;
				} catch (Exception ex) {
					log.log(2, loadFailedMsg + "rID=" + rID);
				}
				closeStore(store);
			}
		}
		return (state == 2);
	}
	
	// returns false on any error
	public final static boolean flush(String key) {
		boolean success = false;
		
		synchronized (lock) {		
			CacheRecord crec;
			RecordStore store;
			
			// Only a record in state 2 is written; clean or rejected records return false without
			// opening the store.
			if (ensureLoaded(key) && (crec = (CacheRecord) entries.get(key)) != null 
					&& crec.getState() == 2) {
				if ((store = openStore()) != null) {
					success = writeRecord(store, crec);
					closeStore(store);
				}
			}
		}
		return success; 
	}
	
	private static boolean writeRecord(RecordStore store, CacheRecord crec) {
		boolean result = true;
		byte[] data;
		int rID;
		
		if(result = (crec != null)) {
			rID = crec.getId();
			data = crec.toBytes();
			
			try {
				if (rID == -1) {
					// A first write adds the record and keeps the id the store returns; later
					// writes overwrite that id.
					crec.assignId(store.addRecord(data, 0, data.length));
				} else {
					store.setRecord(rID, data, 0, data.length);
				}
				crec.markClean();
			} catch (Exception e) {
				result = false;				
			}
		}
		return result;
	}
	
	// returns null on any error
	public final static byte[] get(String key) {
		byte[] data = null;
		CacheRecord crec;
		
		if (ensureLoaded(key) && (crec = (CacheRecord) entries.get(key)) != null
				&& crec.getState() != 3) {
			// Returns the record's own array, not a copy.
			data = crec.getData();
		}
		return data;
	}
	
	// returns false on any error or key exists
	public final static boolean put(String key, byte[] data) {
		boolean success = false;
		
		// A key that is already present makes put fail; update changes existing keys.
		if (ensureLoaded(key) && (success = (entries.get(key) == null))) {
			CacheRecord crec = new CacheRecord(key, data);
			entries.put(key, crec);
		}
		return success;
	}
	
	// returns false on any error or key not exists
	public final static boolean update(String key, byte[] data) {
		boolean success = false;
		CacheRecord crec;
		
		if(ensureLoaded(key) && (success = ((crec = (CacheRecord) entries.get(key)) != null))) {
			// Marks the record changed; it reaches storage only when flush is called for this key.
			crec.setData(data);
		}
		return success;
	}
}
