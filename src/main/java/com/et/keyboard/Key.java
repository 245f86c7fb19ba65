package com.et.keyboard;

import com.mobile.Logger;
import com.mobile.Point;
import com.et.def.Defaults;
import com.mobile.ui.Window;

import javax.microedition.lcdui.Graphics;

/**
 * Class to configure and handle access to an on-screen keyboard object;
 */
public final class Key {
    // Logging
    private static final Logger log = new Logger("key");
    // Operating data
    public static Key[][] keys = null;
    private static int rows = 0;
    private static int cols = 0;
    private static int keyWidth = 0;
    private static int keyHeight = 0;
    /**
     * Grid size as (rows, cols), used to bound offsets in findKeyAt.
     */
    private static Point size = null;
    // Members
    private String label;
    /**
     * position holds (row, column).
     */
    private Point position;
    // control code, -1 for text keys; 1..4 are the arrows up, down, left, right
    private byte type;
    // 0 single character, 1 label spanning rows, 2 label spanning columns,
    // 3 covered by the key above, 4 covered by the key to the left
    private byte kind;
    private Key modifierKey;

    /**
     * static init
     *
     * @param nRows
     * @param nCols
     * @param width
     * @param height
     * @param keyMatrix
     */
    protected static final void initKeys(final int nRows, final int nCols,
                                         final int width, final int height,
                                         final String[][] keyMatrix) {
        boolean is_ok = keyMatrix != null;
        // check input
        if (is_ok) {
            rows = nRows;
            cols = nCols;
            // Keys are allocated before the rows are checked; any failure releases them all.
            keys = new Key[rows][cols];
            size = new Point(rows, cols);
            keyWidth = width;
            keyHeight = height;
            // initialize keys
            for (int i = 0; is_ok && i < rows; i++) {
                // check consistency
                is_ok = keyMatrix[i] != null && keyMatrix[i].length == cols;
                if (is_ok) {
                    // Filling stops at the first null caption, so later cells in that row stay
                    // null.
                    for (int j = 0; j < cols && keyMatrix[i][j] != null; j++) {
                        keys[i][j] = new Key(keyMatrix[i][j], i, j);
                    }
                }
            }
        }
        if (!is_ok) {
            releaseKeys();
            log.log(3, "setKbd failed!!");
        }
    }

    /**
     * delete internal keys
     */
    protected static final void releaseKeys() {
        if (keys != null) {
            for (int i = 0; i < rows; i++) {
                keys[i] = null;
            }
            keys = null;
        }
    }

    /**
     * @param rc
     * @return key at the position
     */
    protected static final Key keyAt(Point rc) {
        return keys[rc.x][rc.y];
    }

    /**
     * Constructor
     *
     * @param caption
     * @param x
     * @param y
     */
    protected Key(final String caption, final int x, final int y) {
        // check position
        checkPosition(x, y);
        // -1 until the caption is recognised; it is logged as illegal below.
        kind = -1;
        // define for all cases
        position = new Point(x, y);
        // The control code depends on the key's position in Defaults.controlKeyPos, not its caption.
        type = findCode(position);
        label = null;
        // define all up
        int len = caption.length();
        // The caption must not be empty; charAt(0) throws otherwise.
        char first = caption.charAt(0);
        if (len == 1) {
            // no label for control key
            if (type == -1) {
                label = "" + first;
            }
            kind = 0;
            modifierKey = null;
        } else if (len == 2 && first == '-') {
            if (caption.charAt(1) == 'U') {
                kind = 3;
                modifierKey = findKeyAt(new Point(-1, 0));
            } else if (caption.charAt(1) == 'L') {
                kind = 4;
                modifierKey = findKeyAt(new Point(0, -1));
            }
        } else if (len >= 4 && first == '-') {
            label = caption.substring(2);
            kind = caption.charAt(1) == 'H' ? (byte) 2 : (byte) 1;
            modifierKey = null;
        }
        if (kind == -1) {
            log.log(3, "illegal caption <" + caption + ">!!");
        }
    }

