/*
 * Drives the whole form through Form, built from parameter name-value pairs, and checks what the
 * user sees: text, enabled state, list items and dialog messages. Each numbered job covers one
 * button or step of the form. answer closes the open dialog with the named button and yields its
 * message, and dialog gives null when none is open. A fixed FECHA_ACTUAL of 15/06/2005 pins the
 * year and period lists, so most expectations do not move with the clock.
 */
package entidades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import sat.ToolkitSAT;

/**
 * One test for each job of the form, as the host starts it and the user works it, then the rules
 * those jobs rest on.
 */
public class EntidadesAWTTest
{
   /**
    * Tax labels compared verbatim with the tax combo and with the first line of each concept in
    * the detail list.
    */
   static final String T9="ISR personas físicas. Actividad empresarial. Pequeños contribuyentes";
   static final String T46="ISR enajenación de terrenos y/o construcciones";
   static final String T48="ISR personas físicas. Actividad empresarial. Régimen Intermedio para Entidades Federativas";
   static final String T49="IVA. Pequeños contribuyentes";

   Form form;

   @After
   public void close() throws Exception
   {
      form.close();
   }

   /** The Internet form started with an RFC and an official date of 15/06/2005, names typed. */
   Form identified(String... parameters) throws Exception
   {
      // The four fixed entries go first and copyOf leaves room for the extra ones, so
      // identified("NUMERO_CONCEPTOS", "2") builds six entries. The 13-character RFC is a persona
      // física.
      String[] all=Arrays.copyOf(new String[] {"FECHA_ACTUAL", "15/06/2005", "RFC", "GODE561231GR8"}, 4+parameters.length);
      System.arraycopy(parameters, 0, all, 4, parameters.length);
      form=new Form(all);
      // Typing the names here lets the confirmation tests pass the Apellido and Nombre checks.
      form.type("textfieldPaterno", "GOMEZ");
      form.type("textfieldNombre", "EDUARDO");
      return(form);
   }

   void addConcept(String aCargo) throws Exception
   {
      form.type("textfieldACargo", aCargo);
      form.press("buttonAgregarConcepto");
   }

   String selected(String choice) throws Exception
   {
      return(form.<Choice>get(choice).getSelectedItem());
   }

   // Job 1
   @Test
   public void startWithRfcParameterContinuesTheInternetForm() throws Exception
   {
      // The RFC arrives in lower case and is shown in upper case, and the RFC row is locked. The
      // years 2003 to 2005 and Junio follow from 15/06/2005.
      form=new Form("RFC", "gode561231gr8", "FECHA_ACTUAL", "15/06/2005");

      assertEquals(EntidadesAWT.VERSION_INTERNET, form.<Label>get("labelVersion").getText());
      assertEquals("GODE561231GR8", form.text("textfieldConfirmarRFC"));
      assertFalse(form.enabled("textfieldRFC"));
      assertTrue(form.enabled("textfieldPaterno"));
      assertEquals(Arrays.asList("2003", "2004", "2005"), form.items("comboboxEjercicio"));
      assertEquals("Junio", selected("comboboxPeriodo"));
      assertNull(form.dialog());
   }

   @Test
   public void startFallsBackToItsDefaultsAndEnablesOnlyTheRfcRow() throws Exception
   {
      // Each parameter here is refused or ignored: "tres" leaves 3 concepts, 31/02/2005 is not a
      // real date and gives today, and the RFC never reaches its field.
      form=new Form("TARJETA_TRIBUTARIA", "v", "NUMERO_CONCEPTOS", "tres", "FECHA_ACTUAL", "31/02/2005", "RFC", "GODE561231GR8");

      assertEquals(EntidadesAWT.VERSION_VENTANILLA, form.<Label>get("labelVersion").getText());
      assertEquals(3, (int)form.<Integer>get("numeroConceptos"));
      assertEquals(ToolkitSAT.getStringDate("dd/mm/aaaa"), form.get("fechaActual"));
      assertEquals("", form.text("textfieldRFC"));
      assertTrue(form.enabled("textfieldRFC") && form.enabled("textfieldConfirmarRFC") && form.enabled("buttonContinuar"));

      // The name in each assertion message tells which control was left enabled.
      for (String name : new String[] {"textfieldPaterno", "comboboxTipoImpuesto", "comboboxImpuesto", "textfieldACargo", "buttonAgregarConcepto", "buttonConfirmarDatos", "buttonBorrarTodo"})
         assertFalse(name, form.enabled(name));
   }

