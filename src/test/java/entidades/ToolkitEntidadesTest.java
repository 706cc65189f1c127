/*
 * Checks the ToolkitEntidades lookups against fixed rows of its tax table and a fixed official
 * date. The rows are taken by index from INFORMATIC_TAXES_KEYS. Declared taxes are passed as
 * Vectors of rows. Several checks show that a row is recognised as the same array object, not as
 * equal contents.
 */
package entidades;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

import org.junit.Test;

import sat.ToolkitSAT;

/**
 * The lookups that ToolkitEntidades offers its callers, and the worked examples of its comments.
 */
public class ToolkitEntidadesTest
{
   /**
    * These four constants are the table's rows at indexes 1, 2, 3 and 5. Reordering the table
    * changes what every test checks.
    */
   static final String[] ROW9=ToolkitEntidades.INFORMATIC_TAXES_KEYS[1];
   static final String[] ROW46=ToolkitEntidades.INFORMATIC_TAXES_KEYS[2];
   static final String[] ROW48=ToolkitEntidades.INFORMATIC_TAXES_KEYS[3];
   static final String[] ROW49=ToolkitEntidades.INFORMATIC_TAXES_KEYS[5];

   static Calendar date(String ddmmaaaa)
   {
      // For example, date("15/06/2005") gives 15 June 2005.
      return(ToolkitSAT.getCalendar(ddmmaaaa, "dd/mm/aaaa"));
   }

   static Vector<String[]> declared(String[]... rows)
   {
      return(new Vector<String[]>(Arrays.asList(rows)));
   }

   // Job 12
   @Test
   public void lookupsAnswerFromTheTaxTable()
   {
      // With ROW9 declared, the names returned are those of the EntidadesAWTTest constants T9 and
      // T49.
      assertEquals(Arrays.asList(EntidadesAWTTest.T9, EntidadesAWTTest.T49), Arrays.asList(ToolkitEntidades.getTaxNames("900", "PF", declared(ROW9))));
      // assertSame shows that the table's own row is returned, not a copy.
      assertSame(ROW46, ToolkitEntidades.getInformaticTaxKeys(ROW46[0], "900", "PF"));
      // With concept M the years run from 2003 up to the year of the date, 2005.
      assertArrayEquals(new String[] {"2003", "2004", "2005"}, ToolkitEntidades.getYearItems("M", date("15/06/2005"), ROW9));
      // Bimonthly periods of 2005 are listed up to the one that holds 15 June.
      assertArrayEquals(new String[] {"Enero-Febrero", "Marzo-Abril", "Mayo-Junio"}, ToolkitEntidades.getPeriodItems("B", "2005", date("15/06/2005"), ROW9));
      assertArrayEquals(new String[] {"Parte Actualizada", "Multa por Corrección"}, ToolkitEntidades.getAdditionalChargesItems("F", new String[] {"Recargos"}, ROW9));
      assertFalse(Arrays.asList(ToolkitEntidades.getApplicationsItems(new String[0], ROW9, true)).contains("Certificados TESOFE"));
      // 1000 + 500 is returned as the text "1500".
      assertEquals("1500", ToolkitEntidades.getTotalPayment(declared(values(1000), values(500))));
      assertTrue(ToolkitEntidades.isTaxExcluded(ROW46, declared(ROW9)));
      assertFalse(ToolkitEntidades.isFirstPartialityExcluded("M", "2005", ROW9));
      assertTrue(ToolkitEntidades.isInformaticTaxKeysAccept(ROW9));
   }

   /**
    * The amount goes at index 29 of a 36-entry row, and every other entry stays null.
    */
   static String[] values(long cantidadPagada)
   {
      String[] values=new String[36];
      values[29]=""+cantidadPagada;
      return(values);
   }

