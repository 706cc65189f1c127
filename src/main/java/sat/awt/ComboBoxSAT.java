/*
 * An AWT Choice that can be filled from a string array, in array order, at construction or later.
 */
package sat.awt;

import java.awt.Choice;

public class ComboBoxSAT extends Choice
{
   public ComboBoxSAT()
   {
   }

   public ComboBoxSAT(String[] items)
   {
      addItems(items);
   }

   /**
    * Appends the items after those already there.
    */
   public void addItems(String[] items)
   {
      for (int i=0; i<items.length; i++)
         add(items[i]);
   }
}
