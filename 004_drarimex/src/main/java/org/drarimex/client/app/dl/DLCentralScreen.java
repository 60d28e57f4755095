/*
 * Swing window for building distribution lists. The left table lists every COG and list from
 * DLComm.getAllData, and the right table shows the members of the list picked in the combo box.
 * The constructor must create DLComm and both panels before jbInit lays them out and before the
 * tables and combo are filled. Add copies selected left rows into the picked list, both on the
 * server and in the right table. Remove drops selected right rows from the table, and typing in
 * the name box filters the left table against the originalTableData snapshot.
 */
package org.drarimex.client.app.dl;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.CMISTableSorter;

/**
 * Central screen form with all DL-related functions
 */

public class DLCentralScreen extends JFrame
{
	/**
	 * Unfiltered rows of the left table. At first this is the model's own data vector; it stays
	 * unfiltered because filterTable swaps a new vector into the model instead of editing this
	 * one.
	 */
	Vector originalTableData = null;
	final static int ALL_TABLE = 0;
	final static int CONTENT_TABLE = 1;
	CMISMultiPanel multiPanelAll = null;
	CMISMultiPanel multiPanelContent = null;
	DLComm dlComm = null;
	/**
	 * Maps each combo item's name to its ID stored as a String. jbAdd and jcbCombo_actionPerformed
	 * parse that ID with new Long, so every combo item needs an entry here.
	 */
	Hashtable comboList = new Hashtable();
	long cogID,operatorID;
	
	CMISServicesProxy proxy = null;


	JButton jbAdd = new JButton();
	JButton jbRemove = new JButton();
	JButton jbNew = new JButton();
	
	JLabel jlSearchBox = new JLabel();
	JLabel jlCombo = new JLabel();
	JTextField jtfSearchBox = new JTextField();
	JComboBox jcbCombo = new JComboBox();
	
	public DLCentralScreen(CMISServicesProxy proxy,long operatorID,long cogID)
	{
		this.cogID = cogID;
		this.operatorID = operatorID;
		this.proxy = proxy;
		// DLComm must exist before initAllTableData and initJCBCombo run, since both fetch their
		// rows through it.
		this.dlComm = new DLComm(this.getCMISProxy(), null);
		// jbInit sizes and adds both panels, so they must be built first.
		initMultiPanel();
		try
		{
			// A layout failure is only printed; the data still loads afterwards.
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
		initAllTableData();
		initJCBCombo();	
	}
	private void jbInit() throws Exception
	{
		getContentPane().setLayout(null);
		// Under the null layout, the setBounds call right after replaces this size, so each panel
		// ends up 328 by 203.
		multiPanelAll.setSize(300,400);
		multiPanelAll.setBounds(new Rectangle(9, 90, 328, 203));
		multiPanelContent.setSize(300,400);
		multiPanelContent.setBounds(new Rectangle(479, 98, 328, 203));
		jbAdd.setText("Add->");
		jbAdd.setBounds(new Rectangle(368, 121, 88, 40));
		jbAdd.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					jbAdd_actionPerformed(e);
				}
			});
		jbRemove.setBounds(new Rectangle(368, 208, 88, 40));
		jbRemove.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					jbRemove_actionPerformed(e);
				}
			});
		jbRemove.setText("<- Rem");
		jbNew.setText("New");
		jbNew.setBounds(new Rectangle(9, 308, 88, 40));
		jbNew.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					jbNew_actionPerformed(e);
				}
			});	
		jlSearchBox.setText("Name");
		jlSearchBox.setLabelFor(jtfSearchBox);
		jlSearchBox.setBounds(new Rectangle(9, 2, 163, 22));
		jtfSearchBox.setBounds(new Rectangle(9, 23, 221, 30));
		jtfSearchBox.addKeyListener(
			new KeyAdapter()
			{
				public void keyReleased(KeyEvent e)
				{
					jtfSearchBox_keyReleased(e);
				}
			});
		jlCombo.setText("Distribution List");
		jlCombo.setLabelFor(jcbCombo);
		jlCombo.setBounds(new Rectangle(477, 3, 206, 21));
		jcbCombo.setBounds(new Rectangle(479, 26, 221, 30));
		jcbCombo.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e) {
					jcbCombo_actionPerformed(e);
				}
			});
		getContentPane().add(multiPanelAll);
		getContentPane().add(jbNew, null);
		getContentPane().add(jtfSearchBox, null);
		getContentPane().add(jcbCombo, null);
		getContentPane().add(multiPanelContent, null);
		getContentPane().add(jbRemove, null);
		getContentPane().add(jbAdd, null);
		getContentPane().add(jlSearchBox, null);
		getContentPane().add(jlCombo, null);

