/*
 * Shows an internal frame that lists online operators, other than the local one, so the user can
 * pick people to invite into the chat session given by instanceID. The constructor reads the
 * online list and COG names from IMCentral, fills the COG filter combo box and builds the table,
 * then lays out and wires the widgets. Typing in the search box or choosing a COG filters the
 * saved full row list into the table. Add invites the selected operators who are not already
 * participants, and the Add, Cancel and close paths each tell the chat window that this frame has
 * closed.
 */
package org.drarimex.client.app.im;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.transport.common.Utilities;

public class IMAddUI extends DefaultAppIFrame {
	/**
	 * Full row list as first loaded. filterTable always filters from this list and restores it
	 * when the filter is empty.
	 */
	Vector originalTableData = null;
	CMISMultiPanel multiPanel = null;
	IMCentral imCentral = null;
	private long instanceID;
	List allIMUsers = null;
	/**
	 * Rows of (name, Long cogid) for operators already in the session; jbAdd rejects any selection
	 * that matches one of them.
	 */
	Vector currentUsers = null;

	JTextField jtfSearchBox = new JTextField();
	JComboBox jcbCombo = new JComboBox();
	JButton jbAdd = new JButton();
	JButton jbCancel = new JButton();
	JLabel jlSearchBox = new JLabel("Search by Name: ");
	JLabel jlFilter = new JLabel("Filter by COG: ");
	JLabel jlAllUsers = new JLabel("All Operators Online: ");
	JPanel jpnlEditFields = new JPanel(new GridLayout(5, 2));
	JPanel jpnlOperatorList = new JPanel(new BorderLayout());
	JPanel jpnlButtons = new JPanel(new FlowLayout());
	JPanel jpnlMaster = new JPanel(new BorderLayout());