   // Job 2
   @Test
   public void continuarWithMatchingRfcUnlocksTheForm() throws Exception
   {
      form=new Form("FECHA_ACTUAL", "15/06/2005");
      form.type("textfieldRFC", "GODE561231GR8");
      form.type("textfieldConfirmarRFC", "GODE561231GR8");
      form.press("buttonContinuar");

      assertNull(form.dialog());
      assertFalse(form.enabled("textfieldRFC"));
      assertTrue(form.enabled("textfieldPaterno") && form.enabled("buttonAgregarConcepto"));
      assertEquals(5, form.items("comboboxImpuesto").size());
      // After continuing, the tax combo holds five taxes and the Mensual radio is selected.
      assertEquals("Mensual", form.<java.awt.CheckboxGroup>get("checkboxgroupPeriodos").getSelectedCheckbox().getLabel());
   }

   @Test
   public void continuarRefusesAWrongRfcAndKeepsTheFormLocked() throws Exception
   {
      form=new Form("FECHA_ACTUAL", "15/06/2005");
      // In order: a confirmation mismatch, a 12-character RFC of a persona moral, month 13 caught
      // by RFC's date check, and a 10-character value against a 13-character length.
      String[][] cases=
      {
         {"GODE561231GR8", "GODE561231GR9", "Debe confirmar correctamente el RFC"},
         {"GOD561231GR8", "GOD561231GR8", "RFC\nSolo aplica para Personas Físicas."},
         {"GODE561331GR8", "GODE561331GR8", "RFC\nLa fecha 561331 no es válida."},
         {"GODE561231", "GODE561231", "RFC\nDebe tener 13 caracteres."}
      };

      // Both fields are retyped on every pass, so one locked form serves all four cases.
      for (String[] c : cases)
      {
         form.type("textfieldRFC", c[0]);
         form.type("textfieldConfirmarRFC", c[1]);
         form.press("buttonContinuar");
         assertEquals(c[2], form.answer("Aceptar"));
         assertTrue(form.enabled("textfieldRFC"));
         assertFalse(form.enabled("textfieldPaterno"));
      }
   }

   // Job 3
   @Test
   public void cardReadWithNameFillsAndLocksTheNameAndContinues() throws Exception
   {
      form=new Form("TARJETA_TRIBUTARIA", "V", "FECHA_ACTUAL", "15/06/2005");
      // Keys go in one at a time, and the closing '?' makes the field split the read into RFC and
      // name.
      form.typeKeys("textfieldRFC", "%GODE561231GR8^EDUARDO GOMEZ DIAZ?");

      assertEquals("GODE561231GR8", form.text("textfieldRFC"));
      assertEquals("GODE561231GR8", form.text("textfieldConfirmarRFC"));
      // In card mode the single name field replaces the paterno row and is locked once a read
      // fills it.
      assertEquals("EDUARDO GOMEZ DIAZ", form.text("textfieldNombreTarjetaTributaria"));
      assertTrue(form.<TextField>get("textfieldNombreTarjetaTributaria").isShowing());
      assertFalse(form.enabled("textfieldNombreTarjetaTributaria"));
      assertFalse(form.<TextField>get("textfieldPaterno").isShowing());
      assertTrue(form.enabled("comboboxTipoImpuesto"));
   }

