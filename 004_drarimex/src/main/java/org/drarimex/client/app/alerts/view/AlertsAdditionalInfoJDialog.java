/*
 * Edits one alert information block in a Swing dialog with four tabs: the main detail fields,
 * other optional fields, an areas table and a resources table. A caller first calls setController,
 * which loads the urgency, severity, certainty, category and response-type pick lists and their
 * name-to-bean maps. It then calls setInformation to copy an AlertInfoBean and its AlertBean into
 * the widgets, sets editability, and shows the dialog. OK builds a fresh AlertInfoBean from the
 * widgets to check required fields, restricted characters and date text, and only then writes
 * everything back into the held bean through updateInformation. Callers read the result through
 * hasClickedOK, hasInformationChanged and getInformation.
 */
package org.drarimex.client.app.alerts.view;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.text.Position;

import org.drarimex.client.app.alerts.controller.AlertsAppController;
import org.drarimex.client.app.alerts.model.AlertAreaBean;
import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertCategoryBean;
import org.drarimex.client.app.alerts.model.AlertCertaintyBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;
import org.drarimex.client.app.alerts.model.AlertInfoParameterBean;
import org.drarimex.client.app.alerts.model.AlertInfoTargetingCodeBean;
import org.drarimex.client.app.alerts.model.AlertResourceBean;
import org.drarimex.client.app.alerts.model.AlertResponseTypeBean;
import org.drarimex.client.app.alerts.model.AlertSeverityBean;
import org.drarimex.client.app.alerts.model.AlertUrgencyBean;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISDateField;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.common.CloneableVector;
import org.drarimex.common.Utilities;

/**
 * Holds the bean being edited, the widgets that show it, maps that turn the name strings shown in
 * pick lists back into beans, and two flags that callers read after the dialog closes.
 */
public class AlertsAdditionalInfoJDialog extends JDialog {

	// model for this view: an AlertInfoBean containing the information
	// for one CAP Alert InfoBean
	protected AlertInfoBean mInformation = null;
	/**
	 * The alert that owns the information block. setInformation reads its version number to choose
	 * the audience field's document, and openAreas passes it on to the area editor.
	 */
	protected AlertBean alert = null;
	protected CloneableVector resources = null;
	protected CloneableVector areas = null;

	// whether the OK button was clicked
	protected boolean bClickedOK = false;

	// GUI view members
	protected JLabel headlineJLabel = null;
	protected JTextField headlineJTextField = null;
	protected JLabel descJLabel = null;
	protected JTextArea descJTextArea = null;
	protected JScrollPane descJScrollPane = null;
	protected JLabel categoryJLabel = null;
	protected JLabel senderNameJLabel = null;
	protected JTextField senderNameJTextField = null;
	protected JLabel languageJLabel = null;
	protected JTextField languageJTextField = null;
	protected JLabel audienceJLabel = null;
	protected JTextArea audienceJTextField = null;
	protected JScrollPane jspAudience = null;
	protected JLabel targetingCodeJLabel = null;
	protected CMISMultiPanel cmpTargetingCodes = null;

	protected JLabel instructionsJLabel = null;
	protected JTextArea instructionsJTextArea = null;
	protected JScrollPane instructionsJScrollPane = null;

	protected JLabel informationURLJLabel = null;
	protected JTextField informationURLJTextField = null;

	protected JLabel contactJLabel = null;
	protected JTextField contactJTextField = null;

	protected JLabel parameterJLabel = null;
	protected CMISMultiPanel cmpParameters = null;

	protected JLabel effectiveDateJLabel = null;
	protected CMISDateField dfEffectiveDate = new CMISDateField();
	protected JLabel onsetDateJLabel = null;
	protected CMISDateField dfOnsetDate = new CMISDateField();
	protected JLabel expiresDateJLabel = null;
	protected CMISDateField dfExpiresDate = new CMISDateField();
	protected JLabel eventJLabel = null;
	protected JTextField eventJTextField = null;
	protected JPanel buttonPanel = null;
	protected JButton okButton = null;
	protected JButton cancelButton = null;

	protected JLabel urgencyJLabel = null;
	protected JComboBox urgencyJComboBox = null;

	protected JLabel severityJLabel = null;
	protected JComboBox severityJComboBox = null;

	protected JLabel certaintyJLabel = null;
	protected JComboBox certaintyJComboBox = null;

	protected JList jlResponseType = null;
	protected DefaultListModel dlmResponseType = null;
	protected JScrollPane jspResponseType = null;
	protected JLabel jlblResponseType = null;

	protected JList categoryJList = null;
	protected DefaultListModel categoryListModel = null;
	protected JLabel areasJLabel = null;

	protected JScrollPane categoryListPane = null;
	protected CMISMultiPanel cmpAreas = null;
	protected JLabel resourcesJLabel = null;
	protected CMISMultiPanel cmpResources = null;

	protected JPanel holderJPanel = null;
	protected JPanel baseJPanel = null;
	/**
	 * Tabs sit along the top and wrap onto extra rows when they do not fit the width, instead of
	 * scrolling.
	 */
	protected JTabbedPane jtpAlertInfo = new JTabbedPane(
			JTabbedPane.TOP,
			JTabbedPane.WRAP_TAB_LAYOUT);

	protected JPanel jpnlAlertInfo = null;
	protected JPanel jpnlOptionalInfo = null;
	protected JPanel jpnlResources = null;
	protected JPanel jpnlAreas = null;
	protected GridBagConstraints optionalGBC = null;
	protected GridBagConstraints areasGBC = null;
	protected GridBagConstraints resourcesGBC = null;

	// values used to let calling class know whether any data has changed.
	// if true, manage saving of data accordingly.
	protected boolean hasInformationChanged = false;

	// for quick pick data
	protected Hashtable alertUrgencies = new Hashtable();
	/**
	 * Maps a displayed name to its bean, like alertUrgencies. The combo boxes hold plain name
	 * strings, so setInfoBeanFields and hasInformationChanged look up the selected string here to
	 * get the bean and its id. The blank first entry is stored under the empty name.
	 */
	protected Hashtable alertSeverities = new Hashtable();
	protected Hashtable alertCertainties = new Hashtable();
	protected Hashtable alertCategories = new Hashtable();
	/**
	 * Maps a category name to its position in the Vector that addQuickPickData received.
	 * setInformation uses it to turn the bean's selected categories into list indices.
	 */
	protected Hashtable alertCategoriesOrder = new Hashtable();
	protected Hashtable alertResponseTypesOrder = new Hashtable();

	/**
	 * Display pattern for the three date fields. convertStringToTimestamp parses with the same
	 * pattern, so any text written here reads back. "hh" is the 12-hour hour and "a" is the AM/PM
	 * marker, so a typed date must end in AM or PM.
	 */
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

	Frame parentFrame = null;

	private AlertsAppController mController = null;

	/**
	 * Optional list dialogs. When non-null, their hasInformationChanged flags feed this dialog's
	 * change check, and resetHasChanged clears them.
	 */
	AlertsResourceListJDialog alertsResourceListJDialog = null;
	AlertsAreaListJDialog alertsAreaListJDialog = null;

	protected GridBagConstraints holderGBC;
	protected GridBagConstraints alertDetailGBC;

	/**
	 * Last value passed to setIsEditable. openAreas and openResources copy it to the child editors
	 * so they open in the same mode.
	 */
	protected boolean mbEditable = false;
	// column of the resource table that holds the AlertResourceBean
	protected static final int RESOURCE_BEAN_COLUMN = 7;