//Accessibility

jbRemove.getAccessibleContext().setAccessibleName("delete button");
jbRemove.getAccessibleContext().setAccessibleDescription("delete button");
jtfSearchBox.getAccessibleContext().setAccessibleName("search text field");
jtfSearchBox.getAccessibleContext().setAccessibleDescription("search text field");
jbNew.getAccessibleContext().setAccessibleName("new button");
jbNew.getAccessibleContext().setAccessibleDescription("new button");
jlCombo.getAccessibleContext().setAccessibleName("search combo box label");
jlCombo.getAccessibleContext().setAccessibleDescription("search combo box label");
jlSearchBox.getAccessibleContext().setAccessibleName("search box label");
jlSearchBox.getAccessibleContext().setAccessibleDescription("search box label");
jbAdd.getAccessibleContext().setAccessibleName("add button");
jbAdd.getAccessibleContext().setAccessibleDescription("add button");
jcbCombo.getAccessibleContext().setAccessibleName("a combo box");
jcbCombo.getAccessibleContext().setAccessibleDescription("a combo box");
}
private void initMultiPanel()
{
	String headings[] = new String[3];
	headings[0] = "Name";
	headings[1] = "CogID";
	headings[2] = "Type";
	// Both panels use the same Name, CogID and Type headings. Column 1 is hidden from display
	// only; the model keeps it, so later code still reads the ID at model index 1.
	multiPanelAll = new CMISMultiPanel("table",headings,headings,false);
	multiPanelContent = new CMISMultiPanel("table",headings,headings,false);
	multiPanelAll.removeColumnFromDisplay(1);	
	multiPanelContent.removeColumnFromDisplay(1);



	}
public DLComm getDLComm()
{
	return dlComm;
}
private long getOperatorID()
{
	return operatorID;
}
private long getCogID()
{
	return cogID;
}
private CMISServicesProxy getCMISProxy()
{
	return proxy;
}
private void initAllTableData()
{
// getAllData must return two vectors: index 0 holds COGObjects and index 1 holds DLObjects.
Vector alldata = this.getDLComm().getAllData();
	Vector cogData = (Vector)alldata.elementAt(0);
	Vector dlData = (Vector)alldata.elementAt(1);
	COGObject cogObj = null;
	DLObject dlObj = null;
	for(int i=0;i<cogData.size();i++)
	{
		cogObj = (COGObject)cogData.elementAt(i);
		Vector newElement = new Vector();
		newElement.add(cogObj.getName());
		newElement.add(new Long(cogObj.getCogID()));
		// The type tag in column 2 decides which branch jbAdd takes for this row.
		newElement.add("cog");
		multiPanelAll.addRow(newElement);
	}
	cogData = null;
	cogObj = null;
	for(int i=0;i<dlData.size();i++)
	{
		dlObj = (DLObject)dlData.elementAt(i);
		Vector newElement = new Vector();
		newElement.add(dlObj.getName());
		newElement.add(new Long(dlObj.getCogID()));
		newElement.add("dl");
		multiPanelAll.addRow(newElement);
	}
	// Captured after every row is added, so the search filter starts from the full list.
	originalTableData = multiPanelAll.getCMISTableModel().getDataVector();

	multiPanelAll.setColumnSize(0,270);
	multiPanelAll.setColumnSize(1,55);

}
void jbNew_actionPerformed(ActionEvent e) {
	DLNewFrame newDLFrame = new DLNewFrame(this);
	newDLFrame.setSize(330,255);
	newDLFrame.setVisible(true);
	newDLFrame.setResizable(false);
	newDLFrame.setTitle("Add new Distribution List");
	newDLFrame.setLocation(400,300);
	//Accessibilty
	newDLFrame.getAccessibleContext().setAccessibleDescription("frame for adding new distribution list");
	}
/**
 * Adds each selected left-table row to the list chosen in the combo, through DLComm.addDLEntry and
 * as a new right-table row. Each row is handled separately. If the selection holds the list itself
 * plus one other row, the first shows a message and the second is still added.
 */
