package org.drarimex.client.component.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;

import org.drarimex.client.service.common.ContactInfo;

/**
 * Allow the operator to view/update a persons contact information - phone numbers,
 * emails ID, addresses, etc.
 *
 */
public class ContactInfoJPanel extends JPanel
{
	// The index of the contact type in the contact info multi-panel
	private final static int TYPE_COLUMN_INDEX = 0;
	
	// The index of the contact value in the contact info multi-panel
	private final static int VALUE_COLUMN_INDEX = 1;
	
	// The default row height for the contact info multi-panel.
	private final static int ROW_HEIGHT = 22;
	
	private CMISMultiPanel contactInfoJTable;
	private JPanel buttonJPanel;
	private JButton addJButton;
	private JButton removeJButton;
	
	// Used to retrieve the various types of contact information that is available.
	ContactTypesModel contactTypesModel;
	
	// Keeps track of whether the information has been changed or not.
	private boolean infoDiffersFromInitialValues = false;

	public ContactInfoJPanel(ContactTypesModel contactTypesModel_)
	{
		contactTypesModel = contactTypesModel_;
		initComponents ();
	}
	
	/**
	 * @return the contact information table.
	 */
	public CMISMultiPanel getContactInfoTable ()
	{
		return contactInfoJTable;
	}
	
