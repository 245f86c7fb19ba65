package com.et.editor;

import com.mobile.BoundedList;
import com.mobile.Callback;
import com.mobile.EventDispatcher;
import com.mobile.Logger;
import com.mobile.ui.Drawable;
import com.mobile.ui.ListView;
import com.mobile.ui.OptionMenu;
import com.mobile.ui.Window;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A word wrap text edit control with limited size;
 * editing operations supported: Cursor move; Character insert/delete
 */
public final class EditControl implements Callback, Drawable {
    // Logging
    private static final Logger log = new Logger("editControl");
    // Menu items
    private static final String[] menuItems = {
            "Erase all", "Erase line", "Top", "End", "Size"
    };
    // Members
    private static BoundedList controls = null;
    /**
     * Only this instance handles events in onEvent; it must be registered in controls.
     */
    private static EditControl active = null;
    // Instance
    private Window window = null;
    private ListView inputField = null;
    private TextEditor editor = null;
    private byte lastResult;
    private OptionMenu optionsMenu = null;

    /**
     * only one instance can be active at a time
     *
     * @param control registered instance to activate
     */
    public static final void activate(final EditControl control) {
        // Unregistered instances are ignored. Activating clears text that replaceText left hidden.
        if (controls.indexOf(control) != -1) {
            active = control;
            active.unhideIfNeeded();
        }
    }

    /**
     * @return currently active instance of type EditControl
     */
    public static final EditControl getActive() {
        return active;
    }

    /**
     * Reset all EditControl stuff
     */
    public static final void reset() {
        // The next constructor creates a fresh registry.
        controls = null;
        active = null;
    }

