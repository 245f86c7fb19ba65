/*
 * Stand-in for the phone's PIM API (JSR-75), which no registry serves: the phone's contact store.
 * It reads the contacts from the plain text file that the system property "pim.contacts.file"
 * names, one contact a line: "<formatted name>;<kind> <number>;...", where the kind "mobile"
 * marks a mobile number. Lines starting with '#' are comments.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public final class PIM {
	public static final int CONTACT_LIST = 1;
	public static final int READ_ONLY = 1;

	public static PIM getInstance() {
		return new PIM();
	}

	public final ContactList openPIMList(int pimListType, int mode) throws PIMException {
		String path = System.getProperty("pim.contacts.file");
		if (pimListType != CONTACT_LIST || path == null) {
			throw new PIMException("no such list");
		}
		Vector contacts = new Vector();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			try {
				for (String line; (line = in.readLine()) != null;) {
					if (line.trim().length() > 0 && !line.startsWith("#")) {
						contacts.addElement(new Contact(line));
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new PIMException("cannot read " + path + ": " + e);
		}
		return new ContactList(contacts);
	}
}
