/*
 * Shows an incident's medical facilities in an upper table and the selected facility's name/value
 * properties in a lower table, and moves edits between those tables and the incident data.
 * setInformation takes the facility vector from the incident, fetches the property types with a
 * blocking request/reply message, fills the facility table and restores a row selection. The
 * selection listener first writes the properties table back into the previously selected facility
 * object and then shows the new row's properties. updateInformation rebuilds facility objects from
 * the table rows and pushes them, along with deleted rows, into the incident and the browser
 * panel. The vector medicalFacilitesInfo and the index lastSelRow are shared by the listener, the
 * load path and the save path, and add/delete actions are gated on operator permission 209.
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.CMISMultiPanelFocusListener;
import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.FacilityPropertyTypeObject;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.StateCode;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIEMedicalInfoObject;
import org.drarimex.common.tie.TIEMedicalInfoPropertyObject;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

/**
 * Relies on TIEPanel for the proxy, operator, edit mode, modified flag, focus tracking and the
 * browser panel and window used throughout.
 */
public class TIEMedicalInfoPanel extends TIEPanel {

    /**
     * Holds the facility table; it is placed above the properties panel in jbInit.
     */
    JPanel facilityInfo_panel = new JPanel();
    TIEJPanel facilityPropertiesInfo_panel = new TIEJPanel();
    //table column definitions
    final private int CONTACTSICON_COLUMN = 0;
    /**
     * These indices must match the order in which setFacilityTableData adds values to each row
     * vector; updateInformation, openAddressDialog and addDataRow read and write cells by the same
     * indices.
     */
    final private int ID_COLUMN = 1;
    final private int PLOT_COLUMN = 2;
    final private int NAME_COLUMN = 3;
    final private int ADDRESSLINE1_COLUMN = 4;
    final private int ADDRESSLINE2_COLUMN = 5;
    final private int CITY_COLUMN = 6;
    final private int STATECODE_COLUMN = 7;
    final private int ZIP_COLUMN = 8;
    final private int COUNTRY_COLUMN = 9;
    final private int LATITUDE_COLUMN = 10;
    final private int LONGITUDE_COLUMN = 11;
    final private int DESCRIPTION_COLUMN = 12;
    final private int CROSSSTREETS_COLUMN = 13;
    /**
     * Hidden column that carries the address id of each row, so an Address can be rebuilt from the
     * row alone.
     */
    final private int ADDRESSID_COLUMN = 14;
    CMISMultiPanel facilityTable;
    String[] columns;
    CMISMultiPanel facilityPropertiesTable;
    JTextField jtxtValue;
    /**
     * Column 0 holds the property id and is hidden, column 1 is the property name and is kept
     * unique, and column 2 is the free-text value.
     */
    String[] propertiesColumns = {"Id", "Property", "Value"};
    /**
     * Row that was selected before the current one, or -1 for none; the listener uses it to know
     * which facility should receive the edited properties, and setInformation uses it to restore
     * the selection after a reload.
     */
    int lastSelRow = -1;
    BorderLayout borderLayout1 = new BorderLayout();
    Border border1;
    TitledBorder titledBorder1;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Set from IncidentInfo.getMedicalFacilityInfo() in setInformation and null until then, so
     * every lookup method here requires setInformation to have run first.
     */
    private Vector medicalFacilitesInfo = null;
    /**
     * Property types returned by the server, or an empty vector when no reply came; their names
     * feed the combo editor and updatePropertyType.
     */
    private Vector facilityPropertyTypes = null;
    /**
     * Shared by both tables so that the panel's focus component is always the table that last
     * reported focus, which addRow and deleteRow rely on.
     */
    private CMISMultiPanelFocusListener cmpfl;

    /**
     * This is the constructor that will be called if this bean is run outside
     * of a remote client.
     */
    public TIEMedicalInfoPanel() {
        // Builds the UI without a proxy or operator, so any method that sends messages or checks
        // permissions needs the other constructors.
        jbInit();
    }

    /**
     * This is the constructor that should be called when this bean is called by
     * the remote client.
     *
     * @param proxy a reference to incident proxy (created in the remote client)
     * @param o a reference to the CMISOpertor
     */
    public TIEMedicalInfoPanel(CMISServicesProxy proxy, CMISOperator o) {
        super(proxy, o);
        jbInit();
    }

    /**
     * Passes the extra flag through to TIEPanel unchanged before building the UI.
     */
    public TIEMedicalInfoPanel(CMISServicesProxy proxy, CMISOperator o, Boolean flag) {
        super(proxy, o, flag);
        jbInit();
    }

