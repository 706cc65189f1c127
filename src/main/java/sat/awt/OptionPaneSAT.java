/*
 * Builds small modal AWT dialogs. The public methods fix the buttons and hand them to showDialog,
 * which blocks until a button is pressed or the window closes, then returns the chosen label.
 * getFrameForComponent supplies the owner Frame each dialog needs.
 */
package sat.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

/**
 * Modal dialogs that show a message, one line for each "\n" part, and wait for one of their
 * buttons.
 */
public class OptionPaneSAT
{
   /**
    * The nearest Frame above the component, else a hidden Frame.
    */
   public static Frame getFrameForComponent(Component component)
   {
      while (component!=null && (component instanceof Frame)==false)
         component=component.getParent();

      if (component==null)
         return(new Frame());
      else
         return((Frame)component);
   }

   /**
    * True only when the user answers "Sí".
    */
   public static boolean showConfirmDialog(
      Frame frame,
      String message,
      String title,
      int optionType)
   {
      // "No" is the last option, so closing the window also counts as no.
      return(OptionPaneSAT.showDialog(frame, message, title, new String[] {"Sí", "No"}).equals("Sí"));
   }

   public static void showMessageDialog(
      Frame frame,
      String message,
      String title)
   {
      OptionPaneSAT.showDialog(frame, message, title, new String[] {"Aceptar"});
   }

   /**
    * Shows the dialog until a button is pressed and returns its label. Closing the window answers
    * the last button.
    */
   private static String showDialog(
      Frame frame,
      String message,
      String title,
      String[] options)
   {
      final Dialog dialog=new Dialog(frame, title, true);
      // A one-element array, because the anonymous listeners may only capture final locals. It
      // starts as the last option, which stands when the window is closed.
      final String[] answer={options[options.length-1]};
      Panel lines=new Panel(new GridLayout(0, 1));
      Panel buttons=new Panel(new FlowLayout());
      // StringTokenizer drops empty parts, so "\n\n" leaves no blank line and an empty message
      // shows no label.
      StringTokenizer st=new StringTokenizer(message, "\n");
      Button button;

      while (st.hasMoreTokens())
         lines.add(new Label(st.nextToken()));

      for (int i=0; i<options.length; i++)
      {
         button=new Button(options[i]);
         button.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // The action command defaults to the button label, so the label itself is returned.
               answer[0]=e.getActionCommand();
               dialog.dispose();
            }
         });
         buttons.add(button);
      }

      dialog.addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            dialog.dispose();
         }
      });
      dialog.add(lines, BorderLayout.CENTER);
      dialog.add(buttons, BorderLayout.SOUTH);
      // Listeners and layout are set before setVisible, because on a modal dialog that call does
      // not return until dispose.
      dialog.pack();
      dialog.setLocationRelativeTo(frame);
      dialog.setVisible(true);
      return(answer[0]);
   }
}
