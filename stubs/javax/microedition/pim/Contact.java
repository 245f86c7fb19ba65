/*
 * Stand-in for the phone's PIM API (JSR-75), which no registry serves: one contact of the phone,
 * read from its line "<formatted name>;<kind> <number>;..." of the contacts file.
 */
package javax.microedition.pim;

public final class Contact {
	public static final int FORMATTED_NAME = 105;
	public static final int TEL = 115;
	public static final int ATTR_MOBILE = 16;

	private String name;
	private String[] numbers;
	private int[] attributes;

	Contact(String line) {
		String[] fields = line.split(";");
		name = fields[0].trim();
		numbers = new String[fields.length - 1];
		attributes = new int[numbers.length];
		for (int i = 0; i < numbers.length; i++) {
			String field = fields[i + 1].trim();
			int space = field.lastIndexOf(' ');
			numbers[i] = field.substring(space + 1);
			attributes[i] = field.substring(0, space + 1).trim().equals("mobile") ? ATTR_MOBILE : 0;
		}
	}

	public final int countValues(int field) {
		return field == TEL ? numbers.length : (field == FORMATTED_NAME && name.length() > 0 ? 1 : 0);
	}

	public final String getString(int field, int index) {
		if (field == FORMATTED_NAME && index == 0) {
			return name;
		}
		if (field != TEL) {
			throw new IllegalArgumentException("field " + field);
		}
		return numbers[index];
	}

	public final int getAttributes(int field, int index) {
		return field == TEL ? attributes[index] : 0;
	}
}
