/*
 * Runs the SMS composer screen: a one-line recipient editor beside a "To:" label, a message editor
 * and an on-screen keyboard panel, all drawn and fed keys through the Window framework. It reacts
 * to numbered events from EventDispatcher. One event opens the option menu and the next handles
 * the chosen label (send, edit, help, activate, contacts, exit); others reset the view, refresh
 * after sending, take a picked contact or repaint. Sending resolves the recipient from typed
 * digits or the picked contact and hands the text to SmsSender. release must undo the listener set
 * the constructor registered, including the contacts listener, which is added only in contacts
 * mode.
 */
package com.et.keyboard;

import com.mobile.Callback;
import com.mobile.EventDispatcher;
import com.mobile.Logger;
import com.et.activation.ActivationManager;
import com.et.activation.ActivationScreen;
import com.et.def.Defaults;
import com.et.editor.EditControl;
import com.et.record.ContactBook;
import com.et.record.ContactEntry;
import com.mobile.ui.Label;
import com.mobile.ui.ListBox;
import com.mobile.ui.OptionMenu;
import com.mobile.ui.Window;
import com.et.wma.SmsSender;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class SmsCanvas extends Canvas implements Callback {
	private static final Logger log = new Logger("mainCanvas");
	/**
	 * Shared by all instances, and slot 3 is rewritten by each constructor; the menu handler
	 * compares the chosen label against these entries, so renaming one here renames its action
	 * too.
	 */
	private static String[] buttonLabels = { "Send", "Edit >", "Help", "", "Exit" };
	private Window screen = null;
	private EditControl toEditor = null;
	private EditControl msgEditor = null;
	private ListBox dialog = null;
	private KeyboardPanel softKeys = null;
	private OptionMenu menu = null;
	private Label toLabel = null;
	
	/**
	 * True only while SmsSender.sendMessage runs; key presses and repeats are dropped meanwhile.
	 */
	private boolean sending;
	private boolean activated = false;
	private boolean contactsMode = false;
	private ActivationScreen activation = null;
	/**
	 * Contact last chosen in the picker; resolveRecipient uses its phone while the recipient text
	 * still equals its title, and a successful send clears it.
	 */
	private ContactEntry contact = null;
	
	public SmsCanvas(MIDlet dlet) {
		screen = new Window(Display.getDisplay(dlet), this);
		contact = null;
		activated = ActivationManager.isActivated();
		// The contacts picker is offered only to activated copies on devices reporting PIM
		// support.
		contactsMode = activated && Defaults.isPimSupported;
		buttonLabels[3] = ((!activated) ? "Activate" : contactsMode ? "Contacts" : "");
		
		int clientWidth = screen.getWidth(), clientHeight = screen.getHeight();
		// The keyboard takes the lower two fifths of the screen, raised 3 pixels: on a
		// 320-pixel-high screen it starts at y=189 and is 131 high, leaving the message editor 184
		// pixels (softKeys.getY() - 5).
		softKeys = new KeyboardPanel(1, (3 * clientHeight / 5) - 3,
				clientWidth - 2, (2 * clientHeight / 5) + 3, Window.boldFont);
		msgEditor = new EditControl(1, 1, clientWidth - 3, 
				softKeys.getY() - 5, 100, Window.plainFont);
		msgEditor.replaceText(Defaults.blankLine + Defaults.blankLine + Defaults.introText);
		
		toLabel = new Label(1, 1, "To:", Window.boldFont);
		// The recipient editor sits right of the label on the same row and takes the label's
		// height.
		toEditor = new EditControl(1 + toLabel.getWidth(), 1,
				clientWidth - 3 - toLabel.getWidth(), toLabel.getHeight(), 1, Window.plainFont);
		EditControl.activate(toEditor);
		sending = false;	
		
		// Every code added here must be removed in release under the same contactsMode condition.
		EventDispatcher.addListener(9, this);
		EventDispatcher.addListener(8, this);
		EventDispatcher.addListener(11, this);
		EventDispatcher.addListener(12, this);
		if (contactsMode) {
			EventDispatcher.addListener(16, this);
		}
		EventDispatcher.addListener(2, this);
	}
	
	/**
	 * Detaches from the dispatcher and closes any open menu and the window but leaves the widgets
	 * alive; pauseApp calls it directly, and dispose calls it last after closing the widgets.
	 */
	public final void release() {
		EventDispatcher.removeListener(9, this);
		EventDispatcher.removeListener(8, this);
		EventDispatcher.removeListener(11, this);
		EventDispatcher.removeListener(12, this);
		if (contactsMode) {
			EventDispatcher.removeListener(16, this);
		}
		EventDispatcher.removeListener(2, this);
		
		if (menu != null) {
			menu = menu.close();
		}
		screen.close(null);
	}
	
	public final void dispose() {	
		if (dialog != null) {
			dialog.close();
		}
		if (softKeys != null) {
			softKeys = softKeys.close();
		}	
		if (msgEditor != null) {
			msgEditor = msgEditor.dispose();
		}
		if (toLabel != null) {
			toLabel = toLabel.close();
		}
		if (toEditor != null) {
			toEditor = toEditor.dispose();
		}
		EditControl.reset();
		release();
	}
	
	public final void destroy() {
		dispose();
	}
	
	public final void keyPressed(int keyCode) {		
		// Keys arriving during a send are ignored rather than queued.
		if (!sending) {
			Window.dispatchKey(keyCode);
		}
	}	
	
	public final void keyRepeated(int keyCode) {
		if (!sending) {
			Window.dispatchKeyRepeat(keyCode);
		}
	}

	public final void paint(Graphics g) {		
		Window.paintAll(g);
	}
	
	// Returns the typed number, the number of the chosen contact, or null
	private String resolveRecipient() {
		boolean success;
		String text = toEditor.getText();
		
		// Typed digits are used as they are; otherwise the text must equal the picked contact's
		// title exactly, so a title "smith-555" left unchanged yields "555", while any edit to it
		// yields null.
		if (!(success = SmsSender.isNumeric(text))) {
			if (contact != null && 
					(success = text.equals(contact.getTitle()))) {
				text = contact.getPhone();
			}
		}
		
		return (success ? text : null);
	}
	
	private void sendMessage(String recipient, String msg) {
		// The msg argument is replaced by the message editor's current text.
		int len = (msg = msgEditor.getText()).length();
		
		// sending is raised only for non-empty text and lowered after the send attempt whether or
		// not it succeeded.
		if ((sending = (len > 0))) {
			// Unactivated copies send at most the first 10 characters, so a 25-character message
			// goes out as its first 10.
			if (!activated) msg = msg.substring(0, (len > 10) ? 10 : len);
			// Both editors and the chosen contact are cleared only when SmsSender reports success,
			// so a failed send keeps the draft.
			if (SmsSender.sendMessage(recipient, msg, true)) { 
				msgEditor.clearText();
				toEditor.clearText();
				contact = null;
			}				
			sending = false;
		} else {
			log.log(2, "Empty msg!!");
		}
	}
	
	/**
	 * Closes whichever overlay is up: a help dialog reference is dropped first, and only when
	 * there is none is the activation screen disposed.
	 */
	private void resetView() {
		if (dialog != null) {
			dialog = null;			
		} else {
			if (activation != null) {
				activation = activation.dispose();
			}
		}
		EditControl target;
		// Focus moves only if one of the two editors was active: to the message editor when the
		// recipient editor is shown, else to the recipient editor; any other active control keeps
		// focus.
		if (((target = EditControl.getActive()) ==  msgEditor) 
				|| (target == toEditor)) {
			EditControl.activate(toEditor.isShown() ? msgEditor : toEditor);
		}
		Window.repaintAll();
	}
	
	/**
	 * Runs on event 11: syncs the label's suspension and the recipient editor's visibility with
	 * their current state, then resets the view.
	 */
	private void refreshAfterSend() {
		toLabel.setSuspended(toLabel.isFocused());
		toEditor.setVisible(toEditor.isShown());
		resetView();
	}
	
	/**
	 * Used after a picked contact fills the recipient editor or a bad number is rejected, so the
	 * user lands on that editor.
	 */
	private void showEditor() {
		toLabel.setSuspended(true);
		toEditor.setVisible(true);
		EditControl.activate(toEditor);
	}
	
	public final void onEvent(int code, Object[] parms) {
		// Any event without at least one parameter is ignored, menu and repaint events included.
		if ((parms != null) && (parms.length > 0)) {
			// Opens only when no menu is open, anchored below the keyboard panel; the 9 passed to
			// it is the code the next branch handles, with the chosen label in parms[0].
			if ((code == 8) && (menu == null)) {
				menu = new OptionMenu(softKeys.getX(), 
						softKeys.getY() + softKeys.getHeight() + 1, 
						Graphics.BOTTOM | Graphics.LEFT, 
						buttonLabels, Window.plainFont, 9);
				return;
			} else if ((code == 9) && (menu != null)) {
				String label;
				if ((label = (String) parms[0]).equals(buttonLabels[0])) {
					
					// SEND
					String number;
					// With no usable recipient, contacts mode opens the picker at the entry
					// nearest the first word of the typed text; otherwise focus returns to the
					// recipient editor.
					if ((number = resolveRecipient()) != null) {
						sendMessage(number, msgEditor.getText());
					} else {
						if (contactsMode) {
							ContactBook.showPicker(1, 1, screen.getWidth() - 3, 
									screen.getHeight() - 4, ContactBook.findIndex(toEditor.getText()));
						} else {
							showEditor();
							log.log(2, "Invalid phone #");
						}
					}
				} else if (label.equals(buttonLabels[1])) {
					
					// EDIT
					(toEditor.isShown() ? msgEditor : toEditor).createMenu(softKeys.getX(), 
							softKeys.getY() + softKeys.getHeight() + 1);
				} else if (label.equals(buttonLabels[2])) {
					
					// HELP
					if (dialog == null) {
						// Built only while no help dialog exists; a 12 from it reaches resetView,
						// which drops this reference so Help can build it again.
						int[] actions = new int[] { 12, -1, 12 };
						String[] labels = new String[] { null, "Close" };
						dialog = new ListBox(1, 1, screen.getWidth() - 3, 
								screen.getHeight() - 4, Window.plainFont, 
								Defaults.helpLines, actions, labels);
					}
				} else if (label.equals("Activate")) {
					
					// ACTIVATE App
					if (activation == null) {
						// The first Activate shows the key entry screen below the keyboard; a
						// second one checks the key, and a wrong key closes the screen through
						// resetView.
						activation = new ActivationScreen(softKeys.getX(), 
								softKeys.getY() + softKeys.getHeight() + 1);
					} else {
						if (activation.tryActivate()) {
							log.log(1, "Activated\rEditor will Restart", 1);
						} else {
							log.log(1, "Wrong Key");	
							resetView();
						}
					}
				} else if (label.equals(buttonLabels[4])) {
					
					// QUIT
					EventDispatcher.post(0, null);
				} else if (label.equals("Contacts")) {
					
					// CONTACTS
					int index = 0;
					// Contact names are stored lowercased, so the search runs only when the typed
					// name starts with a lowercase letter; otherwise the picker opens at the top.
					String name;
					if (((name = toEditor.getText().trim()).length() > 0)
							&& Character.isLowerCase(name.charAt(0))) {
						index = ContactBook.findIndex(name);
					}
					ContactBook.showPicker(1, 1, screen.getWidth() - 3, 
							screen.getHeight() - 4, index);
				}
				// Every selection, including unmatched labels, closes the menu so the next event 8
				// can open it again.
				menu = menu.close();
				return;
				
			} else {				
				if (code == 12) {  			// resume Keyboard
					resetView();		
				} else if (code == 11) {
					refreshAfterSend();
				} else if (code == 16) {
					// The title fills the recipient field so that resolveRecipient can match it
					// back to this contact's phone.
					contact = (ContactEntry) parms[0];
					toEditor.setText(contact.getTitle());
					showEditor();
				} else if (code == 2) {
					Window.repaintAll();
				}
			}
		}
	}
}
