/*
 * Shows one line item of a specific needs request in a modal Swing form, lets the user edit and
 * validate it, and can open a reply dialog for it. Each full constructor stores the request, line
 * item, operator and incident before calling jbInit, because jbInit reads them to build the form
 * and to decide what is editable. setInformation then copies the line item into the controls.
 * updateRequestLineItem copies the controls back into the same line item object and returns any
 * validation messages. mbCanceled tells the caller whether the dialog closed through a successful
 * OK.
 */
package org.drarimex.client.app.tie.snr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.drarimex.client.app.tie.TIEPanel;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISDateField;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.UnitOfMeasure;
import org.drarimex.common.tie.snr.CapabilityType;
import org.drarimex.common.tie.snr.ResourceType;
import org.drarimex.common.tie.snr.SNReplyLineItem;
import org.drarimex.common.tie.snr.SNRequest;
import org.drarimex.common.tie.snr.SNRequestLineItem;
import org.drarimex.common.tie.snr.SnrPriority;
import org.drarimex.common.tie.snr.SnrStatus;

public class SNRequestLineItemDialog extends JDialog
{
	/**
	 * Replaced inside jbInit by a panel built from proxy and operator; this initial instance is
	 * only there until jbInit runs.
	 */
	SNRequestPanel panel1 = new SNRequestPanel();
	CMISServicesProxy proxy = null;
	CMISOperator operator = null;
	private IncidentInfo incident = null;
	Vector moDataVector = null;
	private SNRequest parentRequest = null;
	/**
	 * Starts true, so closing the window from its title bar reports a cancel; only a doOK with no
	 * validation messages sets it to false.
	 */
	boolean mbCanceled = true;
	private BorderLayout borderLayout2 = new BorderLayout();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JPanel buttonPanel = new JPanel();
	JButton jBtnOK = new JButton();
	JButton jBtnCancel = new JButton();
	JButton jBtnReply = new JButton();
	private JLabel lnItemLabel = new JLabel();
	JLabel jLblLineItemNo = new JLabel();
	/**
	 * This and the other combo boxes stay null until populateDrowDowns creates them inside jbInit.
	 */
	JComboBox jcbStatus;
	private JLabel statusLabel = new JLabel();
	JComboBox jcbResourceType;
	private JLabel resourceLabel = new JLabel();
	JComboBox jcbCapabilityType;
	private JLabel capabilityLabel = new JLabel();
	JTextField jtfItemName = new JTextField();
	private JLabel itemNameLabel = new JLabel();
	JTextField jtfQuantity = new JTextField();
	private JLabel quantityLabel = new JLabel();
	JComboBox jcbUOM;
	private JLabel unitLabel = new JLabel();
	JComboBox jcbPriority;
	private JLabel priorityLabel = new JLabel();
	private JScrollPane jspRemarks = new JScrollPane();
	JTextArea jtaRemarks = new JTextArea();
	private JLabel resourceCommentsLabel = new JLabel();
	private JLabel lnItemLabel0 = new JLabel();
	private JScrollPane jspSustaintmentInst = new JScrollPane();
	JTextArea jtaSustainmentInst = new JTextArea();
	private JLabel lnItemLabel1 = new JLabel();
	/**
	 * Starts at the current date; setInformation overwrites it with the line item's own date/time.
	 */
	CMISDateField dfDateTimeNeeded = new CMISDateField(new java.sql.Date(new java.util.Date().getTime()), true);
	/**
	 * The line item being edited; updateRequestLineItem writes into this same object, so its
	 * fields change even when validation then fails or the user cancels afterwards.
	 */
	private SNRequestLineItem reqli = null;
	/**
	 * Set only by doReply, and only when the reply dialog is not canceled.
	 */
	private Long replyId;
	private SNReplyLineItem repli = null;
	private String strOriginalDate = "";   // date as first shown, so an unchanged past date is still accepted


