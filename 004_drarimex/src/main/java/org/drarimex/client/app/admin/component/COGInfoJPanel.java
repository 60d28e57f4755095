/*
 * Edits the general details of a COG: a type chosen from a combo box, organization and name
 * fields, an embedded AddressJPanel and a word-wrapping description area. Getters and setters read
 * and write the widgets directly, and the address ones forward to AddressJPanel. setInitialValues
 * stores a baseline and fills the widgets, setInitialValuesToCurrentValues re-takes the baseline
 * from what is shown, and infoDiffersFromInitialValues compares the widgets against it, asking the
 * address panel about its own baseline. The type list must be loaded, through setCOGTypesModel or
 * initializeCOGTypes, before setType or setInitialValues can select a type.
 */
package org.drarimex.client.app.admin.component;

import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.drarimex.client.component.common.AddressJPanel;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CountryRecord;

public class COGInfoJPanel extends JPanel {
	
	private AddressJPanel addressJPanel = new AddressJPanel();
	
	/**
	 * Baseline for change detection; stays empty until setInitialValues or
	 * setInitialValuesToCurrentValues runs, and a null stored here is treated as empty when
	 * compared.
	 */
	private String initialType = "";
	private String initialOrg = "";
	private String initialName = "";
	private String initialDescription = "";
	
	public COGInfoJPanel() {
		initComponents();
	}