    /**
     * @param pos
     * @return index of the position in the defaults table, -1 if none
     */
    private byte findCode(Point pos) {
        int tot = Defaults.controlKeyPos.length;
        for (int i = 0; i < tot; i++) {
            if (pos.isSameAs(Defaults.controlKeyPos[i])) {
                // The index is cast to byte, so it must stay below 128.
                return (byte) i;
            }
        }
        return -1;
    }

    /**
     * @return true for a control key
     */
    protected final boolean isControlKey() {
        if (type != -1) {
            return true;
        }
        return false;
    }

    /**
     * @return key type
     */
    protected final byte getCode() {
        return type;
    }

    /**
     * @return key position
     */
    protected final Point getPosition() {
        return position;
    }

    /**
     * @return key label
     */
    protected final String getLabel() {
        return label;
    }

    /**
     * get the horizontal span of the key
     *
     * @return number of columns
     */
    protected final int getSpanX() {
        int rc = 1;
        if (kind == 2) {
            // Span equals the label length; each character occupies one cell.
            rc = label.length();
        }
        return rc;
    }

    /**
     * get the vertical span of the key
     *
     * @return number of rows
     */
    protected final int getSpanY() {
        int rc = 1;
        if (kind == 1) {
            rc = label.length();
        }
        return rc;
    }

    /**
     * resolve modifier key, if this is modifier; otherwise return this
     *
     * @return resolved key
     */
    protected final Key resolveModifier() {
        if (modifierKey != null) {
            return modifierKey;
        }
        return this;
    }

    /**
     * find key at specified offset from this key
     *
     * @return resolved key
     */
    protected final Key findKeyAt(Point rc) {
        Point target = position.clampedAdd(rc, size);
        Key aKey;
        // resolveModifier never returns null, so the owner of a covered cell is always returned;
        // chains of covered cells thus resolve to their owner.
        if ((aKey = keys[target.x][target.y]).resolveModifier() != null) {
            return aKey.resolveModifier();
        }
        return aKey;
    }

    /**
     * Move function pointing to the key on the left, wrapping around
     *
     * @return the left key
     */
    protected final Key getLeftKey() {
        Key myKey = this;
        // A cell covered from the left steps from its owner's position.
        if (modifierKey != null && kind == 4) {
            myKey = modifierKey;
        }
        // same row
        return Key.keyAt(new Point(myKey.position.x,
                (myKey.position.y - 1 >= 0 ? myKey.position.y - 1 : Key.cols - 1)));
    }

    /**
     * Move function pointing to the key on the right, wrapping around
     *
     * @return the right key
     */
    protected final Key getRightKey() {
        Key myKey = this;
        if (modifierKey != null && kind == 4) {
            myKey = modifierKey;
        }
        // Stepping right skips the owner's full span. For example, a key at column 2 spanning 3
        // lands on column 5, or on 0 if 5 >= cols.
        int dx = myKey.getSpanX();
        // same row
        return Key.keyAt(new Point(myKey.position.x,
                myKey.position.y + dx < cols ? myKey.position.y + dx : 0));
    }

    /**
     * Move function pointing to the key on the top, wrapping around
     *
     * @return the up key
     */
    protected final Key getUpKey() {
        Key myKey = this;
        // A cell covered from above steps from its owner's position; row 0 wraps to the last row.
        if (modifierKey != null && kind == 3) {
            myKey = modifierKey;
        }
        // same column
        return Key.keyAt(new Point((myKey.position.x - 1 >= 0 ? myKey.position.x - 1 : Key.rows - 1),
                myKey.position.y));
    }

    /**
     * Move function pointing to the key below, wrapping around
     *
     * @return the down key
     */
    protected final Key getDownKey() {
        Key myKey = this;
        if (modifierKey != null && kind == 3) {
            myKey = modifierKey;
        }
        // Stepping down skips the owner's full row span and wraps to row 0.
        int dy = myKey.getSpanY();
        // same column
        return Key.keyAt(new Point((myKey.position.x + dy < rows ? myKey.position.x + dy : 0),
                myKey.position.y));
    }

