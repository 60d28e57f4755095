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
import org.drarimex.common.tie.DesignatedShelterPropertyObject;
import org.drarimex.common.tie.DesignatedSheltersObject;
import org.drarimex.common.tie.FacilityPropertyTypeObject;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.StateCode;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

public class DesignatedSheltersPanel extends TIEPanel {

	TIEJPanel reportedShelterInfo_panel = new TIEJPanel();

	TIEJPanel shelterPropertiesInfo_panel = new TIEJPanel();
	/**
	 * -1 means no row has been selected yet. The selection listener then has no previous shelter
	 * to save properties into.
	 */
	int lastSelRow = -1;	

	CMISMultiPanel	reportedShelterInfoTable;
	
	/**
	 * Column indices into the shelter row data. The order must match the fifteen values added per
	 * row in setDesignatedShelterInfoTableData and the columns array.
	 */
	private final int CONTACTSICON_COLUMN = 0;
	private final int ID_COLUMN = 1;
	private final int PLOT_COLUMN = 2;
	private final int NAME_COLUMN = 3;
	private final int ADDRESSLINE1_COLUMN = 4;
	private final int ADDRESSLINE2_COLUMN = 5;
	private final int CITY_COLUMN = 6;
	private final int STATECODE_COLUMN = 7;
	private final int ZIP_COLUMN = 8;
	private final int COUNTRY_COLUMN = 9;
	private final int LATITUDE_COLUMN = 10;
	private final int LONGITUDE_COLUMN = 11;
	private final int DESCRIPTION_COLUMN = 12;
	private final int CROSSSTREETS_COLUMN = 13;
	private final int ADDRESSID_COLUMN = 14;
	
	String[]	columns;
	
	CMISMultiPanel shelterPropertiesTable;
	String[] propertiesColumns = { "Id", "Property", "Value" };

	BorderLayout borderLayout1 = new BorderLayout();
	Border border1;
	TitledBorder titledBorder1;
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	private Vector designatedShelterInfo = null;
	private Vector shelterPropertyTypes = new Vector();
	
	private CMISMultiPanelFocusListener cmpfl = null;

	public DesignatedSheltersPanel() {
		
		super();
		
		jbInit();
	}

	public DesignatedSheltersPanel(
		CMISServicesProxy oServices,
		CMISOperator oParent) {
		
		super(oServices, oParent);
		
		jbInit();
	}
	
	private void jbInit() {
		
		DefaultCellEditor oEditor = new DefaultCellEditor(new JTextField());
		
		columns	= new String[15];
		columns[CONTACTSICON_COLUMN] 		= new String("Contacts");
		columns[ID_COLUMN] 			= new String("Facility Id");
		columns[PLOT_COLUMN]			= new String("Plot?");
		columns[NAME_COLUMN] 			= new String("Facility Name");
		columns[ADDRESSLINE1_COLUMN] 		= new String("Address 1");
		columns[ADDRESSLINE2_COLUMN] 		= new String("Address 2");
		columns[CITY_COLUMN] 			= new String("City");	
		columns[STATECODE_COLUMN] 		= new String("State");		
		columns[ZIP_COLUMN] 			= new String("Postal");		
		columns[COUNTRY_COLUMN] 			= new String("Country");
		columns[LATITUDE_COLUMN] 			= new String("Latitude");
		columns[LONGITUDE_COLUMN] 			= new String("Longitude");
		columns[DESCRIPTION_COLUMN] 			= new String("Description");
		columns[CROSSSTREETS_COLUMN] 		= new String("Cross Strees");
		columns[ADDRESSID_COLUMN] 		= new String("AddressId");
		
		reportedShelterInfoTable =	new CMISMultiPanel("table", 
											columns, 
											columns,
											false);
		
		// The id and address id columns are hidden from display, but stay in the row data and are
		// read by these indices throughout.
		reportedShelterInfoTable.removeColumnFromDisplay(ADDRESSID_COLUMN);
		reportedShelterInfoTable.removeColumnFromDisplay(ID_COLUMN);
		reportedShelterInfoTable.allowAdds(true);
		reportedShelterInfoTable.setAllowPopup(true);
		
		try {
			reportedShelterInfoTable.getTable().setDefaultEditor(Class.forName("java.lang.String"), oEditor);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		
		// Single selection lets the listener treat getMinSelectionIndex as the one selected row.
		reportedShelterInfoTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		reportedShelterInfoTable.getTable().getSelectionModel().
			addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {

					// Added to ignore table indication of selection when inserting records,
					//  otherwise it would think we were updating by selection.
					boolean isModified 		= DesignatedSheltersPanel.this.isModified();
					// These flags are captured before displayShelterProperties resets the
					// properties table. They are put back at the end, so that moving between rows
					// alone never marks the panel modified.
					boolean isMultiTableMod 	= DesignatedSheltersPanel.this.reportedShelterInfoTable.isModified();
					boolean isShelterPropMod = DesignatedSheltersPanel.this.shelterPropertiesTable.isModified();

					// When we select another row within the table (incident sites)
					//  the properties will need to be reloaded to that panel.  
					//  Since we keep track of the site ID, we can use that to choose the right site.

					ListSelectionModel lsm = (ListSelectionModel)e.getSource();
					
					//  Just need to make sure there is a selected row :)
					if (!lsm.isSelectionEmpty()) {
						int selRow = lsm.getMinSelectionIndex();
						
						// When a row is deleted the last selected row
						//  may be > rowcount of the table.
						if (lastSelRow > reportedShelterInfoTable.getRowCount()-1)
							lastSelRow = -1;
							
						
						//  Also don't save anything if lastSelRow == -1 (no record has been selected).
						if (lastSelRow != -1 && lastSelRow != selRow) {
							
							// Just save the data of the previously selected site.
							//  Rows without a facility ID are skipped.
							Long lLastSelID = (Long)reportedShelterInfoTable.getValueAt(lastSelRow, ID_COLUMN);
							
							if (lLastSelID.longValue() != 0) {
								logger.finest("Shelter ID = " + lLastSelID);
								DesignatedSheltersObject dsObjLastID = getShelter(lLastSelID);
								if (dsObjLastID != null) {
									logger.finest("Updating shelter properties for " + lLastSelID + getShelter(lLastSelID).getShelterName());
									logger.finest("BEFORE updateShelterPropertiesToIncident: " + getShelter(lLastSelID).getShelterProperties().size());
									updateShelterPropertiesToIncident(getShelter(lLastSelID));
									logger.finest("AFTER updateShelterPropertiesToIncident: " + getShelter(lLastSelID).getShelterProperties().size());
								}
								else {
									logger.warning("Unable to obtain shelter id information from row " + lastSelRow + ".");
									logger.warning("Creating new facility, updating properties.");
									
									// Returns null when the row has no name or an empty address;
									// nothing is added then.
									DesignatedSheltersObject dsObj = updateDesignatedSheltersObjectFromRow(lastSelRow);
									if (dsObj != null)
										((IncidentInfo)getData()).getDesignatedShelterInfo().add(dsObj);
									// Called even when dsObj is null;
									// updateShelterPropertiesToIncident does nothing for null.
									updateShelterPropertiesToIncident(dsObj);
								}
							}
						}							

						logger.finest("SELECTED ROW = " + selRow);
						Long lSelID = (Long)reportedShelterInfoTable.getValueAt(selRow, ID_COLUMN);
		
						logger.finest("ID = " + lSelID + ", calling display Shelter properties");
						// This reloads the properties table for the newly selected facility. The
						// previous row's properties must already be saved above, or they are lost.
						displayShelterProperties(lSelID);
						
						// Now force a reset back if it was NOT modified
						//  to allow us to choose another shelter site
						//  without upsetting the isModified flag.
						if (!isMultiTableMod )
							reportedShelterInfoTable.setIsModified(false);

						if (!isShelterPropMod ) 
							shelterPropertiesTable.setIsModified(false);
						
						if (!isModified)
							setIsModified(false);
		
						// This is updated only after saving, so the next selection change writes
						// the properties table into this row's shelter.
						lastSelRow = selRow;
					}
				}
			});
				