void jbAdd_actionPerformed(ActionEvent e)
{
	// initially add new row when doing new Distribution List

	// then add a new row when adding member to existing Distribution List
	String bEntryName = "";//some variable to hold the entries
	String bMember = (String)jcbCombo.getSelectedItem();
	// A list must be selected; with none there is nothing to add to.
	if(bMember == null)
		return;
	// comboList stores IDs as Strings; parsing it here lets the self-add check compare it with
	// each row's Long ID.
	long bMemberListID = new Long((String)comboList.get(bMember)).longValue();
	long eParentListID = 0;
	long eMemberID = 0;
	int selectedTableRows[] = this.multiPanelAll.getTable().getSelectedRows();
	for(int i=0;i<selectedTableRows.length;i++)
	{
		bEntryName = (String)this.multiPanelAll.getCMISTableModel().getValueAt(selectedTableRows[i],0);
		long rowID = ((Long)this.multiPanelAll.getCMISTableModel().getValueAt(selectedTableRows[i],1)).longValue();//CogID
		String type = (String)this.multiPanelAll.getCMISTableModel().getValueAt(selectedTableRows[i],2);
		
		// A row counts as the chosen list itself only when both name and ID match; a same-named
		// row with another ID is still added.
		if(bMember.equals(bEntryName)&& bMemberListID==rowID)
		{
			JOptionPane.showMessageDialog(null,"Can not add a list to itself");
		}
		else
		{
		
		
			String parentListName = jcbCombo.getSelectedItem().toString();
			String parentListID = comboList.get(parentListName).toString();
			long _parentListID = new Long(parentListID).longValue();
			// Rows already in the right table with the same name and ID are refused with a message
			// instead.
			if(!this.hasDuplicateRows(bEntryName,rowID))
			{
				if(type.equals("dl") )
				{
					String eMemberName = bEntryName;
					// For a nested list, DLComm resolves both the member and the parent to
					// distribution-list IDs, and the current operator's ID is passed to
					// addDLEntry.
					String getMemberListID = String.valueOf(this.getDLComm().getDistributionListID(bEntryName,rowID,"dl"));
					eMemberID = new Long(getMemberListID).longValue();
					String getParentListID = String.valueOf(this.getDLComm().getDistributionListID(parentListName,_parentListID,type));
					eParentListID = new Long(getParentListID).longValue();
					this.getDLComm().addDLEntry(eParentListID,this.getCogID(),eMemberID,this.getOperatorID());
					
					Vector newElement = new Vector();
					newElement.add(eMemberName);
					newElement.add(new Long(rowID));
					newElement.add(type);
					multiPanelContent.addRow(newElement);
					multiPanelContent.setColumnSize(0,270);
					multiPanelContent.setColumnSize(1,55);
				}
				else
				{
					String memberName = bEntryName; 
					long rowMemberID = rowID; //For COG its cogID itself
					
					String memberListID = (String)comboList.get(parentListName);
					long _memberListID = new Long(memberListID).longValue();
					// For a COG, the member ID is the row's own ID, the parent is resolved with
					// type "cog", and 0 is passed as the operator argument.
					String getParentListID = String.valueOf(this.getDLComm().getDistributionListID(parentListName,_memberListID,type));
					eParentListID = new Long(getParentListID).longValue();
					
					
					this.getDLComm().addDLEntry(eParentListID,this.getCogID(),rowMemberID,0);
					//add this new element to the JTable
					
					Vector newElement = new Vector();
					newElement.add(memberName);
					newElement.add(new Long(rowMemberID));
					newElement.add(type);
					multiPanelContent.addRow(newElement);
					
					
					multiPanelContent.setColumnSize(0,270);
					multiPanelContent.setColumnSize(1,55);
					
				}
			}
			else
			{
				JOptionPane.showMessageDialog(null,"Can not add duplicate list to Distribution List");
			}
		}
	}
	

	
		
}
/**
 * Removes the selected rows from the right table's data only; this method makes no DLComm call.
 */
