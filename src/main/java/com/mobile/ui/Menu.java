/*
 * Pops up a list of text items in its own window, sized to the widest label and the item count and
 * kept on screen, and turns key presses into selection moves or item activation. Items are added
 * first; build then creates the window and its ListView once, and show registers the menu for keys
 * and queues a repaint. The menu serves as its ListView's item source, and activating an item
 * hands its label to the owning OptionMenu.
 */
package com.mobile.ui;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.mobile.Logger;
import com.mobile.Point;

public final class Menu implements ItemSource, KeyHandler, Drawable {

   private static final Logger LOG = new Logger("menu"); 
   
   private int backColor = 0x00000;
   private int x;
   private int y;
   private int width;
   private int height;
   private int alignOrigin;
   private Font font;
   private int maxItemWidth;
   private Window win = null;
   private ListView listView = null;
   private Vector items = null;
   private OptionMenu target = null;
   private boolean built;
   private int selected;
   /**
    * This is the redraw code passed to ListView.draw. Moves set 2, wrap-arounds and construction
    * set 0 for a full repaint, and paint sets -1 afterwards; ListView treats 2 and -1 alike.
    */
   private byte redraw;

   public Menu(int x, int y, int alignOrigin, Font font, OptionMenu target) {
      this.x = x;
      this.y = y;
      this.alignOrigin = alignOrigin;
      this.font = font;
      this.maxItemWidth = 0;
      this.items = new Vector();
      this.target = target;
      this.built = false;
      this.selected = 0;
      this.redraw = 0;
   }

   public final Menu close() {
      // Also removes this menu's key handler; a menu without items has no window.
      if(this.win != null) this.win.close(this);
      this.items = null;
      this.listView = null;
      this.win = null;
      // A full repaint is requested because the windows beneath must redraw the area the menu
      // covered.
      Window.repaintAll();
      return null;
   }

   /**
    * Items are accepted only before build; afterwards nothing is added and null is returned. The
    * widest label is tracked so the window can be sized to it.
    */
   public final MenuItem addItem(String item, OptionMenu target) {
      MenuItem menuItem = null;
      if(!this.built) {
    	  menuItem = new MenuItem(item, target);
    	  this.items.addElement(menuItem);
    	  int itemW = this.font.stringWidth(item);
    	  this.maxItemWidth = (this.maxItemWidth < itemW ? itemW : this.maxItemWidth);
      }
      return menuItem;
   }

   /**
    * Runs only once. With no items it only logs, which leaves the menu unbuilt so that show does
    * nothing.
    */
   public final void build() {
      if(this.items.size() > 0) {
         if(!this.built) {
            this.win = this.createWindow();        
            this.win.setColor(backColor);
            this.win.setFont(this.font);
            this.win.setMargins(4, 2);
            this.listView = new ListView(this.win, this.win.getWidth() - 2 * this.win.paddingX, false);
            this.listView.setFont(this.font);
            this.listView.setColors(0xDFDFDF, 0x0000FF, 0x000000, 0xFFFF00);
            this.listView.setProvider(this);
            this.built = true;
         }
      }
      else LOG.log(3, "menu: no items!!");
   }

   private Window createWindow() {
      int maxWidth = Window.getActiveWidth() - 8;
      int maxHeight = Window.getActiveHeight() - 4;
      
      this.width = this.maxItemWidth + 2 * 4;
      if(this.width > maxWidth) this.width = maxWidth; 
      // Each row takes the font height plus one pixel, as in ListView, plus 2 pixels of margin at
      // top and bottom. For example, 3 items with a 12-pixel font give 3 * 13 + 4 = 43.
      this.height = this.items.size() * (this.font.getHeight() + 1) + 2 * 2;
      if(this.height > maxHeight) this.height = maxHeight;
      // With a BOTTOM or RIGHT anchor, the given y or x is the far edge, so the window is shifted
      // back by its size before clamping.
      if((this.alignOrigin & Graphics.BOTTOM) == Graphics.BOTTOM) this.y -= this.height;
      this.clampTop(maxHeight);
      if((this.alignOrigin & Graphics.RIGHT) == Graphics.RIGHT) this.x -= this.width;
      this.clampLeft(maxWidth);
      
      return new Window(this.x, this.y, this.width, this.height, this);
   }
   
