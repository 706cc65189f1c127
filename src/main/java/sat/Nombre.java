/*
 * Type 2 gets key 10005, "Nombre" and 120 characters; every other type gets 10004, "Nombre(s)" and
 * 40.
 */
package sat;

/**
 * Type 0 is the nombre(s) beside the apellidos, type 2 the single name field of card mode.
 */
public class Nombre extends ConceptSAT
{
   public Nombre(int type)
   {
      super(0, type==2 ? "10005" : "10004", type==2 ? "Nombre" : "Nombre(s)", null);
      charValues=NAME_CHAR_VALUES;
      maximumLength=type==2 ? 120 : 40;
   }
}