void jbRemove_actionPerformed(ActionEvent e) {
	int selectedTableRows[] = this.multiPanelContent.getTable().getSelectedRows();
	Vector data = this.multiPanelContent.getCMISTableModel().getDataVector();
	Vector eList = new Vector();
	Vector newElement = null;
	for(int i=0;i<selectedTableRows.length;i++)
	{
		newElement = new Vector();
		String name = (String)multiPanelContent.getValueAt(selectedTableRows[i],0);
		Long cogID = (Long)multiPanelContent.getValueAt(selectedTableRows[i],1);
		String type = (String)multiPanelContent.getValueAt(selectedTableRows[i],2);
		newElement.add(name);
		newElement.add(cogID);
		newElement.add(type);
		eList.add(newElement);
	}
	
	// remove the selected rows from the table, last one first
	
	
	Vector data2 = new Vector();
		// getSelectedRows is ascending, so removal runs from the highest index down. For selected
		// rows 1 and 3, row 3 goes first; removing row 1 first would shift old row 3 to index 2.
		for(int i=selectedTableRows.length;i>0;i--)
		{
							
			
			data.remove(selectedTableRows[i-1]);//remove from the list
		}
		
		// The rows were removed from the model's own vector; setting it back and firing the change
		// makes the table repaint.
		this.multiPanelContent.getCMISTableModel().setDataVector(data);
		this.multiPanelContent.getCMISTableModel().fireTableDataChanged();
		
		
		
}
/**
 * For a non-empty name, registers the new list in the combo under the operator's COG ID, shows it
 * in the left table and creates it on the server with addDLList. Selecting it in the combo then
 * fires jcbCombo_actionPerformed, which loads its contents.
 */
public void newListAdded(String listName, boolean ownerFlag,String access_string)
{

		if(!listName.equals(""))
		{
			addComboElement(listName,new Long(this.getCogID()).toString());
			Vector newElement = new Vector();
			newElement.add(listName);//name
			newElement.add(new Long(this.getCogID()));//cogID
			newElement.add("dl");
			multiPanelAll.addRow(newElement);
			// With no filter active the model vector is originalTableData itself, so addRow
			// already stored the row there. Only while a filter is active must it be appended
			// separately.
			if(originalTableData != multiPanelAll.getCMISTableModel().getDataVector())
				originalTableData.add(newElement);
			this.getDLComm().addDLList(this.getCogID(),listName,ownerFlag,access_string,this.getOperatorID());
		}
		jcbCombo.setSelectedItem(listName);
	
}
private void addComboElement(String name,String cogid)
{
	// The ID is stored first because adding the first item to an empty combo selects it and fires
	// jcbCombo_actionPerformed, which looks the name up here.
	this.comboList.put(name,cogid);
	this.jcbCombo.addItem(name);
}
 
/**
 * Reloads the right table with the members of the selected list, fetched by name and ID through
 * DLComm.getDLData; any rows already shown are replaced.
 */
void jcbCombo_actionPerformed(ActionEvent e)
{

		
		String firstElement = (String)jcbCombo.getItemAt(0);
		String comboElementClicked = (String)jcbCombo.getSelectedItem();
		String parentListName = jcbCombo.getSelectedItem().toString();
		String parentListID = (String)comboList.get(parentListName);
		long _parentListID = new Long(parentListID).longValue();
		Vector alreadyAddedTableDataVector = multiPanelContent.getCMISTableModel().getDataVector();
		
		Vector selectedListDataVector = this.getDLComm().getDLData(parentListName,_parentListID);
		
		Vector newTableData = new Vector();
		DLObject newData = null;
		Vector Gvector = null;
		Vector Evector = null;
		String Lelement = "";
		for(int i=0;i<selectedListDataVector.size();i++)
		{
			newData = (DLObject)selectedListDataVector.elementAt(i);
			Vector newRow = new Vector();
			newRow.add(newData.getName());
			newRow.add(new Long(newData.getCogID()));
			String type = "";
			// A member with an owner operator ID above zero is shown as "dl", otherwise as "cog";
			// for example, owner 0 gives "cog".
			if(new Long(newData.getOwnerOperatorID()).intValue()>0)
				type = "dl";
			else
				type = "cog";
			newRow.add(type);
			newTableData.add(newRow);
		}
		multiPanelContent.getCMISTableModel().setDataVector(newTableData);

		this.multiPanelContent.getCMISTableModel().fireTableDataChanged();
		TableModel _dataModel = multiPanelContent.getTable().getModel();
		CMISTableSorter newDataModel = (CMISTableSorter)_dataModel;
		int selectedColumns[] = multiPanelContent.getTable().getSelectedRows();
		for(int i=0;i<selectedColumns.length;i++)
		{
			
			String name = newDataModel.getValueAt(selectedColumns[i],0).toString();

		}
		multiPanelContent.setColumnSize(0,270);
		multiPanelContent.setColumnSize(1,55);
}

