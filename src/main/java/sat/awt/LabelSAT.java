/*
 * An AWT Label built with its text and one of Label's alignment constants.
 */
package sat.awt;

import java.awt.Label;

public class LabelSAT extends Label
{
   public LabelSAT(
      String text,
      int alignment)
   {
      super(text, alignment);
   }
}
