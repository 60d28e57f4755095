/*
 * Builds a modal Swing dialog that shows and edits one specific needs request, held in a
 * positional Vector supplied by the caller. The full constructor runs jbInit first to create the
 * widgets, the two combo boxes (loaded through the service proxy) and the logger. It then copies
 * the vector entries into the widgets and picks edit or read-only mode. The Requestor and Deliver
 * To buttons open child modal dialogs that replace the contact, organization and attention-to COG
 * kept in fields. OK writes the edited values back into the same Vector in place and clears the
 * cancel flag, so the caller checks getIsCanceled after the dialog closes to learn whether the
 * vector was updated.
 */
package org.drarimex.client.app.tie.snr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.IncidentSite;
import org.drarimex.common.tie.Organization;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.tie.snr.SNRequest;
import org.drarimex.common.tie.snr.SnrPriority;
import org.drarimex.common.tie.snr.SnrStatus;

public class SNRequestDialog extends JDialog {

    /**
     * Starts true and only a validated doOK sets it false, so closing the window by any other
     * route reports the dialog as canceled.
     */
    private boolean mbCanceled = true;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel buttonPanel = new JPanel();
    private FlowLayout flowLayout1 = new FlowLayout();
    private JButton jBtnCancel = new JButton();
    private JButton jBtnOK = new JButton();
    private SNRequestPanel requestPanel = null;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JComboBox<SnrPriority> jcbPriority;
    private JLabel priorityLabel = new JLabel();
    private JLabel statusLabel = new JLabel();
    private JComboBox<SnrStatus> jcbStatus;
    private JLabel transInstructionLabel = new JLabel();
    private JScrollPane jspTransportationInst = new JScrollPane();
    private JTextArea jtaTransportationInst = new JTextArea();
    private JLabel specialInstructionLabel = new JLabel();
    private JScrollPane jspSpecialInst = new JScrollPane();
    private JTextArea jtaSpecialInst = new JTextArea();
    private JLabel depolyInstructionLabel = new JLabel();
    private JScrollPane jspDeploymentInst = new JScrollPane();
    private JTextArea jtaDeploymentInst = new JTextArea();
    private JLabel jLblSNRNum = new JLabel();
    private JTextField jtfSNRNum = new JTextField();
    private JLabel createDateLabel = new JLabel();
    private JLabel jLblCreateDate = new JLabel();
    private JLabel lastUpdateLabel = new JLabel();
    private JLabel jLblLastUpdateDate = new JLabel();
    private JLabel jLblLastSentDate = new JLabel();
    private JLabel lastSentLabel = new JLabel();
    /**
     * The caller's Vector, read by position and later overwritten in place. Input layout: 0 SNR
     * number, 1 priority and 2 status as ComboString, 3 transportation, 4 deployment and 5 special
     * instructions, 6 create, 7 last sent and 8 last update dates, 9 requestor contact, 10
     * deliver-to contact, 11 deliver-to site, 12 request type as Integer, 13 optional attention-to
     * COG. doOK writes a different layout into slots 0 to 9.
     */
    private Vector moDataVector = null;
    private CMISServicesProxy proxy = null;
    private JButton jBtnRequestor = new JButton();
    private JButton jBtnDeliverTo = new JButton();
    /**
     * Passed to both child dialogs, and used as the cogId for any returned contact that has none.
     */
    private long cogId;
    private CMISOperator cmisOperator = null;
    private IncidentInfo incident = null;
    private Contact fromContact = null;
    private Organization org = null;
    private Contact toContact = null;
    private IncidentSite toSite = null;
    private Organization toOrg = null;
    private TIESimpleCOG moAttentionToCOG = null;
    /**
     * Taken from slot 12. The values 1 and 2 force read-only mode, and the value is also passed to
     * both child dialogs.
     */
    private int snRequestType = 0;
    private Logger logger;
    private SNRequest request = null;

    private String desktopTimeZone = null;
    private String mstrOperatorCogName = null;

