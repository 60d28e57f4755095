/*
 * Builds a contact-information editor made of a contacts table and, in a scrolling panel below it,
 * name fields, an address panel and a table of contact methods. jbInit lays out these parts once,
 * then either disables every control or calls setDisplay, depending on the edit mode. Adding and
 * deleting rows act on whichever of the two tables has focus, and each deletion is confirmed
 * first. Quick-pick data arrives as a Vector whose positions addDataRow copies into fixed columns
 * of the contacts table, using the column-index constants.
 */
package org.drarimex.client.app.tie;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.common.tie.StateCode;

/**
 * The Contact Panel
 *
 */
public class ContactPanel extends TIEPanel
{
	/**
	 * Nineteen-column contacts table whose columns are addressed through the *_COLUMN constants
	 * below.
	 */
	private CMISMultiPanel cmpContacts  = null;
    /**
     * Three-column contact-method table (method, value, ID) whose ID column is kept but hidden
     * from display.
     */
    private CMISMultiPanel cmpContactTypes  = null;
	
	
	public JPanel jPanel1 = new JPanel();
    TitledBorder titledBorder1;
    JLabel jlblSiteName = new JLabel();
    public JTextField jtfName = new JTextField();
    JLabel jlblDescription = new JLabel();
    Border border1;
    JCheckBox jckboxPlot = new JCheckBox();
    JPanel jPanelAddress = new JPanel();
    public AddressPanel ap = new AddressPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    JLabel jlblPlotOnMap = new JLabel();
    public javax.swing.JTextField jtxtfdLastName = new javax.swing.JTextField();
    public javax.swing.JTextField jtxtfdMiddleName = new javax.swing.JTextField();
    public javax.swing.JTextField jtxtfdSuffix = new javax.swing.JTextField();
    public javax.swing.JTextField jtxtfdPrefix = new javax.swing.JTextField();
    
    /**
     * Column indices into the contacts table; they also index contactHeaders, so that array's
     * length of 19 must stay one more than the highest index, 18.
     */
    private final int TYPE_COLUMN = 0;
	private final int NAME_COLUMN = 1;
	private final int ADDRESSLINE1_COLUMN = 2;
    private final int ADDRESSLINE2_COLUMN = 3;
    private final int CITY_COLUMN = 4;
    private final int STATE_COLUMN = 5;
    private final int ZIP_COLUMN = 6;
    private final int COUNTRY_COLUMN = 7;
    private final int PREFIX_COLUMN = 8;
    private final int FIRSTNAME_COLUMN = 9;
    private final int MIDDLENAME_COLUMN = 10;
    private final int LASTNAME_COLUMN = 11;
    private final int SUFFIX_COLUMN = 12;
    private final int CONTACTID_COLUMN = 13;
    private final int PERSONID_COLUMN = 14;
    private final int CONTACTENTRY_COLUMN = 15;
    private final int CONTACTROLE_COLUMN = 16;
    private final int ADDRESSID_COLUMN = 17;
    private final int CROSSSTREETS_COLUMN = 18;
    
    public ContactPanel() {
    	try
    	{
      		jbInit();
    	}
    	catch(Exception e){ e.printStackTrace(); }
    }
     
    /**
     * Sets the proxy before building the UI; an exception from either step is printed and the
     * panel is still returned.
     */
    public ContactPanel(CMISServicesProxy proxy) 
    {
		try 
		{
		  setProxy(proxy);
		  jbInit();
		}
		catch(Exception e)
		{ 
		  e.printStackTrace();
		}
    }
  	 
