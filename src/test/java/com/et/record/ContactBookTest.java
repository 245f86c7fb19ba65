/*
 * Checks where ContactBook.findIndex places a name among the sorted full names. It also checks
 * that a SortedVector built on null gives 0 from binarySearch.
 */
package com.et.record;

import static org.junit.Assert.assertEquals;

import com.et.keyboard.Phone;
import com.mobile.SortedVector;

import org.junit.Test;

public class ContactBookTest {
	@Test
	public void findIndexPlacesFirstWordAmongSortedFullNames() throws Exception {
		Phone.start();
		// sorted: brown dan, cher, lee ann, marsh bob (two numbers), young zoe
		assertEquals(0, ContactBook.findIndex("a"));
		assertEquals(1, ContactBook.findIndex("cher"));
		assertEquals(2, ContactBook.findIndex("lee"));
		// Only the first word of the query counts, so "lee xyz" places like "lee".
		assertEquals(2, ContactBook.findIndex("lee xyz"));
		assertEquals(3, ContactBook.findIndex("marsh"));
		// A name after every entry gets 6, one past the last of the six.
		assertEquals(6, ContactBook.findIndex("zz"));
		assertEquals(0, new SortedVector(null).binarySearch("lee"));
	}
}