   /**
    * Keeps the window between y 2 and maxHeight, and the bottom check runs last and wins. With
    * maxHeight 204, height 43 and y 180, y becomes 161.
    */
   private void clampTop(int maxHeight) {
      if(this.y < 2) this.y = 2;
      if(this.y + this.height > maxHeight) this.y = maxHeight - this.height; 
   }
   
   private void clampLeft(int maxWidth) {
      if(this.x < 4) this.x = 4;
      if(this.x + this.width > maxWidth) this.x = maxWidth - this.width;
   }

   public final void show() {
      if(!this.built) this.build();
      if(!this.built) return;
      Window.addKeyHandler(this);
      this.win.requestRepaint();
   }

   /**
    * Overrides method declared in <code>Drawable</code>.
    * 
    * @see com.mobile.ui.Drawable#paint(Graphics, boolean)
    */
   public final void paint(Graphics graphics, boolean all) {
      this.listView.draw(graphics, new Point(this.selected, 0), (all ? 0 : this.redraw));
      this.redraw = -1;
   }
   
   private void movePrevious() {
      this.redraw = 2;
      if(this.built) {
         // Stepping past either end wraps around and forces a full redraw.
         if (--this.selected < 0) {
            this.selected = this.items.size() - 1;
            this.redraw = 0;
         }
      }
   }

   private void moveNext() {
      this.redraw = 2;
      if(this.built) {
         if (++this.selected >= this.items.size()) {
            this.selected = 0;
            this.redraw = 0;
         }
      }
   }
   
   private void activateSelected() {
      if(this.built) {
		  MenuItem item = (MenuItem)this.items.elementAt(this.selected);
		  item.activate();
      }
   }

   /**
    * Overrides method declared in <code>KeyHandler</code>.
    * 
    * @see com.mobile.ui.KeyHandler#keyPressed(int)
    */
   public final void keyPressed(int keyCode) {
      // Codes -1 and -2 move the selection, -5 and -6 activate the selected item, and any other
      // key sends Back to the owning OptionMenu. The menu is repainted in every case.
      switch (keyCode) {
         case -1:
            this.movePrevious();
            break;
         case -2:
            this.moveNext();
            break;
         case -6:
         case -5:
            this.activateSelected();
         break;
         default:
            this.target.sendCommand("Back");
            break;
      }
      this.win.requestRepaint();
   }

   /**
    * Overrides method declared in <code>KeyHandler</code>.
    * 
    * @see com.mobile.ui.KeyHandler#keyRepeated(int)
    */
   public final void keyRepeated(int keyCode) {
      if (keyCode == -1) this.movePrevious();
      else if (keyCode == -2) this.moveNext();
      this.win.requestRepaint();
   }
   
   /**
    * Overrides method declared in <code>ItemSource</code>.
    * 
    * @see com.mobile.ui.ItemSource#getItems(int, int)
    */
   public final String[] getItems(int first, int last) {
      // Out-of-range bounds fall back to the list ends. With 5 items, (3, 10) yields items 3 and
      // 4, and (-1, 2) yields items 0 to 2. Returns null before build.
      String[] ret = null;
      if(this.built) {
		   int lastItem = this.items.size() - 1;
		   if(lastItem >= 0) {
		      first = (first > 0 && first <= lastItem ? first : 0);
		      last = (last >= first && last <= lastItem ? last : lastItem);
		      ret = new String[last - first + 1];
		      for(int i = 0; i < ret.length; ++i) {
		         MenuItem item = (MenuItem)this.items.elementAt(i + first);
			      ret[i] = item.getLabel();
		      }
	      }
      }
      return ret;
   }

   /**
    * Overrides method declared in <code>ItemSource</code>.
    * 
    * @see com.mobile.ui.ItemSource#getItem(int)
    */
   public final String getItem(int index) {
      // The index must lie within the item list, because Vector.elementAt throws otherwise.
      MenuItem item = (MenuItem)this.items.elementAt(index);
      return item.getLabel();
   }

   /**
    * Overrides method declared in <code>ItemSource</code>.
    * 
    * @see com.mobile.ui.ItemSource#getItemAt(Point)
    */
   public final String getItemAt(Point position) {
      return this.getItem(position.x);
   }
}
