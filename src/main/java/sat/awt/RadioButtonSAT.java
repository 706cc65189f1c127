/*
 * A Checkbox in a CheckboxGroup, so checking it unchecks the others in the group.
 */
package sat.awt;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;

/**
 * A radio button of the group, unchecked at first.
 */
public class RadioButtonSAT extends Checkbox
{
   public RadioButtonSAT(
      String label,
      CheckboxGroup group)
   {
      super(label, group, false);
   }
}
