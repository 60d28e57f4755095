/*
 * Builds a form with fixed positions for one COG record: ID, name, description, three combo boxes
 * filled from lookups, an administrator's user ID, password, name parts and position, an embedded
 * address panel and an export checkbox. jbInit places each component at absolute bounds. It then
 * fills the combo boxes from COGManagementController lookups, wrapping each lookup row in a
 * SimpleType. setInformation copies a pending-registration row vector into the fields, and the
 * getters read the name, description and address back out. The category combo must be filled
 * before setInformation runs, because a category is selected by matching the name it displays.
 */
package org.drarimex.client.util.general;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.drarimex.client.app.tie.AddressPanel;
import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.client.service.common.Address;
import org.drarimex.common.tie.StateCode;

public class COGManagementNewCOGPanel extends JPanel
{
    JLabel jLabelName = new JLabel();
    JLabel jLabelID = new JLabel();
    JLabel jLabelDescription = new JLabel();
    JLabel jLabelCategory = new JLabel();
    JTextField jTextFieldId = new JTextField();
    JTextField jTextFieldName = new JTextField();
    JTextArea jTextAreaDesc = new JTextArea();
    
    /**
     * Holds SimpleType items, so the combo shows each lookup label while the numeric id stays
     * available through getId.
     */
    JComboBox jComboBoxCOGCategory = new JComboBox();
    JLabel jLabelOrgCategory = new JLabel();
    JComboBox jComboBoxOrgCategory = new JComboBox();
    JLabel jLabelOrgType = new JLabel();
    JComboBox jComboBoxOrgType = new JComboBox();
     
    JTextField jTextFieldPrefix = new JTextField();
    JTextField jTextFieldFirstName = new JTextField();
    JTextField jTextFieldMI = new JTextField();
    JTextField jTextFieldLastName = new JTextField();
    JTextField jTextFieldSuffix = new JTextField();
    Box hbox1 = Box.createHorizontalBox();
    JLabel jLabelAdmin = new JLabel();
    /**
     * Supplies the address that getCogAddress reads and receives the address that setInformation
     * builds.
     */
    AddressPanel addressPanel = new AddressPanel();
    JLabel jLabelPrefix = new JLabel();
    JLabel jLabelFirstName = new JLabel();
    JLabel jLabelMI = new JLabel();
    JLabel jLabelLastName = new JLabel();
    JLabel jLabelSuffix = new JLabel();
    JLabel jLabelPosition = new JLabel();

    JTextField jTextFieldUserid = new JTextField();
    JLabel jLabelUserId = new JLabel();
    JLabel jLabelPassword = new JLabel();
    /**
     * setInformation clears this field along with the user ID, so credentials typed earlier are
     * not kept when a row is loaded.
     */
    JPasswordField jPasswordFieldPassword = new JPasswordField();
    JTextField jTextFieldPosition = new JTextField();

    //Export Checkbox
    JCheckBox jCheckboxSaveAddress = new JCheckBox("Export Address for FedEx", true);

