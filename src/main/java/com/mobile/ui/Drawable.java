package com.mobile.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Interface that must be implemented by graphical
 * components willing to draw themselves.
 */
public interface Drawable {

   /**
    * Draw an object.
    * 
    * @param graphics <code>Graphics</code> object
    * @param all <code>true</code> to indicate complete repaint
    */
   public abstract void paint(Graphics graphics, boolean all);
}
