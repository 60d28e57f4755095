/*
 * Edits the list of agent testing records for one incident agent: sample taken and tested flags
 * with their dates, test equipment, a contact's name and address, monitoring comments and other
 * information. Each record is one row of a 25-column CMISMultiPanel table, addressed through the
 * *_COLUMN constants. Selecting a row copies its cells into the detail fields, and
 * AgentTestingInputVerifier copies edited field values back into the selected row. setInformation
 * loads a Vector of IncidentAgentTesting into the table, shifting dates from GMT into the user's
 * zone. updateInformation runs the other way and stores the rebuilt Vector in column 4 of the
 * owning agent table. It does nothing until setAgentInfoPanel and setIncidentAgentRow have
 * supplied an agent panel and a non-negative row.
 */
package org.drarimex.client.app.tie;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISDateCellRenderer;
import org.drarimex.client.component.common.CMISDateField;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.CMISTableSorter;
import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.client.component.common.JCountryComboBox;
import org.drarimex.client.component.common.JStateCodeComboBox;
import org.drarimex.common.Utilities;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.ContactRole;
import org.drarimex.common.tie.ContactUsage;
import org.drarimex.common.tie.IncidentAgentTesting;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.Position;
import org.drarimex.common.tie.StateCode;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.timesync.TimeSyncManager;

public class AgentInfoTestingPanel extends TIEPanel {

    /**
     * The testing table. It stays null until jbInit builds it, and every other method reads and
     * writes rows through it by column constant.
     */
    CMISMultiPanel cmpAgentTesting = null;
    /**
     * Sample-taken date picker. jbInit, setEditMode and setInformation enable it only while the
     * Sample Taken box is ticked, and setInformation and setEditMode also require edit mode.
     */
    CMISDateField dfSampleDate = new CMISDateField();
    /**
     * Sample-tested date picker, enabled on the same rule but driven by the Sample Tested box.
     */
    CMISDateField dfTestingDate = new CMISDateField();
    JCheckBox jckbxSampleTaken = new JCheckBox();
    JCheckBox jckbxSampleTested = new JCheckBox();
    JScrollPane jspTestEquipment = new JScrollPane();
    JTextArea jtxtarTestEquipment = new JTextArea(new BoundDocument(200));
    JLabel jlblTestEquipment = new JLabel();
    /**
     * Shared address sub-panel. jbInit attaches the verifier to its line, city, zip, cross-street
     * and combo fields, so edits there flow into the address columns of the selected row.
     */
    AddressPanel ap = new AddressPanel(false);
    JTextArea jtxtarOtherInformation = new JTextArea(new BoundDocument(2000));
    JScrollPane jspOtherInformation = new JScrollPane();
    JTextArea jtxtarMonitoringComments = new JTextArea(new BoundDocument(2000));
    JScrollPane jspMonitoringComments = new JScrollPane();
    JLabel jlblMonitoringComments = new JLabel();
    JLabel jlblOtherInformation = new JLabel();
    JTextField jtfPrefixname = new JTextField();
    JTextField jtfFirstName = new JTextField();
    JTextField jtfMiddleName = new JTextField();
    JTextField jtfLastName = new JTextField();
    JTextField jtfSuffixName = new JTextField();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jlblName = new JLabel();

    
    /**
     * Index of the row in moAgentInfoPanel.cmpAgentInfo whose testing data this panel shows. While
     * it is -1, updateInformation returns before touching anything.
     */
    protected int miAgentRow				= -1;
    /**
     * Owning agent panel. Column 0 of its table gives the agent id, column 4 receives the saved
     * testing Vector, and its browser window supplies the user's time zone. setInformation with a
     * non-empty Vector and updateInformation both need it to be non-null.
     */
    private TIEAgentInfoPanel moAgentInfoPanel	= null;
    
    /**
     * Column layout of each table row. The indices must match the header array and the positional
     * order of every default-row Vector built in this class, because rows are created and read by
     * position. For example, zip is added eleventh (index 11), before country at 12.
     */
    private final int ID_COLUMN            		= 0;
    private final int SAMPLETAKEN_COLUMN   		= 1;
    private final int SAMPLETAKENDATE_COLUMN   	= 2;
    private final int SAMPLETESTED_COLUMN  		= 3;
    private final int SAMPLETESTEDDATE_COLUMN	= 4;
    private final int TESTEQUIPMENTUSED_COLUMN 	= 5;
    
    /**
     * The combined name column is hidden in the table. The verifier never writes it, but isBlank
     * still checks it.
     */
    private final int NAME_COLUMN               = 6;	
    private final int ADDRESSLINE1_COLUMN       = 7;	
    private final int ADDRESSLINE2_COLUMN       = 8;	
    private final int CITY_COLUMN               = 9;	
    private final int STATECODE_COLUMN          = 10;        
    
    private final int ZIP_COLUMN                = 11;        
    private final int COUNTRY_COLUMN            = 12;   
    private final int CROSSSTREETS_COLUMN       = 13;
    
    private final int COMMENTS_COLUMN        	= 14;        
    private final int OTHERINFORMATION_COLUMN	= 15;   
    
    private final int PREFIXNAME_COLUMN         = 16;
    private final int FIRSTNAME_COLUMN          = 17;
    private final int MIDDLENAME_COLUMN         = 18;
    private final int LASTNAME_COLUMN           = 19;
    private final int SUFFIXNAME_COLUMN         = 20;
    
    /**
     * Database ids for the contact's person, address and contact, plus the owning agent id. All
     * four are hidden. A zero id means the record is new, and updateInformation then generates
     * one.
     */
    private final int PERSONID_COLUMN           = 21;
    private final int ADDRESSID_COLUMN          = 22;
    private final int CONTACTID_COLUMN          = 23;
    private final int AGENTID_COLUMN            = 24;
    
    /**
     * Model index of the selected row, taken through the table sorter. The verifier uses it only
     * to test whether any row is selected, and setInformation resets it to -1.
     */
    private int miSelectedRow        			= -1;
    /**
     * View index of the selected row. The verifier writes edited values into this row.
     */
    private int miSelectedTableRow   			= -1;
    /**
     * True while the selection listener is filling the detail fields. Their setText and
     * setSelectedItem calls, such as the combo action listeners that call verify, would otherwise
     * write the old values straight back into the table.
     */
    private boolean mbRowSelectionInProgress 	= false;
    
