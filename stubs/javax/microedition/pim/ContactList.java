/*
 * Stand-in for the phone's PIM API (JSR-75), which no registry serves: the open list of the
 * phone's contacts. It supports the formatted name and the numbers, and marks mobile numbers.
 */
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Vector;

public final class ContactList {
	private Vector contacts;

	ContactList(Vector contacts) {
		this.contacts = contacts;
	}

	public final boolean isSupportedField(int field) {
		return field == Contact.FORMATTED_NAME || field == Contact.TEL;
	}

	public final boolean isSupportedAttribute(int field, int attribute) {
		return field == Contact.TEL && attribute == Contact.ATTR_MOBILE;
	}

	public final Enumeration items() throws PIMException {
		if (contacts == null) {
			throw new PIMException("list closed");
		}
		return contacts.elements();
	}

	public final void close() {
		contacts = null;
	}
}
