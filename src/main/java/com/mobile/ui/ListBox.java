package com.mobile.ui;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.mobile.EventDispatcher;
import com.mobile.Point;

/**
 * A list box with an optional status bar.
 */
public final class ListBox implements ItemSource, KeyHandler, Drawable {
	
   private Window win = null;
   private ListView listView = null;
   private String[] items = null;
   private int selected;
   private byte redraw;
   private int[] eventCodes = { -1, -1, -1 };
   private StatusBar statBar = null;   

   /**
    * Constructor. Build a list box with a title and default position.
    * 
    * @param fontStyle font to use
    * @param title
    * @param eventCodes
    * @param labels not <code>null</code> if a status line label is desired
    */
   public ListBox(Font fontStyle, String title, int[] eventCodes, String[] labels) {
      int width, height, realHeight, x, y, lines;
	String[] wrapped;
	
	   // Takes 80% of the active area with a 10% margin, e.g. 240x320 gives x = 24, y = 32, size
	   // 192x256.
	   x = Window.getActiveWidth() / 10;	   
	   y = Window.getActiveHeight() / 10;
	   width = 8 * x;	   
	   height = 8 * y;
	   
	   wrapped = this.wrapText(width - 4, fontStyle, title);
	   lines = wrapped.length;
	   // Each wrapped line takes font height plus 4; the result is capped at the 80% height.
	   realHeight = lines * (fontStyle.getHeight() + 4);
	   
	   this.init(x, y, width, realHeight > height ? height : realHeight, fontStyle, wrapped, eventCodes, labels);
   }
   
   /**
    * Constructor. Build a list box with given items and positioning.
    * 
    * @param x horizontal offset of leftmost corner of list box
    * @param y vertical offset of top corner of list box
    * @param width of list box
    * @param height of list box
    * @param fontStyle font to use
    * @param items list of items
    * @param eventCodes
    * @param labels not <code>null</code> if a status line label is desired
    */
   public ListBox(int x, int y, int width, int height, Font fontStyle, String[] items, int[] eventCodes, String[] labels) {
	   this.init(x, y, width, height, fontStyle, items, eventCodes, labels);
   }

   /**
    * Initialize object.
    * 
    * @param x offset of list box from leftmost screen edge
    * @param y offset of list box from top screen edge
    * @param width of list box
    * @param height of list box
    * @param fontStyle font to use
    * @param items list of items
    * @param eventCodes where events are posted
    * @param labels not <code>null</code> if a status line label is desired
    */
   private void init(int x, int y, int width, int height, Font fontStyle, String[] items, int[] eventCodes, String[] labels) {
      // The status bar is created first because its y decides whether the box must shrink.
      this.statBar = (labels != null ? new StatusBar(labels) : null);
      int statusLineHeight = 0;
      if (labels != null) {
    	  // If the box reaches the bar, its height loses the bar's height so the two don't
    	  // overlap.
    	  if(y + height > this.statBar.getY()) {
    		  statusLineHeight = this.statBar.getHeight();
    	  }
      }
      this.win = new Window(x, y, width, height - statusLineHeight, this);
      this.win.setColor(0x000000);
      this.win.setFont(fontStyle);
      this.win.setMargins(2, 2);
      // One column spanning the window less 4 pixels of margin, so each row is a single cell.
      this.listView = new ListView(this.win, this.win.getWidth() - 4, false);
      this.listView.setFont(fontStyle);
      this.listView.setColors(0xFFFFFF, 0xDFDFDF, 0x000000, 0x000000);
      this.listView.setProvider(this);
      this.items = items;
      this.selected = 0;
      this.redraw = 0;
      if(eventCodes != null)
    	  System.arraycopy(eventCodes, 0, this.eventCodes, 0, (eventCodes.length > this.eventCodes.length ? this.eventCodes.length : eventCodes.length));
	  // dispatchKey sends keys only to the handler that keyHandlers.getLast() returns.
	  Window.addKeyHandler(this);
      this.win.requestRepaint();
   }

   /**
    * Close.
    */
   public final void close() {
      // The status bar is closed first; the window close also removes this key handler.
      if (this.statBar != null)
         this.statBar = this.statBar.close();
      this.win.close(this);
      this.items = null;
      this.listView = null;
      this.win = null;
   }

   /**
    * Set current selection.
    * 
    * @param index
    */
   public final void setSelected(int index) {
      // Out-of-range indices are ignored.
      if(index >= 0 && index < this.items.length) {
         this.selected = index;
         this.redraw = 0;
         this.win.requestRepaint();
      }
   }
   
   /**
    * Overrides method declared in <code>Drawable</code>.
    * 
    * @see com.mobile.ui.Drawable#paint(Graphics, boolean)
    */
   public final void paint(Graphics graphics, boolean all) {
      // A full repaint always redraws all rows; afterwards redraw becomes -1, so later partial
      // repaints only move the highlight.
      this.listView.draw(graphics, new Point(this.selected, 0), (all ? 0 : this.redraw));
      this.redraw = -1;
   }
   
   /**
    * Move selection cursor.
    */
   private void selectPrevious() {
      // A step inside the list redraws only the highlight (2); wrapping around jumps across the
      // list and needs every row (0).
      this.redraw = 2;
      if (--this.selected < 0) {
  		   this.selected = this.items.length - 1;
  		   this.redraw = 0;
      }
   }

