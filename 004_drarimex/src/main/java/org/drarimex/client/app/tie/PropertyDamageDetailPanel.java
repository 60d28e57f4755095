/*
 * Edits the list of damaged sites for an incident as a table with one row per site, backed by a
 * parallel Vector of IncidentSite objects that holds the real data. setInformation loads the sites
 * from an IncidentInfo, and setPropertyDamageInfo rebuilds the table rows from that Vector. Row
 * edits go through openAddressDialog, which opens an address frame on the browser window and hands
 * the result to addDataRow; addDataRow updates or appends a site and then rebuilds the table.
 * updateInformation writes the Vector back to the panel's IncidentInfo and moves the sites of
 * deleted rows into the browser panel's deleted-incident record.
 */
package org.drarimex.client.app.tie;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.IncidentSite;
import org.drarimex.common.tie.PropertyDamageInfoObject;
import org.drarimex.common.tie.StateCode;

public class PropertyDamageDetailPanel extends TIEPanel {
	CMISMultiPanel cmpDamageSites = null;

	/**
	 * These are column indexes into each table row; they must match both the order of names in
	 * columns and the order in which setPropertyDamageInfo adds values to a row.
	 */
	private final int ID_COLUMN = 0;
	private final int PLOT_COLUMN = 1;
	private final int NAME_COLUMN = 2;
	private final int ADDRESSLINE1_COLUMN = 3;
	private final int ADDRESSLINE2_COLUMN = 4;
	private final int CITY_COLUMN = 5;
	private final int STATECODE_COLUMN = 6;
	private final int ZIP_COLUMN = 7;
	private final int COUNTRY_COLUMN = 8;
	private final int LATITUDE_COLUMN = 9;
	private final int LONGITUDE_COLUMN = 10;
	private final int DESCRIPTION_COLUMN = 11;
	private final int CROSSSTREETS_COLUMN = 12;

	String[] columns;

	JLabel damagedSitesLabel = new JLabel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	PropertyDamageInfoObject propDamageInfoObject = null;
	/**
	 * Holds the IncidentSite objects behind the table rows, found by the id in the hidden first
	 * column; each load replaces it with whatever getDamagedSites returns.
	 */
	Vector damagedSites = new Vector();

