/*
 * Shows the sites of one incident in a sortable table and lets the operator edit them through a
 * detail form and an address dialog. setInformation restores any saved column widths, fills the
 * table from the incident's site list through getIncidentSites, adds a blank row when there are no
 * sites, selects the first row and applies the edit mode. Each row selection copies that row's
 * cells into the name, description, check box and address fields. A double click or the Details
 * button opens the address dialog, and its result is written back into the row by addDataRow.
 * updateInformation rebuilds the incident's site list from the table rows, taking each site's
 * contacts from the previous list by site ID. All of these methods share one layout of row values,
 * given by the column index constants.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.CMISTableSorter;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.IncidentSite;
import org.drarimex.common.tie.StateCode;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

/**
 * Creates the screen that allows users to view/edit incident sites. The constructors call the super class constructor
 * to set the proxy, operator and edit mode.
 */
public class IncidentSitePanel extends TIEPanel{
  /**
   * The table of sites, one row per site, with cells in the order of the column constants; it is
   * the single source that updateInformation reads back into IncidentSite objects.
   */
  private CMISMultiPanel cmpSites = null;

  //border in the edit mode
  TitledBorder titledBorder1;

  //List of components
  JLabel jlblSiteName = new JLabel();
  JTextField jtfName = new JTextField();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jtxtareaDescription = new JTextArea();
  JLabel jlblDescription = new JLabel();
  Border border1;
  JCheckBox jckboxPlot = new JCheckBox();
  JCheckBox jckboxPrimarySite = new JCheckBox();
  JPanel jPanelAddress = new JPanel();
  AddressPanel ap = new AddressPanel();
  /**
   * Its latitude and longitude fields are filled from columns 13 and 14 whenever a row is
   * selected.
   */
  AddressLatLongPanel all = new AddressLatLongPanel();

  //variables used to check user action 
  private boolean mbRowSelectionInProgress = false;
  /**
   * miSelectedTableRow is the view index taken from the selection model, and miSelectedRow is the
   * matching model row found through the CMISTableSorter, so the two differ once the table is
   * sorted; -1 means no row has been selected yet.
   */
  private int miSelectedRow = -1, miSelectedTableRow = -1;

  //Layout Managers
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();

  JLabel jlblPlotOnMap = new JLabel();

  /**
   * Template row built by initBlankRow during jbInit; setInformation adds it when the incident has
   * no sites, so it must exist before setInformation runs.
   */
  private Vector moBlankRow = null;	

  //Column indexes for adding rows
  private final int CONTACTSICON_COLUMN = 0;
  /**
   * These indexes follow the order of the header labels built in jbInit. updateInformation,
   * getSelectedId, isSiteSaved and updateContactInfo use the same numbers as literals, so moving a
   * column means changing both the constants and those literals.
   */
  private final int PLOT_COLUMN = 1;
  private final int PRIMARY_COLUMN = 2;
  private final int NAME_COLUMN = 3;
  private final int ADDRESSLINE1_COLUMN = 4;
  private final int ADDRESSLINE2_COLUMN = 5;
  private final int CITY_COLUMN = 6;
  private final int STATECODE_COLUMN = 7;
  private final int ZIP_COLUMN = 8;
  private final int COUNTRY_COLUMN = 9;
  private final int DESCRIPTION_COLUMN = 10;
  private final int REMARKS_COLUMN = 11;
  private final int ID_COLUMN = 12;
  private final int LATITUDE_COLUMN = 13;
  private final int LONGITUDE_COLUMN = 14;
  private final int ADDRESSID_COLUMN = 15;
  private final int CROSSSTREETS_COLUMN = 16;


