/*
 * An AWT List made with the no-argument constructor, unchanged.
 */
package sat.awt;

import java.awt.List;

public class ListSAT extends List
{
   public ListSAT()
   {
   }
}
