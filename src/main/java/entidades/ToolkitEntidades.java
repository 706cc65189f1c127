/*
 * Provides static lookups, built on ToolkitSAT, for the tax concepts of type "900". The data is
 * one table: its first row labels 36 columns and each later row describes one concept. A caller
 * gets names from getTaxNames, then the matching row from getInformaticTaxKeys. It then passes
 * that same array object to the other methods, which recognise it only by reference through
 * isInformaticTaxKeysAccept and otherwise return an empty array or empty string. Year lists run
 * from getMinimumYear to getMaximumYear and period lists from getMinimumPeriodKey to
 * getMaximumPeriodKey, bounded by an official date.
 */
package entidades;

import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

import sat.ToolkitSAT;

public class ToolkitEntidades extends ToolkitSAT
{
   /**
    * The only tax type key accepted by getTaxNames and getInformaticTaxKeys; every concept row
    * repeats it in column 32.
    */
   public static String[] TAX_TYPE_KEYS=
   {
      "900"
   };

   public static String[] TAX_TYPE_ITEMS=
   {
      "Impuestos coordinados con Entidades Federativas"
   };

   /**
    * Row 0 holds the column labels; every later row is one concept indexed by the same columns,
    * among them 0 name, 30 contributor type, 31 concept number, 32 tax type and 33 the comma
    * separated concept numbers it excludes. A null cell means the concept lacks that column, which
    * decides what getAdditionalChargesItems and getApplicationsItems offer; the labels they return
    * come from row 0. Rows are recognised by reference, so a copied row is no longer accepted.
    */
   public static String[][] INFORMATIC_TAXES_KEYS=
   {
      {
          "Nombre del Concepto",
          "Clave del Concepto",
          "Período",
          "Ejercicio",
          "Tipo de Pago",
          "Impuesto a Favor",
          "Impuesto a Cargo",
          "Parte Actualizada",
          "Recargos",
          "Multa por Corrección",
          "Total de Contribuciones",
          "Crédito al Salario",
          "Compensaciones",
          "Crédito IEPS Diesel sector primario y minero",
          "Diesel automotriz para transporte",
          "Uso de infraestructura carretera de cuota",
          "Producción de agave",
          "Otros Estímulos",
          "Certificados TESOFE",
          "Diesel marino",
          "Subsidio para el empleo",
          "Subsidio para la nivelación del ingreso",
          "Total de aplicaciones",
          "Fecha del pago realizado con anterioridad",
          "Monto pagado con anterioridad",
          "Cantidad a Cargo",
          "Importe de la 1ra. Parcialidad",
          "Importe sin la 1ra. Parcialidad",
          "Cantidad a Favor",
          "Cantidad Pagada",
          "Tipo de Contribuyente",
          "Número de Concepto",
          "Tipo de Impuesto",
          "Exclusiones",
          "Tipos de período",
          "Entidad Federativa de ubicación del terreno y/o construcción"
      },
      {
          "ISR personas físicas. Actividad empresarial. Pequeños contribuyentes",
          "10701",
          "10702",
          "10727",
          "10722",
          null,
          "10704",
          "10705",
          "10706",
          "10707",
          "10708",
          "10709",
          "10714",
          "10710",
          "10724",
          "10725",
          null,
          "10712",
          "10713",
          "10735",
          "10736",
          "10737",
          "10716",
          "10723",
          "10715",
          "10717",
          "10718",
          "10719",
          "10721",
          "10720",
          "PF",
          "9",
          "900",
          "46,48,50",
          "11111000",
          null
      },
      {
          "ISR enajenación de terrenos y/o construcciones",
          "14601",
          "14602",
          "14627",
          "14622",
          null,
          "14604",
          "14605",
          "14606",
          "14607",
          "14608",
          null,
          "14614",
          null,
          null,
          null,
          null,
          "14612",
          null,
          null,
          null,
          null,
          "14616",
          "14623",
          "14615",
          "14617",
          "14618",
          "14619",
          "14621",
          "14620",
          "PF",
          "46",
          "900",
          "9,48,49,50",
          "10000000",
          "14632"
      },
      {
          "ISR personas físicas. Actividad empresarial. Régimen Intermedio para Entidades Federativas",
          "14801",
          "14802",
          "14827",
          "14822",
          null,
          "14804",
          "14805",
          "14806",
          "14807",
          "14808",
          "14809",
          "14814",
          "14810",
          "14824",
          "14825",
          null,
          "14812",
          "14813",
          "14835",
          "14836",
          "14837",
          "14816",
          "14823",
          "14815",
          "14817",
          "14818",
          "14819",
          "14821",
          "14820",
          "PF",
          "48",
          "900",
          "9,46,49,50",
          "10101000",
          null
      },
      {
          "ISR-IVA. Pequeños contribuyentes. Cuota única",
          "15001",
          "15002",
          "15027",
          "15022",
          null,
          "15004",
          "15005",
          "15006",
          "15007",
          "15008",
          "15009",
          "15014",
          "15010",
          "15024",
          "15025",
          null,
          "15012",
          "15013",
          "15035",
          "15036",
          "15037",
          "15016",
          "15023",
          "15015",
          "15017",
          "15018",
          "15019",
          "15021",
          "15020",
          "PF",
          "50",
          "900",
          "9,46,48,49",
          "11111000",
          null
      },
      {
          "IVA. Pequeños contribuyentes",
          "14901",
          "14902",
          "14927",
          "14922",
          null,
          "14904",
          "14905",
          "14906",
          "14907",
          "14908",
          "14909",
          "14914",
          "14910",
          "14924",
          "14925",
          null,
          "14912",
          "14913",
          "14935",
          null,
          null,
          "14916",
          "14923",
          "14915",
          "14917",
          "14918",
          "14919",
          "14921",
          "14920",
          "PF",
          "49",
          "900",
          "46,48,50",
          "11111000",
          null
      }
   };

