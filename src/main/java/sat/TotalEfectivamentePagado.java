/*
 * A total in whole pesos of at most 20 digits, printed by getPrintValue as "$1,000.00" from "1000"
 * through getAmount.
 */
package sat;

/**
 * A whole number of pesos, digits only.
 */
public class TotalEfectivamentePagado extends ConceptSAT
{
   public TotalEfectivamentePagado()
   {
      super(0, "40001", "Total efectivamente pagado", null);
      charValues="0123456789";
      maximumLength=20;
   }

   public String getPrintValue()
   {
      return("$"+ToolkitSAT.getAmount(getValue())+".00");
   }
}
