package com.et.keyboard;

import com.mobile.EventDispatcher;
import com.mobile.Point;
import com.et.def.Defaults;
import com.mobile.ui.Drawable;
import com.mobile.ui.KeyHandler;
import com.mobile.ui.StatusBar;
import com.mobile.ui.Window;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Implements the grid with key management as a CDC/MIDP drawable gadget
 */
public final class KeyboardPanel implements KeyHandler, Drawable {
    // Members
    private static final String[] bottomLabels = {
            "Options", "SPACE"
    };
    // Graphical resources
    private Window keyGrid = null;
    private Font font = null;
    // Members
    private int normalFg, normalBg;
    // Grid geometry
    private int rows = 0;
    private int columns = 0;
    private int visibleRows = 0;
    private int visibleColumns = 0;
    private int keyWidth = 0;
    private int keyHeight = 0;
    // State
    private Point viewStart = null;
    private Point viewEnd = null;
    private Point focus = null;
    private Point previousFocus = null;
    private byte state;
    private boolean busy;
    // Status bar
    private StatusBar statusBar = null;

    /**
     * @param x
     * @param y
     * @param width
     * @param height
     * @param fnt    font of the key labels
     */
    public KeyboardPanel(int x, int y, int width, int height, Font fnt) {
        // memorize
        rows = Defaults.keyboardLayout != null ? Defaults.keyboardLayout.length : 0;
        // Column count comes from the first row; Key.initKeys rejects rows of any other length.
        columns = rows > 0 && Defaults.keyboardLayout[0] != null ? Defaults.keyboardLayout[0].length :
                0;
        if (rows <= 0 || columns <= 0) {
            // An empty layout leaves the panel without a grid or key handler.
            return;
        }
        // --------------------------------------------------------------
        // set defaults
        setColors(0x00FFFFFF, 0x00000000);
        font = fnt;
        statusBar = new StatusBar(bottomLabels);
        // height left for the key grid
        int rest = height - statusBar.getHeight();
        if (rest > 0) {
            // create keys
            keyGrid = createGrid(font, x, y, width, rest);
            keyGrid.setColor(normalBg);
            keyGrid.setFont(font);
            // setup grid keys
            Key.initKeys(rows, columns, keyWidth, keyHeight, Defaults.keyboardLayout);
            // default view starts @ (0, 0)
            viewStart = new Point(0, 0);
            // viewEnd is inclusive: the last visible row and column.
            viewEnd = new Point(visibleRows - 1, visibleColumns - 1);
            // Focus starts in the middle of the visible area.
            focus = new Point(visibleRows / 2, visibleColumns / 2);
            previousFocus = focus;
            // will require painting
            state = 0;
            Window.addKeyHandler(this);
            busy = false;
            keyGrid.requestRepaint();
        }
    }

    /**
     * @param font
     * @param x
     * @param y
     * @param width
     * @param height
     * @return window of the key grid, centered in the given area
     */
    private Window createGrid(Font font, int x, int y, int width, int height) {
        // calculate grid constants taking the average char width
        keyWidth = font.charWidth('@') + 2;
        keyHeight = font.getHeight() + 2;
        // widths and heights in terms of number keys fitting in
        visibleRows = height / keyHeight;
        // The visible area never exceeds the layout size.
        visibleRows = visibleRows <= rows ? visibleRows : rows;
        visibleColumns = width / keyWidth;
        visibleColumns = visibleColumns <= columns ? visibleColumns : columns;
        int gridWidth = visibleColumns * keyWidth;
        int gridHeight = visibleRows * keyHeight;
        return new Window(x + (width - gridWidth) / 2, y + (height - gridHeight) / 2, gridWidth, gridHeight,
                this);
    }

    // -----------------------------------------------------------------
    // Private methods

    /**
     * Dispose canvas
     *
     * @return null
     */
    public final KeyboardPanel close() {
        if (statusBar != null) {
            statusBar.close();
        }
        keyGrid.close(this);
        return null;
    }

    /**
     * @return left x coordinate
     */
    public final int getX() {
        return keyGrid.getX();
    }

    /**
     * @return upper y coordinate
     */
    public final int getY() {
        return keyGrid.getY();
    }

    /**
     * @return displayed height in pixels
     */
    public final int getHeight() {
        return keyGrid.getHeight();
    }

    // -----------------------------------------------------------------
    // Public methods

    /**
     * @param fgColor
     * @param bgColor
     */
    public final void setColors(final int fgColor, final int bgColor) {
        normalFg = fgColor;
        normalBg = bgColor;
    }

    // -----------------------------------------------------------------
    // Drawable implementation

    /**
     * drawing tools
     */
    public final void paint(final Graphics g, final boolean all) {
        // if this is the first refresh ...
        if (all || state == 0) {
            paintAll(g);
            // now the normal state ...
            state = 2;
        } else {
            Key aKey;
            // ... else show key normal
            aKey = Key.keys[previousFocus.x][previousFocus.y];
            if (aKey.overlaps(viewStart, viewEnd)) {
                paintKey(g, aKey, normalFg, normalBg);
            }
            // and the focused ...
            aKey = Key.keys[focus.x][focus.y];
            if (aKey.overlaps(viewStart, viewEnd)) {
                paintKey(g, aKey, 0x00FFFF00, 0x000000FF);
            } else {
                // A focus outside the view scrolls the view and repaints all keys.
                paintScrolled(g);
            }
        }
        // repaint is completed
        busy = false;
    }

