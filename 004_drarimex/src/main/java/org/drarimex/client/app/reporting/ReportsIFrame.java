package org.drarimex.client.app.reporting;

import inetsoft.report.ReportSheet;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.drarimex.client.app.common.CMISAppIFrame;
import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.searchfiltertable.SearchFilterJTable;
import org.drarimex.client.component.searchfiltertable.SearchFilterJTableJPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.CMISDesktopMessage;
import org.drarimex.common.reporting.CMISReportComponent;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * This class is responsible for the Reports Tab in CMIS Client
 * 
 * 
 */
public class ReportsIFrame extends DefaultAppIFrame implements ListSelectionListener, ActionListener {

	/** XML metadata for reports */
	private Document metadata = null;

	/** Toplevel group */
	private Element currReportsGroup = null;

	/** References CMISReportComponent instance */
	private CMISReportComponent cmrc = null;

	/** Reports in current group */
	private Hashtable reportsTable = null;

	/** Table to search through Reports */
	private SearchFilterJTable reportsFilterTable = null;

	/** TextArea that shows the description for selected report */
	private JTextArea reportsDesc = null;

	/** Frame that supplies the report groups and report data */
	private CMISAppIFrame callingFrame = null;

	private String helpId = null;

	/**
	 * Class to encapsulate the GUI and business logic for selecting and
	 * generating reports
	 * 
	 * @param inDesktop -
	 *            The CMISDesktopJFrame
	 * @param metadata -
	 *            Path of the reports metadata XML file
	 * @param callingFrame -
	 *            CMISAppIFrame used to obtain necessary report arguments
	 */
	public ReportsIFrame(CMISDesktopJFrame inDesktop, String metadata, CMISAppIFrame callingFrame) {

		super("Reports", inDesktop);
		this.cmrc = CMISReportComponent.getInstance();

		SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
		// Validation is on, so a metadata file that breaks its declared DTD fails to build.
		builder.setValidation(true);

		try {

			this.metadata = builder.build(new File(metadata));
			this.initializeComponents(cmisServicesProxy, callingFrame);

		}
		catch (Exception e) {
			// A failure to read or validate the file, or to build the widgets, is printed and
			// reported to the user, and the frame stays without content.
			e.printStackTrace();
			CMISDesktopMessage.getInstance().showError(cmisDesktopJFrame.getMainJDesktopPane(),
					"The reports could not be loaded", "Reporting Error");
		}

	}

