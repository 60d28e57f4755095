package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.beans.PropertyVetoException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.client.app.attachments.DefaultAttachmentController;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.ModelUpdateListener;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.ModelUpdateNotifier;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.RequestProcessor;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteUpdateNotificationMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetRetrieveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetSaveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.model.TargetListModel;
import org.drarimex.client.app.missionfolder.targetfolder.model.common.EntryModel;
import org.drarimex.client.app.missionfolder.targetfolder.view.common.EntryPanel;
import org.drarimex.client.app.tie.ActiveIncidentsBasicInfoPanel;
import org.drarimex.client.app.tie.TIEBrowserWindow;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.session.SessionManager;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.session.DistributionFilter;
import org.drarimex.common.session.DistributionFilterCriteria;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.IncidentSite;
import org.drarimex.common.tie.IncidentType;

/**
 * This panel is an instance of the Target view. It shows the Target
 * Identification panel and the attribute table. Please view the javadoc
 * for the EntryPanel class of which this class is a subclass for information on
 * attributes.
 *
 */
public class TargetFolderPanel extends EntryPanel implements ModelUpdateListener {
	/**
	 * This panel contains the identifying information for the target.
	 */
	private JPanel targetIdentificationJPanel = new JPanel();
	/**
	 * This panel allows the modifier of the last known change to the target
	 * to be seen.
	 */
	private JPanel modifierJPanel = new JPanel();
	/**
	 * This label allows the user to see that he is viewing the record number of the target.
	 */
	private JLabel recordNumJLabel = new JLabel();
	/**
	 * This label allows the user to see that he is viewing the alias name of the target.
	 */
	private JLabel aliasNameJLabel = new JLabel();
	/**
	 * This label allows the user to see that he is viewing the name of the target.
	 */
	private JLabel targetNameJLabel = new JLabel();
	/**
	 * This label allows the user to see that he is viewing the threat type of the target.
	 */
	private JLabel threatTypeJLabel = new JLabel();
	/**
	 * This label allows the user to see that he is viewing the modifier name of the target.
	 */
	private JLabel modifierJLabel = new JLabel();
	/**
	 * This label allows the user to see that he is viewing the most recent modification
	 * date for the target.
	 */
	private JLabel lastModifiedJLabel = new JLabel();
	/**
	 * This label allows the user to see that he is viewing the primary target type of the target
	 */
	private JLabel targetTypeJLabel = new JLabel();
	/**
	 * This label allows the user to see that he is viewing the URI of the target
	 */
	private JLabel uriJLabel = new JLabel();

	// textfields
	/**
	 * This textfield allows the user to see and enter the responder-specified record number for
	 * the target.
	 */
	private JTextField recordNumberJTxtField = new JTextField();
	/**
	 * This textfield allows the user to see and enter the name of the target.
	 */
	private JTextField targetNameJTxtField = new JTextField();
	/**
	 * This textfield allows the user to see the name of the modifier of the most recent change to
	 * the target.
	 */
	private JTextField modifierJTxtField = new JTextField();
	/**
	 * This textfield allows the user to see the most recent modification date for the target.
	 */
	private JTextField lastModifiedJTxtField = new JTextField();
	/**
	 * This textfield allows the user to see and enter the alias name for the target.
	 */
	private JTextField aliasNameJTxtField = new JTextField();
	/**
	 * This textfield allows the user to see and enter the URI for the target.
	 */
	private JTextField uriJTxtField = new JTextField();

	//comboboxes
	/**
	 * This combobox allows the user to see and enter the threat type for the target.
	 */
	private JComboBox threatTypeJComboBox;
	/**
	 * This is a list of the threat types from the target list model which is related
	 * to the threat combobox.
	 */
	private Vector vThreatType = null;
	/**
	 * This combobox allows the user to see and enter the alias name for the target.
	 */
	private JComboBox aliasNameJComboBox = new JComboBox();
	/**
	 * This combobox allows the user to see and enter the primary target type for the target.
	 */
	private JComboBox primaryTargetTypeJComboBox;
	/**
	 * This is a list of the primary target types from the target list model which is related to the
	 * primary target type combobox.
	 */
	private Vector vPrimaryTargetType = null;

	/*-------------checkboxes--------------*/
	/**
	 * If this box is checked, it indicates that the target is related to an event.
	 */
	private JCheckBox eventRelatedJCheckBox = new JCheckBox();

