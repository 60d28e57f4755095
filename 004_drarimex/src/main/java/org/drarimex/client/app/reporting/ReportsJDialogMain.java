package org.drarimex.client.app.reporting;

import inetsoft.report.ReportSheet;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.drarimex.client.app.common.CMISAppIFrame;
import org.drarimex.client.app.common.CMISJDialog;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.searchfiltertable.SearchFilterJTable;
import org.drarimex.client.component.searchfiltertable.SearchFilterJTableJPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.CMISDesktopMessage;
import org.drarimex.common.reporting.CMISReportComponent;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * This class is responsible for the Reports Tab in CMIS Client
 * 
 * 
 */
public class ReportsJDialogMain extends CMISJDialog implements ListSelectionListener {

	/**
	 * List of all the valid reports configured in the reports metadata file.
	 * This is read off the disk only once and is shared by all instances.
	 */
	private static Document REPORTS_METADATA = null;

	private String delimiter = null;

	/** Toplevel group */
	private Element currReportsGroup = null;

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

	private Logger log = Logger.getLogger("CMIS");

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
	public ReportsJDialogMain(CMISDesktopJFrame inDesktop, String metadata, CMISAppIFrame callingFrame) {

		super(inDesktop, "Reports", "");

		this.cmisDesktopJFrame = inDesktop;
		this.cmrc = CMISReportComponent.getInstance();
		boolean valid = true;
		// The metadata is parsed by the first instance only; later instances reuse that document
		// whatever path they receive. When parsing fails the field stays null, so the next
		// instance tries again.
		if (REPORTS_METADATA == null) {
			SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
			builder.setValidation(true);
			try {
				REPORTS_METADATA = builder.build(new File(metadata));
			}
			catch (JDOMException | IOException jde) {
				// A file that cannot be read or parsed is invalid. The dialog is then left without
				// widgets.
				valid = false;
				log.log(Level.SEVERE, "Error initializing XML for reporting metadata file specified as " + metadata
						+ ": " + jde);
				jde.printStackTrace();
			}
		}

		if (valid) {
			this.initializeComponents(cmisDesktopJFrame.getCMISServicesProxy(), callingFrame);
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

		this.callingFrame = callingFrame;

		currReportsGroup = REPORTS_METADATA.getRootElement();
		// The root element must have a delimiter child. Its text is later passed to every report
		// as the "delimiter" parameter.
		delimiter = currReportsGroup.getChild("delimiter").getText();
		reportsTable = new Hashtable();
		int currReport = -1;

		for (Iterator iter = ((CMISReportsInterface) callingFrame).getReportGroups().iterator(); iter.hasNext();) {

			// Each group id is searched from the root. Reports from all groups accumulate in one
			// table.
			currReportsGroup = REPORTS_METADATA.getRootElement();
			currReport = ((Integer) iter.next()).intValue();
			currReportsGroup = findReports(currReportsGroup, currReport);
			getReportsInGroup(reportsTable, currReportsGroup);

		}

		if (reportsTable.isEmpty()) {

			CMISDesktopMessage.getInstance().showMessage(
					cmisDesktopJFrame.getMainJDesktopPane(),
					"You do not have the proper permissions to view any reports in this area",
					"Invalid Permissions");
			isInfoValid();

		}

		buildReportsMenu();

	}

	/**
	 * Same ascending-range search over reportsGroup elements as in ReportsIFrame.
	 * With sibling ids 100, 200 and 300 and a reportID of 250 it enters group 200. The last
	 * sibling always matches through nextID == thisID. A level with children therefore always
	 * yields a child or a deeper group, and null is never returned.
	 */
	private Element findReports(Element currGroup, int reportID) {

		Attribute attr = null;
		// falls back to the last examined child, or the group itself when it has none
		Element selectedGroup = currGroup;
		List children = currGroup.getChildren("reportsGroup");
		int numChildren = children.size();
		Element thisChild = null;
		Element nextChild = null;
		int thisID = -1;
		int nextID = -1;
		boolean found = false;
		for (int i = 0; i < numChildren && !found; i++) {

			thisChild = (Element) children.get(i);
			selectedGroup = thisChild;

			if ((i + 1) < numChildren)

				nextChild = (Element) children.get(i + 1);

			thisID = Integer.parseInt(thisChild.getAttribute("id").getValue());
			nextID = thisID;
			if (nextChild != null)

				nextID = Integer.parseInt(nextChild.getAttribute("id").getValue());

			if (thisID == reportID) {
				attr = thisChild.getAttribute("helpId");
				if (attr != null) {
					this.helpId = attr.getValue();
				}
				found = true;
			}
			else if ((thisID < reportID) && (reportID < nextID) || nextID == thisID) {
				// Every group entered on the way down overwrites helpId when it has one, so the
				// deepest group carrying it wins.
				attr = thisChild.getAttribute("helpId");
				if (attr != null)
					this.helpId = attr.getValue();
				selectedGroup = findReports(thisChild, reportID);
				found = true;
			}
		}
		return selectedGroup;
	}

	/**
	 * A report with a missing or non-numeric roleAction or appGroup, or without a name, throws
	 * here. That aborts initializeComponents and the constructor. A duplicate name replaces the
	 * earlier report.
	 */
	private void getReportsInGroup(Hashtable reportsTable, Element currReportsGroup) {

		List children = currReportsGroup.getChildren("report");
		Element child = null;
		int roleAction = -1;
		int appCategory = -1;
		int size = children.size();
		for (int i = 0; i < size; i++) {
			child = (Element) children.get(i);
			roleAction = Integer.parseInt((child.getAttribute("roleAction")).getValue());
			appCategory = Integer.parseInt((child.getAttribute("appGroup")).getValue());
			if (cmisDesktopJFrame.getCMISOperator().hasPermission(roleAction, appCategory)) {
				reportsTable.put(child.getAttribute("name").getValue(), child);
			}
		}
		children = currReportsGroup.getChildren("reportsGroup");
		size = children.size();
		for (int i = 0; i < size; i++) {
			getReportsInGroup(reportsTable, (Element) children.get(i));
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
		for (int i = 0, n = keys.size(); i < n; i++) {

			row.addElement(keys.elementAt(i));
			// row is cleared and reused, so each table row must be a separate copy.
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
		reportsDesc.getAccessibleContext().setAccessibleDescription("Report Description");
		JScrollPane jspReportsDesc = new JScrollPane(reportsDesc);
		jspReportsDesc.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		panReportsDesc.add(jspReportsDesc, BorderLayout.CENTER);
		JPanel searchPanel = searchFilterJTableJPanel.getJPanel1();
		searchPanel.remove(searchFilterJTableJPanel.getViewSelectionButton());
		searchPanel.remove(searchFilterJTableJPanel.getExitButton());
		// A Swing component has one parent, so this moves the scroll pane out of panReportsDesc
		// and into the search panel, in second place.
		searchPanel.add(jspReportsDesc, 1);

		// add all gui to the dialog
		panReports.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(searchFilterJTableJPanel, BorderLayout.CENTER);
		this.getContentPane().add(buttonPane, BorderLayout.SOUTH);

		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		// The dialog is shown only after its content and close behaviour are set.
		showCMISJDialog();

		return panReports;

	}

	/**
	 * Builds the parameters used to generate the given report.
	 * 
	 * @param currNode -
	 *            Current report node in the document
	 * @return Map that has the report data
	 * @throws Exception
	 */
	private Map generateParams(Element currNode) throws Exception {

		Map reportParams = null;

		try {

			// The parent group's id selects the report data. A missing or non-numeric id throws to
			// the caller, whose catch shows the error.
			String reportType = currNode.getParent().getAttribute("id").getValue();
			reportParams = ((CMISReportsInterface) callingFrame).getReportData(Integer.parseInt(reportType));
			String timeZoneID = cmisDesktopJFrame.getSettings().getTimeZoneID();
			reportParams.put("timeZone", TimeZone.getTimeZone(timeZoneID));
			// Both the TimeZone object and its raw id are passed. TimeZone.getTimeZone maps an
			// unknown id to GMT, while timeZoneId keeps the setting as given.
			reportParams.put("timeZoneId", timeZoneID);
			reportParams.put("delimiter", delimiter);

			List children = null;
			children = currNode.getChildren("subReport");
			Element child = null;

			for (int i = 0, n = children.size(); i < n; i++) {

				child = (Element) children.get(i);
				// Each subReport name is put with the value "report", replacing any parameter of
				// the same name.
				reportParams.put((child.getAttribute("name")).getValue(), "report");

			}

		}
		catch (Exception e) {

			throw e;

		}

		return reportParams;

	}

	/**
	 * Null until initializeComponents has read the root's delimiter child.
	 */
	public String getDelimiter() {

		return this.delimiter;

	}

	/**
	 * Listener for the selection event in the Reports table.
	 * 
	 * @param e -
	 *            ListSelectionEvent to handle correctly.
	 */
	public void valueChanged(ListSelectionEvent e) {

		// ignore intermediate events while the selection is still adjusting
		if (e.getValueIsAdjusting())

			return;

		Object[] row = reportsFilterTable.getSelectedRowData();
		Element currNode = null;
		if (row != null) {

			currNode = (Element) reportsTable.get(row[0]);
			// Each report element needs a description child.
			reportsDesc.setText((currNode.getChild("description")).getText());

		}

	}

	/**
	 * Members of the CMISJDialog should implement this class to determine the
	 * validity of information input by the user. If this returns <code>false</code>,
	 * the dialog will not be closed and the okButtonActionPerformed should
	 * query the user for information.
	 * 
	 * @return boolean Whether the information provided by the user is valid.
	 */
	public boolean isInfoValid() {

		// Returns true whenever a row is selected, even if generation failed, since the error is
		// shown here. It returns false only when nothing is selected, which keeps the dialog open.
		boolean valid = true;

		Object[] row = reportsFilterTable == null ? null : reportsFilterTable.getSelectedRowData();
		Map params = null;

		if (row != null) {

			try {

				Element reportNode = (Element) reportsTable.get((String) row[0]);
				if (reportNode != null) {

					ReportSheet report = null;

					// Every report element needs a customizable attribute. Customizable reports
					// take their parameters and ReportSheet from a ReportsJDialogSub.
					if ((reportNode.getAttribute("customizable").getValue()).equals("true")) {

						Integer.parseInt(reportNode.getParent().getAttribute("id").getValue());
						ReportsJDialogSub rSt = new ReportsJDialogSub(this, "Select Sub-Reports", null,
								cmisDesktopJFrame, cmisDesktopJFrame.getCMISOperator(), reportNode, callingFrame);

						if (rSt != null) {

							params = rSt.getParams();
							report = rSt.getReport();

						}

					}
					else {

						params = generateParams(reportNode);
						report = cmrc.generate(params, reportNode, cmisDesktopJFrame.getCMISServicesProxy());

					}

					if (report != null) {

						ReportsPreviewIFrame reportsFrame = new ReportsPreviewIFrame(cmisDesktopJFrame, (String) row[0],
								report);
						reportsFrame.addToDesktopPane();
						// setMaximum may throw PropertyVetoException, handled by the catch below
						// like any generation error.
						reportsFrame.setMaximum(true);

					}
				}
			}
			catch (Exception e2) {
				log.log(Level.SEVERE, "Error generating report " + (String) row[0] + ": " + e2);
				e2.printStackTrace();
				// params can still be null here, for example when generateParams threw. A fresh
				// map then carries the message to the check below.
				if (params == null) {
					params = new HashMap();
				}
				params.put("ERROR_MESSAGE", "There was an error generating this report");
			}

			if (params != null && params.containsKey("ERROR_MESSAGE")) {
				CMISDesktopMessage.getInstance().showError(cmisDesktopJFrame.getMainJDesktopPane(),
						params.get("ERROR_MESSAGE"), "Reporting Error");
			}

		}
		else if (row == null || row.length == 0) {

			valid = false;

		}

		return valid;

	}

	/**
	 * Members of the CMISJDialog should implement this class to return an error
	 * message if this class returns <code>false</code> from isInfoValid. An
	 * instance of this class will be shown to the user.
	 * 
	 * @return String Error Message to show the user when not valid information.
	 */
	public String getInvalidInfoMessage() {

		return "Please select a report from the list";

	}

	/**
	 * Members of the CMISJDialog should implement this class to return a title
	 * for the error message if this class returns <code>false</code> from
	 * isInfoValid. An instance of this class will be shown to the user.
	 * 
	 * @return String Title for Error Message to show the user when not valid
	 *         information.
	 */
	public String getInvalidInfoTitle() {

		return "No Report Selected";

	}

}
