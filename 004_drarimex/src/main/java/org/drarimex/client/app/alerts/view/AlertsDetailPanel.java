/*
 * Shows one alert in a two-tab Swing form and edits it. The Alert tab holds the status, scope and
 * type combo boxes, a table of detail beans and read-only version, sender and date fields. The
 * Optional Information tab holds free-text fields. addQuickPickData fills each combo box and a map
 * from display name to bean, so it must run before setInformation, which can only select names
 * already in a list. setInformation then copies an AlertBean into the inputs and rebuilds the
 * table. Editing goes through setIsEditable, detail rows open in a reused modal dialog,
 * hasInformationChanged compares the inputs with the bean, and updateInformation writes the inputs
 * back into that same bean.
 */
package org.drarimex.client.app.alerts.view;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.drarimex.client.app.alerts.controller.AlertsAppController;
import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;
import org.drarimex.client.app.alerts.model.AlertScopeBean;
import org.drarimex.client.app.alerts.model.AlertStatusBean;
import org.drarimex.client.app.alerts.model.AlertTypeBean;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.alerts.AlertsConstants;

/**
 * Used to display Alerts.
 */
public class AlertsDetailPanel extends AlertsPanel
{
    /**
     * The alert being shown, shared with the detail dialog. setInformation replaces it,
     * updateInformation and removeSelectedAlertInfoRow change it in place, and getInformation
     * hands out the same object. Most methods read it without a null check, so setInformation has
     * to run before them.
     */
    protected AlertBean information = null;
    /**
     * Detail beans removed by confirmed deletions, kept in removal order. Nothing in this class
     * ever empties it, including resetHasChanged, so it keeps growing across deletions for the
     * life of the panel.
     */
    private Vector deletedInfoBeans = new Vector();
    /**
     * Set by a confirmed row deletion so that hasInformationChanged reports a change even when
     * every field still matches the bean. Only resetHasChanged clears it.
     */
    private boolean itemDeleted = false;

    protected JLabel versionJLabel = null;
    protected JTextField versionJTextField = null;
    protected JLabel senderJLabel = null;
    protected JTextField senderJTextField = null;
    protected JLabel sentDateJLabel = null;
    protected JTextField sentDateJTextField = null;
    protected JLabel receivedDateJLabel = null;
    protected JTextField receivedDateJTextField = null;
    protected JLabel blankJLabel = null;
    protected JLabel blankJLabel2 = null;
    protected JLabel statusJLabel = null;
    protected JComboBox statusJComboBox = null;
    protected JLabel scopeJLabel = null;
    protected JComboBox scopeJComboBox = null;
    protected JLabel typeJLabel = null;
    protected JComboBox typeJComboBox = null;
    protected JLabel identifierJLabel = null;
    protected JTextField identifierJTextField = null;
    protected JLabel passwordJLabel = null;
    protected JTextField passwordJTextField = null;
    protected JLabel operatorJLabel = null;
    protected JTextField operatorJTextField = null;
    protected JLabel restrictionJLabel = null;
    protected JTextField restrictionJTextField = null;
    protected JLabel addressesJLabel = null;
    protected JTextField addressesJTextField = null;
    protected JLabel handlingCodeJLabel = null;
    protected JTextField handlingCodeJTextField = null;
    protected JLabel noteJLabel = null;
    protected JTextArea noteJTextArea = null;
    protected JScrollPane noteJScrollPane = null;
    protected JLabel referenceJLabel = null;
    protected JTextField referenceJTextField = null;
    protected JLabel incidentJLabel = null;
    protected JTextField incidentJTextField = null;
    protected CMISMultiPanel cmpAlertInfo = null;
    protected JLabel alertInfoJLabel = null;

    /**
     * True until the first load. Only that first load selects row 0 and clears the modified flag;
     * later loads leave the table selection and the flag as they were.
     */
    boolean firstTime = true;

    protected JPanel upperHolderJPanel = null;
    protected JPanel lowerHolderJPanel = null;
    protected JPanel buttonPanel;

    protected CMISImageIcon icon = null;
    /**
     * Tab 0 shows the attachment icon, which setInformation swaps with setIconAt(0, ...), so the
     * Alert tab has to stay at index 0.
     */
    protected JTabbedPane jtpAlert = new JTabbedPane(SwingConstants.TOP);

    /**
     * Each map goes from a combo box display name to its bean. The combo boxes hold only names, so
     * these maps are the only way a selection becomes a bean again. Two beans with the same name
     * keep just the later one in the map, while the name shows twice in the list.
     */
    protected Hashtable alertStatuses 	= new Hashtable();
    protected Hashtable alertScopes 	= new Hashtable();
    protected Hashtable alertTypes 		= new Hashtable();
    /**
     * Twelve-hour clock with an AM/PM marker, shared by every sent or creation date this panel
     * shows.
     */
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
    protected boolean isEditable = false;

    protected final AlertsConstants alertsConstants = AlertsConstants.getInstance();

    /**
     * Model column indexes of the detail table, which must follow the order of the names in
     * jbInit. ALERTINFOBEAN_COLUMN holds the bean object itself, and updateInformation,
     * getSelectedAlertInfo and removeSelectedAlertInfoRow read it back through getValueAt.
     */
    private final int ID_COLUMN		   				= 0;
    private final int COGID_COLUMN 					= 1;
    private final int EVENT_COLUMN 					= 2;
    private final int DESCRIPTION_COLUMN	   		= 3;
    private final int EFFECTIVEDATE_COLUMN	   		= 4;
    private final int URGENCY_COLUMN 				= 5;
    private final int SEVERITY_COLUMN 				= 6;
    private final int CERTAINTY_COLUMN 				= 7;
    private final int CATEGORY_COLUMN 			    = 8;
    private final int ALERTINFOBEAN_COLUMN 			= 9;
    private final int EXPIREDDATE_COLUMN 			= 10;

    /**
     * One listener of each kind is shared by every editable input, so a change to what they do
     * affects all of those inputs at once.
     */
    private ValueKeyListener valueChangeKeyListener;
    private ValueActionListener valueChangeActionListener;

    /**
     * setIsEditable and openAlertInfo use this frame without checking it. Of the three
     * constructors, only the four-argument one sets it.
     */
    CMISDesktopJFrame cmisDesktopJFrame = null;


    /**
     * Built on the first openAlertInfo call and reused for every later row. Its public
     * hasInformationChanged and bClickedOK flags are read and reset here.
     */
    AlertsAdditionalInfoJDialog alertsAdditionalInfoJDialog = null;
    /**
     * Attachment count of the loaded alert. A value above 0 selects the attachments_on image for
     * tab 0, and 0 or below selects attachments_off.
     */
    private int miAttachCount = 0;


