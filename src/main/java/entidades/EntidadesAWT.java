/*
 * Implements an AWT applet form that captures a taxpayer's RFC and name plus up to numeroConceptos
 * tax concepts, validates each one, and returns the result as pipe-delimited strings or XML. init
 * builds every widget, all disabled except the RFC entry, and setRFC unlocks the rest once the RFC
 * and its confirmation agree. Choosing a tax type, tax, period type, year, period or payment type
 * starts a cascade in itemStateChanged that rebuilds every dependent selector below it and
 * recomputes the amounts. Agregar concepto runs setValue, which validates the entry, appends
 * parallel key and value arrays to keysImpuestos and valuesImpuestos, sorts them and redraws the
 * detail list. valuesOK turns true only after Confirmar datos succeeds; until then each export
 * method returns "*".
 */
package entidades;

import java.applet.Applet;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.Vector;

import sat.Apellido;
import sat.ConceptSAT;
import sat.EntidadFederativa;
import sat.Nombre;
import sat.RFC;
import sat.SATException;
import sat.ToolkitSAT;
import sat.TotalEfectivamentePagado;
import sat.awt.ButtonSAT;
import sat.awt.ComboBoxSAT;
import sat.awt.LabelSAT;
import sat.awt.ListSAT;
import sat.awt.OptionPaneSAT;
import sat.awt.PanelSAT;
import sat.awt.RadioButtonSAT;
import sat.awt.TextFieldSAT;

/**
 * The applet is the listener for its own widgets: buttons through ActionListener, combos and radio
 * buttons through ItemListener, and the RFC and amount fields through KeyListener. Every user
 * event therefore arrives in actionPerformed, itemStateChanged or keyReleased.
 */
public class EntidadesAWT extends Applet implements ActionListener, ItemListener, KeyListener
{
  /**
   * Text for labelVersion, placed at the top right of the main panel; init uses VERSION_VENTANILLA
   * instead when the TARJETA_TRIBUTARIA parameter is V.
   */
  public final static String VERSION_INTERNET  = "Ver. 4.0   20050617   [Entidades-I ABM]";
  public final static String VERSION_VENTANILLA = "Ver. 4.0   20050617   [Entidades-V ABM]";

  /**
   * Gate for every export method. init clears it, and only a confirmed Confirmar datos sets it,
   * right after disabled() has locked the entry widgets, so the exported data matches the widgets
   * as they were locked.
   */
  private boolean valuesOK;
  /**
   * True only when the TARJETA_TRIBUTARIA parameter equals V in either case. It switches the RFC
   * field to mode 4, turns on the card-reading branch in keyReleased, skips the RFC parameter
   * prefill and lifts the 12-character rejection in setRFC.
   */
  private boolean tarjetaTributariaOK;

  /**
   * The most concepts setValue accepts. It comes from NUMERO_CONCEPTOS, or is 3 when that
   * parameter is missing or not an integer.
   */
  private int numeroConceptos;

  /**
   * Reference date in dd/mm/aaaa. It is used to build the year and period lists and is the latest
   * allowed prior-payment date.
   */
  private String fechaActual;
  /**
   * One of the first five PERIOD_TYPE_KEYS, matching the radio button that is both checked and
   * enabled. It is null until the first addRadioButtonValues runs, and setPeriodoSeleccionado
   * dereferences it, so the radio setup must come first.
   */
  private String tipoPeriodoSeleccionado;
  /**
   * Key of the selected period. setPeriodoSeleccionado translates it from the period combo's text,
   * and setValue and the first-installment check read it.
   */
  private String periodoSeleccionado;

  /**
   * Key array for the tax currently chosen, as returned by getInformaticTaxKeys. Fixed positions
   * drive the form: 0 is the name shown, 1 the tax key compared for duplicates, 6 non-null enables
   * the tax-due field, 31 is the sort key, 34 holds five 0/1 flags for the period types, and 35
   * non-null enables the state selector.
   */
  private String[] keysImpuestoSeleccionado;
  /**
   * Value array that setValue builds for each concept, a fresh one each time, with the same length
   * and positions as keysImpuestoSeleccionado.
   */
  private String[] valuesImpuestoSeleccionado;

  /**
   * Parallel vectors: element i of keysImpuestos and element i of valuesImpuestos describe the
   * same stored concept. Every insert, swap and removal therefore touches both at the same index.
   */
  private Vector keysImpuestos;
  private Vector valuesImpuestos;

  /**
   * Amounts in whole units from the last setCantidadesCalculadas run. setValue reads these fields
   * instead of recomputing them, so they must be current when Agregar concepto is pressed; the key
   * and item handlers keep them up to date.
   */
  private long totalContribuciones;
  private long totalAplicaciones;
  private long montoAnterior;
  private long primeraParcialidad;
  private long sin1raParcialidad;
  private long cantidadCargo;
  private long cantidadFavor;
  private long cantidadPagar;

  /**
   * Identification concepts. init binds each one to the widget it describes through setSource, and
   * setIdentifyValues resets and refills them before export.
   */
  private RFC rfc;

  private Apellido paterno;
  private Apellido materno;

  private Nombre nombre;
  private Nombre nombre_tarjeta_tributaria;

  /**
   * Holds the grand total; setIdentifyValues fills it from textfieldTotalEfectivamentePagado with
   * the commas removed.
   */
  private TotalEfectivamentePagado total_efectivamente_pagado;

  /**
   * State value for the concept. setValue resets it every time and fills it only when key 35 of
   * the selected tax is present.
   */
  private EntidadFederativa entidad_federativa;

  private LabelSAT labelVersion;

  /**
   * In card mode this field also provides getRFC and getNombre, which keyReleased reads after
   * every key.
   */
  private TextFieldSAT   textfieldRFC;
  private TextFieldSAT   textfieldConfirmarRFC;
  private ButtonSAT      buttonContinuar;

  private TextFieldSAT textfieldPaterno;
  private TextFieldSAT textfieldMaterno;
  private TextFieldSAT textfieldNombre;
  private TextFieldSAT textfieldNombreTarjetaTributaria;

  private ComboBoxSAT   comboboxEntidadFederativa;
  private ComboBoxSAT   comboboxTipoImpuesto;
  private ComboBoxSAT   comboboxImpuesto;

  private CheckboxGroup checkboxgroupPeriodos;

  private RadioButtonSAT radiobuttonMensual;
  private RadioButtonSAT radiobuttonBimestral;
  private RadioButtonSAT radiobuttonTrimestral;
  private RadioButtonSAT radiobuttonCuatrimestral;
  private RadioButtonSAT radiobuttonSemestral;

  private ComboBoxSAT   comboboxTipoPago;
  private ComboBoxSAT   comboboxPeriodo;
  private ComboBoxSAT   comboboxEjercicio;

  /**
   * Tax-due amount. Its key listener refreshes the installment rules and the totals on every key
   * release.
   */
  private TextFieldSAT   textfieldACargo;

  private ComboBoxSAT   comboboxCargosAdicionales;
  private TextFieldSAT   textfieldCargosAdicionales;
  private ButtonSAT      buttonAgregarCargosAdicionales;

  private ComboBoxSAT   comboboxAplicaciones;
  private TextFieldSAT   textfieldAplicaciones;
  private ButtonSAT      buttonAgregarAplicaciones;

  /**
   * Charges and applications, stored as pairs of lines: the label, then its amount indented by six
   * spaces. Totals, storage and deletion all read item i+1 as the amount of label i, so the
   * pairing must not be broken.
   */
  private ListSAT        listCargosAplicaciones;
  private ButtonSAT      buttonBorrarCargosAplicaciones;

  /**
   * Prior-payment amount and date. addCargosAplicacionesValues enables them only for the second
   * and third declaration types.
   */
  private TextFieldSAT   textfieldMontoAnterior;
  private TextFieldSAT   textfieldFechaAnterior;
  /**
   * First-installment amount, editable only while setCargosAplicacionesValues allows it. The four
   * fields after it are never enabled and only show the results of setCantidadesCalculadas.
   */
  private TextFieldSAT   textfield1raParcialidad;
  private TextFieldSAT   textfieldSin1raParcialidad;
  private TextFieldSAT   textfieldCantidadCargo;
  private TextFieldSAT   textfieldCantidadFavor;
  private TextFieldSAT   textfieldCantidadPagar;

  /**
   * Text of every stored concept, one block per concept, each closed by a dashed line.
   * removeListDetalleValues finds where blocks start by matching that exact line, so the separator
   * text must stay identical in both methods.
   */
  private ListSAT        listDetalle;
  private TextFieldSAT   textfieldTotalEfectivamentePagado;

  private ButtonSAT buttonAgregarConcepto;
  private ButtonSAT buttonBorrarConcepto;
  private ButtonSAT buttonConfirmarDatos;
  private ButtonSAT buttonBorrarTodo;

  /**
   * Ten sub-panels placed in panelPrincipal. Entry 7 is nested inside entry 8 instead of being
   * added directly, and keyReleased rebuilds entry 1 in card mode.
   */
  private PanelSAT[] panelComponentes;
  private PanelSAT   panelPrincipal;

  public EntidadesAWT()
  {
  }