	/**
	 * Constructs the information panel, with appropriate widgets.
	 * 
	 * @param callingFrame -
	 *            The CMISAppIFrame instance that contains the required data and
	 *            implements CMISReportsInterface.
	 */
	public void initializeComponents(CMISServicesProxy serviceProxy, CMISAppIFrame callingFrame) {

		JPanel reportsMenu = null;
		this.callingFrame = callingFrame;

		currReportsGroup = this.metadata.getRootElement();
		reportsTable = new Hashtable();
		int currReport = -1;

		for (Iterator iter = ((CMISReportsInterface) callingFrame).getReportGroups().iterator(); iter.hasNext();) {

			// findReports restarts from the root for every group id. reportsTable keeps growing
			// across groups, so a report name found in two groups keeps the element met last.
			currReportsGroup = this.metadata.getRootElement();
			currReport = ((Integer) iter.next()).intValue();
			currReportsGroup = findReports(currReportsGroup, currReport);
			getReportsInGroup(reportsTable, currReportsGroup);

		}

		// When the user may see no report at all, the frame closes itself and returns before any
		// widgets are built.
		if (reportsTable.isEmpty()) {

			CMISDesktopMessage.getInstance().showMessage(
					cmisDesktopJFrame.getMainJDesktopPane(),
					"You do not have the proper permissions to view any reports in this area",
					"Invalid Permissions");
			this.doDefaultCloseAction();
			return;

		}

		reportsMenu = buildReportsMenu();
		getContentPane().add(reportsMenu, BorderLayout.CENTER);
		JButton generateButton = new JButton("Generate");
		generateButton.addActionListener(this);

		JButton cancelButton = new JButton("Close");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				doDefaultCloseAction();
			}
		});

		generateButton.getAccessibleContext().setAccessibleName("gen button");
		generateButton.getAccessibleContext().setAccessibleDescription("gen button");

		cancelButton.getAccessibleContext().setAccessibleName("close button");

		cancelButton.getAccessibleContext().setAccessibleDescription("close button");

		JPanel buttPan = new JPanel();
		buttPan.add(generateButton);
		buttPan.add(cancelButton);
		getContentPane().add(buttPan, BorderLayout.PAGE_END);
		this.pack();

	}

	/**
	 * Walks the nested reportsGroup elements looking for the group whose id equals reportID.
	 * Siblings are read as ascending id ranges. With ids 100, 200 and 300 and a reportID of 250,
	 * the test 200 < 250 < 300 holds, so the search descends into group 200. The last sibling,
	 * whose next id equals its own, is entered for any id not placed earlier. Returns null when
	 * nothing at this level matches.
	 */
	private Element findReports(Element currGroup, int reportID) {

		Attribute attr = null;
		List children = currGroup.getChildren("reportsGroup");
		int numChildren = children.size();
		Element thisChild = null;
		Element nextChild = null;
		int thisID = -1;
		int nextID = -1;

		for (int i = 0; i < numChildren; i++) {

			thisChild = (Element) children.get(i);

			// At the last index nextChild keeps the previous iteration's value, which is the
			// current child itself, so nextID equals thisID there. With a single child nextChild
			// stays null and the same holds.
			if ((i + 1) < numChildren)

				nextChild = (Element) children.get(i + 1);

			thisID = Integer.parseInt(thisChild.getAttribute("id").getValue());
			nextID = thisID;
			if (nextChild != null)

				nextID = Integer.parseInt(nextChild.getAttribute("id").getValue());

			if (thisID == reportID) {

				attr = thisChild.getAttribute("helpId");
				if (attr != null)

					this.helpId = attr.getValue();
				return thisChild;

			}
			else if ((thisID < reportID) && (reportID < nextID) || nextID == thisID) {

				// Every group entered on the way down overwrites helpId if it has the attribute,
				// so the deepest group carrying it wins. Across several report groups, the last
				// one searched wins.
				attr = thisChild.getAttribute("helpId");
				if (attr != null)

					this.helpId = attr.getValue();
				return findReports(thisChild, reportID);

			}
		}
		return null;
	}

	/**
	 * Collects every report element under this group and under all nested reportsGroup elements,
	 * keyed by its name attribute. A report whose name is already present replaces the earlier
	 * entry.
	 */
	private void getReportsInGroup(Hashtable reportsTable, Element currReportsGroup) {

		List children = currReportsGroup.getChildren("report");
		Element child = null;
		int roleAction = -1;
		int appCategory = -1;

		for (int i = 0; i < children.size(); i++) {

			child = (Element) children.get(i);

			// A report missing roleAction, appGroup or name, or with a non-integer value, throws
			// here and is skipped without notice. It is also skipped when the operator lacks that
			// permission pair.
			try {
				roleAction = child.getAttribute("roleAction").getIntValue();
				appCategory = child.getAttribute("appGroup").getIntValue();
				if (cmisOperator.hasPermission(roleAction, appCategory)) {
					reportsTable.put(child.getAttribute("name").getValue(), child);
				}
			}
			catch (Exception e) {
			}
		}

		children = currReportsGroup.getChildren("reportsGroup");

		for (int i = 0; i < children.size(); i++) {

			child = (Element) children.get(i);
			getReportsInGroup(reportsTable, child);
		}
	}

	private JPanel buildReportsMenu() {

		// define column names for table
		Vector colNames = new Vector();
		colNames.addElement("Reports");
		// create Rows
		Vector rows = new Vector();
		Vector row = new Vector();

		Vector keys = new Vector(reportsTable.keySet());

		// create list of reports
		for (int i = 0; i < keys.size(); i++) {

			row.addElement(keys.elementAt(i));
			// row is cleared and reused, so each table row must be its own copy. Adding row itself
			// would leave every row sharing one empty vector. Row order follows Hashtable
			// iteration, not name order.
			rows.addElement(new Vector(row));
			row.clear();
		}

		// Reports Menu Panel
		JPanel panReports = new JPanel();

		// create search filter table
		SearchFilterJTableJPanel searchFilterJTableJPanel = new SearchFilterJTableJPanel("Reports Generator", 20,
				rows, colNames);

		// store local reference to filter table and set up listener
		reportsFilterTable = searchFilterJTableJPanel.getSearchFilterJTable();
		reportsFilterTable.getSelectionModel().addListSelectionListener(this);

		// set properties of search filter table
		searchFilterJTableJPanel.getCaseSensitiveOption().setSelected(false);
		searchFilterJTableJPanel.getJPanel2().setBorder(new TitledBorder(new EtchedBorder(), "Reports Filter"));

		searchFilterJTableJPanel.getAutoFindLabel().setText("Search Report Types:");
		searchFilterJTableJPanel.getSubStrFilterLabel().setText("Search By Sub-String:");
		searchFilterJTableJPanel.getSortOption().setText("Sort");
		searchFilterJTableJPanel.getAllFieldsOption().setVisible(false);

		// Reports Desc. Panel
		JPanel panReportsDesc = new JPanel();
		panReportsDesc.setBorder(new TitledBorder(new EtchedBorder(), "Report Description"));
		panReportsDesc.setLayout(new BorderLayout());
		this.reportsDesc = new JTextArea(3, 20);
		reportsDesc.setLineWrap(true);
		reportsDesc.setWrapStyleWord(true);
		reportsDesc.setEditable(false);

		JScrollPane jspReportsDesc = new JScrollPane(reportsDesc);
		jspReportsDesc.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		panReportsDesc.add(jspReportsDesc, BorderLayout.CENTER);
		JPanel searchPanel = searchFilterJTableJPanel.getJPanel1();
		searchPanel.remove(searchFilterJTableJPanel.getViewSelectionButton());
		searchPanel.remove(searchFilterJTableJPanel.getExitButton());
		// A Swing component has only one parent, so this moves the scroll pane out of
		// panReportsDesc and into the search panel. It goes in second place, after the two buttons
		// have been removed.
		searchPanel.add(jspReportsDesc, 1);

		// add all gui to the reports panel
		panReports.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		panReports.add(searchFilterJTableJPanel, gbc);

		reportsDesc.getAccessibleContext().setAccessibleName("report field");

		reportsDesc.getAccessibleContext().setAccessibleDescription("report field");

		return panReports;

	}

	/**
	 * Builds the parameters used to generate the given report.
	 * 
	 * @param currNode -
	 *            Current report node in the document
	 * @return Map that has the report data
	 */
	private Map generateParams(Element currNode) {

		Map reportParams = null;
		String reportType = null;

		try {

			// The report's parent group id selects the data. getIntValue rejects a non-numeric id
			// before the string is parsed again.
			reportType = (currNode.getParent().getAttribute("id")).getIntValue() + "";
			reportParams = ((CMISReportsInterface) callingFrame).getReportData(Integer.parseInt(reportType));
			reportParams.put("timeZone",
					TimeZone.getTimeZone(cmisDesktopJFrame.getSettings().getTimeZoneID()));
			reportParams.put("delimiter", metadata.getRootElement().getChildText("delimiter"));

			List children = null;
			children = currNode.getChildren("subReport");

			// Each subReport name is put with the value "report". A name equal to an existing
			// parameter key replaces that value.
			for (int i = 0; i < children.size(); i++)
				reportParams.put(((Element) children.get(i)).getAttribute("name").getValue(), "report");

		}
		catch (Exception e) {
			// Failures are printed and the result is null, so no partly filled map is returned.
			e.printStackTrace();
			reportParams = null;
		}

		return reportParams;

	}

	/**
	 * Listener for the selection event in the Reports table.
	 * 
	 * @param e -
	 *            ListSelectionEvent to handle correctly.
	 */
	public void valueChanged(ListSelectionEvent e) {

		// ignore intermediate events while the selection is still adjusting
		if (e.getValueIsAdjusting()) {
			return;
		}

		Object[] row = reportsFilterTable.getSelectedRowData();
		Element currNode = null;
		if (row != null) {
			currNode = (Element) reportsTable.get(row[0]);
			// Each report element needs a description child.
			reportsDesc.setText(currNode.getChild("description").getText());
		}

	}

	/**
	 * Listens for the click event on the generate button.
	 * 
	 * @param e -
	 *            The ActionEvent to handle
	 */
	public void actionPerformed(ActionEvent e) {

		Object[] row = reportsFilterTable.getSelectedRowData();

		if (row != null) {

			String name = (String) row[0];
			Element reportNode = (Element) reportsTable.get(name);
			if (reportNode != null) {

				ReportSheet report = null;
				Map params = null;

				// Every report element needs a customizable attribute; without it this line
				// throws.
				if ((reportNode.getAttribute("customizable").getValue()).equals("true")) {
					Integer.parseInt(reportNode.getParent().getAttribute("id").getValue());
				}
				else {

					params = generateParams(reportNode);
					if (params != null)
						report = cmrc.generate(params, reportNode, cmisServicesProxy);
					else
						CMISDesktopMessage.getInstance().showError(cmisDesktopJFrame.getMainJDesktopPane(),
								"There was an error generating this report", "Reporting Error");

				}

				try {

					if (report != null) {

						ReportsPreviewIFrame reportsFrame = new ReportsPreviewIFrame(cmisDesktopJFrame, name,
								report);
						reportsFrame.addToDesktopPane();
						// setMaximum can throw PropertyVetoException, which the catch below turns
						// into an ERROR_MESSAGE entry.
						reportsFrame.setMaximum(true);

					}
				}
				catch (Exception e2) {
					e2.printStackTrace();
					params.put("ERROR_MESSAGE", "There was an error generating this report");
				}

				// This also shows an ERROR_MESSAGE that was already in params when generation
				// returned.
				if (params != null && params.containsKey("ERROR_MESSAGE")) {
					CMISDesktopMessage.getInstance().showError(cmisDesktopJFrame.getMainJDesktopPane(),
							params.get("ERROR_MESSAGE"), "Reporting Error");
				}

			}
		}

	}

	/**
	 * Add the newly created DefaultAppIFrame to the CMISDesktopJFrame's
	 * JDesktopPane. Maximize this frame if it is permitted.
	 */
	public void addToDesktopPane() {

		// The frame must be in the desktop pane before it is maximized. A vetoed maximize only
		// logs a warning and leaves the frame at its packed size.
		super.addToDesktopPane();

		// Try to maximize frame.
		try {

			this.setMaximum(true);

		}
		catch (PropertyVetoException pvex) {

			logger.warning("ReportsIFrame: Error maximizing frame. - " + pvex);

		}

	}

	/**
	 * Returns the helpId set by the last findReports search, or null when no visited group had
	 * one.
	 */
	public String getHelpID() {

		return this.helpId;

	}

}