	/**
		Constructor for TargetFolderPanel
	*/

	
	public TargetFolderPanel() {

		try {
			jbInit();
		} catch(Exception e) {
			// Exceptions from building the layout are only printed, so construction always
			// completes.
			e.printStackTrace();
		}
	}

	/**
		Constructor takes the session, the Target object to display,
		and the parent panel.
	*/

	public TargetFolderPanel(HttpSession session,Target target, JPanel p) {

		super(session,target,p);

		//get list of threats
		vThreatType = ((TargetListModel)session.getAttribute("Target_List")).getThreatTypes();
		threatTypeJComboBox = new JComboBox(vThreatType);

		//get list of primary targets
		vPrimaryTargetType = ((TargetListModel)session.getAttribute("Target_List")).getPrimaryTargets();
		primaryTargetTypeJComboBox = new JComboBox(vPrimaryTargetType);

		//set model id
		setModelId("Target_Entry" + ViewId.getViewIdInstance().getId());

		//set type
		entryModel.setTargetFolderType(target);

		//add the entry model to the session
		session.setAttribute(getModelId(),entryModel);

		//add this to the Updater, which updates results in the UI
		((ModelUpdateNotifier)session.getAttribute("ModelUpdateNotifier")).addListener(getModelId(),this);

		// jbInit runs only after both combo boxes exist, because setIdentificationPanel styles and
		// places them; calling it before their creation would fail.
		try {
			jbInit();
		} catch(Exception e) {
			// If jbInit fails, the constructor still goes on and may send the retrieve request.
			e.printStackTrace();
		}

		//if target is not new
		if(target.getId() > -1) {
			//disable panels
			this.disableControls(this);

			//set table non-mutable
			attributesJTable.setEditable(false);

			// Only a stored target (id above -1) is fetched. Its fields stay disabled and the
			// table read-only until setDisplay enables them again. A new target skips this and
			// shows an empty, editable form.
			TargetRetrieveRequestMsg tReqMsg = new TargetRetrieveRequestMsg();

			//set content to the string passed
			tReqMsg.setContent("GetOne");

			//set relevant properties
			tReqMsg.setLongProperty("CogId",((CMISOperator)session.getAttribute("CmisOperator")).getCOGID());

			//target id
			tReqMsg.setLongProperty("TargetId",target.getId());

			//Target
			tReqMsg.setObjectProperty("Target",target);

			//list of model Ids which will be interested in the results
			Vector requestModels = new Vector();
			// The result is stored in the session under this panel's model id, and performUpdate
			// reads the entry model back from that key.
			requestModels.add(getModelId());
			tReqMsg.setObjectProperty("Request_Model_List",requestModels);

			//get RequestProcessor from the session
			RequestProcessor messagerequestProcessor = (RequestProcessor) session.getAttribute("RequestProcessor");

			//try to process the request
			try{
				// This panel was registered with the ModelUpdateNotifier under the same model id
				// earlier in the constructor, so it is already listening when the result for that
				// id comes back through performUpdate.
				messagerequestProcessor.processRequest(tReqMsg);
			}catch (Exception ExCp) {

				// A failed request is only printed, so the panel stays disabled and empty.
				System.out.println("Exception caught " + ExCp.toString());
			}
		}
	}

	/**
		Method instantiates panel.
	*/

	void jbInit() throws Exception {
		//build identification panel
		setIdentificationPanel();

		//set layout manager for the class
		this.setLayout(new GridBagLayout());

		//add components to the class
		this.add(targetIdentificationJPanel,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));

		//add attribute table
		this.add(attributesJTable,    new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
	}
	/**
		This method builds the target identification panel
	*/

