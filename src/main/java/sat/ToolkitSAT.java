/*
 * Shared tables and conversion helpers for the concept classes and the form. Period lookups walk
 * PERIOD_KEYS, whose rows follow PERIOD_TYPE_KEYS. From a period key they give its type, its label
 * or its first month, and from a date they give back a key. Every date helper goes through
 * getCalendar, which parses strictly and refuses text that does not format back to itself. Amounts
 * go through getLongValue and getAmount, and nothing here holds state beyond the tables.
 */
package sat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Static tables and helpers shared by the forms. Every KEYS table runs parallel to its ITEMS
 * table: the label at index i describes key i. Dates are written in the patterns "dd/mm/aaaa",
 * "mm/aaaa" and "aaaammdd".
 */
public class ToolkitSAT
{
   /**
    * Personas físicas, personas morales, and the type that matches every other.
    */
   public static String[] CONTRIBUTOR_TYPE_KEYS=
   {
      "PF",
      "PM",
      "AP"
   };

   /**
    * DECLARATION_TYPE_KEYS and DECLARATION_TYPE_ITEMS are parallel: normal, complementaria and
    * corrección fiscal, in that order.
    */
   public static String[] DECLARATION_TYPE_KEYS=
   {
      "N",
      "C",
      "F"
   };

   public static String[] DECLARATION_TYPE_ITEMS=
   {
      "Normal",
      "Complementaria",
      "Corrección fiscal"
   };

   /**
    * Monthly, bimonthly, quarterly, four-monthly, semestral and liquidation, in that order. The first
    * five have the period lists below; no list belongs to the liquidation type.
    */
   public static String[] PERIOD_TYPE_KEYS=
   {
      "M",
      "B",
      "T",
      "C",
      "S",
      "L"
   };