    private void jbInit() throws Exception
    {
         // The panel has two rows: the contacts table on top and a scroll pane holding jPanel1
         // below.
         titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Contact Information");
         border1 = BorderFactory.createEmptyBorder();
         this.setLayout(gridBagLayout2);
         this.setBorder(titledBorder1);
         jPanel1.setLayout(gridBagLayout3);

         jlblSiteName.setHorizontalAlignment(SwingConstants.RIGHT);
         jlblSiteName.setText("Name:");
         jlblSiteName.setLabelFor(jtfName);
         jtfName.setMaximumSize(new Dimension(400, 21));
         jtfName.setMinimumSize(new Dimension(100, 21));
         jtfName.setPreferredSize(new Dimension(100, 21));
         // Despite the "Name:" label, this field is described to the user as the first name;
         // prefix, middle, last name and suffix have their own fields beside it.
         jtfName.setToolTipText("Enter first name here");
         jtfName.setDocument(new BoundDocument(20));
            
		// The address panel is wrapped in its own fixed-size container so that jPanel1 lays out
		// the wrapper rather than the address panel directly.
		jPanelAddress.setLayout(gridBagLayout1);
		ap.setMinimumSize(new Dimension(418, 230));
		ap.setPreferredSize(new Dimension(418, 230));
		jPanelAddress.setMinimumSize(new Dimension(434, 200));
		jPanelAddress.setPreferredSize(new Dimension(434, 200));
     
         jtxtfdPrefix.setMinimumSize(new Dimension(10, 21));
         jtxtfdPrefix.setPreferredSize(new Dimension(10, 21));
         jtxtfdPrefix.setToolTipText("Enter prefix here (e.g., Dr., Mr., Ms., etc.)");
         jtxtfdPrefix.setDocument(new BoundDocument(20));
         
         jtxtfdMiddleName.setMinimumSize(new Dimension(20, 21));
         jtxtfdMiddleName.setPreferredSize(new Dimension(45, 21));
         jtxtfdMiddleName.setToolTipText("Enter middle name here");
         jtxtfdMiddleName.setDocument(new BoundDocument(20));
         
         jtxtfdSuffix.setMinimumSize(new Dimension(25, 21));
         jtxtfdSuffix.setPreferredSize(new Dimension(25, 21));
         jtxtfdSuffix.setToolTipText("Enter suffix here (e.g., Sr., Jr., Esq., etc.)");
         jtxtfdSuffix.setDocument(new BoundDocument(20));
         
         jtxtfdLastName.setMinimumSize(new Dimension(100, 21));
         jtxtfdLastName.setPreferredSize(new Dimension(100, 21));
         jtxtfdLastName.setToolTipText("Enter last name here");
         jtxtfdLastName.setDocument(new BoundDocument(40));
         
		// Name row of jPanel1, row 0, runs left to right as: label in column 0, prefix 1, first
		// name 2, middle 3, last 4, suffix 5.
		jPanel1.add(jtfName,        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(7, 8, 0, 0), 0, 0));
		jPanel1.add(jlblSiteName,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 85, 5, 5), 0, 0));
        // Spans all six name-row columns; row 1 is left empty, so the address sits in row 2
        // directly under the name row.
        jPanel1.add(jPanelAddress,  new GridBagConstraints(0, 2, 6, 1, 1.0, 1.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 3, 7), 0, 0));
        // The negative ipady of -37 shrinks the address panel's laid-out height below its
        // 230-pixel preferred height.
        jPanelAddress.add(ap,       new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 11, 3, 9), 0, -37));
        
        String[] contactTypeHeaders = new String[]{"Contact Method", "Value", "ID"};
		// The same header array is passed twice to CMISMultiPanel.
		cmpContactTypes = new CMISMultiPanel("table", contactTypeHeaders, contactTypeHeaders, false);
		cmpContactTypes.setMinimumSize(new Dimension(400, 100));
        cmpContactTypes.setPreferredSize(new Dimension(400, 100));
        cmpContactTypes.setMaximumSize(new Dimension(450, 100));
        // Index 2 is the "ID" column, which stays in the model but is not shown.
        cmpContactTypes.removeColumnFromDisplay(2);
        cmpContactTypes.setVisibleModButtons(true,true,false);
        jPanel1.add(cmpContactTypes, new GridBagConstraints(0, 3, 6, 1, 1.0, 1.0
                   ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 2, 7), 0, 0));
		
        // Headers are placed by column constant rather than by literal position, so a header
        // always matches the index that addDataRow writes to.
        String[] contactHeaders = new String[19];
        contactHeaders[TYPE_COLUMN] = "Contact Type";
        contactHeaders[NAME_COLUMN] = "Name";
        contactHeaders[ADDRESSLINE1_COLUMN] = "Address 1";
        contactHeaders[ADDRESSLINE2_COLUMN] = "Address 2";
        contactHeaders[CITY_COLUMN] =  "City";
        contactHeaders[STATE_COLUMN] =  "State";
        contactHeaders[ZIP_COLUMN] = "Postal";
        contactHeaders[COUNTRY_COLUMN] = "Country";
        contactHeaders[PREFIX_COLUMN] = "Prefix";
        contactHeaders[FIRSTNAME_COLUMN] = "First Name";
        contactHeaders[MIDDLENAME_COLUMN] = "Middle Name";
        contactHeaders[LASTNAME_COLUMN] = "Last Name";
        contactHeaders[SUFFIX_COLUMN] = "Suffix";
        contactHeaders[CONTACTID_COLUMN] = "Contact ID";
        contactHeaders[PERSONID_COLUMN] = "Person ID";
        contactHeaders[CONTACTENTRY_COLUMN] = "Contact Entries";
        contactHeaders[CONTACTROLE_COLUMN] = "ContactRole";
        contactHeaders[ADDRESSID_COLUMN] = "Address ID";
        contactHeaders[CROSSSTREETS_COLUMN] = "Cross Streets";
        
		cmpContacts = new CMISMultiPanel("table", contactHeaders, contactHeaders, false);

        cmpContacts.setMinimumSize(new Dimension(400, 120));

        cmpContacts.setVisibleModButtons(true,true,false);
        // A weighty of 0.1 here against 0.9 for the scroll pane below gives the contacts table a
        // tenth of any extra vertical space and the name/address area nine tenths.
        this.add(cmpContacts, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.1
            					,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 2, 7), 0, 0));
		
         jPanel1.add(jtxtfdMiddleName,new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                          ,GridBagConstraints.SOUTHWEST,GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
         jPanel1.add(jtxtfdSuffix,    new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0
                          ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 15, 0));
         jPanel1.add(jtxtfdLastName,  new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
                            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
         jPanel1.add(jtxtfdPrefix,    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 26, 0));
     	 this.add(new JScrollPane(jPanel1), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.9
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		 // These fixed role and permission values are passed to the base class just before the
		 // edit-mode check.
		 setOperatorRole(3);
		 setOperatorPermission(202);	 
         cmpContacts.setAllowPopup(true);
		 //Accessible Stuff
		 jtfName.getAccessibleContext().setAccessibleDescription("name field");
		 jckboxPlot.getAccessibleContext().setAccessibleName("plot field");
		 jckboxPlot.getAccessibleContext().setAccessibleDescription("plot field");
		 jtxtfdLastName.getAccessibleContext().setAccessibleName("last name field");
         jtxtfdLastName.getAccessibleContext().setAccessibleDescription("last name field");
         jtxtfdMiddleName.getAccessibleContext().setAccessibleName("middle name field");
         jtxtfdMiddleName.getAccessibleContext().setAccessibleDescription("middle name field");
         jtxtfdSuffix.getAccessibleContext().setAccessibleName("suffix field");
         jtxtfdSuffix.getAccessibleContext().setAccessibleDescription("suffix field");
         jtxtfdPrefix.getAccessibleContext().setAccessibleName("prefix field");
         jtxtfdPrefix.getAccessibleContext().setAccessibleDescription("prefix field");
         // Outside edit mode every control in this panel, both tables included, is passed to
         // disableControls; in edit mode setDisplay is called instead.
         if( !getEditMode())
         {
             disableControls(this);
         }
         else
         {
             setDisplay();
         }
    }
  	 
    /**
     * Does nothing; data entered here stays in the fields and in the two tables, which callers
     * reach through getContactsTable and getContactTypes.
     */
    public void updateInformation()
    {
    }
  	
    public void setInformation(Object information)
    {
    }
 	
    /**
     * Returns the field itself, so a caller's changes act directly on the table shown in this
     * panel.
     */
    public CMISMultiPanel getContactsTable()
    {
    	return cmpContacts;
    }
  	
    public CMISMultiPanel getContactTypes()
    {
    	return cmpContactTypes;
    }
    
    public void destroy()
    {
    }
  	
	/**
	 * Acts only when one of the two tables owns focus; with focus anywhere else no row is added.
	 */
	public void addRow()
	{
		if(this.getFocusComponent() == cmpContacts.getTable())
		      cmpContacts.addRow();
        if(this.getFocusComponent() == cmpContactTypes.getTable())
			  cmpContactTypes.addRow();
	}
  	
  	/**
  	 * Deletes the selected row of whichever table has focus after a yes/no prompt that counts rows
  	 * from 1, so selected index 2 is shown as "row 3".
  	 */
  	public void deleteRow()
  	{
        int iRow;
        String str;
        if(this.getFocusComponent() == cmpContacts.getTable())
		{
            iRow = cmpContacts.getTable().getSelectedRow(); 
            str = "Are you sure you want to delete row " + (iRow + 1) + "?";
            int option =
			                JOptionPane.showConfirmDialog(this,
			                                                str,
			                                                "Confirm",
			                                                JOptionPane.YES_NO_OPTION,
			                                                JOptionPane.QUESTION_MESSAGE);
            // No and closing the prompt both leave the row in place.
            if(option == JOptionPane.YES_OPTION)
			{
			                cmpContacts.deleteRow(iRow);
			}
		}
        if(this.getFocusComponent() == cmpContactTypes.getTable())
        {
            iRow = cmpContactTypes.getTable().getSelectedRow();
            str = "Are you sure you want to delete row " + (iRow + 1) + "?";
            int option =
			                JOptionPane.showConfirmDialog(this,
			                                                str,
			                                                "Confirm",
			                                                JOptionPane.YES_NO_OPTION,
			                                                JOptionPane.QUESTION_MESSAGE);
            if(option == JOptionPane.YES_OPTION)
            {
                // Pending input in the contact-method table is accepted before the row is removed;
                // the contacts-table branch above skips this step.
                cmpContactTypes.acceptInput();
			    cmpContactTypes.deleteRow(iRow);
            }
        }
   }
   
    /**
     * Appends an empty row and fills it: with 3 rows, addRow makes the count 4 and the data goes
     * into row 4 - 1 = 3.
     */
    public void addQuickPickData(Vector vec)
    {
        cmpContacts.addRow();
        this.addDataRow(vec, cmpContacts.getRowCount() - 1);
    }
    
    /**
     * Expects at least 14 elements: positions 0 to 11 map to columns 1 to 12 (name through
     * suffix), position 12 to the contact-entries column and 13 to cross streets. The type,
     * contact ID, person ID, role and address ID columns are not written here. A shorter Vector
     * throws ArrayIndexOutOfBoundsException, and an element of the wrong type throws
     * ClassCastException.
     */
    public void addDataRow(Vector vec, int iRow)
    {
        cmpContacts.setValueAt((String)vec.get(0),iRow,NAME_COLUMN);
        cmpContacts.setValueAt((String)vec.get(1),iRow,ADDRESSLINE1_COLUMN);
        cmpContacts.setValueAt((String)vec.get(2),iRow,ADDRESSLINE2_COLUMN);
        cmpContacts.setValueAt((String)vec.get(3),iRow,CITY_COLUMN);
        // The state and country positions hold StateCode and CountryRecord objects rather than
        // strings.
        cmpContacts.setValueAt((StateCode)vec.get(4),iRow,STATE_COLUMN);
        cmpContacts.setValueAt((String)vec.get(5),iRow,ZIP_COLUMN);
        cmpContacts.setValueAt((CountryRecord)vec.get(6),iRow,COUNTRY_COLUMN);
        cmpContacts.setValueAt((String)vec.get(7),iRow,PREFIX_COLUMN);
        cmpContacts.setValueAt((String)vec.get(8),iRow,FIRSTNAME_COLUMN);
        cmpContacts.setValueAt((String)vec.get(9),iRow,MIDDLENAME_COLUMN);
        cmpContacts.setValueAt((String)vec.get(10),iRow,LASTNAME_COLUMN);
        cmpContacts.setValueAt((String)vec.get(11),iRow,SUFFIX_COLUMN);
        // Position 12 holds a Vector of contact entries, stored whole in a single cell.
        cmpContacts.setValueAt((Vector)vec.get(12),iRow,CONTACTENTRY_COLUMN);
        cmpContacts.setValueAt((String)vec.get(13),iRow,CROSSSTREETS_COLUMN);
    }
}
