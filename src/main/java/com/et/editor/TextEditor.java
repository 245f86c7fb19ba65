package com.et.editor;

import com.mobile.BoundedList;
import com.mobile.Point;
import com.mobile.ui.ItemSource;

/**
 * Encapsulate an wrapped text as a (limited) list of edit lines;
 * edit methods return a byte result code that the edit control
 * passes on to its list view when painting
 */
public final class TextEditor implements ItemSource {
    // Members
    private int capacity;
    /**
     * Maximum characters per line; a longer line is cut at a word boundary and the rest is pushed
     * to the following lines.
     */
    private int lineWidth;
    //
    private BoundedList lines = null;
    /**
     * Kept in step with currentIndex: current is the line stored at currentIndex in lines.
     */
    private EditLine current = null;
    private int currentIndex;
    private boolean hidden;

    /**
     * Constructor
     *
     * @param aCapacity  maximum number of lines
     * @param aLineWidth maximum number of characters per line
     */
    protected TextEditor(final int aCapacity, final int aLineWidth) {
        // create list, initialized with a single empty line
        capacity = aCapacity;
        lineWidth = aLineWidth;
        lines = new BoundedList(capacity);
        current = appendLine("");
        currentIndex = 0;
        hidden = false;
    }

    /**
     * Destructor
     *
     * @return null
     */
    protected final TextEditor release() {
        // de-reference internal objects
        lines = null;
        current = null;
        return null;
    }

    /**
     * Change status
     */
    protected final void setHidden(final boolean flag) {
        hidden = flag;
    }

    /**
     * @return current status
     */
    protected final boolean isHidden() {
        return hidden;
    }

    /**
     * Insert a new EditLine
     *
     * @param txt string to initialize the line
     * @param pos position to inser the line (-1 = append)
     * @return the new line, or null if it could not be inserted
     */
    private EditLine insertLine(final String txt, final int pos) {
        // check available space
        if (!lines.isFull()) {
            EditLine line = new EditLine(txt);
            // A negative pos appends; a negative result from the list means the line was refused,
            // and null is returned.
            int rc = pos >= 0 ? lines.insert(line, pos) : lines.add(line);
            return rc >= 0 ? line : null;
        }
        return null;
    }

    /**
     * Append a new EditLine
     *
     * @param txt String to be inserted
     */
    private EditLine appendLine(final String txt) {
        return insertLine(txt, -1);
    }

    /**
     * clear all lines
     */
    protected final void clear() {
        lines.drain();
        current = appendLine("");
        currentIndex = 0;
    }

    /**
     * erase the text of the current line
     */
    protected final void eraseLine() {
        // Removes the whole text of the current line, so the cursor is then set to 0 on the empty
        // line.
        current.cutFrom(0);
        current.setCursor(0);
    }

    /**
     * move the cursor to the start of the first line
     */
    protected final void moveToFirstLine() {
        moveToLine(0);
        // moveToLine keeps the old column where it fits, so the column is reset to 0 afterwards.
        current.setCursor(0);
    }

    /**
     * move the cursor to the end of the last line
     */
    protected final void moveToLastLine() {
        moveToLine(lines.lastIndex());
        // The cursor goes behind the last character of the last line.
        current.setCursor(current.getLength());
    }

    /**
     * @return current cursor position in the text
     */
    public final Point getCursor() {
        // x is the line index and y the column within that line.
        return new Point(currentIndex, current.getCursor());
    }

    /**
     * remove the specified line if it is empty
     *
     * @param index line index
     */
    public final void removeLine(final int index) {
        EditLine myLine;
        if ((myLine = (EditLine) lines.getAt(index)) != null) {
            // Only empty lines are removed; backspace cuts the text away first so that the line
            // qualifies.
            if (myLine.getLength() <= 0) {
                lines.remove(myLine);
            }
        }
    }

    // -----------------------------------------------------------------
    //  ItemSource implementation