   /**
    * Every period key is unique across the five KEYS lists, so a key alone tells its period type.
    */
   public static String[] MONTHLY_PERIOD_KEYS=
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
      "12"
   };

   /**
    * getDateTextualFormat indexes this list directly by Calendar.MONTH, which is 0 for January.
    */
   public static String[] MONTHLY_PERIOD_ITEMS=
   {
      "Enero",
      "Febrero",
      "Marzo",
      "Abril",
      "Mayo",
      "Junio",
      "Julio",
      "Agosto",
      "Septiembre",
      "Octubre",
      "Noviembre",
      "Diciembre"
   };

   /**
    * The numbering continues after the monthly keys, from 13 to 18.
    */
   public static String[] BIMONTHLY_PERIOD_KEYS=
   {
      "13",
      "14",
      "15",
      "16",
      "17",
      "18"
   };

   public static String[] BIMONTHLY_PERIOD_ITEMS=
   {
      "Enero-Febrero",
      "Marzo-Abril",
      "Mayo-Junio",
      "Julio-Agosto",
      "Septiembre-Octubre",
      "Noviembre-Diciembre"
   };

   public static String[] QUARTERLY_PERIOD_KEYS=
   {
      "19",
      "20",
      "21",
      "22"
   };

   public static String[] QUARTERLY_PERIOD_ITEMS=
   {
      "Enero-Marzo",
      "Abril-Junio",
      "Julio-Septiembre",
      "Octubre-Diciembre"
   };

   public static String[] CUATRIMESTRAL_PERIOD_KEYS=
   {
      "23",
      "24",
      "25"
   };

   public static String[] CUATRIMESTRAL_PERIOD_ITEMS=
   {
      "Enero-Abril",
      "Mayo-Agosto",
      "Septiembre-Diciembre"
   };

   public static String[] SEMESTRAL_A_PERIOD_KEYS=
   {
      "26",
      "27"
   };

   public static String[] SEMESTRAL_A_PERIOD_ITEMS=
   {
      "Enero-Junio",
      "Julio-Diciembre"
   };

   /**
    * The period key lists and their labels, in the order of PERIOD_TYPE_KEYS.
    */
   private static String[][] PERIOD_KEYS=
   {
      MONTHLY_PERIOD_KEYS,
      BIMONTHLY_PERIOD_KEYS,
      QUARTERLY_PERIOD_KEYS,
      CUATRIMESTRAL_PERIOD_KEYS,
      SEMESTRAL_A_PERIOD_KEYS
   };

   /**
    * Same row order as PERIOD_KEYS, and each row parallels its key row, so PERIOD_ITEMS[i][j]
    * labels PERIOD_KEYS[i][j]. With only five rows, "L" at index 5 has none.
    */
   private static String[][] PERIOD_ITEMS=
   {
      MONTHLY_PERIOD_ITEMS,
      BIMONTHLY_PERIOD_ITEMS,
      QUARTERLY_PERIOD_ITEMS,
      CUATRIMESTRAL_PERIOD_ITEMS,
      SEMESTRAL_A_PERIOD_ITEMS
   };

   /**
    * Thousands are separated by commas: "1200" and "1,200" give "1,200", "-550" gives "-550".
    */
   public static String getAmount(String value)
   {
      long number;
      String digits;
      String amount;

      // Commas are removed first so an already formatted amount parses; anything unparsable
      // becomes 0 and prints as "0". For example "1,200" becomes 1200, with digits "1200".
      number=ToolkitSAT.getLongValue(ToolkitSAT.removeSpecifiedCharacters(value, ','));
      digits=""+Math.abs(number);
      amount="";

      // Peels three digits at a time from the right: "1200" leaves amount ",200" and digits "1".
      // Grouping the absolute value keeps the sign out of the groups, and the sign is put back in
      // front.
      while (digits.length()>3)
      {
         amount=","+digits.substring(digits.length()-3)+amount;
         digits=digits.substring(0, digits.length()-3);
      }

      if (number<0)
         return("-"+digits+amount);
      else
         return(digits+amount);
   }

   /**
    * The date, the first of the month for "mm/aaaa", or null when value is not a real date written
    * exactly in format.
    */
   public static Calendar getCalendar(
      String value,
      String format)
   {
      Calendar calendar;
      SimpleDateFormat dateFormat;

      // Any exception, from a null value, a null or bad format or a failed parse, ends in null.
      try
      {
         dateFormat=ToolkitSAT.getDateFormat(format);
         calendar=Calendar.getInstance();
         calendar.setTime(dateFormat.parse(value));

         // The round trip refuses text the strict parser still accepts in another form. For
         // "dd/mm/aaaa", "1/6/2005" parses but formats back as "01/06/2005", so it is refused.
         if (dateFormat.format(calendar.getTime()).equals(value))
            return(calendar);
      }
      catch(Exception ex)
      {
      }

      return(null);
   }

   private static SimpleDateFormat getDateFormat(String format)
   {
      SimpleDateFormat dateFormat;

      // To SimpleDateFormat "mm" means minutes, so the pattern is translated: "dd/mm/aaaa" becomes
      // "dd/MM/yyyy" and "aaaammdd" becomes "yyyyMMdd". "aaaa" is replaced first, and "yyyy" holds
      // no "mm".
      dateFormat=new SimpleDateFormat(format.replace("aaaa", "yyyy").replace("mm", "MM"));
      // Non-lenient, so "31/02/2005" is an error instead of rolling into March.
      dateFormat.setLenient(false);
      return(dateFormat);
   }

   /**
    * The date in words, as "15 de junio de 2005".
    */
   public static String getDateTextualFormat(
      String value,
      String format)
   {
      Calendar calendar;

      calendar=ToolkitSAT.getCalendar(value, format);
      // The value must already pass isDateAccept. "10/06/2005" gives month 5, "Junio", and so "10
      // de junio de 2005".
      return(calendar.get(Calendar.DAY_OF_MONTH)+" de "+ToolkitSAT.MONTHLY_PERIOD_ITEMS[calendar.get(Calendar.MONTH)].toLowerCase()+" de "+calendar.get(Calendar.YEAR));
   }

   /**
    * The key of the period of periodType that holds the date, or "" for a type without periods.
    */
   public static String getLastPeriodKey(
      String periodType,
      Calendar date)
   {
      int i;

      i=ToolkitSAT.getStringIndex(periodType, ToolkitSAT.PERIOD_TYPE_KEYS);

      if (i>=0 && i<PERIOD_KEYS.length)
         return(PERIOD_KEYS[i][date.get(Calendar.MONTH)*PERIOD_KEYS[i].length/12]);
      else
         return("");
   }

   /**
    * The whole number in value, and 0 for null, "" or anything that does not parse.
    */
   public static long getLongValue(String value)
   {
      try
      {
         // Long.parseLong accepts a leading '-' but no commas or spaces, so callers strip commas
         // first; a number outside the long range throws and gives 0.
         return(Long.parseLong(value));
      }
      catch(Exception ex)
      {
         return(0);
      }
   }

   /**
    * The first month of the period in year, as "mm/aaaa", or "" for an unknown key.
    */
   public static String getMinimumStringDate(
      String periodKey,
      String year)
   {
      int i;
      String month;

      // getPeriodTypeKey returns only types that have a list, so a found index is always below
      // PERIOD_KEYS.length.
      i=ToolkitSAT.getStringIndex(ToolkitSAT.getPeriodTypeKey(periodKey), ToolkitSAT.PERIOD_TYPE_KEYS);

      if (i>=0)
      {
         // The inverse of getLastPeriodKey: key "20" is quarterly index 1, and 1*12/4+1 = 4. The
         // leading "0" and the last two characters pad one digit and cut three to two: "04", while
         // "010" gives "10".
         month="0"+(ToolkitSAT.getStringIndex(periodKey, PERIOD_KEYS[i])*12/PERIOD_KEYS[i].length+1);
         return(month.substring(month.length()-2)+"/"+year);
      }
      else
         return("");
   }

   public static String getPeriodItem(String periodKey)
   {
      int i;

      i=ToolkitSAT.getStringIndex(ToolkitSAT.getPeriodTypeKey(periodKey), ToolkitSAT.PERIOD_TYPE_KEYS);

      if (i>=0)
         return(PERIOD_ITEMS[i][ToolkitSAT.getStringIndex(periodKey, PERIOD_KEYS[i])]);
      else
         return("");
   }

   /**
    * The entry of PERIOD_TYPE_KEYS whose list holds periodKey, or "" for an unknown key.
    */
   public static String getPeriodTypeKey(String periodKey)
   {
      int i;

      // Relies on no key appearing in two lists; the first list holding the key wins, and null
      // matches none.
      for (i=0; i<PERIOD_KEYS.length; i++)
      {
         if (ToolkitSAT.isStringAccept(periodKey, PERIOD_KEYS[i]))
            return(ToolkitSAT.PERIOD_TYPE_KEYS[i]);
      }

      return("");
   }

   /**
    * Today in format.
    */
   public static String getStringDate(String format)
   {
      return(ToolkitSAT.getStringDate(Calendar.getInstance(), format));
   }

   public static String getStringDate(
      Calendar date,
      String format)
   {
      return(ToolkitSAT.getDateFormat(format).format(date.getTime()));
   }

   /**
    * The index of value in values, or -1 when it is null or not there.
    */
   public static int getStringIndex(
      String value,
      String[] values)
   {
      int i;

      if (value!=null)
      {
         for (i=0; i<values.length; i++)
         {
            // Calling value.equals lets null entries in values pass without failing. The
            // comparison is case-sensitive, and the first match wins on duplicates.
            if (value.equals(values[i]))
               return(i);
         }
      }

      return(-1);
   }

   public static String getTrimString(String value)
   {
      return(value.trim());
   }

   /**
    * The value with &, <, >, " and ' escaped for an XML text.
    */
   public static String getXMLFormat(String value)
   {
      StringBuffer buffer;
      char c;
      int i;

      buffer=new StringBuffer();

      // Characters other than these five are copied unchanged, accents and Ñ included: "A&B"
      // becomes "A&amp;B".
      for (i=0; i<value.length(); i++)
      {
         c=value.charAt(i);

         if (c=='&')
            buffer.append("&amp;");
         else if (c=='<')
            buffer.append("&lt;");
         else if (c=='>')
            buffer.append("&gt;");
         else if (c=='"')
            buffer.append("&quot;");
         else if (c=='\'')
            buffer.append("&apos;");
         else
            buffer.append(c);
      }

      return(buffer.toString());
   }

   public static boolean isDateAccept(
      String value,
      String format)
   {
      return(ToolkitSAT.getCalendar(value, format)!=null);
   }

   /**
    * True when value is strictly before otherValue, both written in format.
    */
   public static boolean isDateBefore(
      String value,
      String format,
      String otherValue)
   {
      // Strict: equal dates give false, which is why ConceptSAT's range includes both bounds. Both
      // values must be real dates in format.
      return(ToolkitSAT.getCalendar(value, format).before(ToolkitSAT.getCalendar(otherValue, format)));
   }

   public static boolean isStringAccept(
      String value,
      String[] values)
   {
      return(ToolkitSAT.getStringIndex(value, values)>=0);
   }

   /**
    * The value without every occurrence of c.
    */
   public static String removeSpecifiedCharacters(
      String value,
      char c)
   {
      StringBuffer buffer;
      int i;

      buffer=new StringBuffer();

      for (i=0; i<value.length(); i++)
      {
         // "1,000,000" with ',' gives "1000000", which is how getAmount uses it.
         if (value.charAt(i)!=c)
            buffer.append(value.charAt(i));
      }

      return(buffer.toString());
   }
}