    /**
     * Constructor
     *
     * @param x
     * @param y
     * @param w
     * @param h
     * @param maxSize maximum number of lines
     * @param fnt     font of the edit window
     */
    public EditControl(final int x, final int y, final int w, final int h, final int maxSize,
                       final Font fnt) {
        // create window and drawable control
        if (controls == null) {
            controls = new BoundedList();
        }
        window = new Window(x, y, w, h, this);
        window.setColor(0x00000000);
        window.setFont(fnt);
        window.setMargins(2, 2);
        // create drawable input field
        // create editor
        // show text in a small underlined font
        inputField = new ListView(window, fnt.charWidth('m'), true);
        // The view's row count is used as the editor's maximum characters per line.
        editor = new TextEditor(maxSize, inputField.getColumnCount());
        inputField.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_SMALL));
        inputField.setColors(0x00FFFFFF, 0x00FFFFFF, 0x00000000, 0x00000000);
        inputField.setProvider(editor);
        // add event listeners
        EventDispatcher.addListener(3, this);
        EventDispatcher.addListener(4, this);
        EventDispatcher.addListener(5, this);
        EventDispatcher.addListener(10, this);
        // register myself in the internal list
        controls.add(this);
        // ---
        lastResult = 0;
        window.requestRepaint();
    }

    /**
     * destroy EditControl
     *
     * @return null
     */
    public final EditControl dispose() {
        if (active == this) {
            // Disposing the active instance hands activity to the previous registered one.
            active = (EditControl) controls.getPrevious(this);
        }
        controls.remove(this);
        // remove myself as observer
        EventDispatcher.removeListener(3, this);
        EventDispatcher.removeListener(4, this);
        EventDispatcher.removeListener(5, this);
        EventDispatcher.removeListener(10, this);
        // destroy all
        editor = editor.release();
        inputField = null;
        optionsMenu = null;
        window.close(null);
        return null;
    }

    /**
     * @return true when editor is shown, false otherwise
     */
    public final boolean isShown() {
        return window.isFocused();
    }


    /**
     * show/hide editor window
     *
     * @param flag
     */
    public final void setVisible(final boolean flag) {
        window.setSuspended(flag);
    }

    /**
     * clear all text in edit control
     */
    public final void clearText() {
        editor.clear();
        lastResult = 0;
        window.requestRepaint();
    }

    /**
     * set new text
     *
     * @param txt
     */
    public final void setText(final String txt) {
        editor.clear();
        // insert returns -1 for null or empty text.
        lastResult = editor.insert(txt);
        window.requestRepaint();
    }

    /**
     * set new text and pos cursor on line 0, col 0
     *
     * @param txt
     */
    public final void replaceText(final String txt) {
        setText(txt);
        // Hidden text reads as empty through getText and is cleared on the next activate.
        editor.setHidden(true);
        editor.moveToFirstLine();
    }

    /**
     * Clear text if in hidden state
     */
    private void unhideIfNeeded() {
        if (editor.isHidden()) {
            editor.setHidden(false);
            clearText();
        }
    }

    // -----------------------------------------------------------------
    //  Drawable implementation

    /**
     * paint the window
     *
     * @param g
     */
    public final void paint(final Graphics g, final boolean force) {
        // A forced paint passes 0; otherwise the code of the last edit is used.
        inputField.draw(g, editor.getCursor(), force ? (byte) 0 : lastResult);
        // mark as painted
        lastResult = -1;
    }

    /**
     * create option menu
     *
     * @param x
     * @param y
     */
    public final void createMenu(final int x, final int y) {
        if (optionsMenu == null) {
            optionsMenu = new OptionMenu(x, y, Graphics.BOTTOM | Graphics.LEFT, menuItems, window.getFont(), 10);
        }
    }

    /**
     * Observer method implementation
     *
     * @param evtId
     * @param evtData
     */
    public final void onEvent(final int evtId, final Object[] evtData) {
        // Only the active instance reacts, and events without data are ignored.
        if (active == this && evtData != null) {
            final byte unpainted = lastResult;
            switch (evtId) {
                case 3:
                    // text entered
                    lastResult = editor.insert((String) evtData[0]);
                    break;
                case 5:
                    // control key
                    handleKey(((Byte) evtData[0]).byteValue());
                    break;
                case 10:
                    // handle option menu
                    if (optionsMenu != null) {
                        String option = (String) evtData[0];
                        // Options are matched by their labels in menuItems order; reordering the
                        // array changes which action runs.
                        if (option.equals(menuItems[0])) {
                            editor.clear();
                        } else if (option.equals(menuItems[1])) {
                            editor.eraseLine();
                        } else if (option.equals(menuItems[2])) {
                            editor.moveToFirstLine();
                        } else if (option.equals(menuItems[3])) {
                            editor.moveToLastLine();
                        } else if (option.equals(menuItems[4])) {
                            log.log(1, "msg size is\r" + editor.getText().
                                    length() + " chars");
                        }
                        // repaint
                        lastResult = 0;
                        // dispose menu
                        optionsMenu = optionsMenu.close();
                    }
                    break;
                default:
                    break;
            }
            // a second edit before the paint redraws the whole view
            if (unpainted != -1) {
                lastResult = lastResult == -1 ? unpainted : 0;
            }
            // post to screen
            if (lastResult != -1) {
                window.requestRepaint();
            }
        }
    }

    /**
     * @param key control key code
     */
    public final void handleKey(final byte key) {
        // Unknown keys leave 2 as the result.
        lastResult = 2;
        switch (key) {
            case 0:
                lastResult = editor.breakLine();
                break;
            case 1:
                lastResult = editor.moveUp();
                break;
            case 2:
                lastResult = editor.moveDown();
                break;
            case 3:
                lastResult = editor.moveLeft();
                break;
            case 4:
                lastResult = editor.moveRight();
                break;
            case 5:
                lastResult = editor.capitalizeChar();
                break;
            case 6:
                lastResult = editor.backspace();
                break;
            default:
                break;
        }
    }

    /**
     * @return current text
     */
    public final String getText() {
        return editor.getText();
    }
}