private void initJCBCombo()
{
// Fills the combo with the lists initCombo returns for this operator and COG, each keyed to its
// own ID.
Vector dlData = this.getDLComm().initCombo(this.getOperatorID(),this.getCogID());
	DLObject dlObj = null;
	for(int i=0;i<dlData.size();i++)
	{
		dlObj = (DLObject)dlData.elementAt(i);
		this.addComboElement(dlObj.getName(),new Long(dlObj.getCogID()).toString());
	}
}
/**
 * Sorts the given table ascending on the name column through its CMISTableSorter model; values
 * other than ALL_TABLE and CONTENT_TABLE do nothing.
 */
private void sortTable(int whichTable)
{
	// whichtable =1 means CONTENT TABLE ; = 0 means ALL_TABLE; 
	if(whichTable==CONTENT_TABLE)
	{
		TableModel _dataModel = this.multiPanelContent.getTable().getModel();
		CMISTableSorter dataModel = (CMISTableSorter)_dataModel;
		dataModel.sortByColumn(0,true);
	}
	if(whichTable == ALL_TABLE)
	{
		TableModel _newDataModel = this.multiPanelAll.getTable().getModel();
		CMISTableSorter newDataModel = (CMISTableSorter)_newDataModel;
		newDataModel.sortByColumn(0,true);	
	}
}
void jtfSearchBox_keyReleased(KeyEvent e)
{
	this.filterTable(this.jtfSearchBox.getText().toLowerCase());
}
/**
 * Rebuilds the left table from originalTableData, so a shorter term can bring rows back. Matching
 * is a case-insensitive prefix test, and names shorter than the term never match.
 */
private void filterTable(String theSearchTerm)
{
	String searchTerm = theSearchTerm.toLowerCase();
	int searchLength = theSearchTerm.length();
	int COGNameLength = 3;
	Vector filteredVector = new Vector();
	Vector compareRow = null;
	Vector replaceRow = null;
	String compareName = "";
	replaceRow = null;
	// keep the rows whose name starts with the search term
	if(!searchTerm.equals(""))
	{
		for(int i=0;i<this.originalTableData.size();i++)
		{
			Vector selectedVector =(Vector)this.originalTableData.elementAt(i);
			String objectName = (String)selectedVector.get(0);
			int tempCOGNameLength = objectName.length();
			// A name exactly one character shorter than the term is set aside and not shown. For
			// the term "ab", "AB" and "Abc" are kept, "A" and "x" are held aside, and "xyz" fails
			// the prefix test.
			if(tempCOGNameLength+1==searchLength)
			{
				compareRow = selectedVector;
			}
			else
			{
				if(tempCOGNameLength>=searchLength)
				{
					String temp = objectName.substring(0,searchLength);
					if(temp.toLowerCase().equals(searchTerm))
					{
						if(temp.length()+1 == searchLength)
							replaceRow = selectedVector;
						else
						{
						
							filteredVector.add(selectedVector);
						}
					
					}
				}
			}
			
		}
		
		this.multiPanelAll.getCMISTableModel().setDataVector(filteredVector);
		this.multiPanelAll.getCMISTableModel().fireTableDataChanged();
	}
	else
	{
		// An empty term restores the original vector, which also makes it the model's live vector
		// again.
		this.multiPanelAll.getCMISTableModel().setDataVector(this.originalTableData);
		this.multiPanelAll.getCMISTableModel().fireTableDataChanged();
		
	}
}
/**
 * Returns true when any right-table row has the same name, compared case-sensitively, and the same
 * ID. An ID stored as a String is parsed first, so the row ("Team", "12") matches ("Team", 12).
 */
private boolean hasDuplicateRows(String entryName, long memberCogID)
{
	boolean status = false;
	Vector dataPoints = this.multiPanelContent.getCMISTableModel().getDataVector();
	Vector currentRow = null;
	Long cogID = null;
	String _cogID = "";
	String name = null;
	for(int i=0;i<dataPoints.size();i++)
	{
		currentRow = (Vector)dataPoints.get(i);
		name = (String)currentRow.get(0);
		Object cogIDObject = currentRow.get(1);
		if(cogIDObject.getClass().getName().equals("java.lang.String"))
		{
			cogID = new Long((String)cogIDObject);
		}
		else
			cogID = (Long)cogIDObject;
			
		if(name.equals(entryName))
		{
			if(cogID.longValue()==memberCogID)
			{
				status = true;
			}
		}
		currentRow = null;
		cogID = null;
		name = null;
		cogIDObject = null;
		_cogID = "";
	}
	
	
		
	return status;
}

}
