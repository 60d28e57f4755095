/*
 * Builds and runs a Swing dialog that sends an administrative text message through a
 * DiagnosticContext, either to all connected operators or to a routing target built from a chosen
 * COG, a login name or both. jbInit lays out the widgets and wires listeners through small adapter
 * classes that call back into the package-private handlers here. The four-argument constructor
 * queries the COG list and fills two lookup tables plus a sorted combo box with a leading "<any
 * COG>" entry. The two radio handlers keep the choices exclusive and enable the COG and login
 * inputs only in specific mode. Send turns the inputs into a "notifyall" or "notify" command and
 * closes the dialog only when that command succeeds.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.drarimex.common.configuration.Configuration;
import org.drarimex.transport.common.Utilities;

public
class NotificationDialog extends JDialog
	{
	/**
	 * Set only by the four-argument constructor; the other constructors leave it null.
	 */
	private		DiagnosticContext	diagContext		= null;			// context needed when sending a diag command
	
	/**
	 * Maps each COG id, boxed as Long, to its name; filled alongside cogsByName in the
	 * constructor.
	 */
	private		Hashtable			cogsByID		= new Hashtable();
	/**
	 * Maps each COG name back to its Long id so send can turn the combo's selected text into an
	 * id; a repeated name keeps the id of its last occurrence.
	 */
	private		Hashtable			cogsByName		= new Hashtable();

	JPanel				 		panel1 = new JPanel();

	BorderLayout 				borderLayout1 = new BorderLayout();
	JPanel 						jPanel1 = new JPanel();
	JButton 					sendButton = new JButton();
	JButton 					cancelButton = new JButton();
	JPanel 						jPanel2 = new JPanel();
	GridBagLayout 				gridBagLayout1 = new GridBagLayout();
	
	JLabel 						cogMembersLabel = new JLabel();
	JLabel 						withLoginLabel = new JLabel();
	JTextField 					loginNameTextField = new JTextField();

	Border 						border1;
	TitledBorder 				titledBorder1;
	
	JLabel 						msgLabel = new JLabel();
	JTextArea 					messageTextArea = new JTextArea();

	JRadioButton 				sendToAllRadioButton = new JRadioButton();
	JRadioButton 				sendToSpecRadioButton = new JRadioButton();

	JPanel 						jPanel3 = new JPanel();
	JPanel 						jPanel4 = new JPanel();
	BorderLayout 				borderLayout2 = new BorderLayout();
	JScrollPane 				jScrollPane1 = new JScrollPane();
	GridBagLayout 				gridBagLayout2 = new GridBagLayout();
	JTextPane 					instructionsTextPane = new JTextPane();

	Border 						border2;

	JComboBox 					cogComboBox = new JComboBox();

public
NotificationDialog (Frame owner, String title, boolean modal)
	{
	// Widgets are built and packed right after the JDialog is created; a failure in jbInit is only
	// printed, so the dialog still exists, possibly half built.
	super(owner, title, modal);
	try
		{
		jbInit();
		pack();
		}
	catch(Exception e)
		{
		e.printStackTrace();
		}
	}

public
NotificationDialog (Frame owner, String title, boolean modal, DiagnosticContext diagContext)
	{
	// Chaining first builds every widget, so the combo box already exists when it is filled below.
	this(owner, title, modal);

	this.diagContext = diagContext;

	try
		{
		// Each "cog" sub-configuration of the "metric_coglist" reply supplies one id and one name.
		List				cogList = diagContext.getDiagInfoAsXML("metric_coglist").getSubConfigurations("cog");
		Vector				cogNames;
		
		cogNames = new Vector();
		for (int i=0; i<cogList.size(); ++i)
			{
			Configuration	cogInfo = (Configuration) cogList.get(i);

			// A missing id becomes 0 and a missing name "?"; an id of 0 can never be targeted,
			// because send needs cogID > 0.
			long cogID = cogInfo.getIntDef("id", 0);
			String cogName = cogInfo.getStringDef("name", "?");

			cogsByID.put(new Long(cogID), cogName);
			cogsByName.put(cogName, new Long(cogID));

			cogNames.add(cogName);
			}
		
		// Case-insensitive order, so "beta", "Alpha" becomes "Alpha", "beta".
		Collections.sort(cogNames, 
			new Comparator()
				{
				public int compare(Object lhs, Object rhs)
					{
					return ((String) lhs).compareToIgnoreCase((String) rhs);
					}
				}
			);
		
		// The placeholder sits at index 0, which send reads as "no COG"; the sorted names are
		// appended after it.
		cogComboBox.insertItemAt("<any COG>", 0);
		for (int i=0; i<cogNames.size(); ++i)
			cogComboBox.addItem(cogNames.get(i));
		// Starts with no COG filter selected.
		cogComboBox.setSelectedIndex(0);
		}
	catch(Exception e)
		{
		// If the query fails before the placeholder is added, the combo stays empty; its selected
		// index is then -1, which send also treats as no COG.
		e.printStackTrace();
		}
	}

public
NotificationDialog() 
	{
	// No owner, empty title, modeless and no diagnostic context.
	this(null, "", false);
	}