    /**
     * Builds the widgets only. Proxy, operator and data stay null, so jbInit loads the combo lists
     * with a null proxy and no request values are filled in.
     */
    public SNRequestDialog() {
        super();
        setModal(true);
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The arguments are stored before jbInit because jbInit hands proxy and cmisOperator to
     * SNRequestPanel and uses proxy to load the combo lists.
     */
    public SNRequestDialog(Frame parent, CMISServicesProxy proxy, CMISOperator operator, Vector data, IncidentInfo incident, long cogId, String orgName, String desktopTimeZone) {
        super(parent);
        setModal(true);
        moDataVector = data;
        this.proxy = proxy;
        this.cmisOperator = operator;
        this.incident = incident;
        this.cogId = cogId;
        this.desktopTimeZone = desktopTimeZone;
        this.mstrOperatorCogName = orgName;

        try {
            // jbInit must run before the data is applied, because it creates both combo boxes,
            // requestPanel and the logger. An exception there is only printed, and the lines below
            // would then fail on those null fields.
            jbInit();
          
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        // A null entry casts without error and leaves fromContact null. Only an entry of some
        // other type falls back to an empty Contact.
        try {
            fromContact = (Contact) data.get(9);
        } catch (java.lang.ClassCastException e) {
            System.out.println("ClassCastException!  FOUND CLASS OF " + data.get(9).getClass().getName() + " but expected Contact!");
            fromContact = new Contact();
        }
        try {
            toContact = (Contact) data.get(10);
        } catch (java.lang.ClassCastException e) {
            toContact = new Contact();

        }
        // A replacement site gets a fresh unique id at once. A replacement deliver-to contact
        // keeps its default id until an accepted deliver-to dialog assigns one.
        try {
            toSite = (IncidentSite) data.get(11);
        } catch (java.lang.ClassCastException e) {
            toSite = new IncidentSite();
            toSite.setId(Utilities.genUniqueID());
        }
        
        // Catches any Exception, so both a vector of only 13 entries, where get(13) is out of
        // range, and a wrongly typed entry fall back to an empty TIESimpleCOG. Logging here
        // depends on jbInit having set logger.
        try {
        	moAttentionToCOG = (TIESimpleCOG) data.get(13);
        } catch (Exception e) {
        	logger.log(Level.FINE, this.getClass().getName() + ":  Exception getting Attention TO COG, using default.");
        	moAttentionToCOG = new TIESimpleCOG();
        } 

        jtfSNRNum.setText((String) data.get(0));

        // Only the name of the built SnrPriority is used. The loop selects the first combo item
        // whose toString equals that name ignoring case, e.g. "high" selects an item shown as
        // "High". With no match the combo keeps whatever selection it already had.
        SnrPriority priority = new SnrPriority(((ComboString) data.get(1)).getId(), ((ComboString) data.get(1)).getName());
        for (int i = 0; i < jcbPriority.getItemCount(); i++) {
            if (jcbPriority.getItemAt(i).toString().equalsIgnoreCase((priority.getName()))) {
                jcbPriority.setSelectedIndex(i);
                break;
            }
        }
        // Same name-based, case-insensitive match as for priority, against the status list loaded
        // in jbInit.
        SnrStatus status = new SnrStatus(((ComboString) data.get(2)).getId(), ((ComboString) data.get(2)).getName());
        for (int i = 0; i < jcbStatus.getItemCount(); i++) {
            if (jcbStatus.getItemAt(i).toString().equalsIgnoreCase((status.getName()))) {
                jcbStatus.setSelectedIndex(i);
                break;
            }
        }

        jtaTransportationInst.setText((String) data.get(3));
        jtaDeploymentInst.setText((String) data.get(4));
        jtaSpecialInst.setText((String) data.get(5));
        // One formatter, built from the TIEConstants pattern, is shared by all three date labels.
        SimpleDateFormat dFormat = new SimpleDateFormat(TIEConstants.getDateFormat());
        // A null date makes format throw NullPointerException, and a value that is not a
        // java.sql.Date throws ClassCastException. Either case shows "Error!".
        try {
            jLblCreateDate.setText(dFormat.format((Date) data.get(6)));
        } catch (NullPointerException e) {
            jLblCreateDate.setText("Error!");
        } catch (java.lang.ClassCastException e) {
            jLblCreateDate.setText("Error!");
        }
        try {
            // A time at or before the epoch, e.g. 0, counts as never sent, and so do null and
            // wrongly typed values.
            if (((Date) data.get(7)).getTime() <= 0) {
                jLblLastSentDate.setText("NOT SENT");
            } else {
                Date date = (Date) data.get(7);
                jLblLastSentDate.setText(dFormat.format(date));
            }
        } catch (NullPointerException e) {
            jLblLastSentDate.setText("NOT SENT");
        } catch (java.lang.ClassCastException e) {
            jLblLastSentDate.setText("NOT SENT");
        }
        try {
            // A missing or wrongly typed update date shows "NO UPDATES" instead of failing the
            // dialog.
            jLblLastUpdateDate.setText(dFormat.format((Date) data.get(8)));
        } catch (NullPointerException e) {
            jLblLastUpdateDate.setText("NO UPDATES");
        } catch (java.lang.ClassCastException e) {
            jLblLastUpdateDate.setText("NO UPDATES");
        }
        snRequestType = ((Integer) data.get(12)).intValue();
        // Request types 1 and 2, inactive incidents and versioned incidents are read-only
        if ((snRequestType == 1) || (snRequestType == 2) || (!this.incident.isActive()) || (incident.getVersionNumber() != 0)) {
            requestPanel.setEditMode(false);
            jBtnOK.setEnabled(false);
        } else {
            requestPanel.setOperatorRole(3);
            requestPanel.setOperatorPermission(301);
        }

        // Runs after either the read-only or the role and permission branch, so the panel displays
        // with that mode already applied.
        requestPanel.setDisplay();

        // Checked after setDisplay and on top of either branch. An operator who holds permission
        // 300 under 4 but not under 3 gets all panel controls disabled and no OK button, even for
        // an editable request.
        if (this.cmisOperator.hasPermission(4, 300) && !this.cmisOperator.hasPermission(3, 300)) {
            requestPanel.disableControls(requestPanel);
            jBtnOK.setEnabled(false);
        }

        // Whatever ran above, these three buttons end enabled. The requestor and deliver-to
        // dialogs stay reachable in read-only mode because they receive snRequestType, and the
        // user can always leave through Cancel.
        jBtnRequestor.setEnabled(true);
        jBtnDeliverTo.setEnabled(true);
        jBtnCancel.setEnabled(true);
    }

    /**
     * Builds and lays out the widgets. It reads proxy and cmisOperator, so the constructor must
     * set them first. It also creates logger, requestPanel, jcbPriority and jcbStatus, which stay
     * null until it runs.
     */
    private void jbInit() throws Exception {
        logger = Logger.getAnonymousLogger();
        this.getContentPane().setLayout(borderLayout1);
        buttonPanel.setLayout(flowLayout1);
        jBtnCancel.setAlignmentY((float) 0.9);
        jBtnCancel.setToolTipText("Cancel this operation");
        jBtnCancel.setMnemonic(27);
        jBtnCancel.setSelected(true);
        jBtnCancel.setText("Cancel");
        jBtnCancel.setVerticalAlignment(SwingConstants.BOTTOM);
        jBtnOK.setAlignmentY((float) 0.9);
        jBtnOK.setActionCommand("jBtnOK");
        jBtnOK.setMnemonic(13);
        jBtnOK.setText("OK");
        jBtnOK.setVerticalAlignment(SwingConstants.BOTTOM);
        requestPanel = new SNRequestPanel(proxy, cmisOperator);
        requestPanel.setLayout(gridBagLayout1);
        transInstructionLabel.setText("Transportation Instructions:");
        transInstructionLabel.setLabelFor(jtaTransportationInst);
        jtaTransportationInst.setToolTipText("");
        jtaTransportationInst.setColumns(40);
        jtaTransportationInst.setLineWrap(true);
        jtaTransportationInst.setRows(5);
        jtaTransportationInst.setWrapStyleWord(true);
        depolyInstructionLabel.setText("Deployment Instructions:");
        depolyInstructionLabel.setLabelFor(jtaDeploymentInst);
        jLblSNRNum.setText("*SNR Number:");
        jLblSNRNum.setLabelFor(jtfSNRNum);
        specialInstructionLabel.setText("Special Instructions:");
        specialInstructionLabel.setLabelFor(jtaSpecialInst);
        jtaSpecialInst.setColumns(40);
        jtaSpecialInst.setLineWrap(true);
        jtaSpecialInst.setRows(5);
        jtaSpecialInst.setWrapStyleWord(true);
        jtaDeploymentInst.setColumns(40);
        jtaDeploymentInst.setLineWrap(true);
        jtaDeploymentInst.setRows(5);
        jtaDeploymentInst.setWrapStyleWord(true);
        this.setModal(true);
        this.setResizable(false);
        this.setTitle("Specific Needs Request");
        createDateLabel.setText("Create Date:");
        jLblCreateDate.setText("Unknown");
        lastUpdateLabel.setText("Last Update Date:");
        jLblLastUpdateDate.setText("Unknown");
        buttonPanel.setMinimumSize(new Dimension(139, 50));
        buttonPanel.setPreferredSize(new Dimension(161, 50));
        jLblLastSentDate.setToolTipText("");
        jLblLastSentDate.setText("Unknown");
        lastSentLabel.setText("Last Sent Date:");
        jBtnRequestor.setText("Requestor...");
        jBtnRequestor.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doRequestor(e);
            }
        });
        jBtnDeliverTo.setText("Deliver To...");
        jBtnDeliverTo.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doDeliverTo(e);
            }
        });
        // The flow layout shows the buttons left to right as Requestor, Deliver To, OK, Cancel.
        buttonPanel.add(jBtnRequestor, null);
        buttonPanel.add(jBtnDeliverTo, null);
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(jBtnOK, null);
        buttonPanel.add(jBtnCancel, null);

        // The combo items come from getAllItems through the proxy. The constructor later selects
        // among these by name, so a stored name that is missing from this list leaves the default
        // selection.
        ArrayList allItems = (new SnrPriority()).getAllItems(proxy);
        Vector tempPriorityVector = new Vector(allItems);
        jcbPriority = new JComboBox<>(tempPriorityVector);
        priorityLabel.setText("Priority:");
        priorityLabel.setLabelFor(jcbPriority);

        ArrayList allItems1 = (new SnrStatus()).getAllItems(proxy);
        Vector tempStatusVector = new Vector(allItems1);
        jcbStatus = new JComboBox<>(tempStatusVector);
        statusLabel.setText("Status:");
        statusLabel.setLabelFor(jcbStatus);
        this.getContentPane().add(requestPanel, BorderLayout.CENTER);
        // Grid rows on requestPanel are: 0 SNR number, 1 priority, 2 status, 3 to 5 the three
        // instruction areas, 6 create date, 7 last update, 8 last sent. Column 0 holds labels and
        // column 1 the values, and each of the three scroll panes takes 0.33 of the extra height.
        requestPanel.add(jcbPriority, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        requestPanel.add(priorityLabel, new GridBagConstraints(0, 1, 1, 1, 0.00, 0.00, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        requestPanel.add(statusLabel, new GridBagConstraints(0, 2, 1, 1, 0.00, 0.00, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        requestPanel.add(jcbStatus, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        requestPanel.add(transInstructionLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
        requestPanel.add(jspTransportationInst, new GridBagConstraints(1, 3, 1, 1, 0.75, 0.33, GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 15), 0, 0));
        requestPanel.add(specialInstructionLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        requestPanel.add(jspSpecialInst, new GridBagConstraints(1, 4, 1, 1, 0.75, 0.33, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 15), 0, 0));
        requestPanel.add(depolyInstructionLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        requestPanel.add(jspDeploymentInst, new GridBagConstraints(1, 5, 1, 1, 0.75, 0.33, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 15), 0, 0));
        requestPanel.add(jLblSNRNum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(25, 0, 0, 0), 0, 0));
        requestPanel.add(jtfSNRNum, new GridBagConstraints(1, 0, 1, 1, 0.25, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(25, 5, 0, 15), 0, 0));
        requestPanel.add(createDateLabel, new GridBagConstraints(0, 6, 1, 1, 0.00, 0.00, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        requestPanel.add(jLblCreateDate, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

        // The documents are replaced here, before the constructor sets any text. setDocument swaps
        // the whole model, so text put into these fields before this point would not carry over.
        // The text areas get BoundDocument(2000) and the SNR number field gets BoundDocument(80).
        jtaDeploymentInst.setDocument(new BoundDocument(2000));
        jtaSpecialInst.setDocument(new BoundDocument(2000));
        jtaTransportationInst.setDocument(new BoundDocument(2000));
        jtfSNRNum.setDocument(new BoundDocument(80));

        jspDeploymentInst.getViewport().add(jtaDeploymentInst, null);
        jspSpecialInst.getViewport().add(jtaSpecialInst, null);
        jspTransportationInst.getViewport().add(jtaTransportationInst, null);

        requestPanel.add(lastUpdateLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        requestPanel.add(jLblLastUpdateDate, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        requestPanel.add(jLblLastSentDate, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        requestPanel.add(lastSentLabel, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        jBtnOK.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });
        jBtnCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doCancel();
            }
        });
        jBtnCancel.getAccessibleContext().setAccessibleName("Cancel button");
        jBtnCancel.getAccessibleContext().setAccessibleDescription("Cancel button");
        jBtnOK.getAccessibleContext().setAccessibleName("tnOK button");
        jBtnOK.getAccessibleContext().setAccessibleDescription("tnOK button");
        priorityLabel.getAccessibleContext().setAccessibleName("label for priority");
        priorityLabel.getAccessibleContext().setAccessibleDescription("label for priority");
        statusLabel.getAccessibleContext().setAccessibleName("label for status");
        statusLabel.getAccessibleContext().setAccessibleDescription("label for status");
        transInstructionLabel.getAccessibleContext().setAccessibleName("label for transInstruction");
        transInstructionLabel.getAccessibleContext().setAccessibleDescription("label for transInstruction");
        jtaTransportationInst.getAccessibleContext().setAccessibleName("transportation instruction field");
        jtaTransportationInst.getAccessibleContext().setAccessibleDescription("transportation instruction field");
        jtaSpecialInst.getAccessibleContext().setAccessibleName("speical instruction field");
        jtaSpecialInst.getAccessibleContext().setAccessibleDescription("speical instruction field");
        depolyInstructionLabel.getAccessibleContext().setAccessibleName("label for depolyInstruction");
        depolyInstructionLabel.getAccessibleContext().setAccessibleDescription("label for depolyInstruction");
        jtaDeploymentInst.getAccessibleContext().setAccessibleName("deployment instruction field");
        jtaDeploymentInst.getAccessibleContext().setAccessibleDescription("deployment instruction field");
        jLblSNRNum.getAccessibleContext().setAccessibleName("SNRNum label");
        jLblSNRNum.getAccessibleContext().setAccessibleDescription("SNRNum label");
        jtfSNRNum.getAccessibleContext().setAccessibleName("srn number field");
        jtfSNRNum.getAccessibleContext().setAccessibleDescription("srn number field");
        createDateLabel.getAccessibleContext().setAccessibleName("label for createDate");
        createDateLabel.getAccessibleContext().setAccessibleDescription("label for createDate");
        jLblCreateDate.getAccessibleContext().setAccessibleName("CreateDate label");
        jLblCreateDate.getAccessibleContext().setAccessibleDescription("CreateDate label");
        lastUpdateLabel.getAccessibleContext().setAccessibleName("label for lastUpdate");
        lastUpdateLabel.getAccessibleContext().setAccessibleDescription("label for lastUpdate");
        lastUpdateLabel.getAccessibleContext().setAccessibleName("label for lastUpdate");
        lastUpdateLabel.getAccessibleContext().setAccessibleDescription("label for lastUpdate");
        jLblLastSentDate.getAccessibleContext().setAccessibleName("LastSentDate label");
        jLblLastSentDate.getAccessibleContext().setAccessibleDescription("LastSentDate label");
        lastSentLabel.getAccessibleContext().setAccessibleName("label for lastSent");
        lastSentLabel.getAccessibleContext().setAccessibleDescription("label for lastSent");
        jBtnRequestor.getAccessibleContext().setAccessibleName("tnRequestor button");
        jBtnRequestor.getAccessibleContext().setAccessibleDescription("tnRequestor button");
        jBtnDeliverTo.getAccessibleContext().setAccessibleName("tnDeliverTo button");
        jBtnDeliverTo.getAccessibleContext().setAccessibleDescription("tnDeliverTo button");
        jcbStatus.getAccessibleContext().setAccessibleDescription("status");
        jcbPriority.getAccessibleContext().setAccessibleDescription("priority");
    }

    /**
     * Validates, then copies the widgets into moDataVector in place and closes. A blank or
     * whitespace-only number shows an error and leaves the dialog open with the cancel flag
     * unchanged. The number text itself is stored untrimmed.
     */
    private void doOK() {
        if (jtfSNRNum.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "SNR Number is a required field.  Please enter an alphanumeric number or click cancel.", "Specific Needs Request", JOptionPane.ERROR_MESSAGE);
        } else {
            mbCanceled = false;

            // The output layout differs from the input. Slots 0 to 5 keep their meaning, but 6 now
            // holds the requestor contact, 7 the deliver-to contact, 8 the deliver-to site and 9
            // the attention-to COG, replacing the dates. Slots 10 to 13 are left as they were.
            moDataVector.set(0, jtfSNRNum.getText());
            // Priority and status go back as new ComboString objects built from the selected
            // item's id and name, the same type the constructor read from slots 1 and 2.
            moDataVector.set(1, new ComboString(((SnrPriority) jcbPriority.getSelectedItem()).getId(), ((SnrPriority) jcbPriority.getSelectedItem()).getName()));
            moDataVector.set(2, new ComboString(((SnrStatus) jcbStatus.getSelectedItem()).getId(), ((SnrStatus) jcbStatus.getSelectedItem()).getName()));
            moDataVector.set(3, jtaTransportationInst.getText());
            moDataVector.set(4, jtaDeploymentInst.getText());
            moDataVector.set(5, jtaSpecialInst.getText());
            moDataVector.set(6, fromContact);
            moDataVector.set(7, toContact);
            moDataVector.set(8, toSite);
            moDataVector.set(9, moAttentionToCOG);
            dispose();
        }
    }

    /**
     * Sets the flag explicitly and closes without touching moDataVector, so the caller's vector
     * keeps its input layout.
     */
    private void doCancel() {
        mbCanceled = true;
        dispose();
    }

    /**
     * Read by the caller once the modal dialog returns. It is true unless OK passed validation.
     */
    public boolean getIsCanceled() {
        return mbCanceled;
    }

    /**
     * Opens the requesting-organization dialog modally, seeded with the current requestor contact,
     * cogId and request type. On acceptance it replaces fromContact and org, while cancel keeps
     * the previous values.
     */
    void doRequestor(ActionEvent e) {
        long orgId = cogId;
        SNRRequestingOrgDialog orgDialog = new SNRRequestingOrgDialog(this, proxy, cmisOperator, incident, fromContact, orgId, snRequestType);
        orgDialog.setModal(true);
        Dimension doublyDialogDims = Toolkit.getDefaultToolkit().getScreenSize();
        orgDialog.setLocation(doublyDialogDims.width / 2 - (orgDialog.getWidth() / 2), doublyDialogDims.height / 2 - (orgDialog.getHeight() / 2));
        orgDialog.pack();
        orgDialog.show();

        if (!orgDialog.getIsCanceled()) {
            fromContact = orgDialog.getContact();
            org = orgDialog.getOrganization();
            // A contact with no id yet, 0 or negative, gets a fresh unique id, and one without a
            // cogId takes this dialog's cogId. For example, a new contact with id 0 and cogId 0
            // leaves with a generated id and cogId equal to cogId. A null contact is skipped.
            if ((fromContact != null) && (fromContact.getId() <= 0)) {
                fromContact.setId(Utilities.genUniqueID());
            }
            if ((fromContact != null) && (fromContact.getCogId() <= 0)) {
                fromContact.setCogId(orgId);
            }
        }
    }

    public Contact getContact() {
        return fromContact;
    }

    /**
     * Holds only what an accepted requestor dialog or setOrganization put there. doOK does not
     * write it into the vector.
     */
    public Organization getOrganization() {
        return org;
    }

    /**
     * Replaces the requestor contact that doOK later writes to slot 6 and that seeds the requestor
     * dialog.
     */
    public void setContact(Contact incomingContact) {
        fromContact = incomingContact;
    }

    public void setOrganization(Organization incomingOrg) {
        org = incomingOrg;
    }

    public void setRequest(SNRequest snr) {
        request = snr;
    }

    /**
     * Opens the deliver-to dialog modally, seeded with the current contact, site, operator COG
     * name, attention-to COG id and request type. On acceptance it replaces toContact, toOrg and
     * moAttentionToCOG. toSite is not read back from the dialog, so the same site object passed in
     * stays in place.
     */
    void doDeliverTo(ActionEvent e) {
        long orgId = cogId;
        // Reads moAttentionToCOG.getId() before opening the dialog, so the field must be non-null
        // here.
        System.out.println("Passing " + moAttentionToCOG.getId() + " / " + moAttentionToCOG + " to deliver to dialog.");
        SNRDeliverToDialog dialog = new SNRDeliverToDialog(this, proxy, cmisOperator, incident, toContact, toSite, orgId, this.mstrOperatorCogName, moAttentionToCOG.getId(), snRequestType);
        System.out.println("DELIVER TO SITE ID: " + toSite.getId());
        dialog.setModal(true);
        Dimension doublyDialogDims = Toolkit.getDefaultToolkit().getScreenSize();
        dialog.setLocation(doublyDialogDims.width / 2 - (dialog.getWidth() / 2), doublyDialogDims.height / 2 - (dialog.getHeight() / 2));
        dialog.pack();
        dialog.show();

        if (!dialog.getIsCanceled()) {
            toContact = dialog.getContact();
            toOrg = dialog.getOrganization();
            moAttentionToCOG = dialog.getAttentionToCOG();
            // Same id and cogId rules as for the requestor contact, applied to the returned
            // deliver-to contact.
            if ((toContact != null) && (toContact.getId() <= 0)) {
                toContact.setId(Utilities.genUniqueID());
            }
            if ((toContact != null) && (toContact.getCogId() <= 0)) {
                toContact.setCogId(orgId);
            }
            // The kept site gets a generated id if it still has none, so doOK always writes back a
            // site with a positive id when the site is non-null.
            if ((toSite != null) && (toSite.getId() <= 0)) {
                toSite.setId(Utilities.genUniqueID());
            }
        }
    }
}