   @Test
   public void yearAndPeriodRangesFollowTheConceptAndTheOfficialDate()
   {
      // For ROW49, a date in 2003 gives no years.
      assertEquals(0, ToolkitEntidades.getYearItems("M", date("15/06/2003"), ROW49).length);
      assertArrayEquals(new String[] {"2002"}, ToolkitEntidades.getYearItems("T", date("15/06/2005"), ROW48));
      assertArrayEquals(new String[] {"Enero-Marzo"}, ToolkitEntidades.getPeriodItems("T", "2002", date("15/06/2005"), ROW48));
      // For ROW48 in 2002, concept M starts at Marzo and runs ten months, to December.
      assertEquals("Marzo", ToolkitEntidades.getPeriodItems("M", "2002", date("15/06/2005"), ROW48)[0]);
      assertEquals(10, ToolkitEntidades.getPeriodItems("M", "2002", date("15/06/2005"), ROW48).length);
      assertArrayEquals(new String[] {"Julio-Agosto", "Septiembre-Octubre", "Noviembre-Diciembre"}, ToolkitEntidades.getPeriodItems("B", "2003", date("15/06/2005"), ROW9));
      // Mayo-Agosto is listed even though it ends after the date, because the period that holds 15
      // June counts.
      assertArrayEquals(new String[] {"Enero-Abril", "Mayo-Agosto"}, ToolkitEntidades.getPeriodItems("C", "2005", date("15/06/2005"), ROW9));
      assertArrayEquals(new String[] {"Enero-Junio"}, ToolkitEntidades.getPeriodItems("S", "2005", date("15/06/2005"), ROW9));
      // A year after the date's year gives no periods.
      assertEquals(0, ToolkitEntidades.getPeriodItems("M", "2006", date("15/06/2005"), ROW9).length);
      assertEquals(0, ToolkitEntidades.getYearItems("M", date("15/06/2001"), ROW9).length);
      // A clone with equal entries gives no periods, so the row is matched by its identity.
      assertEquals(0, ToolkitEntidades.getPeriodItems("M", "2005", date("15/06/2005"), ROW9.clone()).length);
   }

   @Test
   public void taxNamesLeaveOutExcludedAndOtherContributorTaxes()
   {
      // With nothing declared, 900 with PF gives five names, while PM or an unknown type gives
      // none.
      assertEquals(5, ToolkitEntidades.getTaxNames("900", "PF", null).length);
      assertEquals(0, ToolkitEntidades.getTaxNames("900", "PM", null).length);
      assertEquals(0, ToolkitEntidades.getTaxNames("900", "XX", null).length);
      assertFalse(ToolkitEntidades.isTaxExcluded(ROW49, declared(ROW9)));
      // Here a clone is not excluded where ROW9 itself was, again because the match is by
      // identity.
      assertFalse(ToolkitEntidades.isTaxExcluded(ROW46, declared(ROW9.clone())));
      // With ROW46 declared, only its entry 0 is returned.
      assertEquals(Arrays.asList(ROW46[0]), Arrays.asList(ToolkitEntidades.getTaxNames("900", "PF", declared(ROW46))));
      // PM gets an empty array, not null.
      assertEquals(0, ToolkitEntidades.getInformaticTaxKeys(ROW46[0], "900", "PM").length);
   }

   @Test
   public void chargesApplicationsAndTotalsKeepTheirRules()
   {
      assertArrayEquals(new String[] {"Parte Actualizada", "Recargos"}, ToolkitEntidades.getAdditionalChargesItems("N", new String[0], ROW9));
      assertEquals(0, ToolkitEntidades.getAdditionalChargesItems("X", new String[0], ROW9).length);
      assertTrue(Arrays.asList(ToolkitEntidades.getApplicationsItems(new String[0], ROW9, false)).contains("Certificados TESOFE"));
      // Passing "Crédito al Salario" removes it from the items.
      assertFalse(Arrays.asList(ToolkitEntidades.getApplicationsItems(new String[] {"Crédito al Salario"}, ROW9, false)).contains("Crédito al Salario"));
      assertArrayEquals(new String[] {"Compensaciones", "Otros Estímulos"}, ToolkitEntidades.getApplicationsItems(new String[0], ROW46, false));
      // One row of length 3 turns the whole total into "".
      assertEquals("", ToolkitEntidades.getTotalPayment(declared(values(1000), new String[3])));
      assertEquals("", ToolkitEntidades.getTotalPayment(null));
      // The year "año" is not a number, and the first partiality is then excluded.
      assertTrue(ToolkitEntidades.isFirstPartialityExcluded("M", "año", ROW9));
   }
}
