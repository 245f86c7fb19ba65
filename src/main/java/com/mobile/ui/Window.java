/*
 * Manages drawing areas on one full-screen canvas, with static state shared by all windows: the
 * canvas, a stack of child windows, a list of windows awaiting repaint, the key handlers and a
 * repaint level. The Display and Canvas constructor must run first to create the root window
 * covering the screen. Child windows then join the stack and delegate their drawing to a Drawable
 * painter. Drawing methods take window-relative coordinates and set colour, font and clip each
 * time, and paintAll carries out the repaints that requestRepaint and repaintAll schedule.
 */
package com.mobile.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.mobile.BoundedList;
import com.mobile.Logger;
import com.mobile.Point;

public final class Window {

   private static final Logger LOG = new Logger("window"); 
   public static final Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
   private static Canvas canvas = null;
   private static int screenWidth = -1;
   private static int screenHeight = -1;
   private static BoundedList keyHandlers = null;
   private static Window activeWindow = null;
   private static BoundedList dirtyWindows = null;
   private static BoundedList windowStack = null;
   /**
    * The repaint level is 0 when nothing is pending, 1 for dirty windows only, and 2 for every
    * stacked window over a cleared screen. requestRepaint never lowers it, and paintAll resets it
    * to 0.
    */
   private static byte repaintState = 0;

   private static boolean isInitialized() {
      if(activeWindow != null) return true;
      return false;
   }
   
   /**
    * Returns the size of the root window, or 0 before the root exists, so layouts derived from it
    * then collapse to zero.
    */
   public static final int getActiveWidth() {
      if(activeWindow != null)
    	  return activeWindow.getWidth();
      return 0;
   }

   public static final int getActiveHeight() {
      if(activeWindow != null)
    	  return activeWindow.getHeight();
      return 0;
   }
   
   private Drawable painter;
   private int stackIndex;
   private Point origin;
   private int width;
   private int height;
   private int color;
   private Font font;
   private boolean focused;
   public int paddingY;
   public int paddingX;
   
   /**
    * Builds the root window. Only the first call sets up the shared state and shows the canvas
    * full screen; later calls only log and leave this object without bounds.
    */
   public Window(Display display, Canvas canvas) {
      if(!Window.isInitialized()) {
    	  Window.activeWindow = this;
    	  Window.canvas = canvas;
    	  if (display.getCurrent() != canvas)
    		  display.setCurrent(Window.canvas);
    	  Window.canvas.setFullScreenMode(true);
    	  Window.keyHandlers = new BoundedList();
    	  Window.dirtyWindows = new BoundedList();
    	  Window.windowStack = new BoundedList();
    	  Window.repaintState = 0;
    	  // A stack index of -1 marks the root, and close relies on it to tear down all shared
    	  // state.
    	  this.stackIndex = -1;
    	  Window.screenWidth = canvas.getWidth();
    	  Window.screenHeight = canvas.getHeight();
    	  Window.screenHeight = (Window.screenHeight < 208 ? 208 : Window.screenHeight);
    	  this.setBounds(0, 0, Window.screenWidth, Window.screenHeight, null);
    	  this.color = 0xffffff;
      }
      else LOG.log(2, "win: already init!!");
   }
   
   public Window(int x, int y, int width, int height, Drawable painter) {
	   this.setBounds(x, y, width, height, painter);
	   this.stackIndex = Window.windowStack.add(this);
   }

   public final void setBounds(int x, int y, int width, int height, Drawable painter) {
	   if(Window.isInitialized()) {
         // Coordinates are stored swapped, as getX and getY read them back: origin.x holds the top
         // offset and origin.y the left offset. Every drawing method builds and unpacks points the
         // same way.
         this.origin = new Point(y, x);   
         this.width = width; 
         this.height = height;
         this.color = 0x000000;
         this.font = Font.getDefaultFont();
         this.paddingX = this.paddingY = 0;
         this.painter = painter;
         // Only the root starts focused. Child windows start unfocused, which paintWindows
         // requires before it paints them.
         this.focused = (this == Window.activeWindow);
      }
      else LOG.log(3, "win: not init!!");
   }