    /**
     * Builds both tables, wires their listeners and lays them out; every constructor calls it
     * once, after super.
     */
    private void jbInit() {
        // Becomes the default editor for every String-typed cell of the facility table.
        DefaultCellEditor prefixEd = new DefaultCellEditor(new JTextField());
        columns = new String[15];
        columns[CONTACTSICON_COLUMN] = "Contacts";
        columns[ID_COLUMN] = "Facility Id";
        columns[PLOT_COLUMN] = "Plot?";
        columns[NAME_COLUMN] = "Facility Name";
        columns[ADDRESSLINE1_COLUMN] = "Address 1";
        columns[ADDRESSLINE2_COLUMN] = "Address 2";
        columns[CITY_COLUMN] = "City";
        columns[STATECODE_COLUMN] = "State";
        columns[ZIP_COLUMN] = "Postal";
        columns[COUNTRY_COLUMN] = "Country";
        columns[LATITUDE_COLUMN] = "Latitude";
        columns[LONGITUDE_COLUMN] = "Longitude";
        columns[DESCRIPTION_COLUMN] = "Description";
        columns[CROSSSTREETS_COLUMN] = "Cross Strees";
        columns[ADDRESSID_COLUMN] = "AddressId";
        // The same array is passed for both header arguments, so display names and model names are
        // identical.
        facilityTable = new CMISMultiPanel("table",
                columns, columns, false);
        // The id and address id columns are only hidden from view; their values are still read and
        // written by index everywhere else.
        facilityTable.removeColumnFromDisplay(ADDRESSID_COLUMN);
        facilityTable.removeColumnFromDisplay(ID_COLUMN);
        facilityTable.allowAdds(true);
        facilityTable.setAllowPopup(true);
        try {
            // Class.forName("java.lang.String") always resolves in a JVM, so the catch only logs.
            facilityTable.getTable().setDefaultEditor(Class.forName("java.lang.String"), prefixEd);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        // With single selection, getMinSelectionIndex in the listener is the one selected row.
        facilityTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        facilityTable.getTable().getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {

                    public void valueChanged(ListSelectionEvent e) {

                        // The three modified flags are captured before displayFacilityProperties
                        // resets the properties table, so that merely changing the selection does
                        // not leave the panel marked modified; each is cleared below only if it
                        // was false here.
                        boolean incidentIsModified = isModified();
                        boolean facilityTableIsModified = facilityTable.isModified();
                        boolean facilityPropertiesTableIsModified = facilityPropertiesTable.isModified();

                        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                        if (!lsm.isSelectionEmpty()) {
                            // Find out which indexes are selected.
                            int selRow = lsm.getMinSelectionIndex();
                            Long localFacilityId;
                            // After rows are deleted, lastSelRow can point past the end of the
                            // table; it is reset to -1 so no write-back is attempted for a row
                            // that no longer exists.
                            if (lastSelRow > (facilityTable.getRowCount() - 1)) {
                                lastSelRow = -1;
                            }
                            // When moving to a different row, the properties table still shows the
                            // old row's properties, so they are saved into that facility first; id
                            // 0 marks the placeholder row, which has no facility object. The Long
                            // is unboxed for the comparison.
                            if (lastSelRow != -1 && lastSelRow != selRow) {
                                localFacilityId = (Long) facilityTable.getValueAt(lastSelRow, ID_COLUMN);
                                if (localFacilityId != 0L) // use remote object to update
                                {
                                    updateFacilityPropertiesToIncident(getFacility(localFacilityId));
                                }
                            }
                            // Loads the properties of the newly selected facility into the lower
                            // table.
                            localFacilityId = (Long) facilityTable.getValueAt(selRow, ID_COLUMN);
                            displayFacilityProperties(localFacilityId);
                            //resets if selected to prevent modified since this table holds TIEMedicalFacilities
                            if (!facilityTableIsModified) {
                                facilityTable.setIsModified(false);
                            }
                            if (!facilityPropertiesTableIsModified) {
                                facilityPropertiesTable.setIsModified(false);
                            }
                            if (!incidentIsModified) {
                                setIsModified(false);
                            }

                            // Remembered so the next selection change knows which facility to
                            // write back.
                            lastSelRow = selRow;
                        }
                    }
                });
        // A double click anywhere in the facility table opens the address dialog for the selected
        // row.
        facilityTable.getTable().addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    openAddressDialog();
                }

            }
        });
        facilityTable.setVisibleModButtons(true, true, true);
        // The details button opens the same address dialog as a double click.
        facilityTable.getDetailsButton().addActionListener(new
                ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        openAddressDialog();

                    }
                });
        border1 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
        titledBorder1 = new TitledBorder(border1, "Facility Properties");
        // Minimum, maximum and preferred sizes are all set to 500x200 so the layout cannot resize
        // the table.
        facilityTable.setMinimumSize(new Dimension(500, 200));
        facilityTable.setMaximumSize(new Dimension(500, 200));
        facilityTable.setPreferredSize(new Dimension(500, 200));

        facilityPropertiesTable = new CMISMultiPanel("table",
                propertiesColumns, propertiesColumns, false);
        // The data model is made editable so that property names and values can be typed in
        // directly.
        facilityPropertiesTable.getDataModel().setEditable(true);
        jtxtValue = new JTextField("");
        jtxtValue.setDocument(new BoundDocument(2000));

        // Column 2 is the value column; its editor is the jtxtValue field, which uses a
        // BoundDocument.
        facilityPropertiesTable.setColumnEditor(2, new DefaultCellEditor(jtxtValue));
        facilityPropertiesTable.allowAdds(true);
        facilityPropertiesTable.setAllowPopup(true);
        // Uniqueness is checked on the name column, so one facility cannot list the same property
        // twice.
        facilityPropertiesTable.setUniqueColumn(1);
        facilityPropertiesTable.setValidateUniqueness(true);
        // Stays disabled until displayFacilityProperties enables it according to the edit mode.
        facilityPropertiesTable.setEnabled(false);
        facilityPropertiesTable.removeColumnFromDisplay(0);
        facilityPropertiesTable.setMinimumSize(new Dimension(500, 100));
        facilityPropertiesTable.setMaximumSize(new Dimension(500, 100));
        facilityPropertiesTable.setPreferredSize(new Dimension(500, 100));
        // Widths for id, name and value, in model column order.
        int sizes[] = {150, 200, 150};
        facilityPropertiesTable.setColumnSizes(sizes);
        facilityPropertiesTable.setVisibleModButtons(true, true, false);

        facilityInfo_panel.setLayout(borderLayout1);
        facilityInfo_panel.add(facilityTable, BorderLayout.CENTER);
        facilityPropertiesInfo_panel.setBorder(titledBorder1);
        facilityPropertiesInfo_panel.setLayout(new BorderLayout());
        facilityPropertiesInfo_panel.add(facilityPropertiesTable, BorderLayout.CENTER);
        JPanel multipPlayPanel = new JPanel();
        multipPlayPanel.setLayout(gridBagLayout1);
        // The properties panel goes in grid row 1 and the facility panel in row 0, so facilities
        // sit above properties; both use weight 1, fill both ways and 10-pixel insets.
        GridBagConstraints gbc = new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0);
        multipPlayPanel.add(facilityPropertiesInfo_panel, gbc);
        gbc = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0);
        multipPlayPanel.add(facilityInfo_panel, gbc);
        add(multipPlayPanel, BorderLayout.CENTER);
        // Records the table that last reported focus; addRow and deleteRow read that component to
        // decide which table to act on.
        cmpfl = new CMISMultiPanelFocusListener() {

            public void focusChanged(CMISMultiPanel cmp) {
                setFocusComponent(cmp.getTable());
            }
        };
        facilityTable.addCMISMultiPanelFocusListener(cmpfl);
        facilityPropertiesTable.addCMISMultiPanelFocusListener(cmpfl);
        // Gives the value editor an accessible name and description, since it has no visible
        // label.
        jtxtValue.getAccessibleContext().setAccessibleName("value field");
        jtxtValue.getAccessibleContext().setAccessibleDescription("value field");
    }

    /**
     * getSelectedFacilityId provides the id of the currently selected facility
     * in the UI.
     *
     * @return long - facility id
     */
    public long getSelectedFacilityId() {
        Long localFacilityId;
        long facilityId = -1l;
        // Returns -1 when no row is selected; otherwise it returns the row's facility id, which is
        // 0 for the placeholder row.
        int currentRow = facilityTable.getTable().getSelectedRow();
        if (currentRow > -1) {
            localFacilityId = (Long) facilityTable.getValueAt(currentRow, ID_COLUMN);
            facilityId = localFacilityId.longValue();
        } else {
            return -1L;
        }
        return facilityId;
    }

    /**
     * Reads the facility id of the given row (the local is named addressId but holds the facility
     * id); if the cell read throws ArrayIndexOutOfBoundsException, it logs the error and returns
     * -1.
     */
    public long getSelectedId(int row) {
        long addressId = -1l;
        Long tempId;
        try {
            tempId = (Long) facilityTable.getValueAt(row, ID_COLUMN);
            addressId = tempId.longValue();

        } catch (ArrayIndexOutOfBoundsException aioobe) {
            System.out.println("Array index out of bounds obtaining ID for a site record! " + aioobe.toString());
            addressId = -1L;
        }
        return addressId;
    }

    public long getSelectedId() {
        long addressId = -1l;
        Long tempId;
        // Maps the selected row's facility id to an address id by scanning the loaded facilities
        // and skipping id-0 entries; the last match wins, and -1 is returned when none matches.
        int currentRow = facilityTable.getTable().getSelectedRow();

        tempId = (Long) facilityTable.getValueAt(currentRow, ID_COLUMN);
        for (int i = 0; i < medicalFacilitesInfo.size(); i++) {
            TIEMedicalInfoObject facility = (TIEMedicalInfoObject) medicalFacilitesInfo.elementAt(i);
            if (facility.getFacilityId() != 0) {
                if (facility.getFacilityId() == tempId.longValue()) {
                    addressId = facility.getAddressId();
                }
            }
        }
        // The lookup above runs before this call, so the address id comes from the loaded data,
        // while updateInformation then rebuilds the facility vector and pushes it into the
        // incident.
        updateInformation();
        return addressId;
    }

    /**
     * Returns the address of the first facility whose address id matches, or null when none does.
     */
    public Address getAddressById(long addressId) {
        Address myAddress = null;
        for (int i = 0; i < medicalFacilitesInfo.size(); i++) {
            TIEMedicalInfoObject facility = (TIEMedicalInfoObject) medicalFacilitesInfo.elementAt(i);
            if (facility.getAddressId() == addressId) {
                myAddress = facility.getAddress();
                return myAddress;
            }
        }
        return myAddress;
    }

    public String getSelectedName() {
        // Reads the name cell of the selected row.
        int currentRow = facilityTable.getTable().getSelectedRow();
        return (String) facilityTable.getValueAt(currentRow, NAME_COLUMN);
    }

    /**
     * Linear search by facility id; the first match is returned, or null when none matches, which
     * callers treat as "no object yet".
     */
    public TIEMedicalInfoObject getFacility(Long localFacilityId) {
        TIEMedicalInfoObject selectedFacility;
        for (int i = 0; i < medicalFacilitesInfo.size(); i++) {
            selectedFacility = (TIEMedicalInfoObject) medicalFacilitesInfo.elementAt(i);
            if (selectedFacility.getFacilityId() == localFacilityId.longValue()) {
                return selectedFacility;
            }
        }
        return null;
    }

    /**
     * Reads the id from the facility's Address object instead of the separate address id field;
     * returns 0 when no facility has the given id.
     */
    public long getAddressIdForFacility(long facilityId) {
        TIEMedicalInfoObject facility = null;
        long addressId = 0;
        int i = 0;
        while (i < medicalFacilitesInfo.size()) {
            facility = (TIEMedicalInfoObject) medicalFacilitesInfo.get(i);
            if (facility.getFacilityId() == facilityId) {
                addressId = facility.getAddress().getId();
                break;
            }
            i++;


        }
        return addressId;
    }

    /*
    Called to let the pane know that it is being synchronized
    with remote object.
     */
    public void setInformation(Object data) {
        // Records the class name in the inherited mstrClass field and gives the browser panel the
        // same data object before anything else is loaded.
        mstrClass = this.getClass().getName();
        getTIEBrowserPanel().setData(data);
        // A version number above zero switches the panel out of edit mode, which decides the
        // controls branch at the end of this method.
        if (((IncidentInfo) data).getVersionNumber() > 0L) {
            setEditMode(false);
        }

        medicalFacilitesInfo = ((IncidentInfo) data).getMedicalFacilityInfo();
        // Asks for property types with facilityType 1 and the incident's cog id; the reply carries
        // them under the same key as the content string.
        TIEOperationRequestMsg req = new TIEOperationRequestMsg();
        req.setLongProperty("facilityType", 1);
        req.setLongProperty("cogId", ((IncidentInfo) data).getCogId());
        CorrelatedReplyMsg msg = null;
        req.setContent("getFacilityPropTypes");
        try {
            // Blocks until a reply arrives or the timeout expires; a TransportException is logged
            // and msg stays null.
            msg = getProxy().sendMessageAndWait(req, TIEConstants.MESSAGE_TIMEOUT);
        } catch (TransportException te) {
            logger.severe("Transport Exception: " + te.toString());
        }
        // Without a reply the type list is empty, so the name combo has no entries and
        // updatePropertyType assigns no type ids; the table is filled either way.
        if (msg == null) {
            facilityPropertyTypes = new Vector();
            setFacilityTableData();
        } else {

            facilityPropertyTypes = (Vector) msg.getObjectProperty("getFacilityPropTypes");
            setFacilityTableData();
        }
        // Restores a selection; setFacilityTableData always leaves at least one row. With 3 rows,
        // lastSelRow 5 takes the first branch and selects row 0, lastSelRow 3 is clamped to 2, and
        // -1 selects row 0. Setting the selection fires the listener, which writes back and
        // displays properties.
        if (lastSelRow > this.facilityTable.getTable().getRowCount()) {
            /*
            If the incoming data has fewer facility records 
            than the table has then prepare to correct the 
            table selection.
             */
            this.facilityTable.getTable().setRowSelectionInterval(0, 0);
        } else if (lastSelRow > -1) {
            if (facilityTable.getRowCount() == 1) {
                lastSelRow = 0;
            }
            if (lastSelRow > (facilityTable.getRowCount() - 1)) {
                lastSelRow = (facilityTable.getRowCount() - 1);
            }
            this.facilityTable.getTable().setRowSelectionInterval(lastSelRow, lastSelRow);
        } else if (facilityTable.getRowCount() > 0) {
            this.facilityTable.getTable().setRowSelectionInterval(0, 0);
        }
        // Cleared after the selection is restored, because the listener and table filling could
        // otherwise leave freshly loaded data reported as a user change.
        this.facilityTable.setIsModified(false);
        this.facilityPropertiesTable.setIsModified(false);
        setIsModified(false);
        // Outside edit mode every control is disabled and only the third mod button of the
        // facility table stays enabled.
        if (getEditMode() == false) {
            disableControls(this);
            facilityTable.setEnabledModButtons(false, false, true);
        } else {
            setDisplay();
        }
    }

    /**
     * Rebuilds the facility table from medicalFacilitesInfo and empties the properties table; the
     * values are added in the column-index order declared at the top of the class.
     */
    public void setFacilityTableData() {
        Vector rowData;

        facilityTable.reset();
        facilityPropertiesTable.reset();
        // With no facilities, one placeholder row with id 0, blank text, empty state and country
        // records and 0.0 coordinates is added, so the table is never empty and deleteFacilityRow
        // can always select row 0.
        if (medicalFacilitesInfo.size() == 0) {
            rowData = new Vector();
            rowData.add(TIEConstants.oImgIconBlank);
            rowData.add(new Long(0L));
            rowData.add(new Boolean(false));
            rowData.add(new String(""));
            rowData.add(new String(""));
            rowData.add(new String(""));
            rowData.add(new String(""));
            rowData.add(new StateCode("", ""));
            rowData.add(new String(""));

            rowData.add(new CountryRecord(""));

            rowData.add(new Double(0.000000));
            rowData.add(new Double(0.000000));

            rowData.add(new String(""));
            rowData.add(new String(""));
            rowData.add(new Long(0L));
            facilityTable.addRow(rowData);
        }
        for (int i = 0; i < medicalFacilitesInfo.size(); i++) {
            TIEMedicalInfoObject tempFacility = (TIEMedicalInfoObject) medicalFacilitesInfo.elementAt(i);
            rowData = new Vector();
            if (((TIEMedicalInfoObject) medicalFacilitesInfo.get(i)).hasContacts()) {
                rowData.add(TIEConstants.oImgIconContacts);
            } else {
                rowData.add(TIEConstants.oImgIconBlank);
            }
            rowData.add(new Long(tempFacility.getFacilityId()));
            // The integer plot flag becomes a Boolean for the check box column: any nonzero value
            // is true.
            rowData.add(new Boolean(tempFacility.getPlotOnMap() != 0));
            rowData.add(tempFacility.getFacilityName());
            rowData.add(tempFacility.getAddressLine1());
            rowData.add(tempFacility.getAddressLine2());
            rowData.add(tempFacility.getCity());
            rowData.add(tempFacility.getState());
            rowData.add(tempFacility.getZip());
            rowData.add(tempFacility.getCountry());
            rowData.add(new Double(tempFacility.getLatitude()));
            rowData.add(new Double(tempFacility.getLongitude()));
            rowData.add(tempFacility.getRemarks());
            rowData.add(tempFacility.getCrossStreets());
            rowData.add(new Long(tempFacility.getAddressId()));
            facilityTable.addRow(rowData);
        }
        // Permission 209 is the same value that hasUpdatePermission checks.
        setOperatorRole(3);
        setOperatorPermission(209);
    }

    /**
     * Marks the first row whose facility id equals siteId with the contacts icon; if no row
     * matches, nothing changes.
     */
    public void updateContactInfo(long siteId) {
        long incidentSiteId = 0l;
        for (int i = 0; i < facilityTable.getRowCount(); i++) {
            incidentSiteId = ((Long) facilityTable.getValueAt(i, ID_COLUMN)).longValue();
            if (incidentSiteId == siteId) {
                // Set it to the contact icon since there are contacts associated with 
                // this site.
                facilityTable.setValueAt(TIEConstants.oImgIconContacts, i, CONTACTSICON_COLUMN);
                // The icon change is clearing flags rather than setting them, so it is not
                // reported as an unsaved edit.
                setIsModified(false);
                facilityTable.setIsModified(false);
                break;
            }
        }
    }

    /**
     * Rebuilds a TIEMedicalInfoObject for every table row and writes the set back to the incident;
     * acceptInput runs first so that the rows are read afterwards.
     */
    public void updateInformation() {
        TIEMedicalInfoObject fac = null;

        Address address = null;
        acceptInput(this);
        Object rowData;
        for (int i = 0; i < facilityTable.getRowCount(); i++) {
            // Construct object to send back
            fac = new TIEMedicalInfoObject();
            rowData = facilityTable.getValueAt(i, CONTACTSICON_COLUMN);
            // The contacts flag is derived from the icon in the row: only the contacts icon means
            // true.
            if (((CMISImageIcon) rowData).equals(TIEConstants.oImgIconContacts)) {
                fac.setHasContacts(true);
            } else {
                fac.setHasContacts(false);
            }
            long temp = ((Long) facilityTable.getValueAt(i, ID_COLUMN)).longValue();
            fac.setFacilityId((Long) facilityTable.getValueAt(i, ID_COLUMN));
            // Converts the check box back to the integer form, 1 or 0, read in
            // setFacilityTableData.
            fac.setPlotOnMap(((Boolean) facilityTable.getValueAt(i, PLOT_COLUMN)).booleanValue() ? 1 : 0);
            fac.setFacilityName((String) facilityTable.getValueAt(i, NAME_COLUMN));
            fac.setRemarks((String) facilityTable.getValueAt(i, DESCRIPTION_COLUMN));

            address = new Address();
            address.setAddressLine1((String) facilityTable.getValueAt(i, ADDRESSLINE1_COLUMN));
            address.setAddressLine2((String) facilityTable.getValueAt(i, ADDRESSLINE2_COLUMN));
            address.setCity((String) facilityTable.getValueAt(i, CITY_COLUMN));
            // After editing, the state cell may hold a plain String instead of a StateCode; the
            // cast failure is caught and the text is wrapped in a StateCode with an empty second
            // part.
            try {
                address.setStateCode((StateCode) facilityTable.getValueAt(i, STATECODE_COLUMN));
            } catch (ClassCastException ex) {
                address.setStateCode(new StateCode((String) facilityTable.getValueAt(i, STATECODE_COLUMN), ""));
            }
            address.setZip((String) facilityTable.getValueAt(i, ZIP_COLUMN));
            // The country cell follows the same rule: a String left by the editor is wrapped in a
            // CountryRecord.
            try {
                address.setCountry((CountryRecord) facilityTable.getValueAt(i, COUNTRY_COLUMN));
            } catch (ClassCastException ex) {
                address.setCountry(new CountryRecord((String) facilityTable.getValueAt(i, COUNTRY_COLUMN)));
            }

            address.setLatitudeCoordinate(((Double) facilityTable.getValueAt(i, LATITUDE_COLUMN)).doubleValue());
            address.setLongitudeCoordinate(((Double) facilityTable.getValueAt(i, LONGITUDE_COLUMN)).doubleValue());

            address.setCrossStreets((String) facilityTable.getValueAt(i, CROSSSTREETS_COLUMN));
            // Keeps the address id from the hidden column, so the rebuilt address refers to the
            // same record as before.
            address.setId((Long) facilityTable.getValueAt(i, ADDRESSID_COLUMN));

            fac.setAddress(address);

            /*
            add contacts for remote object
             */
            Vector lclFacilities = ((IncidentInfo) getData()).getMedicalFacilityInfo();
            // Contacts are not in the table, so for rows flagged with contacts they are copied
            // from the first incident facility with the same id.
            if (fac.hasContacts()) {
                for (int k = 0; k < lclFacilities.size(); k++) {
                    if (((TIEMedicalInfoObject) lclFacilities.get(k)).getFacilityId() == temp) {
                        fac.setContacts(((TIEMedicalInfoObject) lclFacilities.get(k)).getContacts());
                        break;
                    }
                }
            }

            // Find the detailed properties information for this facility.
            for (int j = 0; j < medicalFacilitesInfo.size(); j++) {
                if (((TIEMedicalInfoObject) medicalFacilitesInfo.get(j)).getFacilityId() == temp) {
                    fac.setFacilityProperties(((TIEMedicalInfoObject) medicalFacilitesInfo.get(j)).getFacilityProperties());
                    // Now delete the original so we get the updated info.
                    medicalFacilitesInfo.remove(j);
                }
            }
            // Add the information gathered for this site.
            medicalFacilitesInfo.add(fac);

        }
        // After the rebuild, getFacility finds the new object for the selected id, so the
        // properties table is saved into it. For example, with row 2 selected and id 77,
        // properties go into the object just appended for 77; the placeholder id 0 is skipped.
        if (this.facilityTable.getRowCount() > 0) {
            int selRow = facilityTable.getTable().getSelectedRow();
            if (selRow >= 0) {
                long localFacilityId = ((Long) facilityTable.getValueAt(selRow, ID_COLUMN)).longValue();
                if (localFacilityId != 0) {
                    updateFacilityPropertiesToIncident(getFacility(new Long(localFacilityId))); // use remote to update
                }
            }
            // Runs last because it prunes id-0 entries and reports deleted rows using the vector
            // built above.
            updateFacilityTable();
        }

    }

    public void destroy() {
    }

    private void updateFacilityTable() {
        /*
        loop from last element of medicalFacilitesInfo to 1st element.
        If the facilityId == 0, it's not in the UI table so
        remove from the medicalFacilitesInfo vector
         */
        for (int i = (medicalFacilitesInfo.size() - 1); i >= 0; i--) {

            if (((TIEMedicalInfoObject) medicalFacilitesInfo.get(i)).getFacilityId() == 0L) {
                medicalFacilitesInfo.remove(i);
            }
        }
        //check if any rows were deleted and add to deleted info
        Vector deletedFacilities = facilityTable.getDataModel().getDeletedData();
        int delFacilitiesSize = deletedFacilities.size();
        long facilityId = 0;
        TIEMedicalInfoObject mio = null;
        for (int i = 0; i < delFacilitiesSize; i++) {
            facilityId = ((Long) ((Vector) deletedFacilities.get(i)).get(ID_COLUMN)).longValue();
            // Ids of 0 or less belong to placeholder rows and are skipped.
            if (facilityId > 0) {
                mio = getFacility(new Long(facilityId));
                // If no facility object exists for the deleted id, a stub holding only the
                // facility id and the row's address id is built and used to report the deletion.
                if (mio == null) { // It has been deleted before the incident was saved.
                    mio = new TIEMedicalInfoObject(); // Send a stub to notify incident of deleted item with address id reference.
                    mio.setFacilityId(facilityId);
                    mio.setAddress(new Address());
                    mio.getAddress().setId(((Long) ((Vector) deletedFacilities.get(i)).get(ADDRESSID_COLUMN)).longValue());
                }
                // Add the site to the deleted list in the browser panel.  This will
                // prevent it from being added back in by the incident update process.
                getTIEBrowserPanel().getDeletedIncidentInfo().getMedicalFacilityInfo().add(mio);

                // Now delete it from the incident.
                ((IncidentInfo) getData()).getMedicalFacilityInfo().remove(getFacility(new Long(facilityId)));
            }
        }
        ((IncidentInfo) getData()).setMedicalFacilityInfo(medicalFacilitesInfo);
    }

    /**
     * Copies the properties table into the given facility object, replacing its property vector; a
     * null facility, which getFacility returns for unknown ids, leaves everything unchanged.
     */
    private void updateFacilityPropertiesToIncident(TIEMedicalInfoObject fac) {

        if (fac != null) {
            Vector properties = new Vector();
            TIEMedicalInfoPropertyObject property = null;
            int rows;
            int columns;
            // Commits any cell still being edited so its value is part of what is read below.
            facilityPropertiesTable.acceptInput();
            rows = facilityPropertiesTable.getRowCount();
            columns = facilityPropertiesTable.getColumnCount();

            for (int i = 0; i < rows; i++) {
                property = new TIEMedicalInfoPropertyObject();
                Object rowData;
                for (int j = 0; j < columns; j++) {
                    rowData = facilityPropertiesTable.getValueAt(i, j);

                    if (j == 0) {
                        // Column 0 is the id: a positive Long is kept, while 0 or less, a String,
                        // or any other type gets a new id from Utilities.genUniqueID; the last
                        // case also logs a warning.
                        if (rowData instanceof Long) {
                            if (((Long) rowData).longValue() <= 0L) {
                                property.setId(Utilities.genUniqueID());
                            } else {
                                property.setId(((Long) rowData).longValue());
                            }
                        } else if (rowData instanceof String) {
                            property.setId(Utilities.genUniqueID());
                        } else {
                            try {
                                logger.warning("Column " + j + " has unexpected class type: " + rowData.getClass().getName() + ", setting unique id to this column.");
                                property.setId(Utilities.genUniqueID());
                            } catch (Exception e) {
                                logger.warning("Problem generating unique id in DesignatedSheltersPanel");
                            }
                        }
                    } else if (j == 1) {
                        // Setting the name also looks up the property type with that name, so the
                        // type id follows the chosen name.
                        property.setName(((String) rowData));
                        updatePropertyType(property);
                    } else if (j == 2) {
                        property.setValue(((String) rowData));
                    }
                }
                // Rows with an empty name are dropped, which removes the 0/""/"" blank row that
                // displayFacilityProperties adds for facilities with no properties.
                if (property.getName().length() > 0) {
                    properties.add(property);
                }
            }
            //check if any rows were deleted
            Vector deletedProps = facilityPropertiesTable.getDataModel().getDeletedData();
            Vector deleted = new Vector();

            long propId = 0;
            // Only deleted rows with a positive id are reported, as id-only stubs; rows that never
            // got an id are ignored.
            for (int i = 0; i < deletedProps.size(); i++) {
                propId = ((Long) ((Vector) deletedProps.get(i)).get(0)).longValue();
                if (propId > 0) {
                    property = new TIEMedicalInfoPropertyObject();
                    property.setId(propId);
                    deleted.add(property);
                }
            }
            // The browser panel's deleted-properties list is replaced on every call, not added to.
            getTIEBrowserPanel().setDeletedPropertiesInfo(deleted);
            // Now update the facility.
            fac.setFacilityProperties(properties);

        }
    }

    /**
     * Copies the type id and cog source id from the type whose name equals the property name; if
     * several match, the last one wins, and with no match both fields stay as they were.
     */
    private void updatePropertyType(TIEMedicalInfoPropertyObject fo) {

        for (int i = 0; i < facilityPropertyTypes.size(); i++) {
            FacilityPropertyTypeObject fpo = (FacilityPropertyTypeObject) facilityPropertyTypes.elementAt(i);
            if (fpo.getName().equals(fo.getName())) {
                fo.setTypeId(fpo.getId());
                fo.setCogSourceId(fpo.getCogSourceId());
            }
        }
    }

    public void displayFacilityProperties(Long localFacilityId) {
        TIEMedicalInfoObject facility;
        Vector propNames = new Vector();
        // The names of the property types become the choices of a combo box editor installed on
        // column 0.
        for (int j = 0; j < facilityPropertyTypes.size(); j++) {
            propNames.add(((FacilityPropertyTypeObject) facilityPropertyTypes.elementAt(j)).getName());
        }
        JComboBox jcb = new JComboBox(propNames);
        facilityPropertiesTable.setColumnEditor(0, new DefaultCellEditor(jcb));
        // The table is enabled only in edit mode and cleared before the selected facility's
        // properties are added.
        facilityPropertiesTable.setEnabled(getEditMode());
        facilityPropertiesTable.reset();
        for (int i = 0; i < medicalFacilitesInfo.size(); i++) {
            facility = (TIEMedicalInfoObject) medicalFacilitesInfo.elementAt(i);
            Vector rowData;
            // Facilities with id 0 are skipped, so selecting the placeholder row leaves the
            // properties table empty.
            if (facility.getFacilityId() != 0L)
            {
                // Show the properties of the requested facility.
                if (facility.getFacilityId() == localFacilityId.longValue()) {

                    Vector prop = facility.getFacilityProperties();

                    // A facility with no properties gets one blank row to type into; if it is
                    // saved with an empty name, updateFacilityPropertiesToIncident drops it.
                    if (prop.size() == 0) {
                        Vector row = new Vector();
                        row.add(new Long(0L));
                        row.add(new String(""));
                        row.add(new String(""));
                        facilityPropertiesTable.addRow(row);

                    }
                    for (int j = 0; j < prop.size(); j++) {
                        TIEMedicalInfoPropertyObject fp = (TIEMedicalInfoPropertyObject) prop.elementAt(j);
                        rowData = new Vector();
                        rowData.add(new Long(fp.getId()));
                        rowData.add(fp.getName());
                        rowData.add(fp.getValue());

                        facilityPropertiesTable.addRow(rowData);

                    }
                }
            }
        }

    }
        
        
    /**
     * Adds a row to one table; hasUpdatePermission also sets the mod buttons, and without
     * permission nothing happens.
     */
    public void addRow() {
      if ( !hasUpdatePermission() ) {
            return;
        }

        if (TIEConstants.DEBUG) {
            System.out.println("OUR CONTAINER HAS FOCUS WITH: " + getFocusComponent());
        }
        // A properties cell that is being edited takes priority; the editor is then detached from
        // the table.
        if (facilityPropertiesTable.getTable().isEditing()) {
            facilityPropertiesTable.addRow();
            facilityPropertiesTable.getTable().setCellEditor(null);
        } else if (getFocusComponent() instanceof JTable) {
            if (facilityTable.getTable().equals(getFocusComponent())) {
                facilityTable.addRow();
            }
            if (facilityPropertiesTable.getTable().equals(getFocusComponent())) {
                facilityPropertiesTable.addRow();
            }
        } else {
            facilityTable.addRow();
        }
    }

    /**
     * Routes a delete the same way as addRow; the panel is marked modified afterwards even if the
     * confirmation is declined.
     */
    public void deleteRow() {
      if ( !hasUpdatePermission() ) {
            return;
        }

        if (TIEConstants.DEBUG) {
            System.out.println("OUR CONTAINER HAS FOCUS WITH: " + getFocusComponent());
        }
        if (facilityPropertiesTable.getTable().isEditing()) {
            deletePropertyRow();
            facilityPropertiesTable.getTable().setCellEditor(null);
        } else if (getFocusComponent() instanceof JTable) {
            if (facilityTable.getTable().equals(getFocusComponent())) {
                deleteFacilityRow();
            }
            if (facilityPropertiesTable.getTable().equals(getFocusComponent())) {
                deletePropertyRow();
            }
        } else {
            deleteFacilityRow();
        }
        setIsModified(true);
    }

    private void deleteFacilityRow() {
        // Selects row 0 when nothing is selected; the table always has at least one row, and the
        // prompt shows the 1-based row number.
        if (facilityTable.getTable().getSelectedRow() < 0) {
            facilityTable.getTable().setRowSelectionInterval(0, 0);
        }
        if (JOptionPane.showConfirmDialog(null, "Are you sure you want to delete row " + (facilityTable.getTable().getSelectedRow() + 1) + "?", "Delete", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
            // hasContacts asks the server about the selected facility; if it has contacts, a
            // second confirmation is needed, and anything but Yes cancels.
            if (hasContacts()) {
                if (JOptionPane.showConfirmDialog(this, "This site has contacts.  Do you still want to delete?", "Delete", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                    return;
                }
            }
            // Reset before the deletion so the selection listener does not write properties back
            // to an index that now belongs to another row.
            lastSelRow = -1;
            facilityTable.deleteRow(facilityTable.getTable().getSelectedRow());
        }
    }

    private void deletePropertyRow() {
        // Same flow as deleteFacilityRow for the properties table, with no contacts check.
        if (facilityPropertiesTable.getTable().getSelectedRow() < 0) {
            facilityPropertiesTable.getTable().setRowSelectionInterval(0, 0);
        }
        if (JOptionPane.showConfirmDialog(null, "Are you sure you want to delete row " + (facilityPropertiesTable.getTable().getSelectedRow() + 1) + "?", "Delete", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
            facilityPropertiesTable.deleteRow(facilityPropertiesTable.getTable().getSelectedRow());
        }
    }

    /**
     * Returns false as soon as any text field holds non-blank text, either coordinate is nonzero
     * or the plot flag is 1; otherwise the record counts as blank.
     */
    private boolean isBlank(TIEMedicalInfoObject record) {
        if (
                (record.getFacilityName() != null && record.getFacilityName().trim().length() > 0) ||
                (record.getDescription() != null && record.getDescription().trim().length() > 0) ||
                (record.getAddress().getAddressLine1() != null && record.getAddress().getAddressLine1().trim().length() > 0) ||
                (record.getAddress().getAddressLine2() != null && record.getAddress().getAddressLine2().trim().length() > 0) ||
                (record.getAddress().getCrossStreets() != null && record.getAddress().getCrossStreets().trim().length() > 0) ||
                (record.getAddress().getCity() != null && record.getAddress().getCity().trim().length() > 0) ||
                (record.getAddress().getStateCode() != null && record.getAddress().getStateCode().getCode() != null && record.getAddress().getStateCode().getCode().trim().length() > 0) ||
                (record.getAddress().getZip() != null && record.getAddress().getZip().trim().length() > 0) ||
                (record.getAddress().getCountry() != null && record.getAddress().getCountry().getName() != null && record.getAddress().getCountry().getName().trim().length() > 0) ||
                (record.getAddress().getLatitudeCoordinate() != 0.0 && record.getAddress().getLatitudeCoordinate() != 0.0) ||
                (record.getAddress().getLongitudeCoordinate() != 0.0 && record.getAddress().getLongitudeCoordinate() != 0.0) ||
                record.getPlotOnMap() == 1
                ) {
            return false;
        } else {
            return true;
        }
    }

    public void openAddressDialog() {
        // Builds the dialog input as [name, plotted, description, Address]; rows with an id below
        // 1 get empty defaults instead of cell values.
        int row = facilityTable.getTable().getSelectedRow();
        Vector vInput = new Vector();
        Long facilityId = (Long) facilityTable.getValueAt(row, ID_COLUMN);
        Boolean plotted = (Boolean) facilityTable.getValueAt(row, PLOT_COLUMN);
        TIEMedicalInfoObject tempMedicalInfoObject = null;
        if (facilityId < 1) {
            vInput.add("");
            vInput.add(new Boolean(false));
            vInput.add("");
            vInput.add(new Address());
        } else {
            // May return null for a row whose id was generated in this session but is not yet in
            // medicalFacilitesInfo.
            tempMedicalInfoObject = getFacility(facilityId);
            vInput.add((String) facilityTable.getValueAt(row, NAME_COLUMN));
            vInput.add(plotted);
            vInput.add((String) facilityTable.getValueAt(row, DESCRIPTION_COLUMN));
            Address addr = new Address();
            addr.setAddressLine1((String) facilityTable.getValueAt(row, ADDRESSLINE1_COLUMN));
            addr.setAddressLine2((String) facilityTable.getValueAt(row, ADDRESSLINE2_COLUMN));
            addr.setCity((String) facilityTable.getValueAt(row, CITY_COLUMN));
            addr.setZip((String) facilityTable.getValueAt(row, ZIP_COLUMN));
            try {
                addr.setStateCode((StateCode) facilityTable.getValueAt(row, STATECODE_COLUMN));
            } catch (ClassCastException ex) {
                addr.setStateCode(new StateCode((String) facilityTable.getValueAt(row, STATECODE_COLUMN), ""));
            }
            try {
                addr.setCountry((CountryRecord) facilityTable.getValueAt(row, COUNTRY_COLUMN));
            } catch (ClassCastException ex) {
                addr.setCountry(new CountryRecord((String) facilityTable.getValueAt(row, COUNTRY_COLUMN)));
            }
            addr.setLatitudeCoordinate(((Double) facilityTable.getValueAt(row, LATITUDE_COLUMN)).doubleValue());
            addr.setLongitudeCoordinate(((Double) facilityTable.getValueAt(row, LONGITUDE_COLUMN)).doubleValue());
            addr.setCrossStreets((String) facilityTable.getValueAt(row, CROSSSTREETS_COLUMN));
            addr.setId(((Long) facilityTable.getValueAt(row, ADDRESSID_COLUMN)).longValue());
            vInput.add(addr);

        }

        // The dialog reads and edits vInput; cancel and modified state are read from the window's
        // taf field once openAddressFrame returns.
        TIEBrowserWindow tmp = getTIEBrowserWindow();
        tmp.openAddressFrame(vInput);
        // Without a facility object, a stub with id 0 is used, so addDataRow will assign a fresh
        // unique id to the row.
        if (tempMedicalInfoObject == null) {
            tempMedicalInfoObject = new TIEMedicalInfoObject();
            tempMedicalInfoObject.setFacilityId(0l);
        }
        // Turns the list into [id, name, plotted, description, Address, icon], the six-element
        // layout addDataRow reads by index.
        vInput.insertElementAt(new Long(tempMedicalInfoObject.getFacilityId()), 0);
        if (tempMedicalInfoObject.hasContacts()) {
            vInput.add(TIEConstants.oImgIconContacts);
        } else {
            vInput.add(TIEConstants.oImgIconBlank);
        }
        // The row is written back only when the dialog was not cancelled and reports a change.
        if (!tmp.taf.bCanceled) {
            if (tmp.taf.isModified()) {
                addDataRow(vInput, row);
                setIsModified(true);
            }
        }

    }

    /**
     * True when the incident's facility vector contains an entry with the same facility id as the
     * given row; the search stops at the first match.
     */
    public boolean isSiteSaved(int row, IncidentInfo incDetails) {
        long facilityId = (Long) facilityTable.getValueAt(row, ID_COLUMN);
        Vector sites;
        TIEMedicalInfoObject tempSite;
        boolean isIncludeSite = false;
        sites = ((IncidentInfo) getData()).getMedicalFacilityInfo();
        int j = 0;
        while (j < sites.size()) {
            tempSite = (TIEMedicalInfoObject) sites.get(j);
            if (tempSite.getFacilityId() == facilityId) {
                isIncludeSite = true;
            }
            if (isIncludeSite) {
                break;
            } else {
                j++;
            }
        }
        return isIncludeSite;
    }

    /**
     * Writes a six-element input [id, name, plotted, description, Address, icon] into the given
     * row; an id of 0 or less is replaced by Utilities.genUniqueID, and the same rule applies to
     * the address id.
     */
    private void addDataRow(Vector vInput, int row) {
        if (((Long) vInput.get(0)).longValue() <= 0L) {
            facilityTable.setValueAt(new Long(Utilities.genUniqueID()), row, ID_COLUMN);

        } else {
            facilityTable.setValueAt(new Long(((Long) vInput.get(0)).longValue()), row, ID_COLUMN);
        }
        facilityTable.setValueAt(((String) vInput.get(1)), row, NAME_COLUMN);
        facilityTable.setValueAt(((Boolean) vInput.get(2)), row, PLOT_COLUMN);
        facilityTable.setValueAt(((String) vInput.get(3)), row, DESCRIPTION_COLUMN);
        // With only five elements, or any icon other than the contacts icon, the row shows the
        // blank icon.
        if (vInput.size() == 6) {
            if (((CMISImageIcon) vInput.get(5)).equals(TIEConstants.oImgIconContacts)) {
                facilityTable.setValueAt(TIEConstants.oImgIconContacts, row, CONTACTSICON_COLUMN);
            } else {
                facilityTable.setValueAt(TIEConstants.oImgIconBlank, row, CONTACTSICON_COLUMN);
            }
        } else {
            facilityTable.setValueAt(TIEConstants.oImgIconBlank, row, CONTACTSICON_COLUMN);
        }
        // The Address object is the fifth element of the input; its fields fill the address
        // columns, and its id is not 0 or less only when it already existed.
        Address address = new Address();
        address = (Address) vInput.get(4);
        if (address.getId() <= 0L) {
            facilityTable.setValueAt(new Long(Utilities.genUniqueID()), row, ADDRESSID_COLUMN);
        } else {
            facilityTable.setValueAt(new Long(address.getId()), row, ADDRESSID_COLUMN);
        }
        facilityTable.setValueAt(address.getAddressLine1(), row, ADDRESSLINE1_COLUMN);
        facilityTable.setValueAt(address.getAddressLine2(), row, ADDRESSLINE2_COLUMN);
        facilityTable.setValueAt(address.getCity(), row, CITY_COLUMN);
        facilityTable.setValueAt(address.getStateCode(), row, STATECODE_COLUMN);
        facilityTable.setValueAt(address.getZip(), row, ZIP_COLUMN);
        facilityTable.setValueAt(address.getCountry(), row, COUNTRY_COLUMN);
        facilityTable.setValueAt(new Double(address.getLatitudeCoordinate()), row, LATITUDE_COLUMN);
        facilityTable.setValueAt(new Double(address.getLongitudeCoordinate()), row, LONGITUDE_COLUMN);
        facilityTable.setValueAt(address.getCrossStreets(), row, CROSSSTREETS_COLUMN);

        setIsModified(true);
    }

    /**
     * Appends an empty row and fills it, so vInput must follow the layout addDataRow expects.
     */
    public void addQuickPickData(Vector vInput) {
        facilityTable.addRow();
        addDataRow(vInput, facilityTable.getRowCount() - 1);
    }

    /**
     * Asks the server for the selected facility's contacts and returns true only if at least one
     * real contact exists.
     */
    public boolean hasContacts() {

        String request = "IncidentSiteContacts";
        if (TIEConstants.DEBUG) {
            System.out.println("****  Sending message:  ");
        }
        TIEOperationRequestMsg req = null;
        CorrelatedReplyMsg msg = null;
        req = new TIEOperationRequestMsg();
        msg = null;
        req.setContent(request);

        req.setLongProperty("incidentId", ((IncidentInfo) getData()).getId());
        // Incidents with a version above zero that are posted to use the owning cog id; all others
        // use the incident's own cog id.
        if (((IncidentInfo) getData()).getVersionNumber() > 0 && ((IncidentInfo) getData()).isPostedTo()) {
            req.setLongProperty("cogId", ((IncidentInfo) getData()).getOwningCogId());
        } else {
            req.setLongProperty("cogId", ((IncidentInfo) getData()).getCogId());
        }
        // Uses the selected row's facility id, which is -1 with no selection and 0 for the
        // placeholder row.
        req.setLongProperty("siteId", getSelectedFacilityId());
        req.setLongProperty("versionNumber", ((IncidentInfo) getData()).getVersionNumber());
        req.setIntProperty("contactContext", 2);
        try {
            msg = getProxy().sendMessageAndWait(req, TIEConstants.MESSAGE_TIMEOUT);
        } catch (TransportException te) {
            System.out.println("Transport Exception: " + te.toString());
        }
        // A failed or timed-out request counts as no contacts, so the second delete confirmation
        // is skipped.
        if (msg == null) {
            return false;
        }
        // Pull out the contact information provided from the server.
        Vector contacts = (Vector) msg.getObjectProperty(request);
        // A single contact whose person name is empty counts as no contacts; for example, one
        // unnamed contact gives false, while two contacts of any kind give true.
        if (contacts.size() > 0) {
            if (contacts.size() == 1) {
                if (((Contact) contacts.get(0)).getPerson().getName().length() < 1) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    /**
     * Permission 209 with value 3 or 2 enables all three facility mod buttons and returns true;
     * any other value leaves only the third enabled and returns false. Each call updates the
     * buttons as a side effect.
     */
    public boolean hasUpdatePermission() {
            if ( ( getCMISOperator().getPermission( 209 ) == 3 ) || ( getCMISOperator().getPermission( 209 ) == 2 )  ) {
                this.facilityTable.setEnabledModButtons( true,true,true );
                return true;
            } else {
                this.facilityTable.setEnabledModButtons( false,false,true );
                return false;
            }
  
}
}