    /**
     * @param from upper left position to check overlap
     * @param to   lower right position to check overlap
     * @return true if touches the defined window
     */
    protected final boolean overlaps(Point from, Point to) {
        boolean rc = false;
        // Every covered cell is tested against the inclusive bounds from and to.
        int lastRow = position.x + getSpanY();
        for (int i = position.x; i < lastRow; i++) {
            int lastCol = position.y + getSpanX();
            for (int j = position.y; j < lastCol; j++) {
                // it is enough when a single position overlaps
                rc |= i >= from.x && j >= from.y && i <= to.x && j <= to.y;
            }
        }
        return rc;
    }

    /**
     * check key position consistency
     *
     * @param x
     * @param y
     */
    private void checkPosition(int x, int y) {
        // Out-of-range positions are only logged, not rejected.
        if (x < 0 || x > rows || y < 0 || y > cols) {
            log.log(3, "illegal keyPos!!");
        }
    }

    /**
     * Draw the key at specified position, with internal label
     * or direction arrow
     *
     * @param g
     * @param panel
     * @param xpos
     * @param ypos
     */
    public final void draw(Graphics g, Window panel, int xpos, int ypos, int width, int height) {
        int ddx, fh;
        // center vertically
        fh = (keyHeight - panel.getFontHeight()) / 2 + 1;
        if (label != null) {
            for (int i = 0, dx = 0, dy = 0, n = label.length(); i < n; i++) {
                char ch = label.charAt(i);
                ddx = xpos + dx + (keyWidth - panel.charWidth(ch)) / 2 + 1;
                // draw character ...
                panel.drawChar(g, ch, ddx, ypos + dy + fh, Graphics.TOP | Graphics.LEFT);
                // next row / col
                dx += width <= keyWidth ? 0 : keyWidth;
                dy += height <= keyHeight ? 0 : keyHeight;
            }
        } else if (type >= 1 && type <= 4) {
            // draw arrow; points hold (y, x)
            int x0, y0, x1, y1;
            Point[] points = null;
            switch (type) {
                default:
                    return;
                case 1:
                case 2:
                    // up / down
                    x0 = xpos + keyWidth / 2;
                    y0 = ypos + 4;
                    x1 = x0;
                    y1 = ypos + keyHeight - 4;
                    if (type == 1) {
                        // The up arrow's tip is at the top and its head extends 4 pixels down; the
                        // down arrow uses -4 from the bottom.
                        points = makeArrow(new Point(y0, x0), 3, 4);
                    } else {
                        points = makeArrow(new Point(y1, x1), 3, -4);
                    }
                    break;
                case 3:
                case 4:
                    // left / right
                    x0 = xpos + 3;
                    y0 = ypos + keyHeight / 2;
                    x1 = xpos + keyWidth - 3;
                    y1 = y0;
                    if (type == 3) {
                        points = makeArrow(new Point(y0, x0), 3, 4);
                    } else {
                        // A negative step turns the head so that it extends left of the right-hand
                        // tip.
                        points = makeArrow(new Point(y1, x1), -3, 4);
                    }
                    break;
            }
            // draw line
            panel.drawLine(g, x1, y1, x0, y0);
            // draw filled arrow
            panel.fillTriangle(g, points[0].y, points[0].x, points[1].y,
                    points[1].x, points[2].y, points[2].x);
        }
    }

    /**
     * @param p0   tip of the arrow
     * @param step half width of the arrow head
     * @param fact length of the arrow head
     * @return the three corners of the arrow head
     */
    private Point[] makeArrow(Point p0, int step, int fact) {
        Point[] rc = new Point[]{
                new Point(p0.x, p0.y),
                new Point(p0.x, p0.y),
                new Point(p0.x, p0.y),
        };
        // For vertical arrows the base lies fact pixels from the tip and spans ±step horizontally.
        // For example, tip (x0, y0) gives corners (x0-3, y0+4) and (x0+3, y0+4).
        if (type == 1 || type == 2) {
            rc[1].y -= step;
            rc[1].x += fact;
            rc[2].y += step;
            rc[2].x = rc[1].x;
        } else {
            // For horizontal arrows step is the head length and fact is half its height. For
            // example, tip (x0, y0) gives corners (x0+3, y0-4) and (x0+3, y0+4).
            rc[1].y += step;
            rc[1].x -= fact;
            rc[2].y = rc[1].y;
            rc[2].x += fact;
        }
        return rc;
    }
}