    /**
     * @param rc
     * @return character pointed by rc, blank if none
     */
    public final char charAt(final Point rc) {
        char c = ' ';
        // check row index
        String line = getItem(rc.x);
        // A column at or past the end of the line, or a missing line, yields a blank.
        if (line != null && line.length() > rc.y) {
            c = line.charAt(rc.y);
        }
        return c;
    }

    /**
     * @param rc
     * @return character pointed by rc as string
     */
    public final String getItemAt(final Point rc) {
        return "" + charAt(rc);
    }

    /**
     * @param idx line index
     * @return text of the line, or null if none
     */
    public final String getItem(final int idx) {
        EditLine myLine;
        String rc;
        if ((myLine = (EditLine) lines.getAt(idx)) != null) {
            rc = myLine.getText();
        } else {
            rc = null;
        }
        return rc;
    }

    /**
     * @param first first line index
     * @param last last line index
     * @return texts of the lines in range, or null if there are no lines
     */
    public final String[] getItems(final int first, final int last) {
        String[] rc = null;
        Object[] objs = lines.toArray();
        int n, i0, i1;
        // check range
        if (objs != null && (n = objs.length - 1) >= 0) {
            // Out-of-range bounds are clamped. For example, with 5 lines (n = 4), first = 2 and
            // last = 10 give i0 = 2, i1 = 4 and 3 texts. A negative or too large first restarts at
            // 0, and a last below i0 runs to the last line.
            i0 = first > 0 ? (first <= n ? first : 0) : 0;
            i1 = last >= i0 ? (last <= n ? last : n) : n;
            n = 1 + i1 - i0;
            rc = new String[n];
            for (int i = 0; i < n; i++) {
                EditLine line = (EditLine) objs[i + i0];
                rc[i] = line.getText();
            }
        }
        return rc;
    }

    // -----------------------------------------------------------------
    //  Other public methods

    /**
     * @return current text as single string
     */
    public final String getText() {
        // dump whole text
        String rc = "";
        Object[] objs;
        // In the hidden state the text is reported as empty.
        if (!hidden && (objs = lines.toArray()) != null) {
            int n = objs.length;
            int p = n - 1;
            int i;
            for (i = 0; i < n; i++) {
                // lines are separated by a blank, none after the last one
                EditLine line = (EditLine) objs[i];
                // For example, lines "ab" and "cd" give "ab cd".
                rc += line.getText() + (i < p ? " " : "");
            }
        }
        return rc;
    }


    // -----------------------------------------------------------------
    //  Edit methods

    /**
     * Check overflow and insert any resulting overflow to next lines
     *
     * @param pos  position to start insertion
     * @param rest exceeding text to insert
     */
    private void reflow(final int pos, String rest) {
        boolean withRest = true;
        int i = pos;
        int last = lines.lastIndex();
        while (withRest) {
            // append line when overflow + not existent line
            EditLine myLine = i > last ? appendLine("") : (EditLine) lines.getAt(i);
            if (withRest = (myLine != null)) {
                // initialize cursor to (0,0)
                myLine.setCursor(0);
                // insert returns the new length; only a line longer than lineWidth is cut again,
                // so the overflow ripples down line by line.
                withRest = myLine.insert(rest) > lineWidth;
                // capture rest
                rest = withRest ? myLine.cutWord(lineWidth) : "";
                withRest = rest.length() > 0;
            }
            i++;
        }
    }

    /**
     * @param txt string to enter
     * @return result code
     */
    protected final byte insert(final String txt) {
        byte rc = -1;
        if (txt != null && txt.length() > 0) {

            // Inserts at the cursor and moves the cursor past the inserted text.
            current.insert(txt);
            int cur = current.getCursor();
            // line overflow requires reflow
            if (current.getLength() > lineWidth) {
                // rest is everything from the last word boundary before lineWidth; current keeps
                // the front part.
                String rest = current.cutWord(lineWidth);
                // update cursor after the cut
                int curPos = current.getLength();
                // do something with the rest
                reflow(currentIndex + 1, rest);
                // If the cursor lay in the part that moved, it follows to the next line. For
                // example, cursor 12 with 8 characters left gives column 4 on the next line,
                // because the rest sits at its start.
                if (lines.hasIndex(currentIndex + 1) && cur > curPos) {
                    current = (EditLine) lines.getAt(++currentIndex);
                    cur -= curPos;
                }
                // update cursor
                current.setCursor(cur > 0 ? cur : 0);
                // 0 is the same code a forced paint uses.
                rc = 0;
            } else {
                // 1 means the cursor is inside the line, 2 means it is at its end; -1 is kept for
                // null or empty text.
                rc = cur < current.getLength() ? (byte) 1 : (byte) 2;
            }
        }
        return rc;
    }

