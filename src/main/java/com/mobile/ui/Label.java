/*
 * Shows a line of text in a grey, bordered box. The constructor sizes a Window to the text, makes
 * this label its painter and queues a repaint, and paint fills the box and draws the text.
 */
package com.mobile.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Label implements Drawable {

   private Window win = null;
   private String label = null;
   private int backColor = 0x000000;

   public Label(int x, int y, String title, Font font) {
      this.label = title;
      // There are two pixels of margin on each side, so a 40-pixel-wide title gives a
      // 44-pixel-wide box.
      int width = font.stringWidth(this.label) + 2 + 2;
      this.win = new Window(x, y, width, font.getHeight() + 4, this);
      this.win.setColor(backColor);
      this.win.setFont(font);
      this.win.requestRepaint();
   }

   /**
    * Returns null so a caller can clear its reference in the same statement.
    */
   public final Label close() {
      this.win.close(null);
      return null;
   }

   public final void setSuspended(boolean suspended) {
      this.win.setSuspended(suspended);
   }
   
   public final boolean isFocused() {
      return this.win.isFocused();
   }
   
   public final int getWidth() {
      return this.win.getWidth();
   }

   public final int getHeight() {
      return this.win.getHeight();
   }
   
   public final void paint(Graphics graphics, boolean all) {
      this.win.fillWindow(graphics, true, 0xBFBFBF);
      this.win.drawString(graphics, this.label, 2, 2, Graphics.TOP | Graphics.LEFT);
   }
}
