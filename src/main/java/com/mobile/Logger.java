/*
 * Writes level-0 messages to standard output and shows other levels as a ListBox with one OK
 * button that carries the event code.
 */
package com.mobile;

import javax.microedition.lcdui.Font;

import com.mobile.ui.ListBox;

public final class Logger {
	private static final String levelNames[] = {
		"... DEBUG",
		"::: INFO",
		"!!! WARNING",
		"*** FATAL"
	};

	private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	private String prefix;
	
	public Logger(String prefix) {
		this.prefix = prefix;
	}

	public final void log(int level, String message) {
		log(level, message, 2);
	}
	
	public final void log(int level, String message, int eventCode) {
		// send STDIO messages to the console
		if (level == 0) {
			System.out.println(prefix + "> " + message);
			return;
		} 
		
		// At level 3 the caller's event code is replaced by 0.
		if (level > 2)
			eventCode = 0;
			
		int[] eventCodes = {eventCode, eventCode, eventCode};
		String[] buttons = {"OK"};
		// For example level 1 with "Saved" gives "::: INFO\r\rSaved\r\rPress OK".
		String errorMessage = levelNames[level] + "\r\r" + message + "\r\r" + "Press " + buttons[0];

		new ListBox(font, errorMessage, eventCodes, buttons);
	}
}
