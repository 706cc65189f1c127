/*
 * Holds one captured value behind its checks: setValue runs getReason, which subclasses override
 * to add rules or to replace them, and stores the value only when no reason comes back. Subclass
 * constructors tune the shared fields charValues, minimumLength and maximumLength after super. For
 * a date concept, callers set the format, the bounds and the source through the setters before
 * setValue. getXMLValue and getPrintValue then read the stored value back for output.
 */
package sat;

import java.awt.Component;

/**
 * One captured value and its checks. setValue keeps a value only when it passes them, and
 * otherwise throws SATException with the description, a newline and the reason, whose source is
 * the component to focus. No concept is optional: null and "" are refused. Type 6 is a date,
 * written in its date format and between its minimum and maximum dates, both included.
 */
public class ConceptSAT
{
   /**
    * Letters with Ñ, accented vowels and Ü, plus space and period. Digits are absent, so "G0MEZ"
    * fails on '0'.
    */
   protected static String NAME_CHAR_VALUES="ABCDEFGHIJKLMNÑOPQRSTUVWXYZÁÉÍÓÚÜ .";

   /**
    * Null, the default here, turns the character check off.
    */
   protected String charValues;
   protected int minimumLength;
   protected int maximumLength;

   private int type;
   private String key;
   private String description;
   private String value;
   private String dateFormat;
   private String minimumDate;
   private String maximumDate;
   private Component source;

   public ConceptSAT(
      int type,
      String key,
      String description,
      Component source)
   {
      this.type=type;
      this.key=key;
      this.description=description;
      this.source=source;
      // A minimum of 1 adds nothing to the empty check, so by default only maximumLength limits
      // the length.
      this.minimumLength=1;
      this.maximumLength=Integer.MAX_VALUE;
   }

   public String getCharValues()
   {
      return(charValues);
   }

   public String getDescription()
   {
      return(description);
   }

   public String getKey()
   {
      return(key);
   }

   public int getMaximumLength()
   {
      return(maximumLength);
   }

   public String getPrintValue()
   {
      return(value);
   }

   /**
    * Null when the value passes every check, else the reason it fails. Subclasses add their own
    * checks after these.
    */
   protected String getReason(String value)
   {
      int i;

      if (value==null || value.length()==0)
         return("Debe especificar un valor.");

      // With both bounds at 13 the message reads "Debe tener 13 caracteres."; with 12 and 13 it
      // gives a range.
      if (value.length()<minimumLength || value.length()>maximumLength)
      {
         if (minimumLength==maximumLength)
            return("Debe tener "+maximumLength+" caracteres.");
         else
            return("Debe tener de "+minimumLength+" a "+maximumLength+" caracteres.");
      }

      if (charValues!=null)
      {
         for (i=0; i<value.length(); i++)
         {
            if (charValues.indexOf(value.charAt(i))<0)
               return("El caracter '"+value.charAt(i)+"' no es válido.");
         }
      }

      // isDateAccept runs first, so both isDateBefore calls get a value that parses. Because
      // isDateBefore is strict, a value equal to either bound passes.
      if (type==6)
      {
         if (ToolkitSAT.isDateAccept(value, dateFormat)==false)
            return("Debe ser una fecha válida ["+dateFormat+"].");

         if (ToolkitSAT.isDateBefore(value, dateFormat, minimumDate) || ToolkitSAT.isDateBefore(maximumDate, dateFormat, value))
            return("Debe estar entre el "+minimumDate+" y el "+maximumDate+".");
      }

      return(null);
   }

   public String getValue()
   {
      return(value);
   }

   /**
    * "" without a value, else one CONCEPTO element.
    */
   public String getXMLValue()
   {
      if (value==null)
         return("");

      // Only the description and the values are escaped; the key is written as it is.
      // VALORIMPRESION takes getPrintValue, so an override such as TotalEfectivamentePagado writes
      // "$1,000.00" there while VALOR keeps "1000".
      return("<CONCEPTO><CLAVE>"+key+"</CLAVE><DESCRIPCION>"+ToolkitSAT.getXMLFormat(description)+"</DESCRIPCION><VALOR>"+ToolkitSAT.getXMLFormat(value)+"</VALOR><VALORIMPRESION>"+ToolkitSAT.getXMLFormat(getPrintValue())+"</VALORIMPRESION></CONCEPTO>");
   }

   public void reset()
   {
      value=null;
   }

   public void setDateFormat(String dateFormat)
   {
      this.dateFormat=dateFormat;
   }

   public void setDescription(String description)
   {
      this.description=description;
   }

   public void setMaximumDate(String maximumDate)
   {
      this.maximumDate=maximumDate;
   }

   public void setMinimumDate(String minimumDate)
   {
      this.minimumDate=minimumDate;
   }

   public void setMinimumLength(int minimumLength)
   {
      this.minimumLength=minimumLength;
   }

   public void setSource(Component source)
   {
      this.source=source;
   }

   public void setValue(String value)
      throws SATException
   {
      String reason;

      reason=getReason(value);

      // On failure the previous value stays in place.
      if (reason!=null)
         throw new SATException(description+"\n"+reason, source);

      this.value=value;
   }
}