   @Test
   public void cardReadWithoutNameLeavesTheNameOpenAndOnlyTheClosingMarkCompletesARead() throws Exception
   {
      form=new Form("TARJETA_TRIBUTARIA", "V", "FECHA_ACTUAL", "15/06/2005");
      // Without the closing '?' no read completes, so the confirmation stays empty.
      form.typeKeys("textfieldRFC", "%GODE561231GR8^");
      assertEquals("", form.text("textfieldConfirmarRFC"));

      form.typeKeys("textfieldRFC", "?");
      assertEquals("GODE561231GR8", form.text("textfieldConfirmarRFC"));
      assertEquals("", form.text("textfieldNombreTarjetaTributaria"));
      // A read with an empty name leaves the field open for typing, and the field upper-cases what
      // is typed.
      assertTrue(form.enabled("textfieldNombreTarjetaTributaria"));

      form.typeKeys("textfieldNombreTarjetaTributaria", "juan perez");
      assertEquals("JUAN PEREZ", form.text("textfieldNombreTarjetaTributaria"));
   }

   // Job 4
   @Test
   public void choosingTheTaxOffersItsPeriodsYearsAndState() throws Exception
   {
      identified();
      // T46 offers only the monthly period and needs a federal entity.
      form.choose("comboboxImpuesto", T46);

      assertTrue(form.enabled("radiobuttonMensual"));
      assertFalse(form.enabled("radiobuttonBimestral") || form.enabled("radiobuttonTrimestral") || form.enabled("radiobuttonCuatrimestral") || form.enabled("radiobuttonSemestral"));
      assertTrue(form.enabled("comboboxEntidadFederativa"));
      assertEquals(Arrays.asList("2003", "2004", "2005"), form.items("comboboxEjercicio"));

      form.choose("comboboxEjercicio", "2004");
      // A past year, 2004, offers all 12 months.
      assertEquals(12, form.items("comboboxPeriodo").size());

      form.choose("comboboxTipoPago", "Complementaria");
      // Complementaria opens the fields for the amount and date of the earlier payment.
      assertTrue(form.enabled("textfieldMontoAnterior") && form.enabled("textfieldFechaAnterior"));
   }

   @Test
   public void periodTypeRadioRebuildsYearsAndPeriods() throws Exception
   {
      identified();
      form.choose("comboboxImpuesto", T48);
      assertTrue(form.enabled("radiobuttonTrimestral"));
      assertFalse(form.enabled("radiobuttonBimestral"));
      assertFalse(form.enabled("comboboxEntidadFederativa"));

      form.check("radiobuttonTrimestral");
      // For T48 the quarterly type offers only 2002 and its first quarter, while monthly offers
      // 2002 to 2005 and starts 2002 at Marzo.
      assertEquals(Arrays.asList("2002"), form.items("comboboxEjercicio"));
      assertEquals(Arrays.asList("Enero-Marzo"), form.items("comboboxPeriodo"));

      form.check("radiobuttonMensual");
      assertEquals(Arrays.asList("2002", "2003", "2004", "2005"), form.items("comboboxEjercicio"));
      form.choose("comboboxEjercicio", "2002");
      assertEquals("Marzo", form.items("comboboxPeriodo").get(0));
   }

   // Job 5
   @Test
   public void chargesAndApplicationsGoToTheListAndBack() throws Exception
   {
      identified();
      form.type("textfieldCargosAdicionales", "200");
      form.press("buttonAgregarCargosAdicionales");
      form.type("textfieldAplicaciones", "1300");
      form.press("buttonAgregarAplicaciones");

      // Each entry takes two list lines, the label and then the amount indented six spaces in
      // getAmount's format, so "1300" shows as "1,300". An added charge leaves the charge combo.
      assertEquals(Arrays.asList("Parte Actualizada", "      200", "Crédito al Salario", "      1,300"), form.items("listCargosAplicaciones"));
      assertEquals(Arrays.asList("Recargos"), form.items("comboboxCargosAdicionales"));

      form.selectLine("listCargosAplicaciones", 0);
      // Deleting from the label line removes the pair and puts the charge back in its original
      // place, ahead of Recargos.
      form.press("buttonBorrarCargosAplicaciones");
      assertEquals(Arrays.asList("Crédito al Salario", "      1,300"), form.items("listCargosAplicaciones"));
      assertEquals(Arrays.asList("Parte Actualizada", "Recargos"), form.items("comboboxCargosAdicionales"));
   }