	private void initComponents() {

		idAddressJPanel = new JPanel();
		idJPanel = new JPanel();
		typeJPanel = new JPanel();
		orgJPanel = new JPanel();
		nameJPanel = new JPanel();
		descJPanel = new JPanel();
		descJScrollPane = new JScrollPane();

		// Stacks two rows vertically: the identity fields beside the address panel, then the
		// description row.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		setBorder(new TitledBorder("COG General Information"));
		idAddressJPanel.setLayout(new BoxLayout(idAddressJPanel,
				BoxLayout.X_AXIS));

		idJPanel.setLayout(new BoxLayout(idJPanel, BoxLayout.Y_AXIS));

		typeJPanel.setLayout(new BoxLayout(typeJPanel, BoxLayout.X_AXIS));
		typeJPanel.setPreferredSize(new java.awt.Dimension(280, 25));
		typeJPanel.setMinimumSize(new java.awt.Dimension(280, 25));

		typeJComboBox = new JComboBox();
		typeJLabel = new JLabel();

		typeJLabel.setText("COG Type: ");
		typeJLabel.setLabelFor(typeJComboBox);
		// Every label is pinned at 80 px wide and right-aligned, and every input at 200 px, so the
		// type, organization and name rows line up in one column.
		typeJLabel.setPreferredSize(new java.awt.Dimension(80, 16));
		typeJLabel.setMinimumSize(new java.awt.Dimension(80, 16));
		typeJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		typeJLabel.setMaximumSize(new java.awt.Dimension(80, 16));
		typeJPanel.add(typeJLabel);

		typeJComboBox.setPreferredSize(new java.awt.Dimension(200, 25));
		typeJComboBox.setMinimumSize(new java.awt.Dimension(200, 25));
		typeJComboBox.setMaximumSize(new java.awt.Dimension(200, 25));
		typeJPanel.add(typeJComboBox);

		idJPanel.add(typeJPanel);

		orgJPanel.setLayout(new BoxLayout(orgJPanel, BoxLayout.X_AXIS));
		orgJPanel.setPreferredSize(new java.awt.Dimension(280, 25));
		orgJPanel.setMinimumSize(new java.awt.Dimension(280, 25));
		orgJPanel.setMaximumSize(new java.awt.Dimension(280, 25));

		orgJLabel = new JLabel();
		orgJTextField = new JTextField();

		orgJLabel.setText("Organization: ");
		orgJLabel.setLabelFor(orgJTextField);
		orgJLabel.setPreferredSize(new java.awt.Dimension(80, 16));
		orgJLabel.setMinimumSize(new java.awt.Dimension(80, 16));
		orgJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		orgJLabel.setMaximumSize(new java.awt.Dimension(80, 16));
		orgJPanel.add(orgJLabel);

		orgJTextField.setPreferredSize(new java.awt.Dimension(200, 25));
		orgJTextField.setMaximumSize(new java.awt.Dimension(200, 25));
		orgJTextField.setMinimumSize(new java.awt.Dimension(200, 25));
		orgJTextField.setDocument(new BoundDocument(120));
		orgJPanel.add(orgJTextField);

		idJPanel.add(orgJPanel);

		nameJPanel.setLayout(new BoxLayout(nameJPanel, BoxLayout.X_AXIS));
		nameJPanel.setPreferredSize(new java.awt.Dimension(280, 25));
		nameJPanel.setMinimumSize(new java.awt.Dimension(280, 25));
		nameJPanel.setMaximumSize(new java.awt.Dimension(280, 25));

		nameJLabel = new JLabel();
		nameJTextField = new JTextField();

		nameJLabel.setPreferredSize(new java.awt.Dimension(80, 16));
		nameJLabel.setMinimumSize(new java.awt.Dimension(80, 16));
		nameJLabel.setText("COG Name: ");
		nameJLabel.setLabelFor(nameJTextField);
		nameJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		nameJLabel.setMaximumSize(new java.awt.Dimension(80, 16));
		nameJPanel.add(nameJLabel);

		nameJTextField.setPreferredSize(new java.awt.Dimension(200, 25));
		nameJTextField.setMaximumSize(new java.awt.Dimension(200, 25));
		nameJTextField.setMinimumSize(new java.awt.Dimension(200, 25));
		nameJTextField.setDocument(new BoundDocument(80));
		nameJPanel.add(nameJTextField);

		idJPanel.add(nameJPanel);

		// The identity column goes on the left and the AddressJPanel on the right, in the order
		// added.
		idAddressJPanel.add(idJPanel);

		idAddressJPanel.add(addressJPanel);

		add(idAddressJPanel);

		descJPanel.setLayout(new BoxLayout(descJPanel, BoxLayout.X_AXIS));

		descJLabel = new JLabel();
		descJTextArea = new JTextArea();

		descJLabel.setPreferredSize(new java.awt.Dimension(80, 25));
		descJLabel.setMinimumSize(new java.awt.Dimension(80, 25));
		// Label and scroll pane both use TOP_ALIGNMENT so the label sits level with the top of the
		// 75 px tall description area rather than its middle.
		descJLabel.setAlignmentY(TOP_ALIGNMENT);
		descJLabel.setText("Description: ");
		descJLabel.setLabelFor(descJTextArea);
		descJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		descJLabel.setMaximumSize(new java.awt.Dimension(80, 25));
		descJPanel.add(descJLabel);

		descJScrollPane.setPreferredSize(new java.awt.Dimension(400, 75));
		descJScrollPane.setMinimumSize(new java.awt.Dimension(400, 75));
		descJScrollPane.setAlignmentY(TOP_ALIGNMENT);

		descJTextArea.setDocument(new BoundDocument(200));
		// Wrapping at word boundaries means lines wrap rather than scroll sideways in the 400 px
		// wide area.
		descJTextArea.setLineWrap(true);
		descJTextArea.setWrapStyleWord(true);
		descJScrollPane.setViewportView(descJTextArea);

		descJPanel.add(descJScrollPane);

		add(descJPanel);

		typeJLabel.getAccessibleContext().setAccessibleName("label for type");
		typeJLabel.getAccessibleContext().setAccessibleDescription(
				"label for type");
		typeJComboBox.getAccessibleContext().setAccessibleName("");
		typeJComboBox.getAccessibleContext().setAccessibleDescription("");
		orgJLabel.getAccessibleContext().setAccessibleName("label for org");
		orgJLabel.getAccessibleContext().setAccessibleDescription(
				"label for org");
		orgJTextField.getAccessibleContext().setAccessibleName("org field");
		orgJTextField.getAccessibleContext().setAccessibleDescription(
				"org field");
		nameJLabel.getAccessibleContext().setAccessibleName("label for name");
		nameJLabel.getAccessibleContext().setAccessibleDescription(
				"label for name");
		nameJTextField.getAccessibleContext().setAccessibleName("name field");
		nameJTextField.getAccessibleContext().setAccessibleDescription(
				"name field");
		descJLabel.getAccessibleContext().setAccessibleName("label for desc");
		descJLabel.getAccessibleContext().setAccessibleDescription(
				"label for desc");
		descJTextArea.getAccessibleContext().setAccessibleName("desc field");
		descJTextArea.getAccessibleContext().setAccessibleDescription(
				"desc field");

	}