    /**
     * paint visible part in scrolled state
     *
     * @param g
     */
    private void paintScrolled(final Graphics g) {
        // check which direction
        if (viewStart.x > focus.x) {
            // Scrolling moves the view as little as possible, so the focus becomes the first or
            // last visible row or column. For example, with 4 visible rows and focus row 6 the
            // view shows rows 3 to 6.
            viewStart.x = focus.x;
        } else if (viewEnd.x < focus.x) {
            viewStart.x = focus.x - visibleRows + 1;
        }
        if (viewStart.y > focus.y) {
            viewStart.y = focus.y;
        } else if (viewEnd.y < focus.y) {
            viewStart.y = focus.y - visibleColumns + 1;
        }
        viewEnd = viewStart.plus(new Point(visibleRows - 1, visibleColumns - 1));
        // paint panel
        paintAll(g);
    }

    /**
     * paint whole key panel
     *
     * @param g
     */
    private void paintAll(final Graphics g) {
        keyGrid.fillWindow(g, true, normalBg);
        for (int i = viewStart.x; i <= viewEnd.x; i++) {
            for (int j = viewStart.y; j <= viewEnd.y; j++) {
                paintKey(g, Key.keys[i][j], normalFg, normalBg);
            }
        }
        // finally paint focused state
        paintKey(g, Key.keys[focus.x][focus.y], 0x00FFFF00, 0x000000FF);
    }

    /**
     * @param g
     * @param key
     * @param fg
     * @param bg
     */
    private void paintKey(Graphics g, Key key, int fg, int bg) {
        // get right key
        Key myKey = key.resolveModifier();
        if (myKey.overlaps(viewStart, viewEnd)) {
            // compute coordinates
            Point position = myKey.getPosition();
            // Points hold (row, column), so y gives the pixel x offset and x gives the pixel y
            // offset.
            int xpos = (position.y - viewStart.y) * keyWidth;
            int ypos = (position.x - viewStart.x) * keyHeight;
            int width = myKey.getSpanX() * keyWidth;
            int height = myKey.getSpanY() * keyHeight;
            keyGrid.fillBox(g, xpos, ypos, width, height, true, fg);
            keyGrid.setColor(bg);
            myKey.draw(g, keyGrid, xpos, ypos, width, height);
        }
        // The window color is reset to the background after each key.
        keyGrid.setColor(normalBg);
    }

    /**
     * Handle key codes by internal semantic
     *
     * @param keyCode
     */
    public final void keyPressed(final int keyCode) {
        handleKeyCode(keyCode, false);
    }

    /**
     * @param keyCode
     */
    public final void keyRepeated(final int keyCode) {
        handleKeyCode(keyCode, true);
    }

    /**
     * @param keyCode
     * @param repeat  true for a repeated key
     */
    private void handleKeyCode(int keyCode, boolean repeat) {
        // navigation keys: -1 up, -2 down, -3 left, -4 right
        if (keyCode <= -1 && keyCode >= -4) {
            // move in the direction specified as long as not busy
            if (!busy) {
                busy = true;
                // Kept so that the next paint can redraw the old key unfocused.
                previousFocus = focus;
                // get key @ focus
                Key aKey = Key.keyAt(focus);
                if (keyCode == -1) {
                    focus = aKey.getUpKey().getPosition();
                } else if (keyCode == -2) {
                    focus = aKey.getDownKey().getPosition();
                } else if (keyCode == -3) {
                    focus = aKey.getLeftKey().getPosition();
                } else {
                    focus = aKey.getRightKey().getPosition();
                }
                // will require repaint
                keyGrid.requestRepaint();
            }
            return;
        } else {
            // select key: post its control code or its text
            if (keyCode == -5) {
                Key key = Key.keyAt(focus);
                Key myKey = key.resolveModifier();
                // Keys with a control code post it as event 5. Text keys post their label as event
                // 3, and a repeated select posts control code 5, which EditControl maps to
                // capitalizeChar.
                if (myKey.isControlKey()) {
                    EventDispatcher.post(5, new Byte(myKey.getCode()));
                    return;
                } else {
                    if (!repeat) {
                        EventDispatcher.post(3, myKey.getLabel());
                        return;
                    } else {
                        // repeated select capitalizes the last character
                        EventDispatcher.post(5, new Byte((byte) 5));
                        return;
                    }
                }
            } else {
                // Digits, '*' and '#' are typed directly as text.
                if ((keyCode >= '0' && keyCode <= '9') || keyCode == '*' || keyCode == '#') {
                    EventDispatcher.post(3, "" + (char) keyCode);
                    return;
                } else {
                    if (keyCode == -8) {
                        // backspace
                        EventDispatcher.post(5, new Byte((byte) 6));
                        return;
                    } else {
                        if (keyCode == -7) {
                            // -7 posts a blank even when repeated.
                            EventDispatcher.post(3, " ");
                        } else if (!repeat) {
                            if (keyCode == -6) {
                                // -6 and -10 post their events only on the first press, not on
                                // repeats.
                                EventDispatcher.post(8, null);
                                return;
                            } else if (keyCode == -10) {
                                EventDispatcher.post(11, null);
                            }
                        }
                    }
                }
            }
        }
    }
}
