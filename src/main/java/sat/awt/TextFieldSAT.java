/*
 * Filters keys as they are typed: the field listens to its own key events, and keyTyped consumes
 * any key the mode refuses so AWT never inserts it. In card mode the closing '?' is intercepted
 * instead, the read is split into RFC and name, and the field is left holding the RFC.
 */
package sat.awt;

import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * A text field that filters its own typed keys by mode: 0 takes anything; 1 only the characters
 * set, a lower-case letter turned to upper case first; 2 amounts, digits and commas; 3 dates,
 * digits and "/" up to the length of the date format; 4 the card reader, a keyboard device that
 * types one read as %RFC^NAME? (%RFC? or %RFC^? for a card without a name). No mode takes more
 * than the maximum length.
 */
public class TextFieldSAT extends TextField implements KeyListener
{
   private int mode;
   private int maximumLength;
   private String charValues;
   private String rfc;
   private String nombre;

   public TextFieldSAT(int mode)
   {
      this.mode=mode;
      this.maximumLength=Integer.MAX_VALUE;
      // Empty, so mode 1 refuses every printable key until setCharValues is called.
      this.charValues="";
      this.rfc="";
      this.nombre="";
      addKeyListener(this);
   }

   /**
    * The name of the card read that the closing "?" has just completed ("" for a card without a
    * name); "" once another key is typed.
    */
   public String getNombre()
   {
      return(nombre);
   }

   /**
    * The RFC of the card read that the closing "?" has just completed; "" once another key is
    * typed.
    */
   public String getRFC()
   {
      return(rfc);
   }

   public void keyPressed(KeyEvent e)
   {
   }

   public void keyReleased(KeyEvent e)
   {
   }

   public void keyTyped(KeyEvent e)
   {
      char c;
      String read;

      c=e.getKeyChar();
      // Cleared on every key, control keys included. A caller reading these after a key therefore
      // sees a read only if that key completed it.
      rfc="";
      nombre="";

      // Backspace, tab, enter and the other control keys are never filtered.
      if (c<' ' || c==KeyEvent.VK_DELETE)
         return;

      if (mode==1)
      {
         c=Character.toUpperCase(c);
         // Writing the upper-case character back into the event makes the field insert it instead
         // of the lower case that was typed.
         e.setKeyChar(c);
      }

      // keyTyped runs before the character is inserted, and subtracting the selection counts the
      // text a typed key replaces. With 13 characters of which 2 are selected, the count is 11,
      // under a limit of 13.
      if (getText().length()-getSelectedText().length()>=maximumLength || (mode==1 && charValues.indexOf(c)<0) || (mode==2 && "0123456789,".indexOf(c)<0) || (mode==3 && "0123456789/".indexOf(c)<0))
         e.consume();
      else if (mode==4 && c=='?' && getText().startsWith("%"))
      {
         e.consume();
         // The closing '?' is never inserted, so dropping the leading '%' turns
         // "%GODE561231GR8^EDUARDO" into "GODE561231GR8^EDUARDO", which is split at its first '^'.
         read=getText().substring(1);

         if (read.indexOf('^')>=0)
         {
            rfc=read.substring(0, read.indexOf('^'));
            nombre=read.substring(read.indexOf('^')+1);
         }
         else
            rfc=read;

         setText(rfc);
      }
   }

   public void setCharValues(String charValues)
   {
      this.charValues=charValues;
   }

   /**
    * The field takes dates in this format, and no more characters than it has.
    */
   public void setDateFormat(String dateFormat)
   {
      this.maximumLength=dateFormat.length();
   }

   public void setMaximumLength(int maximumLength)
   {
      this.maximumLength=maximumLength;
   }

   public void setMode(int mode)
   {
      this.mode=mode;
   }
}
