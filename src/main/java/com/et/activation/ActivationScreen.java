/*
 * Shows a bold "Enter Key:" label with a one-line editor beside it, passes the typed text to the
 * activation check, and then tears both controls down.
 */
package com.et.activation;

import com.et.editor.EditControl;
import com.mobile.ui.Label;
import com.mobile.ui.Window;

public final class ActivationScreen {
	private EditControl editor = null;
	private Label keyLabel = null;
	
	public ActivationScreen(int x, int y) {
		keyLabel = new Label(1, 1, "Enter Key:", Window.boldFont);
		// The editor takes the active width left after the label, less 3, and uses the label's
		// height.
		editor = new EditControl(1 + keyLabel.getWidth(), 1, Window.getActiveWidth() - 3 - keyLabel.getWidth(), keyLabel.getHeight(), 1, Window.plainFont);
		EditControl.activate(editor);
	}
	
	public final boolean tryActivate() {
		boolean result = false;
		if (editor != null) {
			result = ActivationManager.tryActivate(editor.getText());
			dispose();
		}
		
		return result;
	}
	
	/**
	 * Returns null so a caller can clear its reference in the same assignment.
	 */
	public final ActivationScreen dispose() {
		if (keyLabel != null) {
			keyLabel = keyLabel.close();
		}
		
		if (editor != null) {
			editor = editor.dispose();
		}
		
		return null;
	}
}
