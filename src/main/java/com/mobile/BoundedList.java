/*
 * Wraps a Vector with an optional size cap and locks on the Vector for each operation, so threads
 * see whole snapshots. A cap of -1 means unbounded, and add and insert then always store the item.
 */
package com.mobile;

import java.util.Vector;

public final class BoundedList {
	private Vector items = null;
	private int limit;
	
	public BoundedList(int max) {
		items = new Vector();
		// Zero or a negative max becomes -1, an unbounded list.
		limit = (max > 0 ? max : -1);
	}
	
	public BoundedList() {
		items = new Vector();
		limit = -1;
	}

	public final boolean isFull() {
		boolean result = false;
		if (limit > 0) {
			synchronized (items) {
				result = (items.size() >= limit);
			}
		}
		
		return result;
	}

	public final boolean hasIndex(int index) {
		synchronized (items) {
			return (index < items.size());
		}
	}
	
	public final int add(Object item) {
		int result = -1;
		synchronized (items) {
			if (limit == -1 || items.size() < limit) {
				items.addElement(item);
				// Returns the new size, not the item's index; -1 means the list was full.
				result = items.size();
			}
		}

		return result;
	}
	
	public final int insert(Object item, int index) {
		synchronized (items) {
			int size = items.size();
			int insertIndex;
			
			if (limit != -1 && size >= limit) {
				insertIndex = -1;
			} else {
				// Out-of-range indexes append; for example index 9 on a size-3 list inserts at 3
				// and returns 3.
				insertIndex = (index < 0 || index > size ? size : index);
				items.insertElementAt(item, insertIndex);
			}
			
			return insertIndex;
		}
	}
	
	public final void remove(Object item) {
		if (item != null) {
			synchronized (items) {
				items.removeElement(item);
			}
		}
	}
	
	public final Object[] drain() {
		Object[] result = null;
		synchronized (items) {
			// Copy and clear happen under one lock, so an item added by another thread cannot slip
			// in between them and be lost.
			result = toArray();
			items.removeAllElements();
		}
		
		return result;
	}
	
	public final Object getLast() {
		Object result = null;
		try {
			synchronized (items) {
				// lastElement throws on an empty Vector, and the catch turns that into null.
				result = items.lastElement();
			}
		} catch (Exception e) {
		}
		
		return result;
	}
	
	public final Object getAt(int index) {
		Object result = null;
		synchronized (items) {
			if (index >= 0 && index < items.size()) {
				result = items.elementAt(index);
			}
		}
		
		return result;
	}
	
	public final Object getPrevious(Object item) {
		Object result = null;
		if (item != null) {
			synchronized (items) {
				int index = items.indexOf(item);
				if (index != -1) {
					// Wraps around: the item before the first one is the last one.
					index = (index > 0 ? index - 1 : items.size() - 1);
					result = items.elementAt(index);
				}
			}
		}
		
		return result;
	}
	
	public final Object[] toArray() {
		Object[] result = null;
		synchronized (items) {
			result = new Object[items.size()];
			items.copyInto(result);
		}
		
		return result;
	}
	
	public final int indexOf(Object item) {
		int result = -1;
		if (item != null) {
			synchronized (items) {
				result = items.indexOf(item);
			}
		}
		
		return result;
	}
	
	public final int lastIndex() {
		int result = 0;
		synchronized (items) {
			result = items.size() - 1;
		}
		
		// An empty list gives 0, the same as a one-item list.
		return (result > 0 ? result : 0);
	}
}
