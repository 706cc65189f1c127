/*
 * Checks an RFC in two passes: first the inherited length and character checks, then the layout of
 * letters and digits and the embedded date.
 */
package sat;

/**
 * The Registro Federal de Contribuyentes: 3 letters (12 characters, personas morales) or 4
 * letters (13, personas físicas), six digits forming a real date yymmdd, and a homoclave of three
 * letters or digits.
 */
public class RFC extends ConceptSAT
{
   public RFC(int type)
   {
      super(0, "10001", "RFC", null);
      charValues="ABCDEFGHIJKLMNÑOPQRSTUVWXYZ&0123456789";
      minimumLength=12;
      maximumLength=13;
   }

   /**
    * CONTRIBUTOR_TYPE_KEYS[0] for a 13-character value, [1] for 12, "" without a value.
    */
   public String getContributorTypeKey()
   {
      if (getValue()==null)
         return("");
      else if (getValue().length()==13)
         return(ToolkitSAT.CONTRIBUTOR_TYPE_KEYS[0]);
      else
         return(ToolkitSAT.CONTRIBUTOR_TYPE_KEYS[1]);
   }

   protected String getReason(String value)
   {
      String reason;
      int letters;
      int i;

      reason=super.getReason(value);

      if (reason==null)
      {
         // Length minus 9 gives the letter count: 13 gives 4 and 12 gives 3. The base checks have
         // already held the length to 12 or 13.
         letters=value.length()-9;

         for (i=0; i<value.length(); i++)
         {
            // Letters must not be digits, the six date places must be digits, and the last three
            // may be anything in charValues except '&'.
            if ((i<letters && Character.isDigit(value.charAt(i))) || (i>=letters && i<letters+6 && Character.isDigit(value.charAt(i))==false) || (i>=letters+6 && value.charAt(i)=='&'))
               return("No tiene la estructura de un RFC.");
         }

         // The century is fixed at 20 only for this check: "561331" becomes "20561331", month 13,
         // and is refused.
         if (ToolkitSAT.isDateAccept("20"+value.substring(letters, letters+6), "aaaammdd")==false)
            return("La fecha "+value.substring(letters, letters+6)+" no es válida.");
      }

      return(reason);
   }
}
