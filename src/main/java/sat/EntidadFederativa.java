/*
 * Holds the chosen federal entity by its two-digit key. Index i of STATE_ITEMS names the key at
 * STATE_KEYS[i]: Jalisco is at 13, so its key is "14".
 */
package sat;

/**
 * The state chosen from STATE_ITEMS, kept by its key. STATE_KEYS and STATE_ITEMS are parallel: the
 * 32 federal entities in alphabetical order.
 */
public class EntidadFederativa extends ConceptSAT
{
   public static String[] STATE_KEYS=
   {
      "01",
      "02",
      "03",
      "04",
      "05",
      "06",
      "07",
      "08",
      "09",
      "10",
      "11",
      "12",
      "13",
      "14",
      "15",
      "16",
      "17",
      "18",
      "19",
      "20",
      "21",
      "22",
      "23",
      "24",
      "25",
      "26",
      "27",
      "28",
      "29",
      "30",
      "31",
      "32"
   };

   public static String[] STATE_ITEMS=
   {
      "Aguascalientes",
      "Baja California",
      "Baja California Sur",
      "Campeche",
      "Chiapas",
      "Chihuahua",
      "Coahuila",
      "Colima",
      "Distrito Federal",
      "Durango",
      "Guanajuato",
      "Guerrero",
      "Hidalgo",
      "Jalisco",
      "México",
      "Michoacán",
      "Morelos",
      "Nayarit",
      "Nuevo León",
      "Oaxaca",
      "Puebla",
      "Querétaro",
      "Quintana Roo",
      "San Luis Potosí",
      "Sinaloa",
      "Sonora",
      "Tabasco",
      "Tamaulipas",
      "Tlaxcala",
      "Veracruz",
      "Yucatán",
      "Zacatecas"
   };

   public EntidadFederativa()
   {
      super(0, "10006", "Entidad Federativa", null);
   }

   protected String getReason(String value)
   {
      // This replaces the base checks entirely, so length and characters are not tested. Null and
      // "" land here too, because getStringIndex gives -1 for null and "" is no key. The print
      // value stays the key, since getPrintValue is not overridden.
      if (ToolkitSAT.isStringAccept(value, STATE_KEYS)==false)
         return("Debe elegir una entidad federativa.");
      else
         return(null);
   }
}
