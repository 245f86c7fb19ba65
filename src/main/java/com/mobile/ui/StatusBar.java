/*
 * Draws a grey bar along the bottom of the active window, with one text at its left and, when a
 * second is given, another ending one pixel from its right edge. The constructor sizes the bar
 * from the bold font and queues a repaint. ListBox reads getY and getHeight to keep its own window
 * above the bar.
 */
package com.mobile.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class StatusBar implements Drawable {

   private Window win = null;
   private String[] text = new String[2];
   private int rtTextX = 0;
   private int backColor = 0x00000;

   public StatusBar(String[] statusText) {
      String rtText;
      int rtTextW;
      int pad;
      Font font;
      int numSegments;
      // With an empty array the constructor returns early and creates no window.
      if ((numSegments = statusText.length) > 0)
         pad = 1;
      else
         return;
      
      font = Window.boldFont;
      int height = font.getHeight() + pad * 2;
      int width = Window.getActiveWidth() - 4;
      int y = Window.getActiveHeight() - height - 1;
      this.win = new Window(2, y, width, height, this);
      this.win.setColor(backColor);
      this.win.setFont(font);
      this.text[0] = statusText[0];
      this.text[1] = (numSegments >= 2 ? statusText[1] : null);
      if(numSegments >= 2) {
         rtText = this.text[1];
         rtTextW = font.stringWidth(rtText);
         // Example: width 172 and a 40-pixel right text give rtTextX 172 - 41 = 131.
         this.rtTextX = width - (pad + rtTextW);
      }
      else {
         this.rtTextX = 0;
      }
      this.win.requestRepaint();
   }

   public final StatusBar close() {
      this.win.close(null);
      return null;
   }

   public final int getHeight() {
      return this.win.getHeight();
   }
   
   public final int getY() {
      return this.win.getY();
   }

   public final void paint(Graphics graphics, boolean all) {
      int pad = 1;
      this.win.fillWindow(graphics, false, 0xBFBFBF);
      if (this.text[0] != null && this.text[0].length() > 0)
         this.win.drawString(graphics, this.text[0], pad, pad, Graphics.TOP | Graphics.LEFT);
      if (this.text[1] != null && this.text[1].length() > 0)
         this.win.drawString(graphics, this.text[1], this.rtTextX, pad, Graphics.TOP | Graphics.LEFT);
   }
}
