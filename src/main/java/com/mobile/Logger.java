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
	
	public Logger(String unique) {
		prefix = unique;
	}

	public final void log(int level, String message) {
		log(level, message, 2);
	}
	
	public final void log(int level, String message, int buttonType) {
		// send STDIO messages to the console
		if (level == 0) {
			System.out.println(prefix + "> " + message);
			return;
		} 
		
		if (level > 2)
			buttonType = 0;
			
		int[] types = {buttonType, buttonType, buttonType};
		String[] buttons = {"OK"};
		String errorMessage = levelNames[level] + "\r\r" + message + "\r\r" + "Press " + buttons[0];

		new ListBox(font, errorMessage, types, buttons);
	}
}