	public PropertyDamageDetailPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public PropertyDamageDetailPanel(CMISServicesProxy proxy, CMISOperator user) {
		super(proxy, user);
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void jbInit() throws Exception {
		this.setBorder(new TitledBorder("Damaged Sites"));
		this.setLayout(gridBagLayout1);
		columns = new String[13];
		columns[0] = "Facility Id";
		columns[1] = "Plot?";
		columns[2] = "Facility Name";
		columns[3] = "Address 1";
		columns[4] = "Address 2";
		columns[5] = "City";
		columns[6] = "State";
		columns[7] = "Postal";
		columns[8] = "Country";
		columns[9] = "Latitude";
		columns[10] = "Longitude";
		columns[11] = "Description";
		columns[12] = "Cross Streets";

		// The id column is hidden from view but stays in the model, so lookups through ID_COLUMN
		// still work.
		cmpDamageSites = new CMISMultiPanel("table", columns, columns, false);
		cmpDamageSites.removeColumnFromDisplay(ID_COLUMN);
		cmpDamageSites.getDataModel().setEditable(false);
		cmpDamageSites.allowAdds(true);
		cmpDamageSites.setAllowPopup(true);
		// Double-click and the Details button both open the address dialog for the selected row.
		cmpDamageSites.getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					openAddressDialog();
				}
			}
		});

		cmpDamageSites.setVisibleModButtons(true, true, true);
		cmpDamageSites.getDetailsButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openAddressDialog();
			}
		});

		cmpDamageSites.setMinimumSize(new Dimension(250, 75));
		cmpDamageSites.setPreferredSize(new Dimension(250, 75));
		damagedSitesLabel.getAccessibleContext().setAccessibleName("damaged sites label");
		damagedSitesLabel.getAccessibleContext().setAccessibleDescription("damaged sites label");
		this.add(cmpDamageSites, new GridBagConstraints(0, 0, 2, 2, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(-3, 2, 100, 4), 132, 195));
		this.add(damagedSitesLabel, new GridBagConstraints(1, 1, 0, 0, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		setNames(this);
	}

	/**
	 * Returns the address id of the site whose id matches the selected row's hidden id, or -1 when
	 * none matches; id 0 never matches, and without a break the last match wins. It also calls
	 * updateInformation, so reading it pushes the panel's sites back into the incident data.
	 */
	public long getSelectedId() {
		long theAddressId = -1;
		int selectedRow = cmpDamageSites.getTable().getSelectedRow();
		Long theId = (Long) cmpDamageSites.getValueAt(selectedRow, ID_COLUMN);

		// retrieve address info for id here
		for (int j = 0; j < damagedSites.size(); ++j) {
			IncidentSite theSite = (IncidentSite) damagedSites.get(j);
			if (theSite.getId() != 0 && theSite.getId() == theId.longValue()) {
				theAddressId = theSite.getAddress().getId();
			}
		}
		this.updateInformation();

		return theAddressId;
	}

	public String getSelectedName() {
		int selectedRow = cmpDamageSites.getTable().getSelectedRow();
		return (String) cmpDamageSites.getValueAt(selectedRow, NAME_COLUMN);
	}

	/**
	 * Unlike getSelectedId, this returns 0 when no site has the given id, and it stops at the
	 * first match.
	 */
	public long getAddressIdForSite(long siteId) {
		long theAddressId = 0;
		for (int j = 0; j < damagedSites.size(); ++j) {
			IncidentSite theSite = (IncidentSite) damagedSites.get(j);
			if (theSite.getId() == siteId) {
				theAddressId = theSite.getAddress().getId();
				break;
			}
		}
		return theAddressId;
	}

	public Address getAddressById(long addressId) {
		IncidentSite theSite;
		for (int j = 0; j < damagedSites.size(); ++j) {
			theSite = (IncidentSite) damagedSites.elementAt(j);
			if (theSite.getAddress().getId() == addressId)
				return theSite.getAddress();
		}
		return null;
	}

	public IncidentSite getSite(long siteId) {
		IncidentSite theSite;
		for (int j = 0; j < damagedSites.size(); ++j) {
			theSite = (IncidentSite) damagedSites.elementAt(j);
			if (theSite.getId() == siteId)
				return theSite;
		}
		return null;
	}

	public void setInformation(Object data) {
		IncidentInfo ii = (IncidentInfo) data;

		// A version number above 0 switches the panel out of edit mode.
		if (ii.getVersionNumber() > 0)
			setEditMode(false);

		propDamageInfoObject = ii.getPropertyDamageInfo();
		setPropertyDamageInfo();

		// Loading counts as unmodified, so both flags are cleared after the table is filled; the
		// first row is then selected so the Details button has a row to act on.
		cmpDamageSites.setIsModified(false);
		this.setIsModified(false);
		if (cmpDamageSites.getRowCount() > 0)
			cmpDamageSites.getTable().setRowSelectionInterval(0, 0);
	}

	public void setPropertyDamageInfo() {
		// Clears the table, then adds one row per site with values in the order the column
		// constants give.
		cmpDamageSites.reset();
		damagedSites = propDamageInfoObject.getDamagedSites();
		if (damagedSites.size() > 0) {
			for (int i = 0; i < damagedSites.size(); ++i) {
				IncidentSite theSite = (IncidentSite) damagedSites.get(i);
				Vector vRow = new Vector();
				vRow.add(new Long(theSite.getId()));
				vRow.add(new Boolean(theSite.isPlottableOnMap()));
				vRow.add(theSite.getName());
				vRow.add(theSite.getAddress().getAddressLine1());
				vRow.add(theSite.getAddress().getAddressLine2());
				vRow.add(theSite.getAddress().getCity());
				vRow.add(theSite.getAddress().getStateCode());
				vRow.add(theSite.getAddress().getZip());
				vRow.add(theSite.getAddress().getCountry());
				vRow.add(new Double(theSite.getAddress().getLatitudeCoordinate()));
				vRow.add(new Double(theSite.getAddress().getLongitudeCoordinate()));
				vRow.add(theSite.getDescription());
				vRow.add(theSite.getAddress().getCrossStreets());

				cmpDamageSites.addRow(vRow);
			}
		} else {
			// Add a new empty row to allow adding a new record with ease
			Vector blankRow = new Vector();
			// Id 0 marks the row as not yet a stored site, so openAddressDialog treats it as new;
			// the StateCode and CountryRecord placeholders give those columns values of the same
			// types that filled rows hold.
			blankRow.add(new Long(0));
			blankRow.add(new Boolean(false));
			blankRow.add("");
			blankRow.add("");
			blankRow.add("");
			blankRow.add("");
			blankRow.add(new StateCode("", ""));
			blankRow.add("");
			blankRow.add(new CountryRecord(""));
			blankRow.add(new Double(0.00));
			blankRow.add(new Double(0.00));
			blankRow.add("");
			blankRow.add("");
			cmpDamageSites.addRow(blankRow);
		}
	}

	/**
	 * First drops from the Vector any site with id 0. Then, for each row deleted from the table,
	 * it moves the matching site from the browser panel's current incident data into its
	 * deleted-incident record. Finally it stores the Vector in the damage info, sets that on this
	 * panel's IncidentInfo, and empties the model's deleted list so the same deletions are not
	 * moved again on the next call.
	 */
	public void updateInformation() {
		IncidentSite theSite;
		for (int i = 0; i < damagedSites.size(); ++i) {
			if (((IncidentSite) damagedSites.get(i)).getId() == 0)
				damagedSites.remove(i);
		}

		// Also if items have been deleted add those to the deleted IncidentInfo
		Vector vDeletedDamagedSites = cmpDamageSites.getDataModel().getDeletedData();
		int siteCount = vDeletedDamagedSites.size();
		for (int i = 0; i < siteCount; ++i) {
			long siteId = ((Long) ((Vector) vDeletedDamagedSites.get(i)).get(ID_COLUMN)).longValue();
			// A row with id 0 never had a stored site, so there is nothing to record as deleted.
			if (siteId > 0) {
				theSite = getSite(siteId);
				getTIEBrowserPanel().getDeletedIncidentInfo().getPropertyDamageInfo()
						.getDamagedSites().add(theSite);
				((IncidentInfo) getTIEBrowserPanel().getData()).getPropertyDamageInfo()
						.getDamagedSites().remove(theSite);
			}
		}

		propDamageInfoObject.setDamagedSites(damagedSites);
		((IncidentInfo) getData()).setPropertyDamageInfo(propDamageInfoObject);
		cmpDamageSites.getDataModel().getDeletedData().removeAllElements();
	}

	public void destroy() {
		super.destroy();
	}

	public void addRow() {
		cmpDamageSites.addRow();
	}

	public void deleteRow() {
		// The message numbers rows from 1, so selected index 0 shows as row 1; No and Cancel both
		// leave the table unchanged.
		int n = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete row "
				+ (cmpDamageSites.getTable().getSelectedRow() + 1) + "?", "Delete", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		if (n == JOptionPane.YES_OPTION) {
			int index = cmpDamageSites.getTable().getSelectedRow();
			cmpDamageSites.deleteRow(index);
		}
	}

	/**
	 * A site is blank only when every text field is null or whitespace, the state code and country
	 * name are empty, both coordinates are 0 and the site is not plottable; any one filled value
	 * makes it non-blank.
	 */
	private boolean isBlank(IncidentSite theSite) {
		if ((theSite.getName() != null && theSite.getName().trim().length() > 0)
				|| (theSite.getDescription() != null && theSite.getDescription().trim().length() > 0)
				|| (theSite.getAddress().getAddressLine1() != null && theSite.getAddress().getAddressLine1().trim()
						.length() > 0)
				|| (theSite.getAddress().getAddressLine2() != null && theSite.getAddress().getAddressLine2().trim()
						.length() > 0)
				|| (theSite.getAddress().getCrossStreets() != null && theSite.getAddress().getCrossStreets().trim()
						.length() > 0)
				|| (theSite.getAddress().getCity() != null && theSite.getAddress().getCity().trim().length() > 0)
				|| (theSite.getAddress().getStateCode() != null && theSite.getAddress().getStateCode().getCode() != null && theSite
						.getAddress().getStateCode().getCode().trim().length() > 0)
				|| (theSite.getAddress().getZip() != null && theSite.getAddress().getZip().trim().length() > 0)
				|| (theSite.getAddress().getCountry() != null && theSite.getAddress().getCountry().getName() != null && theSite
						.getAddress().getCountry().getName().trim().length() > 0)
				|| (theSite.getAddress().getLatitudeCoordinate() != 0 && theSite.getAddress().getLatitudeCoordinate() != 0)
				|| (theSite.getAddress().getLongitudeCoordinate() != 0 && theSite.getAddress().getLongitudeCoordinate() != 0)
				|| theSite.isPlottableOnMap() == true) {
			return false;
		}
		return true;
	}

	public void openAddressDialog() {
		IncidentSite theIncidentSite = null;
		int selectedRow = cmpDamageSites.getTable().getSelectedRow();
		Vector vAddressData = new Vector();
		// Builds a four-element Vector of name, plottable flag, description and Address for the
		// selected row, using empty values and a new Address when the row id is below 1.
		Long theId = (Long) cmpDamageSites.getValueAt(selectedRow, ID_COLUMN);
		Boolean isPlottable = (Boolean) cmpDamageSites.getValueAt(selectedRow, PLOT_COLUMN);

		if (theId < 1) {
			vAddressData.add("");
			vAddressData.add(isPlottable);
			vAddressData.add("");
			vAddressData.add(new Address());
		} else {
			theIncidentSite = getSite(theId.longValue());
			vAddressData.add(theIncidentSite.getName());
			vAddressData.add(isPlottable);
			vAddressData.add(theIncidentSite.getDescription());
			vAddressData.add(theIncidentSite.getAddress());
		}

		// The browser window is reached through the grandparent container, which must be a
		// TIEPanel or the cast fails.
		TIEBrowserWindow tieBrowserWindow = ((TIEPanel) this.getParent().getParent()).getTIEBrowserWindow();
		// The same Vector is handed to the address frame and then to addDataRow, so whatever the
		// frame leaves in it becomes the site's values, unless the frame's bCanceled flag is set
		// afterwards.
		tieBrowserWindow.openAddressFrame(vAddressData);
		if (theIncidentSite == null) {
			theIncidentSite = new IncidentSite();
			theIncidentSite.setId(0);
		}
		// Prepending the id gives the order addDataRow reads: id, name, plottable flag,
		// description, address; a new row gets id 0.
		vAddressData.insertElementAt(new Long(theIncidentSite.getId()), 0);
		if (!tieBrowserWindow.taf.bCanceled)
			addDataRow(vAddressData, theIncidentSite, tieBrowserWindow.taf.mbModified);
	}

	private void addDataRow(Vector vAddressData, Object dataSite, boolean setModified) {
		IncidentSite theIncidentSite = (IncidentSite) dataSite;
		if (theIncidentSite == null) {
			theIncidentSite = new IncidentSite();
			theIncidentSite.setId(0);
		}

		// Copies the five Vector values into the site; a null site becomes a fresh one.
		theIncidentSite.setId(((Long) vAddressData.get(0)).longValue());
		theIncidentSite.setName((String) vAddressData.get(1));
		theIncidentSite.setPlottableOnMap(((Boolean) vAddressData.get(2)));
		theIncidentSite.setDescription((String) vAddressData.get(3));
		theIncidentSite.setAddress((Address) vAddressData.get(4));

		Vector theSites = damagedSites;

		// An id above 0 replaces the stored site that has the same id.
		if (theIncidentSite.getId() > 0) {
			for (int i = 0; i < theSites.size(); ++i) {
				if (((IncidentSite) theSites.get(i)).getId() == theIncidentSite.getId()) {
					theSites.set(i, theIncidentSite);
				}
			}
		} else {
			// A new site is added, with fresh unique ids for itself and its address, only if
			// isBlank finds some value; an untouched blank row adds nothing.
			if (!isBlank(theIncidentSite)) {
				theIncidentSite.setId(Utilities.genUniqueID());
				theIncidentSite.getAddress().setId(Utilities.genUniqueID());
				theSites.add(theIncidentSite);
			}
		}
		// The modified flags are captured before the rebuild; afterwards each is reset to false
		// only if it was clear before and the caller did not pass setModified.
		boolean thisPanelWasModified = isModified();
		boolean cmpDamageSitesWasModified = cmpDamageSites.isModified();

		// updateInformation saves the Vector, and setPropertyDamageInfo then redraws the table
		// from it, so the rows reflect the change.
		this.updateInformation();
		this.setPropertyDamageInfo();

		if (cmpDamageSites.getRowCount() > 0)
			cmpDamageSites.getTable().setRowSelectionInterval(0, 0);
		TIEBrowserWindow twbWindow = ((TIEPanel) this.getParent().getParent()).getTIEBrowserWindow();

		if (!cmpDamageSitesWasModified && !setModified)
			cmpDamageSites.setIsModified(false);
		if (!thisPanelWasModified && !setModified)
			this.setIsModified(false);
	}

	/**
	 * Quick-pick data must already be in addDataRow's five-element order, id first; passing true
	 * keeps the modified state the rebuild leaves instead of restoring a clear one.
	 */
	public void addQuickPickData(Vector vQuickPickDamagedSites) {
		addDataRow(vQuickPickDamagedSites, null, true);
	}
}
