/*
 * Stand-in for the phone's PIM API (JSR-75), which no registry serves: the failure of a contact
 * store operation.
 */
package javax.microedition.pim;

public final class PIMException extends Exception {
	public PIMException(String message) {
		super(message);
	}
}
