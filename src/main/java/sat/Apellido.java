/*
 * A ConceptSAT for one surname: type picks key and description from the parallel arrays, and the
 * value is limited to NAME_CHAR_VALUES and 40 characters.
 */
package sat;

/**
 * Type 0 is the apellido paterno, type 1 the apellido materno.
 */
public class Apellido extends ConceptSAT
{
   private static String[] KEYS=
   {
      "10002",
      "10003"
   };

   private static String[] DESCRIPTIONS=
   {
      "Apellido paterno",
      "Apellido materno"
   };

   public Apellido(int type)
   {
      super(0, KEYS[type], DESCRIPTIONS[type], null);
      charValues=NAME_CHAR_VALUES;
      maximumLength=40;
   }
}
