package com.et.activation;

import com.et.editor.EditControl;
import com.mobile.ui.Label;
import com.mobile.ui.Window;

public final class ActivationScreen {
	private EditControl editor = null;
	private Label keyField = null;
	
	public ActivationScreen(int x, int y) {
		keyField = new Label(1, 1, "Enter Key:", Window.boldFont);
		editor = new EditControl(1 + keyField.getWidth(), 1, Window.getActiveWidth() - 3 - keyField.getWidth(), keyField.getHeight(), 1, Window.plainFont);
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
	
	public final ActivationScreen dispose() {
		if (keyField != null) {
			keyField = keyField.close();
		}
		
		if (editor != null) {
			editor = editor.dispose();
		}
		
		return null;
	}
}
