/*
 * Shows quick pick items from a QuickPickDataManager in a sortable single-row table, under a combo
 * box of facility and site categories. Picking a category asks the manager for that category's
 * items, stores them back in the manager and redraws the table. Selecting a row copies its cell
 * values into vSelectedData. OK or a double click clears mbCanceled and disposes the owner dialog,
 * while Cancel disposes it with mbCanceled left true, so these two public fields carry the
 * outcome.
 */
package org.drarimex.client.common.quickpick;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.drarimex.client.app.tools.dataadmin.LookupData;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.common.service.lookups.LookupDataServer;

public class QuickPickPanel extends JPanel {

	private JPanel jPanel_selection = new JPanel();

	private JPanel jPanel_table = new JPanel();

	private JPanel jPanel_buttons = new JPanel();

	private JLabel jLbl_DataCategory = new JLabel();

	private JButton importButton = null;

	private JComboBox jCombo_DataCategory;

	private CMISMultiPanel cmpDataTable = null;

	private GridBagLayout gridBagLayout1 = new GridBagLayout();

	private GridBagLayout gridBagLayout2 = new GridBagLayout();

	/**
	 * Taken from the first data item only, so every item is expected to share that item's columns.
	 */
	private Object[] columnHeaders;

	// All facility and site categories offered in the combo box
	private Vector comboListChoices = null; // of LookupData objects

	private Vector comboListDisplay = null;

	/**
	 * Passed to every category lookup and data request.
	 */
	private long cogId;

	// The parent dialog
	private QuickPickDialog owner;

	/**
	 * Stays null until a row is first selected, then is rebuilt with one value per table column on
	 * each non-empty selection.
	 */
	public Vector vSelectedData = null;

	/**
	 * Starts true; only the OK button and a double click set it false.
	 */
	public boolean mbCanceled = true;

	// The quick pick data manager
	QuickPickDataManager qpdm = null;

	// The CMIS Proxy
	CMISServicesProxy proxy = null;

