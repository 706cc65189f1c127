/*
 * An AWT Button built with its label, with nothing added.
 */
package sat.awt;

import java.awt.Button;

public class ButtonSAT extends Button
{
   public ButtonSAT(String label)
   {
      super(label);
   }
}