private
void jbInit() throws Exception
	{
	border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color( 148, 145, 140));
	titledBorder1 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color( 148, 145, 140)),"[ Delivery Options ]");
	border2 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color( 148, 145, 140)),"[ Delivery Options ]");

	panel1.setLayout(borderLayout1);
	sendButton.setFont(new Font("Dialog", Font.BOLD, 11));
	sendButton.setText("Send");
	sendButton.addActionListener(new NotificationDialog_sendButton_actionAdapter(this));
	cancelButton.setActionCommand("Cancel");
	cancelButton.setText("Cancel");
	cancelButton.addActionListener(new NotificationDialog_cancelButton_actionAdapter(this));
	jPanel2.setLayout(gridBagLayout1);
	cogMembersLabel.setFont(new Font("Dialog", Font.ITALIC, 11));
	cogMembersLabel.setText("Members of COG:");
	cogMembersLabel.setLabelFor(cogComboBox);
	withLoginLabel.setFont(new Font("Dialog", Font.ITALIC, 11));
	withLoginLabel.setText("With Login Name:");
	// The login field and COG combo start disabled to match the default "send to all" choice; the
	// radio handlers switch them on and off.
	loginNameTextField.setEnabled(false);
	withLoginLabel.setLabelFor(loginNameTextField);
	loginNameTextField.setMinimumSize(new Dimension(120, 20));
	loginNameTextField.setPreferredSize(new Dimension(120, 20));
	loginNameTextField.setText("3101");
	// Replaces whatever title was passed to the constructor, since jbInit runs after super.
	setTitle("Send Administrative Notification");
	jPanel2.setBorder(border2);
	jPanel2.setMinimumSize(new Dimension(350, 113));
	jPanel2.setPreferredSize(new Dimension(350, 300));
	msgLabel.setText("Message:");
	msgLabel.setLabelFor(messageTextArea);
	messageTextArea.setMinimumSize(new Dimension(57, 10));
	messageTextArea.setOpaque(true);
	messageTextArea.setPreferredSize(new Dimension(57, 10));
	messageTextArea.setText("");
	// The two radio buttons are not in a ButtonGroup; their action handlers clear each other to
	// keep the choice exclusive.
	sendToAllRadioButton.setActionCommand("Send to all connected Operators");
	sendToAllRadioButton.setSelected(true);
	sendToAllRadioButton.setText("Send to all connected Operators");
	sendToSpecRadioButton.setText("Send to Specific Operators:");
	sendToSpecRadioButton.addActionListener(new NotificationDialog_sendToSpecRadioButton_actionAdapter(this));
	jPanel4.setLayout(borderLayout2);
	jPanel3.setLayout(gridBagLayout2);
	jScrollPane1.setPreferredSize(new Dimension(25, 64));
	instructionsTextPane.setEnabled(false);
	instructionsTextPane.setPreferredSize(new Dimension(192, 54));
	instructionsTextPane.setText("Enter an administrative message here that will be received by operators currently connected to this cluster.  Operators not currently connected, or connected to another cluster, will not see your message.");
	cogComboBox.setEnabled(false);
	cogComboBox.setActionCommand("comboBoxChanged");
	cogComboBox.setEditable(false);
	panel1.setMinimumSize(new Dimension(400, 320));
	panel1.setPreferredSize(new Dimension(400, 320));
	jPanel4.setMinimumSize(new Dimension(400, 320));
	jPanel4.setPreferredSize(new Dimension(400, 320));
	getContentPane().add(panel1);
	panel1.add(jPanel1, BorderLayout.SOUTH);
	jPanel1.add(sendButton, null);
	jPanel1.add(cancelButton, null);
	// Delivery grid: row 0 holds send-to-all across two columns, row 1 send-to-specific, row 2 the
	// COG label and combo, row 3 the login label and field.
	jPanel2.add(cogMembersLabel,    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
	jPanel2.add(withLoginLabel,    new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
	jPanel2.add(loginNameTextField,    new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	jPanel2.add(cogComboBox,    new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	jPanel2.add(sendToAllRadioButton,    new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	jPanel2.add(sendToSpecRadioButton,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	// A width and height of 0 are GridBagConstraints.RELATIVE; weights of 1.0 let the message area
	// take the extra space.
	jPanel3.add(jScrollPane1,  new GridBagConstraints(1, 1, 0, 0, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 12, 5), 0, 0));
	jScrollPane1.getViewport().add(messageTextArea, null);
	jPanel3.add(msgLabel,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 5, 24, 5), 0, 0));
	jPanel3.add(instructionsTextPane,        new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 24, 0), 0, 0));
	// jPanel4 stacks the instructions and message panel at NORTH above the delivery options in
	// CENTER.
	jPanel4.add(jPanel2, BorderLayout.CENTER);
	panel1.add(jPanel4, BorderLayout.CENTER);
	jPanel4.add(jPanel3, BorderLayout.NORTH);
	// The login field starts empty, so no login is added to the routing unless the user types one.
	loginNameTextField.setText("");
	// Registered last, after the layout is complete.
	sendToAllRadioButton.addActionListener(new NotificationDialog_sendToAllRadioButton_actionAdapter(this));
	
	
	JLabel topSeparator = new JLabel();
	topSeparator.setText(" ");
	topSeparator.setLabelFor(instructionsTextPane);
	
	instructionsTextPane.getAccessibleContext().setAccessibleDescription(" ");
	
	// Names and descriptions are set for assistive technologies.
	sendButton.getAccessibleContext().setAccessibleName("button for send");
	sendButton.getAccessibleContext().setAccessibleDescription("button for send");
	cancelButton.getAccessibleContext().setAccessibleName("button for cancel");
	cancelButton.getAccessibleContext().setAccessibleDescription("button for cancel");
	cogMembersLabel.getAccessibleContext().setAccessibleName("label for cogMembers");
	cogMembersLabel.getAccessibleContext().setAccessibleDescription("label for cogMembers");
	withLoginLabel.getAccessibleContext().setAccessibleName("label for withLogin");
	withLoginLabel.getAccessibleContext().setAccessibleDescription("label for withLogin");
	loginNameTextField.getAccessibleContext().setAccessibleName("loginName field");
	loginNameTextField.getAccessibleContext().setAccessibleDescription("loginName field");
	msgLabel.getAccessibleContext().setAccessibleName("label for msg");
	msgLabel.getAccessibleContext().setAccessibleDescription("label for msg");
	messageTextArea.getAccessibleContext().setAccessibleName("message field");
	messageTextArea.getAccessibleContext().setAccessibleDescription("message field");
	sendToAllRadioButton.getAccessibleContext().setAccessibleName("sendToAll option");
	sendToAllRadioButton.getAccessibleContext().setAccessibleDescription("sendToAll option");
	sendToSpecRadioButton.getAccessibleContext().setAccessibleName("sendToSpec option");
	sendToSpecRadioButton.getAccessibleContext().setAccessibleDescription("sendToSpec option");
	cogComboBox.getAccessibleContext().setAccessibleName("cog combo");
	cogComboBox.getAccessibleContext().setAccessibleDescription("cog combo");
	}