   @Test
   public void chargesAndApplicationsFollowTheirRules() throws Exception
   {
      identified();
      form.type("textfieldCargosAdicionales", "0");
      form.press("buttonAgregarCargosAdicionales");
      // A zero charge adds no lines.
      assertEquals(0, form.items("listCargosAplicaciones").size());

      form.type("textfieldAplicaciones", "300");
      form.press("buttonAgregarAplicaciones");
      form.selectLine("listCargosAplicaciones", 1);
      form.press("buttonBorrarCargosAplicaciones");
      assertEquals(2, form.items("listCargosAplicaciones").size());

      assertFalse(form.items("comboboxCargosAdicionales").contains("Multa por Corrección"));
      form.choose("comboboxTipoPago", "Corrección fiscal");
      // Multa por Corrección is offered only for Corrección fiscal. Certificados TESOFE belongs to
      // the Internet form and Diesel marino to card mode.
      assertTrue(form.items("comboboxCargosAdicionales").contains("Multa por Corrección"));
      assertTrue(form.items("comboboxAplicaciones").contains("Certificados TESOFE"));
      form.close();

      form=new Form("TARJETA_TRIBUTARIA", "V", "FECHA_ACTUAL", "15/06/2005");
      // A card without a name, closed directly by '?'.
      form.typeKeys("textfieldRFC", "%GODE561231GR8?");
      assertFalse(form.items("comboboxAplicaciones").contains("Certificados TESOFE"));
      assertTrue(form.items("comboboxAplicaciones").contains("Diesel marino"));
   }

   // Job 6
   @Test
   public void amountsFollowEveryKey() throws Exception
   {
      identified();
      form.choose("comboboxTipoPago", "Complementaria");
      form.type("textfieldACargo", "1,000");
      form.type("textfieldCargosAdicionales", "200");
      form.press("buttonAgregarCargosAdicionales");
      form.type("textfieldAplicaciones", "300");
      form.press("buttonAgregarAplicaciones");
      form.type("textfieldMontoAnterior", "100");

      // A cargo of 1,000 plus charges of 200 minus applications of 300 gives 900. Less the earlier
      // 100, 800 remains to pay, and a first installment becomes possible.
      assertEquals("900", form.text("textfieldCantidadCargo"));
      assertEquals("800", form.text("textfieldCantidadPagar"));
      assertTrue(form.enabled("textfield1raParcialidad"));

      form.type("textfield1raParcialidad", "250");
      // An installment of 250 leaves 800 - 250 = 550 after it, and 250 is what is paid now.
      assertEquals("550", form.text("textfieldSin1raParcialidad"));
      assertEquals("250", form.text("textfieldCantidadPagar"));

      form.type("textfieldMontoAnterior", "1,000");
      // An earlier payment of 1,000 exceeds 900: the difference of 100 is in favour, nothing is
      // paid, and the installment is cleared and locked.
      assertEquals("100", form.text("textfieldCantidadFavor"));
      assertEquals("0", form.text("textfieldCantidadPagar"));
      assertEquals("", form.text("textfield1raParcialidad"));
      assertFalse(form.enabled("textfield1raParcialidad"));
   }

   // Job 7
   @Test
   public void agregarConceptoAddsItsDetailAndTotal() throws Exception
   {
      identified();
      addConcept("1,000");

      assertNull(form.dialog());
      java.util.List<String> detail=form.items("listDetalle");
      assertEquals(T9, detail.get(0));
      // Detail lines under the tax label are indented three spaces and carry formatted amounts.
      assertTrue(detail.contains("   Período: Junio del 2005"));
      assertTrue(detail.contains("   Impuesto a cargo: 1,000"));
      assertTrue(detail.contains("   Cantidad a pagar: 1,000"));
      assertEquals("1,000", form.text("textfieldTotalEfectivamentePagado"));
      // Once a T9 concept is in, the tax combo narrows to T9 and T49.
      assertEquals(Arrays.asList(T9, T49), form.items("comboboxImpuesto"));
      assertEquals("", form.text("textfieldACargo"));
   }