   /**
    * Clearing the painter stops paintWindows from drawing this window if it is still in a pending
    * dirty list. Closing the root resets all shared state, after which no child window can be made
    * until a new root exists.
    */
   public final void close(KeyHandler keyHandler) {
      Window.windowStack.remove(this);
      if (keyHandler != null) Window.removeKeyHandler(keyHandler);
      this.painter = null;
      if(this.stackIndex == -1) {
         Window.canvas = null;
         Window.keyHandlers = null;
         Window.dirtyWindows = null;
         Window.windowStack = null;
         Window.repaintState = 0;
         Window.screenWidth = Window.screenHeight = -1;
         Window.activeWindow = null;
      }
   }
   
   public final boolean isFocused() {
      return this.focused;
   }
   
   public final void setSuspended(boolean suspended) {
      this.focused = !suspended;
      Window.repaintAll();
   }

   private void applyStyle(Graphics graphics) {
      graphics.setColor(this.color);
      graphics.setFont(this.font);
      // The clip is one pixel wider and taller than the window because Graphics.drawRect covers
      // width + 1 by height + 1 pixels, so a border drawn by drawBorder stays visible.
      graphics.setClip(this.origin.y, this.origin.x, this.width + 1, this.height + 1);
   }

   public final void drawChar(Graphics graphics, char ch, int x, int y, int anchor) {
      Point p = this.origin.plus(new Point(y, x));
      this.applyStyle(graphics);
      graphics.drawChar(ch, p.y, p.x, anchor);
   }

   public final void drawString(Graphics graphics, String text, int x, int y, int anchor) {
      Point p = this.origin.plus(new Point(y, x));
      this.applyStyle(graphics);
      graphics.drawString(text, p.y, p.x, anchor);
   }

   public final void drawLine(Graphics graphics, int x1, int y1, int x2, int y2) {
      Point p1 = this.origin.plus(new Point(y1, x1));
      Point p2 = this.origin.plus(new Point(y2, x2));
      this.applyStyle(graphics);
      graphics.drawLine(p1.y, p1.x, p2.y, p2.x);
   }

   public final void drawRect(Graphics graphics, int x, int y, int w, int h) {
      Point p = this.origin.plus(new Point(y, x));
      this.applyStyle(graphics);
      graphics.drawRect(p.y, p.x, w, h);
   }

   public final void drawBorder(Graphics graphics) {
      this.applyStyle(graphics);
      graphics.drawRect(this.origin.y, this.origin.x, this.width, this.height);
   }

   /**
    * The fill colour is used only for the fill, and the window colour is restored before the
    * optional border, so the border keeps the window's own colour.
    */
   public final void fillBox(Graphics graphics, int x, int y, int w, int h, boolean border, int backColor) {
      int oldBackColor = this.getColor();
      this.color = backColor;
      this.applyStyle(graphics);
      this.fillRect(graphics, x, y, w, h);
      this.color = oldBackColor;
      if(border) this.drawRect(graphics, x, y, w, h);
   }

   /**
    * Fill window and optionally draw its border.
    * 
    * @param graphics
    * @param frame do frame?
    * @param backColor background color
    */
   public final void fillWindow(Graphics graphics, boolean frame, int backColor) {
      this.fillBox(graphics, 0, 0, this.width, this.height, frame, backColor);
   }

   public final void fillTriangle(Graphics graphics, int x1, int y1, int x2, int y2, int x3, int y3) {
      Point p1 = this.origin.plus(new Point(y1, x1));
      Point p2 = this.origin.plus(new Point(y2, x2));
      Point p3 = this.origin.plus(new Point(y3, x3));
      this.applyStyle(graphics);
      graphics.fillTriangle(p1.y, p1.x, p2.y, p2.x, p3.y, p3.x);
   }
   