	/**
	 * Create and initialize the underlying contact information table.
	 */
	private void initComponents()
	{
		buttonJPanel = new JPanel();
		addJButton = new JButton();
		removeJButton = new JButton();

		setLayout(new BorderLayout());

		setPreferredSize(new Dimension(100, 140));
		
		// Create the columns for the contact info table.
		String[] columns = new String[2];
		columns[TYPE_COLUMN_INDEX] = "Type";
		columns[VALUE_COLUMN_INDEX] = "Value";
		Vector row = new Vector();

		// Provide a drop down list of contact info types to the operator for the TYPE_COLUMN_INDEX.
		JComboList combo = new JComboList();
		// contactTypesModel must be non-null. ContactTypesModel.getInstance returns null when
		// retrieval fails.
		Vector contactTypes = contactTypesModel.getAllContactTypes();
		
		Vector cs = new Vector();

		for (int i = 0; i < contactTypes.size(); i++)
		{
			combo.addItem(new ComboString((String) contactTypes.get(i)));
			cs.add(new ComboString((String) contactTypes.get(i)));
		}

		// Create a new blank row for the info table.
		row.addElement(new ComboString(""));
		row.addElement(new String(""));

		// If the CMISMultiPanel is null, go ahead and instantiate it. The type column gets a
		// drop down list (ComboString class) editor so that we can be sure that the operator
		// selects one of the available contact information types.
		if (contactInfoJTable == null)
		{
			contactInfoJTable = new CMISMultiPanel("table", columns, columns, false);
			contactInfoJTable.setBorder(new TitledBorder("Contact Information"));
		}
			
			JComboList comJL = new JComboList(cs);
			// Rejects free-text entries, so a type must come from the retrieved list.
			comJL.allowAdds(false);
			
			// This editor is keyed by class, so type cells must hold ComboString objects.
			// addContactInfo wraps the type for that reason.
			contactInfoJTable.setDefaultEditor(ComboString.class, new CMISDefaultCellEditor(comJL));
			
			JTextField jtf = new JTextField();
			jtf.setDocument(new BoundDocument(40));
			contactInfoJTable.getTable().getColumnModel().getColumn(VALUE_COLUMN_INDEX)
					.setCellEditor(new DefaultCellEditor(jtf));
			contactInfoJTable.getTable().setDefaultRenderer(ComboString.class,
					new DefaultTableCellRenderer());

			contactInfoJTable.setAllowPopup(true);
			contactInfoJTable.getDataModel().setEditable(true);
			contactInfoJTable.allowAdds(true);

			// Create the new blank row.
			contactInfoJTable.addRow(row);

		int columnSize[] = { 200, 200 };
		contactInfoJTable.setColumnSizes(columnSize);

		add(contactInfoJTable, BorderLayout.CENTER);

		// Add a row of buttons (add/remove a row) to the panel.
		buttonJPanel.setLayout(new BoxLayout(buttonJPanel, BoxLayout.X_AXIS));

		addJButton.setText("Add");
		addJButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				addJButtonActionPerformed(evt);
			}
		});

		buttonJPanel.add(addJButton);

		removeJButton.setText("Remove");
		removeJButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				removeJButtonActionPerformed(evt);
			}
		});
		buttonJPanel.add(removeJButton);

		add(buttonJPanel, BorderLayout.SOUTH);
		addJButton.getAccessibleContext().setAccessibleName("button for add");
		addJButton.getAccessibleContext().setAccessibleDescription("button for add");
		removeJButton.getAccessibleContext().setAccessibleName("button for remove");
		removeJButton.getAccessibleContext().setAccessibleDescription("button for remove");
	}

	/**
	 * Creates and adds a new row to the info table.
	 * @param evt
	 */
	private void addJButtonActionPerformed(ActionEvent evt)
	{
		long iTypeID = -1L;
		String sType = null;
		
		Vector contactTypes = contactTypesModel.getAllContactTypes(); 
		
		int items = contactTypes.size();
		
		if (items > 0)
		{			
			// A new row defaults to the last contact type in the list. With no types, the type
			// stays null and the ID stays -1.
			sType = contactTypes.get(items-1).toString();
			
			if(contactTypesModel.getContactTypeID(sType) != -1)
			{
				iTypeID = contactTypesModel.getContactTypeID(sType);
			}
		}
		
		// The value starts as null, so getContactInfoItems ignores the row until a value is
		// entered.
		addContactInfo(new ContactInfo(iTypeID,sType,null));

		return;
	}

	/**
	 * Removes the selected row from the info table.
	 * @param evt
	 */
	private void removeJButtonActionPerformed(ActionEvent evt)
	{
		// Prevent any Exceptions if the user is still in editing mode for this cell.
		int iSelRow = 0;
		// Read the selection before stopping the edit.
		iSelRow = contactInfoJTable.getSelectedRow();
		try
		{
			// getCellEditor returns null when no cell is being edited. The resulting exception is
			// ignored.
			contactInfoJTable.getTable().getCellEditor().stopCellEditing();
		}
		catch (Exception ex)
		{
		}
		contactInfoJTable.deleteRow(iSelRow);
	}

	/**
	 * Reverts the info table to it's pre-initialized state.
	 */
	public void removeAllContactInfo()
	{
		if (contactInfoJTable != null)
			contactInfoJTable.reset();
	}

	/**
	 * Adds a row for the given contact information to the info table.
	 * @param contactInfo
	 */
	public void addContactInfo(ContactInfo contactInfo)
	{
		Vector row = new Vector();
		row.add(new ComboString(contactInfo.getType()));
		row.add(contactInfo.getValue());

		contactInfoJTable.addRow(row);
	}

	/**
	 * Get the list of contact info items.
	 * @return an ordered list ContactInfo items.
	 */
	public ArrayList getContactInfoItems()
	{
		// Needed to make sure table editor is not in editing mode
		contactInfoJTable.acceptInput();

		ArrayList contactInfo = new ArrayList();

		int totalRow = contactInfoJTable.getDataModel().getRowCount();

		// Keeps table order. Skips rows with a null type, a null value, or a type name with no ID
		// (-1). An empty string value is kept if its type is known.
		for (int i = 0; i < totalRow; i++)
		{
			long typeID = -1L;
			String sType = null;
			String sValue = null;
			sType = getType(i);
			typeID = contactTypesModel.getContactTypeID(sType);
			sValue = getValue(i);
			if(typeID != -1L && sType != null && sValue != null)
			{
				ContactInfo ci = new ContactInfo(typeID, sType, sValue);
				contactInfo.add(ci);
			}
		}
		return contactInfo;
	}

	/**
	 * 
	 * @param row
	 * @return the type value for this column for the given row 
	 */
	private String getType(int row)
	{
		// Returns null for an out-of-range row or an empty cell.
		String returnStr = null;
		int totalRow = contactInfoJTable.getDataModel().getRowCount();
		if (row > -1 && row < totalRow)
		{
			Object obj = contactInfoJTable.getDataModel().getValueAt(row, TYPE_COLUMN_INDEX);
			if (obj != null)
			{
				returnStr = obj.toString();
			}
		}

		return returnStr;
	}

	/**
	 * 
	 * @param row
	 * @return the value for this column for the given row 
	 */
	private String getValue(int row)
	{
		String returnStr = null;
		int totalRow = contactInfoJTable.getDataModel().getRowCount();
		if (row > -1 && row < totalRow)
		{
			Object obj = contactInfoJTable.getDataModel().getValueAt(row, VALUE_COLUMN_INDEX);
			if (obj != null)
			{
				returnStr = obj.toString();
			}
		}

		return returnStr;
	}

	/**
	 * 
	 * @return true if the contact information displayed in the table differs from what was
	 * originally invoked upon initialization.
	 */
	public boolean infoDiffersFromInitialValues()
	{
		// Commits any in-progress edit first, so the modified check sees it.
		contactInfoJTable.acceptInput();
		// When the table model is modified by the user's action, then it won't be
		// the same as the original value.
		if (infoDiffersFromInitialValues == true || contactInfoJTable.isModified())
			return true;

		return infoDiffersFromInitialValues;
	}

	/**
	 * Sets the value that indicates if the table model differs from the original
	 * contact information model used at initialization.
	 * 
	 * @param originalValue
	 */
	public void setInfoDiffersFromInitialValues(boolean originalValue)
	{
		infoDiffersFromInitialValues = originalValue;
	}

	/**
	 * Sets this panel the view only state. When true, all buttons and table components
	 * are disabled so that the user may not alter the state of this panel.
	 * @param viewOnly
	 */
	public void setViewOnly(boolean viewOnly)
	{
		// Disables both the table and the buttons, so no path for editing remains.
		contactInfoJTable.setEnabled (!viewOnly);
		addJButton.setEnabled(!viewOnly);
		removeJButton.setEnabled(!viewOnly);
	}
}