    /**
     * Any exception from jbInit is only printed. If a lookup row fails to cast, the form still
     * shows every component, but the combo boxes may be empty or only partly filled.
     */
    public COGManagementNewCOGPanel() 
    {
        try 
	{
            jbInit();
        }
	catch (Exception e) 
	{
            e.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception 
    {
        //HardCODED VALUES HERE:
        setLayout(null);
        // With the null layout every component needs explicit bounds. The labels sit right-aligned
        // in a column from x=25 to x=161 (25+136), and the inputs start near x=177, leaving a gap
        // of about 16 pixels.
        jLabelName.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelName.setText("Name:");
        jLabelName.setBounds(new Rectangle(25, 38, 136, 25));
        jLabelID.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelID.setText("ID:");
        jLabelID.setBounds(new Rectangle(25, 10, 136, 25));
        jLabelDescription.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelDescription.setText("Description:");
        jLabelDescription.setBounds(new Rectangle(25, 67, 136, 25));
        jLabelCategory.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelCategory.setText("COG Category:");
        jLabelCategory.setBounds(new Rectangle(25, 179, 136, 25));
        jTextFieldId.setBounds(new Rectangle(178, 10, 171, 24));
        jTextFieldName.setBounds(new Rectangle(177, 38, 475, 24));
        jTextAreaDesc.setBorder(BorderFactory.createLineBorder(Color.black));
        jTextAreaDesc.setLineWrap(true);
        jTextAreaDesc.setTabSize(5);
        jTextAreaDesc.setBounds(new Rectangle(177, 67, 474, 104));
        jComboBoxCOGCategory.setBounds(new Rectangle(177, 179, 327, 30));
        jLabelOrgCategory.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelOrgCategory.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabelOrgCategory.setText("Organization Category:");
        jLabelOrgCategory.setBounds(new Rectangle(3, 220, 157, 39));
        jComboBoxOrgCategory.setBounds(new Rectangle(177, 220, 212, 30));
        jLabelOrgType.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelOrgType.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabelOrgType.setText("Organization Type:");
        jLabelOrgType.setBounds(new Rectangle(414, 220, 130, 39));
        jComboBoxOrgType.setBounds(new Rectangle(556, 220, 212, 30));
        // The name-part fields share the row at y=346 with height 23. Their small captions are
        // placed at y=369 (346+23), directly under each field and starting at the same x.
        jTextFieldPrefix.setBounds(new Rectangle(175, 346, 76, 23));
        jTextFieldFirstName.setBounds(new Rectangle(257, 346, 121, 23));
        jTextFieldMI.setBounds(new Rectangle(383, 346, 44, 23));
        jTextFieldLastName.setBounds(new Rectangle(433, 346, 221, 23));
        jTextFieldSuffix.setBounds(new Rectangle(666, 346, 76, 23));
        // The box spans the whole name row, from x=160 to x=771, behind the individual name
        // fields.
        hbox1.setBounds(new Rectangle(160, 346, 611, 23));
        jLabelAdmin.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelAdmin.setText("Administrator");
        jLabelAdmin.setBounds(new Rectangle(29, 281, 131, 17));
        // The address panel starts at y=425, below the position row, which spans y=387 to y=416.
        addressPanel.setBounds(new Rectangle(175, 425, 500, 232));
        jLabelPrefix.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabelPrefix.setText("Prefix");
        jLabelPrefix.setBounds(new Rectangle(175, 369, 60, 17));
        jLabelFirstName.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabelFirstName.setText("First Name");
        jLabelFirstName.setBounds(new Rectangle(257, 369, 60, 17));
        jLabelMI.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabelMI.setText("MI");
        jLabelMI.setBounds(new Rectangle(383, 369, 29, 17));
        jLabelLastName.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabelLastName.setText("Last Name");
        jLabelLastName.setBounds(new Rectangle(433, 369, 60, 17));
        jLabelSuffix.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabelSuffix.setText("Suffix");
        jLabelSuffix.setBounds(new Rectangle(666, 369, 60, 17));
        jLabelPosition.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelPosition.setText("Position:");
        jLabelPosition.setBounds(new Rectangle(41, 385, 117, 28));
    
        //USERID
        
        jTextFieldUserid.setBounds(new Rectangle(176, 310, 176, 24));
        jLabelUserId.setToolTipText("");
        jLabelUserId.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelUserId.setText("User ID:");
        jLabelUserId.setBounds(new Rectangle(25, 311, 135, 24));
        
        jLabelPassword.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelPassword.setText("Password:");
        jLabelPassword.setBounds(new Rectangle(377, 311, 105, 23));
        jPasswordFieldPassword.setBounds(new Rectangle(493, 311, 194, 23));
        jTextFieldPosition.setBounds(new Rectangle(175, 387, 394, 29));
        
        //Save Checkbox
        jCheckboxSaveAddress.setBounds(new Rectangle(572,390,218,23));
          
        add(jTextFieldName);
        add(jLabelID);
        add(jLabelName);
        add(jLabelDescription);
        add(jTextFieldId);
        add(jTextAreaDesc);
        add(jComboBoxCOGCategory);
        add(jLabelCategory);
        add(jLabelOrgCategory);
        add(jComboBoxOrgCategory);
        add(jLabelOrgType);
        add(jComboBoxOrgType);
        add(jTextFieldUserid);
        add(jLabelAdmin);
        add(jLabelUserId);
        add(jLabelPassword);
        add(jPasswordFieldPassword);
        add(addressPanel);
        add(jTextFieldFirstName);
        add(jTextFieldMI);
        add(jTextFieldLastName);
        add(jTextFieldPrefix);
        add(hbox1);
        add(jTextFieldSuffix);
        add(jLabelPrefix);
        add(jLabelMI);
        add(jLabelFirstName);
        add(jLabelLastName);
        add(jLabelSuffix);
        add(jLabelPosition);
        add(jTextFieldPosition);
        
        //Add Save Checkbox To Panel
        add(jCheckboxSaveAddress);

        // The three lookups run only after every component has been added. A null result just
        // leaves the matching combo box empty.
        ArrayList fromDao = COGManagementController.getLookups(COGManagementController.COG_CATEGORY_LOOKUP);
        ArrayList fromDao2 = COGManagementController.getLookups(COGManagementController.ORG_CATEGORY_LOOKUP);
        ArrayList fromDao3 = COGManagementController.getLookups(COGManagementController.ORG_TYPE_LOOKUP);

        //fromDao is a ArrayList.  Each element contains an ArrayList of data.
        //Element 1 (index 0) of this inner ArrayList is the #'
        //Element 2 (index 1) of the inner ArrayList is the Label
        if(fromDao != null)
	{
            if(fromDao.size() >0)
            {
            	for(int i=0;i<fromDao.size();i++)
            	{
                    // Each inner list must hold a Long at index 0 and a String at index 1. Any
                    // other type throws ClassCastException, which stops the remaining loops and
                    // leaves later combo boxes unfilled.
                    ArrayList innnerList = (ArrayList)fromDao.get(i);
                    long num = ((Long)innnerList.get(0)).longValue();
                    String label = (String)innnerList.get(1);
                	//add it to combo box
                    SimpleType stype = new SimpleType(num,label);
                	// Items are appended in lookup order, so the first row becomes the default
                	// selection.
                	jComboBoxCOGCategory.addItem(stype);
            	}
            } 
        }

        if(fromDao2 != null)
	{
            //fromDao2 is a ArrayList.  Each element contains an ArrayList of data.
            //Element 1 (index 0) of this inner ArrayList is the #'
            //Element 2 (index 1) of the inner ArrayList is the Label
            if(fromDao2.size() >0)
            {
            	for(int i=0;i<fromDao2.size();i++)
            	{
                    ArrayList innnerList = (ArrayList)fromDao2.get(i);
                    long num = ((Long)innnerList.get(0)).longValue();
                    String label = (String)innnerList.get(1);
                    //add it to combo box
                    SimpleType stype = new SimpleType(num,label);
                	// Fills the organization category combo in the same way as the COG category
                	// combo above.
                	jComboBoxOrgCategory.addItem(stype);
            	}
            }
        }

        if(fromDao3 != null)
	{
            //fromDao3 is a ArrayList.  Each element contains an ArrayList of data.
            //Element 1 (index 0) of this inner ArrayList is the #'
            //Element 2 (index 1) of the inner ArrayList is the Label
            if(fromDao3.size() >0)
            {
            	for(int i=0;i<fromDao3.size();i++)
            	{
                    ArrayList innnerList = (ArrayList)fromDao3.get(i);
                    long num = ((Long)innnerList.get(0)).longValue();
                    String label = (String)innnerList.get(1);
                    //add it to combo box
                    SimpleType stype = new SimpleType(num,label);
                	// Fills the organization type combo in the same way.
                	jComboBoxOrgType.addItem(stype);
            	}
            }
        }
    }
    /**
     * Inner class, so each instance is tied to an enclosing panel. It pairs a lookup id with its
     * label for use as a combo box item.
     */
    public class SimpleType
    {
        long id = 0L;
        String name = "";
        public SimpleType()
        {

        }
        public SimpleType(long id, String name)
        {
            this.id = id;
            this.name = name;
        }
        /**
         * JComboBox renders items with toString, so the name is what the user sees and what
         * setInformation compares against.
         */
        public String toString()
        {
            return name;
        }
        public void setName(String name)
        {
            this.name = name;
        }
        public void setId(long id)
        {
            this.id = id;
        }
        public String getName()
        {
            return this.name;
        }
        public long getId()
        {
         return this.id;
        }
    }
    
    /**
     * Trimmed, so a name made only of spaces comes back as an empty string.
     */
    public String getCogName()
    {
        return jTextFieldName.getText().trim();
    }
    public String getCogDescription()
    {
        return jTextAreaDesc.getText().trim();
    }
    /**
     * Converts the address panel's address into a service-side Address. It dereferences the state
     * code, so the panel's address must have a state set or a NullPointerException results.
     */
    public Address getCogAddress()
    {
        Address oAddress = new Address();
        CountryRecord cr = null;
        org.drarimex.common.tie.Address oTieAddress = addressPanel.getAddress();
        CountryRecord oCountry = addressPanel.getAddress().getCountry();
        // The state goes in as its code string only, while the country is passed through as the
        // CountryRecord object.
        oAddress.setAddress(oTieAddress.getAddressLine1(),oTieAddress.getAddressLine2(),oTieAddress.getCity(),oTieAddress.getStateCode().getCode(),oTieAddress.getZip(),oCountry);
        return oAddress;
    }

    /**
     * Indexes follow the column order of the pending-registration table headers: 0 ID, 1
     * COGCATEGORY (the category name), 2 NAME, 3 DESCRIPTION, 8 TITLE (shown as position), 9 to 13 address lines, city, state and zip, and 16
     * to 20 the name parts. The vector needs at least 21 elements. Every element read must be
     * non-null, or toString throws NullPointerException.
     */
    public void setInformation(Vector cmisCogVector)
    {
        //fills in panel with existing cog information
        System.out.println("In set information!");
        // Column 0 is the registration ID, which is shown as text in the ID field.
        jTextFieldId.setText(new String(cmisCogVector.get(0).toString()));
        // The items are SimpleTypes, so the category is selected by the name it shows.
        for (int i = 0; i < jComboBoxCOGCategory.getItemCount(); i++)
            if (jComboBoxCOGCategory.getItemAt(i).toString().equals(cmisCogVector.get(1).toString()))
                jComboBoxCOGCategory.setSelectedIndex(i);
        // Columns 2 and 3 fill the name and description. Column 8, the title, fills the position
        // field.
        jTextFieldName.setText(cmisCogVector.get(2).toString());
        jTextAreaDesc.setText(cmisCogVector.get(3).toString());
        jTextFieldPosition.setText(cmisCogVector.get(8).toString());

        // Columns 16 to 20 map in order to prefix, first name, middle initial, last name and
        // suffix.
        jTextFieldPrefix.setText(cmisCogVector.get(16).toString());
        jTextFieldFirstName.setText(cmisCogVector.get(17).toString());
        jTextFieldMI.setText(cmisCogVector.get(18).toString());
        jTextFieldLastName.setText(cmisCogVector.get(19).toString());
        jTextFieldSuffix.setText(cmisCogVector.get(20).toString());

        // A pending registration carries no user ID or password, so both fields are blanked and
        // must be entered by hand.
        jTextFieldUserid.setText("");
        jPasswordFieldPassword.setText("");


        //Set Address
        org.drarimex.common.tie.Address oTieAddress2 = new org.drarimex.common.tie.Address();
        oTieAddress2.setAddressLine1(cmisCogVector.get(9).toString());
        oTieAddress2.setAddressLine2(cmisCogVector.get(10).toString());
        oTieAddress2.setCity(cmisCogVector.get(11).toString());
        // The state column value is passed as both StateCode constructor arguments.
        oTieAddress2.setStateCode(new StateCode(cmisCogVector.get(12).toString(),cmisCogVector.get(12).toString()));
        oTieAddress2.setZip(cmisCogVector.get(13).toString());
        // The rebuilt address replaces whatever the address panel held before.
        addressPanel.setAddress(oTieAddress2);
    }


}
