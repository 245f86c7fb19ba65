/*
 * Renders rows of text from an ItemSource into a Window and keeps a highlighted cell in view,
 * using Points as (row, column). draw repaints all rows, one row or none according to its redraw
 * code. It then moves the highlight from the stored cursor to the new one, scrolling the visible
 * range firstLine to lastLine when needed. The window's margins and font must be set before
 * construction, and setProvider must be called before drawing, or nothing is drawn.
 */
package com.mobile.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.mobile.Point;

public final class ListView {

   private Window win = null;
   private ItemSource provider = null;
   private Font normalFont = null;
   private Font selectedFont = null;
   private int backColor = 0xFFFFFF;
   private int cursorBackColor = 0x000FF;
   private int textColor = 0x00000;
   private int cursorTextColor = 0xFFFF00;
   private int numDispLines;
   private int numDispCols;
   private int cellWidth;
   private int lineHeight;
   private int firstLine;
   private int lastLine;
   private boolean charWise;
   private int anchor;
   private int adjust;
   private Point cursor = null;

   /**
    * Example: window height 100, paddingY 2 and a 13-pixel font give lineHeight 14 and
    * numDispLines 96 / 14 = 6, so rows 0 to 5 are shown first.
    */
   public ListView(Window win, int cellWidth, boolean charWise) {
      this.win = win;
      this.provider = null;
      // setFont replaces only selectedFont, so unhighlighted text keeps the window's font.
      this.normalFont = this.selectedFont = this.win.getFont();
      this.cellWidth = cellWidth;
      this.lineHeight = this.normalFont.getHeight() + 1;
      this.numDispLines = (this.win.getHeight() - 2 * this.win.paddingY) / this.lineHeight;
      this.numDispCols = (this.win.getWidth() - 2 * this.win.paddingX) / this.cellWidth;
      this.firstLine = 0;
      this.lastLine = (this.numDispLines - 1 > 0 ? this.numDispLines - 1 : 0);
      this.charWise = charWise;
      // In character mode each character is centred in its own cell, so the anchor is HCENTER and
      // drawing starts half a cell to the right.
      this.anchor = (this.charWise ? Graphics.TOP | Graphics.HCENTER : Graphics.TOP | Graphics.LEFT);
      this.adjust = (this.charWise ? this.cellWidth / 2 : 0);
      this.cursor = new Point(0, 0);
   }

   public final void setProvider(ItemSource provider) {
      this.provider = provider;
   }

   public final void setColors(int backColor, int cursorBackColor, int textColor, int cursorTextColor) {
      this.backColor = backColor;
      this.cursorBackColor = cursorBackColor;
      this.textColor = textColor;
      this.cursorTextColor = cursorTextColor;
   }

   public final void setFont(Font font) {
      this.selectedFont = font;
   }

   public final int getColumnCount() {
      return this.numDispCols;
   }

   /**
    * Redraw code 0 repaints every visible row, 1 only the cursor row, and any other value nothing.
    * The cursor cell and the border are redrawn in every case.
    */
   public final void draw(Graphics graphics, Point cursor, byte redraw) {
      switch (redraw) {
         case 0:
            this.drawRows(graphics, cursor.x);
            break;
         case 1:
            this.drawItem(graphics, cursor.x);
            break;
         default:
            break;
      }
      this.drawCell(graphics, cursor);
      this.win.drawBorder(graphics);
   }

   private void drawText(Graphics graphics, String text, int x, int y) {
      if (text != null) {
         if (this.charWise) {
            // Each character takes one cell.
            int offsetX = x + this.adjust;
            for (int i = 0, numChars = text.length(); i < numChars; ++i, offsetX += this.cellWidth)
               this.win.drawChar(graphics, text.charAt(i), offsetX, y, this.anchor);
         }
         else
            this.win.drawString(graphics, text, x, y, this.anchor);
      }
   }

   private void drawRows(Graphics graphics, int row) {
      if (this.provider != null) {
         this.win.fillWindow(graphics, true, this.backColor);
         this.scrollTo(row);
         String[] visible;
         if ((visible = this.provider.getItems(this.firstLine, this.lastLine)) != null) {
            for (int i = 0, num = visible.length, offsetY = this.win.paddingY; i < num; ++i, offsetY += this.lineHeight)
               this.drawText(graphics, visible[i], this.win.paddingX, offsetY);
         }
      }
   }

   private void drawItem(Graphics graphics, int row) {
      if (this.provider != null) {
         // This is the row's offset from the top of the view. If the row is off screen, the full
         // redraw below replaces this strip.
         int y = (row - this.firstLine) * this.lineHeight + this.win.paddingY;
         this.win.fillBox(graphics, this.win.paddingX, y, this.win.getWidth() - this.win.paddingX, this.lineHeight, false, this.backColor);
         if (this.isRowVisible(row))
            this.drawText(graphics, this.provider.getItem(row), this.win.paddingX, y);
         else
            this.drawRows(graphics, row);
      }
   }  

   /**
    * The old highlight is erased only when the new row is already in view; otherwise drawRows
    * scrolls and repaints everything, which removes it too. The cursor is copied after the erase
    * and before the highlight, so the erase uses the previous position.
    */
   private void drawCell(Graphics graphics, Point point) {
      if (this.isRowVisible(point.x)) {
         this.drawCellBox(graphics, this.cursor, false);
      }
      else {
         this.drawRows(graphics, point.x);
      }
      point.copyTo(this.cursor);
      this.drawCellBox(graphics, point, true);
   }

   private void drawCellBox(Graphics graphics, Point point, boolean highlight) {
      boolean valid;
      if (highlight)
         valid = this.isRowVisible(point.x);
      else
         valid = this.isCellVisible(point);
      if (this.provider != null && valid) {
         // Example: column 0 and row 7, with firstLine 3, lineHeight 14 and both paddings 2, place
         // the cell at x 2, y 58.
         int x = point.y * this.cellWidth + this.win.paddingX;
         int y = (point.x - this.firstLine) * this.lineHeight + this.win.paddingY;
         if (highlight) {
            this.win.setFont(this.selectedFont);
            this.win.setColor(this.cursorTextColor);
         }
         // In character mode the highlight changes only the text colour and font and leaves the
         // cell background unfilled.
         if (!this.charWise || !highlight)
            this.win.fillBox(graphics, x, y, this.cellWidth, this.lineHeight, false, (highlight ? this.cursorBackColor : this.backColor));
         this.drawText(graphics, this.provider.getItemAt(point), x, y);
         // Colour and font are reset afterwards so that later text is drawn unhighlighted.
         this.win.setColor(this.textColor);
         this.win.setFont(this.normalFont);
      }
   }
   
   /**
    * Scrolls as little as needed: a row above the view becomes the first line, and a row below
    * becomes the last. With rows 0 to 5 showing, row 8 gives firstLine 3 and lastLine 8.
    */
   private void scrollTo(int row) {
      if (row < this.firstLine) {
         this.firstLine = row;
         this.lastLine = this.firstLine + this.numDispLines - 1;
      }
      else if (row > this.lastLine) {
         this.lastLine = row;
         this.firstLine = this.lastLine - this.numDispLines + 1;
      }
   }

   private boolean isRowVisible(int row) {
      if (row >= this.firstLine && row <= this.lastLine)
         return true;
      return false;
   }

   private boolean isCellVisible(Point point) {
      if (point.x >= this.firstLine && point.x <= this.lastLine && point.y >= 0 && point.y <= this.numDispCols)
         return true;
      return false;
   }
}
