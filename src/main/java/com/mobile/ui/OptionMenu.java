/*
 * Builds and shows a Menu from option labels, skipping null or empty ones. It posts the label of
 * an activated item, or Back, through EventDispatcher under the target code.
 */
package com.mobile.ui;

import javax.microedition.lcdui.Font;

import com.mobile.EventDispatcher;

public final class OptionMenu {

   private Menu menu = null;
   private int target = 0;

   public OptionMenu(int x, int y, int anchor, String[] options, Font font, int target) {
      int numItems = 0;
      if (options != null && (numItems = options.length) > 0) {
         this.target = target;
         this.menu = new Menu(x, y, anchor, font, this);
         for (int i = 0; i < numItems; ++i) {
            if (options[i] != null && options[i].length() > 0)
               this.menu.addItem(options[i], this);
         }
         this.menu.build();
         this.menu.show();
      }
   }

   public final OptionMenu close() {
      // A null or empty options array leaves no menu to close; null is returned for clearing
      // references.
      if (this.menu != null) this.menu.close();
      return null;
   }

   public final void sendCommand(String command) {
      EventDispatcher.post(this.target, command);
   }
}