	public IMAddUI(IMCentral central, long instanceID, Vector participants) {
		super(central.getTitle(), central.getCMISFrame());
		currentUsers = participants;
		imCentral = central;
		this.instanceID = instanceID;
		allIMUsers = imCentral.retrieveAllOnlineUsers();
		// Must run before jbInit, because it replaces jcbCombo and jbInit attaches its listener to
		// whichever combo is current.
		initComboBox();
		try {
			initMultiPanel();
			jbInit();
			//now set the sizes of the columns
			int[] sizes = {168, 248, 2, 2, 2};
			multiPanel.setColumnSizes(sizes);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void initMultiPanel() {
		String colNames[] = new String[4];

		colNames[0] = new String("Operator");
		colNames[1] = new String("COG ID");
		colNames[2] = new String("LoginID");
		colNames[3] = new String("COG Name");
		multiPanel = new CMISMultiPanel("table", colNames, colNames, false);
		//hide the COG ID and LoginID columns from display
		multiPanel.removeColumnFromDisplay(1);
		multiPanel.removeColumnFromDisplay(1);

		List onlineUsers = allIMUsers;//all online operators
		Vector onlineAsVector = new Vector();
		String member = null;
		long cogid = -1;
		String loginID = null;
		String cogName = null;
		for(int i = 0; i < onlineUsers.size(); i++) {
			Vector currRow = new Vector();
			CMISOperator temp = (CMISOperator)onlineUsers.get(i);
			if(!temp.equals(imCentral.getCMISFrame().getCMISOperator())){
				//dont display yourself in the list
				member = temp.getName();
				cogid = temp.getCOGID();
				loginID = temp.getLoginID();
				// Each row is (name, Long cogid, loginID, COG name), the order that filterTable
				// and jbAdd index into.
				cogName = imCentral.retrieveCogName(cogid);
				currRow.add(member);
				currRow.add(new Long(cogid));
				currRow.add(loginID);
				currRow.add(cogName);
				onlineAsVector.add(currRow);
			}
		}
		multiPanel.getCMISTableModel().setDataVector(onlineAsVector);
		multiPanel.getCMISTableModel().fireTableDataChanged();
		originalTableData = multiPanel.getCMISTableModel().getDataVector();
	}

	private void jbInit() throws Exception {
		jtfSearchBox.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				jtfSearchBox_keyReleased(e);
			}
		});
		jcbCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jcbCombo_actionPerformed(e);
			}
		});
		jbAdd.setText("Add");
		jbAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbAdd_actionPerformed(e);
			}
		});
		jbCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbCancel_actionPerformed(e);
			}
		});
		jbCancel.setText("Cancel");

		jpnlOperatorList.add(multiPanel, BorderLayout.CENTER);
		//add edit fields
		jpnlEditFields.add(jlSearchBox);
		jpnlEditFields.add(Box.createHorizontalGlue());
		jpnlEditFields.add(jtfSearchBox);
		jpnlEditFields.add(Box.createHorizontalGlue());
		jpnlEditFields.add(jlFilter);
		jpnlEditFields.add(Box.createHorizontalGlue());
		jpnlEditFields.add(jcbCombo);
		jpnlEditFields.add(Box.createHorizontalGlue());
		jpnlEditFields.add(jlAllUsers);
		jpnlEditFields.add(Box.createHorizontalGlue());
		//add buttons
		jpnlButtons.add(jbAdd);
		jpnlButtons.add(jbCancel);

		//now add them all to the master - the main 'canvas'
		jpnlMaster.add(jpnlEditFields, BorderLayout.NORTH);
		jpnlMaster.add(jpnlOperatorList, BorderLayout.CENTER);
		jpnlMaster.add(jpnlButtons, BorderLayout.SOUTH);

		//actually add it to the canvas
		this.getContentPane().add(jpnlMaster);

		//tell the chat window when this frame is closing
		addInternalFrameListener(new InternalFrameAdapter(){
			public void internalFrameClosing(InternalFrameEvent e){
				imCentral.getChatWindow(instanceID).imAddUIClosed();
			}
		});

		//Accessibility features
		jtfSearchBox.getAccessibleContext().setAccessibleName("search box");
		jtfSearchBox.getAccessibleContext().setAccessibleDescription("search box");
		jcbCombo.getAccessibleContext().setAccessibleName("combo box");
		jcbCombo.getAccessibleContext().setAccessibleDescription("combo box");
		jbAdd.getAccessibleContext().setAccessibleName("Add button");
		jbAdd.getAccessibleContext().setAccessibleDescription("Add button");
		jbCancel.getAccessibleContext().setAccessibleName("Cancel button");
		jbCancel.getAccessibleContext().setAccessibleDescription("Cancel button");
		jlSearchBox.getAccessibleContext().setAccessibleName("search label");
		jlSearchBox.getAccessibleContext().setAccessibleDescription("search label");
		jlFilter.getAccessibleContext().setAccessibleName("filder label");
		jlFilter.getAccessibleContext().setAccessibleDescription("filder label");
		jlAllUsers.getAccessibleContext().setAccessibleName("label for all users");
		jlAllUsers.getAccessibleContext().setAccessibleDescription("label for all users");
	}

	void jtfSearchBox_keyReleased(KeyEvent e) {
		//now call the filter code
		String searchStr = jtfSearchBox.getText().toLowerCase();
		// Column 0 holds the operator name.
		filterTable(searchStr, 0);
	}

	void jcbCombo_actionPerformed(ActionEvent e) {
		String filterByCog = (String)jcbCombo.getSelectedItem();
		// Choosing No Filter turns into an empty string, which filterTable treats as a request to
		// show every row.
		if(filterByCog.equals("No Filter"))
			filterByCog = "";
		// Column 3 holds the COG name.
		filterTable(filterByCog, 3);
	}

	public void onExit() {
		imCentral.getChatWindow(instanceID).imAddUIClosed();
	}

	void jbAdd_actionPerformed(ActionEvent e) {
		//for every selected row
		int selectedRowIndices[] = multiPanel.getTable().getSelectedRows();
		String operator = null;
		long cogID = -1;
		String loginID = null;
		String routingID = null;
		//routing IDs of the operators to invite
		Vector operators = new Vector();
		boolean isPresent = false;
		for(int i = 0; i < selectedRowIndices.length; i++) {
			operator = (String)this.multiPanel.getValueAt(selectedRowIndices[i], 0);
			cogID = ((Long)this.multiPanel.getValueAt(selectedRowIndices[i], 1)).longValue();
			loginID = (String)this.multiPanel.getValueAt(selectedRowIndices[i], 2);
			// The invitation list holds routing IDs built from cogID and loginID, not display
			// names.
			routingID = Utilities.genRoutingID(cogID, loginID);
			String keyOperator = null;
			long keyCogID = -1;
			isPresent = false;
			// A selection counts as a duplicate when a participant row has the same name and
			// cogid. Duplicates get a message and are left out, while the other selections are
			// still invited. With no participants, every selection is added.
			if(currentUsers.size()!=0){
			for(int j = 0; j < currentUsers.size(); j++) {
				Vector currVector = (Vector)currentUsers.get(j);
				keyOperator = (String)currVector.get(0);
				keyCogID = ((Long)currVector.get(1)).longValue();
				//now do the comparison
				if(operator.equals(keyOperator)&& cogID == keyCogID) isPresent = true;
			}
			if(!isPresent) operators.add(routingID);
			if(isPresent)
				JOptionPane.showMessageDialog(null, new String("Can't add operator: " + operator + " twice"));
			}
			else operators.add(routingID);
		}
		// inviteUsersToJoin is called even when operators is empty. The chat window is then told,
		// and the frame closes.
		imCentral.getIMComm().inviteUsersToJoin(instanceID, operators, imCentral.getCMISFrame().getCMISOperator(), imCentral.getChatWindow(instanceID).getOwner());
		imCentral.getChatWindow(instanceID).imAddUIClosed();
		doDefaultCloseAction();
	}

	void jbCancel_actionPerformed(ActionEvent e) {
		imCentral.getChatWindow(instanceID).imAddUIClosed();
		doDefaultCloseAction();
	}

	/* helper method to search the table data
	   parameter column can be 0 or 3 for name and COG name respectively*/
	private void filterTable(String searchStr, int column){
		// Matching is a case-insensitive prefix test. For example, the search sm keeps a row whose
		// column holds Smith, because its first two letters, lowered, give sm.
		searchStr = searchStr.toLowerCase();
		int testSearchStrLen = searchStr.length();
		Vector displayVector = new Vector();
		Vector currRow = null;
		if(!searchStr.equals("")) {
			for(int i = 0; i < originalTableData.size(); i++) {
				currRow = (Vector) originalTableData.get(i);
				String test = (String)currRow.get(column);
				int columnLen = test.length();
				// The length check keeps substring from running past the end of values shorter
				// than the search, and those rows are skipped; a three-letter search never matches
				// a two-letter name.
				if(columnLen+1 != testSearchStrLen && columnLen >= testSearchStrLen  ) {
					test = test.substring(0, testSearchStrLen);
					String tempTest = test.toLowerCase();
					if(tempTest.equals(searchStr)){
						displayVector.add(currRow);
					}
				}
			}
			multiPanel.getCMISTableModel().setDataVector(displayVector);
			multiPanel.getCMISTableModel().fireTableDataChanged();
		}
		else {
			// An empty search puts the full saved list back instead of filtering.
			multiPanel.getCMISTableModel().setDataVector(originalTableData);
			multiPanel.getCMISTableModel().fireTableDataChanged();
		}
	}

	private void initComboBox() {
		Vector tempVector = new Vector();
		Hashtable cogNames = imCentral.retrieveCogNames();
		Integer keyID = null;
		// Names are looked up under Integer keys 0 to size-1, so the table is read as if keyed
		// that way.
		for(int i = 0; i < cogNames.size(); i++) {
			keyID = new Integer(i);
			tempVector.add((String)(cogNames.get(keyID)));
		}
		// Sorting happens before No Filter is inserted, so that entry stays first in the list.
		Collections.sort(tempVector);
		tempVector.add(0, "No Filter");
		// This new combo replaces the one the field was first given.
		jcbCombo = new JComboBox(tempVector);
	}
}