	/**
	 * Builds and packs the form with the given owner and title; no request, line item, operator or
	 * incident is assigned here.
	 */
	public SNRequestLineItemDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			pack();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Creates the controls, lays them out, wires the buttons, then enables or disables controls
	 * from the request type, the incident state, the operator's permissions and COG id. The later
	 * checks can override the earlier ones.
	 */
	private void jbInit() throws Exception
	{
		panel1 = new SNRequestPanel(proxy, operator);
		panel1.setLayout(gridBagLayout1);
		getContentPane().setLayout(borderLayout2);
		jBtnOK.setMinimumSize(new Dimension(73, 27));
		jBtnOK.setPreferredSize(new Dimension(73, 27));
		jBtnOK.setText("OK");
		jBtnCancel.setText("Cancel");
		jBtnReply.setText("Reply...");
		lnItemLabel.setText("Line Item Number:");
		// Placeholder only; setInformation puts in the line item's real number.
		jLblLineItemNo.setText("0");
		itemNameLabel.setText("*Item Name:");
		itemNameLabel.setLabelFor(jtfItemName);
		jtfItemName.setMinimumSize(new Dimension(150, 21));
		jtfItemName.setPreferredSize(new Dimension(150, 21));
		jtfItemName.setColumns(200);
		jtfItemName.setDocument(new BoundDocument(120));
		quantityLabel.setText("*Quantity:");
		quantityLabel.setLabelFor(jtfQuantity);
		jtfQuantity.setDocument(new BoundDocument(18));
		jtfQuantity.setToolTipText("");
		// Default text; setInformation replaces it with the line item's quantity.
		jtfQuantity.setText("0");
		jtfQuantity.setColumns(8);
		jtfQuantity.setPreferredSize(new Dimension(160, 21));
		jtfQuantity.setMinimumSize(new Dimension(160, 21));
		jtaRemarks.setColumns(40);
		jtaRemarks.setLineWrap(true);
		jtaRemarks.setRows(5);
		jtaRemarks.setDocument(new BoundDocument(2000));
		jtaRemarks.setWrapStyleWord(true);
		resourceCommentsLabel.setText("Resource Comments:");
		resourceCommentsLabel.setLabelFor(jtaRemarks);
		lnItemLabel0.setText("Date/Time Needed:");
		lnItemLabel0.setLabelFor(dfDateTimeNeeded);
		lnItemLabel1.setText("Self-sustainment Instructions:");
		lnItemLabel1.setLabelFor(jtaSustainmentInst);
		jtaSustainmentInst.setToolTipText("");
		jtaSustainmentInst.setColumns(40);
		jtaSustainmentInst.setLineWrap(true);
		jtaSustainmentInst.setRows(5);
		jtaSustainmentInst.setDocument(new BoundDocument(2000));
		jtaSustainmentInst.setWrapStyleWord(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Forces modality even when a constructor passed false.
		this.setModal(true);
		this.setTitle("Specific Needs Request Line Item");
		panel1.setPreferredSize(new Dimension(500, 422));
		this.getContentPane().add(panel1, BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel,  BorderLayout.SOUTH);
		buttonPanel.add(jBtnOK, null);
		buttonPanel.add(jBtnCancel, null);
		buttonPanel.add(jBtnReply, null);
		// Must run before the setLabelFor calls and panel1.add calls below, because the combo
		// boxes they use are created here and are null before.
		populateDrowDowns();
		statusLabel.setText("Status:");
		statusLabel.setLabelFor(jcbStatus);
		priorityLabel.setText("Priority:");
		priorityLabel.setLabelFor(jcbPriority);
		unitLabel.setText("Unit of Measure:");
		unitLabel.setLabelFor(jcbUOM);
		resourceLabel.setText("Resource Type:");
		resourceLabel.setLabelFor(jcbResourceType);
		capabilityLabel.setText("Capability Type:");
		capabilityLabel.setLabelFor(jcbCapabilityType);
		// Column 0 holds right-aligned labels and column 1 the left-aligned controls, one row per
		// field from 0 to 10.
		panel1.add(lnItemLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
								       new Insets(5, 0, 0, 0), 0, 0));
		panel1.add(jLblLineItemNo,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
									   new Insets(5, 5, 0, 15), 0, 0));
		panel1.add(jcbStatus,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
									   new Insets(5, 5, 0, 0), 0, 0));
		panel1.add(statusLabel,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
									   new Insets(5, 0, 0, 0), 0, 0));
		panel1.add(jcbResourceType,
				new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
									   new Insets(5, 5, 0, 0), 0, 0));
		panel1.add(resourceLabel,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
									   new Insets(5, 0, 0, 0), 0, 0));
		panel1.add(jcbCapabilityType,
				new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
									   new Insets(5, 5, 0, 0), 0, 0));
		panel1.add(capabilityLabel,
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
									   new Insets(5, 0, 0, 0), 0, 0));
		panel1.add(jtfItemName,
				new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
									   new Insets(5, 5, 0, 10), 0, 0));
		panel1.add(itemNameLabel,
				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
									   new Insets(5, 0, 0, 0), 0, 0));
		panel1.add(jtfQuantity,
				new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
									   new Insets(5, 5, 0, 0), 0, 0));
		panel1.add(quantityLabel,
				new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
									   new Insets(5, 0, 0, 0), 0, 0));
		panel1.add(jcbUOM,
				new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
									   new Insets(5, 5, 0, 0), 0, 0));
		panel1.add(unitLabel,
				new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
									   new Insets(5, 0, 0, 0), 0, 0));
		panel1.add(jcbPriority,
				new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
									   new Insets(5, 5, 0, 0), 0, 0));
		panel1.add(priorityLabel,
				new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
									   new Insets(0, 0, 0, 0), 0, 0));
		// The two text areas are the only cells with nonzero weights (0.33), so they take up any
		// extra space when the dialog grows.
		panel1.add(jspRemarks,
				new GridBagConstraints(1, 8, 1, 1, 0.33, 0.33, GridBagConstraints.WEST, GridBagConstraints.BOTH,
									   new Insets(5, 5, 0, 10), 0, 0));
		jspRemarks.getViewport().add(jtaRemarks, null);
		panel1.add(resourceCommentsLabel,
				new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
									   new Insets(5, 0, 0, 0), 0, 0));
		panel1.add(lnItemLabel0,
				new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
									   new Insets(5, 0, 0, 0), 0, 0));
		panel1.add(dfDateTimeNeeded,
				new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
									   new Insets(5, 0, 0, 0), 0, 0));
		panel1.add(jspSustaintmentInst,
				new GridBagConstraints(1, 10, 1, 1, 0.33, 0.33, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									   new Insets(5, 5, 0, 10), 0, 0));
		jspSustaintmentInst.getViewport().add(jtaSustainmentInst, null);
		panel1.add(lnItemLabel1,
				new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
									   new Insets(5, 5, 0, 0), 0, 0));
		jBtnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doOK();
			}
		});
		jBtnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doCancel();
			}
		});
		jBtnReply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doReply();
			}
		});

		// Editable case: the parent request is neither received nor sent and the incident is
		// active.
		if (parentRequest.getType() != SNRequest.SNRTYPE_RECEIVED &&
							parentRequest.getType() != SNRequest.SNRTYPE_SENT
									&& incident.isActive() == true)
		{
			panel1.setDisplay();
		}
		else
		{
			// Read-only case: all controls and OK are disabled, and Cancel stays usable.
			panel1.setEditMode(false);
			panel1.disableControls(panel1);
			jBtnOK.setEnabled(false);
			jBtnCancel.setEnabled(true);
			// Replying is offered only for line items of the sent or received type.
			if ( reqli.getType() == SNRequestLineItem.REQLI_TYPE_SENT ||
							reqli.getType() == SNRequestLineItem.REQLI_TYPE_RECEIVED)
			{
				// replying is only possible while the incident is active
				if (incident != null && incident.isActive() == true)
				{
					jBtnReply.setEnabled(true);
				}
				else
				{
					jBtnReply.setEnabled(false);
					jBtnOK.setEnabled(false);
				}

			}
			else // other line item types cannot be replied to
			{
				jBtnReply.setEnabled(false);
			}

		}

		boolean needReply = jBtnReply.isEnabled();
		// An operator without permission (3, 300) but with (4, 300) gets the controls disabled,
		// while the Reply button keeps whatever state it was given above.
		if (!operator.hasPermission(3, 300))
		{
			if (operator.hasPermission(4, 300))
			{
				panel1.disableControls(panel1);
				// reply still enabled if needed
			}
		}

		// only the originating COG may modify the line item
		if (parentRequest.getCogId() != operator.getCOGID())
		{
			// Runs after the checks above, so it can disable a form those checks had left
			// editable.
			panel1.disableControls(panel1);
		}

		// For operators with permission (3, 302), OK depends only on whether the incident is
		// active, overriding any earlier disabling of OK.
		if (operator.hasPermission(3, 302))
		{
  			if (incident.isActive() == true)
				jBtnOK.setEnabled(true);
  			else
   				jBtnOK.setEnabled(false);
		}


  		// accessibility
  		jBtnOK.getAccessibleContext().setAccessibleName("OK button");
  		jBtnOK.getAccessibleContext().setAccessibleDescription("OK button");
  		jBtnCancel.getAccessibleContext().setAccessibleName("Cancel button");
  		jBtnCancel.getAccessibleContext().setAccessibleDescription("Cancel button");
		jBtnReply.getAccessibleContext().setAccessibleName("Reply button");
  		jBtnReply.getAccessibleContext().setAccessibleDescription("Reply button");
		lnItemLabel.getAccessibleContext().setAccessibleName("label for lnItem");
  		lnItemLabel.getAccessibleContext().setAccessibleDescription("label for lnItem");
		jLblLineItemNo.getAccessibleContext().setAccessibleName("LineItemNo label");
  		jLblLineItemNo.getAccessibleContext().setAccessibleDescription("LineItemNo label");
		statusLabel.getAccessibleContext().setAccessibleName("label for status");
  		statusLabel.getAccessibleContext().setAccessibleDescription("label for status");
		resourceLabel.getAccessibleContext().setAccessibleName("label for resource");
  		resourceLabel.getAccessibleContext().setAccessibleDescription("label for resource");
		resourceLabel.getAccessibleContext().setAccessibleName("label for resource");
  		resourceLabel.getAccessibleContext().setAccessibleDescription("label for resource");
		capabilityLabel.getAccessibleContext().setAccessibleName("label for capability");
  		capabilityLabel.getAccessibleContext().setAccessibleDescription("label for capability");
		jtfItemName.getAccessibleContext().setAccessibleName("item name field");
  		jtfItemName.getAccessibleContext().setAccessibleDescription("item name field");
		itemNameLabel.getAccessibleContext().setAccessibleName("label for itemName");
  		itemNameLabel.getAccessibleContext().setAccessibleDescription("label for itemName");
		jtfQuantity.getAccessibleContext().setAccessibleName("field 1");
  		jtfQuantity.getAccessibleContext().setAccessibleDescription("field 1");
		quantityLabel.getAccessibleContext().setAccessibleName("label for quantity");
  		quantityLabel.getAccessibleContext().setAccessibleDescription("label for quantity");
		unitLabel.getAccessibleContext().setAccessibleName("label for unit");
  		unitLabel.getAccessibleContext().setAccessibleDescription("label for unit");
		priorityLabel.getAccessibleContext().setAccessibleName("label for priority");
  		priorityLabel.getAccessibleContext().setAccessibleDescription("label for priority");
		jtaRemarks.getAccessibleContext().setAccessibleName("remarks field");
  		jtaRemarks.getAccessibleContext().setAccessibleDescription("remarks field");
		 jtaSustainmentInst.getAccessibleContext().setAccessibleName("sustainment instruction field");
  		jtaSustainmentInst.getAccessibleContext().setAccessibleDescription("sustainment instruction field");
		lnItemLabel1.getAccessibleContext().setAccessibleName("line item label");
  		lnItemLabel1.getAccessibleContext().setAccessibleDescription("line item label");
		resourceCommentsLabel.getAccessibleContext().setAccessibleName("label for resourceComments");
  		resourceCommentsLabel.getAccessibleContext().setAccessibleDescription("label for resourceComments");

}
	/**
	 * No-argument form; it sets modality but does not pack.
	 */
	public SNRequestLineItemDialog()
	{
		setModal(true);
		try	{
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Fields are assigned before jbInit because jbInit reads all of them. setInformation comes
	 * after jbInit because it needs the combo boxes that jbInit creates. Unlike the first
	 * constructor, no pack() is done here.
	 */
	public SNRequestLineItemDialog(CMISDesktopJFrame frame, CMISServicesProxy proxy,
				CMISOperator op, SNRequest sr, SNRequestLineItem li, SNReplyLineItem ri,
				IncidentInfo incident)
	{
		super(frame,true);
		parentRequest = sr;
		this.reqli = li;
		this.proxy = proxy;
		this.operator = op;
		this.repli = ri;
		this.incident = incident;

		try	{
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		setInformation(li);
	}
	/**
	 * Uses JDialog's no-owner constructor, so the dialog has no parent frame.
	 */
	public SNRequestLineItemDialog(CMISServicesProxy proxy, SNRequest sr, SNRequestLineItem li)
	{
		parentRequest = sr;
		setModal(true);
		reqli = li;
		this.proxy = proxy;
		// No operator or incident is passed in: the proxy's operator is used, and an incident as
		// doReply hands the reply dialog.
		this.operator = proxy.getOperator();
		this.incident = new IncidentInfo();
		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		setInformation(li);
	}
	/**
	 * Each combo box is matched by name, ignoring case, through selectMatchedItem, which falls
	 * back to the first entry when no name matches. Text fields are left as they are when the
	 * item's value is null.
	 */
	void setInformation(SNRequestLineItem li)
	{
		selectMatchedItem(jcbStatus, li.getSnrStatus().getName());
		jLblLineItemNo.setText(li.getLineItemNumber());
		selectMatchedItem(jcbResourceType, li.getResourceType().getName());

		selectMatchedItem(jcbCapabilityType, li.getCapabilityType().getName());
		if (li.getItemName() != null)
			jtfItemName.setText(li.getItemName());
		jtfQuantity.setText(String.valueOf(li.getQuantity()));
		// A line item with id 0 is new and defaults its unit to "Each"; a stored item shows its
		// own unit.
		if (li.getId() == 0)
 		{
			selectMatchedItem(jcbUOM, "Each");
 		}
		else
  			selectMatchedItem(jcbUOM, li.getUnitOfMeasure().getName());
		selectMatchedItem(jcbPriority, li.getSnrPriority().getName());
		if (li.getRemarks() != null)
			jtaRemarks.setText(li.getRemarks());
		SimpleDateFormat sdf = new SimpleDateFormat(TIEConstants.getDateFormat());
		// Formats the date with the same TIEConstants pattern that updateRequestLineItem parses
		// with, so the value round-trips.
		dfDateTimeNeeded.setText(sdf.format(li.getDateTimeNeeded()));

		// Recorded as the exact text shown, so updateRequestLineItem can tell whether the user
		// changed the date by comparing strings.
		strOriginalDate = sdf.format(li.getDateTimeNeeded());
		if (li.getSustainmentInstructions() != null)
			jtaSustainmentInst.setText(li.getSustainmentInstructions());
	}
	/**
	 * An empty message means success, clears mbCanceled and closes the dialog. Otherwise the
	 * dialog stays open, and closing it then still reports a cancel.
	 */
	void doOK()
	{
		String message = "";
		// By the time this returns, reqli already holds the form's values, whether or not the
		// message is empty.
		message = updateRequestLineItem();
		if (message.trim().length() == 0) {
			mbCanceled = false;
			this.dispose();
		}
		else
			JOptionPane.showMessageDialog(this, message, "Line Item", JOptionPane.ERROR_MESSAGE);

	}
	/**
	 * Copies every control into reqli and then runs the checks. Each failed check appends a
	 * message that starts with a newline, so an empty result means all checks passed.
	 */
	String updateRequestLineItem()
	{
		String strErrors = "";

		reqli.setSnrStatus((SnrStatus) jcbStatus.getSelectedItem());
		reqli.setLineItemNumber(jLblLineItemNo.getText());
		reqli.setResourceType((ResourceType)jcbResourceType.getSelectedItem());
		reqli.setCapabilityType((CapabilityType)jcbCapabilityType.getSelectedItem());
		reqli.setItemName(jtfItemName.getText());
		// A quantity text that does not parse as a float keeps the old quantity and is reported.
		try {
			reqli.setQuantity((new Float(jtfQuantity.getText())));
		}
		catch(NumberFormatException nfe) {
			strErrors += "\nQuantity must be a number.";
		}
		if (reqli.getItemName() == null || reqli.getItemName().trim().length() == 0)
			strErrors += "\nAn item name is required.  Please enter a name for this line item.";
		reqli.setUnitsOfMeasure((UnitOfMeasure)jcbUOM.getSelectedItem());
		reqli.setSnrPriority((SnrPriority)jcbPriority.getSelectedItem());
		reqli.setRemarks(jtaRemarks.getText());
		SimpleDateFormat sdf = new SimpleDateFormat(TIEConstants.getDateFormat());
		String strDate = dfDateTimeNeeded.getText();
		// If the date text does not parse, the current time is used instead. That value then
		// passes the past-date check below.
		java.util.Date dtDate = null;
		try
		{
			dtDate  = sdf.parse(dfDateTimeNeeded.getText());
		}
		catch(ParseException pe)
		{
			dtDate = new java.util.Date();
		}
		reqli.setDateTimeNeeded(new java.sql.Date(dtDate.getTime()));
		reqli.setSustainmentInstructions(jtaSustainmentInst.getText());
		// make certain a new or changed date/time is not in the past (10 minutes of grace)
		java.util.Date dtTimeLimit = new java.util.Date();
		// For working line items only, when the date is new (no original text) or its text was
		// changed. With now at 12:00, 11:55 is accepted because it is within 600000 ms (10
		// minutes), while 11:45 is rejected. An unchanged original date passes even when it is
		// already in the past.
		if (reqli.getType() == SNRequestLineItem.REQLI_TYPE_WORKING &&
			  (strOriginalDate.equals("") || strOriginalDate.equals(strDate) == false) &&
			  reqli.getDateTimeNeeded().getTime() < dtTimeLimit.getTime() - 600000)
			strErrors += "\nDate/Time needed must not be in the past.  This screen allows for 10 minutes of data entry before resetting.";


		// Self-sustainment instructions are required when the resource type's name is
		// Organizational Unit, Personnel or Equipment, compared ignoring case. Whitespace-only
		// text counts as empty.
		if (reqli.getSustainmentInstructions().trim().length() == 0 &&
			  (reqli.getResourceType().getName().equalsIgnoreCase("organizational unit") ||
			   reqli.getResourceType().getName().equalsIgnoreCase("personnel") ||
			   reqli.getResourceType().getName().equalsIgnoreCase("equipment") ))
		{
			strErrors += "\nSelf sustainment instructions are required for resource types of Organizational Unit, Personnel, and Equipment.";
			// Moves focus to the field that caused the message, while the dialog stays open.
			jtaSustainmentInst.grabFocus();
		}
		return strErrors;
	}

	/**
	 * Marks the dialog as canceled and closes it; reqli keeps whatever an earlier doOK or
	 * getRequestLineItem wrote into it.
	 */
	void doCancel()
	{
		mbCanceled = true;
		this.dispose();
	}
	/**
	 * Reuses the current reply line item, or creates one from the request's quantity and unit for
	 * the operator's COG. It then shows the reply dialog and reads its result once show returns.
	 * An accepted reply is stored in the request line item's reply map.
	 */
	void doReply()
	{
		try {
			repli = this.getSNReplyLineItem();
			if (repli == null )
			{
				// no reply line item yet, so create one
				repli = reqli.createReplyLineItem(operator.getCOGID(),reqli.getQuantity(), reqli.getUnitOfMeasure(),"");
			}


			// getRequestLineItem first writes the form into reqli, so the reply dialog sees the
			// values currently on screen even if they would fail validation.
			SNReplyLineItemDialog rldlg = new SNReplyLineItemDialog(null, proxy, operator, this.getRequestLineItem(), new IncidentInfo(), operator.getCOGID(), parentRequest, repli);

			System.out.println("setting reply line item in dialog");
			rldlg.setReplyLineItem(repli);
			System.out.println("setting reply header in dialog");
			if (repli != null && repli.getReplyHeader() != null)
				rldlg.setReplyHeader(repli.getReplyHeader());
			rldlg.pack();
			Dimension screenSize =  Toolkit.getDefaultToolkit().getScreenSize();


  			// Centers the dialog on the screen: a 1280-pixel-wide screen and a 500-pixel-wide
  			// dialog give x = 640 - 250 = 390.
  			rldlg.setLocation((screenSize.width / 2) - (rldlg.getWidth() / 2), (screenSize.height / 2) - (rldlg.getHeight() / 2));

			System.out.println("showing dialog");
			rldlg.show();

			repli = rldlg.getReplyLineItem();
			if (rldlg.getIsCanceled() == false)
			{
				// A reply with id 0 has not been stored yet, so it gets a generated unique id,
				// which is also set on the reply itself.
				replyId = new Long(repli.getId());
				if (replyId.longValue() == 0)
				{
					replyId = new Long(Utilities.genUniqueID());
					repli.setSNReplyId(replyId);
				}
				repli = rldlg.getReplyLineItem();
				repli.setReplyHeader(rldlg.getReplyHeader());

				// The map is keyed by replyId. When the map is null, the reply is kept only in
				// repli and is not attached to the request line item.
				if (reqli.getReplyLineItems() != null)
 					reqli.getReplyLineItems().put(replyId, repli);
			}
			else
				repli = null;
		}

		catch (NullPointerException e)
		{
			// Any NullPointerException inside the reply flow is only logged to the console, and
			// the dialog stays open.
			System.out.println("Something was null.... ");
			System.out.println("Frame = " );
			System.out.println("proxy = " + proxy);
		}
	}
	public boolean getIsCanceled()
	{
		return mbCanceled;
	}

	/**
	 * Fills each combo box from getAllItems on a fresh instance of its type, passing proxy, so
	 * proxy must be set before jbInit calls this.
	 */
	private void populateDrowDowns() {

		ArrayList aryTypes = null;
		Vector vTypes = null;

		aryTypes = (new SnrStatus()).getAllItems(proxy);
		vTypes = new Vector(aryTypes);
		jcbStatus = new JComboBox(vTypes);

		aryTypes = (new SnrPriority()).getAllItems(proxy);
		vTypes = new Vector(aryTypes);
		jcbPriority = new JComboBox(vTypes);

		aryTypes = (new UnitOfMeasure()).getAllItems(proxy);
		vTypes = new Vector(aryTypes);
		jcbUOM = new JComboBox(vTypes);

		aryTypes = (new ResourceType()).getAllItems(proxy);
		vTypes = new Vector(aryTypes);
		jcbResourceType = new JComboBox(vTypes);

		aryTypes = (new CapabilityType()).getAllItems(proxy);
		vTypes = new Vector(aryTypes);
		jcbCapabilityType = new JComboBox(vTypes);

		// accessibility
		jcbStatus.getAccessibleContext().setAccessibleDescription("combobox");
  		jcbResourceType.getAccessibleContext().setAccessibleDescription("resource type comobbox");
  		jcbPriority.getAccessibleContext().setAccessibleDescription("priority combobox");
  		jcbUOM.getAccessibleContext().setAccessibleDescription("uom combobox");
  		jcbCapabilityType.getAccessibleContext().setAccessibleDescription("capability type combo box");

	}

	/**
	 * Takes the Reply button out of the button panel, so it is no longer shown.
	 */
	void removeReplyButton()
	{
		buttonPanel.remove(jBtnReply);
	}
	/**
	 * A request with version number 0 gets the Reply button disabled; other requests leave the
	 * button as it was.
	 */
	void setRequest(SNRequest sr)
	{
		parentRequest = sr;
		if (sr.getversionNumber() == 0)
		{
			jBtnReply.setEnabled(false);
		}

	}
	void setRequestLineItem(SNRequestLineItem li)
	{
		reqli = li;
	}
	SNRequest getRequest()
	{
		return parentRequest;
	}
	/**
	 * Validation messages from updateRequestLineItem are discarded here; callers get reqli with
	 * the form's current values, whether or not they pass validation.
	 */
	SNRequestLineItem getRequestLineItem()
	{
		updateRequestLineItem();
		return reqli;
	}
	public Long getReplyId()
	{
		return replyId;
	}
	public SNReplyLineItem getSNReplyLineItem()
	{
		return repli;
	}
	public void setSNReplyLineItem(SNReplyLineItem r)
	{
		repli = r;
	}
	/**
	 * Selects the first item whose toString equals the given name, ignoring case. For example,
	 * "each" selects an entry shown as "Each". With no match it selects index 0, which needs the
	 * combo box to hold at least one item, since JComboBox rejects index 0 on an empty list.
	 */
	public void selectMatchedItem(JComboBox cb, String item)
	{
		boolean bFound = false;
  		for (int i = 0; i < cb.getItemCount(); i++)
  		{
    		if (cb.getItemAt(i).toString().equalsIgnoreCase(item))
    		{
       			cb.setSelectedIndex(i);
       			bFound = true;
       			break;
    		}
   		}
   		if (bFound == false)
   		{
		    cb.setSelectedIndex(0);   // This is needed to avoid the combo
		                              // box not having anything selected
		}
	}

	/**
	 * Subclass of TIEPanel whose setInformation and updateInformation do nothing.
	 */
	class OurTIEPanel extends TIEPanel
	{
		public void setInformation(Object obj) {}
		public void updateInformation() {}
	}


}