   public final void fillRect(Graphics graphics, int x, int y, int w, int h) {
      Point p = this.origin.plus(new Point(y, x));
      this.applyStyle(graphics);
      graphics.fillRect(p.y, p.x, w, h);
   }

   public final int getX() {
      return this.origin.y;
   }

   public final int getY() {
      return this.origin.x;
   }

   public final int getWidth() {
      return this.width;
   }

   public final int getHeight() {
      return this.height;
   }

   public final int charWidth(char ch) {
      return this.font.charWidth(ch);
   }
   
   public final int getFontHeight() {
      return this.font.getHeight();
   }

   public final void setFont(Font font) {
      this.font = font;
   }
   
   public final Font getFont() {
      return this.font;
   }
   
   public final void setColor(int color) {
      this.color = color;
   }
   
   public final int getColor() {
      return this.color;
   }
   
   public final void setMargins(int paddingX, int paddingY) {
      this.paddingX = paddingX;
      this.paddingY = paddingY;
   }
   
   /**
    * Each call queues the window, but only the first call since the last paintAll asks the canvas
    * to repaint. If a full repaint is already pending, the level stays 2.
    */
   public final void requestRepaint() {
      Window.dirtyWindows.add(this);
      if(Window.repaintState < 1) {
         Window.repaintState = 1;
         Window.canvas.repaint();
      }
   }
   
   public static final void repaintAll() {
      Window.repaintState = 2;
      Window.canvas.repaint();
   }

   public static final void paintAll(Graphics graphics) {
      if(Window.isInitialized()) {
		  byte curState = Window.repaintState;
		  // The level is reset before painting so that repaint requests made by painters during
		  // this pass schedule another pass.
		  Window.repaintState = 0; 
		  switch(curState) {
		     case 2:
			    // In a full pass the queued windows are dropped, because the root is cleared with
			    // its own colour and every stacked window repaints with all set to true.
			    Window.dirtyWindows.drain();
			    Window.activeWindow.fillWindow(graphics, false, Window.activeWindow.getColor());
			   	Window.paintWindows(graphics, Window.windowStack.toArray(), true);
			    break;
			default:
			   	// Levels 0 and 1 paint only the windows queued since the last pass, with all set
			   	// to false.
			   	Window.paintWindows(graphics, Window.dirtyWindows.drain(), false);
		  }
      }
   }

   private static void paintWindows(Graphics graphics, Object[] windows, boolean all) {
      if(windows != null) {
		   for (Object obj : windows) {
		      Window win;
		      // Skips empty slots, focused windows and closed windows whose painter was cleared.
		      if((win = (Window)obj) != null && !win.focused && win.painter != null) 
			    	win.painter.paint(graphics, all);
		   }
      }
   }
      
   public static final void addKeyHandler(KeyHandler keyHandler) {
      if(Window.isInitialized()) 
    	  Window.keyHandlers.add(keyHandler);
   }

   public static final void removeKeyHandler(KeyHandler keyHandler) {
      if(Window.isInitialized()) 
    	  Window.keyHandlers.remove(keyHandler);
   }

   /**
    * Each key goes to a single handler, the one keyHandlers.getLast returns. ListBox and Menu add
    * themselves when set up and are removed through Window.close, and keys are ignored before the
    * root exists.
    */
   public static final void dispatchKey(int key) {
	   KeyHandler handler;
      if(Window.isInitialized()) {
	      if((handler = (KeyHandler)Window.keyHandlers.getLast()) != null)
		      handler.keyPressed(key);
      }
   }

   public static final void dispatchKeyRepeat(int key) {
	   KeyHandler handler;
      if(Window.isInitialized()) {
	      if((handler = (KeyHandler)Window.keyHandlers.getLast()) != null)
		      handler.keyRepeated(key);
      }
   }
}