	public void setIdentificationPanel() {
		//set look for comboboxes
		threatTypeJComboBox.setBackground(Color.white);
		aliasNameJComboBox.setBackground(Color.white);
		primaryTargetTypeJComboBox.setBackground(Color.white);

		// set border and layout manager for identification panel
		TitledBorder b1 = new TitledBorder(
			BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Target Identification");
		targetIdentificationJPanel.setBorder(b1);
		targetIdentificationJPanel.setLayout(new GridBagLayout());

		// set labels
		recordNumJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		recordNumJLabel.setText("* Target Number:");

		targetNameJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		targetNameJLabel.setText("* Target Name:");


		aliasNameJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		aliasNameJLabel.setText("Alias Name:");

		threatTypeJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		threatTypeJLabel.setText("* Threat Type:");

		targetTypeJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		targetTypeJLabel.setText("Primary Target Type:");

		uriJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		uriJLabel.setText("Web Address:");

		// add components to identification panel
		targetIdentificationJPanel.add(recordNumJLabel,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 13, 4));

		targetIdentificationJPanel.add(recordNumberJTxtField,   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 2, 0, 5), 50, 0));

		targetIdentificationJPanel.add(targetNameJLabel,    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 29, 4));

		targetIdentificationJPanel.add(targetNameJTxtField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 2, 0, 5), 100, 0));

		targetIdentificationJPanel.add(threatTypeJLabel,    new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 37, 4));

		targetIdentificationJPanel.add(threatTypeJComboBox,  new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 2, 0, 5), 100, 0));

		// Rows are placed by gridy, not by the order of the add calls, so the alias row (2) sits
		// above the threat row (3).
		targetIdentificationJPanel.add(aliasNameJLabel,     new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 30, 4));

		targetIdentificationJPanel.add(aliasNameJTxtField,  new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 2, 0, 5), 100, 0));

		targetIdentificationJPanel.add(targetTypeJLabel,    new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 0), 0, 4));

		targetIdentificationJPanel.add(primaryTargetTypeJComboBox, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 2, 5, 5), 0, 0));

		targetIdentificationJPanel.add(uriJLabel,           new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 30, 4));

		targetIdentificationJPanel.add(uriJTxtField,        new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 2, 0, 5), 100, 0));
	}
	/**
		This method builds the Modifier panel
	*/

	public void setModifierPanel() {
		//set layout manager for the class
		modifierJPanel.setLayout(new GridBagLayout());

		//set all components
		modifierJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		modifierJLabel.setText("Modifier:");

		lastModifiedJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		lastModifiedJLabel.setText("Date Last Modified:");

		eventRelatedJCheckBox.setText("Event Related");

		modifierJTxtField.setBackground(SystemColor.window);
		lastModifiedJTxtField.setBackground(SystemColor.window);

		//add componenets to the panel
		modifierJPanel.add(modifierJTxtField,     new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 2, 0, 5), 93, 4));

		modifierJPanel.add(modifierJLabel,        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 6, 0), 32, 0));

		modifierJPanel.add(lastModifiedJLabel,    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 0), 4, 0));

		modifierJPanel.add(lastModifiedJTxtField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 2, 5, 5), 92, 4));

		// The checkbox takes row 0, above the modifier and date rows.
		modifierJPanel.add(eventRelatedJCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
	}
	/**
		Opens a new incident window pre-filled from this target and copies
		the target's attachments to the incident once it is saved.
	*/
	public void prepopulateIncidentFromTarget(){
		// This uses the target held by the entry model, which is the one set in the constructor or
		// last loaded by performUpdate.
		Target tTarget = (Target)entryModel.getTargetFolderType();
		CMISDesktopJFrame frame = (CMISDesktopJFrame)session.getAttribute("CmisDesktop");
		IncidentInfo incidentInfo = new IncidentInfo();
		incidentInfo.setCogId(((CMISOperator)session.getAttribute("CmisOperator")).getCOGID());
		incidentInfo.setName(tTarget.getName());
		incidentInfo.setDate(new Timestamp(System.currentTimeMillis()));
		incidentInfo.setDateType("timestamp");
		incidentInfo.setNumber(tTarget.getRecordNumber());
		incidentInfo.setDescription("Pre-Populated from Incident");
		IncidentType type = new IncidentType();
		// The threat, and below it each site's infrastructure category, are dereferenced without
		// null checks, so a target lacking them throws here.
		type.setId(tTarget.getThreat().getId());
		type.setName(tTarget.getThreat().getName());
		incidentInfo.setType(type);
		//copy the target's sites into incident sites
		Iterator sites = tTarget.getSites().iterator();
		ArrayList incidentSites = new ArrayList();
		SiteCharacteristics site;
		IncidentSite incidentSite;
		// Every copied site is marked non-primary.
		while(sites.hasNext()){
			site =(SiteCharacteristics)sites.next();
			incidentSite = new IncidentSite();
			incidentSite.setName(site.getName());
			incidentSite.setDescription(site.getDescription());
			incidentSite.setAddress(site.getAddress());
			// The long id is narrowed to int, so ids outside int range wrap; for example,
			// 2147483648 becomes -2147483648.
			incidentSite.setCriticalInfrastructure(new Long(site.getInfrastructureCategory().getId()).intValue());
			incidentSite.setDescription(site.getDescription());
			incidentSite.setPropertyUse(site.getPropertyC());
			incidentSite.setPrimarySite(false);
			incidentSites.add(incidentSite);
		}
		incidentInfo.setIncidentSites(incidentSites);
		TIEBrowserWindow tbwindow = new TIEBrowserWindow(incidentInfo.getName(),frame,incidentInfo);
		// The screen size is read before the window opens, for the fallback size used if
		// maximising is vetoed.
		Dimension windowDim = Toolkit.getDefaultToolkit().getScreenSize();
		tbwindow.addToDesktopPane();
		if(frame.getCMISOperator().hasPermission(3,201) || frame.getCMISOperator().hasPermission(4,201)){
			tbwindow.getTIEBrowserPanel().setIsNew(true);
			try{
				tbwindow.getTIEBrowserPanel().changePanel("org.drarimex.client.app.tie.ActiveIncidentsBasicInfoPanel",false);
			}catch(Exception e){System.out.println("Exception caught"+ e.toString() );
			}
		}
		// The cast on the next line needs the browser's current panel to be an
		// ActiveIncidentsBasicInfoPanel. The switch above is made only when one of the two
		// permission checks passes.
		tbwindow.getTIEBrowserPanel().setData(incidentInfo);
		((ActiveIncidentsBasicInfoPanel)tbwindow.getTIEBrowserPanel().getCurrentPanel()).setInformation(incidentInfo.getNumber(),incidentInfo.getName(),incidentInfo.getType(),incidentInfo.getDate(),incidentInfo.getDescription());
		tbwindow.getTIEBrowserPanel().requestFocus();
		boolean saved  = false;
		// Attachments are copied only when the incident save returns true. The destination is
		// keyed by the incident's id and cog id as they stand after that save.
		if(tbwindow.save()){
			saved = true;
			if(tTarget.hasAttachments()) {
				// The source side is keyed by 800 with the target's id and cog id; the destination
				// is keyed by this constant with the incident's id and cog id.
				int ATTACHMENTS_TIE_CONSTANT = 1;
				DefaultAttachmentController controller = new DefaultAttachmentController((CMISServicesProxy)session.getAttribute("CmisServicesProxy"),(CMISOperator)session.getAttribute("CmisOperator"), 800, tTarget.getId(), tTarget.getCogId(), 0);
				Vector data = controller.getData();
				// Nothing is copied when the controller returns no attachment rows.
				if(data.size() !=0){
					controller.copyAttachments(data, new AttachmentObject(800, tTarget.getId(), 0, tTarget.getCogId()), new AttachmentObject(ATTACHMENTS_TIE_CONSTANT, incidentInfo.getId(), 0, incidentInfo.getCogId()));
				}
			}
		}
		// The window is shown only after the save attempt, whether or not that attempt succeeded.
		tbwindow.show();
		try{
			// If maximising is vetoed, the window is sized from the screen instead: a 1920 by 1080
			// screen gives an 1880 by 1000 window.
			tbwindow.setMaximum(true);
		} catch(java.beans.PropertyVetoException pve){
			tbwindow.setSize(new Dimension(windowDim.width - 40,windowDim.height - 80));
		}
	}
	/**
		Method saves target with parameters which have been filled in.
	*/

	public void saveTarget(Target target) {

		// only if target is verified by the verify method,
		//values will be entered into target object and
		//a message will be sent
		if(verify()) {

			//record number
			target.setRecordNumber(recordNumberJTxtField.getText().trim());

			//name
			target.setName(targetNameJTxtField.getText());

			//alias
			target.setAlias(aliasNameJTxtField.getText());

			//threat
			target.setThreat((Category)threatTypeJComboBox.getSelectedItem());

			//primary target
			target.setPrimaryTarget((Category)primaryTargetTypeJComboBox.getSelectedItem());

			//uri
			target.setUri(uriJTxtField.getText());

			// The table counts as empty when it holds exactly one row whose first cell is an empty
			// string; an empty attribute list is then saved. Cell (0,0) is read before the row
			// count is checked, so the table must hold at least one row and that cell must not be
			// null.
			Vector vAttributes = new Vector();

			// get table info
			Object valObj = attributesJTable.getDataModel().getValueAt(0,0);

			// if there is a record already in the table
			if((attributesJTable.getDataModel().getRowCount() != 1)  || (!valObj.toString().equals("")) ) {

				// get table info
				for(int i = 0; i < attributesJTable.getDataModel().getRowCount(); i++) {

					// create new valuve and attribute object for each row
					TargetFolderValue tValue = new TargetFolderValue();
					TargetFolderAttribute tAttribute = new TargetFolderAttribute();

					// process each column accordingly
					for(int j = 0; j < attributesJTable.getDataModel().getColumnCount(); j++) {

						// get column value for current row, j
						Object obj = attributesJTable.getDataModel().getValueAt(i,j);

						// 1st column - Attribute
						if(j == 0) {
							// combostring
							if(obj instanceof ComboString) {

								// set attribute name
								tAttribute.setName(obj.toString());
							}
						}
						// 2nd column - Qualifier
						else if(j == 1) {
							// targetfolderproperty
							if(obj instanceof TargetFolderProperty) {
								// set Qualifier id
								tValue.setId(((TargetFolderProperty)obj).getId());
							}
						}
						// 3rd column - Value
						else if(j == 2) {
							// combostring
							if(obj instanceof ComboString) {
								// A ComboString in the value column is stored as its text. Any
								// other cell is cast to String, so null is kept as null and any
								// other type throws ClassCastException.
								tValue.setValue(((ComboString)obj).toString());
							}
							// string
							else {
								tValue.setValue((String)obj);
							}
						}
					} // end for

					// i + 1 is the running count, so this prints once per row and ends with the
					// total.
					System.out.println("There are " + (i + 1) + " rows in the table");

					// add tValue to attribute vector
					vAttributes.add(tValue);

				} // end for i
			}
			//set the attributes for the target
			target.setAttributes(vAttributes);

			//Vecctor of requesting model Id's
			Vector requestModels = new Vector();
			// Results go to this panel's model and also to "Target_List", so the list view is
			// refreshed by the same save.
			requestModels.add(getModelId());

			//add the list model id, so it can be updated as well
			requestModels.add("Target_List");

			//new TargetSaveRequest msg
			TargetSaveRequestMsg ttInsertMsg = new TargetSaveRequestMsg();

			//set message properties
			ttInsertMsg.setObjectProperty("Target_Ch",target);


			ttInsertMsg.setObjectProperty("Request_Model_List",requestModels);

			//process the insert request
			try {
				((RequestProcessor)session.getAttribute("RequestProcessor")).processRequest(ttInsertMsg);
			} catch (Exception ex) {
				// A failed save is printed and reported in an error dialog. The edited values stay
				// in the form.
				System.out.println("Exception caught " + ex.toString());
				JOptionPane.showMessageDialog(this, "The target could not be saved: " + ex.toString(), "Target", JOptionPane.ERROR_MESSAGE);
			}

		}  // end if verify
	}
	/**
		Method verifies that all required fields have been filled out with information.
	*/

	public boolean verify() {
		// Returns true only when checkRequired reports nothing. Otherwise an error window lists
		// the problems and saveTarget does nothing.
		boolean cont = true;

		// get possible errors
   		Vector vReqErrors = checkRequired();

		// if no errors, return true
   		if(vReqErrors.isEmpty()) {

		}
		// if errors, return false
		else {
			// set list and show error window
			if((tfErrors != null) && (!tfErrors.isClosed())) {
				// An open error window is reused: its list is replaced and it is brought to the
				// front.
				tfErrors.setErrorList(vReqErrors);
				tfErrors.moveToFront();

				// If selecting the window is vetoed, a fresh window replaces it and the old
				// reference is dropped.
				try {
				   	tfErrors.setSelected(true);
				}catch(java.beans.PropertyVetoException e) {
					tfErrors = new TargetFolderErrorWindow("Target", (CMISDesktopJFrame)session.getAttribute("CmisDesktop"), vReqErrors);
					tfErrors.addToDesktopPane();
				}

				// set to false
				cont = false;
			}
			// create new window
			else {
				// There is no window yet, or the old one was closed, so a new one is opened.
				tfErrors = new TargetFolderErrorWindow("Target", (CMISDesktopJFrame)session.getAttribute("CmisDesktop"), vReqErrors);
				tfErrors.addToDesktopPane();

				// set to false
				cont = false;
			}
		}

		return cont;
	}
	/**
		Method checks to see that all required fields are filled out and
		then returns errors. Returns Vector of errors if some fields are
		not entered.
	*/

	public Vector checkRequired() {
		String intro = "Target Folder Panel (Required Field): ";
		// Only the target name is checked here. The text is not trimmed, so a name made only of
		// spaces passes.
		Vector vReqError = new Vector();

		// name of target must be 1 or more characters
   		if(targetNameJTxtField.getText().length() < 1) {
   			vReqError.add(intro + "Target Name");
   		}

		return vReqError;
	}
	/**
		This method sets the display to view for this panel.
	*/

	public boolean setDisplay() {
		//enable all the components
		enableControls(this);

		//return isenabled
		return this.isEnabled();
   	}

	/**
		Method performs any necessary updates to the Responder TF view in the UI.
	*/

	public void performUpdate(int messageType) {

		System.out.println("TargetFolderPanel : performUpdate()");

		//get the updated entry model stored in the session
		entryModel = (EntryModel)session.getAttribute(getModelId());

		// Message type 42 retitles the browser window and 41 broadcasts the site change. Every
		// other type refills the form from the target.
		Target ttTarget = (Target)entryModel.getTargetFolderType();

		// 42: target saved, 41: send site update
		if(messageType == 42) {
			((TargetFolderBrowserPanel)getParentWindow()).getBrowserWindow().setTitle(ttTarget.getName());
		} else if(messageType == 41) {
			//broadcast the site update

            DistributionFilter filter = null;
            List criteria = new ArrayList();

            // The site update is distributed only through a filter holding one criterion built
            // from the target's operator.
            criteria.add(new DistributionFilterCriteria(1, 4, ttTarget.getCMISOperator()));

            filter = new DistributionFilter(criteria);

            //get message
			SiteUpdateNotificationMsg updateMsg = new SiteUpdateNotificationMsg();

            updateMsg.setObjectProperty("Target_Entry",ttTarget);

            //send message
            try{
                //get session manager
                SessionManager sessionManager = (SessionManager)session.getAttribute("Cmis Session Manager");
                // Any failure to send is only printed, so the form gives no sign that the broadcast
                // did not happen.
                sessionManager.sendMessage(updateMsg, oCmisSession,filter);
            }catch(Exception e){
                System.out.println("Exception caught " + e.toString());
            }



		} else {
			//display output filled in from the target
			recordNumberJTxtField.setText(ttTarget.getRecordNumber());
			targetNameJTxtField.setText(ttTarget.getName());
			aliasNameJTxtField.setText(ttTarget.getAlias());
			uriJTxtField.setText(ttTarget.getUri());

	   		// set combobox selected value - threat
			for(int i = 0; i < vThreatType.size(); i++) {
				// Entries are matched by trimmed name, not by identity. If none matches, the
				// selection is left as it was; if several match, the last one wins. The target's
				// threat must not be null here.
				if(((Category)vThreatType.elementAt(i)).getName().trim().equals(ttTarget.getThreat().getName().trim()))
					threatTypeJComboBox.setSelectedItem(vThreatType.elementAt(i));
			}

			// set combobox selected value - primary target
			for(int i = 0; i < vPrimaryTargetType.size(); i++) {
				// This uses the same name matching as the threat type. The target's primary target
				// must not be null.
				if(((Category)vPrimaryTargetType.elementAt(i)).getName().trim().equals(ttTarget.getPrimaryTarget().getName().trim()))
					primaryTargetTypeJComboBox.setSelectedItem(vPrimaryTargetType.elementAt(i));
			}

			//clear out the table
			for(int i = attributesJTable.getDataModel().getRowCount() - 1; i >= 0; i--)
				attributesJTable.getDataModel().removeRow(i);

			// Rows were removed from last to first so that each removal leaves the indices still
			// to be removed valid.
			attributesJTable.getDataModel().fireTableDataChanged();

			//get the attributes
			Vector vAttribute = ttTarget.getAttributes();

			//get the rest of the attributes and put them in the table
			populateAttributeTable(vAttribute);
		}
   	}
}