	public void setStatesModel(ComboBoxModel stateComboBoxModel) {
		addressJPanel.setStatesModel(stateComboBoxModel);
	}
	
	/**
	 * Replaces the combo box model; its items are what setType searches and what getType returns
	 * from.
	 */
	public void setCOGTypesModel(ComboBoxModel defaultComboBoxModel) {
		typeJComboBox.setModel(defaultComboBoxModel);
	}

	/**
	 * Clears the combo box and appends the list's items in list order. removeAllItems and addItem
	 * need a MutableComboBoxModel, so a model set through setCOGTypesModel must be mutable before
	 * this is called. An empty list leaves no items, and getType then returns null.
	 */
	public void initializeCOGTypes(ArrayList cogTypes) {
		typeJComboBox.removeAllItems();
		int size = cogTypes.size();
		for (int count = 0; count < size; count++)
			typeJComboBox.addItem(cogTypes.get(count));
	}
	
	/**
	 * Returns null when nothing is selected (index -1); otherwise the selected item is cast to
	 * String.
	 */
	public String getType() {
		
		String cogType = null;
		
		if (typeJComboBox.getSelectedIndex() >= 0) {
			cogType = (String)typeJComboBox.getSelectedItem();
		}
		
		return cogType;
			
	}

	/**
	 * Case-insensitive linear search over the items' toString values. count is incremented after
	 * each test, so on a hit it is one past the match: with items A, B, C and type "b", the loop
	 * exits with count 2 and index 1 is selected. When nothing matches, including for a null type,
	 * the current selection is left unchanged.
	 */
	public void setType(String type) {
		
		boolean typeFound = false;
		int count = 0;
		int size = typeJComboBox.getItemCount();
		
		while (!typeFound && (count < size)) {
			typeFound = typeJComboBox.getItemAt(count).toString().equalsIgnoreCase(type);
			count++;
		}
		
		if (typeFound) {
			typeJComboBox.setSelectedIndex(count - 1);
		}
	}
	
	public String getOrg() {
		return orgJTextField.getText();
	}

	/**
	 * Moving the caret to 0 makes a long value show from its start rather than its end; setName
	 * and setDescription do the same.
	 */
	public void setOrg(String org) {
		orgJTextField.setText(org);	
		orgJTextField.setCaretPosition(0);	
	}
	
	public String getName() {
		return nameJTextField.getText();
	}

	public void setName(String name) {
		nameJTextField.setText(name);	
		nameJTextField.setCaretPosition(0);	
	}
	
	public String getStreetAddress1() {
		return addressJPanel.getStreetAddress1();	
	}

	public void setStreetAddress1(String streetAddress1) {
		addressJPanel.setStreetAddress1(streetAddress1);
	}
	
	public String getStreetAddress2() {
		return addressJPanel.getStreetAddress2();	
	}

	public void setStreetAddress2(String streetAddress2) {
		addressJPanel.setStreetAddress2(streetAddress2);
	}
	
	public String getCity() {
		return addressJPanel.getCity();
	}

	public void setCity(String city) {
		addressJPanel.setCity(city);
	}
	
	public String getState() {
		return addressJPanel.getState();
	}

	public void setState(String state) {
		addressJPanel.setState(state);
	}
		
	public String getZipCode() {
		return addressJPanel.getZipCode();
	}

	public void setZipCode(String zipCode) {
		addressJPanel.setZipCode(zipCode);
	}
		
	public CountryRecord getCountry() {
		return addressJPanel.getCountry();
	}

	public void setCountry(CountryRecord country) {
		addressJPanel.setCountry(country);
	}