		reportedShelterInfoTable.getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent oEvent) {

				// Open the address dialog on a double click.
				if (oEvent.getClickCount() == 2) {
					openAddressDialog();
				}
			}
		});

		reportedShelterInfoTable.setVisibleModButtons(true, true, true);
		reportedShelterInfoTable.getDetailsButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				//Call popup for updating address info
				openAddressDialog();
			}
		});
		
		border1 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
		titledBorder1 = new TitledBorder(border1,"Shelter Properties");

		reportedShelterInfoTable.setMinimumSize(new Dimension(500, 200));
		reportedShelterInfoTable.setMaximumSize(new Dimension(500, 200));
		reportedShelterInfoTable.setPreferredSize(new Dimension(500, 200));

		shelterPropertiesTable = new CMISMultiPanel("table", propertiesColumns, propertiesColumns, false);
		shelterPropertiesTable.getDataModel().setEditable(true);

			JTextField g = new JTextField("");
			g.getAccessibleContext().setAccessibleDescription(" ");
			g.setDocument(new BoundDocument(2000));
			// This editor was set at index 2, before the id column was hidden;
			// displayShelterProperties sets its combo editor at index 0 after it.
			shelterPropertiesTable.setColumnEditor(2, new DefaultCellEditor(g));
			
			shelterPropertiesTable.allowAdds(true);
			shelterPropertiesTable.setAllowPopup(true);
			// Column 1 is the property name, so the same property cannot appear twice for one
			// shelter.
			shelterPropertiesTable.setUniqueColumn(1);
			shelterPropertiesTable.setValidateUniqueness(true);
			
			// The property id stays in the row data at column 0, where
			// updateShelterPropertiesToIncident reads it.
			shelterPropertiesTable.removeColumnFromDisplay(0);

			shelterPropertiesTable.setMinimumSize(new Dimension(500, 100));
			shelterPropertiesTable.setMaximumSize(new Dimension(500, 100));
			shelterPropertiesTable.setPreferredSize(new Dimension(500, 100));
			
			int[] propColumnSizes = {150, 150, 150};
			shelterPropertiesTable.setColumnSizes(propColumnSizes);
		
			this.setLayout(gridBagLayout1);

			reportedShelterInfo_panel.setLayout(borderLayout1);
			reportedShelterInfo_panel.add(reportedShelterInfoTable, BorderLayout.CENTER);
		
			shelterPropertiesInfo_panel.setBorder(titledBorder1);
			shelterPropertiesInfo_panel.setLayout(new BorderLayout());
			shelterPropertiesInfo_panel.add(shelterPropertiesTable, BorderLayout.CENTER);

			// Properties sit below the shelter table (gridy 1 vs 0); equal weights split extra
			// space between them.
			add(shelterPropertiesInfo_panel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
			        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
			add(reportedShelterInfo_panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
			        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));

			shelterPropertiesTable.setVisibleModButtons(true, true, false);
			
			// Track which table has the focus so add/delete act on it.
			cmpfl = new CMISMultiPanelFocusListener(){

				@Override
				public void focusChanged(CMISMultiPanel panel) {
					setFocusComponent(panel.getTable());
				}
			};
			
			reportedShelterInfoTable.addCMISMultiPanelFocusListener(cmpfl);
			shelterPropertiesTable.addCMISMultiPanelFocusListener(cmpfl);
			
	}
	
	/**
	 * Returns the address id of the selected facility, or -1 when it is not in the list; the last
	 * match wins. It also commits the panel through updateInformation.
	 */
	public long getSelectedId() {
		int nTableRow = reportedShelterInfoTable.getTable().getSelectedRow();
		Long facilityId = (Long)reportedShelterInfoTable.getValueAt(nTableRow, ID_COLUMN);
		long addressId = -1;
		
		for(int i = 0; i < designatedShelterInfo.size(); i++)
	    {
			DesignatedSheltersObject sd = (DesignatedSheltersObject)designatedShelterInfo.elementAt(i);
			if(sd.getFacilityId()  != 0 && sd.getFacilityId() == facilityId.longValue()){
				addressId = sd.getAddressId();
			}

	    }
		
		updateInformation();
		
		return addressId;
	}
	
	/**
	 * Returns -1 when no row is selected or reading the row fails.
	 */
	public long getSelectedFacilityId() {
		Long facilityId = new Long(-1);
		int nTableRow = -1;
		
		try {
			nTableRow = this.reportedShelterInfoTable.getTable().getSelectedRow(); 
			if (nTableRow >=0)
				facilityId = (Long)reportedShelterInfoTable.getValueAt(nTableRow, ID_COLUMN);
			else
				facilityId = new Long(-1);
		}
		catch(Exception ex) {
			// Causes a crash ocassionally, but it's probably that there
			//  is no row selected in the designated shelter table.
			facilityId = new Long (-1);
		}
		
		return facilityId;
	}
	
	/**
	 * Returns the first shelter address with this id, or null.
	 */
	public Address getAddressById(long addressId){
		for(int i = 0; i < designatedShelterInfo.size(); i++)
	    {
			DesignatedSheltersObject sd = (DesignatedSheltersObject)designatedShelterInfo.elementAt(i);
			if(sd.getAddressId()  == addressId){
				return sd.getAddress();
			}

	    }
		
		return null;
	}
	
	/**
	 * Returns 0 when the facility is not in the list.
	 */
	public long getAddressIdForFacility (long facilityId) {
		long addressId = 0;
		
	    for(int i = 0; i < designatedShelterInfo.size(); i++)
	    {
	        DesignatedSheltersObject sd = (DesignatedSheltersObject)designatedShelterInfo.get(i);
	        if(sd.getFacilityId() == facilityId)
	        {
	        	addressId = sd.getAddress().getId();
	        	break;
	        }
	    }

		return addressId;
	}
	
	public String getSelectedName() {
		int nTableRow = reportedShelterInfoTable.getTable().getSelectedRow();
		return (String)reportedShelterInfoTable.getValueAt(nTableRow, NAME_COLUMN);
	}
	
	
	/**
	 * Returns an object carrying only facility and address id from the deleted rows; when no row
	 * matches it is a new empty object, never null.
	 */
	public DesignatedSheltersObject getDeletedShelter(long shelterId){
		Vector deleteData = reportedShelterInfoTable.getDeletedRows();
		
		DesignatedSheltersObject ds = new DesignatedSheltersObject();
		
		for(int i = 0; i < deleteData.size(); i++){
			Vector row = (Vector)deleteData.get(i);
			
			if(shelterId == (Long)row.get(ID_COLUMN))
			{
				ds.setFacilityId(shelterId);
				Address address = new Address();
				ds.setAddressId((Long)row.get(ADDRESSID_COLUMN));
				address.setId((Long)row.get(ADDRESSID_COLUMN));
				address.setCogId(((IncidentInfo)getData()).getCogId());
				break;
			}
	    }

		return ds;
	}
	
	/**
	 * Returns null when the facility is not in the list, which callers take to mean a new
	 * facility. facilityId must not be null.
	 */
	public DesignatedSheltersObject getShelter(Long facilityId){
			for(int i = 0; i < designatedShelterInfo.size(); i++)
		    {
		        DesignatedSheltersObject sd = (DesignatedSheltersObject)designatedShelterInfo.elementAt(i);
		        if(sd.getFacilityId()  == facilityId.longValue())
		        {
		            return sd;
		        }

		    }
			
			// The facility does not exist in the list.
		logger.finest("***************   FACILITY ID " + facilityId + " NOT FOUND!  Adding new Facility!");
		return null;
	}
	
	/**
	 * Version above 0 switches edit mode off. Property types are fetched with a 15000 ms wait; on
	 * no reply or a transport error the list is empty and the property combo has no entries.
	 */
	public void setInformation(Object incidentInfo)
	{
		
		if(((IncidentInfo)incidentInfo).getVersionNumber() > 0)
		{
			super.setEditMode(false);
		}
		
		this.designatedShelterInfo = ((IncidentInfo)incidentInfo).getDesignatedShelterInfo();
        
        TIEOperationRequestMsg reqMsg = new TIEOperationRequestMsg();
        reqMsg.setLongProperty("facilityType", 2L);
        reqMsg.setLongProperty("cogId", ((IncidentInfo)incidentInfo).getCogId());
        
        CorrelatedReplyMsg crmReq = null;
        reqMsg.setContent("getFacilityPropTypes");
        
        try {
        	crmReq = getProxy().sendMessageAndWait(reqMsg, 15000L);
		} catch (TransportException e) {
			System.out.println("Transport Exception: " + e.toString());
		}
		
        if(crmReq == null)
        {
        	this.shelterPropertyTypes = new Vector();
        	setDesignatedShelterInfoTableData();
        }
        else {
        	this.shelterPropertyTypes = (Vector)crmReq.getObjectProperty("getFacilityPropTypes");
        	setDesignatedShelterInfoTableData();
        }
		
		// On an update, re-select the last row selected.
        if (this.lastSelRow > reportedShelterInfoTable.getTable().getRowCount()-1) {
        	reportedShelterInfoTable.getTable().setRowSelectionInterval(0, 0);
    	}
        else if (this.lastSelRow > -1) {

        	//  If we have only one record, then lastSelRow 0 needed
        	if (this.reportedShelterInfoTable.getRowCount() == 1)
        		this.lastSelRow = 0;
        	
        	reportedShelterInfoTable.getTable().setRowSelectionInterval(this.lastSelRow, this.lastSelRow);
        }
			else if(reportedShelterInfoTable.getRowCount() > 0) {
		        	reportedShelterInfoTable.getTable().setRowSelectionInterval(0, 0);
			}
 
		// Loading and selecting rows mark the tables modified; these flags are cleared last so a
		// fresh load reads as unchanged.
		reportedShelterInfoTable.setIsModified(false);
		shelterPropertiesTable.setIsModified(false);
		this.setIsModified(false);
	}

	public void setDesignatedShelterInfoTableData() {
		
		// Reset the entire table before it is loaded/updated.
		reportedShelterInfoTable.reset();
		shelterPropertiesTable.reset();
		
		// An empty list still shows one blank row with facility and address id 0, which later code
		// treats as not stored.
		if(designatedShelterInfo.size() == 0)
		{
			Vector designatedShelterInfoTableRowData = new Vector();			
			designatedShelterInfoTableRowData.add(TIEConstants.oImgIconBlank);
			designatedShelterInfoTableRowData.add(new Long(0));			
			designatedShelterInfoTableRowData.add(new Boolean(false));			
			designatedShelterInfoTableRowData.add(new String(""));			
			designatedShelterInfoTableRowData.add(new String(""));			
			designatedShelterInfoTableRowData.add(new String(""));			
			designatedShelterInfoTableRowData.add(new String(""));			
			designatedShelterInfoTableRowData.add(new StateCode("", ""));			
			designatedShelterInfoTableRowData.add(new String(""));			
			designatedShelterInfoTableRowData.add(new CountryRecord(""));
			designatedShelterInfoTableRowData.add(new Double(0));
			designatedShelterInfoTableRowData.add(new Double(0));
			designatedShelterInfoTableRowData.add(new String(""));	
			designatedShelterInfoTableRowData.add(new String(""));			
			designatedShelterInfoTableRowData.add(new Long(0));

			
			
			reportedShelterInfoTable.addRow(designatedShelterInfoTableRowData);
		}
		
	    for (int i = 0; i < designatedShelterInfo.size(); i++) {
	        DesignatedSheltersObject sd =
	        	(DesignatedSheltersObject)designatedShelterInfo.elementAt(i);

	        Vector dataRow = new Vector();
	        
	        if (((DesignatedSheltersObject)designatedShelterInfo.get(i)).hasContacts())
	        	dataRow.add (TIEConstants.oImgIconContacts);
	        else
	        	dataRow.add(TIEConstants.oImgIconBlank);	        	
	        	
			dataRow.add(new Long(sd.getFacilityId()));
			// Plot is an int in the object; any nonzero value shows as true, and saving writes
			// true as 1.
			dataRow.add(new Boolean(sd.getPlotOnMap()!=0));
			dataRow.add(sd.getShelterName());
			dataRow.add(sd.getAddressLine1());
			dataRow.add(sd.getAddressLine2());
			dataRow.add(sd.getCity());
			dataRow.add(sd.getState());
			dataRow.add(sd.getZip());
			dataRow.add(sd.getCountry());
			dataRow.add(new Double(sd.getLatitude()));
			dataRow.add(new Double(sd.getLongitude()));
			dataRow.add(sd.getRemarks());
			dataRow.add(sd.getCrossStreets());
			dataRow.add(new Long(sd.getAddressId()));
			
			reportedShelterInfoTable.addRow(dataRow);
			
	    }

	}

	public void displayShelterProperties(Long lFacID) {
		
		Vector componentCol = new Vector();
		
		for(int i = 0; i < shelterPropertyTypes.size(); i++) {
			componentCol.add(((FacilityPropertyTypeObject)shelterPropertyTypes.elementAt(i)).getName());
    	}
		
		JComboBox comboBox = new JComboBox(componentCol);
		comboBox.getAccessibleContext().setAccessibleDescription("editor list");

		shelterPropertiesTable.setColumnEditor(0,new DefaultCellEditor(comboBox));
		
		//Disabling the property table based on the edit mode
		shelterPropertiesTable.setEnabled(((IncidentPopulationActionsPanel)this.getParent().getParent()).getEditMode());
		
		shelterPropertiesTable.reset();
		shelterPropertiesTable.repaint();
		
		
	    for(int i = 0; i < designatedShelterInfo.size(); i++)
	    {
	        DesignatedSheltersObject sd = (DesignatedSheltersObject)designatedShelterInfo.elementAt(i);
	        // Facility id 0 never matches, so a placeholder row shows an empty properties table.
	        if(sd.getFacilityId() != 0 && sd.getFacilityId() == lFacID.longValue()) // Just a double check to insure we load the right facility.
	        {
	        	// Here we have to display the properties in the proper table.
	        	Vector propertiesVector = sd.getShelterProperties();
	        	
	        	// A shelter with no properties gets one blank row with id 0 to edit. If its name
	        	// stays empty it is dropped on save.
	        	if (propertiesVector.size() == 0) {
	        		Vector dataRow = new Vector();	        
		        	dataRow.add(new Long(0));
		        	dataRow.add(new String(""));
		        	dataRow.add(new String(""));
		        	shelterPropertiesTable.addRow(dataRow);
	        	}
	        	
		        for(int j = 0; j < propertiesVector.size(); j++) {
		            DesignatedShelterPropertyObject sp = (DesignatedShelterPropertyObject)propertiesVector.elementAt(j);
		                        	
		        	Vector dataRow = new Vector();
		        	dataRow.add(new Long(sp.getId()));
		        	dataRow.add(sp.getName());
		        	dataRow.add(sp.getValue());
		        	shelterPropertiesTable.addRow(dataRow);
		        	}
	        }
	    }

	}

	/**
	 * Only sets the contacts icon for the first row with this id; it never clears it. Flags are
	 * reset because the icon change is not a user edit.
	 */
	public void updateContactInfo(long facilityId) {
		// The intention here is just to update the
		//  contact indicator icon when contacts are changed/added.
		
		// Indicate to the user that the facility has contacts
		for (int r=0; r < reportedShelterInfoTable.getRowCount(); r++) {
			Long lId = (Long)reportedShelterInfoTable.getValueAt(r, ID_COLUMN);
		
			if (lId.longValue() == facilityId) {
				reportedShelterInfoTable.setValueAt(TIEConstants.oImgIconContacts, r, CONTACTSICON_COLUMN);
				
				this.setIsModified(false);
				reportedShelterInfoTable.setIsModified(false);
				
				break;
			}
		}	
	}
	
	/**
	 * Commits both tables into the incident. Steps in order: commit cell edits, rebuild the list
	 * from the table, save the selected shelter's properties, queue deleted shelters, rebuild
	 * every row, drop id 0 entries, and clear the deletions so they are not queued twice.
	 */
	public void updateInformation() {

		this.acceptInput(this);
	
		logger.finest("TOTAL RECORDS BEFORE UPDATE MODEL CALL: " + ((IncidentInfo)this.getData()).getDesignatedShelterInfo().size());
		updateModelFromTable();
		logger.finest("TOTAL RECORDS AFTER UPDATE MODEL CALL: " + ((IncidentInfo)this.getData()).getDesignatedShelterInfo().size());
		
		// Do not do this here if no row is selected.
		long currentFacilityId = 0;
		Long tempLong = new Long(0);
		currentFacilityId = getSelectedFacilityId();
		// getSelectedFacilityId returns -1 when no row is selected. The selection listener saves
		// properties only on a change, so the current row's edits are saved here.
		if (currentFacilityId > -1) {
			//Set the facility properties for the last selected row.  Need to do 
			//  this here because we are not processing the last entry 
			//  from the onSelect method which processes each site property list.
			tempLong = new Long(currentFacilityId);
			updateShelterPropertiesToIncident(getShelter(tempLong));
		}

		// Here we need to get the deleted shelters and append them to the incident deleted list.
		Vector deleteData = reportedShelterInfoTable.getDataModel().getDeletedData();
		
		for(int i = 0; i < deleteData.size(); i++){
			Vector row = (Vector)deleteData.get(i);
			
			Long l_facilityId = (Long)row.get(ID_COLUMN);

			// Rows with id 0 were never stored, so there is nothing to delete on the server.
			if (l_facilityId > 0) {
				DesignatedSheltersObject ds = getDeletedShelter(l_facilityId);

				this.getTIEBrowserPanel().getDeletedIncidentInfo().getDesignatedShelterInfo().add(ds);
			}
		}

		CMISImageIcon oContactsIcon;
		
		for(int i = 0; i < reportedShelterInfoTable.getRowCount(); i++)
		{
			DesignatedSheltersObject sd = new DesignatedSheltersObject();
			
			oContactsIcon = (CMISImageIcon)reportedShelterInfoTable.getValueAt(i, CONTACTSICON_COLUMN);
			// The icon in column 0 is the only record of contacts inside the row.
			if (oContactsIcon.equals(TIEConstants.oImgIconContacts))
				sd.setHasContacts(true);
			else
				sd.setHasContacts(false);

			long facilityId = ((Long)reportedShelterInfoTable.getValueAt(i, ID_COLUMN)).longValue();
			sd.setFacilityId((Long)reportedShelterInfoTable.getValueAt(i, ID_COLUMN));
			sd.setPlotOnMap(((Boolean)reportedShelterInfoTable.getValueAt(i, PLOT_COLUMN)).booleanValue() ? 1:0);
			sd.setShelterName((String)reportedShelterInfoTable.getValueAt(i, NAME_COLUMN));
			sd.setRemarks((String)reportedShelterInfoTable.getValueAt(i, DESCRIPTION_COLUMN));
			
			Address address = new Address();
			address.setAddressLine1((String)reportedShelterInfoTable.getValueAt(i, ADDRESSLINE1_COLUMN));
			address.setAddressLine2((String)reportedShelterInfoTable.getValueAt(i, ADDRESSLINE2_COLUMN));
			address.setCity((String)reportedShelterInfoTable.getValueAt(i, CITY_COLUMN));
			address.setZip((String)reportedShelterInfoTable.getValueAt(i, ZIP_COLUMN));
			
			try {
				address.setStateCode((StateCode)reportedShelterInfoTable.getValueAt(i, STATECODE_COLUMN));
			}
			catch(ClassCastException cce) {
				// Don't throw an error - just assume that the program is in the update so this will
				//  always happen
				address.setStateCode(new StateCode ((String)reportedShelterInfoTable.getValueAt(i, STATECODE_COLUMN), ""));
			}
			
			try {
				address.setCountry((CountryRecord)reportedShelterInfoTable.getValueAt(i, COUNTRY_COLUMN));
			}
			catch(ClassCastException cce) {
				// Don't throw an error - just assume that the program is in the update so this will
				//  always happen
				address.setCountry(new CountryRecord ((String)reportedShelterInfoTable.getValueAt(i, COUNTRY_COLUMN)));
			}
			
			address.setLatitudeCoordinate(((Double)reportedShelterInfoTable.getValueAt(i, LATITUDE_COLUMN)).doubleValue());
			address.setLongitudeCoordinate(((Double)reportedShelterInfoTable.getValueAt(i, LONGITUDE_COLUMN)).doubleValue());
			address.setCrossStreets((String)reportedShelterInfoTable.getValueAt(i, CROSSSTREETS_COLUMN));
			address.setId(((Long)reportedShelterInfoTable.getValueAt(i, ADDRESSID_COLUMN)).longValue());
			sd.setAddress(address);

			//The facility properties need to be handeled different
			updateShelterPropertiesToIncident(sd);
			
			//We have to update the contacts
			if(sd.hasContacts() && getShelter(new Long(facilityId)) != null)
				sd.setContacts(getShelter(new Long(facilityId)).getContacts());
			
			// Do not add duplicate elements to the vector.
		    for(int j = 0; j < this.designatedShelterInfo.size(); j++)
		    {
	            DesignatedSheltersObject sd2 =
		        	(DesignatedSheltersObject)this.designatedShelterInfo.get(j);
	            if (sd2.getFacilityId() == facilityId)
	            {
	                logger.finest("Found dupe entry, removing it.");
	                // Carry the stored properties over before dropping the old entry, so this row
	                // keeps its own list rather than the one filled in just above.
	                sd.setShelterProperties(((DesignatedSheltersObject)this.designatedShelterInfo.get(j)).getShelterProperties());
	                this.designatedShelterInfo.remove(j);
	            }

		    }

			this.designatedShelterInfo.add(sd);
			
		}
		
		if(reportedShelterInfoTable.getRowCount() > 0)
		{
		
			int selectedRow = reportedShelterInfoTable.getTable().getSelectedRow();
			
			if (selectedRow >= 0)	{
				Long tempFacilityId = (Long)reportedShelterInfoTable.getValueAt(selectedRow, ID_COLUMN);
				
				// The rebuild above replaced the shelter objects, so the properties table is
				// applied again to the selected shelter's new object.
				if (tempFacilityId.longValue() != 0)
					updateShelterPropertiesToIncident(getShelter(tempFacilityId));
			}
			
			updateDesignatedSheltersTable();
			
		}

		// We need to clear the deleted data after storing them.
		reportedShelterInfoTable.getDataModel().getDeletedData().removeAllElements();
	}
	
	/**
	 * Entries with facility id 0 are placeholders or unsaved rows, and are kept out of the
	 * incident.
	 */
	private void updateDesignatedSheltersTable() {
		
		for(int i = 0; i < designatedShelterInfo.size(); i++){
			DesignatedSheltersObject temp = (DesignatedSheltersObject)designatedShelterInfo.get(i);
			if(temp.getFacilityId() == 0)
				designatedShelterInfo.remove(i--);
		}
		
        ((IncidentInfo)this.getData()).setDesignatedShelterInfo(designatedShelterInfo);
	}
	
	/**
	 * Replaces sd's properties with the rows of the properties table; null sd is a no-op. The
	 * deleted-property list on the browser panel is set, not appended, on every call.
	 */
	private void updateShelterPropertiesToIncident(DesignatedSheltersObject sd) {
		
		if (sd != null) {
		
			Vector propertiesVector = new Vector();
			DesignatedShelterPropertyObject oShelterPropertyObject = null;
			
	        // Commits a cell still being edited; otherwise its value would not be read below.
	        shelterPropertiesTable.acceptInput();
			
			logger.finest("PROPERTIES TABLE ROW COUNT = " + shelterPropertiesTable.getRowCount());
			
			for(int i = 0; i < shelterPropertiesTable.getRowCount(); i++) {
				oShelterPropertyObject = new DesignatedShelterPropertyObject();
				
				for(int j = 0; j < shelterPropertiesTable.getColumnCount(); j++) {
					Object o = shelterPropertiesTable.getValueAt(i,j);
					
					if (j == 0) {
						// property ID - need to validate
						if (o instanceof java.lang.Long) {
							long lVal = ((Long)o).longValue();
							
							// Ids of 0 or below mark rows never stored; they get a generated id.
							// Example: a new row added with id 0 leaves here with a fresh id.
							if (lVal <= 0) {
								// Generate a unique ID for the id field.
								oShelterPropertyObject.setId(Utilities.genUniqueID());
							}
							else
								oShelterPropertyObject.setId(((Long)o).longValue());										
						}
						else if (o instanceof java.lang.String) {
							// We need to generate a unique id.
							oShelterPropertyObject.setId(Utilities.genUniqueID());
						}
						else {
							// We shouldn't get here as it won't be saved from
							//  the client to the server without a unique ID.
							try {
								logger.warning("Column " + j + " has unexpected class type: " + o.getClass().getName() + ", setting unique id to this column.");
								oShelterPropertyObject.setId(Utilities.genUniqueID());
							}
							catch(Exception ex) {
								logger.warning("Problem generating unique id in DesignatedSheltersPanel");
							}
						}
					}
					else if(j == 1){
						// This is the actual property name.
						if (((String)o).length() > 0) {
							oShelterPropertyObject.setName((String)o);
							// Update the type, use the added method.
							updatePropertyType(oShelterPropertyObject);
						}
						else {
							// No property name, skip the rest of the row.
							break;
						}
						
					}
					else if (j == 2) {
						oShelterPropertyObject.setValue((String)o);
					}
					
				}
				
				// We have to check for malformed data in our property list.
				if (oShelterPropertyObject.getName() != null) {
					if (oShelterPropertyObject.getName().length() > 0) {
						propertiesVector.add(oShelterPropertyObject);
					}
				}
				
			}
			
			Vector deleteData = shelterPropertiesTable.getDataModel().getDeletedData();
			Vector deletedPropeties = new Vector();
			
			for(int i = 0; i < deleteData.size(); i++){
				Vector row = (Vector)deleteData.get(i);
				
				long id = ((Long)row.get(0)).longValue();
				
				// Rows with an id of 0 were never stored.
				if (id > 0) {
					DesignatedShelterPropertyObject dspo = new DesignatedShelterPropertyObject();
					dspo.setId(id);
					deletedPropeties.add(dspo);
				}
			}
			
			this.getTIEBrowserPanel().setDeletedPropertiesInfo(deletedPropeties);
		
			sd.setShelterProperties(propertiesVector);
		}
	}
	
	/**
	 * Copies type id and source from the property type with the same name. With no match the type
	 * stays unset; with several matches the last wins.
	 */
	private void updatePropertyType(DesignatedShelterPropertyObject object) {
		for(int i = 0; i < this.shelterPropertyTypes.size(); i++) {
			FacilityPropertyTypeObject oType = (FacilityPropertyTypeObject)this.shelterPropertyTypes.elementAt(i);
			if (oType.getName().equals(object.getName())) {
				object.setTypeId(oType.getId());
				object.setCogSourceId(oType.getCogSourceId());
			}
		}
	}
	
	/**
	 * Needs update permission. A property cell being edited takes priority; then the focused table
	 * decides; otherwise a shelter row is added.
	 */
	public void addRow() {
		
		// Check permissions
		if(!hasUpdatePermission())
            return;
		
		if (TIEConstants.DEBUG)
			System.out.println("OUR CONTAINER HAS FOCUS WITH: " + getFocusComponent());
		
		if (shelterPropertiesTable.getTable().isEditing()) {
			addPropertyRow();
			shelterPropertiesTable.getTable().setCellEditor(null);
		}
		else if (getFocusComponent() instanceof JTable) {
			if (reportedShelterInfoTable.getTable().equals(getFocusComponent())) {
				addShelterRow();
			}
			
			if (shelterPropertiesTable.getTable().equals(getFocusComponent())) {
				addPropertyRow();
			}
		}
		else {
			//  DEFAULT OPTION - ALWAYS ADD TO THE FACILITY TABLE
			addShelterRow();
		}

		((IncidentPopulationActionsPanel)this.getParent().getParent()).setIsModified(true);
	}
	
		public void addShelterRow() {
			reportedShelterInfoTable.addRow();
		}
		
		public void addPropertyRow() {
			shelterPropertiesTable.addRow();
		}
		

	/**
	 * Same routing as addRow.
	 */
	public void deleteRow() {
		
		// Check permissions
		if(!hasUpdatePermission())
            return;
		
		if (TIEConstants.DEBUG)
			System.out.println("OUR CONTAINER HAS FOCUS WITH: " + getFocusComponent());

		// If a property cell is being edited, delete from the properties table,
		//  otherwise use the input focus to determine which table we're updating.
		if (shelterPropertiesTable.getTable().isEditing()) {
			deletePropertyRow();
			shelterPropertiesTable.getTable().setCellEditor(null);
		}
		else if (getFocusComponent() instanceof JTable) {
			// Check which table is in focus
			if (reportedShelterInfoTable.getTable().equals(getFocusComponent())) {
				deleteShelterRow();
			}
			else if (shelterPropertiesTable.getTable().equals(getFocusComponent())) {
				deletePropertyRow();
			}
		}
		else {
			//  DEFAULT OPTION - ALWAYS DELETE FROM THE FACILITY TABLE
			deleteShelterRow();
		}

		setIsModified(true);
	}
	
	/**
	 * With no selection, row 0 is selected so the prompt and delete have a target. The prompt
	 * shows the row 1-based. Only YES (0) deletes; NO, CANCEL or closing the dialog keep the row.
	 */
	private void deletePropertyRow() {
		
        if (this.shelterPropertiesTable.getTable().getSelectedRow() < 0) {
        	if (shelterPropertiesTable.getRowCount() == 0)
        		return;
        	shelterPropertiesTable.getTable().setRowSelectionInterval(0, 0);
    	}
					
		//First we need to make sure we want to delete the row.
		 int msgResult = JOptionPane.showConfirmDialog(
				null,
				"Are you sure you want to delete row " + (this.shelterPropertiesTable.getTable().getSelectedRow()+1) + "?",
				"Delete",
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);

		 if (msgResult == JOptionPane.YES_OPTION)
		 {
			 shelterPropertiesTable.deleteRow(shelterPropertiesTable.getTable().getSelectedRow());
		 }
	}
	
	/**
	 * Only YES deletes. When the server reports contacts for the selected facility, or gives no
	 * reply, a second YES is needed. The incident list is rebuilt right after the delete.
	 */
	private void deleteShelterRow() {
        if (this.reportedShelterInfoTable.getTable().getSelectedRow() < 0) {
        	reportedShelterInfoTable.getTable().setRowSelectionInterval(0, 0);
    	}

		//We need to give an option to verify deletion
		String warningMsg = "Are you sure you want to delete row " + (this.reportedShelterInfoTable.getTable().getSelectedRow()+1) + "?";
		 int msgResult = JOptionPane.showConfirmDialog(
				null,
				warningMsg,
				"Delete",
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);

		 if (msgResult == JOptionPane.YES_OPTION)
		 {
			 if(hasContacts())
			 {
				 msgResult = JOptionPane.showConfirmDialog(
						this, 
						"This site has contacts.  Do you still want to delete?",
						"Delete",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				 
				 //Now we have our result
				 if(msgResult != JOptionPane.YES_OPTION)
					 return;
			 } 
			 
			// Clear the last selected row so the next select saves
			//  nothing into another row.
			 lastSelRow = -1;

			 // After asking if we should delete this site with contact list data, go ahead.
			 reportedShelterInfoTable.deleteRow(reportedShelterInfoTable.getTable().getSelectedRow());
			 
			 updateModelFromTable();
		 }
		
	}
	
	private boolean isBlank(DesignatedSheltersObject obj)
	{
		
		if((obj.getShelterName() != null && obj.getShelterName().trim().length() > 0) ||
				(obj.getDescription() != null && obj.getDescription().trim().length() > 0) ||
				(obj.getAddress().getAddressLine1() != null && obj.getAddress().getAddressLine1().trim().length() > 0) ||
				(obj.getAddress().getAddressLine2() != null && obj.getAddress().getAddressLine2().trim().length() > 0) ||
				(obj.getAddress().getCrossStreets() != null && obj.getAddress().getCrossStreets().trim().length() > 0) ||
				(obj.getAddress().getCity() != null && obj.getAddress().getCity().trim().length() > 0) ||
				(obj.getAddress().getStateCode() != null && obj.getAddress().getStateCode().getCode() != null && obj.getAddress().getStateCode().getCode().trim().length() > 0) ||
				(obj.getAddress().getZip() != null && obj.getAddress().getZip().trim().length() > 0) ||
				(obj.getAddress().getCountry() != null && obj.getAddress().getCountry().getName() != null && obj.getAddress().getCountry().getName().trim().length() > 0) ||
				(obj.getAddress().getLatitudeCoordinate() != 0 && obj.getAddress().getLatitudeCoordinate() != 0) ||
				(obj.getAddress().getLongitudeCoordinate() != 0 && obj.getAddress().getLongitudeCoordinate() != 0) ||
				(obj.getPlotOnMap() == 1))
				return false;
		
		
		return true;
	}
	
	private void debugData(String text)
	{
		
		System.out.println("=======================  B E G I N " + text + " ==========================");
		for(int i = 0; i < designatedShelterInfo.size(); i++)
		{
			DesignatedSheltersObject dsobj = (DesignatedSheltersObject)designatedShelterInfo.get(i);
			
			System.out.println("Shelter name = " + dsobj.getShelterName());
			System.out.println("\n Properties = ");
			
			Vector temp = dsobj.getShelterProperties();
			
			for(int j = 0; j < dsobj.getShelterProperties().size(); j++)
			{
				DesignatedShelterPropertyObject ds = (DesignatedShelterPropertyObject)temp.get(j);
			
				System.out.println((j+1) + ":  name = " + ds.getName() + ", value = " + ds.getValue());
			}
			
		}
		System.out.println("=======================  E N D " + text + " ==========================");
		
	}
	
	//Called when the user clicks on the address button
	public void openAddressDialog() {
		
		int selectedRow = reportedShelterInfoTable.getTable().getSelectedRow();
		
		Vector addressData = new Vector();
		
		Long facilityId = (Long)reportedShelterInfoTable.getValueAt(selectedRow, ID_COLUMN);
		Boolean plot = (Boolean)reportedShelterInfoTable.getValueAt(selectedRow, PLOT_COLUMN);
		DesignatedSheltersObject shelter = null;

		if (facilityId < 1) {
			
			addressData.add("");
			addressData.add(new Boolean(false));
			addressData.add("");
			addressData.add(new Address());
		}
		else {
			shelter = getShelter(facilityId);
			addressData.add((String)reportedShelterInfoTable.getValueAt(selectedRow, 3));
			addressData.add(plot);
			addressData.add((String)reportedShelterInfoTable.getValueAt(selectedRow, DESCRIPTION_COLUMN));

			Address address = new Address();
			address.setAddressLine1((String)reportedShelterInfoTable.getValueAt(selectedRow, ADDRESSLINE1_COLUMN));
			address.setAddressLine2((String)reportedShelterInfoTable.getValueAt(selectedRow, ADDRESSLINE2_COLUMN));
			address.setCity((String)reportedShelterInfoTable.getValueAt(selectedRow, CITY_COLUMN));
			address.setZip((String)reportedShelterInfoTable.getValueAt(selectedRow, ZIP_COLUMN));
			
			try {
				address.setStateCode((StateCode)reportedShelterInfoTable.getValueAt(selectedRow, STATECODE_COLUMN));
			}
			catch(ClassCastException cce) {
				// Don't throw an error - just assume that the program is in the update so this will
				//  always happen
				address.setStateCode(new StateCode ((String)reportedShelterInfoTable.getValueAt(selectedRow, STATECODE_COLUMN), ""));
			}
			
			try {
				address.setCountry((CountryRecord)reportedShelterInfoTable.getValueAt(selectedRow, COUNTRY_COLUMN));
			}
			catch(ClassCastException cce) {
				// Don't throw an error - just assume that the program is in the update so this will
				//  always happen
				address.setCountry(new CountryRecord ((String)reportedShelterInfoTable.getValueAt(selectedRow, COUNTRY_COLUMN)));
			}
			
			address.setLatitudeCoordinate(((Double)reportedShelterInfoTable.getValueAt(selectedRow, LATITUDE_COLUMN)).doubleValue());
			address.setLongitudeCoordinate(((Double)reportedShelterInfoTable.getValueAt(selectedRow, LONGITUDE_COLUMN)).doubleValue());
			address.setCrossStreets((String)reportedShelterInfoTable.getValueAt(selectedRow, CROSSSTREETS_COLUMN));
			address.setId(((Long)reportedShelterInfoTable.getValueAt(selectedRow, ADDRESSID_COLUMN)).longValue());
			addressData.add(address);
						
		}
		
		TIEBrowserWindow oBrowseWnd = ((TIEPanel)this.getParent().getParent()).getTIEBrowserWindow();

		
		//	Open the details form using the existing data.
		oBrowseWnd.openAddressFrame(addressData);

		if (shelter == null)
		{
			shelter = new DesignatedSheltersObject();
			shelter.setFacilityId(0);
		}
		
		// After this the vector has the six-entry layout addDataRow reads: id, name, plot,
		// description, Address, icon.
		addressData.insertElementAt(new Long(shelter.getFacilityId()), 0);
		if (shelter.hasContacts())
			addressData.add (TIEConstants.oImgIconContacts);
		else
			addressData.add(TIEConstants.oImgIconBlank);
		
		logger.finest("Dialog was canceled: " + oBrowseWnd.taf.bCanceled);
		// The row changes only when the frame was not cancelled and reports a change.
		if(!oBrowseWnd.taf.bCanceled && oBrowseWnd.taf.isModified())
		{
			addDataRow(addressData, selectedRow);
			setIsModified(true);
		}

	}
	
	/**
	 * True when the row's facility id is in the incident's list.
	 */
	public boolean isSiteSaved(int row, IncidentInfo oInc) {
		boolean bFound = false;
		long lId = ((Long)reportedShelterInfoTable.getValueAt(row, ID_COLUMN)).longValue();
		Vector vDesignatedSites = ((IncidentInfo)this.getData()).getDesignatedShelterInfo();
		
		for (int i=0; i < vDesignatedSites.size(); i++) {
			if (((DesignatedSheltersObject)vDesignatedSites.get(i)).getFacilityId() == lId)
				bFound = true; 
			
			if (bFound == true)
				break;
			
		}
		
		return bFound;
	}
	
	/**
	 * addressData layout: 0 facility id, 1 name, 2 plot, 3 description, 4 Address, 5 optional
	 * contacts icon. Ids of 0 or below are replaced by generated ids. Without a sixth entry the
	 * icon is blank.
	 */
	private void addDataRow(Vector addressData, int row) {
		
		long lID = ((Long)addressData.get(0)).longValue();
		
		if (lID <= 0)
			reportedShelterInfoTable.setValueAt(new Long(Utilities.genUniqueID()), row, ID_COLUMN);
		else
			reportedShelterInfoTable.setValueAt(new Long(lID), row, ID_COLUMN);

		reportedShelterInfoTable.setValueAt((String)addressData.get(1), row, NAME_COLUMN);
		reportedShelterInfoTable.setValueAt((Boolean)addressData.get(2), row, PLOT_COLUMN);
		reportedShelterInfoTable.setValueAt((String)addressData.get(3), row, DESCRIPTION_COLUMN);

		if (addressData.size() == 6) {
			if (((CMISImageIcon)addressData.get(5)).equals(TIEConstants.oImgIconContacts))
				reportedShelterInfoTable.setValueAt(TIEConstants.oImgIconContacts, row, CONTACTSICON_COLUMN);
			else
				reportedShelterInfoTable.setValueAt(TIEConstants.oImgIconBlank, row, CONTACTSICON_COLUMN);
		}
		else
			reportedShelterInfoTable.setValueAt(TIEConstants.oImgIconBlank, row, CONTACTSICON_COLUMN);
		
		Address address = new Address();
		address =  (Address)addressData.get(4);
		
		if(address.getId() <= 0){
			reportedShelterInfoTable.setValueAt(new Long(Utilities.genUniqueID()), row, ADDRESSID_COLUMN);
		}
		else{
			reportedShelterInfoTable.setValueAt(new Long(address.getId()), row, ADDRESSID_COLUMN);
		}
		
		reportedShelterInfoTable.setValueAt(address.getAddressLine1(), row, ADDRESSLINE1_COLUMN);
		reportedShelterInfoTable.setValueAt(address.getAddressLine2(), row, ADDRESSLINE2_COLUMN);
		reportedShelterInfoTable.setValueAt(address.getCity(), row, CITY_COLUMN);
		reportedShelterInfoTable.setValueAt(address.getStateCode(), row, STATECODE_COLUMN);
		reportedShelterInfoTable.setValueAt(address.getZip(), row, ZIP_COLUMN);
		reportedShelterInfoTable.setValueAt(address.getCountry(), row, COUNTRY_COLUMN);
		reportedShelterInfoTable.setValueAt(new Double(address.getLatitudeCoordinate()), row, LATITUDE_COLUMN);
		reportedShelterInfoTable.setValueAt(new Double(address.getLongitudeCoordinate()), row, LONGITUDE_COLUMN);
		reportedShelterInfoTable.setValueAt(address.getCrossStreets(), row, CROSSSTREETS_COLUMN);
		
		((IncidentPopulationActionsPanel)this.getParent().getParent()).setIsModified(true);
	}
	

	
	/**
	 * Appends an empty row and fills it; data must follow addDataRow's layout.
	 */
	public void addQuickPickData(Vector data) {
		
		reportedShelterInfoTable.addRow();
		
		int row = reportedShelterInfoTable.getRowCount() - 1;
		
		addDataRow(data, row);

	}
	
	/**
	 * Asks the server, and waits, for contacts of the selected facility. A posted incident with
	 * version above 0 is asked under its owning cog.
	 */
	public boolean hasContacts() {
		String messageName = "IncidentSiteContacts";
		
		if(TIEConstants.DEBUG)
			System.out.println("****  Sending message:  ");
		CorrelatedReplyMsg oMsg = null;
		TIEOperationRequestMsg oReqMsg = new TIEOperationRequestMsg();
        
        oReqMsg.setContent(messageName);
        oReqMsg.setLongProperty("incidentId", ((IncidentInfo)getData()).getId());
        if(((IncidentInfo)getData()).getVersionNumber() > 0 && ((IncidentInfo)getData()).isPostedTo()) {
        	oReqMsg.setLongProperty("cogId", ((IncidentInfo)getData()).getOwningCogId());
        }
        else {
        	oReqMsg.setLongProperty("cogId", ((IncidentInfo)getData()).getCogId());
        }

        oReqMsg.setLongProperty("siteId", getSelectedFacilityId());
        oReqMsg.setLongProperty("versionNumber", ((IncidentInfo)getData()).getVersionNumber());
    	oReqMsg.setIntProperty("contactContext", 3);
		
		try {
		oMsg = getProxy().sendMessageAndWait(oReqMsg, TIEConstants.MESSAGE_TIMEOUT);
		} catch (TransportException e) {
				System.out.println("Transport Exception: " + e.toString());
			}
		if (oMsg == null)
			return true;
		Vector contactVec = (Vector)oMsg.getObjectProperty(messageName);
		if(contactVec.size() > 0){
			// A single contact whose person has an empty name counts as no contacts.
			if(contactVec.size() == 1){
				if(((Contact)contactVec.get(0)).getPerson().getName().length() < 1)
				{
					return false;
				}
			}
			
			
			return true;
		}

		return false;
		
	}
	
	public boolean hasUpdatePermission() {
		
		// Update is allowed only when permission 208 is 2 or 3.
		if(getCMISOperator().getPermission(208) != 3 &&
           getCMISOperator().getPermission(208) != 2)
			return false;
		
		return true;
	}
	
	/**
	 * Builds a DesignatedSheltersObject from a specific row in the table.
	 * Returns null when the row has no name or no address.
	 * @param rowId table row
	 */
	private DesignatedSheltersObject updateDesignatedSheltersObjectFromRow(int rowId) {
		int row = rowId;
		DesignatedSheltersObject sd = new DesignatedSheltersObject();
		    
        if (((CMISImageIcon)reportedShelterInfoTable.getValueAt(row, CONTACTSICON_COLUMN)).equals(TIEConstants.oImgIconContacts))
        	sd.setHasContacts(true);
        else
        	sd.setHasContacts(false);

        long lFacilityID = ((Long)reportedShelterInfoTable.getValueAt(row, ID_COLUMN)).longValue();

        // IF this fails then we'll send back a null object
        try {

			// A generated id is kept only in the returned object. The table row keeps its id of 0,
			// so the next rebuild generates another one.
			if (lFacilityID <= 0)
				lFacilityID = Utilities.genUniqueID();
			
	        sd.setFacilityId(lFacilityID);
			
			boolean bOnMap = false;
			
			try {
				bOnMap = ((Boolean)reportedShelterInfoTable.getValueAt(row, PLOT_COLUMN)).booleanValue();
			}
			catch(ClassCastException cce) {
				// We have no boolean field to read, just assume false
				bOnMap = false;
			}
			
	        sd.setPlotOnMap(bOnMap ? 1:0);
	        
	        String strShelterName = "";
	        try {
	        	strShelterName = (String)reportedShelterInfoTable.getValueAt(row, NAME_COLUMN);
	        }
	        catch(ClassCastException cce) {
	        	// It may be possible to have an exception here if the field has a null value
	        	//   and yet does not exist, this is not an error condition.
	        	logger.warning("ClassCastException in DesignatedSheltersPanel getting shelter name.  Value may be null.");
	        	strShelterName = "";
	        }
	        sd.setShelterName(strShelterName);
	        
	        String strRemarks = "";
	        try {
	        	strRemarks = (String)reportedShelterInfoTable.getValueAt(row, DESCRIPTION_COLUMN);
	        }
	        catch(ClassCastException cce) {
	        	// It may be possible to have an exception here if the field has a null value
	        	//   and yet does not exist, this is not an error condition.
	        	logger.warning("ClassCastException in DesignatedSheltersPanel getting shelter remarks.  Value may be null.");
	        	strRemarks = "";
	        }
	        sd.setRemarks(strRemarks);
	        
	        Address address = new Address();
	        
	        String strLine1 = "", strLine2 = "", strCityName = "", strZip = "";
	        // Catch NULL exceptions here
	        try {
	        	strLine1 = (String)reportedShelterInfoTable.getValueAt(row, ADDRESSLINE1_COLUMN);
	        }
	        catch(ClassCastException cce) {
	        	// It may be possible to have an exception here if the field has a null value
	        	//   and yet does not exist, this is not an error condition.
	        	logger.warning("ClassCastException in DesignatedSheltersPanel getting address line 1.  Value may be null.");
	        	strLine1 = "";
	        }
	        address.setAddressLine1(strLine1);
	        
	        try {	        	
				strLine2 = (String)reportedShelterInfoTable.getValueAt(row, ADDRESSLINE2_COLUMN);
			}
	        catch(ClassCastException cce) {
	        	// It may be possible to have an exception here if the field has a null value
	        	//   and yet does not exist, this is not an error condition.
	        	logger.warning("ClassCastException in DesignatedSheltersPanel getting address line 2.  Value may be null.");
	        	strLine2 = "";
	        }
			address.setAddressLine2(strLine2);
			
	        try {
				strCityName = (String)reportedShelterInfoTable.getValueAt(row, CITY_COLUMN);
	        }
	        catch(ClassCastException cce) {
	        	// It may be possible to have an exception here if the field has a null value
	        	//   and yet does not exist, this is not an error condition.
	        	logger.warning("ClassCastException in DesignatedSheltersPanel getting city.  Value may be null.");
	        	strCityName = "";
	        }
			address.setCity(strCityName);
			
	        try {
				strZip = (String)reportedShelterInfoTable.getValueAt(row, ZIP_COLUMN);
			}
	        catch(ClassCastException cce) {
	        	// It may be possible to have an exception here if the field has a null value
	        	//   and yet does not exist, this is not an error condition.
	        	logger.warning("ClassCastException in DesignatedSheltersPanel getting zip.  Value may be null.");
	        	strZip = "";
	        }
			address.setZip(strZip);
			
			try {
				address.setStateCode((StateCode)reportedShelterInfoTable.getValueAt(row, STATECODE_COLUMN));
			}
			catch(ClassCastException cce) {
				// Don't throw an error - just assume that the program is in the update so this will
				//  always happen
				address.setStateCode(new StateCode ((String)reportedShelterInfoTable.getValueAt(row, STATECODE_COLUMN), ""));
			}
			
			try {
				address.setLatitudeCoordinate(((Double)reportedShelterInfoTable.getValueAt(row, LATITUDE_COLUMN)).doubleValue());
				address.setLongitudeCoordinate(((Double)reportedShelterInfoTable.getValueAt(row, LONGITUDE_COLUMN)).doubleValue());
			}
			catch(ClassCastException cce) {
				// It may be possible to have an exception here if the field has a null value
				//   and yet does not exist, this is not an error condition.
				logger.warning("ClassCastException in DesignatedSheltersPanel getting latitude or longitude coordinates.  Value may be null.");
				address.setLatitudeCoordinate(0);
				address.setLongitudeCoordinate(0);
			}
			
	        String strCrossStreets = "";
	        try {
	        	strCrossStreets = (String)reportedShelterInfoTable.getValueAt(row, CROSSSTREETS_COLUMN);
	        }
	        catch (ClassCastException cce) {
				// It may be possible to have an exception here if the field has a null value
				//   and yet does not exist, this is not an error condition.
	        	logger.warning("ClassCastException in DesignatedSheltersPanel getting cross streets.  Value may be null.");	        	
	        	strCrossStreets = "";
	        }
			address.setCrossStreets(strCrossStreets);
			
			try {
				// A cast failure here gives the address a generated id.
				Long addressId = (Long)reportedShelterInfoTable.getValueAt(row, ADDRESSID_COLUMN);
				address.setId(addressId.longValue());
			}
			catch(ClassCastException cce) {
				// This will occur when it is a new address being added.
				address.setId(Utilities.genUniqueID());
			}
			
			sd.setAddress(address);
			
			//  The facility properties need to be handled differently
			updateShelterPropertiesToIncident(sd);
		
			//We have to update the contacts
			if(sd.hasContacts() && getShelter(new Long(lFacilityID)) != null)
				sd.setContacts(getShelter(new Long(lFacilityID)).getContacts());
			
			// Do not add duplicate elements to the vector.
			//  Only one designated site per incident.
			//  If it is found to be a duplicate, then remove it from
			//   the list.
		    for(int j = 0; j < this.designatedShelterInfo.size(); j++)
		    {
	            DesignatedSheltersObject sd2 =
		        	(DesignatedSheltersObject)this.designatedShelterInfo.get(j);
	            if (sd2.getFacilityId() == lFacilityID)
	            {
	                sd.setShelterProperties(((DesignatedSheltersObject)this.designatedShelterInfo.get(j)).getShelterProperties());
	                // Entries with this facility id are removed before the validity check below. A
	                // row that fails the check therefore leaves no entry for its facility at all.
	                this.designatedShelterInfo.remove(j);
	            }

		    }

	        // The entry must have both a name and an address to be valid.
			if (sd.getShelterName() != null && sd.getShelterName().trim().length() > 0) {
				if (sd.getAddress().isEmpty())
					sd = null;
			}
			else
				sd = null;

		} catch (ClassCastException cce) {
			cce.printStackTrace();
			logger.severe("Unexpected/Unhandled Class cast exception generated in updateDesignatedSheltersObjectFromRow for row " + rowId + ".  Details:  " + cce.toString());
			if (sd != null) {
				logger.severe("Record details: " + sd.getFacilityId());
				logger.severe("                " + sd.getShelterName());
				logger.severe("                " + sd.getDescription());
				logger.severe("Insufficient information, setting record to null on return.");
			}
			else
				logger.severe("Facility record is null.");
			
			// return an empty record.
			sd = null;
		}
		
		return sd;
	}

	/**
	 * Clears the incident's designated shelter list and adds an object
	 * for each table row whose facility is not found by getShelter. A stored
	 * shelter's object keeps the properties stored with it.
	 */
	public void updateModelFromTable() {
		int row = 0;

       int rowCount = reportedShelterInfoTable.getRowCount();
       row = -1;
       
       // The shelters as stored so far; a rebuilt row takes back its own properties from them.
       Vector storedShelters = new Vector(designatedShelterInfo);
       ((IncidentInfo)this.getData()).getDesignatedShelterInfo().clear();
       
       while (row < rowCount-1) {

    	   Object oTemp = null;
    	   row++;
    	   
		   oTemp = reportedShelterInfoTable.getTable().getModel().getValueAt(row, ID_COLUMN);
		   
		   if (oTemp instanceof Long) {
			   
			   Long lTemp = (Long)oTemp;

			   // Id 0 gets a fresh id so getShelter cannot match it, and the row is always built
			   // from the table.
			   if (lTemp.longValue() == 0)
				   lTemp = new Long(Utilities.genUniqueID());

			   DesignatedSheltersObject dsObj = null;
			   
			   // We need to test against existing records in the vector to see if we should
			   //  add this object.
			   try {
					dsObj = getShelter(lTemp);
			   }
			   catch(Exception ex) {
				   dsObj = null;
			   }
			   
			   if (dsObj == null) {
				   
				   try {
					   dsObj = updateDesignatedSheltersObjectFromRow(row);
				   }
				   catch (Exception ex) {
					   // Just trash the record and keep going
					   logger.warning("Designated shelter row update failed but it may just be a blank row.");
					   dsObj = null;
				   }

				   if (dsObj != null) {
					   ((IncidentInfo)this.getData()).getDesignatedShelterInfo().add(dsObj);
					   updateShelterPropertiesToIncident(dsObj);
					   // The properties table shows only the selected shelter's properties.
					   for (int i = 0; i < storedShelters.size(); i++)
						   if (((DesignatedSheltersObject)storedShelters.get(i)).getFacilityId() == dsObj.getFacilityId())
							   dsObj.setShelterProperties(((DesignatedSheltersObject)storedShelters.get(i)).getShelterProperties());
				   }

			   }

		   }

	   }
	}
	
}
