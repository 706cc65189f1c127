/*
 * A Panel with a GridBagLayout that places each component from a flat list of constraint values.
 */
package sat.awt;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel laid out by a GridBagLayout, its cells given to addComponent.
 */
public class PanelSAT extends Panel
{
   public PanelSAT()
   {
      super(new GridBagLayout());
   }

   /**
    * The arguments are those of GridBagConstraints, anchor and fill among its constants.
    */
   public void addComponent(
      Component component,
      int gridx,
      int gridy,
      int gridwidth,
      int gridheight,
      double weightx,
      double weighty,
      int ipadx,
      int ipady,
      int anchor,
      int fill)
   {
      // addComponent takes ipadx and ipady before anchor and fill, unlike the GridBagConstraints
      // constructor, and every cell gets fixed 2-pixel insets.
      add(component, new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, new Insets(2, 2, 2, 2), ipadx, ipady));
   }
}
