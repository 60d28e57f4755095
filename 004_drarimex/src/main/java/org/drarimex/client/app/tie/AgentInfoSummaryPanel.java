/*
 * Builds a Swing panel for agent summary input: a "Terrorist Act Suspected?" prompt with three
 * mutually exclusive Yes/No/Unknown radio buttons, a checkbox asking whether an agent caused the
 * incident, and a word-wrapping remarks area. jbInit lays these out in a single GridBagLayout
 * column and registers the panel as its own TIE focus listener, and destroy undoes that
 * registration after the superclass cleanup. setInformation and updateInformation have empty
 * bodies, so the controls neither load nor save incident data here.
 */
package org.drarimex.client.app.tie;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import org.drarimex.client.component.common.BoundDocument;

public class AgentInfoSummaryPanel extends TIEPanel
{

	GridBagLayout gbl = new GridBagLayout();
	JCheckBox terrorActSuspectedCheckBox = new JCheckBox();
	JScrollPane remarksScrollPane = new JScrollPane();
	JTextArea remarksTextArea = new JTextArea();
	JLabel remarksLabel = new JLabel();
	JCheckBox causeOfIncidentCheckBox = new JCheckBox();
	/**
	 * Grouping the three radio buttons makes selecting one clear the others; since each starts
	 * unselected, the group has no selection until the user picks one.
	 */
	ButtonGroup btnGroup = new ButtonGroup();
	JRadioButton jrbYes = new JRadioButton("Yes", false);
	JRadioButton jrbNo = new JRadioButton("No", false);
	JRadioButton jrbUnknown = new JRadioButton("Unknown", false);
	JPanel jPanelRadioButtons = new JPanel();

	public AgentInfoSummaryPanel()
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

	/**
	 * The flag goes unchanged to the TIEPanel constructor before any components are built.
	 */
	public AgentInfoSummaryPanel(boolean createAddresses)
	{
		super(createAddresses);

		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Component initialization */
	void jbInit() throws Exception
	{
		setLayout(gbl);

		remarksTextArea.setLineWrap(true);
		remarksTextArea.setTabSize(5);
		remarksTextArea.setRows(5);
		remarksTextArea.setWrapStyleWord(true);
		// Replaces the text area's default document with a BoundDocument constructed with 2000,
		// before the area is placed in the scroll pane.
		remarksTextArea.setDocument(new BoundDocument(2000));

		remarksLabel.setHorizontalAlignment(SwingConstants.LEFT);
		remarksLabel.setText("Remarks:");
		remarksLabel.setLabelFor(remarksTextArea);

		btnGroup.add(jrbYes);
		btnGroup.add(jrbNo);
		btnGroup.add(jrbUnknown);

		// Left alignment with a 5-pixel horizontal gap and no vertical gap keeps the prompt label
		// and the three buttons on one tight row.
		jPanelRadioButtons.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		jPanelRadioButtons.add(
			new JLabel("Terrorist Act Suspected?"));
		// Zero margins shrink each radio button to its icon and text so the row stays compact.
		jrbYes.setMargin(new Insets(0, 0, 0, 0));
		jrbNo.setMargin(new Insets(0, 0, 0, 0));
		jrbUnknown.setMargin(new Insets(0, 0, 0, 0));

		jrbYes.setHorizontalAlignment(SwingConstants.LEFT);

		jrbNo.setHorizontalAlignment(SwingConstants.LEFT);
		jrbUnknown.setHorizontalAlignment(SwingConstants.LEFT);
		jPanelRadioButtons.add(jrbYes);
		jPanelRadioButtons.add(jrbNo);
		jPanelRadioButtons.add(jrbUnknown);

		terrorActSuspectedCheckBox.setToolTipText(
			"Terrorist Act Suspected?");
		terrorActSuspectedCheckBox.setActionCommand(
			"jchkbxTerroristActChanged");

		terrorActSuspectedCheckBox.setHorizontalTextPosition(
			SwingConstants.LEADING);
		terrorActSuspectedCheckBox.setText(
			"Terrorist Act Suspected?");

		causeOfIncidentCheckBox.setToolTipText(
			"Was an agent the cause of this incident?");
		causeOfIncidentCheckBox.setActionCommand("AgentIsCauseCkBoxChanged");

		causeOfIncidentCheckBox.setHorizontalTextPosition(
			SwingConstants.LEADING);
		causeOfIncidentCheckBox.setText(
			"Was an agent the cause of this incident?");
		// Copies the label's foreground so the checkbox text colour matches the Remarks label.
		causeOfIncidentCheckBox.setForeground(remarksLabel.getForeground());

		remarksScrollPane.getViewport().add(remarksTextArea);
		remarksTextArea.getAccessibleContext().setAccessibleName(
			"text area");
		remarksTextArea.getAccessibleContext().setAccessibleDescription(
			"text area");
		remarksLabel.getAccessibleContext().setAccessibleName(
			"label for remarks");
		remarksLabel.getAccessibleContext().setAccessibleDescription(
			"label for remarks");

		causeOfIncidentCheckBox.getAccessibleContext().setAccessibleName(
			"causeOfIncident checkbox");
		causeOfIncidentCheckBox.getAccessibleContext().setAccessibleDescription(
			"causeOfIncident checkbox");
		jrbYes.getAccessibleContext().setAccessibleName(
			"yes option");
		jrbYes.getAccessibleContext().setAccessibleDescription(
			"yes option");
		jrbNo.getAccessibleContext().setAccessibleName(
			"no option");
		jrbNo.getAccessibleContext().setAccessibleDescription(
			"no option");
		jrbUnknown.getAccessibleContext().setAccessibleName(
			"unknown option");
		jrbUnknown.getAccessibleContext().setAccessibleDescription(
			"unknown option");

		// A fresh GridBagLayout replaces the gbl instance installed at the start of this method;
		// every constraint below applies to this new layout.
		this.setLayout(new GridBagLayout());
		// Rows 0 to 2 each get a vertical weight of 0.10 and the remarks pane gets 0.80, so extra
		// height of, say, 100 pixels goes roughly 80 to the remarks pane and about 10 to each
		// other row.
		this.add(
			jPanelRadioButtons,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				0.10,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				0,
				0));
		this.add(
			causeOfIncidentCheckBox,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				0.10,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0),
				0,
				0));
		this.add(
			remarksLabel,
			new GridBagConstraints(
				0,
				2,
				1,
				1,
				1.0,
				0.10,
				GridBagConstraints.SOUTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0),
				0,
				0));
		// The remarks pane has gridwidth 2 and fills both directions, taking all the space its
		// cells are given.
		this.add(
			remarksScrollPane,
			new GridBagConstraints(
				0,
				3,
				2,
				1,
				1.0,
				0.80,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0),
				0,
				0));

		// This registration is paired with the removal in destroy; skipping that removal would
		// leave the panel registered as a listener.
		addTIEFocusListener(this);
	}

	/**
	*Call this method to set the data values on this panel.
	*@param oInfo may be null
	*/
	public void setInformation(Object oInfo)
	{
	}

	/**
	*Call this method to update the order object with this panels field
	*information.  Components that update their information, must reset their
	* modified indicator to false.
	*/
	public void updateInformation()
	{
	}
	/**
	*Call this method to allow panels the ability to close and clean up
	*resources.  Panels that update their information need to remove
	* themselves from the FocusListener list.
	*/
	public void destroy()
	{
		// Superclass cleanup runs before the focus listener registration is removed.
		super.destroy();
		removeTIEFocusListener(this);
	}
}