   /**
    * Move selection cursor.
    */
   private void selectNext() {
      this.redraw = 2;
      if (++this.selected >= this.items.length) {
         this.selected = 0;
         this.redraw = 0;
      }
   }

   /**
    * Handle navigation keys.
    * 
    * @param keyCode key code
    */
   private void handleNavigation(int keyCode) {
      // -1 steps back and -2 forward; any other code only requests a repaint.
      if (keyCode == -1) 
    	  this.selectPrevious();
      else if (keyCode == -2)
    	  this.selectNext();
      this.win.requestRepaint();
   }
   
   /**
    * Overrides method declared in <code>KeyHandler</code>.
    * 
    * @see com.mobile.ui.KeyHandler#keyPressed(int)
    */
   public final void keyPressed(int keyCode) {
      // Slot 2 is the default: any key other than navigation posts eventCodes[2] with id -1. -5
      // and -6 use slot 0 with the selection and -7 uses slot 1, but only if that slot is set;
      // otherwise they also fall back to slot 2.
      int code = 2, id = -1;
      if (keyCode == -5 || keyCode == -6) {
    	  if (this.eventCodes[0] != -1) {
    		  code = 0;
    		  // id is -1 when the selection is past the end, e.g. for an empty list.
    		  id = (this.items.length > this.selected ? this.selected : -1 );
    	  }
      }
      else if (keyCode == -7) {
		  if (this.eventCodes[1] != -1) 
			  code = 1;
   	  }  
      else if (keyCode == -1 || keyCode == -2) {
    	  this.handleNavigation(keyCode);
    	  return;
      }
      if (this.eventCodes[code] != -1)
		  EventDispatcher.post(this.eventCodes[code], new Integer(id));
      // Every key that is not navigation closes the box after posting.
      this.close();
   }
   
   /**
    * Overrides method declared in <code>KeyHandler</code>.
    * 
    * @see com.mobile.ui.KeyHandler#keyRepeated(int)
    */
   public final void keyRepeated(int keyCode) {
      // Repeats only navigate, so holding a select key cannot post or close again.
      if (keyCode == -1 || keyCode == -2)
    	  this.handleNavigation(keyCode);
   }
	   
   /**
    * Provide range of items available for display.
    * 
    * @param first index of 1st item required
    * @param last index of last item required
    * @return a <code>String</code> object
    */
   public final String[] getItems(int first, int last) {
      String[] ret = null;
      int lastItem = this.items.length - 1;
      // An empty list returns null.
      if (lastItem >= 0) {
         // An invalid first becomes 0 and an invalid last becomes the end, e.g. 5 items and (3, 9)
         // give items 3..4.
         first = (first > 0 && first <= lastItem ? first : 0);
         last = (last >= first && last <= lastItem ? last : lastItem);
         ret = new String[last - first + 1];
         System.arraycopy(this.items, first, ret, 0, ret.length);
      }
      return ret;
   }

   /**
    * Provide item present at given index.
    *  
    * @param index of the item requested
    * @return item
    */
   public final String getItem(int index) {
      if(index >= 0 && index < this.items.length)
		   return this.items[index];
	   return null;
   }

   /**
    * Provide item present at a given posiiton.
    * 
    * @param position of the item requested
    * @return a <code>String</code> object
    */
   public final String getItemAt(Point position) {
      return this.getItem(position.x);
   }
   
   /**
    * Utility method that splits lines into smaller ones if necessary.
    * 
    * @param width to wrap at
    * @param fontStyle to be used
    * @param text to be wrapped
    * @return an array of <code>String</code> object(s)
    */
   private String[] wrapText(int width, Font fontStyle, String text) {
	  int len, index = 0;
	  Vector lines = new Vector();
	  if(text != null) {
	     len = text.length();
	     while(index < len) {
	    	 int current, next = len;
	    	 // Text breaks at carriage returns; index = next + 1 skips the \r itself.
	    	 if((current = text.indexOf("\r", index)) > 0)
	    		 next = current;
	    	 String line = text.substring(index, next);
	    	 int lineW = fontStyle.stringWidth(line);
	    	 // How many whole widths the line spans, e.g. width 188 and a 400-pixel line give 2,
	    	 // which is split into 3 parts.
	    	 int overflow = lineW / width;
	    	 if(overflow < 1 ) 
	    		 lines.addElement(line);
	    	 else
	    		 this.splitLine(overflow, line, lines);
	    	 index = next + 1;
	     }
	  }
	  String[] ret = new String[lines.size()];
	  lines.copyInto(ret);
	  return ret;
   }

   /**
    * Split input text into chunks of about equal length and add
	* them to a container.
	*
	* @param parts how many times the text exceeds the wrap width
	* @param text to be split
	* @param lines container
	*/
   private void splitLine(int parts, String text, Vector lines) {
	   int avgSize, next = 0, len = text.length();
	   // Splits by character count, not pixel width: e.g. 30 chars and parts 2 give chunks of 10.
	   // The loop ends only when avgSize is positive, i.e. len is at least parts + 1.
	   avgSize = (parts < 1 ? len : len / (parts + 1));
	   while(next < len) {
		   int tmp = next + avgSize;
		   String line = text.substring(next, (tmp >= len ? len : tmp));
		   lines.addElement(line);
		   next += avgSize;
     }
   }
}
