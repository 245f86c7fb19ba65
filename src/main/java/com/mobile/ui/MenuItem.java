/*
 * Pairs a menu label with the OptionMenu that receives it; activating the item sends the label
 * itself as the command.
 */
package com.mobile.ui;

final class MenuItem {
   
   private String label;
   private OptionMenu command;
   
   protected MenuItem(String label, OptionMenu command) {
      this.label = label;
      this.command = command;
   }

   protected final String getLabel() {
      return this.label;
   }
   
   protected final void activate() {
      this.command.sendCommand(this.label);
   }
}