   @Test
   public void agregarConceptoRefusesWrongAmounts() throws Exception
   {
      identified();
      String[][] cases=
      {
         {"", "Debe especificar un impuesto a cargo."},
         {"0", "Impuesto a Cargo\nDebe ser mayor a cero."}
      };

      for (String[] c : cases)
      {
         addConcept(c[0]);
         assertEquals(c[1], form.answer("Aceptar"));
      }

      form.type("textfieldAplicaciones", "300");
      form.press("buttonAgregarAplicaciones");
      addConcept("100");
      // Applications of 300 against contributions of 100 are refused.
      assertEquals("El total de aplicaciones no puede ser mayor al total de contribuciones.", form.answer("Aceptar"));

      form.selectLine("listCargosAplicaciones", 0);
      form.press("buttonBorrarCargosAplicaciones");
      form.type("textfieldACargo", "1,000");
      form.type("textfield1raParcialidad", "1,000");
      form.press("buttonAgregarConcepto");
      // The installment must lie between 0 and 1,000, both excluded. After all these refusals the
      // detail list is still empty.
      assertEquals("Importe de la primera parcialidad\nDebe ser mayor a 0 y menor a 1,000.", form.answer("Aceptar"));
      assertEquals(0, form.items("listDetalle").size());
   }

   @Test
   public void agregarConceptoChecksThePriorPaymentDate() throws Exception
   {
      identified();
      form.choose("comboboxTipoPago", "Complementaria");
      form.type("textfieldMontoAnterior", "100");
      addConcept("1,000");
      // The earlier payment date is checked as a ConceptSAT value, so an empty date gives the base
      // class's "Debe especificar un valor."
      assertEquals("Fecha del pago realizado con anterioridad.\nDebe especificar un valor.", form.answer("Aceptar"));

      // 31/05/2005 falls before 01/06/2005 and 16/06/2005 after 15/06/2005, so both give the range
      // message.
      for (String date : new String[] {"31/05/2005", "16/06/2005"})
      {
         form.type("textfieldFechaAnterior", date);
         form.press("buttonAgregarConcepto");
         assertEquals("Fecha del pago realizado con anterioridad.\nDebe estar entre el 01/06/2005 y el 15/06/2005.", form.answer("Aceptar"));
      }

      form.choose("comboboxTipoPago", "Corrección fiscal");
      form.type("textfieldFechaAnterior", "10/06/2005");
      addConcept("1,000");
      // After switching to Corrección fiscal the earlier amount fails "mayor o igual a cero";
      // retyping 100 lets the concept in.
      assertEquals("Monto pagado con anterioridad\nDebe ser mayor o igual a cero.", form.answer("Aceptar"));

      form.type("textfieldMontoAnterior", "100");
      addConcept("1,000");
      assertNull(form.dialog());
      // The date shows in the words of getDateTextualFormat: 10/06/2005 gives "10 de junio de
      // 2005".
      assertTrue(form.items("listDetalle").contains("   Monto pagado con anterioridad: 100 [10 de junio de 2005]"));
   }

   @Test
   public void agregarConceptoKeepsTheLimitsOfPeriodsAndConcepts() throws Exception
   {
      identified("NUMERO_CONCEPTOS", "2");
      form.choose("comboboxImpuesto", T49);
      addConcept("500");
      addConcept("1,000");
      assertNull(form.dialog());
      // T9 heads the detail even though T49 was added first.
      assertEquals(T9, form.items("listDetalle").get(0));

      addConcept("1,000");
      // NUMERO_CONCEPTOS=2 caps the concepts at two.
      assertEquals("Solo se permite capturar 2 conceptos.", form.answer("Aceptar"));
      form.close();

      identified();
      addConcept("1,000");
      addConcept("1,000");
      // The same tax and period twice is refused, with the tax label as the first line.
      assertEquals(T9+"\nDebe elegir un período distinto para este concepto.", form.answer("Aceptar"));

      form.choose("comboboxEjercicio", "2004");
      form.type("textfieldAplicaciones", "10");
      form.choose("comboboxAplicaciones", "Diesel marino");
      form.press("buttonAgregarAplicaciones");
      addConcept("1,000");
      // Diesel marino, applied in 2004, is refused because it applies only from 2005.
      assertEquals("Diesel marino\nSolo aplica a partir del ejercicio 2005.", form.answer("Aceptar"));
      form.close();

      identified();
      form.choose("comboboxImpuesto", T46);
      form.choose("comboboxEntidadFederativa", "Jalisco");
      addConcept("1,000");
      // The chosen entity appears by name in the detail, and T46 then allows no second concept.
      assertTrue(form.items("listDetalle").contains("Jalisco"));
      addConcept("1,000");
      assertEquals("Solo se permite capturar un concepto.", form.answer("Aceptar"));
   }