	/**
	 * Sets each address part in turn; the initial baseline is not touched.
	 */
	public void setAddress(String streetAddress1,
			               String streetAddress2,
			               String city,
			               String state,
			               String zipCode, 
			               CountryRecord country) {
		setStreetAddress1(streetAddress1);
		setStreetAddress2(streetAddress2);
		setCity(city);
		setState(state);
		setZipCode(zipCode);
		setCountry(country);
	}
	
	public String getDescription() {
		return descJTextArea.getText();	
	}

	public void setDescription(String description) {
		
		descJTextArea.setText(description);
		descJTextArea.setCaretPosition(0);

	}
	
	/**
	 * Records the baseline first, hands the address part of it to AddressJPanel, then pushes every
	 * value into the widgets. The type is stored as given even when setType finds no matching
	 * item, in which case the combo keeps whatever was selected before.
	 */
	public void setInitialValues(String type, String org, String name,
			               String streetAddress1,
			               String streetAddress2,
			               String city,
			               String state,
			               String zipCode,
			               CountryRecord country,
			               String description) {
		
		this.initialType = type;
		this.initialOrg = org;
		this.initialName = name;
		addressJPanel.setInitialValues(streetAddress1,
			               streetAddress2,
		               	   city,
		               	   state,
		               	   zipCode,
		               	   country);
		this.initialDescription = description;
		setType(type);
		setOrg(org);
		setName(name);
		setAddress(streetAddress1,
        		   streetAddress2,
        		   city,
        		   state,
        		   zipCode,
        		   country);
		setDescription(description);
		
	}
	
	
	/**
	 * Re-baselines from the widgets, so infoDiffersFromInitialValues returns false until the next
	 * edit; getType may give null here, which the comparison maps to empty.
	 */
	public void setInitialValuesToCurrentValues() {
		
		initialType = getType();
		initialOrg = getOrg();
		initialName = getName();
		addressJPanel.setInitialValuesToCurrentValues();
		initialDescription = getDescription();
		
	}
	
	public boolean infoDiffersFromInitialValues() {
		
		boolean differs = false;
		
		// Null baselines are replaced with empty strings in place so equals can be called on them;
		// the stored fields stay changed afterwards.
		if (initialType == null) {
			initialType = ""; 
		}
		if (initialOrg == null) {
			initialOrg = ""; 
		}
		if (initialName == null) {
			initialName = ""; 
		}
		if (initialDescription == null) {
			initialDescription = ""; 
		}

		// A missing selection is mapped to empty, so a null baseline and no selection count as
		// equal, while getText values are compared as they are. Short-circuiting means the address
		// panel is asked only when type, organization and name are unchanged, and the description
		// only after that.
		differs = !initialType.equals(getType() == null ? "" : getType()) ||
				  !initialOrg.equals(getOrg()) ||
				  !initialName.equals(getName()) ||
				  addressJPanel.infoDiffersFromInitialValues() ||
				  !initialDescription.equals(getDescription());
		
		return differs;
		
	}


    /**
     * The combo box is disabled, while the text components are made read-only so their text can
     * still be selected; the address panel applies its own rule.
     */
    public void setViewOnly(boolean viewOnly) {
		
    	typeJComboBox.setEnabled(!viewOnly);
    	orgJTextField.setEditable(!viewOnly);
    	nameJTextField.setEditable(!viewOnly);
    	addressJPanel.setViewOnly(viewOnly);
    	descJTextArea.setEditable(!viewOnly);

	}
    
    
    private JPanel idAddressJPanel;
	private JPanel idJPanel;
	private JPanel typeJPanel;
	private JLabel typeJLabel;
	private JComboBox typeJComboBox;
	private JPanel orgJPanel;
	private JLabel orgJLabel;
	private JTextField orgJTextField;
	private JPanel nameJPanel;
	private JLabel nameJLabel;
	private JTextField nameJTextField;
	private JPanel descJPanel;
	private JLabel descJLabel;
	private JScrollPane descJScrollPane;
	private JTextArea descJTextArea;
	
}
