/*
 * Drives TextEditor directly, without the emulator, and reads back every line that getItems(0, -1)
 * returns plus the cursor's line and column. The tests cover wrapping at ten characters, splitting
 * and joining lines with breakLine and backspace, cursor moves across line ends and between lines,
 * and capitalizeChar.
 */
package com.et.editor;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class TextEditorTest {
	private static String state(TextEditor editor) {
		return Arrays.toString(editor.getItems(0, -1)) + " at " + editor.getCursor().x + "," + editor.getCursor().y;
	}

	@Test
	public void wrapsAtLastBlankBeforeWidthAndSplitsLongerWords() {
		TextEditor editor = new TextEditor(10, 10);
		editor.insert("hello world");
		assertEquals("[hello , world] at 1,5", state(editor));
		editor.insert(" and more");
		// "world and more" is 14 long; the last blank within ten is after "and", so "more" wraps
		// and the cursor ends at 2,4.
		assertEquals("[hello , world and , more] at 2,4", state(editor));
		editor = new TextEditor(10, 10);
		editor.insert("abcdefghijkl");
		// With no blank at all, the word splits at exactly ten.
		assertEquals("[abcdefghij, kl] at 1,2", state(editor));
		assertEquals("abcdefghij kl", editor.getText());
	}

	@Test
	public void breakLineSplitsAtCursorAndBackspaceJoinsItBack() {
		TextEditor editor = new TextEditor(10, 10);
		editor.insert("abcdefgh");
		editor.moveLeft();
		editor.moveLeft();
		editor.breakLine();
		// Two moveLeft put the cursor before "gh", at 0,6; breakLine moves "gh" down and leaves
		// the cursor at its start.
		assertEquals("[abcdef, gh] at 1,0", state(editor));
		editor.backspace();
		assertEquals("[abcdefgh] at 0,6", state(editor));
		editor.moveToLastLine();
		editor.breakLine();
		editor.insert("ijk");
		editor.moveLeft();
		editor.moveLeft();
		editor.moveLeft();
		editor.backspace();
		// Trace: after the break and "ijk", the state is [abcdefgh, ijk] at 1,3, and three
		// moveLeft give 1,0. Backspace joins the lines into 11 characters, which rewrap as
		// "abcdefghij" and "k", with the cursor at the join, 0,8.
		assertEquals("[abcdefghij, k] at 0,8", state(editor));
		editor = new TextEditor(1, 10);
		editor.insert("abcd");
		editor.moveLeft();
		editor.breakLine();
		// With TextEditor(1, 10), breakLine changes nothing: the single line and the cursor stay
		// as they were.
		assertEquals("[abcd] at 0,3", state(editor));
	}

	@Test
	public void cursorCrossesLineEndsAndKeepsColumnWhereItFits() {
		TextEditor editor = new TextEditor(10, 10);
		editor.insert("abcd");
		editor.breakLine();
		editor.insert("ef");
		editor.moveUp();
		assertEquals("[abcd, ef] at 0,2", state(editor));
		editor.moveRight();
		editor.moveRight();
		editor.moveRight();
		// The third moveRight passes the end of "abcd" and lands at the start of the next line.
		assertEquals("[abcd, ef] at 1,0", state(editor));
		editor.moveLeft();
		assertEquals("[abcd, ef] at 0,4", state(editor));
		editor.moveDown();
		// Column 4 does not fit in "ef", so the cursor stops at that line's end, column 2.
		assertEquals("[abcd, ef] at 1,2", state(editor));
		assertEquals(-1, editor.moveDown());
		editor.moveToFirstLine();
		// capitalizeChar acts on the character before the cursor. At column 0 there is none, so it
		// returns -1; after one moveRight, it capitalizes 'a'.
		assertEquals(-1, editor.capitalizeChar());
		editor.moveRight();
		editor.capitalizeChar();
		assertEquals("Abcd ef", editor.getText());
	}
}