   // Job 8
   @Test
   public void borrarConceptoDeletesTheConceptOfTheSelectedFirstLine() throws Exception
   {
      identified();
      addConcept("1,000");
      form.choose("comboboxPeriodo", "Mayo");
      addConcept("2,000");
      // A 50-dash line separates concepts, so the line after it starts the second concept.
      int second=form.items("listDetalle").indexOf("--------------------------------------------------")+1;
      form.choose("comboboxTipoPago", "Corrección fiscal");

      form.selectLine("listDetalle", second);
      form.press("buttonBorrarConcepto");

      // Deleting a concept leaves the chosen payment type in place.
      assertEquals("Corrección fiscal", selected("comboboxTipoPago"));

      assertEquals(1, form.<java.util.Vector>get("valuesImpuestos").size());
      assertTrue(form.items("listDetalle").contains("   Impuesto a cargo: 1,000"));
      // The 2,000 concept is gone, leaving the 1,000 one and its total.
      assertEquals("1,000", form.text("textfieldTotalEfectivamentePagado"));
   }

   @Test
   public void borrarConceptoIgnoresOtherLinesAndEmptiesTheList() throws Exception
   {
      identified();
      addConcept("1,000");
      form.selectLine("listDetalle", 2);
      form.press("buttonBorrarConcepto");
      assertEquals(1, form.<java.util.Vector>get("valuesImpuestos").size());

      form.selectLine("listDetalle", 0);
      form.press("buttonBorrarConcepto");
      assertEquals(0, form.items("listDetalle").size());
      assertFalse(form.enabled("buttonBorrarConcepto"));
      // With no concept left, the delete button locks and all five taxes return.
      assertEquals(5, form.items("comboboxImpuesto").size());
   }

   // Job 9
   @Test
   public void confirmarDatosLocksTheFormOnSi() throws Exception
   {
      identified();
      addConcept("1,000");
      form.press("buttonConfirmarDatos");

      assertEquals("¿Los datos capturados son correctos?", form.answer("Sí"));
      assertFalse(form.enabled("textfieldPaterno") || form.enabled("buttonAgregarConcepto") || form.enabled("buttonConfirmarDatos"));
      assertTrue(form.enabled("buttonBorrarTodo"));
   }

   @Test
   public void confirmarDatosNeedsAConceptAndTheNamesAndHonoursNo() throws Exception
   {
      identified();
      form.press("buttonConfirmarDatos");
      assertEquals("Debe capturar al menos un concepto.", form.answer("Aceptar"));

      addConcept("1,000");
      form.type("textfieldPaterno", "");
      form.press("buttonConfirmarDatos");
      // Confirmation checks the names as ConceptSAT values, giving description and reason on two
      // lines; '0' is outside NAME_CHAR_VALUES.
      assertEquals("Apellido paterno\nDebe especificar un valor.", form.answer("Aceptar"));

      form.type("textfieldPaterno", "G0MEZ");
      form.press("buttonConfirmarDatos");
      assertEquals("Apellido paterno\nEl caracter '0' no es válido.", form.answer("Aceptar"));

      // 'Ó' is in NAME_CHAR_VALUES, so the names pass. "No" keeps the form editable, and
      // appEnviaDatos still gives "*" because nothing is confirmed.
      form.type("textfieldPaterno", "GÓMEZ");
      form.press("buttonConfirmarDatos");
      form.answer("No");
      assertTrue(form.enabled("buttonAgregarConcepto"));
      assertEquals("*", form.applet.appEnviaDatos());
   }

