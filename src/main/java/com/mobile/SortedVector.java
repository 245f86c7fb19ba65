/*
 * A Vector kept in the order given by ContactBook.compare, with a binary search that reports
 * misses as negative insertion hints.
 */
package com.mobile;

import java.util.Vector;

public final class SortedVector extends Vector {
	private com.et.record.ContactBook book;
	
	public SortedVector(com.et.record.ContactBook anotherBook) {
		book = anotherBook;
	}
	
	public final int binarySearch(Object item) {
		int min = 0, middle = 0, max = 0, result = 0;

		max = size() - 1;
		if (max >= 0) {
			middle = (max + min) >> 1;
			
			result = book.compare(item, elementAt(middle));
			while (max > min) {
				if (result < 0)
					max = (middle > 0 ? middle - 1 : 0);
				else if (result == 0)
					break;
				else
					min = middle + 1;
					
				middle = (max + min) >> 1;
				
				result = book.compare(item, elementAt(middle));
			}
			
			// A miss returns -(insertion point + 1); for example an item after a single element
			// gives -2, so addSorted inserts at 1. An empty vector returns 0.
			if (result == 0)
				result = middle;
			else 
				result = (result < 0 ? -(middle + 1) : -(middle + 2));
		}
		
		return result;
	}
	
	public final int addSorted(Object item) {
		int index = binarySearch(item);
		if (index < 0)
			index = -(index + 1);
			
		if (index < size())
			insertElementAt(item, index);
		else 
			addElement(item);
			
		return index;
	}
}
