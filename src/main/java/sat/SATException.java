/*
 * Carries the failing concept's description and reason as its message, together with the component
 * the caller should focus after showing it.
 */
package sat;

import java.awt.Component;

/**
 * A value that failed its checks: the message to show and the component to focus afterwards.
 */
public class SATException extends Exception
{
   private Component source;

   public SATException(
      String message,
      Component source)
   {
      super(message);
      this.source=source;
   }

   public Component getSource()
   {
      return(source);
   }
}
