package com.mobile.ui;

/**
 * Interface that must be implemented by classes willing
 * to receive and handle key events.
 */
public interface KeyHandler {

   /**
    * Handle key press event.
    * 
    * @param keyCode key code
    */
   public abstract void keyPressed(int keyCode);

   /**
    * Handle repeated key event.
    * 
    * @param keyCode key code
    */
   public abstract void keyRepeated(int keyCode);
}
