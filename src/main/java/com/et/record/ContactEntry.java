/*
 * Keeps a contact name split at its first space, plus a phone number, and formats them for the
 * picker and the recipient field. The labels put the second word before the first: "john smith"
 * with 555 gives the full name "smith john", the label "smith john-555" and the title "smith-555".
 */
package com.et.record;

public final class ContactEntry {
	private String[] parts;
	private String separator;
	protected String phone;
	
	public ContactEntry(String name, String phone) {
		parts = split(name, " ", 2);
		separator = ((parts[1].length() > 0) && (parts[0].length() > 0)) ? " " : "";
		this.phone = phone;
	}
	
	private String[] split(String text, String token, int partNumber) {
		String[] result = (partNumber > 0) ? new String[partNumber] : null;
		for(int j = 0; j < partNumber; j++) {
			result[j] = "";
		}
		
		int start, end, index, found;
		text = text.trim();
		int length = text.length();
		// Stops after two pieces, so "mary ann lee" keeps "mary" and "ann"; a one-word name leaves
		// the second piece empty.
		for (start = 0, index = 0; (start < length) && (index < partNumber); index++, start = end + 1) {
			end = ((found = text.indexOf(token, start)) > 0) ? found : length;
			result[index] = text.substring(start, end);
		}		
		return result;
	}
	
	public final String getTitle() {
		// Uses the second word if there is one, else the first; resolveRecipient compares the
		// recipient text with this result.
		return ((parts[1].length() > 0) ? parts[1] : parts[0]) + "-" + phone;
	}
	
	public final String getFullName() {
		return parts[1] + separator + parts[0];
	}
	
	public final String getPhone() {
		return phone;
	}
	
	protected final String getQualifiedName() {
		return parts[1] + separator + parts[0] + "-" + phone;
	}
}