    /**
     * In all three constructors, an exception from jbInit is printed and swallowed. The caller
     * still gets a panel, which may then be only partly built.
     */
    public AlertsDetailPanel(AlertsAppController poController)
    {
        super(poController);

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AlertsDetailPanel(CMISServicesProxy poUtilities, AlertsAppController poController)
    {
        super(poUtilities, poController);

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The frame is stored before jbInit runs, because the value listeners built in jbInit read its
     * File menu once as they are created. With the other two constructors the frame is still null
     * at that point, so those listeners do nothing.
     */
    public AlertsDetailPanel(CMISServicesProxy poUtilities, CMISOperator cmisOperator, AlertsAppController poController, CMISDesktopJFrame cmisDesktopJFrame)
    {
        super(poUtilities, cmisOperator, poController);
        this.cmisDesktopJFrame = cmisDesktopJFrame;

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize the tabs and all of the UI components for the tabs.
     */
    public void jbInit()
    {
        // Escape is only printed to standard output. The panel gets these key events only while it
        // holds focus itself, not while a child input has it.
        this.addKeyListener(new KeyAdapter(){
                public void keyReleased(KeyEvent e)
                {
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE){
                        System.out.println("alert detail panel, esc key");
                    }
                }
            });

        TitledBorder alertBorder =
            BorderFactory.createTitledBorder
            (BorderFactory.createEtchedBorder(), "Alert");

        TitledBorder optionalBorder =
            BorderFactory.createTitledBorder
            (BorderFactory.createEtchedBorder(), "Optional Alert Information");

        // A 1x1 grid gives its single cell to whatever child remains. After the holder panels move
        // into the tab pane below, that child is jtpAlert, which then fills the whole panel.
        this.setLayout(new GridLayout(1,1));

        GridBagConstraints upperConstraints = new GridBagConstraints();
        GridBagConstraints lowerConstraints = new GridBagConstraints();
        GridBagConstraints upperPanelConstraints = new GridBagConstraints();
        GridBagConstraints lowerPanelConstraints = new GridBagConstraints();

        //create the JLabels
        versionJLabel = new JLabel("Version: ", SwingConstants.RIGHT);
        senderJLabel = new JLabel("Sender: ", SwingConstants.RIGHT);
        sentDateJLabel = new JLabel("Sent/Creation Date: ", SwingConstants.RIGHT);
        receivedDateJLabel = new JLabel("Received Date: ", SwingConstants.RIGHT);
        blankJLabel = new JLabel("", SwingConstants.RIGHT);
        blankJLabel2 = new JLabel("", SwingConstants.RIGHT);
        statusJLabel = new JLabel("*Status: ", SwingConstants.RIGHT);
        scopeJLabel = new JLabel("*Scope: ", SwingConstants.RIGHT);
        typeJLabel = new JLabel("*Type: ", SwingConstants.RIGHT);
        identifierJLabel = new JLabel("*Identifier", SwingConstants.RIGHT);
        operatorJLabel = new JLabel("Operator/Device ID: ", SwingConstants.RIGHT);
        passwordJLabel = new JLabel("Password: ", SwingConstants.RIGHT);
        restrictionJLabel = new JLabel("Restriction: ", SwingConstants.RIGHT);
        addressesJLabel = new JLabel("Addresses: ", SwingConstants.RIGHT);
        handlingCodeJLabel = new JLabel("Handling Codes: ", SwingConstants.RIGHT);
        noteJLabel = new JLabel("Note: ", SwingConstants.RIGHT);
        referenceJLabel = new JLabel("Reference ID(s): ", SwingConstants.RIGHT);
        incidentJLabel = new JLabel("Incident ID(s): ", SwingConstants.RIGHT);
        alertInfoJLabel = new JLabel("Alert Detail: ", SwingConstants.RIGHT);

        //setDimensions
        Dimension preferredDimension = new Dimension(250, 20);
        Dimension preferredDimensionSmall = new Dimension(125, 20);

        //How wide the textfield will be when the font is used that is described on the tab
        versionJTextField = new JTextField(5);
        versionJLabel.setText("Version: ");
        // setLabelFor ties each label to its input, so accessibility tools announce the label with
        // that input.
        versionJLabel.setLabelFor(versionJTextField);
        versionJTextField.setMinimumSize(preferredDimension);

        senderJTextField = new JTextField(30);
        senderJLabel.setText("Sender: ");
        senderJLabel.setLabelFor(senderJTextField);
        senderJTextField.setMinimumSize(preferredDimension);
        // The default document is replaced by a BoundDocument built with a number for each field:
        // 80 here, and 200, 400 or 30 for the fields below. The inputs without a setDocument call
        // keep the default document.
        senderJTextField.setDocument(new BoundDocument(80));

        sentDateJTextField = new JTextField(15);
        sentDateJLabel.setText("Sent/Creation Date: ");
        sentDateJLabel.setLabelFor(sentDateJTextField);
        sentDateJTextField.setMinimumSize(preferredDimension);

        receivedDateJTextField = new JTextField(15);
        receivedDateJTextField.setMinimumSize(preferredDimension);

        statusJComboBox = new JComboBox();
        statusJLabel.setText("*Status: ");
        statusJLabel.setLabelFor(statusJComboBox);
        statusJComboBox.setMinimumSize(preferredDimensionSmall);

        scopeJComboBox = new JComboBox();
        scopeJLabel.setText("*Scope: ");
        scopeJLabel.setLabelFor(scopeJComboBox);
        scopeJComboBox.setMinimumSize(preferredDimensionSmall);

        typeJComboBox = new JComboBox();
        typeJLabel.setText("*Type: ");
        typeJLabel.setLabelFor(typeJComboBox);
        typeJComboBox.setMinimumSize(preferredDimensionSmall);

        identifierJTextField = new JTextField(20);
        identifierJLabel.setText("*Identifier");
        identifierJLabel.setLabelFor(identifierJTextField);
        identifierJTextField.setMinimumSize(preferredDimension);
        identifierJTextField.setDocument(new BoundDocument(80));

        passwordJTextField =  new JTextField(30);
        passwordJLabel.setText("Password: ");
        passwordJLabel.setLabelFor(passwordJTextField);

        operatorJTextField =  new JTextField(30);
        operatorJLabel.setText("Operator/Device ID: ");
        operatorJLabel.setLabelFor(operatorJTextField);
        operatorJTextField.setMinimumSize(preferredDimension);
        operatorJTextField.setDocument(new BoundDocument(80));

        restrictionJTextField = new JTextField(30);
        restrictionJLabel.setText("Restriction: ");
        restrictionJLabel.setLabelFor(restrictionJTextField);
        restrictionJTextField.setMinimumSize(preferredDimension);
        restrictionJTextField.setDocument(new BoundDocument(200));

        addressesJTextField =  new JTextField(30);
        addressesJLabel.setText("Addresses: ");
        addressesJLabel.setLabelFor(addressesJTextField);
        addressesJTextField.setMinimumSize(preferredDimension);
        addressesJTextField.setDocument(new BoundDocument(400));

        handlingCodeJTextField = new JTextField(30);
        handlingCodeJLabel.setText("Handling Codes: ");
        handlingCodeJLabel.setLabelFor(handlingCodeJTextField);
        handlingCodeJTextField.setMinimumSize(preferredDimension);
        handlingCodeJTextField.setDocument(new BoundDocument(30));

        // The note area has two visible rows and thirty columns and wraps at word boundaries. Its
        // scroll pane always shows the vertical bar, so the layout does not jump when the text
        // grows past two lines.
        noteJTextArea = new JTextArea(2, 30);
        noteJLabel.setText("Note: ");
        noteJLabel.setLabelFor(noteJTextArea);
        noteJTextArea.setLineWrap(true);
        noteJTextArea.setWrapStyleWord(true);
        noteJTextArea.setDocument(new BoundDocument(400));
        noteJScrollPane = new JScrollPane(noteJTextArea);
        noteJScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        noteJScrollPane.setPreferredSize(new Dimension(500,100));
        noteJScrollPane.setMinimumSize(new Dimension(250,50));

        referenceJTextField = new JTextField(30);
        referenceJLabel.setText("Reference ID(s): ");
        referenceJLabel.setLabelFor(referenceJTextField);
        referenceJTextField.setMinimumSize(preferredDimension);
        referenceJTextField.setDocument(new BoundDocument(200));

        incidentJTextField = new JTextField(30);
        incidentJLabel.setText("Incident ID(s): ");
        incidentJLabel.setLabelFor(incidentJTextField);
        incidentJTextField.setMinimumSize(preferredDimension);
        incidentJTextField.setDocument(new BoundDocument(200));

        // This order must match the *_COLUMN constants. Index 9, "AlertInfoBean", holds the bean
        // object and index 10 holds the expiry date. Inserting a name here means shifting every
        // constant after it.
        String[] esTableColumnNames = new String[]
        {
            "ID",
            "COG ID",
            "Event",
            "Description",
            "Effective Date",
            "Urgency",
            "Severity",
            "Certainty",
            "Category",
            "AlertInfoBean",
            "Expires Date"};
        cmpAlertInfo = new CMISMultiPanel("table", esTableColumnNames, esTableColumnNames, false);
        alertInfoJLabel.setText("Alert Detail: ");
        alertInfoJLabel.setLabelFor(cmpAlertInfo);
        cmpAlertInfo.setMinimumSize(new Dimension(250, 100));
        cmpAlertInfo.setSize(new Dimension(450, 150));
        cmpAlertInfo.setPreferredSize(new Dimension(600, 150));

        // COG ID, ID and Certainty are removed from the display, and cell text is shown as
        // tooltips so that long descriptions can be read. The table starts sorted by Event,
        // ascending.
        cmpAlertInfo.removeColumnFromDisplay(COGID_COLUMN);
        cmpAlertInfo.removeColumnFromDisplay(ID_COLUMN);
        cmpAlertInfo.setDataAsTooltips(true);
        cmpAlertInfo.removeColumnFromDisplay(CERTAINTY_COLUMN);
        cmpAlertInfo.sortByColumn(EVENT_COLUMN, true);

        // Opens the detail dialog only on a double click with a row selected. The exact test for 2
        // means a third click in the same burst does not open the dialog again.
        cmpAlertInfo.getTable().addMouseListener( new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e) {
                if( e.getClickCount() == 2 && cmpAlertInfo.getSelectedRow() > -1)
                {
                    openAlertInfo();
                }
            }
        });


        // The Add, Details and Delete buttons are made visible. setIsEditable later enables or
        // disables Add and Delete to follow the edit mode.
        cmpAlertInfo.setVisibleModButtons(true, true, true);
        // The Details button does the same as a double click: nothing happens unless a row is
        // selected.
        cmpAlertInfo.getDetailsButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                if( cmpAlertInfo.getSelectedRow() > -1)
                    openAlertInfo();
            }
        });

        // The table's own delete handling is detached first, so a Delete click runs only
        // removeSelectedAlertInfoRow. That method also removes the bean from information and
        // records it for getDeletedInfoBeans, which the default handler would not do.
        cmpAlertInfo.getDeleteButton().removeActionListener(cmpAlertInfo.getDeleteButtonActionListener());

        cmpAlertInfo.getDeleteButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                if( cmpAlertInfo.getSelectedRow() > -1)
                    removeSelectedAlertInfoRow();
            }
        });

        // Any combo box action, and any key pressed in a text input or in the detail table, goes
        // through these listeners. They disable the frame's Save Copy... menu item and toolbar
        // button once the user starts changing values.
        valueChangeActionListener = new ValueActionListener();
        valueChangeKeyListener = new ValueKeyListener();

        statusJComboBox.addActionListener(valueChangeActionListener);
        scopeJComboBox.addActionListener(valueChangeActionListener);
        typeJComboBox.addActionListener(valueChangeActionListener);

        identifierJTextField.addKeyListener(valueChangeKeyListener);
        passwordJTextField.addKeyListener(valueChangeKeyListener);
        operatorJTextField.addKeyListener(valueChangeKeyListener);
        restrictionJTextField.addKeyListener(valueChangeKeyListener);
        addressesJTextField.addKeyListener(valueChangeKeyListener);
        handlingCodeJTextField.addKeyListener(valueChangeKeyListener);
        noteJTextArea.addKeyListener(valueChangeKeyListener);
        referenceJTextField.addKeyListener(valueChangeKeyListener);
        incidentJTextField.addKeyListener(valueChangeKeyListener);
        cmpAlertInfo.getTable().addKeyListener(valueChangeKeyListener);


        //-----------------------------------------------------
        // set the label fields to non-editable
        //-----------------------------------------------------

        versionJTextField.setEditable(false);
        // Version, sender and both dates are display only. setIsEditable never touches these four
        // fields, so they stay read only in edit mode too.
        senderJTextField.setEditable(false);
        sentDateJTextField.setEditable(false);
        receivedDateJTextField.setEditable(false);

        upperHolderJPanel = new JPanel(new GridBagLayout());
        lowerHolderJPanel = new JPanel(new GridBagLayout());
        upperHolderJPanel.setBorder(alertBorder);
        lowerHolderJPanel.setBorder(optionalBorder);

        //---------------------------------------
        //  start working on the upperHolderJPanel
        //---------------------------------------

        upperConstraints.fill   = GridBagConstraints.NONE;
        // The label column is anchored NORTHEAST, so labels sit right-aligned against their
        // inputs. Its weightx of .1 against .9 for the input column sends most spare width to the
        // inputs.
        upperConstraints.insets = new Insets(0, 0, 6, 6);
        upperConstraints.weightx = .1;
        upperConstraints.weighty = 0.0;
        upperConstraints.anchor = GridBagConstraints.NORTHEAST;

        upperConstraints.gridx = 0;
        upperConstraints.gridy = 0;
        upperHolderJPanel.add(statusJLabel, upperConstraints);

        upperConstraints.gridy = 1;
        upperHolderJPanel.add(scopeJLabel, upperConstraints);

        upperConstraints.gridy = 2;
        upperHolderJPanel.add(typeJLabel, upperConstraints);

        upperConstraints.gridy = 3;
        upperHolderJPanel.add(alertInfoJLabel, upperConstraints);

        upperConstraints.gridy = 4;
        upperHolderJPanel.add(versionJLabel, upperConstraints);

        upperConstraints.gridy = 5;
        upperHolderJPanel.add(senderJLabel, upperConstraints);

        upperConstraints.gridy = 6;
        upperHolderJPanel.add(sentDateJLabel, upperConstraints);

        upperConstraints.gridy = 7;
        upperHolderJPanel.add(receivedDateJLabel, upperConstraints);

        upperConstraints.gridy = 8;
        upperHolderJPanel.add(blankJLabel2, upperConstraints);

        // The blank label in row 9 takes weighty .9 and stretches vertically. It absorbs spare
        // height, so rows 0 to 8 stay packed at the top of the Alert tab.
        upperConstraints.fill   = GridBagConstraints.VERTICAL;
        upperConstraints.weighty = 0.9;
        upperConstraints.anchor = GridBagConstraints.NORTHEAST;
        upperConstraints.gridy = 9;
        blankJLabel.setVerticalAlignment(SwingConstants.TOP);
        blankJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        upperHolderJPanel.add(blankJLabel, upperConstraints);


        //////////
        //  NOW THE JTEXTFIELDS
        /////////


        upperConstraints.weighty = 0.0;
        upperConstraints.fill   = GridBagConstraints.NONE;
        upperConstraints.anchor = GridBagConstraints.NORTHWEST;

        upperConstraints.weightx = .9;
        upperConstraints.weighty = 0.0;
        upperConstraints.gridx = 1;
        upperConstraints.gridy = 0;
        upperHolderJPanel.add(statusJComboBox, upperConstraints);

        upperConstraints.gridy = 1;
        upperHolderJPanel.add(scopeJComboBox, upperConstraints);

        upperConstraints.gridy = 2;
        upperHolderJPanel.add(typeJComboBox, upperConstraints);

        // The gridwidth of 2 set here stays in upperConstraints, so the version, sender and date
        // fields below also span two columns. The table uses its own constraint object with fill
        // BOTH and weighty .3, so it is the part of this tab that grows with the window.
        upperConstraints.gridwidth = 2;
        upperHolderJPanel.add(cmpAlertInfo, new GridBagConstraints(1, 3, 2, 1, .9, .3, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        upperConstraints.weighty = 0.0;
        upperConstraints.fill   = GridBagConstraints.NONE;

        upperConstraints.gridy = 4;
        upperHolderJPanel.add(versionJTextField, upperConstraints);

        upperConstraints.gridy = 5;
        upperHolderJPanel.add(senderJTextField, upperConstraints);

        upperConstraints.gridy = 6;
        upperHolderJPanel.add(sentDateJTextField, upperConstraints);

        upperConstraints.gridy = 7;
        upperHolderJPanel.add(receivedDateJTextField, upperConstraints);

        upperConstraints.gridy = 8;

        //---------------------------------------
        //  now the lowerJPanel
        //---------------------------------------

        lowerConstraints.fill   = GridBagConstraints.NONE;

        // The note label gets weighty .3 in row 0, the same as the note scroll pane next to it.
        // That makes row 0 one of the rows that take spare height in the optional tab.
        lowerConstraints.weightx = .4;
        lowerConstraints.weighty = .3;
        lowerConstraints.gridx = 0;
        lowerConstraints.gridy = 0;

        lowerConstraints.anchor = GridBagConstraints.NORTHEAST;
        lowerConstraints.fill = GridBagConstraints.NONE;
        lowerHolderJPanel.add(noteJLabel, lowerConstraints);

        lowerConstraints.weightx = 0;
        lowerConstraints.weighty = 0.0;
        lowerConstraints.gridy = 1;
        lowerHolderJPanel.add(identifierJLabel, lowerConstraints);

        lowerConstraints.gridy = 2;
        lowerHolderJPanel.add(operatorJLabel, lowerConstraints);

        lowerConstraints.gridy = 3;
        lowerHolderJPanel.add(restrictionJLabel, lowerConstraints);

        lowerConstraints.gridy = 4;
        lowerHolderJPanel.add(addressesJLabel, lowerConstraints);

        lowerConstraints.gridy = 5;
        lowerHolderJPanel.add(handlingCodeJLabel, lowerConstraints);

        lowerConstraints.gridy = 6;
        lowerHolderJPanel.add(referenceJLabel, lowerConstraints);

        lowerConstraints.gridy = 7;
        // Row 7 takes weighty .9 against .1 for rows 1 to 6, so most spare height in the optional
        // tab collects in the incident row, at the bottom.
        lowerConstraints.weighty = .9;
        lowerConstraints.fill = GridBagConstraints.NONE;
        lowerHolderJPanel.add(incidentJLabel, lowerConstraints);



        //////////
        //  NOW THE JTEXTFIELDS
        /////////

        lowerConstraints.anchor = GridBagConstraints.NORTHWEST;
        lowerConstraints.fill = GridBagConstraints.BOTH;
        lowerConstraints.weightx = .9;
        lowerConstraints.weighty = .3;
        lowerConstraints.gridx = 1;
        lowerConstraints.gridy = 0;

        // The note scroll pane is the one lower component that fills both ways, so the note grows
        // with the tab while the text fields keep their size.
        lowerHolderJPanel.add(noteJScrollPane, lowerConstraints);
        lowerConstraints.fill = GridBagConstraints.NONE;
        // From here on, fill NONE and weightx 0 leave each field at the width its column count
        // gives, 30 columns for most of them.
        lowerConstraints.weightx = 0;
        lowerConstraints.weighty = .1;

        lowerConstraints.gridy = 1;
        lowerHolderJPanel.add(identifierJTextField, lowerConstraints);

        lowerConstraints.gridy = 2;
        lowerHolderJPanel.add(operatorJTextField, lowerConstraints);

        lowerConstraints.gridy = 3;
        lowerHolderJPanel.add(restrictionJTextField, lowerConstraints);

        lowerConstraints.gridy = 4;
        lowerHolderJPanel.add(addressesJTextField, lowerConstraints);

        lowerConstraints.gridy = 5;
        lowerHolderJPanel.add(handlingCodeJTextField, lowerConstraints);

        lowerConstraints.gridy = 6;
        lowerHolderJPanel.add(referenceJTextField, lowerConstraints);

        lowerConstraints.gridy = 7;
        lowerHolderJPanel.add(incidentJTextField, lowerConstraints);

        //---------------------------------------
        //  and finally the overall tab base
        //---------------------------------------

        upperPanelConstraints.fill = GridBagConstraints.BOTH;
        upperPanelConstraints.weightx = .5;
        upperPanelConstraints.weighty = .9;

        lowerPanelConstraints.weighty = .1;
        lowerPanelConstraints.weightx = .5;
        lowerPanelConstraints.fill = GridBagConstraints.NONE;

        upperPanelConstraints.insets = new Insets(5, 5, 5, 5);
        // GridLayout places components by order and ignores these constraint objects. Both holder
        // panels then move into the tab pane below, because a Swing component can have only one
        // parent.
        this.add(upperHolderJPanel, upperPanelConstraints);
        this.add(lowerHolderJPanel, lowerPanelConstraints);


        //---------------------------------------
        //  add the sub-panels to the base
        //---------------------------------------

        String attachImage = "images/tie/attachments_off.gif";
        if (miAttachCount > 0)
            attachImage = "images/tie/attachments_on.gif";

        icon = new CMISImageIcon(attachImage);
        jtpAlert.addTab("Alert", icon, upperHolderJPanel);
        jtpAlert.addTab("Optional Information", lowerHolderJPanel);
        this.add(jtpAlert);

        //size the entire panel.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Preferred width is 60% of the screen width with the fraction dropped. On a
        // 1920-pixel-wide screen that gives 1152. Height is fixed at 600, and the minimum size is
        // 720 by 600.
        this.setPreferredSize(new Dimension((new Double(screenSize.width*0.6)).intValue(), 600));
        this.setMinimumSize(new Dimension(720, 600));
        this.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.setTrackModifications(true);
        addTIEFocusListener(this);

    }

    //----------------------------------
    // helper methods
    //----------------------------------

    public void setIsEditable(boolean pbIsEditable)
    {
        // Mirrors the mode into the desktop frame as well, so cmisDesktopJFrame must be non-null
        // when this is called. The Add and Delete buttons, the combo boxes and every free-text
        // input follow pbIsEditable.
        isEditable = pbIsEditable;

        //set the desktop frame editmode
        cmisDesktopJFrame.setEditMode(pbIsEditable);

        cmpAlertInfo.getAddButton().setEnabled(pbIsEditable);
        cmpAlertInfo.getDeleteButton().setEnabled(pbIsEditable );
        statusJComboBox.setEnabled(pbIsEditable);
        scopeJComboBox.setEnabled(pbIsEditable);
        typeJComboBox.setEnabled(pbIsEditable);
        identifierJTextField.setEditable(pbIsEditable);

        passwordJTextField.setEditable(pbIsEditable);
        operatorJTextField.setEditable(pbIsEditable);
        restrictionJTextField.setEditable(pbIsEditable);
        addressesJTextField.setEditable(pbIsEditable);
        handlingCodeJTextField.setEditable(pbIsEditable);
        noteJTextArea.setEditable(pbIsEditable);
        referenceJTextField.setEditable(pbIsEditable);
        incidentJTextField.setEditable(pbIsEditable);

        // Turning editing on clears the modified flag, so entering edit mode does not count as a
        // change by itself. Turning editing off leaves the flag as it was.
        if(pbIsEditable)
            setIsModified(false);

        // set the accessible names/descriptions
        versionJLabel.getAccessibleContext().setAccessibleName("label for version");
        versionJLabel.getAccessibleContext().setAccessibleDescription("label for version");

        senderJLabel.getAccessibleContext().setAccessibleName("label for sender");
        senderJLabel.getAccessibleContext().setAccessibleDescription("label for sender");

        sentDateJLabel.getAccessibleContext().setAccessibleName("label for sentDate");
        sentDateJLabel.getAccessibleContext().setAccessibleDescription("label for sentDate");

        statusJLabel.getAccessibleContext().setAccessibleName("label for status");
        statusJLabel.getAccessibleContext().setAccessibleDescription("label for status");

        scopeJLabel.getAccessibleContext().setAccessibleName("label for scope");
        scopeJLabel.getAccessibleContext().setAccessibleDescription("label for scope");

        typeJLabel.getAccessibleContext().setAccessibleName("label for type");
        typeJLabel.getAccessibleContext().setAccessibleDescription("label for type");

        identifierJLabel.getAccessibleContext().setAccessibleName("label for identifier");
        identifierJLabel.getAccessibleContext().setAccessibleDescription("label for identifier");

        operatorJLabel.getAccessibleContext().setAccessibleName("label for operator");
        operatorJLabel.getAccessibleContext().setAccessibleDescription("label for operator");

        passwordJLabel.getAccessibleContext().setAccessibleName("label for password");
        passwordJLabel.getAccessibleContext().setAccessibleDescription("label for password");

        restrictionJLabel.getAccessibleContext().setAccessibleName("label for restriction");
        restrictionJLabel.getAccessibleContext().setAccessibleDescription("label for restriction");

        addressesJLabel.getAccessibleContext().setAccessibleName("label for addresses");
        addressesJLabel.getAccessibleContext().setAccessibleDescription("label for addresses");

        handlingCodeJLabel.getAccessibleContext().setAccessibleName("label for handlingCode");
        handlingCodeJLabel.getAccessibleContext().setAccessibleDescription("label for handlingCode");

        noteJLabel.getAccessibleContext().setAccessibleName("label for note");
        noteJLabel.getAccessibleContext().setAccessibleDescription("label for note");

        referenceJLabel.getAccessibleContext().setAccessibleName("label for reference");
        referenceJLabel.getAccessibleContext().setAccessibleDescription("label for reference");

        incidentJLabel.getAccessibleContext().setAccessibleName("label for incident");
        incidentJLabel.getAccessibleContext().setAccessibleDescription("label for incident");

        alertInfoJLabel.getAccessibleContext().setAccessibleName("label for alertInfo");
        alertInfoJLabel.getAccessibleContext().setAccessibleDescription("label for alertInfo");

        // text field accessibility properties
        versionJTextField.getAccessibleContext().setAccessibleName("version field");
        versionJTextField.getAccessibleContext().setAccessibleDescription("version field");

        senderJTextField.getAccessibleContext().setAccessibleName("sender field");
        senderJTextField.getAccessibleContext().setAccessibleDescription("sender field");

        sentDateJTextField.getAccessibleContext().setAccessibleName("sentDate field");
        sentDateJTextField.getAccessibleContext().setAccessibleDescription("sentDate field");

        statusJComboBox.getAccessibleContext().setAccessibleName("");
        statusJComboBox.getAccessibleContext().setAccessibleDescription("");

        scopeJComboBox.getAccessibleContext().setAccessibleName("");
        scopeJComboBox.getAccessibleContext().setAccessibleDescription("");

        typeJComboBox.getAccessibleContext().setAccessibleName("");
        typeJComboBox.getAccessibleContext().setAccessibleDescription("");

        identifierJTextField.getAccessibleContext().setAccessibleName("identifier field");
        identifierJTextField.getAccessibleContext().setAccessibleDescription("identifier field");

        passwordJTextField.getAccessibleContext().setAccessibleName("password field");
        passwordJTextField.getAccessibleContext().setAccessibleDescription("password field");

        operatorJTextField.getAccessibleContext().setAccessibleName("operator field");
        operatorJTextField.getAccessibleContext().setAccessibleDescription("operator field");

        restrictionJTextField.getAccessibleContext().setAccessibleName("restriction field");
        restrictionJTextField.getAccessibleContext().setAccessibleDescription("restriction field");

        addressesJTextField.getAccessibleContext().setAccessibleName("addresses field");
        addressesJTextField.getAccessibleContext().setAccessibleDescription("addresses field");

        handlingCodeJTextField.getAccessibleContext().setAccessibleName("handlingCode field");
        handlingCodeJTextField.getAccessibleContext().setAccessibleDescription("handlingCode field");

        noteJTextArea.getAccessibleContext().setAccessibleName("note field");
        noteJTextArea.getAccessibleContext().setAccessibleDescription("note field");

        referenceJTextField.getAccessibleContext().setAccessibleName("reference field");
        referenceJTextField.getAccessibleContext().setAccessibleDescription("reference field");

        incidentJTextField.getAccessibleContext().setAccessibleName("incident field");
        incidentJTextField.getAccessibleContext().setAccessibleDescription("incident field");

    }

    public boolean getIsEditable()
    {
        return isEditable;
    }

    /**
     * A combo selection counts as changed when its bean id differs from the stored one. A name
     * that is not in its map gives null and is skipped. A text input is compared only when it is
     * non-empty, so clearing a field is never seen as a change here. For example, a stored note of
     * null against typed text "x" is a change, while a stored "x" against an empty field is not.
     * The dialog flag and itemDeleted are checked even when information is null.
     */
    public boolean hasInformationChanged()
    {
        boolean bHasChanged = false;
        if(information != null)
        {
            String temp = "";
            AlertStatusBean lsoStatusBean = (AlertStatusBean) alertStatuses.get(statusJComboBox.getSelectedItem());
            if (lsoStatusBean != null)
            {
                // The stored status, scope and type beans are dereferenced whenever a selection
                // maps to a bean, so the loaded alert has to carry non-null ones.
                if( lsoStatusBean.getId() != information.getStatus().getId())
                    bHasChanged = true;
            }

            AlertScopeBean lsoScopeBean = (AlertScopeBean) alertScopes.get(scopeJComboBox.getSelectedItem());
            if (lsoScopeBean != null)
            {
                if( lsoScopeBean.getId() != information.getScope().getId())
                    bHasChanged = true;
            }

            AlertTypeBean lsoTypeBean = (AlertTypeBean) alertTypes.get(typeJComboBox.getSelectedItem());
            if (lsoTypeBean != null)
            {
                if( lsoTypeBean.getId() != information.getMsgType().getId())
                    bHasChanged = true;
            }

            temp = noteJTextArea.getText();
            if ( (temp != null) && (temp.length() > 0) )
            {
                if( !temp.equals(information.getNote()) || (information.getNote() == null) )
                    bHasChanged = true;
            }

            temp = identifierJTextField.getText();
            if ( (temp != null) && (temp.length() > 0))
                if( !temp.equals(information.getIdentifier()) || (information.getIdentifier() == null) )
                    bHasChanged = true;

            temp = operatorJTextField.getText();
            if ( (temp != null) && (temp.length() > 0))
                if( !temp.equals(information.getSource()) || (information.getSource() == null) )
                    bHasChanged = true;

            temp = restrictionJTextField.getText();
            if ( (temp != null) && (temp.length() > 0))
                if( !temp.equals(information.getRestriction()) || (information.getRestriction() == null) )
                    bHasChanged = true;

            temp = addressesJTextField.getText();
            if ( (temp != null) && (temp.length() > 0))
                if( !temp.equals(information.getAddresses()) || (information.getAddresses() == null) )
                    bHasChanged = true;

            temp = handlingCodeJTextField.getText();
            if ( (temp != null) && (temp.length() > 0))
                if( !temp.equals(information.getHandlingCode()) || (information.getHandlingCode() == null) )
                    bHasChanged = true;

            temp = referenceJTextField.getText();
            if ( (temp != null) && (temp.length() > 0))
                if( !temp.equals(information.getReferences()) || (information.getReferences() == null) )
                    bHasChanged = true;

            temp = incidentJTextField.getText();
            if ( (temp != null) && (temp.length() > 0))
                if( !temp.equals(information.getIncidents()) || (information.getIncidents() == null) )
                    bHasChanged = true;

        }

        //if the additional info was changed, then set it to changed
        if( (alertsAdditionalInfoJDialog != null) && (alertsAdditionalInfoJDialog.hasInformationChanged) )
            bHasChanged = true;

        // A confirmed row deletion counts as a change even if every field and every combo
        // selection matches the stored bean.
        if(itemDeleted)
            bHasChanged = true;

        return bHasChanged;
    }

    private boolean isBlank()
    {
        return true;
    }

    /**
     * Only the reference is dropped. The fields, table and tab icon go on showing the last alert
     * until setInformation runs again, and most methods here then fail on the null bean.
     */
    public void clearInformation()
    {
        //clear the data
        information = null;

    }

    /**
     * The argument must be an AlertBean. The try block loads the tab icon, the read-only fields,
     * the combo boxes, the text inputs and the table. The combo boxes, text inputs and table are
     * then loaded a second time after the try block, where an exception is not caught and reaches
     * the caller.
     */
    public void setInformation(Object poInformation)
    {
        try
        {
            information = (AlertBean)poInformation;
            miAttachCount = information.getNumAttachments();
            // A count above 0 shows attachments_on on tab 0, and 0 or below shows attachments_off.
            // The icon is rebuilt on each load.
            if (miAttachCount > 0)
            {
                icon = new CMISImageIcon("images/tie/attachments_on.gif");
                jtpAlert.setIconAt(0, icon);
            }
            else
            {
                icon = new CMISImageIcon("images/tie/attachments_off.gif");
                jtpAlert.setIconAt(0, icon);
            }

            versionJTextField.setText(String.valueOf(information.getVersionNum()));
            senderJTextField.setText(information.getSender());
            // When the alert has neither date, this branch is skipped and the field keeps the text
            // of the alert shown before.
            if ((information.getSentDate() != null) || (information.getCreationDate() != null))
            {
                // A version 0 alert shows its creation date when it has one. Any other version
                // shows the sent date, or the creation date when there is no sent date.
                if (information.getVersionNum() == 0 && information.getCreationDate() != null)
                {
                    sentDateJTextField.setText(dateFormat.format(information.getCreationDate()));
                }
                else
                {
                    sentDateJTextField.setText(dateFormat.format(information.getSentDate() != null ? information.getSentDate() : information.getCreationDate()));
                }
            }
            // An id of -1 leaves the combo box as it was. So does a name that is not in its list,
            // because a non-editable JComboBox ignores setSelectedItem for values missing from the
            // list.
            if (information.getStatus().getId() != -1)
                statusJComboBox.setSelectedItem(information.getStatus().getName());
            if (information.getScope().getId() != -1)
                scopeJComboBox.setSelectedItem(information.getScope().getName());
            if (information.getMsgType().getId() != -1)
                typeJComboBox.setSelectedItem(information.getMsgType().getName());


            identifierJTextField.setText(information.getIdentifier());
            passwordJTextField.setText(information.getPassword());
            operatorJTextField.setText(information.getSource());
            restrictionJTextField.setText(information.getRestriction());
            addressesJTextField.setText(information.getAddresses());
            handlingCodeJTextField.setText(information.getHandlingCode());
            noteJTextArea.setText(information.getNote());
            referenceJTextField.setText(information.getReferences());
            incidentJTextField.setText(information.getIncidents());

            // With no received date, the field keeps the text of the alert shown before. The local
            // formatter has the same pattern as the dateFormat field.
            if (information.getReceivedDate() != null)
            {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                String recDate = dateFormat.format(information.getReceivedDate());
                receivedDateJTextField.setText(recDate);
            }


            // The table is emptied and refilled. An alert with no detail beans gets one row built
            // from a new AlertInfoBean, so getSelectedAlertInfo and openAlertInfo always have a
            // row 0 to fall back on.
            cmpAlertInfo.reset();
            AlertInfoBean alertInfo = null;
            //make sure there is at least a blank row

            if (information.getAlertInfoList().size()<1)
            {
                cmpAlertInfo.addRow((new AlertInfoBean()).toVector());
            }

            // A row that fails to load is logged and skipped, so the rows after it still load.
            for(int i= 0; i < information.getAlertInfoList().size(); i++)
            {
                try
                {
                    alertInfo = (AlertInfoBean) information.getAlertInfoList().get(i);
                    cmpAlertInfo.addRow(alertInfo.toVector());
                }
                catch(Exception e)
                {
                    logger.log(Level.WARNING,"Exception in AlertsDetailPanel.setInformation that means opened old alert will null alertinfo: "+ e);
                    e.printStackTrace();
                }
            }

            // Only the first load selects row 0 and clears the modified flag, so filling the
            // inputs here is not left counted as a user change.
            if(firstTime)
            {
                cmpAlertInfo.selectRows(0, 0);
                setIsModified(false);
                firstTime = false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.log(Level.SEVERE,"Exception in AlertsDetailPanel.setInformation: "+ e);
            sentDateJTextField.setText(dateFormat.format(information.getSentDate()));
        }

        // The same steps as in the try block run again, and the values set here are the ones that
        // stay. If the try block finished, firstTime is already false, so the first-load branch
        // below runs only when the try stopped before reaching its own.
        if (information.getStatus().getId() != -1)
            statusJComboBox.setSelectedItem(information.getStatus().getName());

        if (information.getScope().getId() != -1)
            scopeJComboBox.setSelectedItem(information.getScope().getName());

        if (information.getMsgType().getId() != -1)
            typeJComboBox.setSelectedItem(information.getMsgType().getName());

        identifierJTextField.setText(information.getIdentifier());
        passwordJTextField.setText(information.getPassword());
        operatorJTextField.setText(information.getSource());
        restrictionJTextField.setText(information.getRestriction());
        addressesJTextField.setText(information.getAddresses());
        handlingCodeJTextField.setText(information.getHandlingCode());
        noteJTextArea.setText(information.getNote());
        referenceJTextField.setText(information.getReferences());
        incidentJTextField.setText(information.getIncidents());
        // Resetting again removes the rows added in the try block, so each detail bean appears
        // once in the table.
        cmpAlertInfo.reset();

        //make sure there is at least a blank row
        if (information.getAlertInfoList().size()<1)
            cmpAlertInfo.addRow((new AlertInfoBean()).toVector());

        for(int i= 0; i < information.getAlertInfoList().size(); i++)
        {
            try
            {
                AlertInfoBean alertInfo = (AlertInfoBean) information.getAlertInfoList().get(i);
                cmpAlertInfo.addRow(alertInfo.toVector());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        if(firstTime)
        {
            cmpAlertInfo.selectRows(0, 0);
            setIsModified(false);
            firstTime = false;
        }
    }


    /**
     * Take the information that has been modified and place it into the "information"
     * variable.
     */
    public void updateInformation()
    {
        // The COG id comes from the logged-in operator, and the sender is set from the alert's own
        // COG name, whatever the sender field shows. Each combo name is turned back into a bean
        // through its map, and a name that is not in the map stores null.
        information.setCogId(super.getCMISOperator().getCOGID());
        information.setSender(information.getCogName());
        information.setStatus((AlertStatusBean) alertStatuses.get(statusJComboBox.getSelectedItem()));
        information.setScope((AlertScopeBean) alertScopes.get(scopeJComboBox.getSelectedItem()));
        information.setMsgType((AlertTypeBean) alertTypes.get(typeJComboBox.getSelectedItem()));
        information.setPassword(passwordJTextField.getText());
        information.setSource(operatorJTextField.getText());
        information.setRestriction(restrictionJTextField.getText());
        information.setAddresses(addressesJTextField.getText());
        information.setHandlingCodes(handlingCodeJTextField.getText());
        information.setNote(noteJTextArea.getText());
        information.setReferences(referenceJTextField.getText());
        information.setIncidents(incidentJTextField.getText());
        information.setIdentifier(identifierJTextField.getText());

        int rowCount = cmpAlertInfo.getRowCount();
        Vector vTempList = new Vector();
        AlertInfoBean tempBean = null;
        // Walks the rows by index and reads the bean from ALERTINFOBEAN_COLUMN. A row whose event
        // equals "" is left out, which drops an untouched blank row. A null event is kept, because
        // "".equals(null) is false.
        for (int i=0; i<rowCount; i++)
        {
            tempBean = (AlertInfoBean)cmpAlertInfo.getValueAt(i, ALERTINFOBEAN_COLUMN);

            // skip rows without an event
            if(!"".equals(tempBean.getEvent()))
                vTempList.add(tempBean);
        }


        // The new vector replaces the alert's list. Beans deleted earlier were removed from both
        // the table and the list, so they cannot come back from here.
        information.setAlertInfoList(vTempList);

    }

    /**
     * Reads the list straight from the loaded alert, so a bean must have been set first.
     */
    protected Vector getAllAlertInfoRecords()
    {
        return getInformation().getAlertInfoList();
    }

    public AlertBean getInformation()
    {
        return information;
    }

    /**
     * The kind of list is chosen only by the class of element 0, and every element is then cast to
     * that class, so a mixed vector fails with a ClassCastException part way through the loop. An
     * empty vector, or one whose first element is none of the three bean types, changes nothing.
     */
    public void addQuickPickData(Vector data)
    {
        int count = data.size();
        if( count > 0)
        {
            if( data.elementAt(0) instanceof AlertStatusBean)
            {
                statusJComboBox.removeAllItems();
                AlertStatusBean noBean = new AlertStatusBean(0, "");
                // A blank entry with id 0 goes first, both in the map and in the list. In a combo
                // box that has just been emptied, the first item added becomes the selection, so
                // the blank entry is the one shown until setInformation or the user picks another.
                alertStatuses.put(noBean.getName(), noBean);
                statusJComboBox.addItem(noBean.getName());
                statusJComboBox.setSelectedItem(noBean);

                for(int i = 0; i < count; i++)
                {
                    AlertStatusBean statusBean = (AlertStatusBean) data.elementAt(i);
                    alertStatuses.put(statusBean.getName(), statusBean);
                    statusJComboBox.addItem(statusBean.getName());
                }
            }
            else if(data.elementAt(0) instanceof AlertScopeBean)
            {
                scopeJComboBox.removeAllItems();
                AlertScopeBean noBean = new AlertScopeBean(0, "");
                alertScopes.put(noBean.getName(), noBean);
                scopeJComboBox.addItem(noBean.getName());
                scopeJComboBox.setSelectedItem(noBean);

                for(int i = 0; i < count; i++)
                {
                    AlertScopeBean scopeBean = (AlertScopeBean) data.elementAt(i);
                    alertScopes.put(scopeBean.getName(), scopeBean);
                    scopeJComboBox.addItem(scopeBean.getName());
                }

            }
            else if(data.elementAt(0) instanceof AlertTypeBean)
            {
                typeJComboBox.removeAllItems();
                AlertTypeBean noBean = new AlertTypeBean(0, "");
                alertTypes.put(noBean.getName(), noBean);
                typeJComboBox.addItem(noBean.getName());
                typeJComboBox.setSelectedItem(noBean);

                for(int i = 0; i < count; i++)
                {
                    AlertTypeBean typeBean = (AlertTypeBean) data.elementAt(i);
                    alertTypes.put(typeBean.getName(), typeBean);
                    typeJComboBox.addItem(typeBean.getName());
                }

            }
        }
    }

    /**
     * Parses a date string in the MM/dd/yyyy hh:mm a format.
     * @param dateString
     * @return the timestamp, or null if the string cannot be parsed
     */
    private Timestamp convertStringToTimestamp(String dateString)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
        // Non-lenient parsing rejects out-of-range values such as month 13 instead of rolling them
        // into the next year. parse(String) reads from the start of the string and ignores any
        // text left after a full match.
        formatter.setLenient(false);

        Timestamp dateStamp;
        try
        {

            Date date = new Date();

            date = formatter.parse(dateString);
            dateStamp = new Timestamp(date.getTime());

        }
        catch(ParseException pe)
        {
            // On a parse failure the stack trace is printed and null is returned, so callers have
            // to handle a null timestamp.
            pe.printStackTrace();
            dateStamp = null;
        }

        return dateStamp;
    }

    /**
     * The dialog flag and the modified flag are cleared only once the dialog exists. itemDeleted
     * is cleared every time. deletedInfoBeans is left as it is, so its beans stay available after
     * a reset.
     */
    public void resetHasChanged()
    {
        if (alertsAdditionalInfoJDialog != null)
        {
            alertsAdditionalInfoJDialog.hasInformationChanged = false;
            setIsModified(false);
        }

        itemDeleted = false;

    }

    public void openAlertInfo()
    {
        // Shows a wait cursor and a status message while the dialog is built or reused and filled.
        // Both are put back before the dialog is shown.
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        cmisDesktopJFrame.setStatusText("Opening alert detail...");
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // The dialog is built once, with the frame as owner and the panel's controller, and kept
        // for every later row.
        if (alertsAdditionalInfoJDialog == null)
        {
            alertsAdditionalInfoJDialog = new AlertsAdditionalInfoJDialog(cmisDesktopJFrame, "Additional Alert Info", true);
            alertsAdditionalInfoJDialog.setController(controller);

        }
        AlertInfoBean aib = null;
        try 
        {
            // The dialog gets a clone, so its edits do not touch the table row until OK is
            // confirmed. If cloning throws CloneNotSupportedException, aib stays null and null is
            // passed to the dialog.
            aib = (AlertInfoBean)getSelectedAlertInfo().clone();
        } 
        catch (CloneNotSupportedException e) 
        {
            e.printStackTrace();
        }

        alertsAdditionalInfoJDialog.setInformation(aib, information);
        // Centers the dialog on the screen from its current size. A 600 by 400 dialog on a 1920 by
        // 1080 screen is placed at 660, 340.
        alertsAdditionalInfoJDialog.setLocation(screenSize.width/2 - alertsAdditionalInfoJDialog.getWidth()/2, screenSize.height/2 - alertsAdditionalInfoJDialog.getHeight()/2);
        alertsAdditionalInfoJDialog.setIsEditable(getIsEditable());

        // The cursor and status text are restored before show(). The code reads the result right
        // after show(), which relies on show() returning only once the modal dialog has closed.
        this.setCursor(Cursor.getDefaultCursor());
        cmisDesktopJFrame.setStatusText("Ready");
        alertsAdditionalInfoJDialog.show();

        // bClickedOK is reset because the dialog is reused, so a later cancel is not taken as OK.
        // The edited bean then replaces the selected row's values in the table.
        if (alertsAdditionalInfoJDialog.bClickedOK)
        {
            //update the information
            alertsAdditionalInfoJDialog.bClickedOK = false;
            // With no selection, the result goes to row 0, the same row getSelectedAlertInfo used
            // to fill the dialog.
            int currentRow = cmpAlertInfo.getSelectedRow();

            // With no selection, the result goes to row 0. This matches
            // getSelectedAlertInfo, which falls back to row 0.
            if(currentRow == -1 && cmpAlertInfo.getRowCount() >= 1)
            {
                cmpAlertInfo.updateRow(alertsAdditionalInfoJDialog.getInformation().toVector(), 0);
            }
            else
                cmpAlertInfo.updateRow(alertsAdditionalInfoJDialog.getInformation().toVector(), currentRow);

        }
    }

    /**
     * Switches the panel into edit mode first, so the dialog opens editable on the selected row,
     * or on row 0 when none is selected.
     */
    public void newAlert()
    {
        setIsEditable(true);
        openAlertInfo();
    }

    /**
     * This function removes the selected row in the alert table and sets the table to modified
     */
    public void removeSelectedAlertInfoRow()
    {
        // Asks for a row when none is selected, and asks for confirmation when one is. Both
        // dialogs have a null parent, so they are not tied to the desktop frame.
        int selectedRow = cmpAlertInfo.getSelectedRow();

        if(selectedRow < 0)
            JOptionPane.showMessageDialog(null, "Please select the row to delete.");
        else
        {
            int confirmDialog = JOptionPane.showConfirmDialog (null, "Do you want to remove the selected info?","Confirm Dialog", JOptionPane.YES_NO_OPTION);
            if(confirmDialog == JOptionPane.YES_OPTION)
            {
                // The bean is read before deleteRow, while selectedRow still points at it. It is
                // then removed from the alert's list as well as from the table, and kept for
                // getDeletedInfoBeans.
                AlertInfoBean aib = (AlertInfoBean)cmpAlertInfo.getValueAt(selectedRow, ALERTINFOBEAN_COLUMN);

                information.removeAlertInfo(aib);

                cmpAlertInfo.deleteRow(selectedRow);
                itemDeleted = true;
                deletedInfoBeans.add(aib);
                repaint();
            }
        }
    }

    /**
     * Returns the field itself rather than a copy, so changes made by the caller change this
     * panel's record of deleted beans.
     */
    public Vector getDeletedInfoBeans(){return deletedInfoBeans;}

    /**
     * Returns the alert info of the selected row, or of the first row when no row is selected.
     * @return
     */
    public AlertInfoBean getSelectedAlertInfo()
    {
        // The new AlertInfoBean is always replaced by a table value. The row 0 fallback needs at
        // least one row, which setInformation provides.
        AlertInfoBean aib = new AlertInfoBean();
        int selectedRow = cmpAlertInfo.getSelectedRow();
        if (selectedRow >= 0)
        {
            aib = (AlertInfoBean)cmpAlertInfo.getValueAt(selectedRow, ALERTINFOBEAN_COLUMN);
        }
        else
        {
            aib = (AlertInfoBean)cmpAlertInfo.getValueAt(0, ALERTINFOBEAN_COLUMN);
        }
        return aib;
    }

    //===========================
    //   Inner Listener Classes
    //===========================

    class ValueActionListener implements ActionListener
    {
        /**
         * This field is read when the listener is constructed in jbInit, and stays null when
         * cmisDesktopJFrame is not set by then.
         */
        FileDesktopMenu fileDesktopMenu = cmisDesktopJFrame != null ? cmisDesktopJFrame.getFileDesktopMenu() : null;

        public void actionPerformed(ActionEvent e)
        {
            // The File menu is read once, when the listener is built in jbInit. It is non-null
            // only when the frame was present then, so this return also keeps the toolbar loop
            // from running without a frame.
            if (fileDesktopMenu == null) return;
            for(int mi=0; mi<fileDesktopMenu.getJMenu().getItemCount(); mi++)
            {
                // JMenu.getItem returns null for separators, which is why each item is checked for
                // null before its text is compared.
                if(fileDesktopMenu.getJMenu().getItem(mi) != null && fileDesktopMenu.getJMenu().getItem(mi).getText().equals("Save Copy..."))
                    fileDesktopMenu.getJMenu().getItem(mi).setEnabled(false);
            }

            for(int ri=0; ri<cmisDesktopJFrame.getmainJToolBar().getComponentCount(); ri++)
            {
                // Each toolbar component is cast to JButton and matched by its tooltip.
                JButton jb = (JButton) cmisDesktopJFrame.getmainJToolBar().getComponentAtIndex(ri);
                if(jb.getToolTipText() != null && jb.getToolTipText().equals("Save Copy..."))
                    cmisDesktopJFrame.getmainJToolBar().getComponentAtIndex(ri).setEnabled(false);
            }
        }
    }

    /**
     * Does the same as ValueActionListener, on every key pressed in a text input or in the detail
     * table, navigation keys included.
     */
    class ValueKeyListener extends KeyAdapter
    {
        FileDesktopMenu fileDesktopMenu = cmisDesktopJFrame != null ? cmisDesktopJFrame.getFileDesktopMenu() : null;

        public void keyPressed(KeyEvent e)
        {
            // Like ValueActionListener, this does nothing when the frame was missing while jbInit
            // ran.
            if (fileDesktopMenu == null) return;
            for(int mi=0; mi<fileDesktopMenu.getJMenu().getItemCount(); mi++)
            {
                if(fileDesktopMenu.getJMenu().getItem(mi) != null && fileDesktopMenu.getJMenu().getItem(mi).getText().equals("Save Copy..."))
                    fileDesktopMenu.getJMenu().getItem(mi).setEnabled(false);
            }

            for(int ri=0; ri<cmisDesktopJFrame.getmainJToolBar().getComponentCount(); ri++)
            {
                JButton jb = (JButton) cmisDesktopJFrame.getmainJToolBar().getComponentAtIndex(ri);
                if(jb.getToolTipText() != null && jb.getToolTipText().equals("Save Copy..."))
                    cmisDesktopJFrame.getmainJToolBar().getComponentAtIndex(ri).setEnabled(false);
            }

        }
    }
    /**
     * Opens the detail dialog for the selected row. Unlike the Details button handler, it tells
     * the user to pick a row when none is selected.
     */
    class AdditionalInfoButtonActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if( cmpAlertInfo.getSelectedRow() > -1)
                openAlertInfo();
            else
                JOptionPane.showMessageDialog(null, "Please select a row to view.");
        }

    }
}