/**
 * Closes without sending anything.
 */
void cancelButton_actionPerformed(ActionEvent e)
	{
	this.dispose();
	}
/**
 * Builds a routing id only in specific mode, then sends one diagnostic text command; a null
 * routing id means broadcast.
 */
void sendButton_actionPerformed(ActionEvent e)
	{
	String 						routingID = null;
	
	// getSelectedObjects is non-null only while the button is selected.
	if (sendToSpecRadioButton.getSelectedObjects() != null)
		{
		long					cogID;

		// Index 0 is the "<any COG>" placeholder and -1 an empty combo; both mean no COG.
		if (cogComboBox.getSelectedIndex() <= 0)
			cogID = -1;																	// none selected
		else
			cogID = ((Long) cogsByName.get(cogComboBox.getSelectedItem())).longValue();

		// Surrounding blanks are trimmed, so a login of only spaces counts as none.
		String					loginName = loginNameTextField.getText().trim();
		
		// Example: COG 7 with login "ops1" uses genRoutingID(7, "ops1"); COG 7 alone gives
		// "COG=7"; a login alone uses genRoutingID("ops1"); neither leaves routingID null, so the
		// message goes to all operators even in specific mode.
		if (cogID > 0 && loginName.length() > 0)
			routingID = Utilities.genRoutingID(cogID, loginName);
		else
		if (cogID > 0)
			routingID = "COG=" + cogID;
		else
		if (loginName.length() > 0)
			routingID = Utilities.genRoutingID(loginName);
		}

	try
		{
		// Sends for example "notifyall Hello" or "notify COG=7 Hello"; the message text is
		// appended unchanged after one space.
		if (routingID == null)
			diagContext.getDiagInfoAsText("notifyall " + messageTextArea.getText());
		else
			diagContext.getDiagInfoAsText("notify " + routingID + " " + messageTextArea.getText());
		// Reached only if the command threw nothing; on failure the dialog stays open behind the
		// error box so the user can retry.
		this.dispose();
		}
	catch (Exception ex)
		{
		JOptionPane.showMessageDialog(this, ex.toString(), "Unexpected Error", JOptionPane.ERROR_MESSAGE, null);
		}
	}

/**
 * Clears the specific option; since it is now off, the COG combo and login field are disabled.
 */
void sendToAllRadioButton_actionPerformed(ActionEvent e)
		{
		sendToSpecRadioButton.setSelected(false);
		loginNameTextField.setEnabled(sendToSpecRadioButton.getSelectedObjects() != null);
		cogComboBox.setEnabled(sendToSpecRadioButton.getSelectedObjects() != null);
		}

	/**
	 * Clears the all option and enables the COG combo and login field when this button ends up
	 * selected.
	 */
	void sendToSpecRadioButton_actionPerformed(ActionEvent e)
		{
		sendToAllRadioButton.setSelected(false);
		loginNameTextField.setEnabled(sendToSpecRadioButton.getSelectedObjects() != null);
		cogComboBox.setEnabled(sendToSpecRadioButton.getSelectedObjects() != null);
		}
	}
