/*
 * Shows and edits an incident's evacuated areas in a table with a hidden id column, an area
 * description and an evacuee count. setInformation copies the IncidentInfo's evacuation list into
 * the field evacuationInfo and into table rows. updateInformation reads each row back into a new
 * EvacuationInfoObject, records deleted rows that have an id in the browser panel's
 * deleted-incident data, and stores the rebuilt list on the incident. setInformation must run
 * before getEvacuatedArea or updateInformation, because both read evacuationInfo, which starts
 * null. Adding and deleting rows both depend on hasUpdatePermission.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISBigTextFieldCellEditor;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.CMISTableRowRenderer;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.tie.EvacuationInfoObject;
import org.drarimex.common.tie.IncidentInfo;

public class EvacuationInformationPanel extends TIEPanel {
	JPanel reportedEvacuationInfo_panel = new JPanel();
	CMISMultiPanel reportedEvacuationInfoTable;
	/**
	 * Column 0 holds the row's area id; jbInit hides it from display, but updateInformation and
	 * the deletion loop still read it from the model.
	 */
	String[] columns = {"id", "Areas Evacuated", "Number of Evacuees"};
	BorderLayout borderLayout1 = new BorderLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	/**
	 * Stays null until setInformation; updateInformation replaces it with the rebuilt list.
	 */
	Vector evacuationInfo = null;

	public EvacuationInformationPanel() {
		jbInit();
	}
	public EvacuationInformationPanel( CMISServicesProxy services, CMISOperator operator  ) {
		super(services, operator);
		jbInit();
	}

	private void jbInit() {
		CMISTableRowRenderer renderer = new CMISTableRowRenderer();
		DefaultCellEditor cEdit = new DefaultCellEditor(new JTextField());

		reportedEvacuationInfoTable = new CMISMultiPanel("table", columns, columns, false);
		try	{
			// Makes a plain text-field editor the table's default for String cells; columns 1 and
			// 2 are given their own editors just below.
			reportedEvacuationInfoTable.getTable().setDefaultEditor(Class.forName("java.lang.String"), cEdit);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		JTextField txtfldLargeTextField = new JTextField("");
		BoundDocument bdLargeTextField = new BoundDocument(2000);
		txtfldLargeTextField.setDocument(bdLargeTextField);

		JTextField txtfldSmallTextField = new JTextField("");
		BoundDocument bdSmallTextField = new BoundDocument(19);
		txtfldSmallTextField.setDocument(bdSmallTextField);

		reportedEvacuationInfoTable.setColumnEditor(1, new CMISBigTextFieldCellEditor(txtfldLargeTextField));
		reportedEvacuationInfoTable.setColumnEditor(2, new DefaultCellEditor(txtfldSmallTextField));
		reportedEvacuationInfoTable.removeColumnFromDisplay(0);
		reportedEvacuationInfoTable.getDataModel().setEditable( true );
		reportedEvacuationInfoTable.allowAdds(true);
		reportedEvacuationInfoTable.setAllowPopup(true);
		reportedEvacuationInfoTable.setMinimumSize(new Dimension(500,300));
		reportedEvacuationInfoTable.setMaximumSize(new Dimension(500,300));
		reportedEvacuationInfoTable.setPreferredSize(new Dimension(500,300));
		reportedEvacuationInfoTable.setVisibleModButtons(true,true,false);
		int[] colSize = {300, 150};
		reportedEvacuationInfoTable.setColumnSizes(colSize);

		this.setLayout(gridBagLayout1);
		reportedEvacuationInfo_panel.setLayout(borderLayout1);
		reportedEvacuationInfo_panel.add( reportedEvacuationInfoTable, BorderLayout.CENTER);
		this.add( reportedEvacuationInfo_panel,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));

		//for 508 compliance
		txtfldLargeTextField.getAccessibleContext().setAccessibleName(" ");
		txtfldLargeTextField.getAccessibleContext().setAccessibleDescription(" ");
		txtfldSmallTextField.getAccessibleContext().setAccessibleName(" ");
		txtfldSmallTextField.getAccessibleContext().setAccessibleDescription(" ");
	}

	/** Returns an EvacuationInfoObject for a specified areaID if one
	 * 		exists, otherwise returns null.
	 * @param areaID		the ID of the area specified
	 */
	public EvacuationInfoObject getEvacuatedArea(Long areaID) {
		// Linear search by id in which the first match wins and null means no match;
		// evacuationInfo must already be set, or the size() call fails.
		for(int i = 0; i < evacuationInfo.size(); i++) {
			EvacuationInfoObject thisArea =
				(EvacuationInfoObject)evacuationInfo.elementAt(i);
			if(thisArea.getAreaEvacuatedId() == areaID.longValue())
				return thisArea;
		}
		return null;
	}

	public void setInformation( Object data ) {
		//set the EditMode to false if the Incident has been saved.
		long intVersion = ((IncidentInfo)data).getVersionNumber();
		if(intVersion > 0)
			setEditMode(false);
		
		evacuationInfo = ((IncidentInfo)data).getEvacuationInfo();
		setEvacuationInfoTableData();
		// Both modified flags are cleared after loading, so filling the table is not counted as an
		// edit.
		reportedEvacuationInfoTable.setIsModified(false);
		this.setIsModified(false);
	}

	private void setEvacuationInfoTableData() {
		reportedEvacuationInfoTable.reset();
		// if no rows, add a blank row
		if (evacuationInfo.size() == 0)	{
			// The blank row has id 0 and an empty description. updateInformation drops it unless
			// the user types a description, and gives it a fresh id if it is kept.
			Vector rowData = new Vector();
			rowData.add(new Long(0));
			rowData.add(new String(""));
			rowData.add(new Long(0));

			reportedEvacuationInfoTable.addRow(rowData);
		}
		// One row per object, in list order, with values matching the columns: id, description,
		// count.
		for (int i=0; i<evacuationInfo.size(); i++) {
			EvacuationInfoObject evacInfo = (EvacuationInfoObject)(evacuationInfo.elementAt(i));
			Vector rowData = new Vector();
			rowData.add(new Long(evacInfo.getAreaEvacuatedId()));
			rowData.add(evacInfo.getDescription());
			rowData.add(new Long(evacInfo.getEstNumberEvacuated()));
			reportedEvacuationInfoTable.addRow(rowData);
		}
	}

	public void updateInformation()	{
		Vector newEvacuationInfo = new Vector();

		// Each table row becomes one EvacuationInfoObject, filled column by column: k 0 is the id,
		// 1 the description, 2 the count.
		for (int j=0; j<reportedEvacuationInfoTable.getRowCount(); j++) {
			EvacuationInfoObject thisEvacuationInfo = new EvacuationInfoObject();
			reportedEvacuationInfoTable.acceptInput();
			for (int k=0; k<reportedEvacuationInfoTable.getColumnCount(); k++)	{
				Object obj = reportedEvacuationInfoTable.getValueAt(j,k);
				if(k==0){
					// Id 0 means the row has no id yet, as with the blank row or an added row, so
					// it takes one from Utilities.genUniqueID.
					if (((Long)obj).longValue() == 0) {
						long newIDValue = Utilities.genUniqueID();
						thisEvacuationInfo.setAreaEvacuatedId(newIDValue);
					} else
						thisEvacuationInfo.setAreaEvacuatedId(((Long)obj).longValue());
				} else if(k==1) {
					thisEvacuationInfo.setDescription((String)obj);
				} else if(k==2) {
					// The count cell may hold a Long, as loaded, or a String, as typed. For
					// example "120" parses to 120, while "12a" throws and adds the error text
					// instead. A cell of any other type leaves the count unset.
					if(obj instanceof Long) {
						thisEvacuationInfo.setEstNumberEvacuated(((Long)obj).longValue());
					} else if (obj instanceof String) {
						try	{
							thisEvacuationInfo.setEstNumberEvacuated( ( new Long( (String)obj ) ).longValue() );
						} catch (NumberFormatException nfe) {
							// Any open error window is closed and dropped before the message is
							// queued in both the window's error list and the panel's error list.
							if ( ( getTIEBrowserPanel().getTIEBrowserWindow().tieErrors != null ) && !getTIEBrowserPanel().getTIEBrowserWindow().tieErrors.isClosed() )
							{
								getTIEBrowserPanel().getTIEBrowserWindow().tieErrors.doDefaultCloseAction();
								getTIEBrowserPanel().getTIEBrowserWindow().tieErrors = null;
							}
							String sError = "Population Actions: Number of Evacuees must be a whole number (numeric characters only).";
							getTIEBrowserPanel().getTIEBrowserWindow().vErrorsList.add(sError);

							getTIEBrowserPanel().vErrorList.add(sError);
						}
					}
				}
			}
			// Rows with a null or empty description are dropped, so a row that only has a count is
			// never stored.
			if(thisEvacuationInfo.getDescription() != null &&
				thisEvacuationInfo.getDescription().length() > 0) {
				newEvacuationInfo.add(thisEvacuationInfo);
			}
		}
		//add deleted rows to the DeletedIncidentInfo object
			Vector tempDeletedTable = reportedEvacuationInfoTable.getDataModel().getDeletedData();
			// Deleted rows come from the table model, and rows whose id is 0 are skipped.
			int delTabSize = tempDeletedTable.size();
			for(int i = 0; i < delTabSize; i++) {
				long tempID = ((Long)((Vector)tempDeletedTable.get(i)).get(0)).longValue();
				// getEvacuatedArea still searches the old evacuationInfo here, because the field
				// is only replaced after this loop; if no id matches, remove is given null.
				if(tempID > 0) {
					EvacuationInfoObject delObj = new EvacuationInfoObject();
					delObj.setAreaEvacuatedId(tempID);
					// add the obj to the deleted info, then remove it from the incident's list.
					getTIEBrowserPanel().getDeletedIncidentInfo().getEvacuationInfo().add(delObj);
					((IncidentInfo)getData()).getEvacuationInfo().remove(getEvacuatedArea(new Long(tempID)));
				}
			}

		// Assigned only after the deletion loop, since that loop looks ids up in the previous
		// list.
		evacuationInfo = newEvacuationInfo;
		((IncidentInfo)getData()).setEvacuationInfo( newEvacuationInfo );
	}

	/**
	 * Does nothing without update permission. Otherwise it adds an empty row and marks the
	 * grandparent component, which must be an IncidentPopulationActionsPanel for the cast to work,
	 * as modified.
	 */
	public void addRow() {
		if(!hasUpdatePermission())
			return;
		reportedEvacuationInfoTable.addRow();
		((IncidentPopulationActionsPanel)getParent().getParent()).setIsModified(true);
	}

	public void deleteRow() {
		if(!hasUpdatePermission())
			return;

		// The row number shown to the user is the selected index plus one, and only a Yes answer
		// deletes; No and Cancel keep the row.
		if (JOptionPane.showConfirmDialog(this,"Are you sure you want to delete row "
		    + ( reportedEvacuationInfoTable.getTable().getSelectedRow() + 1 ) + "?", "Delete",
		    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
			int selectedRow = reportedEvacuationInfoTable.getTable().getSelectedRow();
			reportedEvacuationInfoTable.deleteRow(selectedRow);
		}
		((IncidentPopulationActionsPanel)getParent().getParent()).setIsModified(true);
	}
	
	/** Check the permission of the current Operator;
	 * 	Return <code>true</code> if the Operator can edit the section,
	 * 	Otherwise return <code>false</code>
	 */
	public boolean hasUpdatePermission() {
		// Editing is allowed only when permission 208 has the value 2 or 3; any other value
		// returns false.
		if( (this.getCMISOperator().getPermission(208) != 3) &&
				(this.getCMISOperator().getPermission(208) != 2)) {
			return false;
		}
		return true;
	}

}