	public QuickPickPanel(QuickPickDialog owner, CMISServicesProxy proxy,
			QuickPickDataManager qpdm, long cogId) {
		this.cogId = cogId;
		this.owner = owner;
		this.proxy = proxy;
		this.qpdm = qpdm;
		// Exceptions from building the panel are printed rather than thrown, so the constructor
		// always returns, possibly with a partly built panel.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		Object[] defaultHeaders = null;
		String[] headings = null;

		// Get the column header titles
		Vector vData = qpdm.getData();
		if (vData != null && vData.size() > 0) {
			columnHeaders = ((QuickPickDataItem) vData.get(0)).getColumnHeaders();
		}
		if (columnHeaders != null && columnHeaders.length > 0) {
			headings = objectArray2StringArray(columnHeaders);
		}

		// In case no column headers are available from the data,
		// define some minimal headers...
		if (headings == null || headings.length == 0) {
			// These ten headings are used when there is no data or the first item gives no
			// headers.
			defaultHeaders = new Object[10];
			defaultHeaders[0] = "Name";
			defaultHeaders[1] = "Address Line 1";
			defaultHeaders[2] = "Address Line 2";
			defaultHeaders[3] = "City";
			defaultHeaders[4] = "State";
			defaultHeaders[5] = "Postal";
			defaultHeaders[6] = "Country";
			defaultHeaders[7] = "Latitude";
			defaultHeaders[8] = "Longitude";
			defaultHeaders[9] = "Cross Streets";
			String columnNameList[] = new String[defaultHeaders.length];
			for (int i = 0; i < defaultHeaders.length; i++) {
				columnNameList[i] = (String) defaultHeaders[i];
			}
			headings = columnNameList;
		}

		cmpDataTable = new CMISMultiPanel("table", headings, headings, false);
		cmpDataTable.setSortEnabled(true);
		cmpDataTable.getTable().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		cmpDataTable.getTable().getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent ev) {
						ListSelectionModel lm = (ListSelectionModel) ev
								.getSource();
						// An empty selection leaves the previous vSelectedData in place.
						if (!lm.isSelectionEmpty()) {
							// Under SINGLE_SELECTION the minimum index is the one selected row.
							int row = lm.getMinSelectionIndex();

							// Build the selected data row
							vSelectedData = new Vector();
							// The row width comes from the table's current column count.
							int columnCount = cmpDataTable.getTable().getColumnCount();
							for (int i = 0; i < columnCount; i++) {
								vSelectedData.addElement(cmpDataTable
										.getValueAt(row, i));
							}
						}
					}
				});
		cmpDataTable.getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				// The first click of the double click has already selected the row, so
				// vSelectedData holds it when the dialog closes.
				if (me.getClickCount() == 2) {

					mbCanceled = false;
					owner.disposeDialog();

				}
			}
		});

		// OK button
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				mbCanceled = false;
				owner.disposeDialog();
			}
		});
		jPanel_buttons.add(okButton);
		// Cancel button
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// mbCanceled stays true, though vSelectedData may still hold a row selected before
				// cancelling.
				owner.disposeDialog();
			}
		});
		jPanel_buttons.add(cancelButton);

		// An implementation of IMPORT button would require some editing
		// facilities for the data being presented.
		importButton = new JButton("Import...");
		importButton.setToolTipText("Import data from a file.");
		importButton.getAccessibleContext()
				.setAccessibleName("Import button");
		importButton.getAccessibleContext().setAccessibleDescription(
				"Import button");
		// The button is added disabled and hidden, and its action does nothing.
		importButton.setEnabled(false); // this button will always remain
										// disabled at the moment...
		importButton.setVisible(false); // just don't want to see it...
		importButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// No implementation yet...
			}
		});
		jPanel_buttons.add(importButton);

		// Select Data Category combo list
		jCombo_DataCategory = new JComboBox(getComboListDisplayVector());
		jLbl_DataCategory.setText("Select Data Category:");
		jLbl_DataCategory.setLabelFor(jCombo_DataCategory);

		// Make the combo selection default to the current selected data
		// category
		displayData();
		// Preselects the category of the first data item, if any.
		if (qpdm.getData() != null && qpdm.getData().size() > 0) {
			QuickPickDataItem qpdi = (QuickPickDataItem) qpdm.getData().get(0);
			this.setContextSelectionInComboBox(qpdi);
		}
		// The listener is added only after the preselection, so setting the item programmatically
		// does not fire a data request.
		addCategoryListener();

		jPanel_selection.setLayout(gridBagLayout1);
		jPanel_selection.add(jLbl_DataCategory, new GridBagConstraints(0, 0, 1,
				1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(15, 19, 15, 0), 0, 3));
		jPanel_selection.add(jCombo_DataCategory, new GridBagConstraints(1, 0,
				1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(15, 12, 15, 65), 59,
				-1));
		jPanel_table.setLayout(gridBagLayout2);
		jPanel_table.add(cmpDataTable,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 15, 15, 15), 0, 0));
		this.setLayout(new BorderLayout());
		this.add(jPanel_selection, BorderLayout.NORTH);
		this.add(jPanel_buttons, BorderLayout.SOUTH);
		this.add(jPanel_table, BorderLayout.CENTER);

		// Accessibility names and descriptions
		jCombo_DataCategory.getAccessibleContext().setAccessibleName(
				"data category combo box");
		jCombo_DataCategory.getAccessibleContext().setAccessibleDescription(
				"data category combo box");
		jLbl_DataCategory.getAccessibleContext().setAccessibleName(
				"DataCategory label");
		jLbl_DataCategory.getAccessibleContext().setAccessibleDescription(
				"DataCategory label");
		okButton.getAccessibleContext().setAccessibleName("button for ok");
		okButton.getAccessibleContext().setAccessibleDescription(
				"button for ok");
		cancelButton.getAccessibleContext().setAccessibleName(
				"button for cancel");
		cancelButton.getAccessibleContext().setAccessibleDescription(
				"button for cancel");
	}

	/**
	 * Clears the table and adds one row per item from its display vector; null or empty data
	 * leaves the table empty.
	 */
	private void displayData() {
		// clear the current data, and display the re-vamped:
		cmpDataTable.reset();
		Vector vData = qpdm.getData();
		if (vData != null && vData.size() > 0) {
			for (int i = 0; i < vData.size(); i++) {
				cmpDataTable.addRow(((QuickPickDataItem) vData.get(i))
						.getDisplayVector());
			}
		}
	}

	// Sets the correct data category in the combo box
	private void setContextSelectionInComboBox(QuickPickDataItem qpdi) {
		// A category matches when its id equals the item's facilityType and its name contains
		// "Facilities", so a site category with the same id is skipped; for example, a shelter
		// facility with type 2 matches a facility category with id 2. The loop does not stop, so
		// the last match wins.
		if (qpdi instanceof QuickPickFacility) {
			for (int i = 0; i < comboListChoices.size(); i++) {
				if (((LookupData) comboListChoices.get(i)).getId() == ((QuickPickFacility) qpdi).facilityType
						&& ((LookupData) comboListChoices.get(i)).getName()
								.indexOf("Facilities") > -1) {
					jCombo_DataCategory
							.setSelectedItem(((LookupData) comboListChoices
									.get(i)).getName());
				}
			}
		} else if (qpdi instanceof QuickPickSite) {
			// Same match for sites, on siteType and a name containing "Sites".
			for (int i = 0; i < comboListChoices.size(); i++) {
				if (((LookupData) comboListChoices.get(i)).getId() == ((QuickPickSite) qpdi).siteType
						&& ((LookupData) comboListChoices.get(i)).getName()
								.indexOf("Sites") > -1) {
					jCombo_DataCategory
							.setSelectedItem(((LookupData) comboListChoices
									.get(i)).getName());
				}
			}
		}
	}

	// Used to set the contents for the combo box of selectable data categories
	private Vector getComboListDisplayVector() {
		Vector vDisp = new Vector();
		// Facility categories come first and site categories are appended; if the facility lookup
		// returns null, sites are not fetched, a message is shown and the combo box starts empty.
		comboListChoices = qpdm.getAllCategories(cogId,
				LookupDataServer.FACILITY);
		if (comboListChoices != null) {
			Vector vSites = qpdm.getAllCategories(cogId,
					LookupDataServer.SITE);
			if (vSites != null) {
				comboListChoices.addAll(vSites);
			}
			for (int i = 0; i < comboListChoices.size(); i++) {
				vDisp.add(((LookupData) comboListChoices.get(i)).getName());
			}
			// Only the display names are sorted, so combo positions do not line up with
			// comboListChoices; lookups go by name instead.
			Collections.sort(vDisp);
		} else {
			JOptionPane.showMessageDialog(owner,
					"An error occured while retriving data.", "Attention!",
					JOptionPane.INFORMATION_MESSAGE);
		}

		return vDisp;
	}

	/**
	 * Each element is cast, so any element that is not a String throws ClassCastException.
	 */
	private String[] objectArray2StringArray(Object[] oA) {
		String[] sA = new String[oA.length];
		for (int i = 0; i < oA.length; i++) {
			sA[i] = ((String) oA[i]);
		}
		return sA;
	}

	/**
	 * Returns the first category whose name equals s exactly, or null when none does.
	 */
	private LookupData getLookupDataObjectByName(String s) {
		for (int i = 0; i < comboListChoices.size(); i++) {
			if (((LookupData) comboListChoices.get(i)).getName().equals(s)) {
				return (LookupData) comboListChoices.get(i);
			}
		}
		return null;
	}

	// The listener for the selection of a category in the combo box
	private void addCategoryListener() {
		jCombo_DataCategory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doSelection(ae);
			}
		});
	}

	/**
	 * Acts only while the owner dialog is showing and the event source's string form contains
	 * "JComboBox".
	 */
	public void doSelection(ActionEvent e) {
		if (owner.isShowing()
				&& e.getSource().toString().indexOf("JComboBox") > -1) {
			String sSelection = jCombo_DataCategory.getSelectedItem()
					.toString();
			LookupData lu = getLookupDataObjectByName(sSelection);

			// The type comes from substrings of the chosen name, checked in order, so a later
			// match overwrites an earlier one; "Hospital Facilities" gives FACILITY, and a name
			// with none of the three keeps -1.
			long lType = -1;
			if (sSelection.indexOf("Incident Sites") > -1) {
				lType = LookupDataServer.SITE;
			}
			if (sSelection.indexOf("Damage Sites") > -1) {
				lType = QuickPickDataServer.PROPERTYDAMAGE_SITE;
			}
			if (sSelection.indexOf("Facilities") > -1) {
				lType = LookupDataServer.FACILITY;
			}

			// The returned items replace the manager's data before the table is redrawn from it.
			Vector vData = qpdm.requestData(cogId, 1, lType, lu.getId());
			qpdm.setData(vData);
			displayData();
		}
	}

	public void setProxy(CMISServicesProxy proxy) {
		this.proxy = proxy;
	}

}
