package com.et.editor;

/**
 * EditLine: basic editable line to be used in TextEditor
 */
final class EditLine {
    // Members
    private String text;
    private int cursor;

    /**
     * Default constructor
     */
    protected EditLine() {
        setText("");
    }

    /**
     * Constructor
     *
     * @param txt initial text string
     */
    protected EditLine(final String txt) {
        setText(txt != null ? txt : "");
    }

    /**
     * Set text; the cursor is moved to the end of the text
     *
     * @param txt text string to set
     */
    private void setText(final String txt) {
        // The cursor always ends up behind the last character after the text is set.
        text = txt;
        cursor = txt.length();
    }

    /**
     * @return current text
     */
    protected final String getText() {
        return text;
    }

    /**
     * @return text length
     */
    protected final int getLength() {
        return text.length();
    }

    /**
     * @param pos position to set cursor
     *            (limited to the text length)
     */
    public final void setCursor(final int pos) {
        int len = text.length();
        // Only the upper bound is limited: positions past the end become the length, and smaller
        // values are stored as given.
        cursor = pos < len ? pos : len;
    }

    /**
     * @return cursor position
     */
    protected final int getCursor() {
        return cursor;
    }

    /**
     * move the cursor behind the last character
     */
    protected final void moveCursorToEnd() {
        cursor = text.length();
    }

    /**
     * @return true if the cursor was moved
     */
    protected final boolean cursorLeft() {
        boolean rc;
        if (rc = cursor > 0) {
            cursor--;
        }
        return rc;
    }

    /**
     * @return true if the cursor was moved
     */
    protected final boolean cursorRight() {
        boolean rc;
        if (rc = cursor < text.length()) {
            cursor++;
        }
        return rc;
    }

    /**
     * delete one character before current cursor position
     */
    protected final boolean deleteCharBefore() {
        boolean rc = (cursor > 0);
        int len = text.length();
        if (rc) {
            int old = cursor--;
            // For example, "abc" with cursor 2 becomes "ac" with cursor 1.
            text = text.substring(0, cursor) + (old < len ? text.substring(old) : "");
        }
        return rc;
    }

    /**
     * insert a string at current cursor position;
     * cursor is updated to the end of the inserted string
     *
     * @param txt string to insert
     */
    protected final int insert(final String txt) {
        // Cursor 0 prepends; a cursor at or past the end appends.
        if (cursor <= 0) {
            text = txt + text;
        } else if (cursor >= text.length()) {
            text += txt;
        } else {
            text = text.substring(0, cursor) + txt + text.substring(cursor);
        }
        cursor += txt.length();
        // The new length is what reflow compares against lineWidth.
        return text.length();
    }

    /**
     * Cut the text @ the specified position
     *
     * @param pos start position for last portion
     */
    protected final String cutFrom(final int pos) {
        String rc = "";
        if (pos >= 0 || pos < text.length()) {
            rc = text.substring(pos);
            text = text.substring(0, pos);
        }
        return rc;
    }

    /**
     * Cut @ the first blank before max
     *
     * @param max threshold to find the last word
     * @return remaining string
     */
    protected final String cutWord(final int max) {
        int p0 = 0, p1;
        // get position of last word before max
        while ((p1 = text.indexOf(" ", p0)) != -1 && p1 < max) {
            p0 = p1 + 1;
        }
        // A blank exactly at max cuts there, so the returned rest starts with that blank.
        if (p1 == max) {
            p0 = p1;
        }
        // With no blank before max the word is split at max.
        int cut = p0 > 0 ? p0 : max;
        return cutFrom(cut);
    }

    /**
     * capitalize the character before the cursor, if any
     */
    protected final boolean capitalizeChar() {
        boolean rc;
        if (rc = cursor > 0 && cursor <= text.length()) {
            // get uppercase
            char uc = Character.toUpperCase(text.charAt(cursor - 1));
            text = text.substring(0, cursor - 1) + uc +
                    (cursor < text.length() ? text.substring(cursor) : "");
        }
        return rc;
    }
}