    /**
     * @param txt string to enter
     * @return result code
     */
    private byte append(final String txt) {
        byte rc = 0;
        if (txt != null) {
            // The text is added at the end of the current line; cur marks the join so the cursor
            // ends up there.
            current.moveCursorToEnd();
            int cur = current.getCursor();
            current.insert(txt);
            // line overflow requires reflow
            if (current.getLength() > lineWidth) {
                // Reflowing from the current line with an empty rest cuts the current line's own
                // overflow and pushes it down.
                reflow(currentIndex, "");
            }
            // reposition cursor
            current.setCursor(cur);
        }
        return rc;
    }

    /**
     * @return result code
     */
    protected final byte backspace() {
        byte rc = 2;
        // Deleting fails only at column 0; then the line is joined to the previous one.
        if (current.deleteCharBefore()) {
            rc = 1;
        } else if (currentIndex != 0) {
            // cut from 0
            String txt = current.cutFrom(0);
            // Saved because moveUp changes currentIndex.
            int pos = currentIndex;
            // move up and remove current line
            moveUp();
            removeLine(pos);
            // append this to the new current
            rc = append(txt);
        }
        return rc;
    }

    /**
     * @return result code
     */
    protected final byte breakLine() {
        // insert line with reminder ...
        EditLine line;
        // The part after the cursor becomes a new line below, and the cursor moves to its start;
        // a full list leaves the line whole. The result is always 0.
        if (!lines.isFull() && (line = insertLine(current.cutFrom(current.getCursor()), currentIndex + 1)) != null) {
            current = line;
            current.setCursor(0);
            currentIndex++;
        }
        return 0;
    }

    /**
     * @return result code
     */
    protected final byte capitalizeChar() {
        if (current.capitalizeChar()) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Move to specified line number for vertical move only
     *
     * @param n line number to move to
     */
    private boolean moveToLine(final int n) {
        EditLine myLine;
        boolean rc = false;
        // An index outside the list returns false and leaves current unchanged.
        if (n >= 0 && n <= lines.lastIndex()) {
            if (rc = (myLine = (EditLine) lines.getAt(n)) != null) {
                // get cursor
                int cursor = current.getCursor();
                // adapt if needed and set new current values
                int len = myLine.getLength();
                // The column is kept, limited to the target line's length.
                myLine.setCursor(cursor <= len ? cursor : len);
                // update new current
                current = myLine;
                currentIndex = n;
            }
        }
        return rc;
    }

    /**
     * @return result code
     */
    protected final byte moveUp() {
        if (moveToLine(currentIndex - 1)) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * @return result code
     */
    protected final byte moveDown() {
        if (moveToLine(currentIndex + 1)) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * @return result code
     */
    protected final byte moveLeft() {
        // 2 while the cursor is before lineWidth, otherwise 1. Crossing to the previous line's end
        // gives 0.
        int rc = current.getCursor() < lineWidth ? 2 : 1;
        if (!current.cursorLeft()) {
            if (moveToLine(currentIndex - 1)) {
                current.moveCursorToEnd();
                rc = 0;
            }
        }
        return ((byte) rc);
    }

    /**
     * @return result code
     */
    protected final byte moveRight() {
        // Moving inside the line gives 2; crossing to the next line's start gives 0.
        int rc = 2;
        if (!current.cursorRight()) {
            if (moveToLine(currentIndex + 1)) {
                current.setCursor(0);
                rc = 0;
            }
        }
        return ((byte) rc);
    }
}
