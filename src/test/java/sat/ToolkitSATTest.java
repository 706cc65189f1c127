/*
 * Checks the ToolkitSAT helpers that amounts, dates and period keys depend on. Dates use the
 * patterns "dd/mm/aaaa", "mm/aaaa" and "aaaammdd". Periods are looked up from their key alone.
 */
package sat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The amounts, dates and periods that the form's jobs rest on.
 */
public class ToolkitSATTest
{
   @Test
   public void amountsAreWholeNumbersWithThousandsCommas()
   {
      assertEquals("1,200", ToolkitSAT.getAmount("1200"));
      // Input that already has commas is accepted, and the sign is kept.
      assertEquals("1,200", ToolkitSAT.getAmount("1,200"));
      assertEquals("-550", ToolkitSAT.getAmount("-550"));
      assertEquals("12,345,678", ToolkitSAT.getAmount("12345678"));
      // Non-numeric text and null both give 0.
      assertEquals(0, ToolkitSAT.getLongValue("12a"));
      assertEquals(0, ToolkitSAT.getLongValue(null));
      // All five XML special characters are escaped.
      assertEquals("&amp;&lt;a b=&quot;c&apos;&quot;&gt;", ToolkitSAT.getXMLFormat("&<a b=\"c'\">"));
   }

   @Test
   public void datesMustBeRealAndWrittenExactlyInTheirFormat()
   {
      assertTrue(ToolkitSAT.isDateAccept("29/02/2004", "dd/mm/aaaa"));
      assertFalse(ToolkitSAT.isDateAccept("29/02/2005", "dd/mm/aaaa"));
      // Day and month must have their leading zeros, and trailing text is refused.
      assertFalse(ToolkitSAT.isDateAccept("1/6/2005", "dd/mm/aaaa"));
      assertFalse(ToolkitSAT.isDateAccept("15/06/2005x", "dd/mm/aaaa"));
      assertNull(ToolkitSAT.getCalendar(null, "dd/mm/aaaa"));
      // A pattern without a day gives the first of the month.
      assertEquals("01/06/2005", ToolkitSAT.getStringDate(ToolkitSAT.getCalendar("06/2005", "mm/aaaa"), "dd/mm/aaaa"));
      assertEquals("20050615", ToolkitSAT.getStringDate(ToolkitSAT.getCalendar("15/06/2005", "dd/mm/aaaa"), "aaaammdd"));
      // The textual day has no leading zero.
      assertEquals("5 de junio de 2005", ToolkitSAT.getDateTextualFormat("20050605", "aaaammdd"));
      assertTrue(ToolkitSAT.isDateBefore("28/02/2002", "dd/mm/aaaa", "01/03/2002"));
      // Equal dates are not before each other, so the comparison is strict.
      assertFalse(ToolkitSAT.isDateBefore("01/03/2002", "dd/mm/aaaa", "01/03/2002"));
   }

   @Test
   public void periodsAreFoundByTheirKeyAlone()
   {
      String[] types=ToolkitSAT.PERIOD_TYPE_KEYS;
      // These arrays line up with the first five period types. Each row is what 15 June 2005 gives
      // for that type.
      String[] lastFor15June={"06", "15", "20", "24", "26"};
      String[] labels={"Junio", "Mayo-Junio", "Abril-Junio", "Mayo-Agosto", "Enero-Junio"};
      String[] firstMonths={"06/2005", "05/2005", "04/2005", "05/2005", "01/2005"};

      for (int i=0; i<5; i++)
      {
         String key=ToolkitSAT.getLastPeriodKey(types[i], ToolkitSAT.getCalendar("15/06/2005", "dd/mm/aaaa"));
         assertEquals(lastFor15June[i], key);
         assertEquals(labels[i], ToolkitSAT.getPeriodItem(key));
         assertEquals(types[i], ToolkitSAT.getPeriodTypeKey(key));
         assertEquals(firstMonths[i], ToolkitSAT.getMinimumStringDate(key, "2005"));
      }

      assertEquals("22", ToolkitSAT.getLastPeriodKey(types[2], ToolkitSAT.getCalendar("31/12/2005", "dd/mm/aaaa")));
      // types[5] gives no key for that date.
      assertEquals("", ToolkitSAT.getLastPeriodKey(types[5], ToolkitSAT.getCalendar("31/12/2005", "dd/mm/aaaa")));
      // An unknown key gives "" from both lookups.
      assertEquals("", ToolkitSAT.getPeriodTypeKey("99"));
      assertEquals("", ToolkitSAT.getPeriodItem("99"));
   }
}