   /**
    * Returns, in column order, the row 0 labels of columns 7 to 9 that the concept defines and
    * that isStringAccept does not accept against selectedKeys. For the concept 46 row, a
    * declaration type other than DECLARATION_TYPE_KEYS[2] and "Recargos" accepted against
    * selectedKeys, the result is {"Parte Actualizada"}.
    */
   public static String[] getAdditionalChargesItems(
      String declarationType,
      String[]selectedKeys, 
      String[]taxRecord)
   {
      Vector container;
      String[]items;
      int i;

      // An unaccepted declaration type or a row that is not one of the table's own arrays yields
      // an empty array, never null.
      if (ToolkitSAT.isStringAccept(declarationType, ToolkitSAT.DECLARATION_TYPE_KEYS) && isInformaticTaxKeysAccept(taxRecord)==true)
      {
         container=new Vector();

         for (i=7; i<=8; i++)
         {
            if (taxRecord[i]!=null && ToolkitSAT.isStringAccept(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][i], selectedKeys)==false)
               container.addElement(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][i]);
         }

         // Column 9 is offered only for DECLARATION_TYPE_KEYS[2]; every concept row defines it, so
         // other declaration types get at most two labels.
         if (taxRecord[9]!=null && declarationType.equals(ToolkitSAT.DECLARATION_TYPE_KEYS[2]))
         {
            if (ToolkitSAT.isStringAccept(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][9], selectedKeys)==false)
               container.addElement(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][9]);
         }

         items=new String[container.size()];

         for (i=0; i<container.size(); i++)
            items[i]=(String)container.elementAt(i);

         return(items);
      }
      else
         return(new String[0]);
   }

   /**
    * Works like getAdditionalChargesItems over columns 11 to 21 but checks no declaration type.
    * The concept 46 row sets only columns 12 and 17 there, so it can offer at most
    * "Compensaciones" and "Otros Estímulos".
    */
   public static String[] getApplicationsItems(
      String[]selectedKeys, 
      String[]taxRecord, 
      boolean taxCardMode)
   {
      Vector container;
      String[]items;
      int i;

      if (isInformaticTaxKeysAccept(taxRecord)==true)
      {
         container=new Vector();

         // Columns 11 to 21 hold the credits, compensations, stimuli and subsidies. Column 18,
         // TESOFE certificates, is withheld when taxCardMode is true.
         for (i=11; i<=21; i++)
         {
            // Column 16 is null in every concept row, so its label is never offered with the
            // current table.
            if (taxRecord[i]!=null && ToolkitSAT.isStringAccept(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][i], selectedKeys)==false && (i!=18 || taxCardMode==false))
               container.addElement(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][i]);
         }

         items=new String[container.size()];

         for (i=0; i<container.size(); i++)
            items[i]=(String)container.elementAt(i);

         return(items);
      }
      else
         return(new String[0]);
   }

   /**
    * Returns the first row whose name and tax type match and whose contributor type equals
    * contributorType or CONTRIBUTOR_TYPE_KEYS[2]. It returns that row array itself, which is what
    * lets the result pass isInformaticTaxKeysAccept later.
    */
   public static String[] getInformaticTaxKeys(
      String taxName, 
      String taxType, 
      String contributorType)
   {
      int i;

      if (taxName!=null && ToolkitSAT.isStringAccept(taxType, ToolkitEntidades.TAX_TYPE_KEYS) && ToolkitSAT.isStringAccept(contributorType, ToolkitSAT.CONTRIBUTOR_TYPE_KEYS))
      {
         // Row 0 is scanned too but cannot match, since its column 32 holds a label rather than
         // "900".
         for (i=0; i<ToolkitEntidades.INFORMATIC_TAXES_KEYS.length; i++)
         {
            if (taxName.equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[i][0]) && taxType.equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[i][32]) && (contributorType.equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[i][30]) || ToolkitEntidades.INFORMATIC_TAXES_KEYS[i][30].equals(ToolkitSAT.CONTRIBUTOR_TYPE_KEYS[2])))
               return(ToolkitEntidades.INFORMATIC_TAXES_KEYS[i]);
         }
      }

      // The empty array is not a table row, so every method handed it afterwards returns an empty
      // result.
      return(new String[0]);
   }

   /**
    * Gives the last selectable period key for a year. A year equal to officialDate's year ends at
    * ToolkitSAT.getLastPeriodKey; an earlier year ends at the last key of the type's list; a later
    * year gets an empty string. With PERIOD_TYPE_KEYS[0], year "2003" and an official date in
    * 2005, the result is the last MONTHLY_PERIOD_KEYS entry.
    */
   public static String getMaximumPeriodKey(
      String periodType, 
      String year, 
      Calendar officialDate, 
      String[]taxRecord)
   {
      int i;
      int j;

      // getMaximumYear, getMinimumPeriodKey, getMinimumYear, getPeriodItems and getYearItems share
      // this guard. It needs an accepted period type, a non-null official date in 2002 or later
      // and a table row.
      if (ToolkitSAT.isStringAccept(periodType, ToolkitSAT.PERIOD_TYPE_KEYS) && officialDate!=null && isInformaticTaxKeysAccept(taxRecord)==true && officialDate.get(Calendar.YEAR)>=2002)
      {
         i=0;
         j=0;

         // A year that Integer.parseInt rejects, null included, returns an empty string.
         try
         {
            i=Integer.parseInt(year);
            j=officialDate.get(Calendar.YEAR);
         }
         catch(Exception ex)
         {
            return("");
         }

         // PERIOD_TYPE_KEYS[0] to [4] pair with the MONTHLY, BIMONTHLY, QUARTERLY, CUATRIMESTRAL
         // and SEMESTRAL_A key lists in that order.
         if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[0]))
         {
            if (i==j)
               return(ToolkitSAT.getLastPeriodKey(periodType, officialDate));
            else if (i<j)
               return(ToolkitSAT.MONTHLY_PERIOD_KEYS[ToolkitSAT.MONTHLY_PERIOD_KEYS.length-1]);
         }
         else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[1]))
         {
            if (i==j)
               return(ToolkitSAT.getLastPeriodKey(periodType, officialDate));
            else if (i<j)
               return(ToolkitSAT.BIMONTHLY_PERIOD_KEYS[ToolkitSAT.BIMONTHLY_PERIOD_KEYS.length-1]);
         }
         else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[2]))
         {
            // Concept 48 is pinned to the first quarterly key for any year. With getMaximumYear
            // giving "2002" and getMinimumPeriodKey the same key, its quarterly choice narrows to
            // one year and one period.
            if (taxRecord[31].equals("48"))
               return(ToolkitSAT.QUARTERLY_PERIOD_KEYS[0]);
            else
            {
               if (i==j)
                  return(ToolkitSAT.getLastPeriodKey(periodType, officialDate));
               else if (i<j)
                  return(ToolkitSAT.QUARTERLY_PERIOD_KEYS[ToolkitSAT.QUARTERLY_PERIOD_KEYS.length-1]);
            }
         }
         else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[3]))
         {
            if (i==j)
               return(ToolkitSAT.getLastPeriodKey(periodType, officialDate));
            else if (i<j)
               return(ToolkitSAT.CUATRIMESTRAL_PERIOD_KEYS[ToolkitSAT.CUATRIMESTRAL_PERIOD_KEYS.length-1]);
         }
         else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[4]))
         {
            if (i==j)
               return(ToolkitSAT.getLastPeriodKey(periodType, officialDate));
            else if (i<j)
               return(ToolkitSAT.SEMESTRAL_A_PERIOD_KEYS[ToolkitSAT.SEMESTRAL_A_PERIOD_KEYS.length-1]);
         }
      }

      return("");
   }

   public static String getMaximumYear(
      String periodType, 
      Calendar officialDate, 
      String[]taxRecord)
   {
      if (ToolkitSAT.isStringAccept(periodType, ToolkitSAT.PERIOD_TYPE_KEYS) && officialDate!=null && isInformaticTaxKeysAccept(taxRecord)==true && officialDate.get(Calendar.YEAR)>=2002)
      {
         if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[0]))
            return(""+officialDate.get(Calendar.YEAR));
         else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[1]))
            return(""+officialDate.get(Calendar.YEAR));
         else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[2]))
         {
            if (taxRecord[31].equals("48"))
               return("2002");
            else
               return(""+officialDate.get(Calendar.YEAR));
         }
         else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[3]))
            return(""+officialDate.get(Calendar.YEAR));
         else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[4]))
            return(""+officialDate.get(Calendar.YEAR));
      }

      return("");
   }

   /**
    * Gives the first selectable period key. For PERIOD_TYPE_KEYS[0], 2002 starts at
    * MONTHLY_PERIOD_KEYS[2] and later years at index 0. For [1], 2003 starts at
    * BIMONTHLY_PERIOD_KEYS[3] and later years at index 0. Types [2] to [4] start at their first
    * key for any year.
    */
   public static String getMinimumPeriodKey(
      String periodType, 
      String year, 
      Calendar officialDate, 
      String[]taxRecord)
   {
      int i;
      int j;

      if (ToolkitSAT.isStringAccept(periodType, ToolkitSAT.PERIOD_TYPE_KEYS) && officialDate!=null && isInformaticTaxKeysAccept(taxRecord)==true && officialDate.get(Calendar.YEAR)>=2002)
      {
         i=0;
         j=0;

         try
         {
            i=Integer.parseInt(year);
            j=officialDate.get(Calendar.YEAR);
         }
         catch(Exception ex)
         {
            return("");
         }

         if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[0]))
         {
            if (i==2002)
               return(ToolkitSAT.MONTHLY_PERIOD_KEYS[2]);
            else if (i>2002)
               return(ToolkitSAT.MONTHLY_PERIOD_KEYS[0]);
         }
         else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[1]))
         {
            if (i==2003)
               return(ToolkitSAT.BIMONTHLY_PERIOD_KEYS[3]);
            else if (i>2003)
               return(ToolkitSAT.BIMONTHLY_PERIOD_KEYS[0]);
         }
         else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[2]))
         {
            if (taxRecord[31].equals("48"))
               return(ToolkitSAT.QUARTERLY_PERIOD_KEYS[0]);
            else
               return(ToolkitSAT.QUARTERLY_PERIOD_KEYS[0]);
         }

         // This test stands outside the chain above. Types [0] and [1] with a year before their
         // start drop out of the chain, match neither key here and end at the empty string.
         if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[3]))
            return(ToolkitSAT.CUATRIMESTRAL_PERIOD_KEYS[0]);
         else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[4]))
            return(ToolkitSAT.SEMESTRAL_A_PERIOD_KEYS[0]);
      }

      return("");
   }

   /**
    * Gives the earliest year from the period type and the concept number in column 31. [0] gives
    * 2003 for 9 and 46, 2004 for 49 and 50, and 2002 otherwise. [1] gives 2004 for 49 and 50, else
    * 2003. [2] gives 2004 for 9, 49 and 50, else 2002. [3] always gives 2004. [4] gives 2004 for
    * 49 and 50, else 2002.
    */
   public static String getMinimumYear(
      String periodType, 
      Calendar officialDate, 
      String[]taxRecord)
   {
      if (ToolkitSAT.isStringAccept(periodType, ToolkitSAT.PERIOD_TYPE_KEYS) && officialDate!=null && isInformaticTaxKeysAccept(taxRecord)==true && officialDate.get(Calendar.YEAR)>=2002)
      {
         if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[0]))
         {
            if (taxRecord[31].equals("9") || taxRecord[31].equals("46"))
               return("2003");
            else if (taxRecord[31].equals("49") || taxRecord[31].equals("50"))
               return("2004");
            else
               return("2002");
         }
         else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[1]))
         {
            if (taxRecord[31].equals("49") || taxRecord[31].equals("50"))
               return("2004");
            else
               return("2003");
         }
         else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[2]))
         {
            if (taxRecord[31].equals("9") || taxRecord[31].equals("49") || taxRecord[31].equals("50"))
               return("2004");
            else
               return("2002");
         }
         else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[3]))
            return("2004");
         else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[4]))
         {
            if (taxRecord[31].equals("49") || taxRecord[31].equals("50"))
               return("2004");
            else
               return("2002");
         }
      }

      return("");
   }

   /**
    * Looks up the indexes of getMinimumPeriodKey and getMaximumPeriodKey in the type's key list
    * and returns the item labels from the first index to the last. For concept 48 with
    * PERIOD_TYPE_KEYS[2] both keys are QUARTERLY_PERIOD_KEYS[0], so the result is only
    * QUARTERLY_PERIOD_ITEMS[0].
    */
   public static String[] getPeriodItems(
      String periodType, 
      String year, 
      Calendar officialDate, 
      String[]taxRecord)
   {
      Vector container;
      String[] items;
      int i;
      int j;

      if (ToolkitSAT.isStringAccept(periodType, ToolkitSAT.PERIOD_TYPE_KEYS) && officialDate!=null && isInformaticTaxKeysAccept(taxRecord)==true && officialDate.get(Calendar.YEAR)>=2002)
      {
         container=new Vector();
         i=0;
         j=0;
         

         try
         {
            if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[0]))
            {
               // The index found in a key list is used directly on the matching item list, so each
               // pair must stay aligned entry by entry.
               i=ToolkitSAT.getStringIndex(
                  ToolkitEntidades.getMinimumPeriodKey(
                     periodType,
                     year,
                     officialDate,
                     taxRecord),
                  ToolkitSAT.MONTHLY_PERIOD_KEYS);
               j=ToolkitSAT.getStringIndex(
                  ToolkitEntidades.getMaximumPeriodKey(
                     periodType,
                     year,
                     officialDate,
                     taxRecord),
                  ToolkitSAT.MONTHLY_PERIOD_KEYS);

               // The range is inclusive; a maximum index below the minimum adds nothing.
               while (i<=j)
                  container.addElement(ToolkitSAT.MONTHLY_PERIOD_ITEMS[i++]);
            }
            else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[1]))
            {
               i=ToolkitSAT.getStringIndex(
                  ToolkitEntidades.getMinimumPeriodKey(
                     periodType,
                     year,
                     officialDate,
                     taxRecord),
                  ToolkitSAT.BIMONTHLY_PERIOD_KEYS);
               j=ToolkitSAT.getStringIndex(
                  ToolkitEntidades.getMaximumPeriodKey(
                     periodType,
                     year,
                     officialDate,
                     taxRecord),
                  ToolkitSAT.BIMONTHLY_PERIOD_KEYS);

               while (i<=j)
                  container.addElement(ToolkitSAT.BIMONTHLY_PERIOD_ITEMS[i++]);
            }
            else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[2]))
            {
               i=ToolkitSAT.getStringIndex(
                  ToolkitEntidades.getMinimumPeriodKey(
                     periodType,
                     year,
                     officialDate,
                     taxRecord),
                  ToolkitSAT.QUARTERLY_PERIOD_KEYS);
               j=ToolkitSAT.getStringIndex(
                  ToolkitEntidades.getMaximumPeriodKey(
                     periodType,
                     year,
                     officialDate,
                     taxRecord),
                  ToolkitSAT.QUARTERLY_PERIOD_KEYS);

               while (i<=j)
                  container.addElement(ToolkitSAT.QUARTERLY_PERIOD_ITEMS[i++]);
            }
            else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[3]))
            {
               i=ToolkitSAT.getStringIndex(
                  ToolkitEntidades.getMinimumPeriodKey(
                     periodType,
                     year,
                     officialDate,
                     taxRecord),
                  ToolkitSAT.CUATRIMESTRAL_PERIOD_KEYS);
               j=ToolkitSAT.getStringIndex(
                  ToolkitEntidades.getMaximumPeriodKey(
                     periodType,
                     year,
                     officialDate,
                     taxRecord),
                  ToolkitSAT.CUATRIMESTRAL_PERIOD_KEYS);

               while (i<=j)
                  container.addElement(ToolkitSAT.CUATRIMESTRAL_PERIOD_ITEMS[i++]);
            }
            else if (periodType.equals(ToolkitSAT.PERIOD_TYPE_KEYS[4]))
            {
               i=ToolkitSAT.getStringIndex(
                  ToolkitEntidades.getMinimumPeriodKey(
                     periodType,
                     year,
                     officialDate,
                     taxRecord),
                  ToolkitSAT.SEMESTRAL_A_PERIOD_KEYS);
               j=ToolkitSAT.getStringIndex(
                  ToolkitEntidades.getMaximumPeriodKey(
                     periodType,
                     year,
                     officialDate,
                     taxRecord),
                  ToolkitSAT.SEMESTRAL_A_PERIOD_KEYS);

               while (i<=j)
                  container.addElement(ToolkitSAT.SEMESTRAL_A_PERIOD_ITEMS[i++]);
            }
         }
         catch(Exception ex)
         {
            // Any exception from the lookups or the copying yields an empty array, not a partial
            // list.
            return(new String[0]);
         }

         items=new String[container.size()];

         for (i=0; i<container.size(); i++)
            items[i]=(String)container.elementAt(i);

         return(items);
      }
      else
         return(new String[0]);
   }

   /**
    * Lists, in table order, the names of concepts of the given tax type that suit the contributor
    * type and are not excluded by the taxes already in excludedTaxes.
    */
   public static String[] getTaxNames(
      String taxType, 
      String contributorType, 
      Vector excludedTaxes)
   {
      int i;
      Vector names;
      String[] result;

      if (ToolkitSAT.isStringAccept(taxType, ToolkitEntidades.TAX_TYPE_KEYS) && ToolkitSAT.isStringAccept(contributorType, ToolkitSAT.CONTRIBUTOR_TYPE_KEYS))
      {
         names=new Vector();

         for (i=0; i<ToolkitEntidades.INFORMATIC_TAXES_KEYS.length; i++)
         {
            // A column 30 value of "AP" matches any contributor type. When excludedTaxes holds the
            // concept 9 row, its list "46,48,50" removes those three concepts, while 9 and 49 stay
            // eligible. A null excludedTaxes, or one holding any non-table array, filters nothing.
            if (ToolkitEntidades.INFORMATIC_TAXES_KEYS[i][32].equals(taxType) && (ToolkitEntidades.INFORMATIC_TAXES_KEYS[i][30].equals("AP") || ToolkitEntidades.INFORMATIC_TAXES_KEYS[i][30].equals(contributorType)) && isTaxExcluded(ToolkitEntidades.INFORMATIC_TAXES_KEYS[i], excludedTaxes)==false)
               names.addElement(ToolkitEntidades.INFORMATIC_TAXES_KEYS[i][0]);
         }

         result=new String[names.size()];

         for (i=0; i<names.size(); i++)
            result[i]=(String)names.elementAt(i);

         return(result);
      }

      return(new String[0]);
   }

   /**
    * Adds ToolkitSAT.getLongValue of column 29 over all records and returns the sum as a string. A
    * null table gives an empty string and an empty one gives "0".
    */
   public static String getTotalPayment(Vector declarationTaxesTable)
   {
      String[] taxRecord;
      long total;

      if (declarationTaxesTable!=null)
      {
         total=0;

         for (int i=0; i<declarationTaxesTable.size(); i++)
         {
            taxRecord=(String[])declarationTaxesTable.elementAt(i);

            // Records are checked only by length, so arrays other than the table's own rows count
            // if they have 36 entries. One record of another length empties the whole result.
            if (taxRecord.length==ToolkitEntidades.INFORMATIC_TAXES_KEYS[0].length)
               total=total+ToolkitSAT.getLongValue(taxRecord[29]);
            else
               return("");
         }

         return(""+total);
      }
      else
         return("");
   }

   /**
    * Returns each year from getMinimumYear to getMaximumYear inclusive. Concept 49 with
    * PERIOD_TYPE_KEYS[0] and an official date in 2006 gives {"2004","2005","2006"}.
    * PERIOD_TYPE_KEYS[3] starts in 2004, so an official date in 2003 gives an empty list.
    */
   public static String[] getYearItems(
      String periodType, 
      Calendar officialDate, 
      String[]taxRecord)
   {
      Vector container;
      String[] items;
      int i;
      int j;
      int k;

      if (ToolkitSAT.isStringAccept(periodType, ToolkitSAT.PERIOD_TYPE_KEYS) && officialDate!=null && isInformaticTaxKeysAccept(taxRecord)==true && officialDate.get(Calendar.YEAR)>=2002)
      {
         container=new Vector();
         // Both helpers share this method's guard, so for the five period types they branch on
         // each returns a numeric year string.
         i=Integer.parseInt(ToolkitEntidades.getMinimumYear(
            periodType,
            officialDate,
            taxRecord));
         j=Integer.parseInt(ToolkitEntidades.getMaximumYear(
            periodType,
            officialDate,
            taxRecord));

         for (k=i; k<=j; k++)
            container.addElement(""+k);

         items=new String[container.size()];

         for (k=0; k<container.size(); k++)
            items[k]=(String)container.elementAt(k);

         return(items);
      }
      else
         return(new String[0]);
   }

   /**
    * Returns false only when the row is from the table, the year parses as an integer and column
    * 26 is defined; otherwise true. Every concept row sets column 26, so year "2004" gives false
    * and a non-numeric year gives true.
    */
   public static boolean isFirstPartialityExcluded(
      String periodType, 
      String year, 
      String[]taxRecord)
   {
      int i;

      if (isInformaticTaxKeysAccept(taxRecord)==true)
      {
         i=0;

         try
         {
            i=Integer.parseInt(year);

            if (taxRecord[26]!=null)
               return(false);
         }
         catch(Exception ex)
         {
            return(true);
         }
      }

      return(true);
   }

   /**
    * Accepts only the very same array object as one of the table's rows, row 0 included; an equal
    * copy or null is rejected.
    */
   public static boolean isInformaticTaxKeysAccept(String[] taxRecord)
   {
      int i;

      if (taxRecord!=null)
      {
         for (i=0; i<ToolkitEntidades.INFORMATIC_TAXES_KEYS.length; i++)
         {
            if (taxRecord==ToolkitEntidades.INFORMATIC_TAXES_KEYS[i])
               return(true);
         }
      }
      else
         return(false);

      return(false);
   }

   /**
    * An empty Vector returns true and null returns false. Elements are cast to String[], so any
    * other element type throws ClassCastException.
    */
   public static boolean isInformaticTaxKeysAccept(Vector taxRecordsVector)
   {
      if (taxRecordsVector!=null)
      {
         for (int i=0; i<taxRecordsVector.size(); i++)
         {
            if (isInformaticTaxKeysAccept((String[])taxRecordsVector.elementAt(i))==false)
               return(false);
         }

         return(true);
      }
      else
         return(false);
   }

   /**
    * Returns true when some record in declarationTaxes lists taxRecord's concept number in its
    * column 33. The concept 9 row, with "46,48,50", excludes the concept 48 row. If the record or
    * any element is not a table row, the answer is false.
    */
   public static boolean isTaxExcluded(
      String[] taxRecord, 
      Vector declarationTaxes)
   {
      String[] declarationTaxRecord;
      StringTokenizer st;

      if (isInformaticTaxKeysAccept(taxRecord) && isInformaticTaxKeysAccept(declarationTaxes))
      {
         for (int i=0; i<declarationTaxes.size(); i++)
         {
            declarationTaxRecord=(String[])declarationTaxes.elementAt(i);

            // column 33 holds the comma separated concept numbers this tax excludes
            if (declarationTaxRecord[33]!=null)
            {
               st=new StringTokenizer(
                  declarationTaxRecord[33],
                  ",",
                  false);

               while (st.hasMoreTokens())
               {
                  if (ToolkitSAT.getLongValue(taxRecord[31])==ToolkitSAT.getLongValue(st.nextToken()))
                     return(true);
               }
            }
         }

         return(false);
      }
      else
         return(false);
   }

}
