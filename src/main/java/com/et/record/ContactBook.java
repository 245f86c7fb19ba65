/*
 * Loads the device's PIM contacts into a sorted list and shows them in a selection dialog for the
 * composer. One lazily built instance holds the list; if loading fails it is discarded, so the
 * next findIndex or showPicker call tries again. The dialog's select action arrives as event 15
 * with a row index and is passed on as event 16 carrying the chosen ContactEntry. One compare
 * method both orders entries by full name and lets a plain string be searched against them.
 */
package com.et.record;

import com.mobile.Callback;
import com.mobile.EventDispatcher;
import com.mobile.Logger;
import com.mobile.SortedVector;
import com.et.def.Defaults;
import com.mobile.ui.ListBox;
import com.mobile.ui.Window;

import java.util.Enumeration;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

public final class ContactBook implements Callback {
	private static final Logger log = new Logger("etContact");
	/**
	 * The ContactEntry class, which compare uses to tell entries apart from search strings.
	 */
	private static final Class entryClass = (new ContactEntry("", "")).getClass();
	private static ContactBook instance = null;
	
	private SortedVector entries = null;
		
	private boolean loaded;
	
	private static ContactList openContactList() {
		ContactList contacts = null;
		
		if (Defaults.isPimSupported) {
			try {
				contacts = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
				// A list lacking formatted names or phone numbers is closed and treated as no list
				// at all.
				if (!contacts.isSupportedField(Contact.FORMATTED_NAME) ||
						!contacts.isSupportedField(Contact.TEL)) {
					// Required contact fields not supported
					contacts.close();
					contacts = null;
				}
			} catch (Exception e) {
				contacts = null;
			}
		}
		return contacts;
	}
	
	private static boolean loadContacts(SortedVector entries) {
		boolean created = false;
		ContactList contacts;
		
		if ((contacts = openContactList()) != null) {
			boolean mobileSupported = contacts.isSupportedAttribute(Contact.TEL, Contact.ATTR_MOBILE);			
			Enumeration iter;
			
			try {
				for (iter = contacts.items(); iter.hasMoreElements();) {
					String name = null;
					Contact next = (Contact) iter.nextElement();
					int numbers;
					
					if ((numbers = next.countValues(Contact.TEL)) > 0) {
						
						try {
							name = next.getString(Contact.FORMATTED_NAME, 0);
						} catch (Exception ex) {
							name = "";	
						}
						
						if ((name != null) && (name.trim().length() > 0)) {
							if (mobileSupported) {
								// Lowercased so that SmsCanvas can recognise a contact name by its
								// first letter.
								name = name.toLowerCase();
								boolean mobileFound = false;
								
								// Only the first number flagged mobile is kept; a contact with no
								// mobile number adds one entry per number.
								for (int j = 0; !mobileFound && (j < numbers); j++) {
									if ((mobileFound = ((next.getAttributes(Contact.TEL, j) &
											Contact.ATTR_MOBILE) != 0))) {
										entries.addSorted(new ContactEntry(name, next.getString(Contact.TEL, j)));
									}
								}
								
								if (!mobileFound) {
									for (int j = 0; j < numbers; j++) {
										entries.addSorted(new ContactEntry(name, next.getString(Contact.TEL, j)));
									}
								}							
							}
						}
					}
				}
				contacts.close();
				created = true;
			} catch (Exception ee) {
				log.log(1, "create err\r" + ee);
			}
		} else {
			log.log(1, "cannot get\rcontacts");
		}
		return created;
	}
	
	public static final int findIndex(String match) {		
		int result = 0, v;
		
		if ((instance = getInstance()) != null) {
			// Only the trimmed text before the first space is searched, so "smith john" looks up
			// "smith".
			if ((v = (match = match.trim()).indexOf(" ")) > 0) {
				match = match.substring(0, v);
			}
			result = instance.entries.binarySearch(match);
		}	
		// A miss becomes an insertion point, so -3 turns into 2; with no instance the result is 0.
		return result >= 0 ? result : -(result + 1);
	}
	
	public static final void showPicker(int x, int y, int width, int height, int selected) {
		String[] labels;
		
		if ((instance = getInstance()) != null) {			
			// An empty list shows no dialog, and an out-of-range index leaves the dialog's default
			// selection.
			if ((labels = instance.getLabels()).length > 0) {
				String[] buttons = new String[] { "Select", "Close" };
				int[] actions = new int[] { 15, -1, 12 };
				ListBox selectDialog = new ListBox(x, y, width, height, 
							Window.plainFont, labels, actions, buttons);
				if (instance.isValidIndex(selected)) {
					selectDialog.setSelected(selected);
				}
			}			
		}
	}
	
	private static ContactBook getInstance() {
		if (instance == null) {
			instance = new ContactBook();
			// A failed load drops the list and the listener, leaving instance null.
			if (!instance.loaded) {
				instance = instance.unload();
			}
		}
		return instance;
	}
	
	private ContactBook() {
		entries = new SortedVector(this);
		loaded = loadContacts(entries);
		EventDispatcher.addListener(15, this);
	}
	
	private ContactBook unload() {
		entries = null;
		EventDispatcher.removeListener(15, this);
		return null;
	}
	
	private boolean isValidIndex(int index) {
		if ((index < 0) || (index >= entries.size())) {
			return false;
		}
		return true;
	}

	private String[] getLabels() {
		int size;
		String[] labels = new String[size = entries.size()];
		
		for (int j = 0; j < size; j++) {
			labels[j] = ((ContactEntry) entries.elementAt(j)).getQualifiedName();
		}
		
		return labels;
	}
	
	public final void onEvent(int code, Object[] parms) {
		if ((parms != null) && (parms.length > 0)) {
			int selection;
			if (code == 15) {
				// Invalid indexes are ignored, and every event reaching here still triggers a full
				// repaint.
				if (isValidIndex(selection = ((Integer) parms[0]).intValue())) {
					EventDispatcher.post(16, entries.elementAt(selection));
				}
			}
		}
		Window.repaintAll();
	}
	
	public final int compare(Object o1, Object o2) {
		Class ecls = o1.getClass();
		int result = 0;
		
		// A ContactEntry first argument compares full names, a String first argument is compared
		// with the entry's full name, and any other type counts as equal.
		if (ecls.equals(entryClass)) {
			result = ((ContactEntry) o1).getFullName().compareTo(((ContactEntry) o2).getFullName());
		} else if (ecls.equals("".getClass())) {
			result = ((String) o1).compareTo(((ContactEntry) o2).getFullName());
		}
		return result;
	}
}