  /**
   * Builds the panel without a proxy; an exception from jbInit is printed and swallowed, which
   * leaves the panel only partly built.
   */
  public IncidentSitePanel() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public IncidentSitePanel(CMISServicesProxy Proxy) {
    super(Proxy);

    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }

  }

  public IncidentSitePanel(CMISServicesProxy Proxy, CMISOperator CMISOperator) {
    super(Proxy, CMISOperator);

    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * setInformation later checks getEditMode() to choose between disabling every control and
   * calling setDisplay.
   */
  public IncidentSitePanel(CMISServicesProxy Proxy, CMISOperator CMISOperator, Boolean EditMode) {
    super(Proxy, CMISOperator, EditMode);

    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Builds the panel components and the sites table.
   */
  private void jbInit() throws Exception {
    //For the InputVerifier
    SiteInputVerifier oSiteInputVerifier = new SiteInputVerifier();

    JPanel TIEPanel;

    // Main content panel; it holds the scrolling table and is placed at the centre of this panel
    // at the end of jbInit.
    TIEPanel = new JPanel();      // main panel

    titledBorder1 = new TitledBorder(
            BorderFactory.createEtchedBorder(
                    Color.white,
                    new Color(148, 145, 140)),
                    "Site Information");

    border1 = BorderFactory.createEmptyBorder();

    TIEPanel.setLayout(gridBagLayout2);

    // Site name label
    jlblSiteName.setHorizontalAlignment(SwingConstants.RIGHT);
    jlblSiteName.setText("Site Name:");
    jlblSiteName.setLabelFor(jtfName);

    // The Site name field, can be 200 characters
    jtfName.setMaximumSize(new Dimension(400, 21));
    jtfName.setMinimumSize(new Dimension(250, 21));
    jtfName.setPreferredSize(new Dimension(200, 21));
    jtfName.setToolTipText("Enter the name of this site");
    jtfName.setHorizontalAlignment(SwingConstants.LEFT);
    jtfName.setDocument(new BoundDocument(200));
    // SiteInputVerifier.verify returns true for any component, so none of the verifiers set up
    // here ever keeps focus in a field.
    jtfName.setInputVerifier(oSiteInputVerifier);

    // The description label
    jlblDescription.setHorizontalAlignment(SwingConstants.RIGHT);
    jlblDescription.setText("Description:");
    jlblDescription.setLabelFor(jtxtareaDescription);
    
    // The description field, can be 2000 characters
    jtxtareaDescription.setBorder(border1);
    jtxtareaDescription.setMinimumSize(new Dimension(0, 3));
    jtxtareaDescription.setRows(3);
    jtxtareaDescription.setLineWrap(true);
    jtxtareaDescription.setToolTipText("Enter a description here.");
    jtxtareaDescription.setWrapStyleWord(true);
    jtxtareaDescription.setDocument(new BoundDocument(2000));
    jtxtareaDescription.setInputVerifier(oSiteInputVerifier);

    // Plot on Map check box
    jckboxPlot.setToolTipText("Check to plot on the map");
    jckboxPlot.setHorizontalTextPosition(SwingConstants.LEFT);
    jckboxPlot.setInputVerifier(oSiteInputVerifier);

    // The Address panel
    jPanelAddress.setLayout(gridBagLayout1);

    // Scroll pane setups
    jScrollPane1.setMinimumSize(new Dimension(24, 90));
    jScrollPane1.setPreferredSize(new Dimension(0, 90));

    // Plot on Map label
    jlblPlotOnMap.setHorizontalAlignment(SwingConstants.RIGHT);
    jlblPlotOnMap.setText("Plot on Map:");


    // The basic TIE Address panel
    ap.setMinimumSize(new Dimension(418, 110));
    ap.setPreferredSize(new Dimension(418, 110));

    // TIE Address panel and inputverifiers
    ap.jtxtfdAddressLine1.setInputVerifier(oSiteInputVerifier);
    ap.jtxtfdAddressLine2.setInputVerifier(oSiteInputVerifier);
    ap.jtxtfdCity.setInputVerifier(oSiteInputVerifier);
    ap.jtxtfdZip.setInputVerifier(oSiteInputVerifier);
    ap.stateComboBox.setInputVerifier(oSiteInputVerifier);
    ap.countryComboBox.setInputVerifier(oSiteInputVerifier);

    // action listener for the state combo box for validation purpose
    ap.stateComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {

        // when the drop down changes we validate it
        SiteInputVerifier oSiteInputVerifier = new SiteInputVerifier();
        oSiteInputVerifier.verify(ap.stateComboBox);
      }
    });

    // action listener for the country combo box for validation purpose
    ap.countryComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {

        // when the drop down changes we validate it
        SiteInputVerifier oSiteInputVerifier = new SiteInputVerifier();
        oSiteInputVerifier.verify(ap.countryComboBox);
      }
    });

    // action listener for plot on map JCheckBox for validation purpose
    jckboxPlot.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {

        SiteInputVerifier oSiteInputVerifier = new SiteInputVerifier();
        oSiteInputVerifier.verify(jckboxPlot);
      }
    });

    all.jtxtfdLatitude.setInputVerifier(oSiteInputVerifier);
    all.jtxtfdLongitude.setInputVerifier(oSiteInputVerifier);

    // Sets the Address panel size
    jPanelAddress.setMinimumSize(new Dimension(434, 160));
    jPanelAddress.setPreferredSize(new Dimension(434, 160));

    // Sets the panel size
    setMinimumSize(new Dimension(400, 300));
    setPreferredSize(new Dimension(400, 350));

    all.setMinimumSize(new Dimension(319, 100));
    all.setPreferredSize(new Dimension(319, 100));

    // Construct the sites table
    String[] mstrSiteLabels = {
      "Contacts"                              // 0
      , "Plot?"                               // 1
      , "Primary"                             // 2
      , "Site Name"                           // 3
      , "Address 1"                           // 4
      , "Address 2"                           // 5
      , "City"                                // 6
      , "State"                               // 7
      , "Postal"                              // 8
      , "Country"                             // 9
      , "Description"                         // 10
      , "Remarks"                             // 11 hidden
      , "ID"                                  // 12 hidden
      , "Latitude"                            // 13
      , "Longitude"                           // 14
      , "AddressID"                           // 15 hidden
      , "Cross Streets"                       // 16
    };

    // The order of the header labels fixes the column indexes that every read and write in this
    // class depends on.
    cmpSites = new CMISMultiPanel("table", mstrSiteLabels, mstrSiteLabels, false);
    cmpSites.setMinimumSize(new Dimension(400, 100));
    cmpSites.setPreferredSize(new Dimension(300, 100));
    cmpSites.setMaximumSize(new Dimension(Short.MAX_VALUE, 32727));
    // A double click on any cell opens the address dialog for the selected row; single clicks only
    // change the selection, which the listener below handles.
    cmpSites.getTable().addMouseListener(
            new MouseAdapter() {
              public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2){
                  openAddressDialog();
                }
              }
            });
            cmpSites.setVisibleModButtons(true,true,true);
            // The Details button takes the same path as a double click, so both edit whichever row
            // is currently selected.
            cmpSites.getDetailsButton().addActionListener(
                    new ActionListener(){
                      public void actionPerformed(ActionEvent e){
                        openAddressDialog();
                      }
                    });

              // The table sits in a GridBag panel with both weights set to 1.0 so it fills the
              // scroll pane, and the scroll pane is what goes into the main panel.
              JPanel scrollPanel = new JPanel();
              scrollPanel.setLayout(new GridBagLayout());

              JScrollPane scrollPane1 = new JScrollPane(scrollPanel);
              scrollPanel.add(cmpSites, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
         new Insets(5, 5, 2, 7), 0, 0));

              TIEPanel.add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
         ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH
         ,new Insets(0, 0, 0, 0), 0, 0));


              this.add(TIEPanel, BorderLayout.CENTER);

              revalidate();
              repaint();

              // Create a blank row so we always have at least one visible row
              initBlankRow();

              // The ID, AddressID and Remarks columns are taken off the display only; every method
              // below still reads and writes them by the same indexes.
              cmpSites.removeColumnFromDisplay(ADDRESSID_COLUMN);
              cmpSites.removeColumnFromDisplay(ID_COLUMN);
              cmpSites.removeColumnFromDisplay(REMARKS_COLUMN);

              // Single selection makes getMinSelectionIndex the one selected row in the listener
              // below.
              cmpSites.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
              cmpSites.getTable().getSelectionModel().addListSelectionListener(
                      new ListSelectionListener() {

                        // Copies every visible value of the newly selected row into the detail
                        // form; an empty selection is ignored, so the form keeps the values of the
                        // last row.
                        public void valueChanged(ListSelectionEvent e) {
                          ListSelectionModel lsm =
                                  (ListSelectionModel)e.getSource();
                          if (!lsm.isSelectionEmpty()) {
                            // The flag is true only while the form is being filled from the row.
                            mbRowSelectionInProgress = true;

                            int iSelectedRow = 0;
                            miSelectedTableRow = lsm.getMinSelectionIndex();

                            // The cast requires the table model to be a CMISTableSorter; the cell
                            // reads below still use the view index, not the model row.
                            miSelectedRow = ((CMISTableSorter)cmpSites.getTable().getModel()).getModelRow(miSelectedTableRow);

                            Boolean oButtonFlag;
                            // The plot and primary cells must hold non-null Boolean values,
                            // otherwise booleanValue throws and the form is left half filled.
                            oButtonFlag = (Boolean)cmpSites.getValueAt(miSelectedTableRow, PLOT_COLUMN);
                            jckboxPlot.setSelected(oButtonFlag.booleanValue());

                            oButtonFlag = (Boolean)cmpSites.getValueAt(miSelectedTableRow, PRIMARY_COLUMN);
                            jckboxPrimarySite.setSelected(oButtonFlag.booleanValue());

                            String strName = (String)cmpSites.getValueAt(miSelectedTableRow, NAME_COLUMN);
                            jtfName.setText(strName);

                            String strAL1 = (String)cmpSites.getValueAt(miSelectedTableRow, ADDRESSLINE1_COLUMN);
                            ap.jtxtfdAddressLine1.setText(strAL1);

                            String strAL2 = (String)cmpSites.getValueAt(miSelectedTableRow, ADDRESSLINE2_COLUMN);
                            ap.jtxtfdAddressLine2.setText(strAL2);

                            String strCity = (String)cmpSites.getValueAt(miSelectedTableRow, CITY_COLUMN);
                            ap.jtxtfdCity.setText(strCity);

                            StateCode stcdState = null;
                            String strState = "";
                            // The state cell may hold a StateCode, as rows from getIncidentSites
                            // and the blank row do, or another object put there by the column's
                            // combo box editor. A StateCode gives its code, any other object gives
                            // its toString(), and a null cell gives an empty string before it
                            // reaches the combo box.
                            try {
                              stcdState = (StateCode)cmpSites.getValueAt(miSelectedTableRow, STATECODE_COLUMN);
                              strState = stcdState.getCode();
                            } catch (ClassCastException cce) {
                              strState = cmpSites.getValueAt(miSelectedTableRow, STATECODE_COLUMN).toString();
                            } catch (NullPointerException npe) {
                              strState = "";
                            } // end state
                            ap.stateComboBox.setSelectedItem(strState);

                            String strZip = (String)cmpSites.getValueAt(miSelectedTableRow, ZIP_COLUMN);
                            ap.jtxtfdZip.setText(strZip);

                            CountryRecord crdCountry = null;
                            String strCountry = "";
                            // Same three cases as the state cell: a CountryRecord gives its name,
                            // another object gives its toString(), and a null cell gives an empty
                            // string.
                            try {
                              crdCountry = (CountryRecord)cmpSites.getValueAt(miSelectedTableRow, COUNTRY_COLUMN);
                              strCountry = crdCountry.getName();
                            } catch (ClassCastException cce) {
                              strCountry = cmpSites.getValueAt(miSelectedTableRow, COUNTRY_COLUMN).toString();
                            } catch (NullPointerException npe) {
                              strCountry = "";
                            } // end country
                            ap.countryComboBox.setSelectedItem(strCountry);

                            String strDesc = (String)cmpSites.getValueAt(miSelectedTableRow, DESCRIPTION_COLUMN);
                            jtxtareaDescription.setText(strDesc);

                            long lID = ((Long)cmpSites.getValueAt(miSelectedTableRow, ID_COLUMN)).longValue();

                            // The coordinate cells must hold non-null Double values; for the blank
                            // row, 0.0 is shown in the field as "0.0".
                            Double Coordinate = (Double)cmpSites.getValueAt(miSelectedTableRow, LATITUDE_COLUMN);
                            String strLatitude = Coordinate.toString();
                            all.jtxtfdLatitude.setText(strLatitude);

                            Coordinate = (Double)cmpSites.getValueAt(miSelectedTableRow, LONGITUDE_COLUMN);
                            String strLongitude = Coordinate.toString();
                            all.jtxtfdLongitude.setText(strLongitude);

                            Long longAddressID = (Long)cmpSites.getValueAt(miSelectedTableRow, ADDRESSID_COLUMN);
                            String strCrossStreets = (String)cmpSites.getValueAt(miSelectedTableRow, CROSSSTREETS_COLUMN);
                            ap.jtxtaCrossStreets.setText(strCrossStreets);

                            mbRowSelectionInProgress = false;
                          }
                        }
                      });

              // Gives the labels, fields and check boxes names and descriptions for assistive
              // technologies.
              jlblSiteName.getAccessibleContext().setAccessibleName("SiteName label");
              jlblSiteName.getAccessibleContext().setAccessibleDescription("SiteName label");
              jtfName.getAccessibleContext().setAccessibleName("name and description field");
              jtfName.getAccessibleContext().setAccessibleDescription("name and description field");
              jtxtareaDescription.getAccessibleContext().setAccessibleName("description field");
              jtxtareaDescription.getAccessibleContext().setAccessibleDescription("description field");
              jlblDescription.getAccessibleContext().setAccessibleName("Description label");
              jlblDescription.getAccessibleContext().setAccessibleDescription("Description label");
              jckboxPlot.getAccessibleContext().setAccessibleName("plot check box");
              jckboxPlot.getAccessibleContext().setAccessibleDescription("plot check box");
              jckboxPrimarySite.getAccessibleContext().setAccessibleName("primary site check box");
              jckboxPrimarySite.getAccessibleContext().setAccessibleDescription("primary site check box");
              jlblPlotOnMap.getAccessibleContext().setAccessibleName("PlotOnMap label");
              jlblPlotOnMap.getAccessibleContext().setAccessibleDescription("PlotOnMap label");

  }
  /**
   * Fills the sites table with a row for each site of the incident
   */
  public void getIncidentSites() {
    IncidentSite oSite = null;
    Vector oRows = new Vector();
    Vector oRow = null;
    oRows = null;

    // The table is reset before any row is added; the loop then adds one row per site, in the
    // order of the incident's list.
    cmpSites.reset();
    
    // getData() must hold an IncidentInfo whose site list is not null, otherwise the cast or the
    // size call throws.
    ArrayList alSite = ((IncidentInfo)getData()).getIncidentSites();
    System.out.println(alSite.size() + " sites to display!");

    for (int iRowCount = 0; iRowCount < alSite.size();iRowCount++) {
      oRow = new Vector();
      // The contacts column holds an icon rather than a flag; updateInformation turns it back into
      // hasContacts by comparing it with oImgIconContacts.
      if (((IncidentSite)alSite.get(iRowCount)).hasContacts()) {
        oRow.addElement(TIEConstants.oImgIconContacts);
      }
      else{
        oRow.addElement(TIEConstants.oImgIconBlank);
      }
      // The values are added in the exact order of the column constants, 17 in all, since the
      // table reads cells only by index.
      oRow.addElement(new Boolean(((IncidentSite)alSite.get(iRowCount)).isPlottableOnMap()));
      oRow.addElement(new Boolean(((IncidentSite)alSite.get(iRowCount)).isPrimarySite()));
      oRow.addElement(((IncidentSite)alSite.get(iRowCount)).getName());
      oRow.addElement(((IncidentSite)alSite.get(iRowCount)).getAddress().getAddressLine1());
      oRow.addElement(((IncidentSite)alSite.get(iRowCount)).getAddress().getAddressLine2());
      oRow.addElement(((IncidentSite)alSite.get(iRowCount)).getAddress().getCity());
      oRow.addElement(((IncidentSite)alSite.get(iRowCount)).getAddress().getStateCode());
      oRow.addElement(((IncidentSite)alSite.get(iRowCount)).getAddress().getZip());
      oRow.addElement(((IncidentSite)alSite.get(iRowCount)).getAddress().getCountry());
      oRow.addElement(((IncidentSite)alSite.get(iRowCount)).getDescription());
      // Remarks are not taken from the site, so this column is always an empty string in rows
      // built here.
      oRow.addElement(new String(""));
      // IDs are stored as Long and coordinates as Double, because getSelectedId, isSiteSaved,
      // updateInformation and the selection listener cast the cells back to those types.
      oRow.addElement(new Long(((IncidentSite)alSite.get(iRowCount)).getId()));
      oRow.addElement(new Double(((IncidentSite)alSite.get(iRowCount)).getAddress().getLatitudeCoordinate()));
      oRow.addElement(new Double(((IncidentSite)alSite.get(iRowCount)).getAddress().getLongitudeCoordinate()));
      oRow.addElement(new Long(((IncidentSite)alSite.get(iRowCount)).getAddress().getId()));
      oRow.addElement(((IncidentSite)alSite.get(iRowCount)).getAddress().getCrossStreets());

      cmpSites.addRow(oRow);
      int iTableRowCount = cmpSites.getTable().getRowCount();
    }

    // Column sizes are set only after all rows are in, so they can reflect the loaded content.
    cmpSites.initColumnSizes();
    cmpSites.setAllowPopup(true);
  }

  /**
   * Gets the information and puts it into IncidentSite Objects in order to store it into the IncidentData Object
   */
  public void updateInformation() {
    IncidentInfo IncidentData = (IncidentInfo)getData();

    this.acceptInput(this);

    Vector alContacts = null;
    ArrayList alSites = new ArrayList();
    alContacts = null; // if we don't get contacts then we will start with contacts as null

    // The sites as they were before this update, used to carry over their contacts
    ArrayList alOldSites = ((IncidentInfo)getData()).getIncidentSites();

    // Every table row is turned into a site, including an unchanged blank row; rows for which
    // isPopulated() returns false are dropped below.
    for (int iRowCount = 0;iRowCount < cmpSites.getRowCount();iRowCount++) {
      IncidentSite Site = new IncidentSite();

      // The contacts icon is the only record in the table of whether a site has contacts, so the
      // icon decides the flag.
      if(((CMISImageIcon)cmpSites.getValueAt(iRowCount,0)).equals(TIEConstants.oImgIconContacts)){
        Site.setHasContacts(true);
      }
      else{
        Site.setHasContacts(false);
      }
      // The literal indexes 1, 2, 12, 3 and 10 are the same as PLOT_COLUMN, PRIMARY_COLUMN,
      // ID_COLUMN, NAME_COLUMN and DESCRIPTION_COLUMN.
      Site.setPlottableOnMap((Boolean)cmpSites.getValueAt(iRowCount,1));
      Site.setPrimarySite((Boolean)cmpSites.getValueAt(iRowCount,2));
      Site.setId((Long)cmpSites.getValueAt(iRowCount,12));
      Site.setName(((String)cmpSites.getValueAt(iRowCount,3)));
      Site.setDescription(((String)cmpSites.getValueAt(iRowCount,10)));

      // Address requires its own object
      Address AdrSiteAddress = new Address();

      AdrSiteAddress.setAddressLine1(((String)cmpSites.getValueAt(iRowCount,4)));
      AdrSiteAddress.setAddressLine2(((String)cmpSites.getValueAt(iRowCount,5)));
      AdrSiteAddress.setCity(((String)cmpSites.getValueAt(iRowCount,6)));
      AdrSiteAddress.setZip(((String)cmpSites.getValueAt(iRowCount,8)));

      // A cell edited through the combo box editor may not hold a StateCode; its text then becomes
      // the code of a new StateCode with an empty second value, while a null cell is passed on as
      // null.
      try {
        AdrSiteAddress.setStateCode(((StateCode)cmpSites.getValueAt(iRowCount,7)));
      } catch (ClassCastException cce) {
        AdrSiteAddress.setStateCode(new StateCode(cmpSites.getValueAt(iRowCount,7).toString(), ""));
      }

      try {
        AdrSiteAddress.setCountry((CountryRecord)cmpSites.getValueAt(iRowCount,9));
      } catch (ClassCastException cce) {
        // A non-CountryRecord country cell is looked up by its text through the country combo
        // box's getCountryRecords(), and the String found there builds a new CountryRecord.
        AdrSiteAddress.setCountry(new CountryRecord((String)ap.countryComboBox.getCountryRecords().get(cmpSites.getValueAt(iRowCount,9).toString())));
      }

      AdrSiteAddress.setLatitudeCoordinate(((Double)cmpSites.getValueAt(iRowCount,13)));

      AdrSiteAddress.setLongitudeCoordinate(((Double)cmpSites.getValueAt(iRowCount,14)));

      AdrSiteAddress.setId(((Long)cmpSites.getValueAt(iRowCount,15)));
      
      AdrSiteAddress.setCrossStreets((String)cmpSites.getValueAt(iRowCount,16));

      // Assigns address object to site object.
      Site.setAddress(AdrSiteAddress);

      // Contacts are not held in the table. They are copied from the site with the same ID in the
      // list as it was before this update.
      if(Site.hasContacts()){
        for (int iOld = 0; iOld < alOldSites.size(); iOld++) {
          // Only the first old site with the same ID gives its contacts; a site that has the
          // contacts icon but no match in the old list keeps no contacts.
          if (((IncidentSite)alOldSites.get(iOld)).getId() == Site.getId()) {
            alContacts = ((IncidentSite)alOldSites.get(iOld)).getContacts();
            Site.setContacts(alContacts);
            break;
          }
        }
      }

      // We don't save objects that don't contain any data
      if (Site.isPopulated()) {
        alSites.add(Site);
      }
    } // end for
    // The list read before the loop belongs to the same IncidentInfo, so this replacement must
    // come after the loop; sites whose rows were deleted are no longer in the new list.
    IncidentData.setIncidentSites(alSites);
  }

  /**
   * Gets the complete list of sites of the incident, fills the table with them
   * and sets up the panel for the operator's permissions and edit mode
   *
   * @param oInfo - not used
   */
  public void setInformation(Object oInfo) {
    // mstrClass is set to the runtime class name of this panel.
    mstrClass = this.getClass().getName();

    // The persistence name selects which stored column widths are read; an empty array means none
    // were stored, and the default sizes stay.
    cmpSites.setColumnWidthPersistenceName("IncidentSiteList");
    int[] TempWidths = new int[0];

    int[] aiColWidths;
    aiColWidths = cmpSites.getPersistedColumnWidths();
    if (aiColWidths.length > 0) {
      cmpSites.setColumnSizes(aiColWidths);
    }

    getIncidentSites();

    // With no sites, the state and country columns get combo box editors holding a single empty
    // item, and the blank row is added so the table still has a row to select.
    if(cmpSites.getRowCount()==0){
      // We set the state code and country code into combo box for editing
      JComboBox oComboBox = new JComboBox();
      oComboBox.addItem(new ComboString(""));
      oComboBox.getAccessibleContext().setAccessibleDescription("states selection");
      oComboBox.getAccessibleContext().setAccessibleName("states selection");
      cmpSites.setColumnEditor(STATECODE_COLUMN,new DefaultCellEditor(oComboBox));

      JComboBox oCountryComboBox = new JComboBox();
      oCountryComboBox.addItem(new ComboString(""));
      oCountryComboBox.getAccessibleContext().setAccessibleDescription("country selection");
      oCountryComboBox.getAccessibleContext().setAccessibleName("country selection");
      cmpSites.setColumnEditor(COUNTRY_COLUMN,new DefaultCellEditor(oCountryComboBox));

      cmpSites.addRow(moBlankRow);
    }

    // Selecting row 0 fires the selection listener, which fills the detail form from that row; at
    // this point the table holds at least one row.
    cmpSites.getTable().setRowSelectionInterval(0, 0);

    // 202 is the same permission number that hasUpdatePermission checks.
    setOperatorRole(3);
    setOperatorPermission(202);

    // Read-only mode disables every control and leaves only the third modification button enabled,
    // the same state hasUpdatePermission sets when permission is missing.
    if (getEditMode() == false){
      disableControls(this);
      cmpSites.setEnabledModButtons(false, false, true);
    } else {
      this.setDisplay();
    }

    // The modified flags are cleared last, so filling the table and selecting the first row do not
    // count as user edits.
    cmpSites.setIsModified(false);

    this.setIsModified(false);
  }

  /**Returns the site id of the site with given row index
   * @param iRow the table row
   * @return the site id, or -1 if the row does not exist
   */
  public long getSelectedId(int iRow) {
    // -1 is returned when the lookup throws ArrayIndexOutOfBoundsException, for example for a row
    // index outside the table; the error is logged.
    long lID = -1;

    try {
      // The ID cell must hold a Long; other exceptions, such as a ClassCastException, are not
      // caught here.
      lID = ((Long)cmpSites.getValueAt(iRow, 12)).longValue();
    }
    catch (ArrayIndexOutOfBoundsException aioobe) {
      logger.severe("Array index out of bounds obtaining ID for a site record! " +
              aioobe.toString());
    } // end catch block for aioobe

    return lID;
  }

  public String getSelectedName() {
    // Reads the name cell of the selected view row; no check is made for the -1 that
    // getSelectedRow returns when nothing is selected.
    return ((String)cmpSites.getValueAt(cmpSites.getTable().getSelectedRow(), 3));
  }

  /**
   * Returns true if the site with given row index is found in
   * incidentsites list, otherwise false.
   * @param iRow the table row
   * @return whether the site is in the incident's site list
   */
  public boolean isSiteSaved(int iRow) {
    // Looks for the row's ID in the incident's current site list; a row added since the last
    // updateInformation has an ID that is not there, so it gives false.
    long lSiteID = ((Long)cmpSites.getValueAt(iRow, 12)).longValue();
    ArrayList alSite = ((IncidentInfo)getData()).getIncidentSites();
    boolean blnFound = false;

    for(int site = 0; site < alSite.size(); site++) {
      if(((IncidentSite)alSite.get(site)).getId() == lSiteID) {
        blnFound = true;
      }

      // The loop stops at the first site with a matching ID.
      if(blnFound){
        break;
      }
    }

    return blnFound;
  }

  /**Adds an empty row to the table
   */
  public void addRow() {
    // hasUpdatePermission also enables or disables the modification buttons as a side effect, so
    // each call refreshes them.
    if (!hasUpdatePermission()) {
      return;
    }

    cmpSites.addRow(); // Adds a blank row to the table
    this.setIsModified(true);
  }

  /**Deletes the selected row from the table
   */
  public void deleteRow() {
    int blnSelectedOption;

    if (!hasUpdatePermission()) {
      return;
    }

    // An empty table has nothing to delete; with rows but no selection, the first row is selected,
    // which also refills the detail form.
    if (cmpSites.getRowCount() == 0) {
      return;
    }
    if (cmpSites.getTable().getSelectedRow() < 0) { // if no row is selected then select the first row
      cmpSites.getTable().setRowSelectionInterval(0,0);
    }

    // The message shows the row 1-based: a selected view row of 0 is shown as row 1.
    blnSelectedOption = JOptionPane.showConfirmDialog(this,
    				"Are you sure you want to delete row " +
                    (cmpSites.getTable().getSelectedRow()+1) + "?", "Delete",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
    // Only Yes deletes; No, Cancel or closing the dialog leaves the table as it was.
    if(blnSelectedOption == JOptionPane.YES_OPTION) {
      // hasContacts asks the server about the selected row's site and also returns true when no
      // reply arrives.
      if(hasContacts()){
	// No or Cancel keeps the row.
	if (JOptionPane.showConfirmDialog(this, "This site has contacts.  Do you still want to delete?",
			"Delete",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {

	    cmpSites.deleteRow(cmpSites.getTable().getSelectedRow());
	}
      }
      else{
	  cmpSites.deleteRow(cmpSites.getTable().getSelectedRow());
      }
      // The panel is marked modified whenever the first dialog is answered Yes, even when the
      // contacts dialog then keeps the row.
      this.setIsModified(true);
    }
  }

  public void destroy() {
  }

  /**
   * @return the sites table
   */
  public CMISMultiPanel getSiteTable(){
    return cmpSites;
  }

  /**
   * Creates a blank site row that is used to always display at least 1 row if there are no sites
   *
   */
  public void initBlankRow() {
    // The 17 values follow the column constants, with IDs of 0 and coordinates of 0.0, so
    // addDataRow later treats the row as a new site and a new address.
    Vector oRow = new Vector();

    oRow.addElement(TIEConstants.oImgIconBlank);
    oRow.addElement(new Boolean(false));
    oRow.addElement(new Boolean(false));
    oRow.addElement(new String(""));
    oRow.addElement(new String(""));
    oRow.addElement(new String(""));
    oRow.addElement(new String(""));
    oRow.addElement(new StateCode());
    oRow.addElement(new String(""));
    oRow.addElement(new CountryRecord());
    oRow.addElement(new String(""));
    oRow.addElement(new String(""));
    oRow.addElement(new Long(0));
    oRow.addElement(new Double("0.0"));
    oRow.addElement(new Double("0.0"));
    oRow.addElement(new Long(0));
    oRow.addElement(new String(""));

    // Vector.clone is shallow: the template shares its element objects with this local vector,
    // which is not used again.
    moBlankRow = (Vector)oRow.clone();
  }

  /**This method opens the Address dialog so editing can occur
   */
 void openAddressDialog() {
    // Builds a vector for the address frame with the name at index 0, the plot flag at 1, the
    // description at 2, the Address at 3 and the primary flag at 4, the same positions addDataRow
    // reads.
    int iAddRow = 0;

    // The view row of the current selection; the double click or Details button that calls this is
    // expected to leave a row selected.
    iAddRow = this.cmpSites.getTable().getSelectedRow();

    Vector vctrSiteData = new Vector();
    String strSiteName =(String)cmpSites.getValueAt(iAddRow, NAME_COLUMN);
    String strSiteDescription =(String)cmpSites.getValueAt(iAddRow, DESCRIPTION_COLUMN);
    Long longCogId = (Long)cmpSites.getValueAt(iAddRow, ID_COLUMN);
    Address adrAddress = new Address();
    Boolean booleanPlot = (Boolean)cmpSites.getValueAt(iAddRow, PLOT_COLUMN);
    Boolean booleanPrimary = (Boolean)cmpSites.getValueAt(iAddRow,PRIMARY_COLUMN);
    Long siteId = (Long)cmpSites.getValueAt(iAddRow, ID_COLUMN);

    // The order of these adds sets the positions that the address frame and addDataRow depend on.
    vctrSiteData.add(strSiteName);
    vctrSiteData.add(booleanPlot);
    vctrSiteData.add(strSiteDescription);

    adrAddress.setAddressLine1((String)cmpSites.getValueAt(iAddRow, ADDRESSLINE1_COLUMN));
    adrAddress.setAddressLine2((String)cmpSites.getValueAt(iAddRow, ADDRESSLINE2_COLUMN));
    adrAddress.setId(((Long)cmpSites.getValueAt(iAddRow, ADDRESSID_COLUMN)));
    adrAddress.setCity((String)cmpSites.getValueAt(iAddRow, CITY_COLUMN));
    adrAddress.setZip((String)cmpSites.getValueAt(iAddRow, ZIP_COLUMN));
    adrAddress.setCountry((CountryRecord)cmpSites.getValueAt(iAddRow, COUNTRY_COLUMN));
    adrAddress.setLatitudeCoordinate((Double)cmpSites.getValueAt(iAddRow, LATITUDE_COLUMN));
    adrAddress.setLongitudeCoordinate((Double)cmpSites.getValueAt(iAddRow, LONGITUDE_COLUMN));
    adrAddress.setStateCode((StateCode)cmpSites.getValueAt(iAddRow, STATECODE_COLUMN));
    adrAddress.setCrossStreets((String)cmpSites.getValueAt(iAddRow, CROSSSTREETS_COLUMN));

    vctrSiteData.add(adrAddress);
    vctrSiteData.add(booleanPrimary);

    TIEBrowserWindow TIEwin = this.getTIEBrowserWindow();
    // The code after this call reads the frame's cancel and modified state, and copies the values
    // from this same vector into the table, so it relies on the frame being done, with its edits
    // written into the vector, when the call returns.
    TIEwin.openAddressFrame(vctrSiteData);

    // index 5 is filler so the contacts icon lands at index 6, where addDataRow reads it
    vctrSiteData.setSize(6);
    // Example: a five-element vector grows to six with a null at index 5, and the icon added here
    // lands at index 6 for a size of 7, the size addDataRow checks for.
    if(((CMISImageIcon)cmpSites.getValueAt(iAddRow,0)).equals(TIEConstants.oImgIconContacts)){
      vctrSiteData.add(TIEConstants.oImgIconContacts);
    }
    else{
      vctrSiteData.add(TIEConstants.oImgIconBlank);
    }

    // The row is changed only when the dialog was not cancelled and reports changes.
    if(!TIEwin.taf.bCanceled && TIEwin.taf.isModified()) {
      // The address dialog modified the site, copy the new values to the table
      addDataRow(vctrSiteData, iAddRow);
      this.setIsModified(true);
    }
  }

  /**
   *
   * @param vData
   * @param iRow
   * This method adds primitive site data to the sites table. This does not contain contact or referral data.
   */
  private void addDataRow(Vector vData, int iRow) {

    // The ID cell must hold a Long; a value of 0 or less, such as the blank row's 0, marks a new
    // site and gets a generated unique ID.
    long longID = ((java.lang.Long)cmpSites.getValueAt(iRow, ID_COLUMN)).longValue();

    if (longID <= 0) { // Is this a new site?
      cmpSites.setValueAt(new Long(Utilities.genUniqueID()), iRow, ID_COLUMN);
    } // end id <= 0

    // Positions 0, 1, 4 and 2 of the data vector are the name, plot flag, primary flag and
    // description, as openAddressDialog fills them.
    cmpSites.setValueAt((String)vData.get(0), iRow, NAME_COLUMN);
    cmpSites.setValueAt((Boolean)vData.get(1), iRow, PLOT_COLUMN);
    cmpSites.setValueAt((Boolean)vData.get(4), iRow, PRIMARY_COLUMN);
    cmpSites.setValueAt((String)vData.get(2), iRow, DESCRIPTION_COLUMN);
    
    // Only a seven-element vector carries the contacts icon, at index 6; any other size sets the
    // icon to blank.
    if (vData.size()== 7) {
      // the seventh element is the contacts icon of the site
      if(((CMISImageIcon)vData.get(6)).equals(TIEConstants.oImgIconContacts)){
        cmpSites.setValueAt(TIEConstants.oImgIconContacts, iRow, CONTACTSICON_COLUMN);
      }
      else{
        cmpSites.setValueAt(TIEConstants.oImgIconBlank, iRow, CONTACTSICON_COLUMN);
      }
    }
    else{
      cmpSites.setValueAt(TIEConstants.oImgIconBlank, iRow, CONTACTSICON_COLUMN);
    }

    Address AdrTemp = new Address();
    AdrTemp = (Address)vData.get(3);

    // Same rule for the address: an AddressID of 0 or less gets a generated ID; a null cell would
    // throw when unboxed for the comparison.
    if ((Long)cmpSites.getValueAt(iRow, ADDRESSID_COLUMN) <= 0) { // Is this a new address?
      cmpSites.setValueAt(new Long(Utilities.genUniqueID()), iRow, ADDRESSID_COLUMN);
    } // end id <= 0

    // Every address field, including state, country, coordinates and cross streets, comes from the
    // Address object at index 3 of the data vector.
    cmpSites.setValueAt(AdrTemp.getAddressLine1(), iRow, ADDRESSLINE1_COLUMN);
    cmpSites.setValueAt(AdrTemp.getAddressLine2(), iRow, ADDRESSLINE2_COLUMN);
    cmpSites.setValueAt(AdrTemp.getCity(), iRow, CITY_COLUMN);
    cmpSites.setValueAt(AdrTemp.getStateCode(), iRow, STATECODE_COLUMN);
    cmpSites.setValueAt(AdrTemp.getCountry(), iRow, COUNTRY_COLUMN);
    cmpSites.setValueAt(AdrTemp.getZip(), iRow, ZIP_COLUMN);
    cmpSites.setValueAt(new Double(AdrTemp.getLatitudeCoordinate()), iRow, LATITUDE_COLUMN);
    cmpSites.setValueAt(new Double(AdrTemp.getLongitudeCoordinate()), iRow, LONGITUDE_COLUMN);
    cmpSites.setValueAt(AdrTemp.getCrossStreets(), iRow, CROSSSTREETS_COLUMN);

  }

  /**
   * 
   * @param vData
   * Adds a new site row from quick pick data
   * 
   */
  public void addQuickPickData(Vector vData) {
    // vData must hold at least five elements. After the first one is removed, the next four must
    // be the name, plot flag, description and Address in the order addDataRow reads. The two false
    // values inserted at 4 and 5 make the new site non-primary, and the contacts icon is taken
    // only if the final size is 7.
    vData.remove(0);
    vData.insertElementAt(new Boolean(false), 4);
    vData.insertElementAt(new Boolean(false), 5);
    cmpSites.addRow();
    // The new row is taken to be the last one, so its index is the row count minus one.
    int iRow = cmpSites.getRowCount() - 1;
    addDataRow(vData, iRow);
    
    this.setIsModified(true);
  }
  
  /**Marks the site with the given id as having contacts in the site table.
   * @param lSiteId
   */
  public void updateContactInfo(long lSiteId) {
    // Finds the row whose ID cell equals the site ID and gives it the contacts icon; only the
    // first matching row changes.
    for (int i = 0; i < cmpSites.getRowCount(); i++) {
      if (((Long)cmpSites.getValueAt(i, 12)).longValue() == lSiteId) {
        cmpSites.setValueAt(TIEConstants.oImgIconContacts, i, CONTACTSICON_COLUMN);
        // Both modified flags are cleared, so the icon change is not counted as an unsaved user
        // edit.
        this.setIsModified(false);
        cmpSites.setIsModified(false);
        break;
      }
    }
  }

  /**
   * Sends a blocking request for the contacts of the selected row's site and waits up to
   * MESSAGE_TIMEOUT for the reply; the request carries the incident ID, a cog ID, the site ID, the
   * version number and a contact context of 1.
   */
  public boolean hasContacts(){
    Vector vctrContacts;
    String strCall = "IncidentSiteContacts";
    if (TIEConstants.DEBUG == true) {
      System.out.println("****  Sending message:  ");
    }

    TIEOperationRequestMsg oTCRequestMsg = new TIEOperationRequestMsg();

    CorrelatedReplyMsg oTIEReplyMsg = null ;
    oTCRequestMsg.setContent(strCall);
    oTCRequestMsg.setLongProperty("incidentId",((IncidentInfo)getData()).getId());

    // An incident with a version above 0 that is posted to is queried under its owning cog ID; any
    // other incident uses its own cog ID.
    if(((IncidentInfo)getData()).getVersionNumber()>0&&((IncidentInfo)getData()).isPostedTo()){
      oTCRequestMsg.setLongProperty("cogId",((IncidentInfo)getData()).getOwningCogId());
    }
    else{
      oTCRequestMsg.setLongProperty("cogId",((IncidentInfo)getData()).getCogId());
    }
    // getSelectedId gives -1 when the selected row cannot be read, and that value is sent as the
    // site ID.
    oTCRequestMsg.setLongProperty("siteId",this.getSelectedId(cmpSites.getTable().getSelectedRow()));
    oTCRequestMsg.setLongProperty("versionNumber",((IncidentInfo)getData()).getVersionNumber());
    oTCRequestMsg.setIntProperty("contactContext",1);

    try {
      // A TransportException is logged and leaves the reply null, which is handled just below.
      oTIEReplyMsg = getProxy().sendMessageAndWait(oTCRequestMsg, TIEConstants.MESSAGE_TIMEOUT);
    }
    catch (TransportException te) {
      logger.severe("Transport Exception: " + te.toString());
    } // end catch block for te
    // Contacts could not be checked, so the caller asks for a second confirmation.
    if (oTIEReplyMsg == null) {
      return true;
    }
    // The reply holds the contact list under the same key that was sent as the request content.
    vctrContacts = (Vector)oTIEReplyMsg.getObjectProperty(strCall);
    // An empty list gives false, as does a single contact whose person has an empty name; any
    // other non-empty list gives true. Example: one contact named "" gives false, and two contacts
    // give true whatever their names.
    if(vctrContacts.size()>0){
      if(vctrContacts.size()==1 && ((Contact)vctrContacts.get(0)).getPerson().getName().length()<1){
        return false;
      }
      return true;
    }
    return false;
  }

  public boolean hasUpdatePermission() {
    // Permission 202 must be 3 or 2 to allow changes; with any other value, for example 1, only
    // the third modification button stays enabled and false is returned, while an allowed value
    // enables all three buttons.
    if (this.getCMISOperator().getPermission(202)
        != 3
        && this.getCMISOperator().getPermission(202)
        != 2) {
      cmpSites.setEnabledModButtons(false, false, true);
      return false;
    }
    else{
      cmpSites.setEnabledModButtons(true, true, true);
    }
	return true;
  }
  
  // input verifier for the site fields; accepts all input
  class SiteInputVerifier extends InputVerifier {
    public boolean verify(JComponent input) {
      return true;
    }
  }

}