	/**
	 * Builds all widgets and packs the dialog in one step. An exception thrown while building is
	 * printed to standard error instead of being passed to the caller.
	 */
	public AlertsAdditionalInfoJDialog(java.awt.Frame parent, String title,
			boolean modal) {
		super(parent, title, modal);
		try {
			parentFrame = parent;
			jbInit();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates every widget and sets its limits and sizes, lays out the four tab panels with
	 * GridBagLayout, wires the table listeners and the OK and Cancel buttons, and sets up keyboard
	 * handling. The constructor runs it once. Every other method uses the fields it fills, so it
	 * must run before any of them.
	 */
	public void jbInit() 
	{
		super.getContentPane().setLayout(new GridBagLayout());

		holderGBC = new GridBagConstraints();
		alertDetailGBC = new GridBagConstraints();
		areasGBC = new GridBagConstraints();
		resourcesGBC = new GridBagConstraints();
		optionalGBC = new GridBagConstraints();
		jpnlResources = new JPanel(new GridBagLayout());
		jpnlAreas = new JPanel(new GridBagLayout());
		jpnlOptionalInfo = new JPanel(new GridBagLayout());
		jpnlAlertInfo = new JPanel(new GridBagLayout());

		eventJLabel = new JLabel("*Event: ", SwingConstants.RIGHT);
		headlineJLabel = new JLabel("Headline: ", SwingConstants.RIGHT);
		descJLabel = new JLabel("Description: ", SwingConstants.RIGHT);
		descJTextArea = new JTextArea(3, 30);
		descJLabel.setText("Description: ");
		descJLabel.setLabelFor(descJTextArea);
		descJTextArea.setLineWrap(true);
		descJTextArea.setWrapStyleWord(true);
		descJTextArea.setDocument(new BoundDocument(2000));
		descJScrollPane = new JScrollPane(descJTextArea);
		descJScrollPane.setVerticalScrollBarPolicy(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		// Preferred and minimum sizes are equal, so GridBagLayout keeps this pane at 250 by 100
		// even when space runs short and it falls back to minimum sizes. The vertical scrollbar is
		// always shown, so the width does not jump when text starts to overflow.
		descJScrollPane.setPreferredSize(new Dimension(250, 100));
		descJScrollPane.setMinimumSize(new Dimension(250, 100));

		senderNameJLabel = new JLabel("Sender Name: ", SwingConstants.RIGHT);
		languageJLabel = new JLabel("Language: ", SwingConstants.RIGHT);
		audienceJLabel = new JLabel("Audience: ", SwingConstants.RIGHT);
		targetingCodeJLabel = new JLabel("Targeting Code: ", SwingConstants.RIGHT);
		instructionsJLabel = new JLabel("Instructions: ", SwingConstants.RIGHT);
		informationURLJLabel = new JLabel("Information URL: ", SwingConstants.RIGHT);
		contactJLabel = new JLabel("Contact: ", SwingConstants.RIGHT);
		parameterJLabel = new JLabel("Parameter: ", SwingConstants.RIGHT);
		urgencyJLabel = new JLabel("*Urgency: ", SwingConstants.RIGHT);
		severityJLabel = new JLabel("*Severity: ", SwingConstants.RIGHT);
		certaintyJLabel = new JLabel("*Certainty: ", SwingConstants.RIGHT);
		categoryJLabel = new JLabel("*Category: ", SwingConstants.RIGHT);
		jlblResponseType = new JLabel("Response Type: ", SwingConstants.RIGHT);
		effectiveDateJLabel = new JLabel("Effective Date: ", SwingConstants.RIGHT);
		onsetDateJLabel = new JLabel("Onset Date: ", SwingConstants.RIGHT);
		expiresDateJLabel = new JLabel("Expires Date: ", SwingConstants.RIGHT);
		areasJLabel = new JLabel("Areas:", SwingConstants.RIGHT);
		resourcesJLabel = new JLabel("Resources:", SwingConstants.RIGHT);

		// Shared minimum sizes keep text fields and combo boxes from collapsing when the dialog is
		// smaller than their preferred size.
		Dimension dimTextFields = new Dimension(250, 20);
		Dimension dimComboBoxes = new Dimension(125, 20);

		eventJTextField = new JTextField(30);
		eventJTextField.setMinimumSize(dimTextFields);
		eventJTextField.setDocument(new BoundDocument(80));
		headlineJTextField = new JTextField(30);
		headlineJLabel.setLabelFor(headlineJTextField);
		headlineJTextField.setMinimumSize(dimTextFields);
		headlineJTextField.setDocument(new BoundDocument(100));
		senderNameJTextField = new JTextField(30);
		senderNameJLabel.setText("Sender Name: ");
		senderNameJLabel.setLabelFor(senderNameJTextField);
		senderNameJTextField.setMinimumSize(dimTextFields);
		senderNameJTextField.setDocument(new BoundDocument(60));

		languageJTextField = new JTextField(15);
		languageJLabel.setText("Language: ");
		languageJLabel.setLabelFor(languageJTextField);
		languageJTextField.setMinimumSize(dimTextFields);
		languageJTextField.setDocument(new BoundDocument(30));

		// No document limit is set here. setInformation replaces this text area's document based
		// on the alert version, each time a bean is loaded.
		audienceJTextField = new JTextArea(4, 50);
		audienceJLabel.setText("Audience: ");
		audienceJLabel.setLabelFor(audienceJTextField);
		jspAudience = new JScrollPane(audienceJTextField);
		jspAudience.setPreferredSize(new Dimension(450, 80));
		jspAudience.setMinimumSize(new Dimension(250, 50));
		audienceJTextField.setWrapStyleWord(true);
		audienceJTextField.setLineWrap(true);

		String[] codeHeadings = { "Name", "Value" };
		// Name/value table; the same heading array serves both heading arguments. setInformation
		// puts the event code in column 0 and the event name in column 1, and setInfoBeanFields
		// reads the two columns back in that same order.
		cmpTargetingCodes = new CMISMultiPanel("table", codeHeadings,
				codeHeadings, false);
		cmpTargetingCodes.setPreferredSize(new Dimension(350, 150));
		cmpTargetingCodes.setColumnSizes(new int[] { 100, 250 });
		cmpTargetingCodes.initColumnSizes();
		targetingCodeJLabel.setText("Targeting Codes: ");
		targetingCodeJLabel.setLabelFor(cmpTargetingCodes);

		instructionsJTextArea = new JTextArea(2, 30);
		instructionsJLabel.setText("Instructions: ");
		instructionsJLabel.setLabelFor(instructionsJTextArea);
		instructionsJTextArea.setLineWrap(true);
		instructionsJTextArea.setWrapStyleWord(true);
		instructionsJTextArea.setDocument(new BoundDocument(400));
		instructionsJScrollPane = new JScrollPane(instructionsJTextArea);
		instructionsJScrollPane.setVerticalScrollBarPolicy(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		instructionsJScrollPane.setPreferredSize(new Dimension(250, 50));
		instructionsJScrollPane.setMinimumSize(new Dimension(250, 50));

		informationURLJTextField = new JTextField(50);
		informationURLJLabel.setText("Information URL: ");
		informationURLJLabel.setLabelFor(informationURLJTextField);
		informationURLJTextField.setMinimumSize(dimTextFields);
		informationURLJTextField.setDocument(new BoundDocument(200));

		contactJTextField = new JTextField(30);
		contactJLabel.setText("Contact: ");
		contactJLabel.setLabelFor(contactJTextField);
		contactJTextField.setMinimumSize(dimTextFields);
		contactJTextField.setDocument(new BoundDocument(400));

		String[] parameterHeadings = { "Name", "Value" };
		// Parameter table with the same shape. Column 0 holds the code name and column 1 the code
		// value, both when loading and when saving.
		cmpParameters = new CMISMultiPanel("table", parameterHeadings,
				parameterHeadings, false);
		cmpParameters.setPreferredSize(new Dimension(350, 150));
		cmpParameters.setColumnSizes(new int[] { 100, 250 });
		cmpParameters.initColumnSizes();
		parameterJLabel.setText("Parameters: ");
		parameterJLabel.setLabelFor(cmpParameters);

		// Items arrive later from addQuickPickData. Until setController has run, the three combo
		// boxes are empty.
		urgencyJComboBox = new JComboBox();
		urgencyJLabel.setText("*Urgency: ");
		urgencyJLabel.setLabelFor(urgencyJComboBox);
		urgencyJComboBox.setMinimumSize(dimComboBoxes);

		severityJComboBox = new JComboBox();
		severityJLabel.setText("*Severity: ");
		severityJLabel.setLabelFor(severityJComboBox);
		severityJComboBox.setMinimumSize(dimComboBoxes);

		certaintyJComboBox = new JComboBox();
		certaintyJLabel.setText("*Certainty: ");
		certaintyJLabel.setLabelFor(certaintyJComboBox);
		certaintyJComboBox.setMinimumSize(dimComboBoxes);

		categoryListModel = new DefaultListModel();
		categoryJList = new JList(categoryListModel);
		categoryJLabel.setText("*Category: ");
		categoryJLabel.setLabelFor(categoryJList);
		categoryJList.setVisibleRowCount(5);
		// The list model is still empty at this point, and JList ignores an index outside the
		// model, so nothing is selected yet. The real selection comes from setInformation.
		categoryJList.setSelectedIndex(0);
		categoryListPane = new JScrollPane(categoryJList);

		dlmResponseType = new DefaultListModel();
		jlResponseType = new JList(dlmResponseType);
		jlResponseType.setVisibleRowCount(5);
		jlResponseType.setSelectedIndex(0);
		jspResponseType = new JScrollPane(jlResponseType);

		// Rows come from AlertAreaBean.toVector, and updateInformation and getSelectedArea read
		// the bean itself from index 3 ("AreaBean"), so the row layout and these headings must
		// stay in step.
		String[] headings = { "id", "Description", "Geocode", "AreaBean",
				"Circle", "Polygon", "Altitude", "Ceiling" };
		cmpAreas = new CMISMultiPanel("table", headings, headings, false);
		// Hides the id column from view. getValueAt calls elsewhere still reach the area bean at
		// index 3.
		cmpAreas.removeColumnFromDisplay(0);
		// persist the column widths of the table
		cmpAreas.setColumnWidthPersistenceName("AlertAreas");
		cmpAreas.setDataAsTooltips(true);
		// Widths stored under the "AlertAreas" name are applied only when some were saved. An
		// empty array keeps the table's default widths.
		int[] persistedWidths = cmpAreas.getPersistedColumnWidths();
		if (persistedWidths.length > 0) {
			cmpAreas.setColumnSizes(persistedWidths);
		}
		cmpAreas.setMinimumSize(new Dimension(400, 100));
		cmpAreas.setPreferredSize(new Dimension(400, 100));
		cmpAreas.setSize(new Dimension(400, 100));
		cmpAreas.removeColumnFromDisplay(2);

		// Installs AlertAreaRenderer for cells whose column class is CloneableVector. The Class
		// object is loaded once through loadClass and cached in the static field, so later
		// instances of this dialog reuse it.
		cmpAreas.getTable().setDefaultRenderer(
				(cloneableVectorClass == null ? (cloneableVectorClass = loadClass("org.drarimex.common.CloneableVector")) : cloneableVectorClass), new AlertAreaRenderer());

		// The bean sits at index 7, the value of RESOURCE_BEAN_COLUMN, and rows come from
		// AlertResourceBean.toVector.
		String[] resourceHeadings = { "id", "URI", "Description", "MIME Type",
				"Size", "Digest", "Deref URI:", "ResourceBean" };
		cmpResources = new CMISMultiPanel("table", resourceHeadings,
				resourceHeadings, false);
		// similar code as the cmpAreas above
		cmpResources.removeColumnFromDisplay(0);
		// persist the column widths of the table
		cmpResources.setColumnWidthPersistenceName("AlertResources");
		// Same as the area table: saved widths under "AlertResources" are used only when the
		// stored array is non-empty.
		int[] persistedResourceWidths = cmpResources.getPersistedColumnWidths();
		if (persistedResourceWidths.length > 0) {
			cmpResources.setColumnSizes(persistedResourceWidths);
		}
		cmpResources.setMinimumSize(new Dimension(400, 100));
		cmpResources.setPreferredSize(new Dimension(400, 100));
		cmpResources.setSize(new Dimension(400, 100));
		cmpResources.removeColumnFromDisplay(6);

		buttonPanel = new JPanel();
		cmpResources.setVisibleModButtons(true, true, true);
		cmpAreas.setVisibleModButtons(true, true, true);

		// A double-click opens the area editor only when a row is selected. getSelectedRow returns
		// -1 when nothing is selected, so a double-click on empty table space does nothing.
		cmpAreas.getTable().addMouseListener(
				new MouseAdapter()
				{
					public void mouseClicked(MouseEvent me) 
					{
						if 	(
							( me.getClickCount() == 2 ) && 
							( cmpAreas.getSelectedRow() > -1 )
							) 
						{
							openAreas();
						}
					} 
				} 
		);

		// Same double-click rule for the resources table, which opens the resource editor.
		cmpResources.getTable().addMouseListener(
				new MouseAdapter()
				{ 
					public void mouseClicked(MouseEvent me) 
					{
						if 	(
							( me.getClickCount() == 2 ) &&
							( cmpResources.getSelectedRow() > -1 )
							) 
						{
							openResources();
						}
					} 
				} 
		);

		// The details buttons take the same path as a double-click and need a selected row.
		cmpAreas.getDetailsButton().addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						if (cmpAreas.getSelectedRow() > -1) {
							openAreas();
						}
					}
				});
		cmpResources.getDetailsButton().addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						if (cmpResources.getSelectedRow() > -1) {
							openResources();
						}
					}
				});

		// OK runs validation and saves; Cancel reloads the widgets from the held bean. Both
		// actions live in inner classes below.
		okButton = new JButton("  OK   ");
		okButton.addActionListener(new OkButtonActionListener());
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new CancelButtonActionListener());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		holderJPanel = new JPanel(new GridBagLayout());
		baseJPanel = new JPanel(new GridBagLayout());

		// holderJPanel uses four columns: labels at 0 and 2 anchored NORTHEAST, inputs at 1 and 3
		// anchored NORTHWEST, in rows 0 to 7. One GridBagConstraints object is changed between
		// adds. GridBagLayout copies the constraints on each add, so every component keeps the
		// values set just before its add, and any value not reset carries over to the next add.
		holderGBC.fill = GridBagConstraints.NONE;
		holderGBC.insets = new Insets(0, 0, 6, 6);
		holderGBC.gridx = 0;
		holderGBC.gridy = 0;
		holderGBC.weighty = 0.0;
		holderGBC.anchor = GridBagConstraints.NORTHEAST;
		holderJPanel.add(eventJLabel, holderGBC);
		holderGBC.gridy = 1;
		holderJPanel.add(headlineJLabel, holderGBC);
		holderGBC.gridy = 2;
		holderJPanel.add(descJLabel, holderGBC);
		holderGBC.gridy = 3;
		holderJPanel.add(urgencyJLabel, holderGBC);
		holderGBC.gridy = 4;
		holderJPanel.add(severityJLabel, holderGBC);
		holderGBC.gridy = 5;
		holderJPanel.add(certaintyJLabel, holderGBC);
		holderGBC.gridy = 6;
		holderJPanel.add(senderNameJLabel, holderGBC);
		holderGBC.gridy = 7;
		holderJPanel.add(languageJLabel, holderGBC);

		// The Other tab has two columns: labels at weightx 0.2 and inputs at weightx 0.9. Extra
		// width therefore goes mostly to the input column.
		optionalGBC.gridx = 0;
		optionalGBC.gridy = 0;
		optionalGBC.weightx = 0.2;
		optionalGBC.anchor = optionalGBC.NORTHEAST;
		optionalGBC.fill = optionalGBC.NONE;
		optionalGBC.insets = new Insets(0, 0, 6, 6);
		jpnlOptionalInfo.add(informationURLJLabel, optionalGBC);
		optionalGBC.gridy = 1;
		jpnlOptionalInfo.add(contactJLabel, optionalGBC);
		optionalGBC.gridy = 2;
		jpnlOptionalInfo.add(parameterJLabel, optionalGBC);
		optionalGBC.gridy = 3;
		jpnlOptionalInfo.add(audienceJLabel, optionalGBC);
		optionalGBC.gridy = 4;
		jpnlOptionalInfo.add(targetingCodeJLabel, optionalGBC);
		optionalGBC.weightx = 0.9;
		optionalGBC.anchor = optionalGBC.NORTHWEST;
		optionalGBC.gridx = 1;
		optionalGBC.gridy = 0;
		jpnlOptionalInfo.add(informationURLJTextField, optionalGBC);
		optionalGBC.gridy = 1;
		jpnlOptionalInfo.add(contactJTextField, optionalGBC);
		optionalGBC.gridy = 2;
		optionalGBC.weightx = 0.9;
		// Only the two tables stretch across their cell. The URL, contact and audience inputs keep
		// their own size, because fill is switched back to NONE after each table.
		optionalGBC.fill = optionalGBC.HORIZONTAL;
		jpnlOptionalInfo.add(cmpParameters, optionalGBC);
		optionalGBC.fill = optionalGBC.NONE;
		optionalGBC.weightx = 0.1;
		optionalGBC.gridy = 3;
		jpnlOptionalInfo.add(jspAudience, optionalGBC);
		optionalGBC.gridy = 4;
		optionalGBC.weightx = 0.9;
		optionalGBC.fill = optionalGBC.HORIZONTAL;
		jpnlOptionalInfo.add(cmpTargetingCodes, optionalGBC);
		optionalGBC.fill = optionalGBC.NONE;
		optionalGBC.weightx = 0.1;

		holderGBC.gridx = 2;
		holderGBC.gridy = 0;
		holderGBC.gridx = 2;
		// The response-type and category labels and lists each span two rows (0 to 1 and 2 to 3).
		// The instructions row therefore starts at row 4, next to severity in columns 0 and 1.
		holderGBC.gridheight = 2;
		holderJPanel.add(jlblResponseType, holderGBC);
		holderGBC.gridy = 2;
		holderJPanel.add(categoryJLabel, holderGBC);
		holderGBC.gridy = 4;
		holderGBC.gridheight = 1;
		holderJPanel.add(instructionsJLabel, holderGBC);
		holderGBC.gridy = 5;
		holderJPanel.add(effectiveDateJLabel, holderGBC);
		holderGBC.gridy = 6;
		holderJPanel.add(onsetDateJLabel, holderGBC);
		holderGBC.gridy = 7;
		holderJPanel.add(expiresDateJLabel, holderGBC);
		holderGBC.gridx = 3;
		holderGBC.gridy = 0;
		holderGBC.gridheight = 2;
		holderGBC.anchor = GridBagConstraints.NORTHWEST;
		holderGBC.fill = GridBagConstraints.BOTH;
		holderJPanel.add(jspResponseType, holderGBC);
		holderGBC.gridy = 2;
		holderGBC.gridheight = 2;
		holderGBC.fill = GridBagConstraints.BOTH;
		holderJPanel.add(categoryListPane, holderGBC);
		holderGBC.gridy = 4;
		holderGBC.gridheight = 1;
		holderGBC.fill = GridBagConstraints.BOTH;
		holderJPanel.add(instructionsJScrollPane, holderGBC);
		holderGBC.fill = GridBagConstraints.NONE;
		holderGBC.anchor = GridBagConstraints.NORTHWEST;
		holderGBC.gridy = 5;
		holderJPanel.add(dfEffectiveDate, holderGBC);
		holderGBC.gridy = 6;
		holderJPanel.add(dfOnsetDate, holderGBC);
		holderGBC.gridy = 7;
		holderJPanel.add(dfExpiresDate, holderGBC);

		// Column 1 inputs are added last, after gridheight went back to 1 at the instructions row,
		// so each input fills a single row.
		holderGBC.gridx = 1;
		holderGBC.gridy = 0;
		holderGBC.anchor = GridBagConstraints.NORTHWEST;
		holderJPanel.add(eventJTextField, holderGBC);
		holderGBC.gridy = 1;
		holderJPanel.add(headlineJTextField, holderGBC);
		holderGBC.gridy = 2;
		holderGBC.fill = GridBagConstraints.BOTH;
		// Only the description pane gets vertical weight, so extra height in the detail panel goes
		// to it. Weight and fill are reset right after.
		holderGBC.weighty = 0.8;
		holderJPanel.add(descJScrollPane, holderGBC);
		holderGBC.weighty = 0.0;
		holderGBC.fill = GridBagConstraints.NONE;
		holderGBC.gridy = 3;
		holderJPanel.add(urgencyJComboBox, holderGBC);
		holderGBC.gridy = 4;
		holderJPanel.add(severityJComboBox, holderGBC);
		holderGBC.gridy = 5;
		holderJPanel.add(certaintyJComboBox, holderGBC);
		holderGBC.gridy = 6;
		holderJPanel.add(senderNameJTextField, holderGBC);
		holderGBC.gridy = 7;
		holderJPanel.add(languageJTextField, holderGBC);

		areasGBC.gridx = 0;
		areasGBC.gridy = 0;
		areasGBC.weightx = 0.9;
		areasGBC.weighty = 0.9;
		areasGBC.fill = areasGBC.BOTH;
		jpnlAreas.add(cmpAreas, areasGBC);

		resourcesGBC.gridx = 0;
		resourcesGBC.gridy = 0;
		resourcesGBC.weightx = 0.9;
		resourcesGBC.weighty = 0.9;
		resourcesGBC.fill = resourcesGBC.BOTH;
		jpnlResources.add(cmpResources, resourcesGBC);

		JScrollPane holderJpnlScpn = new JScrollPane(holderJPanel);
		holderJpnlScpn.setDoubleBuffered(true);

		alertDetailGBC.fill = alertDetailGBC.BOTH;
		alertDetailGBC.weightx = 0.5;
		alertDetailGBC.weighty = 0.5;
		alertDetailGBC.gridx = 0;
		alertDetailGBC.gridy = 0;
		alertDetailGBC.weighty = 0.99;
		jpnlAlertInfo.add( holderJPanel, 
		new GridBagConstraints( 0, 0, 1, 1, 0.0,
		0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
		new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		// Tab indices in order: 0 Alert Detail, 1 Other, 2 Areas, 3 Resources.
		jtpAlertInfo.addTab("Alert Detail", jpnlAlertInfo);
		jtpAlertInfo.setToolTipText("Alert Detail");
		jtpAlertInfo.addTab("Other", jpnlOptionalInfo);
		jtpAlertInfo.addTab("Areas", jpnlAreas);
		jtpAlertInfo.addTab("Resources", jpnlResources);
		// Tabs take row 0 with weighty 0.99 and the button panel takes row 1 with weighty 0.01 and
		// no fill. Nearly all vertical space goes to the tabs, and the buttons keep their natural
		// size.
		baseJPanel.add(jtpAlertInfo, alertDetailGBC);
		alertDetailGBC.gridy = 1;
		alertDetailGBC.fill = GridBagConstraints.NONE;
		alertDetailGBC.weighty = 0.01;
		baseJPanel.add(buttonPanel, alertDetailGBC);
		super.getContentPane().add(baseJPanel, alertDetailGBC);
		Dimension dimScreen = java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize();
		// Width is 60 percent of the screen width, truncated. For example, a 1920-pixel-wide
		// screen gives 1152, with a fixed height of 600.
		super.setSize(new Dimension(
				new Double((dimScreen.width * .60)).intValue(), 600));
		// Escape disposes the dialog instead of hiding it, so hasClickedOK stays false. The
		// root pane binding also catches it while a field inside the dialog has focus.
		this.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent ke) {
				// close the dialog on Escape
				if (ke.getKeyCode() == ke.VK_ESCAPE)
					AlertsAdditionalInfoJDialog.this.dispose();
			}
		});
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AlertsAdditionalInfoJDialog.this.dispose();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Pressing Enter where the focused component does not use it clicks OK, which runs the
		// full validation in OkButtonActionListener.
		getRootPane().setDefaultButton(okButton);

		// Setup accessibility attributes.
		eventJLabel.getAccessibleContext().setAccessibleName(
				"event label");
		// Each widget gets the same text as both its accessible name and its accessible
		// description, for assistive technologies.
		eventJLabel.getAccessibleContext().setAccessibleDescription(
				"event label");
		headlineJLabel.getAccessibleContext().setAccessibleName(
				"headline label");
		headlineJLabel.getAccessibleContext().setAccessibleDescription(
				"headline label");
		descJLabel.getAccessibleContext().setAccessibleName(
				"desc label");
		descJLabel.getAccessibleContext().setAccessibleDescription(
				"desc label");
		descJTextArea.getAccessibleContext().setAccessibleName(
				" desc text area");
		descJTextArea.getAccessibleContext().setAccessibleDescription(
				" desc text area");
		categoryJLabel.getAccessibleContext().setAccessibleName(
				"category label");
		categoryJLabel.getAccessibleContext().setAccessibleDescription(
				"category label");
		senderNameJLabel.getAccessibleContext().setAccessibleName(
				"sender name Label");
		senderNameJLabel.getAccessibleContext().setAccessibleDescription(
				"sender name Label");
		languageJLabel.getAccessibleContext().setAccessibleName(
				"language label");
		languageJLabel.getAccessibleContext().setAccessibleDescription(
				"language label");
		audienceJLabel.getAccessibleContext().setAccessibleName(
				"audience label");
		audienceJLabel.getAccessibleContext().setAccessibleDescription(
				"audience label");
		targetingCodeJLabel.getAccessibleContext().setAccessibleName(
				"targeting code label");
		targetingCodeJLabel.getAccessibleContext().setAccessibleDescription(
				"targeting code label");
		instructionsJLabel.getAccessibleContext().setAccessibleName(
				"instructionis label");
		instructionsJLabel.getAccessibleContext().setAccessibleDescription(
				"instructionis label");
		informationURLJLabel.getAccessibleContext().setAccessibleName(
				"information url label");
		informationURLJLabel.getAccessibleContext().setAccessibleDescription(
				"information url label");
		contactJLabel.getAccessibleContext().setAccessibleName(
				"contact label");
		contactJLabel.getAccessibleContext().setAccessibleDescription(
				"contact label");
		parameterJLabel.getAccessibleContext().setAccessibleName(
				"praameter label");
		parameterJLabel.getAccessibleContext().setAccessibleDescription(
				"praameter label");
		urgencyJLabel.getAccessibleContext().setAccessibleName(
				"urgency label");
		urgencyJLabel.getAccessibleContext().setAccessibleDescription(
				"urgency label");
		severityJLabel.getAccessibleContext().setAccessibleName(
				"serverity label");
		severityJLabel.getAccessibleContext().setAccessibleDescription(
				"serverity label");
		certaintyJLabel.getAccessibleContext().setAccessibleName(
				"certainty label");
		certaintyJLabel.getAccessibleContext().setAccessibleDescription(
				"certainty label");
		effectiveDateJLabel.getAccessibleContext().setAccessibleName(
				"effective date label");
		effectiveDateJLabel.getAccessibleContext().setAccessibleDescription(
				"effective date label");
		onsetDateJLabel.getAccessibleContext().setAccessibleName(
				"onset instructions");
		onsetDateJLabel.getAccessibleContext().setAccessibleDescription(
				"onset instructions");
		expiresDateJLabel.getAccessibleContext().setAccessibleName(
				"expiration date");
		expiresDateJLabel.getAccessibleContext().setAccessibleDescription(
				"expiration date");
		areasJLabel.getAccessibleContext().setAccessibleName(
				"area");
		areasJLabel.getAccessibleContext().setAccessibleDescription(
				"area");
		resourcesJLabel.getAccessibleContext().setAccessibleName(
				"resources");
		resourcesJLabel.getAccessibleContext().setAccessibleDescription(
				"resources");

		eventJTextField.getAccessibleContext().setAccessibleName(
				"event field");
		eventJTextField.getAccessibleContext().setAccessibleDescription(
				"event field");
		headlineJTextField.getAccessibleContext().setAccessibleName(
				"headling field");
		headlineJTextField.getAccessibleContext().setAccessibleDescription(
				"headling field");
		senderNameJTextField.getAccessibleContext().setAccessibleName(
				"sender name field");
		senderNameJTextField.getAccessibleContext()
				.setAccessibleDescription("sender name field");
		languageJTextField.getAccessibleContext().setAccessibleName(
				"language field");
		languageJTextField.getAccessibleContext()
				.setAccessibleDescription("language field");
		audienceJTextField.getAccessibleContext()
				.setAccessibleName("audience field");
		audienceJTextField.getAccessibleContext().setAccessibleDescription(
				"audience field");
		cmpTargetingCodes.getAccessibleContext().setAccessibleName(
				"targeting field");
		cmpTargetingCodes.getAccessibleContext().setAccessibleDescription(
				"targeting field");
		instructionsJTextArea.getAccessibleContext().setAccessibleName(
				"instructions field");
		instructionsJTextArea.getAccessibleContext()
				.setAccessibleDescription(
						"instructions field");
		informationURLJTextField.getAccessibleContext().setAccessibleName(
				"information field");
		informationURLJTextField.getAccessibleContext()
				.setAccessibleDescription(
						"information field");
		contactJTextField.getAccessibleContext()
				.setAccessibleName("contact field");
		contactJTextField.getAccessibleContext().setAccessibleDescription(
				"contact field");

		cmpParameters.getAccessibleContext().setAccessibleName(
				"parameter table");
		cmpParameters.getAccessibleContext().setAccessibleDescription(
				"parameter table");

		okButton.getAccessibleContext().setAccessibleName(
				"ok button");
		okButton.getAccessibleContext().setAccessibleDescription("ok button");
		cancelButton.getAccessibleContext().setAccessibleName(
				"cancel button");
		cancelButton.getAccessibleContext().setAccessibleDescription(
				"cancel button");
		urgencyJComboBox.getAccessibleContext().setAccessibleName(
				"urgency combobox");
		urgencyJComboBox.getAccessibleContext().setAccessibleDescription(
				"urgency combobox");
		severityJComboBox.getAccessibleContext().setAccessibleName(
				"serverity option");
		severityJComboBox.getAccessibleContext().setAccessibleDescription(
				"serverity option");
		certaintyJComboBox.getAccessibleContext().setAccessibleName(
				"certainty option");
		certaintyJComboBox.getAccessibleContext().setAccessibleDescription(
				"certainty option");
		categoryJList.getAccessibleContext().setAccessibleName(
				"list of categories");
		categoryJList.getAccessibleContext().setAccessibleDescription(
				"list of categories");
		jlblResponseType.getAccessibleContext().setAccessibleName(
				"List of Response Types");
		jlblResponseType.getAccessibleContext().setAccessibleDescription(
				"List of Response Types");

	}

	/**
	 * Must run before setInformation. It fills the three combo boxes, the two lists and their
	 * lookup maps, which setInformation needs to select items and to map category names to
	 * indices. Each Vector is routed by the type of its first element, not by the query name, so
	 * the five calls can come in any order. The combo boxes are rebuilt on each call, but category
	 * and response-type entries are appended.
	 */
	protected void setController(AlertsAppController controller) {
		mController = controller;
		Vector urgencies = mController
				.fetchQuickPickData("fetchAlertUrgencies");
		Vector severities = mController
				.fetchQuickPickData("fetchAlertSeverities");
		Vector certainties = mController
				.fetchQuickPickData("fetchAlertCertainties");
		Vector categories = mController
				.fetchQuickPickData("fetchAlertCategories");
		Vector responseTypes = mController
				.fetchQuickPickData("fetchAlertResponseTypes");
		addQuickPickData(urgencies);
		addQuickPickData(severities);
		addQuickPickData(certainties);
		addQuickPickData(categories);
		addQuickPickData(responseTypes);

	}

	/**
	 * Copies the bean into every widget and keeps both references. It changes the bean itself when
	 * the language is the empty string. The controller's pick lists must already be loaded, and
	 * the bean's urgency, severity and certainty must be non-null.
	 */
	public void setInformation(AlertInfoBean mInfo, AlertBean alert) {
		mInformation = mInfo;
		this.alert = alert;
		AlertInfoBean infoBean = mInformation;
		// Only the empty string is replaced. A null language stays null and shows as an empty
		// field, because setText(null) just clears the text.
		if ("".equals(infoBean.getLanguage())) {
			infoBean.setLanguage("en-US");
		}
		eventJTextField.setText(infoBean.getEvent());
		headlineJTextField.setText(infoBean.getHeadline());
		senderNameJTextField.setText(infoBean.getSenderName());
		languageJTextField.setText(infoBean.getLanguage());
		// The language field is made read-only here on every load, and setIsEditable does not
		// touch it.
		languageJTextField.setEditable(false);
		// A version number of 0 gets BoundDocument(40), and any other version gets
		// BoundDocument(200). The document is replaced before setText so the text goes into the
		// new document.
		if (this.alert.getVersionNum() == 0L) {
			audienceJTextField.setDocument(new BoundDocument(40));
		} else {
			audienceJTextField.setDocument(new BoundDocument(200));
		}
		audienceJTextField.setText(infoBean.getAudience());

		// The table is reset and refilled only when the bean's list is non-null. With a null list
		// the reset is skipped too.
		Vector codes = infoBean.getTargetingCodes();
		if (codes != null) {
			int numRows = codes.size();
			String temp = "";
			String key = "";
			AlertInfoTargetingCodeBean eb = null;
			cmpTargetingCodes.reset();
			if (numRows > 0) {
				for (int i = 0; i < numRows; i++) {
					try {
						// An element of the wrong type is reported on standard output and skipped,
						// and the rest of the rows still load.
						eb = (AlertInfoTargetingCodeBean) codes.get(i);
						temp = eb.getEventName();
						key = eb.getEventCode();
						Vector cmpRow = new Vector();
						// Row order is [event code, event name], which matches the column order
						// that setInfoBeanFields reads.
						cmpRow.add(key);
						cmpRow.add(temp);
						cmpTargetingCodes.addRow(cmpRow);
					} catch (ClassCastException cce) {
						System.out
								.println("ClassCastException in setInformation() setting targeting code list.  Expecting AlertInfoTargetingCodeBean but got "
										+ codes.get(i).getClass().getName());
					}
				}
			}
		}
		instructionsJTextArea.setText(infoBean.getInstruction());
		informationURLJTextField.setText(infoBean.getWebLink());
		contactJTextField.setText(infoBean.getContact());
		Vector parameters = infoBean.getParameters();
		if (parameters != null) {
			int numRows = parameters.size();
			String temp = "";
			String key = "";
			AlertInfoParameterBean pb = null;
			cmpParameters.reset();
			if (numRows > 0) {
				for (int i = 0; i < numRows; i++) {
					try {
						pb = (AlertInfoParameterBean) parameters.get(i);
						temp = pb.getCodeName();
						key = pb.getCodeValue();
						Vector cmpRow = new Vector();
						// Row order is [code name, code value].
						cmpRow.add(temp);
						cmpRow.add(key);
						cmpParameters.addRow(cmpRow);
					} catch (ClassCastException cce) {
						System.out
								.println("ClassCastException in setInformation() setting parameter list.  Expecting AlertInfoParameterBean but got "
										+ parameters.get(i).getClass().getName());
					}
				}
			}
		}

		descJTextArea.setText(mInformation.getDescription());

		dfEffectiveDate.setText("");
		dfExpiresDate.setText("");
		dfOnsetDate.setText("");

		// An id of -1 marks an unset pick and selects index 0, the blank entry that
		// addQuickPickData puts first. Otherwise the item is chosen by name. On a non-editable
		// combo box, a name that is not in the list leaves the selection unchanged.
		if (mInformation.getUrgency().getId() != -1) {
			urgencyJComboBox.setSelectedItem(mInformation.getUrgency().getName());
		} else {
			urgencyJComboBox.setSelectedIndex(0);
		}
		if (mInformation.getSeverity().getId() != -1) {
			severityJComboBox.setSelectedItem(mInformation.getSeverity().getName());
		} else {
			severityJComboBox.setSelectedIndex(0);
		}
		if (mInformation.getCertainty().getId() != -1) {
			certaintyJComboBox.setSelectedItem(mInformation.getCertainty().getName());
		} else {
			certaintyJComboBox.setSelectedIndex(0);
		}
		// Each selected category is turned into a list index through alertCategoriesOrder by name.
		// Every name must have been loaded, or the cast-and-unbox of a missing entry throws
		// NullPointerException. Example: with categories loaded in order A, B, C and the bean
		// holding C then A, the indices become [2, 0].
		if (mInformation.getCloneableSelectedCategories() != null
				&& mInformation.getCloneableSelectedCategories().size() > 0) {
			CloneableVector selectedCategories = 
					mInformation.getCloneableSelectedCategories();
			AlertCategoryBean acb = null;
			int selectedIndices[] = new int[selectedCategories.size()];
			int indexForSelectedRecord = 0;
			for (int i = 0; i < selectedCategories.size(); i++) {
				acb = (AlertCategoryBean) selectedCategories.get(i);
				indexForSelectedRecord = ((Integer) (alertCategoriesOrder
						.get(acb.getName())))
						.intValue();
				selectedIndices[i] = indexForSelectedRecord;
			}
			categoryJList.setSelectedIndices(selectedIndices);
		} else {
			// A null or empty category list clears the list selection, so no old selection carries
			// over.
			categoryJList.clearSelection();
		}
		if (mInformation.getEffectiveDate() != null) {
			dfEffectiveDate.setText(dateFormat.format(
					mInformation.getEffectiveDate()));
		} else {
			dfEffectiveDate.setText("");
		}
		if (mInformation.getOnsetDate() != null) {
			dfOnsetDate.setText(dateFormat.format(mInformation.getOnsetDate()));
		} else {
			dfOnsetDate.setText("");
		}
		if (mInformation.getExpiresDate() != null) {
			dfExpiresDate.setText(dateFormat.format(
					mInformation.getExpiresDate()));
		} else {
			dfExpiresDate.setText("");
		}
		// Response types are found by text instead of through alertResponseTypesOrder. When the
		// bean's list is null or empty, this block is skipped and the list keeps its current
		// selection.
		if (mInformation.getSelectedResponseTypes() != null
				&& mInformation.getSelectedResponseTypes().size() > 0) {
			Vector selectedResponseTypes = 
					mInformation.getSelectedResponseTypes();
			AlertResponseTypeBean artb = null;
			int indexForSelectedRecord = -1;
			// list indices of the selected response types
			Vector teamVec;
			teamVec = new Vector();
			int rtIndex = 0;
			for (int i = 0; i < selectedResponseTypes.size(); i++) {

				artb = (AlertResponseTypeBean) selectedResponseTypes.get(i);

				if (artb != null) {
					// JList.getNextMatch searches from index 0 and returns the first entry whose
					// text starts with the given name, ignoring case, or -1. A name that is a
					// prefix of another entry's text can therefore match that other entry if it
					// comes first.
					rtIndex = jlResponseType.getNextMatch(artb.getName(), 0,
							Position.Bias.Forward);
					if (rtIndex > -1) {
						teamVec.add(new Integer(rtIndex));
					}
				}
			}

			// The array is sized to the names that matched. Unmatched names therefore leave no
			// zero-filled slots, which would otherwise select row 0.
			int rtSelectedIndices[] = new int[teamVec.size()];
			for (int i = 0; i < teamVec.size(); i++) {
				rtSelectedIndices[i] = ((Integer) teamVec.get(i)).intValue();
			}
			jlResponseType.setSelectedIndices(rtSelectedIndices);
		}
		// The tables are rebuilt last, from the bean just stored in mInformation.
		updateResourceTable();
		updateAreaTable();
		
	}

	/**
	 * Rebuilds the resource table from the held bean, one row per AlertResourceBean through
	 * toVector. If the bean has no resources and the table is empty after reset, one row from a
	 * new AlertResourceBean is added. Row 0 is then selected so the details button and
	 * double-click have a target.
	 */
	public void updateResourceTable() {
		cmpResources.reset();
		if (mInformation.getCloneableResources().size() > 0) {
			int numRows = mInformation.getCloneableResources().size();
			Vector tmpResources = mInformation.getCloneableResources();
			AlertResourceBean resourceBean = null;
			for (int x = 0; x < numRows; x++) {
				resourceBean = (AlertResourceBean) tmpResources.get(x);
				cmpResources.addRow(resourceBean.toVector());
			}
		} else if (cmpResources.getRowCount() == 0) {
			AlertResourceBean resourceBean = new AlertResourceBean();
			cmpResources.addRow(resourceBean.toVector());
		}
		cmpResources.selectRows(0, 0);

	}

	/**
	 * Same rebuild for areas: one row per AlertAreaBean, a single row from a new AlertAreaBean
	 * when the list is empty and the table has no rows, and then row 0 selected.
	 */
	public void updateAreaTable() {
		cmpAreas.reset();
		if (mInformation.getCloneableAreas().size() > 0) {
			int numRows = mInformation.getCloneableAreas().size();
			CloneableVector tmpAreas = mInformation.getCloneableAreas();
			AlertAreaBean areaBean = null;
			for (int x = 0; x < numRows; x++) {
				areaBean = (AlertAreaBean) tmpAreas.get(x);
				cmpAreas.addRow(areaBean.toVector());
			}
		} else if (cmpAreas.getRowCount() == 0) {
			AlertAreaBean areaBean = new AlertAreaBean();
			cmpAreas.addRow(areaBean.toVector());
		}
		cmpAreas.selectRows(0, 0);
	}

	public AlertInfoBean getInformation() {
		return mInformation;
	}

	/**
	 * Copies the widget values into the given bean and returns that same bean. The OK check passes
	 * a fresh bean, and updateInformation passes the held one. Dates, areas and resources are not
	 * copied here; updateInformation handles them.
	 */
	protected AlertInfoBean setInfoBeanFields(AlertInfoBean alertInfoBean) {
		alertInfoBean.setEvent(eventJTextField.getText());
		alertInfoBean.setHeadline(headlineJTextField.getText());
		alertInfoBean.setSenderName(senderNameJTextField.getText());
		// The language is copied back even though the field is read-only, so the en-US default
		// that setInformation applied is stored.
		alertInfoBean.setLanguage(languageJTextField.getText());
		alertInfoBean.setAudience(audienceJTextField.getText());

		// get targeting codes from cmp
		long id = 0;
		long infoId = 0;

		long capAlertId = 0;
		long alertId = 0;
		long cogId = 0;
		String key = "";
		String temp = "";
		Vector targetingCodes = null;
		// Called before the rows are counted and read, so the values read below are the ones the
		// table holds after it.
		cmpTargetingCodes.acceptInput();
		int numRows = cmpTargetingCodes.getRowCount();
		AlertInfoTargetingCodeBean eb = null;
		// Rows whose name or value is null or only whitespace are skipped. If no rows remain, the
		// bean gets null rather than an empty Vector. Each kept row gets id 0 and the info bean's
		// getCapAlertId, getId and getCogId. Example: rows [A, 1], [blank, 2] and [B, 3] give two
		// beans, for A and for B.
		if (numRows > 0) {
			for (int i = 0; i < numRows; i++) {

				infoId = alertInfoBean.getCapAlertId();
				alertId = alertInfoBean.getId();
				cogId = alertInfoBean.getCogId();
				key = (String) cmpTargetingCodes.getValueAt(i, 0);
				temp = (String) cmpTargetingCodes.getValueAt(i, 1);
				if (key != null && temp != null && key.trim().length() != 0
						&& temp.trim().length() != 0) {

					if (targetingCodes == null) {
						targetingCodes = new Vector();
					}
					eb = new AlertInfoTargetingCodeBean(
							id, infoId, alertId, cogId, key, temp);
					targetingCodes.add(eb);
				}
			}
		}
		alertInfoBean.setTargetingCodes(targetingCodes);
		alertInfoBean.setInstruction(instructionsJTextArea.getText());
		alertInfoBean.setWebLink(informationURLJTextField.getText());
		alertInfoBean.setContact(contactJTextField.getText());

		// put parameters into the alert info bean
		id = 0;

		capAlertId = 0;
		alertId = 0;
		cogId = 0;
		key = "";
		temp = "";
		Vector parameters = null;
		cmpParameters.acceptInput();
		if (cmpParameters.getRowCount() > 0) {
			for (int i = 0; i < cmpParameters.getRowCount(); i++) {
				// Each parameter row draws a new id from Utilities.genUniqueID before the blank
				// check, so skipped rows also use up an id.
				id = Utilities.genUniqueID();

				infoId = alertInfoBean.getCapAlertId();
				alertId = alertInfoBean.getId();
				cogId = alertInfoBean.getCogId();
				key = (String) cmpParameters.getValueAt(i, 0);
				temp = (String) cmpParameters.getValueAt(i, 1);
				if (key != null && temp != null && key.trim().length() != 0
						&& temp.trim().length() != 0) {
					if (parameters == null) {
						parameters = new Vector();
					}
					AlertInfoParameterBean pb = 
							new AlertInfoParameterBean(
									id,
									infoId, alertId, cogId, key, temp);
					parameters.add(pb);
				}
			}
		}
		alertInfoBean.setParameters(parameters);

		// Looks up the bean by the selected name string. The blank entry maps to the id-0 bean
		// with an empty name, which the OK check rejects. Each combo box must have a selection,
		// because Hashtable.get throws NullPointerException on a null key.
		alertInfoBean.setUrgency((AlertUrgencyBean) alertUrgencies
				.get(urgencyJComboBox.getSelectedItem()));
		alertInfoBean.setSeverity((AlertSeverityBean) alertSeverities
				.get(severityJComboBox.getSelectedItem()));
		alertInfoBean.setCertainty((AlertCertaintyBean) alertCertainties
				.get(certaintyJComboBox.getSelectedItem()));
		// get instances of the selected category beans
		if (!categoryJList.isSelectionEmpty()) {
			Object[] alertCategories = categoryJList.getSelectedValues();
			int numberOfCategoriesSelected = alertCategories.length;

			Object obj = null;
			// Creates a CloneableVector for categories
			CloneableVector teamVec;
			teamVec = new CloneableVector();
			for (int i = 0; i < numberOfCategoriesSelected; i++) {
				obj = alertCategories[i];
				teamVec.add((AlertCategoryBean) obj);
			}
			alertInfoBean.setSelectedCategories(teamVec);
		}
		alertInfoBean.setDescription(descJTextArea.getText());

		// get instances of the selected response type beans
		if (!jlResponseType.isSelectionEmpty()) {
			Object[] alertResponseTypes = jlResponseType
					.getSelectedValues();
			int numberOfResponseTypesSelected = alertResponseTypes.length;

			Object obj = null;
			// Creates a CloneableVector for response types
			CloneableVector teamVec;
			teamVec = new CloneableVector();
			for (int i = 0; i < numberOfResponseTypesSelected; i++) {
				obj = alertResponseTypes[i];
				teamVec.add((AlertResponseTypeBean) obj);
			}
			alertInfoBean.setSelectedResponseTypes(teamVec);
		} else {
			alertInfoBean.setSelectedResponseTypes(new CloneableVector());
		}

		alertInfoBean.setDescription(descJTextArea.getText());

		return alertInfoBean;
	}

	/**
	 * Writes the widgets into alertInfoBean, then writes dates, resources and areas into
	 * mInformation as it was on entry, and finally makes alertInfoBean the held bean. The OK
	 * handler passes mInformation itself, so all writes land on one object.
	 */
	public AlertInfoBean updateInformation(AlertInfoBean alertInfoBean) {
		AlertInfoBean bean = setInfoBeanFields(alertInfoBean);

		// Text that fails to parse also gives null from convertStringToTimestamp, the same result
		// as an empty field. The OK handler rejects such text before calling this method.
		if (dfEffectiveDate.getText().length() > 0) {
			mInformation.setEffectiveDate(convertStringToTimestamp(
					dfEffectiveDate.getText()));
		}
		if (dfEffectiveDate.getText().length() == 0) {
			mInformation.setEffectiveDate(null);
		}
		if (dfOnsetDate.getText().length() > 0) {
			mInformation.setOnsetDate(convertStringToTimestamp(dfOnsetDate.getText()));
		}
		if (dfOnsetDate.getText().length() == 0) {
			mInformation.setOnsetDate(null);
		}
		if (dfExpiresDate.getText().length() > 0) {
			mInformation.setExpiresDate(convertStringToTimestamp(dfExpiresDate.getText()));
		}
		if (dfExpiresDate.getText().length() == 0) {
			mInformation.setExpiresDate(null);
		}

		// Each row's bean is read from index 7. Rows whose bean description is the empty string
		// are left out. A table with zero rows skips the block and leaves the resource list as it
		// was.
		if (cmpResources.getRowCount() > 0) {
			Vector resourceBeans = new Vector();
			AlertResourceBean resourceBean = null;
			for (int x = 0; x < cmpResources.getRowCount(); x++) {
				resourceBean = (AlertResourceBean) 
						cmpResources.getValueAt(x, 7);
				if (!"".equals(resourceBean.getDescription())) {
					resourceBeans.add(resourceBean);
				}
			}
			mInformation.setResources(resourceBeans);
		}

		// The area bean is read from index 3, with the same rule for empty descriptions and for a
		// table with zero rows.
		if (cmpAreas.getRowCount() > 0) {
			Vector areaBeans = new Vector();
			AlertAreaBean areaBean = null;
			for (int x = 0; x < cmpAreas.getRowCount(); x++) {
				areaBean = (AlertAreaBean) cmpAreas.getValueAt(x, 3);
				if (!"".equals(areaBean.getDescription())) {
					areaBeans.add(areaBean);
				}
			}
			mInformation.setAreas(areaBeans);
		}

		if (alertsAreaListJDialog != null) {

		}

		mInformation = bean;
		return bean;

	}

	public boolean getIsEditable() {
		return mbEditable;
	}

	/**
	 * Enables or disables all inputs and the OK button together, and stores the flag for the child
	 * editors. Only the add and delete buttons of the area and resource tables are toggled, so
	 * their details buttons still open rows, and the editor gets the same flag.
	 */
	public void setIsEditable(boolean bEditable) {
		// set elements of the dialog editable/not editable
		okButton.setEnabled(bEditable);

		cmpResources.getAddButton().setEnabled(bEditable);
		cmpResources.getDeleteButton().setEnabled(bEditable);

		cmpAreas.getAddButton().setEnabled(bEditable);
		cmpAreas.getDeleteButton().setEnabled(bEditable);

		eventJTextField.setEditable(bEditable);
		urgencyJComboBox.setEnabled(bEditable);
		severityJComboBox.setEnabled(bEditable);
		certaintyJComboBox.setEnabled(bEditable);
		categoryJList.setEnabled(bEditable);
		descJTextArea.setEditable(bEditable);
		dfEffectiveDate.setEnabled(bEditable);
		dfOnsetDate.setEnabled(bEditable);
		dfExpiresDate.setEnabled(bEditable);
		jlResponseType.setEnabled(bEditable);
		headlineJTextField.setEditable(bEditable);
		senderNameJTextField.setEditable(bEditable);
		audienceJTextField.setEditable(bEditable);
		cmpTargetingCodes.setEditable(bEditable);
		instructionsJTextArea.setEditable(bEditable);
		informationURLJTextField.setEditable(bEditable);
		contactJTextField.setEditable(bEditable);
		cmpParameters.setEditable(bEditable);

		// The parameter and targeting-code tables get the same visible-button setting in both
		// modes. Only whether those buttons are enabled depends on the flag.
		cmpParameters.setVisibleModButtons(true, true, false);
		cmpTargetingCodes.setVisibleModButtons(true, true, false);
		if (bEditable == true) {
			cmpParameters.setEnabledModButtons(true, true, false);
			cmpTargetingCodes.setEnabledModButtons(true, true, false);
		} else {
			cmpParameters.setEnabledModButtons(false, false, false);
			cmpTargetingCodes.setEnabledModButtons(false, false, false);
		}
		mbEditable = bEditable;

	}

	/**
	 * Lets the caller clear the flag, for example after saving. No other code in this class sets
	 * it back to false.
	 */
	public void setInformationChanged(boolean hasInformationChanged) {
		this.hasInformationChanged = hasInformationChanged;
	}

	/**
	 * Updates the flag and returns it. Here it is only ever raised, so once true it stays true
	 * until setInformationChanged(false). A difference in the event text, where empty text matches
	 * a null event, returns true at once. Otherwise the method compares the ids of the three
	 * picks, the description, and the flags of the two list dialogs. Headline, dates and the
	 * optional fields are not compared.
	 */
	public boolean hasInformationChanged() {
		if ((eventJTextField.getText().equals("") && mInformation.getEvent() == null)
				|| (eventJTextField.getText().equals(
						mInformation.getEvent()))) {

			AlertUrgencyBean tmpUrgency = (AlertUrgencyBean)
					alertUrgencies.get(urgencyJComboBox.getSelectedItem());
			// A null lookup skips the comparison rather than counting as a change. The held bean's
			// urgency, severity and certainty must be non-null for the id comparison.
			if (tmpUrgency != null) {
				if (tmpUrgency.getId() != mInformation.getUrgency().getId()) {
					hasInformationChanged = true;
				}
			}
			AlertSeverityBean tmpSeverity = (AlertSeverityBean)
					alertSeverities.get(severityJComboBox.getSelectedItem());
			if (tmpSeverity != null) {
				if (tmpSeverity.getId() != mInformation.getSeverity().getId()) {
					hasInformationChanged = true;
				}
			}
			AlertCertaintyBean tmpCertainty = (AlertCertaintyBean)
					alertCertainties.get(certaintyJComboBox.getSelectedItem());
			if (tmpCertainty != null) {
				if (tmpCertainty.getId() != mInformation.getCertainty().getId()) {
					hasInformationChanged = true;
				}
			}
			// The description counts as changed unless the text is empty and the bean's
			// description is null, or the text equals the description. Examples: "" with null is
			// unchanged, "" with "x" is changed, and "abc" with null is changed.
			if ((!descJTextArea.getText().equals("") || 
					mInformation.getDescription() != null)
					&& (!descJTextArea.getText()
							.equals(mInformation.getDescription()))) {
				hasInformationChanged = true;
			}

			if (alertsResourceListJDialog != null) {
				if (alertsResourceListJDialog.hasInformationChanged) {
					hasInformationChanged = true;
				}
			}
			if (alertsAreaListJDialog != null) {
				if (alertsAreaListJDialog.hasInformationChanged) {
					hasInformationChanged = true;
				}
			}

		} else {
			hasInformationChanged = true;
		}

		return hasInformationChanged;

	}

	/**
	 * Picks the target widget from the type of the first element. Later elements are cast to that
	 * type, so a mixed Vector throws ClassCastException, and an empty Vector changes nothing.
	 * Combo boxes are cleared and refilled, starting with a blank bean with id 0 and an empty
	 * name. Category and response-type beans are appended to their list models without clearing.
	 */
	public void addQuickPickData(Vector data) {
		int categoryListIndex = 0;
		int resultsVectorSize = data.size();
		if (resultsVectorSize > 0) {
			if (data.elementAt(0) instanceof AlertUrgencyBean) {
				urgencyJComboBox.removeAllItems();
				AlertUrgencyBean urgencyBean = new AlertUrgencyBean(0, "");
				alertUrgencies.put(urgencyBean
						.getName(), urgencyBean);
				// Adding the first item to an empty JComboBox selects it, so the blank entry
				// starts out selected. The entries after it keep the order of the incoming Vector.
				urgencyJComboBox.addItem(urgencyBean
						.getName());
				urgencyJComboBox. setSelectedItem( urgencyBean );
				for (int x = 0; x < resultsVectorSize; x++) {
					urgencyBean = (AlertUrgencyBean) 
							data.elementAt(x);
					alertUrgencies
							.put(urgencyBean.getName(),
									urgencyBean);
					urgencyJComboBox.addItem(urgencyBean
							.getName());
				}

			} else if (data.elementAt(0) instanceof 
					AlertSeverityBean) 
			{
				severityJComboBox.removeAllItems();
				AlertSeverityBean severityBean = new AlertSeverityBean(0, "");
				alertSeverities.put(severityBean.getName(), severityBean);
				severityJComboBox.addItem(severityBean.getName());
				severityJComboBox.setSelectedItem( severityBean );
				for (int x = 0; x < resultsVectorSize; x++) {
					severityBean = (AlertSeverityBean) data.elementAt(x);
					alertSeverities.put(severityBean.getName(), severityBean);
					severityJComboBox.addItem(severityBean.
							getName());
				}
			} else if (data.elementAt(0) instanceof 
					AlertCertaintyBean) 
			{
				certaintyJComboBox.removeAllItems();
				AlertCertaintyBean certaintyBean = new AlertCertaintyBean(0, "");
				alertCertainties.put(certaintyBean.getName(), certaintyBean);
				certaintyJComboBox.addItem(certaintyBean.getName());
				certaintyJComboBox.setSelectedItem( certaintyBean );
				for (int x = 0; x < resultsVectorSize; x++) {
					certaintyBean = (AlertCertaintyBean) 
							data.elementAt(x);
					alertCertainties.put(certaintyBean
							.getName(), certaintyBean);
					certaintyJComboBox.addItem((certaintyBean)
							.getName());
				}
			} else if (data.elementAt(0) instanceof 
					AlertCategoryBean) 
			{
				categoryJList.clearSelection();
				int selectedIndices[] = categoryJList.getSelectedIndices();
				int numberOfCategoriesSelected = selectedIndices.length;
				for (int i = 0; i < numberOfCategoriesSelected; i++) {
					categoryListIndex = selectedIndices[i];
				}
				AlertCategoryBean categoryBean = null;
				// The list holds the beans themselves, so it shows each bean's toString text, and
				// getSelectedValues returns beans. The order map stores positions in the incoming
				// Vector, which match list positions only when the model was empty before this
				// call.
				for (int x = 0; x < resultsVectorSize; x++) {
					categoryBean = (AlertCategoryBean) data.elementAt(x);
					alertCategories.put(categoryBean.getName(), categoryBean);
					categoryListModel.addElement(categoryBean);
					alertCategoriesOrder.put(categoryBean.getName(), new Integer(x));
				}

			} else if (data.elementAt(0) instanceof AlertResponseTypeBean) {
				jlResponseType.clearSelection();
				AlertResponseTypeBean responseTypeBean = null;
				// Response-type beans are added to the list model in the incoming order.
				// setInformation later finds them again by text with getNextMatch.
				for (int x = 0; x < resultsVectorSize; x++) {
					responseTypeBean =
							(AlertResponseTypeBean) data.elementAt(x);
					alertCategories.put(responseTypeBean.getName(),
							responseTypeBean);
					dlmResponseType.addElement(responseTypeBean);
					alertResponseTypesOrder.put(responseTypeBean.getName(), new Integer(x));
				}
			}
		}

	}

	/**
	 * Set only by the OK handler after validation passes, and never cleared in this class.
	 */
	public boolean hasClickedOK() {
		return bClickedOK;
	}

	/**
	 * Parses with the display pattern in non-lenient mode, so an out-of-range part such as month
	 * 13 fails and returns null instead of rolling over. DateFormat.parse(String) stops at the end
	 * of the match, so extra text after a complete date is accepted. Any ParseException becomes a
	 * null result.
	 */
	private Timestamp convertStringToTimestamp(String inputTime) {
		Timestamp outputTime = null;
		Date date;
		SimpleDateFormat sdf;
		sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
		sdf.setLenient(false);
		try {
			date = new Date();
			date = sdf.parse(inputTime);
			outputTime = new Timestamp(date.getTime());
		} catch (ParseException pe) {
			outputTime = null;
		}
		return outputTime;
	}

	/**
	 * True when the field holds text that does not read back as a date.
	 */
	private boolean isBadDate(CMISDateField field) {
		// Empty text counts as valid, because an empty field stands for no date and
		// updateInformation stores null for it.
		return field.getText().length() > 0
				&& convertStringToTimestamp(field.getText()) == null;
	}

	private boolean isBlank() {
		boolean blank = true;
		if (!eventJTextField.getText().equals("")) {
			blank = false;
		}
		return blank;
	}

	/**
	 * Clears only the child list dialogs' flags. This dialog's own hasInformationChanged flag is
	 * left as it is.
	 */
	public void resetHasChanged() {
		if (alertsResourceListJDialog != null) {
			alertsResourceListJDialog.hasInformationChanged = false;
		}
		if (alertsAreaListJDialog != null) {
			alertsAreaListJDialog.hasInformationChanged = false;
		}
	}

	class AreaButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			Dimension dimScreen = java.awt.Toolkit.getDefaultToolkit()
					.getScreenSize();
			if (alertsAreaListJDialog == null) {
				alertsAreaListJDialog = new AlertsAreaListJDialog(
						parentFrame, "Alert Areas", true);
			}
			alertsAreaListJDialog.setInformation(mInformation);
			alertsAreaListJDialog.setLocation(dimScreen.width / 2
					- alertsAreaListJDialog.getWidth() / 2,
					dimScreen.height / 2
							- alertsAreaListJDialog.getHeight() / 2);
			alertsAreaListJDialog.setIsEditable(getIsEditable());
			alertsAreaListJDialog.show();
			if (alertsAreaListJDialog.hasInformationChanged) {
				// save the areas
				updateAreaTable();
				hasInformationChanged = true;
			}

		}
	}

	class ResourceButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			Dimension dimScreen = java.awt.Toolkit.getDefaultToolkit()
					.getScreenSize();
			if (alertsResourceListJDialog == null) {
				alertsResourceListJDialog = new AlertsResourceListJDialog(
						parentFrame, "Alert Resources", true);
			}
			alertsResourceListJDialog.setInformation(mInformation);
			alertsResourceListJDialog.setLocation(dimScreen.width / 2
					- alertsResourceListJDialog.getWidth() / 2,
					dimScreen.height / 2
							- alertsResourceListJDialog.getHeight() / 2);
			alertsResourceListJDialog.setIsEditable(getIsEditable());
			alertsResourceListJDialog.show();
			if (alertsResourceListJDialog.hasInformationChanged) {
				// save the resources
				updateResourceTable();
				hasInformationChanged = true;
			}
		}
	}

	/**
	 * Discards edits by reloading every widget from the held bean, so the next show displays the
	 * last saved values. The dialog is then hidden, not disposed, so it can be shown again.
	 */
	class CancelButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			AlertsAdditionalInfoJDialog.this.setInformation(mInformation,
					alert);
			AlertsAdditionalInfoJDialog.this.hide();
		}

	}

	/**
	 * Checks a fresh AlertInfoBean so a rejected attempt leaves the held bean untouched. The
	 * checks run in this order: required fields, restricted characters, date text. Each failure
	 * shows one warning and leaves the dialog open.
	 */
	class OkButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			// A new bean is used only for checking and is discarded once the handler ends.
			AlertInfoBean alertInfoBean = new AlertInfoBean();
			AlertInfoBean bean = setInfoBeanFields(alertInfoBean);

			// now check data for errors
			if ((bean.getCertainty().getName().trim().equals("")
				|| bean.getUrgency().getName().trim().equals("")
				|| bean.getSeverity().getName().trim().equals("")
				|| bean.getEvent().trim().equals("")
				|| (bean.getSelectedCategories() != null && bean
					.getSelectedCategories().size() <= 0)
				)
				) 
			{
				// Blank picks come from the empty-name entries. Categories count as missing only
				// when getSelectedCategories returns a non-null empty list. getText never returns
				// null, so the event check cannot hit a null event.
				JOptionPane.showMessageDialog(AlertsAdditionalInfoJDialog.
						this, "Required fields must be populated", "Error",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			// now double check all fields to see that they contain no & no > no <
			char[] checkChar = 
			bean.toString( ).toCharArray();
			boolean problemFound = false;
			for(int i = 0; i < checkChar.length && !problemFound; i++)
			{
				if( checkChar[ i ] == '<' || 
					checkChar[ i ] == '>' || 
					checkChar[ i ] == '&'
				  )
				{
					JOptionPane.showMessageDialog( 
							AlertsAdditionalInfoJDialog.this, 
							"One or more fields contain the restricted characters <, >, or &.  " +
                            "Please correct this." , "Error", 
							JOptionPane.WARNING_MESSAGE );
					problemFound = true;
				}
			}
			
			if (!problemFound) 
			{
				// Runs only after the character check passes, so the user sees at most one kind of
				// error per click.
				if (isBadDate(dfEffectiveDate) || isBadDate(dfOnsetDate)
						|| isBadDate(dfExpiresDate)) {
					JOptionPane.showMessageDialog(
							AlertsAdditionalInfoJDialog.this,
							"Dates must use the format MM/dd/yyyy hh:mm AM or PM.",
							"Error", JOptionPane.WARNING_MESSAGE);
					return;
				}
				// Writes into the held bean; the checked fresh bean is not used further.
				updateInformation(mInformation);

				bClickedOK = true;
				hasInformationChanged = true;

				// Hidden rather than disposed, so the caller can still read hasClickedOK and
				// getInformation after the modal show returns.
				AlertsAdditionalInfoJDialog.this.hide();
			}
		}
	}

	/**
	 * Returns the area bean from the selected row, or from row 0 when nothing is selected. The
	 * updateAreaTable rebuild selects row 0 each time.
	 */
	public AlertAreaBean getSelectedArea() {
		AlertAreaBean bean = null;
		int selectedRow = cmpAreas.getSelectedRow();
		if (selectedRow >= 0) {
			bean = (AlertAreaBean) cmpAreas.getValueAt(selectedRow, 3);
		} else {
			bean = (AlertAreaBean) cmpAreas.getValueAt(0, 3);
		}
		return bean;
	}

	/**
	 * Same as getSelectedArea for resources, reading the bean from RESOURCE_BEAN_COLUMN.
	 */
	public AlertResourceBean getSelectedResource() {
		AlertResourceBean bean = null;
		
		int selectedRow = cmpResources.getSelectedRow();
		if (selectedRow >= 0) {
			bean = (AlertResourceBean) cmpResources.getValueAt(selectedRow,
					RESOURCE_BEAN_COLUMN);
		} else {
			bean = (AlertResourceBean) cmpResources.getValueAt(0,
					RESOURCE_BEAN_COLUMN);
		}
		return bean;
	}

	/**
	 * Edits the selected row's bean in a new modal AlertsResourceJDialog owned by this dialog, and
	 * show blocks until it closes. On OK, the row that is still selected is replaced by the
	 * returned bean's toVector, and the change flag is raised. Centering example: on a 1920 by
	 * 1080 screen, a 500 by 400 child is placed at (710, 340).
	 */
	public void openResources() {
		if (cmpResources.getSelectedRow() < 0) {
			JOptionPane.showMessageDialog(this, "Please select the row to update.");
		} else {
			Dimension dimScreen = java.awt.Toolkit
					.getDefaultToolkit().getScreenSize();
			AlertsResourceJDialog alertsResourceJDialog = 
					new AlertsResourceJDialog(this, "Alert Resources", true);
			alertsResourceJDialog.setInformation(getSelectedResource());
			alertsResourceJDialog.setLocation(
					dimScreen.width / 2
							- alertsResourceJDialog.getWidth() / 2,
					dimScreen.height / 2
							- alertsResourceJDialog.getHeight() / 2);
			alertsResourceJDialog.setIsEditable(mbEditable);
			alertsResourceJDialog.show();
			if (alertsResourceJDialog.hasClickedOK()) {
				cmpResources.updateRow(
						alertsResourceJDialog.
						getInformation().toVector(),
						cmpResources.getSelectedRow());
				hasInformationChanged = true;
			}
			// A new child is built on every call, so each one is disposed here whether or not OK
			// was clicked.
			alertsResourceJDialog.dispose();
		}
	}

	/**
	 * Same flow for areas, except that the owning alert is passed along with the selected area
	 * bean. Editability is set before the data is loaded into the child.
	 */
	public void openAreas() {
		if (cmpAreas.getSelectedRow() < 0) {
			JOptionPane.showMessageDialog(this, "Please select the row to update.");
		} else {
			Dimension dimScreen = java.awt.Toolkit.getDefaultToolkit()
					.getScreenSize();
			AlertsAreaJDialog alertsAreaJDialog = new AlertsAreaJDialog(this,
					"Alert Areas", true);

			alertsAreaJDialog.setIsEditable(mbEditable);
			alertsAreaJDialog.setInformation(getSelectedArea(), alert);
			alertsAreaJDialog.setLocation(dimScreen.width / 2
					- alertsAreaJDialog.getWidth() / 2,
					dimScreen.height / 2 - alertsAreaJDialog.getHeight() / 2);
			alertsAreaJDialog.show();
			// Replaces the row only when the child's OK was used. Closing or cancelling the child
			// leaves the table and the change flag as they were.
			if (alertsAreaJDialog.hasClickedOK()) {
				cmpAreas.updateRow(alertsAreaJDialog
						.getInformation().toVector(), cmpAreas
						.getSelectedRow());
				hasInformationChanged = true;
			}
			alertsAreaJDialog.dispose();

		}
	}

	public void initResourceCMP() {
		String[] columnHeaders = { "URI", "Description", "Mime Type",
				" Size", "Digest" };
		cmpResources = new CMISMultiPanel("table", columnHeaders,
				columnHeaders, false);
		int[] columnSize = { 200, 200, 100, 50, 200 };
		cmpResources.setColumnSizes(columnSize);
	}
	
	// cached class object used as the key for the area table renderer
	static Class cloneableVectorClass;
    /**
     * Returns the Class for the given name. A ClassNotFoundException becomes the cause of a
     * NoClassDefFoundError, which is unchecked. initCause returns a plain Throwable, so the outer
     * catch sends it through rethrowUnchecked to throw it without a throws clause.
     */
    static Class loadClass(String s) 
	{
		try 
		{			  
			try 	
			{
				return Class.forName(s);
			} 
			catch (ClassNotFoundException classnotfoundexception) 
			{
				throw new NoClassDefFoundError().initCause(classnotfoundexception);
			}
		} 
		catch (Throwable throwable) 
		{
			throw rethrowUnchecked(throwable);
		}
		
	}
    
	/**
	 * Throws its argument unchanged and never returns normally. The unchecked cast to T lets any
	 * Throwable escape without being declared, and the RuntimeException return type lets callers
	 * write throw rethrowUnchecked(...), which the language then treats as ending the method.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T 
	{		 
		throw (T) throwable;
	}

}