   // Job 10
   @Test
   public void borrarTodoReturnsToAFreshForm() throws Exception
   {
      form=new Form("FECHA_ACTUAL", "15/06/2005");
      form.type("textfieldRFC", "GODE561231GR8");
      form.type("textfieldConfirmarRFC", "GODE561231GR8");
      form.press("buttonContinuar");
      addConcept("1,000");

      form.press("buttonBorrarTodo");
      // "No" keeps everything, while "Sí" clears even the RFC and returns to the RFC row.
      assertEquals("¿Está seguro de borrar todos los datos?", form.answer("No"));
      assertEquals(1, form.<java.util.Vector>get("valuesImpuestos").size());

      form.press("buttonBorrarTodo");
      form.answer("Sí");
      assertEquals(0, form.items("listDetalle").size());
      assertEquals("", form.text("textfieldRFC"));
      assertTrue(form.enabled("textfieldRFC"));
      assertFalse(form.enabled("comboboxTipoImpuesto"));
   }

   // Job 11
   @Test
   public void outputMethodsHandTheConfirmedDataToThePage() throws Exception
   {
      identified();
      // Before confirmation the output methods give "*".
      assertEquals("*", form.applet.getXMLValue());
      addConcept("1,000");
      form.press("buttonConfirmarDatos");
      form.answer("Sí");

      // appEnviaDatos gives key=value pairs with raw amounts, ending in EOF; the unfilled apellido
      // materno has no pair.
      assertEquals("10001=GODE561231GR8|10002=GOMEZ|10004=EDUARDO|40001=1000|10702=06|10727=2005|10722=N|10704=1000|10708=1000|10716=0|10717=1000|10720=1000|EOF|", form.applet.appEnviaDatos());
      // The cadena original starts with "||", and a key with no value still appears with nothing
      // after '='.
      assertEquals("||10001=GODE561231GR8|40001=1000|20001=|20002=|40002=|40003=|40008=|10702=06|10727=2005|10722=N|10704=1000|10708=1000|10716=0|10717=1000|10720=1000|30003=|30004=|", form.applet.appEnviaCadOriginal());
      // The print text pairs descriptions with formatted amounts such as "1,000".
      assertEquals("RFC:GODE561231GR8|Apellido paterno:GOMEZ|Nombre(s):EDUARDO|Total efectivamente pagado:1,000|"+T9+"|Período:Junio|Ejercicio:2005|Tipo de Pago:Normal|Impuesto a Cargo:1,000|Cantidad a Cargo:1,000|Cantidad Pagada:1,000|EOF|", form.applet.appEnviaImpresion());

      String xml=form.applet.getXMLValue();
      assertTrue(xml.startsWith("<?xml version=\"1.0\" ?><ENTIDADES><IDENTIFICACION><CONCEPTO><CLAVE>10001</CLAVE><DESCRIPCION>RFC</DESCRIPCION><VALOR>GODE561231GR8</VALOR><VALORIMPRESION>GODE561231GR8</VALORIMPRESION></CONCEPTO><CONCEPTO><CLAVE>10002</CLAVE>"));
      assertTrue(xml.contains("<CONCEPTO><CLAVE>10004</CLAVE><DESCRIPCION>Nombre(s)</DESCRIPCION><VALOR>EDUARDO</VALOR><VALORIMPRESION>EDUARDO</VALORIMPRESION></CONCEPTO><CONCEPTO><CLAVE>40001</CLAVE><DESCRIPCION>Total efectivamente pagado</DESCRIPCION><VALOR>1000</VALOR><VALORIMPRESION>$1,000.00</VALORIMPRESION></CONCEPTO></IDENTIFICACION><CONCEPTOS>"));
      // An empty concept gives "" from getXMLValue, so 10003 has no element. The total's
      // VALORIMPRESION is "$1,000.00", from TotalEfectivamentePagado.
      assertFalse(xml.contains("<CLAVE>10003</CLAVE>"));
      assertTrue(xml.endsWith("<CONCEPTO><CLAVE>10720</CLAVE><DESCRIPCION>Cantidad Pagada</DESCRIPCION><VALOR>1000</VALOR><VALORIMPRESION>$1,000.00</VALORIMPRESION></CONCEPTO></CONCEPTOS></ENTIDADES>"));
   }
}
