/*
 * Holds static settings for the editor: the on-screen keyboard grid, the grid cells of its control
 * keys, the help lines and the intro prompt. Some of these depend on whether the PIM optional
 * package is present.
 */
package com.et.def;

import com.mobile.Point;

public final class Defaults {
	/**
	 * True when the device reports a PIM version property; the intro text then also offers lookup
	 * by full or partial name.
	 */
	public static final boolean isPimSupported = (System.getProperty("microedition.pim.version") != null);
		
	/**
	 * Four rows of 11 cells. The key positions below use x as row and y as column, so (0, 10) is
	 * the "-VENT" cell and (3, 8) is "<".
	 */
	public static String[][] keyboardLayout = {
		{"q","w","e","r","t","y","u","i","o","p","-VENT"},
		{"a","s","d","f","g","h","j","k","l","@","-U"},
		{"z","x","c","v","b","n","m","(",")","^","-U"},
		{"?","!",".",",","'","/","+","-","<","V",">"}
	}; 
	
	public static final Point enterKeyPos = new Point(0, 10);
	public static final Point upKeyPos = new Point(2, 9);
	public static final Point downKeyPos = new Point(3, 9);
	public static final Point leftKeyPos = new Point(3, 8);
	public static final Point rightKeyPos = new Point(3, 10);
	/**
	 * Control keys in the order enter, up, down, left, right.
	 */
	public static final Point controlKeyPos[] = {enterKeyPos, upKeyPos, downKeyPos, leftKeyPos, rightKeyPos};
	public static final String[] hostNames = {"www.handango.com"};
	
	public static String[] helpLines = {
		"        SMS Message Editor",
		"****************************",
		"> Acme Apps",
		"> email: support@acme.example",
		"",
		"> buy: " + hostNames[0],
		"****************************",
		"             HELP",
		"----------------------------------",
		"Exit: Options/Exit",
		"Suspend: Menu or End key",
		"Addr/Edit toggle: Talk key",
		"----------------------------------",
		"Keyboard:",
		" Keypad: 0-9,*,#",
		" Space: Right selection",
		" DEL: Clear key",
		" Move: Joystick left/right/up/down",
		" Fast Move: Move+Hold",
		" Enter Char: Navigate+Select",
		" Caps: Navigate+Hold Select",
		"----------------------------------",
		"Options: Left selection",
		" Send: send msg",
		" Edit: commands",
		"  Erase All: clear all",
		"  Erase Line: clear current line",
		"  Top: to start of msg",
		"  End: to end of msg",
		"  Size: chars in msg",
		" Help: Scroll - Joystick Up/Down",
		" Contacts: Phone book",
		" Activate: Enter activation key",
		" Exit: closes app",
	};
	
	public static String blankLine = "                    ";
	
	public static String introText = "Enter phone number" + (isPimSupported ? ", full or partial name" : "") + " then press Talk key to edit message.";
}
