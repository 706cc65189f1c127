/*
 * Feeds captured values to the SAT concepts and checks what they accept, what they refuse and what
 * they keep. refusal turns a SATException into its message and an accepted value into null. Each
 * message starts with the concept's label, then a newline, then the reason. The checks cover the
 * RFC, the names, the state and the total paid.
 */
package sat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Label;

import org.junit.Test;

/**
 * The checks of the captured values: the RFC, the names, the state and the total.
 */
public class ConceptSATTest
{
   static String refusal(ConceptSAT concept, String value)
   {
      try
      {
         concept.setValue(value);
         return(null);
      }
      catch(SATException ex)
      {
         return(ex.getMessage());
      }
   }

   @Test
   public void rfcNeedsItsLengthCharactersLettersDateAndHomoclave()
   {
      RFC rfc=new RFC(0);

      // A 12-character RFC makes the contributor type PM; a 13-character one makes it PF.
      assertNull(refusal(rfc, "GOD561231GR8"));
      assertEquals("PM", rfc.getContributorTypeKey());
      // Ñ and & count as letters. The date 000229 is valid because 2000 is a leap year.
      assertNull(refusal(rfc, "ÑO&E000229A1B"));
      assertEquals("PF", rfc.getContributorTypeKey());
      assertEquals("RFC\nDebe especificar un valor.", refusal(rfc, null));
      assertEquals("RFC\nDebe tener de 12 a 13 caracteres.", refusal(rfc, "GODE561231GR8X"));
      assertEquals("RFC\nEl caracter '-' no es válido.", refusal(rfc, "GODE-61231GR8"));
      // A digit in a letter position is refused, as are the X in a date position and the & in the
      // homoclave below.
      assertEquals("RFC\nNo tiene la estructura de un RFC.", refusal(rfc, "G0DE561231GR8"));
      assertEquals("RFC\nNo tiene la estructura de un RFC.", refusal(rfc, "GODEX61231GR8"));
      assertEquals("RFC\nNo tiene la estructura de un RFC.", refusal(rfc, "GODE561231G&8"));
      // The date 010229 is refused because 2001 is not a leap year.
      assertEquals("RFC\nLa fecha 010229 no es válida.", refusal(rfc, "GODE010229GR8"));
      // Refused values leave the last accepted value in place.
      assertEquals("ÑO&E000229A1B", rfc.getValue());

      rfc.setMinimumLength(13);
      // When the minimum equals the maximum, the message names a single length.
      assertEquals("RFC\nDebe tener 13 caracteres.", refusal(rfc, "GOD561231GR8"));
      // reset clears both the type key and the XML value to "".
      rfc.reset();
      assertEquals("", rfc.getContributorTypeKey());
      assertEquals("", rfc.getXMLValue());
   }

   @Test
   public void namesStateAndTotalTakeOnlyTheirValues()
   {
      Component source=new Label();
      Apellido materno=new Apellido(1);
      materno.setSource(source);

      assertNull(refusal(materno, "DE LA O MUÑOZ"));
      // Lowercase is refused, and the first bad character in order is named: 'u' comes before 'ñ'.
      assertEquals("Apellido materno\nEl caracter 'u' no es válido.", refusal(materno, "Muñoz"));
      assertEquals("Nombre(s)\nDebe tener de 1 a 40 caracteres.", refusal(new Nombre(0), "A".repeat(41)));
      // Nombre(2) takes 120 characters where Nombre(0) refuses 41.
      assertNull(refusal(new Nombre(2), "A".repeat(120)));

      EntidadFederativa entidad=new EntidadFederativa();
      assertNull(refusal(entidad, "32"));
      assertEquals("Entidad Federativa\nDebe elegir una entidad federativa.", refusal(entidad, "33"));
      assertEquals("Zacatecas", EntidadFederativa.STATE_ITEMS[31]);

      TotalEfectivamentePagado total=new TotalEfectivamentePagado();
      // Commas are refused on input even though the printed value has them.
      assertEquals("Total efectivamente pagado\nEl caracter ',' no es válido.", refusal(total, "1,000"));
      assertNull(refusal(total, "1234"));
      assertEquals("<CONCEPTO><CLAVE>40001</CLAVE><DESCRIPCION>Total efectivamente pagado</DESCRIPCION><VALOR>1234</VALOR><VALORIMPRESION>$1,234.00</VALORIMPRESION></CONCEPTO>", total.getXMLValue());

      try
      {
         // The exception carries the component given to setSource.
         materno.setValue("");
         fail();
      }
      catch(SATException ex)
      {
         assertEquals(source, ex.getSource());
      }
   }
}
