package com.mobile.ui;

import com.mobile.Point;

/**
 * Interface that must be implemented by classes willing
 * to provide items for a list model
 */
public interface ItemSource {
   
   /**
    * Get all items in a given index range. If the index
    * range is not valid, the method includes the whole
    * item set.
    * 
    * @param first index of the first requested item
    * @param last index of the last requested item
    * @return an <code>String[]</code> object
    */
   public abstract String[] getItems(int first, int last);

   /**
    * Get an item given it position in the item set.
    * 
    * @param index an <code>int</code>
    * @return a <code>String</code> object
    */
   public abstract String getItem(int index);

   /**
    * Get an item given its coordinates within the supporting grid.
    * 
    * @param position a <code>Point</code> referencing the item
    * @return a <code>String</code> object
    */
   public abstract String getItemAt(Point position);
}