    /**
     * Builds the panel with TIEPanel's default edit mode. An exception from jbInit is only
     * printed, so the panel may be left partly built.
     */
    public AgentInfoTestingPanel() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Passes the starting edit mode to TIEPanel before building the components.
     */
    public AgentInfoTestingPanel(boolean mbEditMode) {
        super(mbEditMode);
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds the whole panel in order: one shared verifier, then the field setup that depends on
     * it, then the table with an initial default row, then the layout, and finally the selection
     * listener that feeds the fields from the table.
     */
    void jbInit() throws Exception {
        // One verifier instance serves every field. It tells fields apart by comparing object
        // identity against this panel's components.
        AgentTestingInputVerifier  vrfyr = new AgentTestingInputVerifier();
        this.setLayout(gridBagLayout1);
        jckbxSampleTaken.setToolTipText("If a sample has been taken, check this box");
        jckbxSampleTaken.setHorizontalAlignment(SwingConstants.RIGHT);
        jckbxSampleTaken.setHorizontalTextPosition(SwingConstants.LEFT);
        jckbxSampleTaken.setText("Sample Taken?");
        jckbxSampleTaken.setInputVerifier(vrfyr);
        // Calls verify directly on click so the new checkbox state reaches the table at once,
        // rather than only when focus leaves. It then enables the date field only while the box is
        // ticked.
        jckbxSampleTaken.addActionListener(new  java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e){
                vrfyr.verify(jckbxSampleTaken);
                if(jckbxSampleTaken.isSelected()){
                    dfSampleDate.setEnabled(true);
                }else{
                    dfSampleDate.setEnabled(false);
                }
            }
        }
        ); //end ActionListener inner class
        // The picker itself also gets the verifier, but verify maps only its inner jtfDate to a
        // column. A call with the outer picker therefore writes nothing.
        dfSampleDate.setInputVerifier(vrfyr);
        jckbxSampleTested.setToolTipText("If the sample has been tested, check this box");
        jckbxSampleTested.setHorizontalAlignment(SwingConstants.RIGHT);
        jckbxSampleTested.setHorizontalTextPosition(SwingConstants.LEFT);
        jckbxSampleTested.setText("Sample Tested?");
        jckbxSampleTested.setInputVerifier(vrfyr);
        // Same click handling as the Sample Taken box, but it stores the tested flag and toggles
        // the testing date field.
        jckbxSampleTested.addActionListener(new  java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e){
                vrfyr.verify(jckbxSampleTested);
                if(jckbxSampleTested.isSelected()){
                    dfTestingDate.setEnabled(true);
                }else{
                    dfTestingDate.setEnabled(false);
                }
            }
        }
        ); //end ActionListener inner class
        // The date pickers' inner text fields are the components verify recognises, so typed dates
        // go to the two date columns.
        dfTestingDate.jtfDate.setInputVerifier(vrfyr);
        dfSampleDate.jtfDate.setInputVerifier(vrfyr);
        jlblTestEquipment.setToolTipText("");
        jlblTestEquipment.setText("Test Equipment Used:");
        jlblTestEquipment.setLabelFor(jtxtarTestEquipment);
        jtxtarTestEquipment.setToolTipText("Enter a description of the test equipment used.");
        jtxtarTestEquipment.setLineWrap(true);
        jtxtarTestEquipment.setTabSize(5);
        jtxtarTestEquipment.setWrapStyleWord(true);
        jtxtarTestEquipment.setInputVerifier(vrfyr);
        jtxtarTestEquipment.setText("");
        jlblOtherInformation.setText("Other Information:");
        jlblOtherInformation.setLabelFor(jtxtarOtherInformation);
        jtxtarOtherInformation.setWrapStyleWord(true);
        jtxtarOtherInformation.setTabSize(5);
        jtxtarOtherInformation.setLineWrap(true);
        jtxtarOtherInformation.setToolTipText(
            "Enter other information regarding this sample.");
        jtxtarOtherInformation.setInputVerifier(vrfyr);
        jtxtarOtherInformation.setText("");
        jlblMonitoringComments.setText("Agent Monitoring Comments:");
        jlblMonitoringComments.setLabelFor(jtxtarMonitoringComments);
        jtxtarMonitoringComments.setWrapStyleWord(true);
        jtxtarMonitoringComments.setTabSize(5);
        jtxtarMonitoringComments.setLineWrap(true);
        jtxtarMonitoringComments.setToolTipText("Enter any monitoring comments.");
        jtxtarMonitoringComments.setInputVerifier(vrfyr);
        jtxtarMonitoringComments.setText("");
        jlblName.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblName.setText("Name:");
        jlblName.setLabelFor(jtfPrefixname);
        jtfPrefixname.setToolTipText(
            "Enter prefix here (e.g., Mr., Ms., Dr., etc.)");
        // Each name part gets its own BoundDocument. The last name is built with 40, and the other
        // parts with 20.
        jtfPrefixname.setDocument(new BoundDocument(20));
        jtfPrefixname.setInputVerifier(vrfyr);
        jtfPrefixname.setText("");
        jlblName.setLabelFor(jtfFirstName);
        jtfFirstName.setToolTipText("Enter person's first name here");
        jtfFirstName.setDocument(new BoundDocument(20));
        jtfFirstName.setInputVerifier(vrfyr);
        jtfFirstName.setText("");
        jlblName.setLabelFor(jtfMiddleName);
        jtfMiddleName.setToolTipText("Enter person's middle initial/name here");
        jtfMiddleName.setDocument(new BoundDocument(20));
        jtfMiddleName.setInputVerifier(vrfyr);
        jtfMiddleName.setText("");
        jlblName.setLabelFor(jtfLastName);
        jtfLastName.setToolTipText("Enter person's last name here");
        jtfLastName.setDocument(new BoundDocument(40));
        jtfLastName.setInputVerifier(vrfyr);
        jtfLastName.setText("");
        jlblName.setLabelFor(jtfSuffixName);
        jtfSuffixName.setToolTipText(
            "Enter person's suffix here (Jr., Sr., Ph.D., Esq., etc.)");
        jtfSuffixName.setDocument(new BoundDocument(20));
        jtfSuffixName.setInputVerifier(vrfyr);
        jtfSuffixName.setText("");
        // Wires each address field to the verifier. Only the line and city fields are cleared
        // here.
        ap.jtxtfdAddressLine1.setInputVerifier(vrfyr);
        ap.jtxtfdAddressLine1.setText("");
        ap.jtxtfdAddressLine2.setInputVerifier(vrfyr);
        ap.jtxtfdAddressLine2.setText("");
        ap.jtxtfdCity.setInputVerifier(vrfyr);
        ap.jtxtfdCity.setText("");
        ap.jtxtfdZip.setInputVerifier(vrfyr);
        ap.jtxtaCrossStreets.setInputVerifier(vrfyr);
        ap.stateComboBox.setInputVerifier(vrfyr);
        // A state choice is written through verify as soon as it changes. This listener also fires
        // when the selection listener sets the combo, which is the case mbRowSelectionInProgress
        // guards against.
        ap.stateComboBox.addActionListener(
            new  java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    vrfyr.verify(ap.stateComboBox);
                }
            }
        ); //end ActionListener inner class
        ap.countryComboBox.setInputVerifier(vrfyr);
        // Country choices are written through verify immediately, in the same way as the state
        // combo.
        ap.countryComboBox.addActionListener(
            new  java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    vrfyr.verify(ap.countryComboBox);
                }
            }
        ); //end ActionListener inner class        
        
        // Header names indexed by the column constants. The length 25 is AGENTID_COLUMN + 1, which
        // is the highest index used.
        String[] laszColumnNames = new String[25];
        laszColumnNames[ID_COLUMN]             	= "ID";
        laszColumnNames[SAMPLETAKEN_COLUMN]    	= "Sample Taken";
        laszColumnNames[SAMPLETAKENDATE_COLUMN]	= "Sample taken date";
        laszColumnNames[SAMPLETESTED_COLUMN]   	= "Sample Tested";
        laszColumnNames[SAMPLETESTEDDATE_COLUMN]= "Sample tested date";
        laszColumnNames[TESTEQUIPMENTUSED_COLUMN]	= "Test Equipment Used";
        
        laszColumnNames[NAME_COLUMN]            = "Name";	
        laszColumnNames[ADDRESSLINE1_COLUMN]    = "Address Line 1";	
        laszColumnNames[ADDRESSLINE2_COLUMN]    = "Address Line 2";	
        laszColumnNames[CITY_COLUMN]            = "City";	
        laszColumnNames[STATECODE_COLUMN]       = "State";        
        laszColumnNames[COUNTRY_COLUMN]       	= "Country";
        laszColumnNames[ZIP_COLUMN]        		= "Postal Code";         
        laszColumnNames[CROSSSTREETS_COLUMN]  	= "Cross Streets";
        
        laszColumnNames[COMMENTS_COLUMN]       	= "Agent Monitoring Comments";        
        laszColumnNames[OTHERINFORMATION_COLUMN]= "Other information";   
        
        laszColumnNames[PREFIXNAME_COLUMN]      = "Prefix";
        laszColumnNames[FIRSTNAME_COLUMN]       = "First Name";
        laszColumnNames[MIDDLENAME_COLUMN]      = "Middle Name";
        laszColumnNames[LASTNAME_COLUMN]        = "Last Name";
        laszColumnNames[SUFFIXNAME_COLUMN]      = "Suffix";
        
        laszColumnNames[PERSONID_COLUMN]        = "Person ID";
        laszColumnNames[ADDRESSID_COLUMN]       = "Address ID";
        laszColumnNames[CONTACTID_COLUMN]       = "Contact ID";
        laszColumnNames[AGENTID_COLUMN]         = "Agent ID";
        
        
        // First row added to the new table, so the detail fields have a row to edit from the
        // start. Its element order must follow the column constants. Here the country starts as an
        // empty CountryRecord.
        Vector lovDefaultValuesForADD = new Vector();
        lovDefaultValuesForADD.add(new Long(0));                 	//Id             
        lovDefaultValuesForADD.add(new Boolean(false));          	//sampleTaken              
        lovDefaultValuesForADD.add(new String(""));              	//sampleTakenDate             
        lovDefaultValuesForADD.add(new Boolean(false));              //sampleTested             
        lovDefaultValuesForADD.add(new String(""));                  //sampleTestedDate            
        lovDefaultValuesForADD.add(new String(""));                 	//testEquipmentUsed             
                                                                    
        lovDefaultValuesForADD.add(new String(""));                 	//Name
        lovDefaultValuesForADD.add(new String(""));                 	//addressline1
        lovDefaultValuesForADD.add(new String(""));           	  	//addressline2
        lovDefaultValuesForADD.add(new String(""));      	        //city
        lovDefaultValuesForADD.add(new StateCode("",""));  			//stateCode
        lovDefaultValuesForADD.add(new String(""));				  	//zip
        lovDefaultValuesForADD.add(new CountryRecord(""));			//country
        lovDefaultValuesForADD.add(new String(""));                  //cross streets
        lovDefaultValuesForADD.add(new String(""));                  //monitoring comments 
        lovDefaultValuesForADD.add(new String(""));                  //other information
                                                                    
        lovDefaultValuesForADD.add(new String(""));                  //prefix
        lovDefaultValuesForADD.add(new String(""));                  //first name
        lovDefaultValuesForADD.add(new String(""));                  //middle name
        lovDefaultValuesForADD.add(new String(""));                  //last name
        lovDefaultValuesForADD.add(new String(""));                  //suffix
                                                                    
        lovDefaultValuesForADD.add(new Long(0));                     //person id
        lovDefaultValuesForADD.add(new Long(0));                     //address id
        lovDefaultValuesForADD.add(new Long(0));                     //contact id
        lovDefaultValuesForADD.add(new Long(0));                     //agent id
        
        
        cmpAgentTesting = new CMISMultiPanel("table",  laszColumnNames, laszColumnNames, false);
        // This adds the single initial row that the table starts with.
        cmpAgentTesting.addRow(lovDefaultValuesForADD);
        cmpAgentTesting.getTable().setDefaultRenderer(Date.class, new CMISDateCellRenderer());
        cmpAgentTesting.setMinimumSize(new Dimension(100, 50));
        cmpAgentTesting.setPreferredSize(new Dimension(200, 50));
        cmpAgentTesting.setMaximumSize(new Dimension(200, 100));
        cmpAgentTesting.allowAdds(true);
        cmpAgentTesting.setAllowPopup(true);
        cmpAgentTesting.setVisibleModButtons(true,true, false);
        // Hides the id, agent-id and combined-name columns from view. Their values remain in the
        // rows and are still read by getValueAt through the same constants.
        cmpAgentTesting.removeColumnFromDisplay(AGENTID_COLUMN);
        cmpAgentTesting.removeColumnFromDisplay(CONTACTID_COLUMN);
        cmpAgentTesting.removeColumnFromDisplay(ADDRESSID_COLUMN);
        cmpAgentTesting.removeColumnFromDisplay(PERSONID_COLUMN);
        cmpAgentTesting.removeColumnFromDisplay(NAME_COLUMN);
        cmpAgentTesting.removeColumnFromDisplay(ID_COLUMN);
        
        
        // The table occupies grid row 0 across 8 columns, fills both directions, and gets 50
        // pixels of extra internal height.
        this.add(cmpAgentTesting, new GridBagConstraints(0, 0, 8, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 50));
        this.add(dfSampleDate, new GridBagConstraints(2, 2, 2, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(dfTestingDate, new GridBagConstraints(2, 3, 2, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jckbxSampleTaken, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(17, 0, 0, 0), 0, 0));
        this.add(jckbxSampleTested, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 7, 0));
        this.add(jlblTestEquipment, new GridBagConstraints(4, 1, 3, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 32), 19, 0));
        this.add(jspTestEquipment, new GridBagConstraints(4, 2, 4, 2, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 5, 0), 0, 37));
        jspTestEquipment.getViewport().add(jtxtarTestEquipment, null);
        
        // Lays out the five name parts in one row. Their x weights add up to 1.0 (0.1, 0.3, 0.1,
        // 0.4, 0.1), so extra width goes mostly to the last and first names.
        JPanel namePanel = new JPanel();
        namePanel.setLayout(new GridBagLayout());
        namePanel.add
            (jtfPrefixname, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        namePanel.add
            (jtfFirstName, new GridBagConstraints(1, 0, 1, 1, 0.3, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        namePanel.add
            (jtfMiddleName, new GridBagConstraints(2, 0, 1, 1, 0.1, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        namePanel.add
            (jtfLastName, new GridBagConstraints(3, 0, 1, 1, 0.4, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        namePanel.add
            (jtfSuffixName, new GridBagConstraints(4, 0, 1, 1, 0.1, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        
        // Groups the name label, the name row and the address panel, then places them into this
        // panel as one block at grid cell (0, 6).
        JPanel nameAddressPanel = new JPanel(new GridBagLayout());
        nameAddressPanel.add(jlblName, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 25, 5, 5), 0, 0));
        nameAddressPanel.add(namePanel, new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
        nameAddressPanel.add(ap, new GridBagConstraints(0, 6, 4, 4, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 4, 5, 0), 0, 0));
        
        // The name and address block spans 4 columns and 4 rows beneath the checkboxes, leaving
        // columns 4 to 7 for the comment areas.
        this.add(nameAddressPanel, new GridBagConstraints(0, 6, 4, 4, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 4, 5, 0), 0, 0));
        this.add(jlblMonitoringComments, new GridBagConstraints(5, 4, 4, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 80), 46, 0));
        this.add(jspMonitoringComments, new GridBagConstraints(4, 5, 4, 2, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 37));
        this.add(jlblOtherInformation, new GridBagConstraints(5, 7, 4, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 61), 131, 0));
        this.add(jspOtherInformation, new GridBagConstraints(4, 8, 4, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 37));
        jspOtherInformation.getViewport().add(jtxtarOtherInformation, null);
        jspMonitoringComments.getViewport().add(jtxtarMonitoringComments, null);
        
        // Single selection makes getMinSelectionIndex the only selected row.
        cmpAgentTesting.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        cmpAgentTesting.getTable().getSelectionModel().addListSelectionListener
            ( new ListSelectionListener()
        {
            int      iLastRowSelected = -1;
            int      selectedRow      = -1;
            
            // On a non-empty selection, copies every visible field's value from the selected row
            // into the detail fields. The flag is raised around the copy so verifier calls
            // triggered along the way do not write back.
            public void valueChanged(ListSelectionEvent e) {
                
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                
                if (!lsm.isSelectionEmpty()) {
                    AgentInfoTestingPanel ai = AgentInfoTestingPanel.this;
                    ai.mbRowSelectionInProgress = true;
                    
                    ai.miSelectedTableRow = lsm.getMinSelectionIndex();// Find out which indexes are selected.
                    // The cast requires the table model to be a CMISTableSorter. It maps the view
                    // index to a model index for miSelectedRow. The cells below are read with the
                    // view index from getSelectedRow.
                    AgentInfoTestingPanel.this.miSelectedRow 
                        = ((CMISTableSorter) cmpAgentTesting.getTable().getModel()).getModelRow(miSelectedTableRow);
                    selectedRow = ai.cmpAgentTesting.getTable().getSelectedRow();
                    
                    ai.jtfPrefixname.setText((String)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.PREFIXNAME_COLUMN));
                    ai.jtfFirstName.setText((String)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.FIRSTNAME_COLUMN));
                    ai.jtfMiddleName.setText((String)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.MIDDLENAME_COLUMN));
                    ai.jtfLastName.setText((String)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.LASTNAME_COLUMN));
                    ai.jtfSuffixName.setText((String)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.SUFFIXNAME_COLUMN));
                    ai.ap.jtxtfdAddressLine1.setText((String)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.ADDRESSLINE1_COLUMN));
                    ai.ap.jtxtfdAddressLine2.setText((String)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.ADDRESSLINE2_COLUMN));
                    ai.ap.jtxtfdCity.setText((String)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.CITY_COLUMN));
                    ai.ap.jtxtfdZip.setText((String)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.ZIP_COLUMN));
                    ai.ap.jtxtaCrossStreets.setText((String)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.CROSSSTREETS_COLUMN));
                    // The state cell holds a StateCode when it comes from a default row or
                    // setInformation, and a String when the verifier stored the combo's String
                    // item. The ClassCastException picks the String path.
                    try {
                    	ai.ap.stateComboBox.setSelectedItem(((StateCode)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.STATECODE_COLUMN)).getCode());
                    } catch (ClassCastException ex) {
                    	ai.ap.stateComboBox.setSelectedItem((String)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.STATECODE_COLUMN));
                    }
                    // Likewise, the country cell holds either a CountryRecord, shown by its name,
                    // or a plain String.
                    try {
                    	ai.ap.countryComboBox.setSelectedItem(((CountryRecord)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.COUNTRY_COLUMN)).getName());
                    } catch (ClassCastException ex) {
                    	ai.ap.countryComboBox.setSelectedItem((String)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.COUNTRY_COLUMN));
                    }
                    ai.jtxtarMonitoringComments.setText((String)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.COMMENTS_COLUMN));
                    ai.jtxtarOtherInformation.setText((String)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.OTHERINFORMATION_COLUMN));
                    ai.jtxtarTestEquipment.setText((String)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.TESTEQUIPMENTUSED_COLUMN));
                    // The checkbox cells are cast to Boolean, which is the type the default rows
                    // and the verifier store.
                    ai.jckbxSampleTaken.setSelected(((Boolean)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.SAMPLETAKEN_COLUMN)).booleanValue());
                    ai.jckbxSampleTested.setSelected(((Boolean)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.SAMPLETESTED_COLUMN)).booleanValue());
                    
                    // Both dates share one try. If the first setText throws
                    // IllegalArgumentException, the second date is not loaded and the testing date
                    // field keeps its previous text.
                    try{
                        ai.dfSampleDate.setText((String)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.SAMPLETAKENDATE_COLUMN));
                        ai.dfTestingDate.setText((String)ai.cmpAgentTesting.getValueAt(selectedRow, AgentInfoTestingPanel.this.SAMPLETESTEDDATE_COLUMN));
                    }
                    catch(IllegalArgumentException ex){
                        //do nothing;
                    }
                    
                    // Cleared here so later user edits are written back into the row again.
                    ai.mbRowSelectionInProgress = false;
                }
                // Runs on every selection event, including an emptied selection. It recomputes the
                // date fields' enabled state from the checkboxes that were just loaded.
                setEditMode(mbEditMode);
            }
        }); //end ListSelectionListener inner class
        
        // Accessible names and descriptions for screen readers, one pair per editable field.
        jckbxSampleTaken.getAccessibleContext().setAccessibleName("sameple taken");
        jckbxSampleTaken.getAccessibleContext().setAccessibleDescription("sample taken");
        
        jckbxSampleTested.getAccessibleContext().setAccessibleName("sample tested");
        jckbxSampleTested.getAccessibleContext().setAccessibleDescription("sample tested");
        
        jtxtarTestEquipment.getAccessibleContext().setAccessibleName("test equipment");
        jtxtarTestEquipment.getAccessibleContext().setAccessibleDescription("test equipment");
        
        jtxtarOtherInformation.getAccessibleContext().setAccessibleName("other info");
        jtxtarOtherInformation.getAccessibleContext().setAccessibleDescription("other info");
        
        jtxtarMonitoringComments.getAccessibleContext().setAccessibleName("monitoring comments");
        jtxtarMonitoringComments.getAccessibleContext().setAccessibleDescription("monitoring comments");
        
        jtfPrefixname.getAccessibleContext().setAccessibleName("prefix name");
        jtfPrefixname.getAccessibleContext().setAccessibleDescription("prefix name");
        
        jtfFirstName.getAccessibleContext().setAccessibleName("first name");
        jtfFirstName.getAccessibleContext().setAccessibleDescription("first name");
        
        jtfMiddleName.getAccessibleContext().setAccessibleName("middle name");
        jtfMiddleName.getAccessibleContext().setAccessibleDescription("middle name");
        
        jtfLastName.getAccessibleContext().setAccessibleName("last name");
        jtfLastName.getAccessibleContext().setAccessibleDescription("last name");
        
        jtfSuffixName.getAccessibleContext().setAccessibleName("name suffix");
        jtfSuffixName.getAccessibleContext().setAccessibleDescription("name suffix");
        
    } //end void jbInit()
    
    /**
     * Adds no cleanup of its own beyond TIEPanel's destroy.
     */
    public void destroy() {
        super.destroy();
    }
    
    /**
     * Returns true for a null or empty row. Otherwise it returns false as soon as the record id or
     * a person, address or contact id is positive, or one of the checked text columns is
     * non-empty. The checkboxes, state, zip, country, cross streets and agent id are not checked.
     * So a row with only Sample Taken ticked counts as blank, and updateInformation skips it. The
     * casts require the id columns to hold non-null Longs.
     */
    private boolean isBlank (Vector lovRow) {
        if (lovRow == null)                     // Cope with null input
            return true;
        if (lovRow.size() == 0)
            return true;                        // Cope with empty row
            /* check each oColumn */
            if (((Long)lovRow.elementAt(ID_COLUMN)).longValue() > 0)
                return false;
            // A text column counts as filled only when its String is non-null with length above 0.
            // A null or "" passes on to the next check.
            if ((((String)lovRow.elementAt(TESTEQUIPMENTUSED_COLUMN))!= null) && ((String)lovRow.elementAt(TESTEQUIPMENTUSED_COLUMN)).length() > 0)
                return false;
            if ((((String)lovRow.elementAt(NAME_COLUMN))!= null) && ((String)lovRow.elementAt(NAME_COLUMN)).length() > 0)
                return false;
            if ((((String)lovRow.elementAt(SAMPLETAKENDATE_COLUMN))!= null) && ((String)lovRow.elementAt(SAMPLETAKENDATE_COLUMN)).length() > 0)
                return false;
            if ((((String)lovRow.elementAt(SAMPLETESTEDDATE_COLUMN))!= null) && ((String)lovRow.elementAt(SAMPLETESTEDDATE_COLUMN)).length() > 0)
                return false;
            
                if ((((String)lovRow.elementAt(ADDRESSLINE1_COLUMN))!= null) && ((String)lovRow.elementAt(ADDRESSLINE1_COLUMN)).length() > 0)
                return false;
            if ((((String)lovRow.elementAt(ADDRESSLINE2_COLUMN))!= null) && ((String)lovRow.elementAt(ADDRESSLINE2_COLUMN)).length() > 0)
                return false;
            if ((((String)lovRow.elementAt(CITY_COLUMN))!= null) && ((String)lovRow.elementAt(CITY_COLUMN)).length() > 0)
                return false;
            
            if ((((String)lovRow.elementAt(COMMENTS_COLUMN))!= null) && ((String)lovRow.elementAt(COMMENTS_COLUMN)).length() > 0)
                return false;
            if ((((String)lovRow.elementAt(OTHERINFORMATION_COLUMN))!= null) && ((String)lovRow.elementAt(OTHERINFORMATION_COLUMN)).length() > 0)
                return false;
               
            if ((((String)lovRow.elementAt(PREFIXNAME_COLUMN))!= null) && ((String)lovRow.elementAt(PREFIXNAME_COLUMN)).length() > 0)
                return false;
            if ((((String)lovRow.elementAt(FIRSTNAME_COLUMN))!= null) && ((String)lovRow.elementAt(FIRSTNAME_COLUMN)).length() > 0)
                return false;
            if ((((String)lovRow.elementAt(MIDDLENAME_COLUMN))!= null) && ((String)lovRow.elementAt(MIDDLENAME_COLUMN)).length() > 0)
                return false;
            if ((((String)lovRow.elementAt(LASTNAME_COLUMN))!= null) && ((String)lovRow.elementAt(LASTNAME_COLUMN)).length() > 0)
                return false;
            if ((((String)lovRow.elementAt(SUFFIXNAME_COLUMN))!= null) && ((String)lovRow.elementAt(SUFFIXNAME_COLUMN)).length() > 0)
                return false;
            
            
            // A positive person, address or contact id marks a row that refers to stored data,
            // even when every text field is empty.
            if (((Long)lovRow.elementAt(PERSONID_COLUMN)).longValue() > 0)
                return false;
            if (((Long)lovRow.elementAt(ADDRESSID_COLUMN)).longValue() > 0)
                return false;
            if (((Long)lovRow.elementAt(CONTACTID_COLUMN)).longValue() > 0)
                return false;
  
        return true;
    }    
    
    /**
     * Turns the table back into IncidentAgentTesting objects for the current agent. The steps run
     * in order: check the preconditions, queue the deleted rows, build one object per non-blank
     * row, store the Vector on the agent row, then reload the table from that Vector.
     */
    public void updateInformation() {
    	// setInformation at the end clears the modified flag. Saving the flag here lets the last
    	// line restore whatever state the panel had before this save-through.
    	boolean ibModFlag = isModified(); 
    	
        /*
         * if no agent panel set or selected, return
         */
        if(this.moAgentInfoPanel == null) return;
        // Both checks come before updateDeletedInfo, so without an agent panel and an agent row,
        // deleted rows stay in the table's deleted data for a later call.
        if(miAgentRow < 0) return;
        /*
         * update all rows in the table
         */
        
        Vector lovTestingToReturn = new Vector();
        
        /*
         * fill from data from deleted rows
         */
        updateDeletedInfo(); //do a first update on the table for deleted rows
        
        /*
         * if an agent is not selected, return
         * (edits while no agent selected)
         */
        if(miAgentRow < 0){
            return;
        }
        
        // Builds one IncidentAgentTesting per table row, skipping rows that isBlank reports as blank.
        for(int i=0; i<cmpAgentTesting.getRowCount(); i++){
            // Copies all 25 cells of row i, from ID_COLUMN through AGENTID_COLUMN, so isBlank can
            // check the row by position.
            Vector lovRow = new Vector();
            for(int c=0; c<=AGENTID_COLUMN; c++){
                lovRow.add(cmpAgentTesting.getValueAt(i, c));
            }
            // For example, a row where only Sample Taken is ticked and everything else is default
            // is not saved.
            if(isBlank(lovRow)){
                continue;
            }
            IncidentAgentTesting dy = new IncidentAgentTesting();
            
            // A zero id means a row added in the panel. It gets a fresh id from
            // Utilities.genUniqueID, and the table receives that id when setInformation reloads
            // from the built objects.
            long llID = ((Long)cmpAgentTesting.getValueAt(i, ID_COLUMN)).longValue();
            if(llID == 0){
                llID = Utilities.genUniqueID();
            }
            dy.setId(llID);
            
            dy.setAgentMonitoringComments((String)cmpAgentTesting.getValueAt(i, COMMENTS_COLUMN));
            
            // The table dates are parsed with TIEConstants' format. setInformation writes them as
            // "MM/dd/yyyy hh:mm a", so this format must accept that text for a date to be saved.
            SimpleDateFormat df = new SimpleDateFormat(TIEConstants.getDateFormat());            
            try{       
                // Converts the entered date from the user's zone into GMT, which is the reverse of
                // the zone pair setInformation uses. An empty cell throws ParseException, and then
                // no sample date is set on the object.
                String lsSampleDate = df.format(TimeSyncManager.normalize(df.parse((String)cmpAgentTesting.getValueAt(i, SAMPLETAKENDATE_COLUMN)), 
                TimeZone.getTimeZone(this.moAgentInfoPanel.getTIEBrowserWindow().getDesktopFrame().getSettings().getTimeZoneID()), TimeZone.getTimeZone("GMT")));
                dy.setDateSampleTaken(lsSampleDate);
            }catch(ParseException pe){
            }
            try{
                // The same conversion applies to the tested date. An empty or unparseable cell
                // leaves it unset.
                String lsTestingDate = df.format(TimeSyncManager.normalize(df.parse((String)cmpAgentTesting.getValueAt(i, SAMPLETESTEDDATE_COLUMN)), 
                TimeZone.getTimeZone(this.moAgentInfoPanel.getTIEBrowserWindow().getDesktopFrame().getSettings().getTimeZoneID()), TimeZone.getTimeZone("GMT")));
                dy.setDateTested(lsTestingDate);
            }catch(ParseException pe){
            }
            
            
            dy.setOtherInformation((String)cmpAgentTesting.getValueAt(i, OTHERINFORMATION_COLUMN));
            // The checkbox Booleans are stored as 1 for ticked and 0 for not ticked.
            dy.setSampleConfirmation(((Boolean)cmpAgentTesting.getValueAt(i, SAMPLETAKEN_COLUMN)).booleanValue() ? 1 : 0);      
            dy.setTestConfirmation(((Boolean)cmpAgentTesting.getValueAt(i, SAMPLETESTED_COLUMN)).booleanValue() ? 1 : 0);                 
            dy.setTestEquipment((String)cmpAgentTesting.getValueAt(i, TESTEQUIPMENTUSED_COLUMN));
                       
            Contact lyContact 	= new Contact();
            Address lyAddress = new Address();
            Person lyPerson	= new Person();
            
            //prepare and set logic for address
            
            lyAddress.setAddressLine1((String)cmpAgentTesting.getValueAt(i, ADDRESSLINE1_COLUMN));
            lyAddress.setAddressLine2((String)cmpAgentTesting.getValueAt(i, ADDRESSLINE2_COLUMN));
            lyAddress.setCity((String)cmpAgentTesting.getValueAt(i, CITY_COLUMN));
            
            // A String state cell from the verifier is wrapped as a StateCode with that code and
            // an empty second value.
            try{ 
            		lyAddress.setStateCode((StateCode)cmpAgentTesting.getValueAt(i, STATECODE_COLUMN));
            } catch (ClassCastException e) {
            		lyAddress.setStateCode(new StateCode((String)cmpAgentTesting.getValueAt(i, STATECODE_COLUMN),""));
            }
                        
            lyAddress.setZip((String)cmpAgentTesting.getValueAt(i, ZIP_COLUMN));
            try{ 
            		// A String country cell is wrapped in a new CountryRecord built from that
            		// name.
            		lyAddress.setCountry((CountryRecord)cmpAgentTesting.getValueAt(i, COUNTRY_COLUMN));
	       	} catch (ClassCastException e) {
	       			lyAddress.setCountry(new CountryRecord((String)cmpAgentTesting.getValueAt(i, COUNTRY_COLUMN)));
	       	}
	       	
            lyAddress.setCrossStreets((String)cmpAgentTesting.getValueAt(i, CROSSSTREETS_COLUMN));
            // The cast to Long is passed to setId as it is. An id of zero or below gets a
            // generated one, as the record id does.
            lyAddress.setId((Long)cmpAgentTesting.getValueAt(i, ADDRESSID_COLUMN));
            if(lyAddress.getId() <= 0){
                lyAddress.setId(Utilities.genUniqueID());
            }
            // If the operator lookup throws NullPointerException, the address gets no cog id here.
            try
            {
            	lyAddress.setCogId(getCMISOperator().getCOGID());
            }
            catch (NullPointerException e){}
            
            //prepare and set logic for name
            lyPerson.setPrefixName((String)cmpAgentTesting.getValueAt(i, PREFIXNAME_COLUMN));
            lyPerson.setFirstName((String)cmpAgentTesting.getValueAt(i, FIRSTNAME_COLUMN));
            lyPerson.setMiddleName((String)cmpAgentTesting.getValueAt(i, MIDDLENAME_COLUMN));
            lyPerson.setLastName((String)cmpAgentTesting.getValueAt(i, LASTNAME_COLUMN));
            lyPerson.setSuffixName((String)cmpAgentTesting.getValueAt(i, SUFFIXNAME_COLUMN));
            // A person id of zero or below is replaced by a generated id, in the same way as the
            // address id.
            lyPerson.setId((Long)cmpAgentTesting.getValueAt(i, PERSONID_COLUMN));
            if(lyPerson.getId() <= 0 ){
                lyPerson.setId(Utilities.genUniqueID());
            }
            lyPerson.setCogId(getCMISOperator().getCOGID());
            
            //prepare and set logic for agent linkage
            lyContact.setPerson(lyPerson);
            lyContact.setAddress(lyAddress);
            // The contact links the person and address built above. It receives a generated id
            // when its cell is zero, plus a zero-id ContactUsage, ContactRole and Position.
            long lyId  = ((Long)cmpAgentTesting.getValueAt(i, CONTACTID_COLUMN)).longValue();
            lyContact.setId(lyId);
            if(lyContact.getId() <= 0 ){
                lyContact.setId(Utilities.genUniqueID());
            }
            lyContact.setCogId(getCMISOperator().getCOGID());
            lyContact.setContactUsage(new ContactUsage(0L, ""));
            lyContact.setContactRole(new ContactRole(0L, ""));
            lyContact.setPosition(new Position(0L, 0L));
            
            dy.setContact(lyContact);
            lovTestingToReturn.addElement(dy);
        }
        
        // Set the testing information for this incident agent
        try {
            // Replace existing testing information with the new testing information
            if(miAgentRow > -1 && cmpAgentTesting.getRowCount() > 0){
            	
            	// The agent id stamped on row 0 is compared with the currently selected agent, so
            	// one agent's rows are never written onto another agent. For example, 0 from a
            	// fresh default row passes, 42 against a current 42 passes, and 42 against 57
            	// skips the store and the reload. A null cell counts as the current agent.
            	long	llOldAgentID 	= -1;
                // column 0 of the agent table holds the agent id, column 4 its testing data
                long	llCurrentAgentId 	= ((Long) moAgentInfoPanel.cmpAgentInfo.getValueAt(miAgentRow, 0)).longValue();
                
                try{            
                	llOldAgentID = ((Long) cmpAgentTesting.getValueAt(0, AGENTID_COLUMN)).longValue();
                } catch (NullPointerException ex) {
	                	llOldAgentID = llCurrentAgentId;
                }
                
                if(llOldAgentID == llCurrentAgentId || llOldAgentID == 0){
                		// Stores the Vector in column 4 of the agent row. It then reloads the
                		// table from that same Vector so new rows pick up their generated ids and
                		// the agent id.
                		moAgentInfoPanel.cmpAgentInfo.setValueAt(lovTestingToReturn, miAgentRow, 4);
                		setInformation(lovTestingToReturn);
              	}
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {
            
        }
        // Restores the flag captured at the start, because setInformation has just cleared it.
        setIsModified(ibModFlag);
    }
    
    /**
     * Chooses which row of the agent table this panel reads from and writes to. Until it is set to
     * a non-negative row, updateInformation does nothing.
     */
    protected void setIncidentAgentRow(int row){
        this.miAgentRow = row;
    }
    
    /**
     * Supplies the agent panel used for the agent id, the column-4 store and the time zone
     * setting.
     */
    protected void setAgentInfoPanel(TIEAgentInfoPanel tieAgentInfoPanel){
        this.moAgentInfoPanel = tieAgentInfoPanel;
    }
    
    /**
     * Replaces the table contents with the Vector of IncidentAgentTesting in obj. A null or empty
     * Vector leaves one default row, clears the table's modified flag and returns. Otherwise row 0
     * starts as a default row, and each further element gets a default row appended when i+1
     * exceeds the row count. For example, 3 records fill row 0 and append rows 1 and 2.
     */
    public void setInformation(Object obj) {
        Vector findings = (Vector) obj;
        // Clearing both selection indices makes the verifier ignore field edits until the user
        // selects a row again.
        miSelectedRow = -1;
        miSelectedTableRow = -1;
        Vector defaultArray = new Vector();
        defaultArray.add(new Long(0));                 //ID 
        defaultArray.add(new Boolean(false));          //SAMPLETAKEN
        defaultArray.add(new String(""));              //SAMPLETAKENDATE
        defaultArray.add(new Boolean(false));          //SAMPLETESTED
        defaultArray.add(new String(""));              //SAMPLETESTEDDATE
        defaultArray.add(new String(""));              //testequipment
        
        defaultArray.add(new String(""));              //name
        defaultArray.add(new String(""));              //addressline1
        defaultArray.add(new String(""));              //addressline2
        defaultArray.add(new String(""));              //city
        defaultArray.add(new StateCode("",""));          //state code
        defaultArray.add(new String(""));              //zip
        // Rows created here default the country to a CountryRecord named "United States".
        defaultArray.add(new CountryRecord("United States"));           //countryComboBox
        defaultArray.add(new String(""));              //cross street
        defaultArray.add(new String(""));              //monitoring comments
        defaultArray.add(new String(""));              //other info
        
        defaultArray.add(new String(""));              //prefixname
        defaultArray.add(new String(""));              //firstname
        defaultArray.add(new String(""));              //middle name
        defaultArray.add(new String(""));              //last name
        defaultArray.add(new String(""));              //suffix 
        
        defaultArray.add(new Long(0));                 //person ID
        defaultArray.add(new Long(0));                 //address id
        defaultArray.add(new Long(0));                 //contact id
        defaultArray.add(new Long(0));                 //agent id
        
        
        // Both the null path and the empty path leave exactly one default row and return before
        // the loop.
        if (findings != null) {
            if(findings.size() == 0){
                cmpAgentTesting.reset();
                cmpAgentTesting.addRow(defaultArray);
                // Clear modification flag
                cmpAgentTesting.setIsModified(false);
                return;
            }
            else{
                cmpAgentTesting.reset();
                cmpAgentTesting.addRow(defaultArray);
            }
        }
        else{
            cmpAgentTesting.reset();
            cmpAgentTesting.addRow(defaultArray);
            // Clear modification flag
            cmpAgentTesting.setIsModified(false);
            return;
        }
        
        // Set the testing information for this incident agent
        if(findings != null) {
            for(int i=0; i < findings.size();i++){
                Vector stuffToAdd = new Vector();
                
                // Each element must be an IncidentAgentTesting, or the cast throws. A null element
                // writes nothing for its index.
                IncidentAgentTesting agentResult = (IncidentAgentTesting) findings.get(i);
                if(agentResult != null){
                    
                    if((i+1) > cmpAgentTesting.getRowCount() ){
                        Vector defaultArray2 = new Vector();
                        defaultArray2.add(new Long(0));                 //ID
                        defaultArray2.add(new Boolean(false));          //SAMPLETAKEN
                        defaultArray2.add(new String(""));              //SAMPLETAKENDATE
                        defaultArray2.add(new Boolean(false));          //SAMPLETESTED
                        defaultArray2.add(new String(""));              //SAMPLETESTEDDATE
                        defaultArray2.add(new String(""));              //testequipment
                        
                        defaultArray2.add(new String(""));              //name
                        defaultArray2.add(new String(""));              //addressline1
                        defaultArray2.add(new String(""));              //addressline2
                        defaultArray2.add(new String(""));              //city
                        defaultArray2.add(new StateCode("",""));          //state code
                        defaultArray2.add(new String(""));              //zip
                        defaultArray2.add(new CountryRecord("United States"));           //countryComboBox
                        defaultArray2.add(new String(""));              //cross street
                        defaultArray2.add(new String(""));              //monitoring comments
                        defaultArray2.add(new String(""));              //other info
                        
                        defaultArray2.add(new String(""));              //prefixname
                        defaultArray2.add(new String(""));              //firstname
                        defaultArray2.add(new String(""));              //middle name
                        defaultArray2.add(new String(""));              //last name
                        defaultArray2.add(new String(""));              //suffix
                        
                        defaultArray2.add(new Long(0));                 //person ID
                        defaultArray2.add(new Long(0));                 //address ID
                        defaultArray2.add(new Long(0));                 //contact ID
                        defaultArray2.add(new Long(0));                 //agent ID
                        
                        cmpAgentTesting.addRow(defaultArray2);
                    }
                    cmpAgentTesting.setValueAt(new Boolean(agentResult.getSampleConfirmation()), i, SAMPLETAKEN_COLUMN);
                    
                    // A stored timestamp is shifted from GMT into the user's zone and shown as a
                    // 12-hour time with an AM/PM marker. A null timestamp leaves the cell as "".
                    Timestamp lsTimestamp = agentResult.getDateSampleTakenAsTimestamp();		    
                    String lsOutTime = "";       
                    
                    if(lsTimestamp != null){
                        lsTimestamp = TimeSyncManager.normalize(agentResult.getDateSampleTakenAsTimestamp(), 
                        TimeZone.getTimeZone("GMT"), 
                        TimeZone.getTimeZone(this.moAgentInfoPanel.getTIEBrowserWindow().getDesktopFrame().getSettings().getTimeZoneID()));
                        
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                        sdf.setLenient(false);
                        lsOutTime = sdf.format(new Date(lsTimestamp.getTime()));
                    }
                    
                    cmpAgentTesting.setValueAt(lsOutTime, i, SAMPLETAKENDATE_COLUMN);
                    cmpAgentTesting.setValueAt(new Boolean(agentResult.getTestConfirmation()), i, SAMPLETESTED_COLUMN);
                    
                    String lsTimestamp2Str = "";		    
                    // The tested date follows the same null check, zone shift and pattern as the
                    // sample date.
                    lsTimestamp = agentResult.getDateTestedAsTimestamp();		    
                    
                    if(lsTimestamp != null){
                        lsTimestamp = TimeSyncManager.normalize(agentResult.getDateTestedAsTimestamp(), 
                        TimeZone.getTimeZone("GMT"), 
                        TimeZone.getTimeZone(this.moAgentInfoPanel.getTIEBrowserWindow().getDesktopFrame().getSettings().getTimeZoneID()));
                        
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                        sdf.setLenient(false);
                        lsTimestamp2Str = sdf.format(new Date(lsTimestamp.getTime()));
                    }
                    cmpAgentTesting.setValueAt(lsTimestamp2Str, i, SAMPLETESTEDDATE_COLUMN);
                    cmpAgentTesting.setValueAt(new Long(agentResult.getId()), i, ID_COLUMN);
                    
                    // Every loaded row is stamped with the agent id from column 0 of the agent
                    // table. updateInformation's guard and updateDeletedInfo read it back.
                    long llOldAgentID = ((Long) moAgentInfoPanel.cmpAgentInfo.getValueAt(miAgentRow, 0)).longValue();
                    
                    cmpAgentTesting.setValueAt(new Long(llOldAgentID), i, AGENTID_COLUMN);
                    
                    // Address columns are filled only when the contact and its address exist.
                    // Person columns are nested inside the address check, so a contact with a
                    // person but no address leaves the name columns at their defaults.
                    if(agentResult.getContact() != null){
                        
                        if(agentResult.getContact().getAddress() != null){
                            cmpAgentTesting.setValueAt(agentResult.getContact().getAddress().getAddressLine1(), i, ADDRESSLINE1_COLUMN);
                            cmpAgentTesting.setValueAt(agentResult.getContact().getAddress().getAddressLine2(), i, ADDRESSLINE2_COLUMN);
                            cmpAgentTesting.setValueAt(agentResult.getContact().getAddress().getCity(), i, CITY_COLUMN);
                       	    cmpAgentTesting.setValueAt(agentResult.getContact().getAddress().getStateCode(), i, STATECODE_COLUMN);
		                    cmpAgentTesting.setValueAt(agentResult.getContact().getAddress().getZip(), i, ZIP_COLUMN);
		                    cmpAgentTesting.setValueAt(agentResult.getContact().getAddress().getCountry(), i, COUNTRY_COLUMN);
                            cmpAgentTesting.setValueAt(agentResult.getContact().getAddress().getCrossStreets(), i, CROSSSTREETS_COLUMN);
                            
                            if(agentResult.getContact().getPerson() != null){
                                
                                cmpAgentTesting.setValueAt(agentResult.getContact().getPerson().getPrefixName(), i, PREFIXNAME_COLUMN);
                                cmpAgentTesting.setValueAt(agentResult.getContact().getPerson().getFirstName(), i, FIRSTNAME_COLUMN);
                                cmpAgentTesting.setValueAt(agentResult.getContact().getPerson().getMiddleName(), i, MIDDLENAME_COLUMN);
                                cmpAgentTesting.setValueAt(agentResult.getContact().getPerson().getLastName(), i, LASTNAME_COLUMN);
                                cmpAgentTesting.setValueAt(agentResult.getContact().getPerson().getSuffixName(), i, SUFFIXNAME_COLUMN);
                            }        
                        }
                    }
                    // The free-text fields are written whether or not a contact exists.
                    cmpAgentTesting.setValueAt(agentResult.getTestEquipment(), i, TESTEQUIPMENTUSED_COLUMN);
                    cmpAgentTesting.setValueAt(agentResult.getOtherInformation(), i, OTHERINFORMATION_COLUMN);
                    cmpAgentTesting.setValueAt(agentResult.getAgentMonitoringComments(), i, COMMENTS_COLUMN);
                }
            }            
            // The date fields follow edit mode and the checkboxes as they currently stand. The
            // checkboxes still show the previously selected row, because loading does not select a
            // row.
            if(this.mbEditMode && jckbxSampleTaken.isSelected() ){
                    dfSampleDate.setEnabled(true);
            }
            else{
               dfSampleDate.setEnabled(false);
            }
            if(this.mbEditMode && jckbxSampleTested.isSelected()){
                    dfTestingDate.setEnabled(true);
            }
            else{
                 dfTestingDate.setEnabled(false);
            }
        }
        // Clear modification flag
        cmpAgentTesting.setIsModified(false);
        this.setIsModified(false);
    }
    
    /*
     * this code goes through and adds delete data to the deletedIncidentInfo as necessary.
     */
    private void updateDeletedInfo(){
    	// Moves every row the table reports as deleted into the browser panel's deleted-incident
    	// agent information. Each entry is a Vector holding "testing", the row's agent id and an
    	// IncidentAgentTesting carrying only the record id. Each processed row is removed from the
    	// table's deleted data, so a second call does not queue it again.
    	IncidentAgentTesting dyIncidentAgentTesting = null;
        Vector  lokRowToProcess = null;
        Vector  lvVectorToRemove = null;
        
        Vector deleteTestingData = cmpAgentTesting.getCMISTableModel().getDeletedData();
        // Walks backwards so that remove(i) only shifts indices that have already been processed.
        for (int i=deleteTestingData.size()-1; i>= 0; i--) {
            lvVectorToRemove = new Vector();
            lokRowToProcess = (Vector) deleteTestingData.get(i);
            
            dyIncidentAgentTesting = new IncidentAgentTesting();
            dyIncidentAgentTesting.setId(((Long)lokRowToProcess.get(ID_COLUMN)).longValue());
            long llAgentId = ((Long)lokRowToProcess.get(AGENTID_COLUMN)).longValue();
            // The three-element entry layout is tag, agent id and record, in that order.
            lvVectorToRemove.addElement("testing");
            lvVectorToRemove.addElement(new Long(llAgentId));
            lvVectorToRemove.addElement(dyIncidentAgentTesting);
            
            // Add vector to deleted incident samples data vector
            Vector lvToolsToToRemove = getTIEBrowserPanel().getDeletedIncidentInfo().getAgentInformation();
            // A null list is replaced with a new Vector, and setAgentInformation stores it back
            // after each append.
            if (lvToolsToToRemove == null) {
                lvToolsToToRemove = new Vector();
            }
            lvToolsToToRemove.addElement(lvVectorToRemove);
            getTIEBrowserPanel().getDeletedIncidentInfo().setAgentInformation(lvToolsToToRemove);
            
            // Remove the data from deleted agent testing data
            cmpAgentTesting.getCMISTableModel().getDeletedData().remove(i);
        }
    }
    
    /**
     * Updates the inherited edit mode, then enables each date field only when editing is on and
     * its checkbox is ticked. For example, with editing on and only Sample Tested ticked, the
     * sample date is disabled and the testing date is enabled. The later checks can only disable a
     * field.
     */
    public void setEditMode(boolean editMode) {
        super.setEditMode(editMode);
        mbEditMode = editMode;
        if(mbEditMode & jckbxSampleTaken.isSelected()){
            dfSampleDate.setEnabled(true);
        }
        else{
            dfSampleDate.setEnabled(false); 
        }
        if(mbEditMode & !jckbxSampleTaken.isSelected()){
            dfSampleDate.setEnabled(false);
        }
        if(mbEditMode && jckbxSampleTested.isSelected()){
            dfTestingDate.setEnabled(true);
        }
        else{            
            dfTestingDate.setEnabled(false);
        }
        if(mbEditMode && !jckbxSampleTested.isSelected()){
            dfTestingDate.setEnabled(false);
        }
    }
    
    /**
     * Copies the value of an edited field into the selected table row.
     */
    class AgentTestingInputVerifier extends InputVerifier {
        
        
        /**
         * Maps the given component to its column by identity, then writes the component's current
         * value into the selected view row. The write happens only when a row is selected and no
         * row selection is being loaded. It always returns true, so it never keeps focus in a
         * field. A component that matches nothing, such as the outer date picker, leaves liCol at
         * -1 and changes nothing.
         */
        public boolean verify(JComponent jc) {
            int liCol = -1;
            if (jc == jckbxSampleTaken) {
                liCol = SAMPLETAKEN_COLUMN;
            }
            
            // The inner text field of each date picker is matched, not the picker component.
            if (jc == dfSampleDate.jtfDate) {
                liCol = SAMPLETAKENDATE_COLUMN;
            }
            
            if (jc == jckbxSampleTested) {
                liCol = SAMPLETESTED_COLUMN;
            }
            
            if (jc == dfTestingDate.jtfDate) {
                liCol = SAMPLETESTEDDATE_COLUMN;
            }

            if (jc == jtxtarTestEquipment) {
                liCol = TESTEQUIPMENTUSED_COLUMN;
            }
            if (jc == ap.jtxtfdAddressLine1) {
                liCol = ADDRESSLINE1_COLUMN;
            }
            if (jc == ap.jtxtfdAddressLine2) {
                liCol = ADDRESSLINE2_COLUMN;
            }
            if (jc == ap.jtxtfdCity) {
                liCol = CITY_COLUMN;
            }
            if (jc == ap.stateComboBox) {
                liCol = STATECODE_COLUMN;
            }
            if (jc == ap.jtxtfdZip) {
                liCol = ZIP_COLUMN;
            }
            if (jc == ap.countryComboBox) {
                liCol = COUNTRY_COLUMN;
            }
            if (jc == ap.jtxtaCrossStreets) {
                liCol = CROSSSTREETS_COLUMN;
            }
            if (jc == jtxtarMonitoringComments) {
                liCol = COMMENTS_COLUMN;
            }
            if (jc == jtxtarOtherInformation) {
                liCol = OTHERINFORMATION_COLUMN;
            }
            
            if (jc == jtfPrefixname) {
                liCol = PREFIXNAME_COLUMN;
            }
             if (jc == jtfFirstName) {
                liCol = FIRSTNAME_COLUMN;
            }
             if (jc == jtfMiddleName) {
                liCol = MIDDLENAME_COLUMN;
            }
             if (jc == jtfLastName) {
                liCol = LASTNAME_COLUMN;
            }
             if (jc == jtfSuffixName) {
                liCol = SUFFIXNAME_COLUMN;
            }
             
            
            // This covers the state after setInformation, or before any row has been chosen.
            if (miSelectedRow < 0) {
                return true;               // Cope with no hightlighted oRow in table
            }
            
            // Fields being filled from a row must not be written back while that load runs.
            if (mbRowSelectionInProgress) {
                return true;               // No update during row selection
            }
            
            if (liCol >= 0) {
                // Both JTextField and JTextArea are JTextComponents, so every text field and area
                // is written here. A null text is stored as "".
                if (jc instanceof JTextComponent) {
                    String lsValue = ((JTextComponent) jc).getText();
                    if (lsValue == null){
                        lsValue = "";
                    }
                    cmpAgentTesting.setValueAt(lsValue, miSelectedTableRow, liCol);
                   
                }

                if (jc instanceof JTextArea) {
                
                    String lsValue = ((JTextArea) jc).getText();
                    if (lsValue == null){
                        lsValue = "";
                    }
                   
                }
                
                // The checkbox state is stored as a Boolean, which is the type the selection
                // listener and updateInformation cast it back to.
                if (jc instanceof JCheckBox) {
                    
                    cmpAgentTesting.setValueAt(new Boolean(((JCheckBox) jc).isSelected()), miSelectedTableRow, liCol);
                    
                }
                
                            
                // The state combo's item is stored as a StateCode, or as a String if the cast
                // fails. Either way it goes to STATECODE_COLUMN. A NullPointerException from the
                // write is swallowed.
                if (jc instanceof JStateCodeComboBox) {
                      try {
                      	try {
                      		cmpAgentTesting.setValueAt((StateCode) ((JStateCodeComboBox) jc).getSelectedItem(), miSelectedTableRow, STATECODE_COLUMN);
                      	} catch (ClassCastException cce) {
                      		cmpAgentTesting.setValueAt((String) ((JStateCodeComboBox) jc).getSelectedItem(), miSelectedTableRow, STATECODE_COLUMN);
                      	}
                    }
                    catch(NullPointerException ne){
                       
                    }
                }
                
                // The country combo's item is stored as a CountryRecord, or as a String if the
                // cast fails. The selection listener and updateInformation accept both types.
                if (jc instanceof JCountryComboBox) {
                   
                    try {
                    		cmpAgentTesting.setValueAt((CountryRecord) ((JCountryComboBox) jc).getSelectedItem(), miSelectedTableRow, liCol);
                    } catch(ClassCastException cce){
                    		cmpAgentTesting.setValueAt((String) ((JCountryComboBox) jc).getSelectedItem(), miSelectedTableRow, liCol);
                    }
                }
            }               
            
            // Returning true means InputVerifier never blocks focus from moving on, whatever the
            // field contains.
            return true;
        }
        
    } //end class AgentTestingInputVerifier
    
} //end class AgentInfoTestingPanel