  /**
   * Reads the applet parameters, creates every widget, lays them out and, outside card mode, tries
   * to prefill the RFC. reset calls it again, so it must restore every field to its starting value
   * rather than count on a fresh object.
   */
  public void init()
  {
    valuesOK = false;

    String tipotarjeta = getParameter("TARJETA_TRIBUTARIA");

    if(tipotarjeta != null && tipotarjeta.toUpperCase().equals("V"))
      tarjetaTributariaOK = true;
    else
      tarjetaTributariaOK = false;

    try
    {
      // Integer.parseInt throws on a null or non-numeric parameter, and the catch turns either
      // case into the default: "5" gives 5, while a missing parameter gives 3.
      numeroConceptos = Integer.parseInt(getParameter("NUMERO_CONCEPTOS"));
    }
    catch(Exception exception)
    {
      numeroConceptos = 3;
    }

    fechaActual = getParameter("FECHA_ACTUAL");

    // A missing or malformed FECHA_ACTUAL is replaced by today's date from ToolkitSAT, in the same
    // format.
    if(ToolkitSAT.isDateAccept(fechaActual, "dd/mm/aaaa") == false)
      fechaActual = ToolkitSAT.getStringDate("dd/mm/aaaa");

    // The selection state is cleared so that a reset does not keep keys from the previous session.
    periodoSeleccionado     = null;
    tipoPeriodoSeleccionado = null;

    valuesImpuestoSeleccionado = null;
    keysImpuestoSeleccionado   = null;

    // New vectors drop all stored concepts, and the amount fields are zeroed to match.
    keysImpuestos    = new Vector();
    valuesImpuestos  = new Vector();
    cantidadPagar    = 0;
    cantidadFavor    = 0;
    cantidadCargo    = 0;
    sin1raParcialidad = 0;
    primeraParcialidad = 0;
    montoAnterior = 0;
    totalAplicaciones = 0;
    totalContribuciones = 0;

    rfc = new RFC(0);
    // The RFC value gets a minimum length of 13. Separately, setRFC rejects 12-character input
    // outside card mode.
    rfc.setMinimumLength(13);
    paterno = new Apellido(0);
    materno = new Apellido(1);
    nombre  = new Nombre(0);
    nombre_tarjeta_tributaria = new Nombre(2);
    total_efectivamente_pagado = new TotalEfectivamentePagado();
    entidad_federativa         = new EntidadFederativa();
    entidad_federativa.setDescription("Entidad Federativa de ubicación del terreno y/o construcción");

    if(tarjetaTributariaOK)
      labelVersion = new LabelSAT(VERSION_VENTANILLA, Label.LEFT);
    else
      labelVersion = new LabelSAT(VERSION_INTERNET, Label.LEFT);

    textfieldRFC = new TextFieldSAT(0);
    textfieldRFC.addKeyListener(this);
    textfieldRFC.setEnabled(true);

    // In card mode the field uses mode 4 with no character set or length limit. Otherwise it is
    // limited to the RFC's characters and maximum length.
    if(tarjetaTributariaOK)
      textfieldRFC.setMode(4);
    else
    {
      textfieldRFC.setMode(1);
      textfieldRFC.setCharValues(rfc.getCharValues());
      textfieldRFC.setMaximumLength(rfc.getMaximumLength());
    }

    // The confirmation field always carries the RFC limits; in card mode keyReleased fills it from
    // the card data.
    textfieldConfirmarRFC = new TextFieldSAT(1);
    textfieldConfirmarRFC.setCharValues(rfc.getCharValues());
    textfieldConfirmarRFC.setMaximumLength(rfc.getMaximumLength());
    textfieldConfirmarRFC.setEnabled(true);

    // Continuar calls setRFC. Besides the prefill and card reading, this is the only way the rest
    // of the form gets unlocked.
    buttonContinuar = new ButtonSAT("Continuar");
    buttonContinuar.addActionListener(this);

    // The name fields start disabled. setRFC later enables either the surname and name fields or
    // the single card name field.
    textfieldPaterno = new TextFieldSAT(1);
    textfieldPaterno.setCharValues(paterno.getCharValues());
    textfieldPaterno.setMaximumLength(paterno.getMaximumLength());
    textfieldPaterno.setEnabled(false);

    textfieldMaterno = new TextFieldSAT(1);
    textfieldMaterno.setCharValues(materno.getCharValues());
    textfieldMaterno.setMaximumLength(materno.getMaximumLength());
    textfieldMaterno.setEnabled(false);

    textfieldNombre = new TextFieldSAT(1);
    textfieldNombre.setCharValues(nombre.getCharValues());
    textfieldNombre.setMaximumLength(nombre.getMaximumLength());
    textfieldNombre.setEnabled(false);

    textfieldNombreTarjetaTributaria = new TextFieldSAT(1);
    textfieldNombreTarjetaTributaria.setCharValues(nombre_tarjeta_tributaria.getCharValues());
    textfieldNombreTarjetaTributaria.setMaximumLength(nombre_tarjeta_tributaria.getMaximumLength());
    textfieldNombreTarjetaTributaria.setEnabled(false);

    comboboxEntidadFederativa = new ComboBoxSAT(EntidadFederativa.STATE_ITEMS);
    comboboxEntidadFederativa.setEnabled(false);

    // Each combo and radio button reports to itemStateChanged. The rebuild methods detach this
    // listener while they refill a widget.
    comboboxTipoImpuesto = new ComboBoxSAT(ToolkitEntidades.TAX_TYPE_ITEMS);
    comboboxTipoImpuesto.addItemListener(this);
    comboboxTipoImpuesto.setEnabled(false);

    comboboxImpuesto = new ComboBoxSAT();
    comboboxImpuesto.addItemListener(this);
    comboboxImpuesto.setEnabled(false);

    checkboxgroupPeriodos = new CheckboxGroup();
    radiobuttonMensual = new RadioButtonSAT("Mensual", checkboxgroupPeriodos);
    radiobuttonMensual.addItemListener(this);
    radiobuttonMensual.setEnabled(false);
    radiobuttonBimestral = new RadioButtonSAT("Bimestral", checkboxgroupPeriodos);
    radiobuttonBimestral.addItemListener(this);
    radiobuttonBimestral.setEnabled(false);
    radiobuttonTrimestral = new RadioButtonSAT("Trimestral", checkboxgroupPeriodos);
    radiobuttonTrimestral.addItemListener(this);
    radiobuttonTrimestral.setEnabled(false);
    radiobuttonCuatrimestral = new RadioButtonSAT("Cuatrimestral", checkboxgroupPeriodos);
    radiobuttonCuatrimestral.addItemListener(this);
    radiobuttonCuatrimestral.setEnabled(false);
    radiobuttonSemestral = new RadioButtonSAT("Semestral", checkboxgroupPeriodos);
    radiobuttonSemestral.addItemListener(this);
    radiobuttonSemestral.setEnabled(false);

    comboboxTipoPago = new ComboBoxSAT(ToolkitSAT.DECLARATION_TYPE_ITEMS);
    comboboxTipoPago.addItemListener(this);
    comboboxTipoPago.setEnabled(false);

    comboboxPeriodo = new ComboBoxSAT();
    comboboxPeriodo.addItemListener(this);
    comboboxPeriodo.setEnabled(false);

    comboboxEjercicio = new ComboBoxSAT();
    comboboxEjercicio.addItemListener(this);
    comboboxEjercicio.setEnabled(false);

    // Amount entry fields take up to 14 characters; the computed result fields further down take
    // up to 20.
    textfieldACargo = new TextFieldSAT(2);
    textfieldACargo.addKeyListener(this);
    textfieldACargo.setMaximumLength(14);
    textfieldACargo.setEnabled(false);

    comboboxCargosAdicionales = new ComboBoxSAT();
    comboboxCargosAdicionales.addItemListener(this);
    comboboxCargosAdicionales.setEnabled(false);

    textfieldCargosAdicionales = new TextFieldSAT(2);
    textfieldCargosAdicionales.setMaximumLength(14);
    textfieldCargosAdicionales.setEnabled(false); // ENABLED FALSE
    buttonAgregarCargosAdicionales = new ButtonSAT("Agregar");
    buttonAgregarCargosAdicionales.addActionListener(this);
    buttonAgregarCargosAdicionales.setEnabled(false); // ENABLED FALSE

    comboboxAplicaciones = new ComboBoxSAT();
    comboboxAplicaciones.addItemListener(this);
    comboboxAplicaciones.setEnabled(false);

    textfieldAplicaciones = new TextFieldSAT(2);
    textfieldAplicaciones.setMaximumLength(14);
    textfieldAplicaciones.setEnabled(false); // ENABLED FALSE
    buttonAgregarAplicaciones = new ButtonSAT("Agregar");
    buttonAgregarAplicaciones.addActionListener(this);
    buttonAgregarAplicaciones.setEnabled(false); // ENABLED FALSE

    listCargosAplicaciones = new ListSAT();
    listCargosAplicaciones.setEnabled(false);
    buttonBorrarCargosAplicaciones = new ButtonSAT("Borrar");
    buttonBorrarCargosAplicaciones.addActionListener(this);
    buttonBorrarCargosAplicaciones.setEnabled(false);

    textfieldMontoAnterior = new TextFieldSAT(2);
    textfieldMontoAnterior.addKeyListener(this);
    textfieldMontoAnterior.setMaximumLength(14);
    textfieldMontoAnterior.setEnabled(false);

    // Date entry in dd/mm/aaaa; setValue converts it to aaaammdd for storage.
    textfieldFechaAnterior = new TextFieldSAT(3);
    textfieldFechaAnterior.setDateFormat("dd/mm/aaaa");
    textfieldFechaAnterior.setEnabled(false);

    textfield1raParcialidad = new TextFieldSAT(2);
    textfield1raParcialidad.addKeyListener(this);
    textfield1raParcialidad.setMaximumLength(14);
    textfield1raParcialidad.setEnabled(false);

    textfieldSin1raParcialidad = new TextFieldSAT(2);
    textfieldSin1raParcialidad.setMaximumLength(20);
    textfieldSin1raParcialidad.setEnabled(false); // ENABLED FALSE
    textfieldCantidadCargo = new TextFieldSAT(2);
    textfieldCantidadCargo.setMaximumLength(20);
    textfieldCantidadCargo.setEnabled(false); // ENABLED FALSE
    textfieldCantidadFavor = new TextFieldSAT(2);
    textfieldCantidadFavor.setMaximumLength(20);
    textfieldCantidadFavor.setEnabled(false); // ENABLED FALSE
    textfieldCantidadPagar = new TextFieldSAT(2);
    textfieldCantidadPagar.setMaximumLength(20);
    textfieldCantidadPagar.setEnabled(false); // ENABLED FALSE

    listDetalle = new ListSAT();
    listDetalle.setEnabled(false); // ENABLED FALSE
    textfieldTotalEfectivamentePagado = new TextFieldSAT(2);
    textfieldTotalEfectivamentePagado.setMaximumLength(total_efectivamente_pagado.getMaximumLength());
    textfieldTotalEfectivamentePagado.setEnabled(false); // ENABLED FALSE

    // The concept and form buttons stay disabled until setRFC succeeds.
    buttonAgregarConcepto = new ButtonSAT("Agregar concepto");
    buttonAgregarConcepto.addActionListener(this);
    buttonAgregarConcepto.setEnabled(false); // ENABLED FALSE
    buttonBorrarConcepto = new ButtonSAT("Borrar concepto");
    buttonBorrarConcepto.addActionListener(this);
    buttonBorrarConcepto.setEnabled(false); // ENABLED FALSE
    buttonConfirmarDatos = new ButtonSAT("Confirmar datos");
    buttonConfirmarDatos.addActionListener(this);
    buttonConfirmarDatos.setEnabled(false); // ENABLED FALSE
    buttonBorrarTodo = new ButtonSAT("Borrar todo");
    buttonBorrarTodo.addActionListener(this);
    buttonBorrarTodo.setEnabled(false); // ENABLED FALSE

    // Ties each identification concept to the widget it describes.
    rfc.setSource(textfieldRFC);
    paterno.setSource(textfieldPaterno);
    materno.setSource(textfieldMaterno);
    nombre.setSource(textfieldNombre);
    nombre_tarjeta_tributaria.setSource(textfieldNombreTarjetaTributaria);
    total_efectivamente_pagado.setSource(textfieldACargo);
    entidad_federativa.setSource(comboboxEntidadFederativa);

    panelComponentes = new PanelSAT[10];

    panelComponentes[0] = new PanelSAT();

    panelComponentes[0].addComponent(new LabelSAT("RFC:", Label.LEFT), 0, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[0].addComponent(textfieldRFC, 1, 0, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[0].addComponent(new LabelSAT("Confirmar RFC:", Label.LEFT), 2, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[0].addComponent(textfieldConfirmarRFC, 3, 0, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[0].addComponent(buttonContinuar, 4, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);

    panelComponentes[1] = new PanelSAT();

    panelComponentes[1].addComponent(new LabelSAT("Apellido paterno:", Label.LEFT), 0, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[1].addComponent(textfieldPaterno, 1, 0, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[1].addComponent(new LabelSAT("Apellido materno:", Label.LEFT), 0, 1, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[1].addComponent(textfieldMaterno, 1, 1, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[1].addComponent(new LabelSAT("Nombre:", Label.LEFT), 0, 2, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[1].addComponent(textfieldNombre, 1, 2, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);

    panelComponentes[2] = new PanelSAT();

    panelComponentes[2].addComponent(new LabelSAT("Impuesto:", Label.LEFT), 0, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE);
    panelComponentes[2].addComponent(comboboxTipoImpuesto, 0, 1, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[2].addComponent(comboboxImpuesto, 0, 2, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);

    panelComponentes[2].addComponent(new LabelSAT("Entidad federativa de ubicación del terreno y/o construcción:", Label.LEFT), 0, 3, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE);
    panelComponentes[2].addComponent(comboboxEntidadFederativa, 0, 4, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);

    panelComponentes[3] = new PanelSAT();
    panelComponentes[3].addComponent(radiobuttonMensual, 0, 0, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[3].addComponent(radiobuttonBimestral, 1, 0, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[3].addComponent(radiobuttonTrimestral, 2, 0, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[3].addComponent(radiobuttonCuatrimestral, 3, 0, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[3].addComponent(radiobuttonSemestral, 4, 0, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);

    panelComponentes[4] = new PanelSAT();
    panelComponentes[4].addComponent(new LabelSAT("Tipo de pago:", Label.LEFT), 0, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[4].addComponent(comboboxTipoPago, 1, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[4].addComponent(new LabelSAT("Ejercicio:", Label.LEFT), 0, 1, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[4].addComponent(comboboxEjercicio, 1, 1, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[4].addComponent(new LabelSAT("Período:", Label.LEFT), 0, 2, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[4].addComponent(comboboxPeriodo, 1, 2, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[4].addComponent(new LabelSAT("Impuesto a cargo:", Label.LEFT), 2, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[4].addComponent(textfieldACargo, 3, 0, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);

    panelComponentes[4].addComponent(new LabelSAT("Cargos adicionales:", Label.LEFT), 0, 3, 4, 1, 0.0, 0.0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE);
    panelComponentes[4].addComponent(comboboxCargosAdicionales, 0, 4, 3, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[4].addComponent(textfieldCargosAdicionales, 3, 4, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[4].addComponent(buttonAgregarCargosAdicionales, 3, 5, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE);

    panelComponentes[4].addComponent(new LabelSAT("Aplicaciones:", Label.LEFT), 0, 6, 4, 1, 0.0, 0.0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE);
    panelComponentes[4].addComponent(comboboxAplicaciones, 0, 7, 3, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[4].addComponent(textfieldAplicaciones, 3, 7, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[4].addComponent(buttonAgregarAplicaciones, 3, 8, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE);

    panelComponentes[5] = new PanelSAT();
    panelComponentes[5].addComponent(listCargosAplicaciones, 0, 0, 1, 1, 1.0, 1.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
    panelComponentes[5].addComponent(buttonBorrarCargosAplicaciones, 0, 1, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE);

    panelComponentes[6] = new PanelSAT();

    panelComponentes[6].addComponent(new LabelSAT("Monto pagado con anterioridad:", Label.LEFT), 0, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[6].addComponent(textfieldMontoAnterior, 1, 0, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[6].addComponent(new LabelSAT("Fecha de pago anterior [dd/mm/aaaa]:", Label.LEFT), 0, 1, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[6].addComponent(textfieldFechaAnterior, 1, 1, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[6].addComponent(new LabelSAT("Importe de la 1ra. parcialidad:", Label.LEFT), 0, 2, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[6].addComponent(textfield1raParcialidad, 1, 2, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[6].addComponent(new LabelSAT("Importe sin la 1ra. parcialidad:", Label.LEFT), 0, 3, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[6].addComponent(textfieldSin1raParcialidad, 1, 3, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[6].addComponent(new LabelSAT("Cantidad a cargo:", Label.LEFT), 2, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[6].addComponent(textfieldCantidadCargo, 3, 0, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[6].addComponent(new LabelSAT("Cantidad a favor:", Label.LEFT), 2, 1, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[6].addComponent(textfieldCantidadFavor, 3, 1, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[6].addComponent(new LabelSAT("Cantidad a pagar:", Label.LEFT), 2, 2, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelComponentes[6].addComponent(textfieldCantidadPagar, 3, 2, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);

    panelComponentes[7] = new PanelSAT();
    panelComponentes[7].addComponent(buttonAgregarConcepto, 0, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE);
    panelComponentes[7].addComponent(buttonBorrarConcepto, 1, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE);

    panelComponentes[8] = new PanelSAT();
    panelComponentes[8].addComponent(new LabelSAT("Detalle:", Label.LEFT), 0, 0, 2, 1, 0.0, 0.0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE);
    panelComponentes[8].addComponent(listDetalle, 0, 1, 2, 1, 1.0, 1.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
    panelComponentes[8].addComponent(new LabelSAT("Total efectivamente pagado:", Label.LEFT), 0, 2, 2, 1, 0.0, 0.0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE);
    panelComponentes[8].addComponent(textfieldTotalEfectivamentePagado, 0, 3, 2, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    // Panel 7, which holds the concept buttons, sits below the detail list inside panel 8.
    panelComponentes[8].addComponent(panelComponentes[7], 0, 4, 2, 1, 0.0, 0.0, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE);

    panelComponentes[9] = new PanelSAT();
    panelComponentes[9].addComponent(buttonConfirmarDatos, 0, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE);
    panelComponentes[9].addComponent(buttonBorrarTodo, 1, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE);

    panelPrincipal = new PanelSAT();
    // Column 0 stacks panels 0 to 5. Panel 6 spans both columns below them, panel 8 fills column 1
    // beside rows 2 to 6, and panel 9 holds the form buttons at the bottom right.
    panelPrincipal.addComponent(labelVersion, 0, 0, 2, 1, 0.0, 0.0, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE);
    panelPrincipal.addComponent(panelComponentes[0], 0, 1, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelPrincipal.addComponent(panelComponentes[1], 0, 2, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelPrincipal.addComponent(panelComponentes[2], 0, 3, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelPrincipal.addComponent(panelComponentes[3], 0, 4, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelPrincipal.addComponent(panelComponentes[4], 0, 5, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelPrincipal.addComponent(panelComponentes[5], 0, 6, 1, 1, 1.0, 1.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
    panelPrincipal.addComponent(panelComponentes[6], 0, 7, 2, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    panelPrincipal.addComponent(panelComponentes[8], 1, 2, 1, 5, 1.0, 1.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
    panelPrincipal.addComponent(panelComponentes[9], 1, 8, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE);

    // removeAll drops the panel left by an earlier init, so reset does not stack a second copy.
    // The 1x1 GridLayout makes panelPrincipal fill the applet.
    removeAll();
    setLayout(new GridLayout(1, 1));
    add(panelPrincipal);
    textfieldRFC.requestFocus();

    // Outside card mode, an RFC parameter is uppercased and copied into both fields so that
    // setRFC's confirmation check passes. A SATException from rfc.setValue is ignored, and the
    // form waits for typed input.
    if(tarjetaTributariaOK == false)
      try
      {
        String rfc_str = getParameter("RFC");

        if(rfc_str != null)
          rfc_str = rfc_str.toUpperCase();

        rfc.setValue(rfc_str);
        textfieldRFC.setText(rfc_str);
        textfieldConfirmarRFC.setText(rfc_str);
        setRFC();
      }
      catch(SATException sate)
      {
      }
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    if(actionevent.getSource().equals(buttonContinuar))
      setRFC();

    else if(actionevent.getSource().equals(buttonAgregarCargosAdicionales))
      addListCargosAplicacionesValues(textfieldCargosAdicionales);

    else if(actionevent.getSource().equals(buttonAgregarAplicaciones))
      addListCargosAplicacionesValues(textfieldAplicaciones);

    else if(actionevent.getSource().equals(buttonBorrarCargosAplicaciones))
      removeListCargosAplicacionesValues();

    else if(actionevent.getSource().equals(buttonAgregarConcepto))
      try
      {
        setValue();
      }
      catch(SATException sate)
      {
        OptionPaneSAT.showMessageDialog(OptionPaneSAT.getFrameForComponent(getParent()), sate.getMessage(), "Validación de datos");
        sate.getSource().requestFocus();
      }

    else if(actionevent.getSource().equals(buttonBorrarConcepto))
      removeListDetalleValues();

    else if(actionevent.getSource().equals(buttonConfirmarDatos))
      try
      {
        // setIdentifyValues throws before the dialog when no concept is stored or an
        // identification value fails, so confirmation is offered only for complete data.
        setIdentifyValues();

        if(OptionPaneSAT.showConfirmDialog(OptionPaneSAT.getFrameForComponent(getParent()), "¿Los datos capturados son correctos?", "Validación de datos", 1))
        {
          disabled();
          valuesOK = true;
        }
      }
      catch(SATException sate)
      {
        OptionPaneSAT.showMessageDialog(OptionPaneSAT.getFrameForComponent(getParent()), sate.getMessage(), "Validación de datos");
        sate.getSource().requestFocus();
      }

    else if(actionevent.getSource().equals(buttonBorrarTodo))
      if(OptionPaneSAT.showConfirmDialog(OptionPaneSAT.getFrameForComponent(getParent()), "¿Está seguro de borrar todos los datos?", "Borrar datos capturados", 1))
        reset();
  }

  /**
   * Clears everything below the period selection for the current tax and re-enables what applies:
   * the tax-due field, the charge and application lists and combos, the prior-payment fields and
   * the results. Every branch of the cascade ends here, so any change further up discards a
   * partial entry. keysImpuestoSeleccionado must already be set.
   */
  private void addCargosAplicacionesValues()
  {
    textfieldACargo.setText("");

    if(keysImpuestoSeleccionado[6] != null)
    {
      textfieldACargo.setEnabled(true);
      textfieldACargo.requestFocus();
    }
    else
      textfieldACargo.setEnabled(false);

    // The list is emptied before the two combos are rebuilt, because both builders receive its
    // current items.
    listCargosAplicaciones.removeAll();
    listCargosAplicaciones.setEnabled(false);
    buttonBorrarCargosAplicaciones.setEnabled(false);
    addComboBoxCargosAdicionalesValues();
    addComboBoxAplicacionesValues();

    textfieldMontoAnterior.setText("");
    textfieldFechaAnterior.setText("");
    textfield1raParcialidad.setText("");
    textfield1raParcialidad.setEnabled(false);
    textfieldSin1raParcialidad.setText("");
    textfieldCantidadCargo.setText("");
    textfieldCantidadFavor.setText("");
    textfieldCantidadPagar.setText("");

    // The prior-payment amount and date are editable only when the payment type is the second or
    // third entry of DECLARATION_TYPE_ITEMS.
    if(!comboboxTipoPago.getSelectedItem().equals(ToolkitSAT.DECLARATION_TYPE_ITEMS[1]) && !comboboxTipoPago.getSelectedItem().equals(ToolkitSAT.DECLARATION_TYPE_ITEMS[2]))
    {
      textfieldMontoAnterior.setEnabled(false);
      textfieldFechaAnterior.setEnabled(false);
    }
    else
    {
      textfieldMontoAnterior.setEnabled(true);
      textfieldFechaAnterior.setEnabled(true);
    }
  }

  /**
   * Refills the applications combo for the current tax and list contents. The item listener is
   * detached during the refill so removeAll and addItems cannot re-enter itemStateChanged. It is
   * reattached only when items exist, so with an empty combo the listener stays off until the next
   * rebuild.
   */
  private void addComboBoxAplicacionesValues()
  {
    textfieldAplicaciones.setText("");
    comboboxAplicaciones.removeItemListener(this);
    comboboxAplicaciones.removeAll();
    comboboxAplicaciones.addItems(ToolkitEntidades.getApplicationsItems(listCargosAplicaciones.getItems(), keysImpuestoSeleccionado, tarjetaTributariaOK));

    if(comboboxAplicaciones.getItemCount() > 0)
    {
      comboboxAplicaciones.setEnabled(true);
      textfieldAplicaciones.setEnabled(true);
      buttonAgregarAplicaciones.setEnabled(true);
      comboboxAplicaciones.addItemListener(this);
    }
    else
    {
      comboboxAplicaciones.setEnabled(false);
      textfieldAplicaciones.setEnabled(false);
      buttonAgregarAplicaciones.setEnabled(false);
    }
  }

  /**
   * Uses the same pattern as addComboBoxAplicacionesValues, this time for additional charges. The
   * builder also receives the declaration type key of the selected payment type.
   */
  private void addComboBoxCargosAdicionalesValues()
  {
    textfieldCargosAdicionales.setText("");
    comboboxCargosAdicionales.removeItemListener(this);
    comboboxCargosAdicionales.removeAll();
    // DECLARATION_TYPE_KEYS and DECLARATION_TYPE_ITEMS are parallel, so the index of the shown
    // text gives its key.
    comboboxCargosAdicionales.addItems(ToolkitEntidades.getAdditionalChargesItems(ToolkitSAT.DECLARATION_TYPE_KEYS[ToolkitSAT.getStringIndex(comboboxTipoPago.getSelectedItem(), ToolkitSAT.DECLARATION_TYPE_ITEMS)], listCargosAplicaciones.getItems(), keysImpuestoSeleccionado));

    if(comboboxCargosAdicionales.getItemCount() > 0)
    {
      comboboxCargosAdicionales.setEnabled(true);
      textfieldCargosAdicionales.setEnabled(true);
      buttonAgregarCargosAdicionales.setEnabled(true);
      comboboxCargosAdicionales.addItemListener(this);
    }
    else
    {
      comboboxCargosAdicionales.setEnabled(false);
      textfieldCargosAdicionales.setEnabled(false);
      buttonAgregarCargosAdicionales.setEnabled(false);
    }
  }

  /**
   * Rebuilds the year combo from the period type, fechaActual and the tax keys, and selects its
   * last entry. The listener is off meanwhile, so that selection starts no cascade; every caller
   * rebuilds the period list itself right after.
   */
  private void addComboBoxEjercicioValues()
  {
    comboboxEjercicio.removeItemListener(this);
    comboboxEjercicio.removeAll();
    comboboxEjercicio.addItems(ToolkitEntidades.getYearItems(tipoPeriodoSeleccionado, ToolkitSAT.getCalendar(fechaActual, "dd/mm/aaaa"), keysImpuestoSeleccionado));

    if(comboboxEjercicio.getItemCount() > 0)
    {
      comboboxEjercicio.setEnabled(true);
      comboboxEjercicio.select(comboboxEjercicio.getItemCount() - 1);
      comboboxEjercicio.addItemListener(this);
    }
    else
      comboboxEjercicio.setEnabled(false);
  }

  /**
   * Rebuilds the tax combo for the chosen tax type and the RFC's contributor type. The payment
   * type is first reset to its first entry. The builder also receives keysImpuestos, which is why
   * removeListDetalleValues rebuilds this combo after a deletion.
   */
  private void addComboBoxImpuestoValues()
  {
    comboboxTipoPago.select(0);
    comboboxImpuesto.removeItemListener(this);
    comboboxImpuesto.removeAll();
    // TAX_TYPE_KEYS is indexed by the type combo's selected index, so both must list tax types in
    // the same order.
    comboboxImpuesto.addItems(ToolkitEntidades.getTaxNames(ToolkitEntidades.TAX_TYPE_KEYS[comboboxTipoImpuesto.getSelectedIndex()], rfc.getContributorTypeKey(), keysImpuestos));

    if(comboboxImpuesto.getItemCount() > 0)
    {
      comboboxImpuesto.setEnabled(true);
      comboboxImpuesto.addItemListener(this);
    }
    else
      comboboxImpuesto.setEnabled(false);
  }

  /**
   * Rebuilds the period combo for the current period type and the selected year, with the listener
   * detached while it refills.
   */
  private void addComboBoxPeriodoValues()
  {
    comboboxPeriodo.removeItemListener(this);
    comboboxPeriodo.removeAll();
    comboboxPeriodo.addItems(ToolkitEntidades.getPeriodItems(tipoPeriodoSeleccionado, comboboxEjercicio.getSelectedItem(), ToolkitSAT.getCalendar(fechaActual, "dd/mm/aaaa"), keysImpuestoSeleccionado));

    if(comboboxPeriodo.getItemCount() > 0)
    {
      comboboxPeriodo.setEnabled(true);

      // The last period is preselected only when the chosen year is not earlier than fechaActual's
      // year; for an earlier year the combo keeps whatever selection addItems gives it. The
      // item-count check keeps getSelectedItem from being read on an empty year combo.
      if(comboboxEjercicio.getItemCount() > 0 && ToolkitSAT.getLongValue(comboboxEjercicio.getSelectedItem()) >= ToolkitSAT.getCalendar(fechaActual, "dd/mm/aaaa").get(Calendar.YEAR))
        comboboxPeriodo.select(comboboxPeriodo.getItemCount() - 1);

      comboboxPeriodo.addItemListener(this);
    }
    else
      comboboxPeriodo.setEnabled(false);
  }

  /**
   * Moves the chosen charge or application and its amount into listCargosAplicaciones. An entry is
   * accepted only while its combo still has items and its amount, with commas removed, is above
   * zero, so "0" or an empty field adds nothing. The chosen item is then removed from its combo,
   * which keeps the same label from being added twice.
   */
  private void addListCargosAplicacionesValues(TextFieldSAT textfieldsat)
  {
    if(textfieldsat.equals(textfieldAplicaciones))
    {
      if(comboboxAplicaciones.getItemCount() > 0 && ToolkitSAT.getLongValue(ToolkitSAT.removeSpecifiedCharacters(textfieldAplicaciones.getText(), ',')) > 0)
      {
        listCargosAplicaciones.add(comboboxAplicaciones.getSelectedItem());
        // The amount line is indented by six spaces, and getTrimString strips them again wherever
        // the amount is read back.
        listCargosAplicaciones.add("      " + ToolkitSAT.getAmount(textfieldAplicaciones.getText()));
        comboboxAplicaciones.remove(comboboxAplicaciones.getSelectedIndex());
        textfieldAplicaciones.setText("");
        textfieldAplicaciones.requestFocus();

        // When a combo runs out, its row is disabled and focus jumps to the other section.
        if(comboboxAplicaciones.getItemCount() == 0)
        {
          comboboxAplicaciones.setEnabled(false);
          textfieldAplicaciones.setEnabled(false);
          buttonAgregarAplicaciones.setEnabled(false);
          textfieldCargosAdicionales.requestFocus();
        }
      }
    }
    else
    if(textfieldsat.equals(textfieldCargosAdicionales))
    {
      if(comboboxCargosAdicionales.getItemCount() > 0 && ToolkitSAT.getLongValue(ToolkitSAT.removeSpecifiedCharacters(textfieldCargosAdicionales.getText(), ',')) > 0)
      {
        listCargosAplicaciones.add(comboboxCargosAdicionales.getSelectedItem());
        listCargosAplicaciones.add("      " + ToolkitSAT.getAmount(textfieldCargosAdicionales.getText()));
        comboboxCargosAdicionales.remove(comboboxCargosAdicionales.getSelectedIndex());
        textfieldCargosAdicionales.setText("");
        textfieldCargosAdicionales.requestFocus();

        if(comboboxCargosAdicionales.getItemCount() == 0)
        {
          comboboxCargosAdicionales.setEnabled(false);
          textfieldCargosAdicionales.setEnabled(false);
          buttonAgregarCargosAdicionales.setEnabled(false);
          textfieldAplicaciones.requestFocus();
        }
      }
    }

    if(listCargosAplicaciones.getItemCount() > 0)
    {
      listCargosAplicaciones.setEnabled(true);
      buttonBorrarCargosAplicaciones.setEnabled(true);
    }

    // Once both combos are disabled, focus returns to the tax-due field.
    if(!comboboxAplicaciones.isEnabled() && !comboboxCargosAdicionales.isEnabled())
      textfieldACargo.requestFocus();

    // The totals are recomputed at once so the result fields follow the list.
    setCargosAplicacionesValues();
  }

  /**
   * Redraws listDetalle from the stored vectors, then resets the entry area to the first tax type
   * by running the same cascade as a tax-type change. Value positions follow setValue: 2 period, 3
   * year, 4 payment type key, 6 tax due, 7 to 9 charges, 11 to 21 applications, 23 and 24 prior
   * date and amount, 26 and 27 the installment split, 28 amount in favor, 29 amount to pay, 35
   * state.
   */
  private void addListDetalleValues()
  {
    listDetalle.removeAll();

    for(int i = 0; i < valuesImpuestos.size(); i++)
    {
      String a_keysimpuesto[] = (String[])keysImpuestos.elementAt(i);
      String a_valuesimpuesto[] = (String[])valuesImpuestos.elementAt(i);

      listDetalle.add(a_keysimpuesto[0]);

      // The state name comes from the parallel STATE_KEYS and STATE_ITEMS arrays.
      if(a_valuesimpuesto[35] != null)
        listDetalle.add(EntidadFederativa.STATE_ITEMS[ToolkitSAT.getStringIndex(a_valuesimpuesto[35], EntidadFederativa.STATE_KEYS)]);

      listDetalle.add("                              ");
      listDetalle.add("   Tipo de pago: " + ToolkitSAT.DECLARATION_TYPE_ITEMS[ToolkitSAT.getStringIndex(a_valuesimpuesto[4], ToolkitSAT.DECLARATION_TYPE_KEYS)]);

      String lineaPeriodo = "   Período: " + ToolkitSAT.getPeriodItem(a_valuesimpuesto[2]) + " del " + a_valuesimpuesto[3];

      // A period whose type key is the sixth PERIOD_TYPE_KEYS entry gets the [Liquidación] tag.
      if(ToolkitSAT.getPeriodTypeKey(a_valuesimpuesto[2]).equals(ToolkitSAT.PERIOD_TYPE_KEYS[5]))
        lineaPeriodo = lineaPeriodo + " [Liquidación]";

      listDetalle.add(lineaPeriodo);
      listDetalle.add("                              ");

      if(a_valuesimpuesto[24] != null)
      {
        // The stored aaaammdd date is parsed, rewritten as dd/mm/aaaa and shown in textual form
        // next to the amount.
        listDetalle.add("   Monto pagado con anterioridad: " + ToolkitSAT.getAmount(a_valuesimpuesto[24]) + " [" + ToolkitSAT.getDateTextualFormat(ToolkitSAT.getStringDate(ToolkitSAT.getCalendar(a_valuesimpuesto[23], "aaaammdd"), "dd/mm/aaaa"), "dd/mm/aaaa") + "]");
        listDetalle.add("                              ");
      }

      if(a_valuesimpuesto[6] != null)
        listDetalle.add("   Impuesto a cargo: " + ToolkitSAT.getAmount(a_valuesimpuesto[6]));

      if(a_valuesimpuesto[5] != null)
        listDetalle.add("   Impuesto a favor: " + ToolkitSAT.getAmount(a_valuesimpuesto[5]));

      listDetalle.add("                              ");

      // Labels come from the first row of INFORMATIC_TAXES_KEYS at the same index as the value, so
      // 7 to 9 list charges and 11 to 21 list applications; index 10, the total, is not shown.
      for(int j = 7; j <= 9; j++)
        if(a_valuesimpuesto[j] != null)
          listDetalle.add("   " + ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][j] + ": " + ToolkitSAT.getAmount(a_valuesimpuesto[j]));

      listDetalle.add("                              ");

      for(int k = 11; k <= 21; k++)
        if(a_valuesimpuesto[k] != null)
          listDetalle.add("   " + ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][k] + ": " + ToolkitSAT.getAmount(a_valuesimpuesto[k]));

      listDetalle.add("                              ");

      if(a_valuesimpuesto[26] != null)
      {
        listDetalle.add("   Importe de la 1ra. parcialidad: " + ToolkitSAT.getAmount(a_valuesimpuesto[26]));
        listDetalle.add("   Importe sin la 1ra. parcialidad: " + ToolkitSAT.getAmount(a_valuesimpuesto[27]));
        listDetalle.add("                              ");
      }

      if(a_valuesimpuesto[28] != null)               // Cantidad a favor
        listDetalle.add("   Cantidad a favor: " + ToolkitSAT.getAmount(a_valuesimpuesto[28]));

      if(a_valuesimpuesto[29] != null)               // Cantidad a pagar
        listDetalle.add("   Cantidad a pagar: " + ToolkitSAT.getAmount(a_valuesimpuesto[29]));

      // This exact separator closes the block, and removeListDetalleValues searches for it.
      listDetalle.add("--------------------------------------------------");
    }

    if(listDetalle.getItemCount() > 0)
    {
      listDetalle.setEnabled(true);
      buttonBorrarConcepto.setEnabled(true);
    }

    // The cascade below runs directly after the reset, in the same order itemStateChanged uses for
    // a tax-type change.
    comboboxTipoImpuesto.select(0);

    addComboBoxImpuestoValues();
    setClavesImpuestoSeleccionado();
    addRadioButtonValues();
    addComboBoxEjercicioValues();
    addComboBoxPeriodoValues();
    addCargosAplicacionesValues();
    addOtherValues();
    setCantidadesCalculadas();
  }

  /**
   * Enables one radio button per 0/1 flag in position 34 of the tax keys, in the order mensual,
   * bimestral, trimestral, cuatrimestral, semestral, then checks the first enabled one. With flags
   * 01100, only the second and third are enabled and bimestral is checked. Listeners are detached
   * meanwhile so setState cannot trigger the radio branch of itemStateChanged.
   */
  private void addRadioButtonValues()
  {
    radiobuttonMensual.removeItemListener(this);
    radiobuttonBimestral.removeItemListener(this);
    radiobuttonTrimestral.removeItemListener(this);
    radiobuttonCuatrimestral.removeItemListener(this);
    radiobuttonSemestral.removeItemListener(this);

    // The flag string needs at least five characters, since charAt reads positions 0 to 4.
    if(keysImpuestoSeleccionado[34].charAt(0) == '1')
      radiobuttonMensual.setEnabled(true);
    else
      radiobuttonMensual.setEnabled(false);

    if(keysImpuestoSeleccionado[34].charAt(1) == '1')
      radiobuttonBimestral.setEnabled(true);
    else
      radiobuttonBimestral.setEnabled(false);

    if(keysImpuestoSeleccionado[34].charAt(2) == '1')
      radiobuttonTrimestral.setEnabled(true);
    else
      radiobuttonTrimestral.setEnabled(false);

    if(keysImpuestoSeleccionado[34].charAt(3) == '1')
      radiobuttonCuatrimestral.setEnabled(true);
    else
      radiobuttonCuatrimestral.setEnabled(false);

    if(keysImpuestoSeleccionado[34].charAt(4) == '1')
      radiobuttonSemestral.setEnabled(true);
    else
      radiobuttonSemestral.setEnabled(false);

    // If no flag is 1, no button is newly checked, and setTipoPeriodoSeleccionado keeps the
    // previous period type.
    if(radiobuttonMensual.isEnabled())
      radiobuttonMensual.setState(true);
    else
    if(radiobuttonBimestral.isEnabled())
      radiobuttonBimestral.setState(true);
    else
    if(radiobuttonTrimestral.isEnabled())
      radiobuttonTrimestral.setState(true);
    else 
    if(radiobuttonCuatrimestral.isEnabled())
      radiobuttonCuatrimestral.setState(true);
    else
    if(radiobuttonSemestral.isEnabled())
      radiobuttonSemestral.setState(true);

    setTipoPeriodoSeleccionado();

    radiobuttonMensual.addItemListener(this);
    radiobuttonBimestral.addItemListener(this);
    radiobuttonTrimestral.addItemListener(this);
    radiobuttonCuatrimestral.addItemListener(this);
    radiobuttonSemestral.addItemListener(this);
  }

  /**
   * Resets the state combo to its first entry and enables it only for taxes whose key 35 is
   * present.
   */
  private void addOtherValues()
  {
    comboboxEntidadFederativa.select(0);

    if(keysImpuestoSeleccionado[35] != null)
      comboboxEntidadFederativa.setEnabled(true);
    else
      comboboxEntidadFederativa.setEnabled(false);
  }

  /**
   * Builds a pipe-delimited chain of key=value pairs, one per filled field. It starts with two
   * pipes, the RFC, the grand total and a fixed set of empty keys, then each concept in stored
   * order, then two more empty keys and a closing pipe. Null values are skipped. Returns "*" until
   * valuesOK is set.
   */
  public String appEnviaCadOriginal()
  {
    if(valuesOK)
    {
      String s = "||";
      s = s + rfc.getKey() + "=" + rfc.getValue() + "|";
      s = s + total_efectivamente_pagado.getKey() + "=" + total_efectivamente_pagado.getValue() + "|";
      s = s + "20001=|20002=|40002=|40003=|40008=|";

      for(int i = 0; i < valuesImpuestos.size(); i++)
      {
        String a_keysimpuesto[] = (String[])keysImpuestos.elementAt(i);
        String a_valuesimpuesto[] = (String[])valuesImpuestos.elementAt(i);

        // Within a concept the order is not numeric: period, year and payment type, then the prior
        // date (23), values 5 to 21, the prior amount (24), the applications total (22), then 25
        // to 29 and the state. appEnviaDatos uses the same order.
        for(int j = 2; j <= 4; j++)
          if(a_valuesimpuesto[j] != null)
            s = s + a_keysimpuesto[j] + "=" + a_valuesimpuesto[j] + "|";

        if(a_valuesimpuesto[23] != null)
          s = s + a_keysimpuesto[23] + "=" + a_valuesimpuesto[23] + "|";

        for(int k = 5; k <= 21; k++)
          if(a_valuesimpuesto[k] != null)
            s = s + a_keysimpuesto[k] + "=" + a_valuesimpuesto[k] + "|";

        if(a_valuesimpuesto[24] != null)
          s = s + a_keysimpuesto[24] + "=" + a_valuesimpuesto[24] + "|";

        if(a_valuesimpuesto[22] != null)
          s = s + a_keysimpuesto[22] + "=" + a_valuesimpuesto[22] + "|";

        for(int l = 25; l <= 29; l++)
          if(a_valuesimpuesto[l] != null)
            s = s + a_keysimpuesto[l] + "=" + a_valuesimpuesto[l] + "|";

        if(a_valuesimpuesto[35] != null)
          s = s + a_keysimpuesto[35] + "=" + a_valuesimpuesto[35] + "|";
      }

      s = s + "30003=|30004=";
      s = s + "|";
      return s;
    }
    else
    {
      return "*";
    }
  }

  /**
   * Produces the same per-concept pairs as appEnviaCadOriginal, preceded by the RFC, the names and
   * the grand total, and ending in EOF|. Names follow setIdentifyValues: the surname and name
   * concepts when the card name field is not showing, otherwise only the card name in card mode.
   * The second surname is included only when typed.
   */
  public String appEnviaDatos()
  {
    if(valuesOK)
    {
      String s = "";
      s = s + rfc.getKey() + "=" + rfc.getValue() + "|";

      if(textfieldNombreTarjetaTributaria.isShowing() == false)
      {
        s = s + paterno.getKey() + "=" + paterno.getValue() + "|";

        if(textfieldMaterno.getText().length() > 0)
          s = s + materno.getKey() + "=" + materno.getValue() + "|";

        s = s + nombre.getKey() + "=" + nombre.getValue() + "|";
      }
      else
      if(tarjetaTributariaOK && textfieldNombreTarjetaTributaria.isShowing())
        s = s + nombre_tarjeta_tributaria.getKey() + "=" + nombre_tarjeta_tributaria.getValue() + "|";

      s = s + total_efectivamente_pagado.getKey() + "=" + total_efectivamente_pagado.getValue() + "|";

      for(int i = 0; i < valuesImpuestos.size(); i++)
      {
        String a_keysimpuesto[] = (String[])keysImpuestos.elementAt(i);
        String a_valuesimpuesto[] = (String[])valuesImpuestos.elementAt(i);

        for(int j = 2; j <= 4; j++)
          if(a_valuesimpuesto[j] != null)
            s = s + a_keysimpuesto[j] + "=" + a_valuesimpuesto[j] + "|";

        if(a_valuesimpuesto[23] != null)
          s = s + a_keysimpuesto[23] + "=" + a_valuesimpuesto[23] + "|";

        for(int k = 5; k <= 21; k++)
          if(a_valuesimpuesto[k] != null)
            s = s + a_keysimpuesto[k] + "=" + a_valuesimpuesto[k] + "|";

        if(a_valuesimpuesto[24] != null)
          s = s + a_keysimpuesto[24] + "=" + a_valuesimpuesto[24] + "|";

        if(a_valuesimpuesto[22] != null)
          s = s + a_keysimpuesto[22] + "=" + a_valuesimpuesto[22] + "|";

        for(int l = 25; l <= 29; l++)
          if(a_valuesimpuesto[l] != null)
            s = s + a_keysimpuesto[l] + "=" + a_valuesimpuesto[l] + "|";

        if(a_valuesimpuesto[35] != null)
          s = s + a_keysimpuesto[35] + "=" + a_valuesimpuesto[35] + "|";
      }

      s = s + "EOF|";
      return s;
    }
    else
    {
      return "*";
    }
  }

  /**
   * Builds the printable form: description:printValue pairs for the identification, the total
   * through getAmount, then for each concept its name followed by labelled values. Codes become
   * text: period key to period name, payment key to its item, state key to state name.
   */
  public String appEnviaImpresion()
  {
    if(valuesOK)
    {
      String s = "";
      s = s + rfc.getDescription() + ":" + rfc.getPrintValue() + "|";

      if(textfieldNombreTarjetaTributaria.isShowing() == false)
      {
        s = s + paterno.getDescription() + ":" + paterno.getPrintValue() + "|";

        if(textfieldMaterno.getText().length() > 0)
          s = s + materno.getDescription() + ":" + materno.getPrintValue() + "|";

        s = s + nombre.getDescription() + ":" + nombre.getPrintValue() + "|";
      }
      else
      if(tarjetaTributariaOK && textfieldNombreTarjetaTributaria.isShowing())
        s = s + nombre_tarjeta_tributaria.getDescription() + ":" + nombre_tarjeta_tributaria.getPrintValue() + "|";

      s = s + total_efectivamente_pagado.getDescription() + ":" + ToolkitSAT.getAmount(total_efectivamente_pagado.getValue()) + "|";

      for(int i = 0; i < valuesImpuestos.size(); i++)
      {
        String a_keysimpuesto[] = (String[])keysImpuestos.elementAt(i);
        String a_valuesimpuesto[] = (String[])valuesImpuestos.elementAt(i);

        s = s + a_keysimpuesto[0] + "|";

        if(a_valuesimpuesto[2] != null)
          s = s + ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][2] + ":" + ToolkitSAT.getPeriodItem(a_valuesimpuesto[2]) + "|";

        if(a_valuesimpuesto[3] != null)
          s = s + ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][3] + ":" + a_valuesimpuesto[3] + "|";

        if(a_valuesimpuesto[4] != null)
          s = s + ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][4] + ":" + ToolkitSAT.DECLARATION_TYPE_ITEMS[ToolkitSAT.getStringIndex(a_valuesimpuesto[4], ToolkitSAT.DECLARATION_TYPE_KEYS)] + "|";

        if(a_valuesimpuesto[35] != null)
          s = s + ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][35] + ":" + EntidadFederativa.STATE_ITEMS[ToolkitSAT.getStringIndex(a_valuesimpuesto[35], EntidadFederativa.STATE_KEYS)] + "|";

        if(a_valuesimpuesto[5] != null)
          s = s + ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][5] + ":" + ToolkitSAT.getAmount(a_valuesimpuesto[5]) + "|";

        if(a_valuesimpuesto[6] != null)
          s = s + ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][6] + ":" + ToolkitSAT.getAmount(a_valuesimpuesto[6]) + "|";

        // The loop reaches 10 but skips it, so the contributions total is not printed while
        // charges 7 to 9 are.
        for(int k = 7; k <= 10; k++)
          if(a_valuesimpuesto[k] != null)
            if(k != 10)
              s = s + ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][k] + ":" + ToolkitSAT.getAmount(a_valuesimpuesto[k]) + "|";

        // Applications are printed inside parentheses.
        for(int k = 11; k <= 21; k++)
          if(a_valuesimpuesto[k] != null)
            s = s + ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][k] + ":(" + ToolkitSAT.getAmount(a_valuesimpuesto[k]) + ")|";

        if(a_valuesimpuesto[25] != null)
          s = s + ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][25] + ":" + ToolkitSAT.getAmount(a_valuesimpuesto[25]) + "|";

        // The prior amount is printed only together with a prior date, right after it.
        if(a_valuesimpuesto[23] != null)
        {
          s = s + ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][23] + ":" + ToolkitSAT.getDateTextualFormat(ToolkitSAT.getStringDate(ToolkitSAT.getCalendar(a_valuesimpuesto[23], "aaaammdd"), "dd/mm/aaaa"), "dd/mm/aaaa") + "|";
          s = s + ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][24] + ":" + ToolkitSAT.getAmount(a_valuesimpuesto[24]) + "|";
        }

        for(int k = 26; k <= 29; k++)
          if(a_valuesimpuesto[k] != null)
            s = s + ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][k] + ":" + ToolkitSAT.getAmount(a_valuesimpuesto[k]) + "|";
      }

      s = s + "EOF|";
      return s;
    }
    else
    {
      return "*";
    }
  }

  private void disabled()
  {
    textfieldPaterno.setEnabled(false);
    textfieldMaterno.setEnabled(false);
    textfieldNombre.setEnabled(false);
    textfieldNombreTarjetaTributaria.setEnabled(false);
    comboboxEntidadFederativa.setEnabled(false);
    comboboxTipoImpuesto.setEnabled(false);
    comboboxImpuesto.setEnabled(false);
    radiobuttonMensual.setEnabled(false);
    radiobuttonBimestral.setEnabled(false);
    radiobuttonTrimestral.setEnabled(false);
    radiobuttonCuatrimestral.setEnabled(false);
    radiobuttonSemestral.setEnabled(false);
    comboboxTipoPago.setEnabled(false);
    comboboxEjercicio.setEnabled(false);
    comboboxPeriodo.setEnabled(false);
    textfieldACargo.setEnabled(false);
    comboboxCargosAdicionales.setEnabled(false);
    textfieldCargosAdicionales.setEnabled(false);
    buttonAgregarCargosAdicionales.setEnabled(false);
    comboboxAplicaciones.setEnabled(false);
    textfieldAplicaciones.setEnabled(false);
    buttonAgregarAplicaciones.setEnabled(false);
    listCargosAplicaciones.setEnabled(false);
    buttonBorrarCargosAplicaciones.setEnabled(false);
    textfieldMontoAnterior.setEnabled(false);
    textfieldFechaAnterior.setEnabled(false);
    textfield1raParcialidad.setEnabled(false);
    buttonAgregarConcepto.setEnabled(false);
    buttonBorrarConcepto.setEnabled(false);
    buttonConfirmarDatos.setEnabled(false);
  }

  /**
   * Returns the confirmed data as XML: an IDENTIFICACION element with each identification
   * concept's own XML, then one CONCEPTOS element per stored concept. Each CONCEPTO entry holds a
   * key, a description, the raw value and a print value, with text passed through getXMLFormat.
   * Returns "*" until valuesOK is set.
   */
  public String getXMLValue()
  {
    String s = "";

    if(valuesOK)
    {
      s = "<?xml version=\"1.0\" ?>";

      // Every name concept is included, whichever name fields were used; the ones not filled were
      // reset in setIdentifyValues.
      s = s + "<ENTIDADES><IDENTIFICACION>";
      s = s + rfc.getXMLValue();
      s = s + paterno.getXMLValue();
      s = s + materno.getXMLValue();
      s = s + nombre.getXMLValue();
      s = s + nombre_tarjeta_tributaria.getXMLValue();
      s = s + total_efectivamente_pagado.getXMLValue();
      s = s + "</IDENTIFICACION>";

      for(int i = 0; i < valuesImpuestos.size(); i++)
      {
        String a_keysimpuesto[] = (String[])keysImpuestos.elementAt(i);
        String a_valuesimpuesto[] = (String[])valuesImpuestos.elementAt(i);

        s = s + "<CONCEPTOS>";
        // The first entry uses key position 1, with the tax name from position 0 as both value and
        // print value.
        s = s + "<CONCEPTO><CLAVE>" + a_keysimpuesto[1] + "</CLAVE><DESCRIPCION>" + ToolkitSAT.getXMLFormat(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][0]) + "</DESCRIPCION><VALOR>" + ToolkitSAT.getXMLFormat(a_keysimpuesto[0]) + "</VALOR><VALORIMPRESION>" + ToolkitSAT.getXMLFormat(a_keysimpuesto[0]) + "</VALORIMPRESION></CONCEPTO>";

        if(a_valuesimpuesto[2] != null)
          s = s + "<CONCEPTO><CLAVE>" + a_keysimpuesto[2] + "</CLAVE><DESCRIPCION>" + ToolkitSAT.getXMLFormat(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][2]) + "</DESCRIPCION><VALOR>" + ToolkitSAT.getXMLFormat(a_valuesimpuesto[2]) + "</VALOR><VALORIMPRESION>" + ToolkitSAT.getXMLFormat(ToolkitSAT.getPeriodItem(a_valuesimpuesto[2])) + "</VALORIMPRESION></CONCEPTO>";

        if(a_valuesimpuesto[3] != null)
          s = s + "<CONCEPTO><CLAVE>" + a_keysimpuesto[3] + "</CLAVE><DESCRIPCION>" + ToolkitSAT.getXMLFormat(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][3]) + "</DESCRIPCION><VALOR>" + ToolkitSAT.getXMLFormat(a_valuesimpuesto[3]) + "</VALOR><VALORIMPRESION>" + ToolkitSAT.getXMLFormat(a_valuesimpuesto[3]) + "</VALORIMPRESION></CONCEPTO>";

        if(a_valuesimpuesto[4] != null)
          s = s + "<CONCEPTO><CLAVE>" + a_keysimpuesto[4] + "</CLAVE><DESCRIPCION>" + ToolkitSAT.getXMLFormat(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][4]) + "</DESCRIPCION><VALOR>" + ToolkitSAT.getXMLFormat(a_valuesimpuesto[4]) + "</VALOR><VALORIMPRESION>" + ToolkitSAT.getXMLFormat(ToolkitSAT.DECLARATION_TYPE_ITEMS[ToolkitSAT.getStringIndex(a_valuesimpuesto[4], ToolkitSAT.DECLARATION_TYPE_KEYS)]) + "</VALORIMPRESION></CONCEPTO>";

        if(a_valuesimpuesto[23] != null)
          s = s + "<CONCEPTO><CLAVE>" + a_keysimpuesto[23] + "</CLAVE><DESCRIPCION>" + ToolkitSAT.getXMLFormat(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][23]) + "</DESCRIPCION><VALOR>" + ToolkitSAT.getXMLFormat(a_valuesimpuesto[23]) + "</VALOR><VALORIMPRESION>" + ToolkitSAT.getXMLFormat(ToolkitSAT.getDateTextualFormat(ToolkitSAT.getStringDate(ToolkitSAT.getCalendar(a_valuesimpuesto[23], "aaaammdd"), "dd/mm/aaaa"), "dd/mm/aaaa")) + "</VALORIMPRESION></CONCEPTO>";

        // Amounts are stored as whole units, so the print value is "$", the getAmount text, then
        // ".00".
        for(int j = 5; j <= 21; j++)
          if(a_valuesimpuesto[j] != null)
            s = s + "<CONCEPTO><CLAVE>" + a_keysimpuesto[j] + "</CLAVE><DESCRIPCION>" + ToolkitSAT.getXMLFormat(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][j]) + "</DESCRIPCION><VALOR>" + ToolkitSAT.getXMLFormat(a_valuesimpuesto[j]) + "</VALOR><VALORIMPRESION>" + ToolkitSAT.getXMLFormat("$" + ToolkitSAT.getAmount(a_valuesimpuesto[j]) + ".00") + "</VALORIMPRESION></CONCEPTO>";

        if(a_valuesimpuesto[24] != null)
          s = s + "<CONCEPTO><CLAVE>" + a_keysimpuesto[24] + "</CLAVE><DESCRIPCION>" + ToolkitSAT.getXMLFormat(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][24]) + "</DESCRIPCION><VALOR>" + ToolkitSAT.getXMLFormat(a_valuesimpuesto[24]) + "</VALOR><VALORIMPRESION>" + ToolkitSAT.getXMLFormat("$" + ToolkitSAT.getAmount(a_valuesimpuesto[24]) + ".00") + "</VALORIMPRESION></CONCEPTO>";

        if(a_valuesimpuesto[22] != null)
          s = s + "<CONCEPTO><CLAVE>" + a_keysimpuesto[22] + "</CLAVE><DESCRIPCION>" + ToolkitSAT.getXMLFormat(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][22]) + "</DESCRIPCION><VALOR>" + ToolkitSAT.getXMLFormat(a_valuesimpuesto[22]) + "</VALOR><VALORIMPRESION>" + ToolkitSAT.getXMLFormat("$" + ToolkitSAT.getAmount(a_valuesimpuesto[22]) + ".00") + "</VALORIMPRESION></CONCEPTO>";

        for(int l = 25; l <= 29; l++)
          if(a_valuesimpuesto[l] != null)
            s = s + "<CONCEPTO><CLAVE>" + a_keysimpuesto[l] + "</CLAVE><DESCRIPCION>" + ToolkitSAT.getXMLFormat(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][l]) + "</DESCRIPCION><VALOR>" + ToolkitSAT.getXMLFormat(a_valuesimpuesto[l]) + "</VALOR><VALORIMPRESION>" + ToolkitSAT.getXMLFormat("$" + ToolkitSAT.getAmount(a_valuesimpuesto[l]) + ".00") + "</VALORIMPRESION></CONCEPTO>";

        if(a_valuesimpuesto[35] != null)
          s = s + "<CONCEPTO><CLAVE>" + a_keysimpuesto[35] + "</CLAVE><DESCRIPCION>" + ToolkitSAT.getXMLFormat(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][35]) + "</DESCRIPCION><VALOR>" + ToolkitSAT.getXMLFormat(a_valuesimpuesto[35]) + "</VALOR><VALORIMPRESION>" + ToolkitSAT.getXMLFormat(EntidadFederativa.STATE_ITEMS[ToolkitSAT.getStringIndex(a_valuesimpuesto[35], EntidadFederativa.STATE_KEYS)]) + "</VALORIMPRESION></CONCEPTO>";

        s = s + "</CONCEPTOS>";
      }

      s = s + "</ENTIDADES>";
    }
    else
    {
      return "*";
    }
    return s;
  }

  /**
   * Runs the dependency cascade for the widget that changed. A tax-type change rebuilds everything
   * below it, a tax change everything except the tax list, a period-type change the year list and
   * below, and a year change the period list and below. A period or payment-type change rebuilds
   * only charges, applications and results. Each step reads state set by the one before it (for
   * example, addRadioButtonValues needs the new keysImpuestoSeleccionado), so the order inside
   * each branch must be kept.
   */
  public void itemStateChanged(ItemEvent itemevent)
  {
    // Radio buttons update the period type on any state change, before the else-if chain, so the
    // radio branch below already sees the new type.
    if(itemevent.getSource() instanceof RadioButtonSAT)
      setTipoPeriodoSeleccionado();

    if(itemevent.getSource().equals(comboboxTipoImpuesto) && itemevent.getStateChange() == ItemEvent.SELECTED)
    {
      addComboBoxImpuestoValues();
      setClavesImpuestoSeleccionado();
      addRadioButtonValues();
      addComboBoxEjercicioValues();
      addComboBoxPeriodoValues();
      addCargosAplicacionesValues();
      addOtherValues();
      setCantidadesCalculadas();
    }
    else
    if(itemevent.getSource().equals(comboboxImpuesto) && itemevent.getStateChange() == ItemEvent.SELECTED)
    {
      setClavesImpuestoSeleccionado();
      addRadioButtonValues();
      addComboBoxEjercicioValues();
      addComboBoxPeriodoValues();
      addCargosAplicacionesValues();
      addOtherValues();
      setCantidadesCalculadas();
    }
    else
    if(itemevent.getSource() instanceof RadioButtonSAT && itemevent.getStateChange() == ItemEvent.SELECTED)
    {
      addComboBoxEjercicioValues();
      addComboBoxPeriodoValues();
      addCargosAplicacionesValues();
      setCantidadesCalculadas();
    }
    else
    if(itemevent.getSource().equals(comboboxTipoPago) && itemevent.getStateChange() == ItemEvent.SELECTED)
    {
      addCargosAplicacionesValues();
      setCantidadesCalculadas();
    }
    else
    if(itemevent.getSource().equals(comboboxPeriodo) && itemevent.getStateChange() == ItemEvent.SELECTED)
    {
      addCargosAplicacionesValues();
      setCantidadesCalculadas();
    }
    else
    if(itemevent.getSource().equals(comboboxEjercicio) && itemevent.getStateChange() == ItemEvent.SELECTED)
    {
      addComboBoxPeriodoValues();
      addCargosAplicacionesValues();
      setCantidadesCalculadas();
    }
    else
    if(itemevent.getSource().equals(comboboxCargosAdicionales) && itemevent.getStateChange() == ItemEvent.SELECTED)
      textfieldCargosAdicionales.requestFocus();
    else
    if(itemevent.getSource().equals(comboboxAplicaciones) && itemevent.getStateChange() == ItemEvent.SELECTED)
      textfieldAplicaciones.requestFocus();
  }

  public void keyPressed(KeyEvent keyevent)
  {
  }

  public void keyTyped(KeyEvent keyevent)
  {
  }

  /**
   * In card mode, once the RFC field yields an RFC, the confirmation field is filled, panel 1 is
   * rebuilt with the single card name field, and setRFC unlocks the form. Without a name from the
   * card, the name field stays editable. With a name, the field is filled and then disabled after
   * setRFC, because setRFC enables it. The panel is rebuilt before setRFC so its isShowing checks
   * see the card name field.
   */
  public void keyReleased(KeyEvent keyevent)
  {
    if(keyevent.getSource().equals(textfieldRFC) && tarjetaTributariaOK)
    {
      String rfcTarjeta = textfieldRFC.getRFC();
      String nombreTarjeta = textfieldRFC.getNombre();

      if(rfcTarjeta.length() != 0 && nombreTarjeta.length() == 0)
      {
        textfieldConfirmarRFC.setText(rfcTarjeta);
        textfieldNombreTarjetaTributaria.setEnabled(true);
        panelComponentes[1].removeAll();
        panelComponentes[1].addComponent(new LabelSAT("Nombre:", Label.LEFT), 0, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
        panelComponentes[1].addComponent(textfieldNombreTarjetaTributaria, 1, 0, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
        // validate and repaint apply the swapped layout.
        validate();
        repaint();
        setRFC();
        comboboxTipoImpuesto.requestFocus();
      }

      if(rfcTarjeta.length() != 0 && nombreTarjeta.length() != 0)
      {
        textfieldConfirmarRFC.setText(rfcTarjeta);
        textfieldNombreTarjetaTributaria.setText(nombreTarjeta);
        panelComponentes[1].removeAll();
        panelComponentes[1].addComponent(new LabelSAT("Nombre:", Label.LEFT), 0, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
        panelComponentes[1].addComponent(textfieldNombreTarjetaTributaria, 1, 0, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
        validate();
        repaint();
        setRFC();
        textfieldNombreTarjetaTributaria.setEnabled(false);
        comboboxTipoImpuesto.requestFocus();
      }
    }

    // Key releases in the three amount entry fields refresh the installment rules and the totals.
    if(keyevent.getSource().equals(textfieldACargo) || keyevent.getSource().equals(textfieldMontoAnterior) || keyevent.getSource().equals(textfield1raParcialidad))
      setCargosAplicacionesValues();
  }

  // Ordena los conceptos capturados por la clave de la posición 31
  private void orderValues()
  {
    // Bubble sort on the numeric value of key 31, swapping the key and value arrays together. Only
    // a strictly greater key causes a swap, so concepts with equal keys keep their entry order.
    // For keys 30, 10, 20, the first pass gives 10, 20, 30.
    for(int i = 0; i < keysImpuestos.size(); i++)
      for(int j = 0; j < keysImpuestos.size() - 1; j++)
      {
        String keysActual[] = (String[])keysImpuestos.elementAt(j);
        String keysSiguiente[] = (String[])keysImpuestos.elementAt(j + 1);

        String valuesActual[] = (String[])valuesImpuestos.elementAt(j);
        String valuesSiguiente[] = (String[])valuesImpuestos.elementAt(j + 1);

        if(ToolkitSAT.getLongValue(keysActual[31]) > ToolkitSAT.getLongValue(keysSiguiente[31]))
        {
          keysImpuestos.setElementAt(keysSiguiente, j);
          keysImpuestos.setElementAt(keysActual, j + 1);

          valuesImpuestos.setElementAt(valuesSiguiente, j);
          valuesImpuestos.setElementAt(valuesActual, j + 1);
        }
      }
  }

  /**
   * Deletes a charge or application pair. It acts only when the selected line is a label from
   * INFORMATIC_TAXES_KEYS; selecting an amount line does nothing. Removing the label moves its
   * amount line to the same index, so selecting that index and removing again drops the amount.
   */
  private void removeListCargosAplicacionesValues()
  {
    if(ToolkitSAT.isStringAccept(listCargosAplicaciones.getSelectedItem(), ToolkitEntidades.INFORMATIC_TAXES_KEYS[0]))
    {
      int i = listCargosAplicaciones.getSelectedIndex();

      listCargosAplicaciones.remove(i);
      listCargosAplicaciones.select(i);
      listCargosAplicaciones.remove(i);
      // Both combos are rebuilt from the shortened list, which also clears their amount fields.
      addComboBoxAplicacionesValues();
      addComboBoxCargosAdicionalesValues();
    }

    if(listCargosAplicaciones.getItemCount() == 0)
    {
      listCargosAplicaciones.setEnabled(false);
      buttonBorrarCargosAplicaciones.setEnabled(false);
      textfieldACargo.requestFocus();
    }

    // The totals are recomputed so the result fields match the shortened list.
    setCargosAplicacionesValues();
  }

  /**
   * Deletes the stored concept whose block in listDetalle starts at the selected line, and removes
   * it from both vectors at the same position. Only a click on a block's first line, the tax name,
   * deletes anything.
   */
  private void removeListDetalleValues()
  {
    // Índices de la lista de detalle donde empieza cada concepto
    Vector iniciosConceptos = new Vector();

    if(valuesImpuestos.size() >= 1)
    {
      // Block starts are index 0 plus the index after each separator; the last line is not
      // scanned, since a separator there starts no block. With two blocks of ten lines, separators
      // sit at 9 and 19 and the starts are 0 and 10.
      iniciosConceptos.addElement("0");

      for(int i = 1; i < listDetalle.getItemCount() - 1; i++)
        if(listDetalle.getItem(i).equals("--------------------------------------------------"))
          iniciosConceptos.addElement(i + 1 + "");
    }

    // Position i in iniciosConceptos matches concept position i in the vectors, because
    // listDetalle is drawn from them in order.
    for(int k = 0; k < listDetalle.getItemCount(); k++)
      for(int i = 0; i < iniciosConceptos.size(); i++)
        if(listDetalle.isIndexSelected(k) && listDetalle.getSelectedIndex() == Integer.parseInt((String)iniciosConceptos.elementAt(i)))
        {
          // Lines are removed at the selected index until the separator reaches it; the separator
          // itself is removed afterwards.
          do
          {
            if(listDetalle.getSelectedItem().equals("--------------------------------------------------"))
              break;

            listDetalle.remove(listDetalle.getSelectedIndex());
            listDetalle.select(k);
          }while(true);

          listDetalle.remove(listDetalle.getSelectedIndex());
          listDetalle.select(k);
          keysImpuestos.removeElementAt(i);
          valuesImpuestos.removeElementAt(i);
        }

    // The sizes differ only after a deletion. The tax combo is rebuilt because getTaxNames
    // receives keysImpuestos. The earlier tax and payment type, which it resets, are then restored
    // without a cascade, so nothing resets the form.
    if(iniciosConceptos.size() != valuesImpuestos.size())
    {
      String impuestoSeleccionado = comboboxImpuesto.getSelectedItem();
      String tipoPagoSeleccionado = comboboxTipoPago.getSelectedItem();

      addComboBoxImpuestoValues();
      comboboxTipoPago.select(tipoPagoSeleccionado);
      comboboxImpuesto.removeItemListener(this);
      comboboxImpuesto.select(impuestoSeleccionado);
      comboboxImpuesto.addItemListener(this);
    }

    // An empty detail list disables itself and its delete button.
    if(listDetalle.getItemCount() == 0)
    {
      listDetalle.setEnabled(false);
      buttonBorrarConcepto.setEnabled(false);
    }

    // The state selector is reset and the totals recomputed, which also refreshes the grand total
    // from the remaining concepts.
    textfieldACargo.requestFocus();
    addOtherValues();
    setCantidadesCalculadas();
  }

  /**
   * Restarts the applet state through init, which clears valuesOK, the stored concepts and all
   * fields; validate then lays out the new panel.
   */
  public void reset()
  {
    init();
    validate();
  }

  /**
   * Derives the results from the entry fields and listCargosAplicaciones. Total contributions are
   * the tax due plus charges 7 to 9, total applications are entries 11 to 21, and cantidadCargo is
   * the first minus the second. For a tax due of 1,000, a charge of 200 and an application of 300,
   * contributions are 1200, applications 300 and cantidadCargo 900.
   */
  public void setCantidadesCalculadas()
  {
    // Every field restarts at zero on each call. The totals are accumulated with +=, so without
    // this they would grow on every recalculation.
    cantidadPagar = 0L;
    cantidadFavor = 0L;
    cantidadCargo = 0L;
    sin1raParcialidad = 0L;
    primeraParcialidad = 0L;
    montoAnterior = 0L;
    totalAplicaciones = 0L;
    totalContribuciones = 0L;
    montoAnterior = ToolkitSAT.getLongValue(ToolkitSAT.removeSpecifiedCharacters(textfieldMontoAnterior.getText(), ','));
    totalContribuciones = ToolkitSAT.getLongValue(ToolkitSAT.removeSpecifiedCharacters(textfieldACargo.getText(), ','));

    if(listCargosAplicaciones.getItemCount() > 0)
    {
      for(int i = 0; i < listCargosAplicaciones.getItemCount(); i++)
      {
        // Each label's amount is the next list line, with its six-space indent and commas removed.
        if(listCargosAplicaciones.getItem(i).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][7]) || listCargosAplicaciones.getItem(i).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][8]) || listCargosAplicaciones.getItem(i).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][9]))
          totalContribuciones += ToolkitSAT.getLongValue(ToolkitSAT.removeSpecifiedCharacters(ToolkitSAT.getTrimString(listCargosAplicaciones.getItem(i + 1)), ','));

        if(listCargosAplicaciones.getItem(i).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][11]) || 
           listCargosAplicaciones.getItem(i).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][12]) || 
           listCargosAplicaciones.getItem(i).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][13]) || 
           listCargosAplicaciones.getItem(i).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][14]) || 
           listCargosAplicaciones.getItem(i).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][15]) || 
           listCargosAplicaciones.getItem(i).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][16]) || 
           listCargosAplicaciones.getItem(i).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][17]) || 
           listCargosAplicaciones.getItem(i).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][18]) || 
           listCargosAplicaciones.getItem(i).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][19]) || 
           listCargosAplicaciones.getItem(i).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][20]) || 
           listCargosAplicaciones.getItem(i).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][21]))
          totalAplicaciones += ToolkitSAT.getLongValue(ToolkitSAT.removeSpecifiedCharacters(ToolkitSAT.getTrimString(listCargosAplicaciones.getItem(i + 1)), ','));
      }
    }

    cantidadCargo = totalContribuciones - totalAplicaciones;
    primeraParcialidad = ToolkitSAT.getLongValue(ToolkitSAT.removeSpecifiedCharacters(textfield1raParcialidad.getText(), ','));

    // Continuing the example with a prior payment of 100 and a first installment of 200:
    // sin1raParcialidad is 900 - (100 + 200) = 600, and cantidadPagar is the installment, 200.
    if(primeraParcialidad > 0L)
      sin1raParcialidad = cantidadCargo - (montoAnterior + primeraParcialidad);

    // A prior payment above cantidadCargo leaves an amount in favor: 1000 paid before against 900
    // gives 100.
    if(montoAnterior > cantidadCargo)
      cantidadFavor = Math.abs(cantidadCargo - montoAnterior);

    // An installment takes precedence. Without one, an amount in favor means nothing to pay;
    // otherwise the payment is cantidadCargo minus the prior payment, which is 800 in the example.
    if(ToolkitSAT.getLongValue(ToolkitSAT.removeSpecifiedCharacters(textfield1raParcialidad.getText(), ',')) > 0L)
      cantidadPagar = ToolkitSAT.getLongValue(ToolkitSAT.removeSpecifiedCharacters(textfield1raParcialidad.getText(), ','));
    else
    if(cantidadFavor > 0L)
      cantidadPagar = 0L;
    else
      cantidadPagar = cantidadCargo - montoAnterior;

    textfieldSin1raParcialidad.setText(ToolkitSAT.getAmount(sin1raParcialidad + ""));
    textfieldCantidadCargo.setText(ToolkitSAT.getAmount(cantidadCargo + ""));
    textfieldCantidadFavor.setText(ToolkitSAT.getAmount(cantidadFavor + ""));
    textfieldCantidadPagar.setText(ToolkitSAT.getAmount(cantidadPagar + ""));
    // The grand total comes from the stored concepts through getTotalPayment, not from the entry
    // in progress.
    textfieldTotalEfectivamentePagado.setText(ToolkitSAT.getAmount(ToolkitEntidades.getTotalPayment(valuesImpuestos)));
  }

  /**
   * Decides whether the first-installment field may be used, then recalculates. The field is
   * enabled when a tax due is typed and isFirstPartialityExcluded returns false for this period,
   * year and tax. It is disabled and cleared when the tax due is empty, when nothing remains after
   * the prior payment, or when there is an amount in favor.
   */
  private void setCargosAplicacionesValues()
  {
    // The period key must be current before the exclusion check reads it.
    setPeriodoSeleccionado();

    if(textfieldACargo.getText().length() > 0 && !ToolkitEntidades.isFirstPartialityExcluded(periodoSeleccionado, comboboxEjercicio.getSelectedItem(), keysImpuestoSeleccionado))
      textfield1raParcialidad.setEnabled(true);

    if(textfieldACargo.getText().length() == 0)
    {
      textfield1raParcialidad.setEnabled(false);
      textfield1raParcialidad.setText("");
    }

    // Recalculating between the checks matters: the zero-balance test reads cantidadCargo and
    // montoAnterior from this run, and after the installment is cleared a second run gives the
    // amount in favor without it. With a charge of 900 and a prior payment of 900 the difference
    // is zero, so the installment is cleared.
    setCantidadesCalculadas();

    if(cantidadCargo - montoAnterior == 0L)
    {
      textfield1raParcialidad.setEnabled(false);
      textfield1raParcialidad.setText("");
    }

    setCantidadesCalculadas();

    if(cantidadFavor > 0L)
    {
      textfield1raParcialidad.setEnabled(false);
      textfield1raParcialidad.setText("");
      textfieldSin1raParcialidad.setText("0");
      setCantidadesCalculadas();
    }
  }

  /**
   * Fetches the key array for the tax name shown, the tax type key at the type combo's index and
   * the RFC's contributor type. Every later cascade step reads this array.
   */
  private void setClavesImpuestoSeleccionado()
  {
    keysImpuestoSeleccionado = ToolkitEntidades.getInformaticTaxKeys(comboboxImpuesto.getSelectedItem(), ToolkitEntidades.TAX_TYPE_KEYS[comboboxTipoImpuesto.getSelectedIndex()], rfc.getContributorTypeKey());
  }

  /**
   * Prepares the identification concepts for export. Each concept is reset first so values from an
   * earlier confirmation attempt do not linger. A SATException from any setValue propagates to
   * actionPerformed, which shows it and focuses its component.
   */
  private void setIdentifyValues()
    throws SATException
  {
    if(valuesImpuestos.size() == 0)
      throw new SATException("Debe capturar al menos un concepto.", textfieldACargo);

    rfc.reset();
    paterno.reset();
    materno.reset();
    nombre.reset();
    nombre_tarjeta_tributaria.reset();
    total_efectivamente_pagado.reset();
    rfc.setValue(textfieldRFC.getText());

    // The surname and name concepts are filled unless the card name field is on screen; in card
    // mode that field is used alone.
    if(textfieldNombreTarjetaTributaria.isShowing() == false)
    {
      paterno.setValue(textfieldPaterno.getText());

      if(textfieldMaterno.getText().length() > 0)
        materno.setValue(textfieldMaterno.getText());

      nombre.setValue(textfieldNombre.getText());
    }
    else
    if(tarjetaTributariaOK && textfieldNombreTarjetaTributaria.isShowing())
      nombre_tarjeta_tributaria.setValue(textfieldNombreTarjetaTributaria.getText());

    total_efectivamente_pagado.setValue(ToolkitSAT.removeSpecifiedCharacters(textfieldTotalEfectivamentePagado.getText(), ','));
  }

  /**
   * Translates the period combo's text into a key, using the item and key arrays of the current
   * period type, which are parallel. Semestral uses the SEMESTRAL_A arrays. For any other type the
   * previous key remains. tipoPeriodoSeleccionado must not be null.
   */
  private void setPeriodoSeleccionado()
  {
    if(tipoPeriodoSeleccionado.equals(ToolkitSAT.PERIOD_TYPE_KEYS[0]))
      periodoSeleccionado = ToolkitSAT.MONTHLY_PERIOD_KEYS[ToolkitSAT.getStringIndex(comboboxPeriodo.getSelectedItem(), ToolkitSAT.MONTHLY_PERIOD_ITEMS)];
    else
    if(tipoPeriodoSeleccionado.equals(ToolkitSAT.PERIOD_TYPE_KEYS[1]))
      periodoSeleccionado = ToolkitSAT.BIMONTHLY_PERIOD_KEYS[ToolkitSAT.getStringIndex(comboboxPeriodo.getSelectedItem(), ToolkitSAT.BIMONTHLY_PERIOD_ITEMS)];
    else
    if(tipoPeriodoSeleccionado.equals(ToolkitSAT.PERIOD_TYPE_KEYS[2]))
      periodoSeleccionado = ToolkitSAT.QUARTERLY_PERIOD_KEYS[ToolkitSAT.getStringIndex(comboboxPeriodo.getSelectedItem(), ToolkitSAT.QUARTERLY_PERIOD_ITEMS)];
    else
    if(tipoPeriodoSeleccionado.equals(ToolkitSAT.PERIOD_TYPE_KEYS[3]))
      periodoSeleccionado = ToolkitSAT.CUATRIMESTRAL_PERIOD_KEYS[ToolkitSAT.getStringIndex(comboboxPeriodo.getSelectedItem(), ToolkitSAT.CUATRIMESTRAL_PERIOD_ITEMS)];
    else
    if(tipoPeriodoSeleccionado.equals(ToolkitSAT.PERIOD_TYPE_KEYS[4]))
      periodoSeleccionado = ToolkitSAT.SEMESTRAL_A_PERIOD_KEYS[ToolkitSAT.getStringIndex(comboboxPeriodo.getSelectedItem(), ToolkitSAT.SEMESTRAL_A_PERIOD_ITEMS)];
  }

  /**
   * Validates the RFC and, when it matches its confirmation, locks it and unlocks the rest of the
   * form. It is called from Continuar, from the init prefill and from card reading. On success it
   * runs the full cascade from the tax list down and moves focus to the first name field in use.
   */
  private void setRFC()
  {
    try
    {
      // Outside card mode a 12-character RFC is refused with a message, and focus returns to the
      // RFC field.
      if(textfieldRFC.getText().length() == 12 && tarjetaTributariaOK == false)
        throw new SATException("RFC\nSolo aplica para Personas Físicas.", textfieldRFC);

      // A SATException from rfc.setValue lands in the same catch as the length check.
      rfc.setValue(textfieldRFC.getText());

      // A mismatch leaves the form locked and focuses the confirmation field.
      if(!textfieldRFC.getText().equals(textfieldConfirmarRFC.getText()))
      {
        OptionPaneSAT.showMessageDialog(OptionPaneSAT.getFrameForComponent(getParent()), "Debe confirmar correctamente el RFC", "Validación de datos");
        textfieldConfirmarRFC.requestFocus();
      }
      else
      {
        textfieldRFC.setEnabled(false);
        textfieldConfirmarRFC.setEnabled(false);
        buttonContinuar.setEnabled(false);
        comboboxTipoImpuesto.setEnabled(true);
        comboboxTipoPago.setEnabled(true);
        buttonAgregarConcepto.setEnabled(true);
        buttonConfirmarDatos.setEnabled(true);
        buttonBorrarTodo.setEnabled(true);

        if(textfieldNombreTarjetaTributaria.isShowing() == false)
        {
          textfieldPaterno.setEnabled(true);
          textfieldMaterno.setEnabled(true);
          textfieldNombre.setEnabled(true);
        }
        else
        if(tarjetaTributariaOK && textfieldNombreTarjetaTributaria.isShowing())
          textfieldNombreTarjetaTributaria.setEnabled(true);

        addComboBoxImpuestoValues();
        setClavesImpuestoSeleccionado();
        addRadioButtonValues();
        addComboBoxEjercicioValues();
        addComboBoxPeriodoValues();
        addCargosAplicacionesValues();
        addOtherValues();
        setCantidadesCalculadas();

        if(textfieldNombreTarjetaTributaria.isShowing() == false)
          textfieldPaterno.requestFocus();
        else
        if(tarjetaTributariaOK && textfieldNombreTarjetaTributaria.isShowing())
          textfieldNombreTarjetaTributaria.requestFocus();
      }
    }
    catch(SATException sate)
    {
      OptionPaneSAT.showMessageDialog(OptionPaneSAT.getFrameForComponent(getParent()), sate.getMessage(), "Validación de datos");
      textfieldRFC.requestFocus();
    }
  }

  /**
   * Sets the type only from a button that is both checked and enabled, testing from mensual to
   * semestral. A checked but disabled button is ignored, and with no match the old value remains.
   */
  private void setTipoPeriodoSeleccionado()
  {
    if(radiobuttonMensual.getState() == true && radiobuttonMensual.isEnabled())
      tipoPeriodoSeleccionado = ToolkitSAT.PERIOD_TYPE_KEYS[0];
    else
    if(radiobuttonBimestral.getState() == true && radiobuttonBimestral.isEnabled())
      tipoPeriodoSeleccionado = ToolkitSAT.PERIOD_TYPE_KEYS[1];
    else
    if(radiobuttonTrimestral.getState() == true && radiobuttonTrimestral.isEnabled())
      tipoPeriodoSeleccionado = ToolkitSAT.PERIOD_TYPE_KEYS[2];
    else
    if(radiobuttonCuatrimestral.getState() == true && radiobuttonCuatrimestral.isEnabled())
      tipoPeriodoSeleccionado = ToolkitSAT.PERIOD_TYPE_KEYS[3];
    else
    if(radiobuttonSemestral.getState() == true && radiobuttonSemestral.isEnabled())
      tipoPeriodoSeleccionado = ToolkitSAT.PERIOD_TYPE_KEYS[4];
  }

  /**
   * Validates the entry in progress and stores it as a new concept. Checks run in a fixed order,
   * and the first failure throws a SATException naming the component to focus. It relies on the
   * amount fields set by the last setCantidadesCalculadas. On success the value array is appended
   * along with the current key array, both vectors are sorted, and the detail list and entry area
   * are rebuilt.
   */
  private void setValue()
    throws SATException
  {
    // The state concept is reset so that a value from an earlier concept cannot carry over when
    // key 35 is absent.
    entidad_federativa.reset();
    setPeriodoSeleccionado();

    // When the only stored concept has key 31 equal to "46", no second concept is accepted.
    if(valuesImpuestos.size() == 1)
    {
      String keysPrimerConcepto[] = (String[])keysImpuestos.elementAt(0);

      if(keysPrimerConcepto[31].equals("46"))
        throw new SATException("Solo se permite capturar un concepto.", textfieldACargo);
    }

    // The limit is checked before appending, so with numeroConceptos at 3 a fourth concept is
    // refused and the vectors never exceed the limit.
    if(valuesImpuestos.size() == numeroConceptos)
      throw new SATException("Solo se permite capturar " + numeroConceptos + " conceptos.", textfieldACargo);

    // Two concepts may not share the same period key, year and tax key.
    for(int i = 0; i < valuesImpuestos.size(); i++)
    {
      String valuesConcepto[] = (String[])valuesImpuestos.elementAt(i);
      String keysConcepto[] = (String[])keysImpuestos.elementAt(i);

      String periodo = valuesConcepto[2];

      String ejercicio = valuesConcepto[3];

      String claveImpuesto = keysConcepto[1];

      if(periodoSeleccionado.equals(periodo) && comboboxEjercicio.getSelectedItem().equals(ejercicio) && keysImpuestoSeleccionado[1].equals(claveImpuesto))
        throw new SATException(keysImpuestoSeleccionado[0] + "\nDebe elegir un período distinto para este concepto.", textfieldACargo);
    }

    // A tax due is required and must not be zero once the commas are removed; "0,000" is rejected
    // just like "0".
    if(textfieldACargo.getText().length() == 0)
      throw new SATException("Debe especificar un impuesto a cargo.", textfieldACargo);

    if((textfieldACargo.getText().length() != 0 && ToolkitSAT.getLongValue(ToolkitSAT.removeSpecifiedCharacters(textfieldACargo.getText(), ',')) == 0))
      throw new SATException("Impuesto a Cargo\nDebe ser mayor a cero.", textfieldACargo);

    // For example, applications of 1200 against contributions of 1000 are refused.
    if(totalAplicaciones > totalContribuciones)
      throw new SATException("El total de aplicaciones no puede ser mayor al total de contribuciones.", textfieldACargo);

    // The prior-payment date is always checked for the second payment type, and for the third only
    // when a prior date or amount was typed.
    if(comboboxTipoPago.getSelectedItem().equals(ToolkitSAT.DECLARATION_TYPE_ITEMS[1]) || comboboxTipoPago.getSelectedItem().equals(ToolkitSAT.DECLARATION_TYPE_ITEMS[2]))
    {
      if(comboboxTipoPago.getSelectedItem().equals(ToolkitSAT.DECLARATION_TYPE_ITEMS[1]) || textfieldFechaAnterior.getText().length() > 0 || textfieldMontoAnterior.getText().length() > 0)
      {
        // The earliest allowed date is derived from the period and year, and raised to the fixed
        // floor date when it falls before it; the latest is fechaActual.
        String fechaMinima = ToolkitSAT.getStringDate(ToolkitSAT.getCalendar(ToolkitSAT.getMinimumStringDate(periodoSeleccionado, comboboxEjercicio.getSelectedItem()), "mm/aaaa"), "dd/mm/aaaa");

        if(ToolkitSAT.isDateBefore(fechaMinima, "dd/mm/aaaa", "01/03/2002"))
          fechaMinima = "01/03/2002";

        // A ConceptSAT built with these bounds and the dd/mm/aaaa format receives the typed date
        // through setValue and is then discarded.
        ConceptSAT concept = new ConceptSAT(6, "", "Fecha del pago realizado con anterioridad.", textfieldFechaAnterior);
        concept.setDateFormat("dd/mm/aaaa");
        concept.setMinimumDate(fechaMinima);
        concept.setMaximumDate(fechaActual);
        concept.setValue(textfieldFechaAnterior.getText());
      }
    }

    // A prior date without an amount is refused.
    if(textfieldFechaAnterior.getText().length() > 0 && textfieldMontoAnterior.getText().length() == 0)
      throw new SATException("Monto pagado con anterioridad\nDebe ser mayor o igual a cero.", textfieldMontoAnterior);

    if(cantidadCargo < 0L)
      throw new SATException("Cantidad a Cargo\nDebe ser mayor o igual a cero.", textfieldACargo);

    // The installment must be below cantidadCargo minus the prior payment: with 900 and 100, any
    // amount of 800 or more is refused.
    if(textfield1raParcialidad.getText().length() > 0 && ((primeraParcialidad < 0L || primeraParcialidad >= (cantidadCargo - montoAnterior))))
      throw new SATException("Importe de la primera parcialidad\nDebe ser mayor a 0 y menor a " + ToolkitSAT.getAmount((cantidadCargo - montoAnterior) + "") + ".", textfieldMontoAnterior);

    if(sin1raParcialidad <= 0L && textfield1raParcialidad.getText().length() > 0)
      throw new SATException("Importe de la primera parcialidad\nDebe ser mayor a cero.", textfieldACargo);

    if(cantidadPagar < 0L)
      throw new SATException("Cantidad a Pagar\nDebe ser mayor o igual a cero.", textfieldACargo);

    // The state key comes from the parallel STATE_ITEMS and STATE_KEYS arrays.
    if(keysImpuestoSeleccionado[35] != null)
      entidad_federativa.setValue(EntidadFederativa.STATE_KEYS[ToolkitSAT.getStringIndex(comboboxEntidadFederativa.getSelectedItem(), EntidadFederativa.STATE_ITEMS)]);

    // Some applications depend on the year in which the selected period starts. Index 19 needs
    // 2005 or later, and indexes 20 and 21 need 2006 or later.
    for(int j = 0; j < listCargosAplicaciones.getItemCount(); j++)
    {
      Calendar calendar = ToolkitSAT.getCalendar(ToolkitSAT.getMinimumStringDate(periodoSeleccionado, comboboxEjercicio.getSelectedItem()), "mm/aaaa");

      if(listCargosAplicaciones.getItem(j).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][19]))
      {
        if(calendar.get(Calendar.YEAR) <= 2004)
          throw new SATException(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][19] + "\nSolo aplica a partir del ejercicio 2005.", listCargosAplicaciones);
      }
      else
      if(listCargosAplicaciones.getItem(j).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][20]))
      {
        if(calendar.get(Calendar.YEAR) <= 2005)
          throw new SATException(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][20] + "\nSolo aplica a partir del ejercicio 2006.", listCargosAplicaciones);
      }
      else
      if(listCargosAplicaciones.getItem(j).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][21]) && calendar.get(Calendar.YEAR) <= 2005)
        throw new SATException(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][21] + "\nSolo aplica a partir del ejercicio 2006.", listCargosAplicaciones);
    }

    // Positions not written here stay null, and the display and export methods skip them.
    valuesImpuestoSeleccionado = new String[keysImpuestoSeleccionado.length];
    valuesImpuestoSeleccionado[2] = periodoSeleccionado;
    valuesImpuestoSeleccionado[3] = comboboxEjercicio.getSelectedItem();
    valuesImpuestoSeleccionado[4] = ToolkitSAT.DECLARATION_TYPE_KEYS[ToolkitSAT.getStringIndex(comboboxTipoPago.getSelectedItem(), ToolkitSAT.DECLARATION_TYPE_ITEMS)];

    if(textfieldACargo.getText().length() > 0)
      valuesImpuestoSeleccionado[6] = ToolkitSAT.removeSpecifiedCharacters(textfieldACargo.getText(), ',');

    // Each label in listCargosAplicaciones is followed by its amount line, so item j+1 holds the
    // amount for label j. That amount is trimmed and stripped of commas before storing.
    for(int j = 0; j < listCargosAplicaciones.getItemCount(); j++)
      for(int k = 7; k <= 9; k++)
        if(listCargosAplicaciones.getItem(j).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][k]))
          valuesImpuestoSeleccionado[k] = ToolkitSAT.removeSpecifiedCharacters(ToolkitSAT.getTrimString(listCargosAplicaciones.getItem(j + 1)), ',');

    // Positions 10, 22, 25 and 29 are always written, as totals from the last recalculation; 28 is
    // written only when the prior payment exceeds cantidadCargo.
    valuesImpuestoSeleccionado[10] = totalContribuciones + "";

    for(int j = 0; j < listCargosAplicaciones.getItemCount(); j++)
      for(int k = 11; k <= 21; k++)
        if(listCargosAplicaciones.getItem(j).equals(ToolkitEntidades.INFORMATIC_TAXES_KEYS[0][k]))
          valuesImpuestoSeleccionado[k] = ToolkitSAT.removeSpecifiedCharacters(ToolkitSAT.getTrimString(listCargosAplicaciones.getItem(j + 1)), ',');

    valuesImpuestoSeleccionado[22] = totalAplicaciones + "";

    // The date is stored as aaaammdd, the form that the display and export methods parse.
    if(textfieldFechaAnterior.getText().length() > 0)
      valuesImpuestoSeleccionado[23] = ToolkitSAT.getStringDate(ToolkitSAT.getCalendar(textfieldFechaAnterior.getText(), "dd/mm/aaaa"), "aaaammdd");

    if(textfieldMontoAnterior.getText().length() > 0)
      valuesImpuestoSeleccionado[24] = ToolkitSAT.removeSpecifiedCharacters(textfieldMontoAnterior.getText(), ',');

    valuesImpuestoSeleccionado[25] = cantidadCargo + "";

    if(textfield1raParcialidad.getText().length() > 0)
    {
      valuesImpuestoSeleccionado[26] = ToolkitSAT.removeSpecifiedCharacters(textfield1raParcialidad.getText(), ',');
      valuesImpuestoSeleccionado[27] = sin1raParcialidad + "";
    }

    if(montoAnterior > cantidadCargo)
      valuesImpuestoSeleccionado[28] = cantidadFavor + "";

    valuesImpuestoSeleccionado[29] = cantidadPagar + "";

    if(keysImpuestoSeleccionado[35] != null)
      valuesImpuestoSeleccionado[35] = entidad_federativa.getValue();

    // Appending and then sorting means the stored order follows key 31 rather than entry order;
    // addListDetalleValues then redraws the list and resets the entry area.
    keysImpuestos.addElement(keysImpuestoSeleccionado);
    valuesImpuestos.addElement(valuesImpuestoSeleccionado);
    orderValues();
    addListDetalleValues();
  }
}
