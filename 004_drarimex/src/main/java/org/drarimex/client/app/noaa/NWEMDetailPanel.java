/*
 * Shows one alert bean in a Swing form and writes the user's edits back into that same bean, in
 * one of three modes held in mMode (the codes are listed on the field). The usual order is
 * construction, then jbInit, then init, then setInformation. jbInit rebuilds the inherited layout
 * with a name field and routes the info table's buttons and double-clicks to this panel. init
 * fills the status, scope and type combos through the controller and attaches change listeners.
 * setInformation pushes a bean into the widgets, and getInformation pulls widget values back into
 * the same bean. mbInitializing mutes combo events while data loads; mbInformationChanged is the
 * dirty flag.
 */
package org.drarimex.client.app.noaa;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;
import org.drarimex.client.app.alerts.model.AlertScopeBean;
import org.drarimex.client.app.alerts.model.AlertStatusBean;
import org.drarimex.client.app.alerts.model.AlertTypeBean;
import org.drarimex.client.app.alerts.view.AlertsDetailPanel;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;

/**
 * Acts as its own ActionListener, for the info-table buttons and the three combos, and as its own
 * KeyListener, for the text fields. All of these paths feed the shared dirty flag or open the info
 * dialogs.
 */
public class NWEMDetailPanel extends AlertsDetailPanel implements ActionListener, KeyListener {

	/**
	 * Typed copy of the controller also passed to the base class. NWEM-only calls go through it:
	 * the mode-specific type lists, the detail frame, and the info dialogs.
	 */
	protected NWEMSwingController controller_;
	/**
	 * Returned by getName below in place of the component's own name.
	 */
	private String name_ = "NWEMDetailPanel";
	/**
	 * Dirty flag. Set by any key press in a tracked field, by combo actions, and by adding,
	 * replacing or removing info rows. close() destroys the panel only while it is false.
	 */
	protected boolean mbInformationChanged = false;
	private static final String ERROR_MSG_STATUS_MUST_BE_VALID = "Status must be have valid selection";
	private static final String ERROR_MSG_SCOPE_MUST_BE_VALID = "Scope must be have valid selection";
	private static final long HAZ_MODE_INTERVAL = 60000;
	protected static String NWEM = "NWEM Alert";
	/**
	 * Starts true so combo action events fired while lists are filled or selections are set
	 * programmatically are ignored by actionPerformed. Cleared at the end of init and
	 * setInformation.
	 */
	protected boolean mbInitializing = true;
	// 80 = NWEM, 81 = Update, 82 = Correction
	protected int mMode = 0;
	/**
	 * Installed on the info table by replaceTableMouseListener; opens the details dialog on a
	 * double-click.
	 */
	protected AlertsInfoPanelMouseListener mPanelMouseListener;

	// name stuff
	protected JTextField nameTextField;
	protected JLabel nameJLabel;

	// constructors, etc.
	// ============================================================================================================
	public NWEMDetailPanel(CMISServicesProxy proxy, CMISOperator operator, NWEMSwingController controller,
			CMISDesktopJFrame parent, int mode) {
		// The same controller goes to the base class and is also kept typed below.
		super(proxy, operator, controller, parent);
		// The mode must be set before init runs, because addNwemTypesPickList reads it to choose
		// which type list to load.
		mMode = mode;
		controller_ = controller;

	}

	/**
	 * Updates both the base reference and the typed one, so base and NWEM calls stay on the same
	 * controller.
	 */
	public void setController(NWEMSwingController controller) {
		super.setController(controller);
		controller_ = controller;
	}

	// init stuff
	// ===========================================================================================================

	/**
	 * Builds the panel on top of the base layout and adds the name field
	 */
	public void jbInit() {

		// The base builds every inherited label, field, combo and the info table first; every line
		// below relies on them existing.
		super.jbInit();

		// reapply new labels
		operatorJLabel.setText("*" + operatorJLabel.getText());
		// Each of these labels gains a leading star, so a label reading X becomes *X.
		alertInfoJLabel.setText("*" + alertInfoJLabel.getText());
		sentDateJLabel.setText("*" + sentDateJLabel.getText());

		// Every existing listener on the details, add and delete buttons is dropped in favour of
		// this panel's actionPerformed.
		replaceTableButtonActionListeners(this);

		// adjust combo box sizes
		Dimension txtFieldDim = new Dimension(250, 20);
		// A minimum of 250x20 stops GridBagLayout from shrinking the combos below that width when
		// space runs short.
		statusJComboBox.setMinimumSize(txtFieldDim);
		scopeJComboBox.setMinimumSize(txtFieldDim);
		typeJComboBox.setMinimumSize(txtFieldDim);

		// Remove the Display column
		cmpAlertInfo.removeColumnFromDisplay(7);
		// Must follow the base build, since it indexes the table's current mouse listeners.
		replaceTableMouseListener();

		// Runs last so the resized combos are re-placed in the rebuilt holder panels.
		insertNameField();

	}

	/**
	 *  Replaces the table's last registered mouse listener with this panel's
	 *  double-click listener
	 */
	protected void replaceTableMouseListener() {
		// Precondition: the table already has at least one mouse listener, since the last entry of
		// this array is indexed. The array is a snapshot taken before any removal.
		MouseListener[] oldList = cmpAlertInfo.getTable().getMouseListeners();
		mPanelMouseListener = new AlertsInfoPanelMouseListener();
		cmpAlertInfo.getTable().removeMouseListener(oldList[oldList.length - 1]);
		cmpAlertInfo.getTable().removeMouseListener(oldList[oldList.length - 1]);
		// Added after the removals, so the double-click listener ends up last in the table's list.
		cmpAlertInfo.getTable().addMouseListener(mPanelMouseListener);
	}

	/**
	 * Loads status, then scopes, then types, stopping at the first failure; lists after the
	 * failing one keep their earlier contents. Returns false without a controller or on any
	 * exception, and init turns false into an error dialog.
	 */
	protected boolean loadQuickPickData() {
		try {
			if (controller_ == null) {
				return false;
			}

			if (!addStatusPickList()) {
				return false;
			} else if (!addScopesPickList()) {
				return false;
			} else if (!addNwemTypesPickList()) {
				return false;
			}
			return true;

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMDetailPanel.loadQuickPickData():  " + e);
			return false;
		}
	}

	/**
	 *  Add the Alert scope objects to the quickpick
	 */
	protected boolean addScopesPickList() {
		try {
			// Cleared before the fetch, so a null list returns false with the map empty while the
			// combo still shows its earlier items.
			alertScopes.clear();
			Vector scopesList = controller_.getAlertScopesList();

			if (scopesList == null)
				return false;

			scopeJComboBox.removeAllItems();
			for (int i = 0; i < scopesList.size(); i++) {
				AlertScopeBean scope = (AlertScopeBean) scopesList.elementAt(i);
				// Keyed by display name, and getInformation maps the selected combo string back
				// through this map; two scopes with one name leave only the later bean.
				alertScopes.put(scope.getName(), scope);
				scopeJComboBox.addItem(scope.getName());
			}
			scopeJComboBox.setVisible(true);

			return true;

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMDetailPanel.addScopesPickList():  " + e);
			return false;
		}
	}

	/**
	 *  Add Alert status objects to the quickpick.
	 *
	 */
	protected boolean addStatusPickList() {
		try {
			alertStatuses.clear();

			Vector statusesList = controller_.getAlertStatusesList();

			if (statusesList == null)
				return false;

			// Only the first element's type is checked. An empty list throws at elementAt(0) and
			// returns false through the catch. A first element of another type leaves the combo
			// untouched yet returns true.
			if (statusesList.elementAt(0) instanceof AlertStatusBean) {

				statusJComboBox.removeAllItems();
				String space = "";
				// A leading blank item with no matching bean. Swing selects the first item added,
				// so the combo starts blank, and leaving it blank gives a null status in
				// getInformation.
				statusJComboBox.addItem(space);

				for (int i = 0; i < statusesList.size(); i++) {
					AlertStatusBean temp = (AlertStatusBean) statusesList.elementAt(i);
					// Null beans and beans with null names are skipped rather than added.
					if (temp != null) {
						if (temp.getName()!=null) {
							alertStatuses.put(temp.getName(), temp);
							statusJComboBox.addItem(temp.getName());
						}
					}
				} // endfor

				statusJComboBox.setVisible(true);
			}

			return true;

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMDetailPanel.addStatusPickList():  " + e);
			return false;
		}
	}

	protected boolean addNwemTypesPickList() {
		try {
			alertTypes.clear();

			Vector typesList = null;

			// Mode 81 loads the update type list, 82 the correction list, and any other value the
			// default list.
			if (mMode == 81) {
				typesList = controller_.getAlertTypesListUpdate();
			} else if (mMode == 82) {
				typesList = controller_.getAlertTypesListCorrection();
			} else {
				typesList = controller_.getAlertTypesList();
			}

			// Cleared before the null check, unlike scopes, so a null list leaves the type combo
			// empty.
			typeJComboBox.removeAllItems();

			if (typesList == null)
				return false;

			// There is no blank entry here, so the first type added becomes the selection by
			// default; a duplicate name keeps the later bean in the map.
			for (int i = 0; i < typesList.size(); i++) {
				AlertTypeBean type = (AlertTypeBean) typesList.elementAt(i);
				alertTypes.put(type.getName(), type);
				typeJComboBox.addItem(type.getName());
			}

			return true;

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMDetailPanel.addNwemTypesPickList():  " + e);
			return false;
		}
	}

	// dataviewer stuff
	// ===========================================================================================================

	public void refreshData(Object obj) {
		// Calls the base setInformation directly, so the NWEM-specific override below (name field,
		// window title, mode locks) is skipped.
		super.setInformation((AlertBean) obj);
	}

	// Concrete Methods
	// =================================================================================================================

	/**
	 *  Get the AlertBean from the controller and set it into the AlertBean that
	 *	we maintain within this class as well as display its data to the UI GUI.
	 *
	 * @param:  Object bean -
	 *	Abstract class has no specified object type therefore we will expect
	 *		the object to be a AlertBean.
	 */
	public void setInformation(Object obj) {
		try {
			// Raised first so the programmatic combo selections below don't reach actionPerformed
			// as user edits.
			mbInitializing = true;


			// A non-AlertBean argument throws ClassCastException; it is logged by the catch, and
			// the flag is still cleared at the end.
			AlertBean bean = (AlertBean) obj;

			if (bean == null) {
				logger.log(Level.INFO, "Alertbean passed to NWEMDetailPanel.setInformation() is NULL");
				mbInitializing = false;
				return;
			}

			// Shared with getInformation, which writes the widget values back into this same
			// instance.
			information = bean;

			// ----------------------------------------------------
			//  VERSION
			// ----------------------------------------------------

			versionJTextField.setText(String.valueOf(information.getVersionNum()));

			// ----------------------------------------------------
			//  SENDER
			// ----------------------------------------------------

			senderJTextField.setText(information.getSender());

			// ----------------------------------------------------
			//  SENT DATE
			// ----------------------------------------------------

			if (information.getVersionNum() < 1) {
				// not sent yet: prefer the creation date
				if (information.getCreationDate() != null) {
					// A version below 1 means not yet sent: version 0 shows the creation date, or
					// the sent date if there is no creation date. Version 2 shows only the sent
					// date, and a null sent date leaves the field's previous text.
					sentDateJTextField.setText(timestampToShortDateString(information.getCreationDate()));
				} else if (information.getSentDate() != null) {
					sentDateJTextField.setText(timestampToShortDateString(information.getSentDate()));
				}
			} else {
				if (information.getSentDate() != null) {
					sentDateJTextField.setText(timestampToShortDateString(information.getSentDate()));
				}
			}

			// An id of -1 means unset, so the combo keeps its current item. A name missing from an
			// uneditable combo also leaves the selection unchanged.
			if ((information.getStatus() != null) && (information.getStatus().getId() != -1))
				statusJComboBox.setSelectedItem(information.getStatus().getName());
			if ((information.getScope() != null) && (information.getScope().getId() != -1))
				scopeJComboBox.setSelectedItem(information.getScope().getName());
			if ((information.getMsgType() != null) && (information.getMsgType().getId() != -1)) {
				typeJComboBox.setSelectedItem(information.getMsgType().getName());
			}

			identifierJTextField.setText(information.getIdentifier());
			passwordJTextField.setText(information.getPassword());
			restrictionJTextField.setText(information.getRestriction());
			addressesJTextField.setText(information.getAddresses());
			handlingCodeJTextField.setText(information.getHandlingCode());
			noteJTextArea.setText(information.getNote());
			referenceJTextField.setText(information.getReferences());
			// Update mode keeps the references read-only once loaded.
			if (mMode == 81) {
				referenceJTextField.setEditable(false);
			}
			incidentJTextField.setText(information.getIncidents());

			// Source

			if (bean.getSource() != null) {
				operatorJTextField.setText(bean.getSource());
			} else {
				logger.log(Level.INFO, "Loaded info list getSource is null NWEMDetailPanel.setInformation() ");
			}

			// Rebuilds the table from the bean's info list so rows line up with list indexes.
			updateInfoList();
			logger.log(Level.INFO, "Loaded info list data NWEMDetailPanel.setInformation() ");

			// ------------------------------------------------------------------------------
			//  APPEND THE NAME IF IT'S AVAILABLE TO THE CHILD WINDOW TITLE
			// ------------------------------------------------------------------------------
			JInternalFrame frame = controller_.getNwemDetailFrame();
			String title = "NWEM Alert";
			String nameStr = bean.getName();
			// A null or empty name leaves the name field's existing text unchanged.
			if (nameStr != null && nameStr.length() > 0) {
				nameTextField.setText(nameStr);
				if (mMode == 81) {
					title = "NWEM Update";
				} else if (mMode == 82) {
					title = "NWEM Correction";
				}
				if (frame != null) {
					frame.setTitle(new String(title + " - " + nameStr));
				}
			} else {
				if (frame != null) {
					frame.setTitle(new String(title));
				}
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "Exception in NWEMDetailPanel.setInformation: " + e);
		}
		// Reached on every path except the null-bean return, which clears the flag itself,
		// including after a caught exception.
		mbInitializing = false;
	}

	/**
	 * Format a date as MM/dd/yyyy hh:mm a
	 */
	public String timestampToShortDateString(java.util.Date date) {
		// A null date gives an empty string, and a formatting exception gives null, both passed
		// straight into setText by callers.
		try {
			if (date == null)
				return "";

			SimpleDateFormat dateFormat = new SimpleDateFormat();
			// Twelve-hour clock with an AM/PM marker, so 14:05 renders as 02:05 PM after the date.
			String dateFormatString = "MM/dd/yyyy hh:mm a";
			dateFormat.applyPattern(dateFormatString);
			return dateFormat.format(date);

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMDetailPanel.timestampToShortDateString: " + e);
			return null;

		}
	}

	/**
	 * Parses the same pattern timestampToShortDateString writes. Null input or any parse failure
	 * returns null; failures are printed to standard output rather than the logger.
	 */
	protected Timestamp shortDateStringToTimestamp(String shortDateString) {
		Timestamp returnDate = null;
		try {
			if (shortDateString == null) {
				return null;
			}

			java.util.Date tempDate = null;
			StringBuffer dateStrBuffer = new StringBuffer(shortDateString);

			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
			tempDate = formatter.parse(dateStrBuffer.toString());
			// Keeps millisecond precision from the parsed Date; the pattern itself carries only
			// minutes.
			returnDate = new Timestamp(tempDate.getTime());

		} catch (Exception e) {
			System.out.println("Error in NWEMDetailPanel.shortDateStringToTimestamp() Unable to parse a date from the following String ["
					+ shortDateString + "]");
			System.out.println("Exception: " + e.toString());
			return null;
		}
		return returnDate;
	}

	// External Data Handling
	// =================================================================================================================

	public Object getData() {
		// Reading the data also copies the widget values into the bean, through getInformation.
		return getInformation();
	}

	/**
	 * Set information from the UI components to the Alert Bean and then return it.
	 *
	 * @return AlertBean
	 */
	public AlertBean getInformation() {
		try {

			// get UI components back and save the state to the bean
			information.setCogId(super.getCMISOperator().getCOGID());

			// Any exception, including a null bean, is logged and returns null; fields set before
			// the failure stay written.
			String nameStr = nameTextField.getText();
			if (nameStr != null) {
				// The name is stored trimmed, so "  A  " is saved as "A".
				information.setName(nameStr.trim());
			}

			// Each selected string is looked up in the map filled by the pick-list loaders; the
			// blank status entry, or a name not in the map, stores null.
			information.setStatus((AlertStatusBean) alertStatuses.get(statusJComboBox.getSelectedItem()));
			information.setScope((AlertScopeBean) alertScopes.get(scopeJComboBox.getSelectedItem()));
			information.setMsgType((AlertTypeBean) alertTypes.get(typeJComboBox.getSelectedItem()));

			// Version, sender, sent date and identifier are not written back here; they are only
			// displayed.
			information.setPassword(passwordJTextField.getText().trim());
			information.setRestriction(restrictionJTextField.getText().trim());
			information.setAddresses(addressesJTextField.getText().trim());
			information.setHandlingCodes(handlingCodeJTextField.getText().trim());
			information.setNote(noteJTextArea.getText().trim());
			information.setReferences(referenceJTextField.getText().trim());
			information.setIncidents(incidentJTextField.getText().trim());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMDetailPanel.getInformation: " + e);
			return null;
		}

		return information;

	}

	/**
	 *	Destroy the panel if nothing has changed
	 */
	public void close() {
		// A dirty panel is left open, with no prompt here.
		if (!hasInformationChanged()) {
			destroy();
		}
	}

	/**
	 *	Report whether the base panel has changed information
	 */
	public boolean hasDataChanged() {
		// Asks the base implementation rather than this class's own flag.
		if (super.hasInformationChanged())
			return true;
		else
			return false;
	}

	public boolean hasInformationChanged() {
		// Reports only the local flag that keyPressed, actionPerformed and the info-row edits set.
		if (mbInformationChanged)
			return true;
		else
			return false;
	}

	/**
	 *	Open the alert info dialog, blank when isNewInfo is set
	 */
	public void openAlertInfo(boolean isNewInfo) {
		try {
			// The catch swallows failures, so the default cursor below is restored on every path.
			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			if (isNewInfo)
				controller_.showNewAddAlertInfoDialog();
			else
				controller_.showAddAlertInfoDialog();

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMDetailPanel.openAlertInfo: " + e);
		}

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 *	Return this panel's name
	 */
	public String getName() {
		return name_;
	}

	/**
	 * NWEM panels take no action on application events.
	 */
	public void handleAppEvent(AppEvent event) {
	}

	// Event Handlers
	// =================================================================================================================

	/**
	 *  Handle button actions
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			// Ignores events while lists or bean data are still being loaded.
			if (mbInitializing)
				return;

			// details button
			if (e.getSource() == cmpAlertInfo.getDetailsButton()) {

				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				controller_.showAddAlertInfoDialog();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			} // add button
			else if (e.getSource() == cmpAlertInfo.getAddButton()) {
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				// this controller will set the combo and text fields to be blank
				controller_.showNewAddAlertInfoDialog();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			} // delete button
			else if (e.getSource() == cmpAlertInfo.getDeleteButton()) {
				// delete current by selection
				AlertInfoBean tempBean = getSelectedAlertInfo();
				// The removal re-reads the table selection and asks the user to confirm.
				if (tempBean != null)
					removeSelectedAlertInfoRow();
			}

			// handle flag setting for actions in the upper object
			else {
				// Any other source, which means the three combos registered in
				// configureControlListeners, marks the panel dirty.
				setInformationChanged(true);
			}

		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception in NWEMDetailPanel.actionPerformed: " + ex);
		}
	}

	/**
	 * Load the required list containers this is basically importing a big pile of data from a datasource to
	 * support the GUI such as combo lists
	 */
	public boolean init() {
		// Must follow jbInit, since the loaders fill the combos and configureControlListeners uses
		// nameTextField.
		if (controller_ == null)
			return false;

		try {
			if (!loadQuickPickData()) {
				// Any list failure reports the server as unreachable. Listeners are then not
				// attached and mbInitializing stays true, so actionPerformed keeps ignoring
				// events.
				JOptionPane.showMessageDialog(controller_.getDesktopFrame(),
						"Unable to contact Application Server", "NWEM Data Error", JOptionPane.ERROR_MESSAGE);
				return false;
			} else {

				configureControlListeners();

			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMDetailPanel.init: " + e);
			return false;
		}

		// Cleared only on success, which lets button and combo events through.
		mbInitializing = false;
		return true;

	}

	/**
	 * Rebuilds both holder panels from scratch. Labels go in column 0 and their fields in column 1
	 * of the upper panel; the lower panel takes the remaining fields.
	 */
	protected void insertNameField() {

		Dimension txtFieldDim = new Dimension(250, 20);

		GridBagConstraints gridConstraints1 = new GridBagConstraints();
		GridBagConstraints gridConstraints2 = new GridBagConstraints();

		nameJLabel = new JLabel("Name:");

		// Drops the base placement of every child, so each component must be added again below or
		// it disappears.
		upperHolderJPanel.removeAll();
		lowerHolderJPanel.removeAll();

		gridConstraints1.fill = GridBagConstraints.NONE;
		gridConstraints1.insets = new Insets(0, 0, 6, 6);
		gridConstraints1.weightx = 0.1;
		gridConstraints1.weighty = 0.0;
		gridConstraints1.anchor = GridBagConstraints.NORTHEAST;

		gridConstraints1.gridx = 0;
		gridConstraints1.gridy = 0;
		upperHolderJPanel.add(nameJLabel, gridConstraints1);

		gridConstraints1.gridy = 1;
		upperHolderJPanel.add(statusJLabel, gridConstraints1);

		gridConstraints1.gridy = 2;
		upperHolderJPanel.add(scopeJLabel, gridConstraints1);

		gridConstraints1.gridy = 3;
		upperHolderJPanel.add(typeJLabel, gridConstraints1);

		gridConstraints1.gridy = 4;
		upperHolderJPanel.add(alertInfoJLabel, gridConstraints1);

		gridConstraints1.gridy = 5;
		upperHolderJPanel.add(versionJLabel, gridConstraints1);

		gridConstraints1.gridy = 6;
		upperHolderJPanel.add(senderJLabel, gridConstraints1);

		gridConstraints1.gridy = 7;
		// The last upper row takes most of the extra vertical space, which keeps the earlier rows
		// packed at the top.
		gridConstraints1.weighty = 0.9;
		gridConstraints1.anchor = GridBagConstraints.NORTHEAST;
		upperHolderJPanel.add(sentDateJLabel, gridConstraints1);

		// Reset so later rows added with these constraints don't inherit the 0.9 weight.
		gridConstraints1.weighty = 0.0;

		gridConstraints2.anchor = GridBagConstraints.NORTHEAST;

		gridConstraints2.gridy = 0;
		lowerHolderJPanel.add(noteJLabel, gridConstraints2);

		gridConstraints2.gridy = 1;
		lowerHolderJPanel.add(identifierJLabel, gridConstraints2);

		gridConstraints2.gridy = 2;
		lowerHolderJPanel.add(operatorJLabel, gridConstraints2);

		gridConstraints2.gridy = 3;
		lowerHolderJPanel.add(restrictionJLabel, gridConstraints2);

		gridConstraints2.gridy = 4;
		lowerHolderJPanel.add(addressesJLabel, gridConstraints2);

		gridConstraints2.gridy = 5;
		lowerHolderJPanel.add(handlingCodeJLabel, gridConstraints2);

		gridConstraints2.gridy = 6;
		lowerHolderJPanel.add(referenceJLabel, gridConstraints2);

		gridConstraints2.gridy = 7;
		lowerHolderJPanel.add(incidentJLabel, gridConstraints2);

		gridConstraints1.gridx = 1;
		gridConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridConstraints1.gridy = 0;
		// Thirty columns wide with the same 250x20 minimum as the combos, so the column keeps one
		// width.
		nameTextField = new JTextField(30);
		nameTextField.setMinimumSize(txtFieldDim);
		upperHolderJPanel.add(nameTextField, gridConstraints1);

		gridConstraints1.gridy = 1;
		upperHolderJPanel.add(statusJComboBox, gridConstraints1);

		gridConstraints1.gridy = 2;
		upperHolderJPanel.add(scopeJComboBox, gridConstraints1);

		gridConstraints1.gridy = 3;
		upperHolderJPanel.add(typeJComboBox, gridConstraints1);

		gridConstraints1.gridy = 4;
		gridConstraints1.gridwidth = 2;
		// The table uses its own constraints, column 1 row 4 spanning two columns with weightx
		// 0.9, so the gridwidth set just above doesn't apply to it.
		upperHolderJPanel.add(cmpAlertInfo, new GridBagConstraints(1, 4, 2, 1, 0.9, .1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Restored to one column for the remaining upper-panel fields.
		gridConstraints1.gridwidth = 1;
		gridConstraints1.gridy = 5;
		upperHolderJPanel.add(versionJTextField, gridConstraints1);

		gridConstraints1.gridy = 6;
		upperHolderJPanel.add(senderJTextField, gridConstraints1);

		gridConstraints1.gridy = 7;
		upperHolderJPanel.add(sentDateJTextField, gridConstraints1);

		gridConstraints2.anchor = GridBagConstraints.NORTHWEST;
		gridConstraints2.fill = GridBagConstraints.NONE;
		gridConstraints2.weightx = .1;
		// Gives the lower-panel field column horizontal weight and each row some vertical weight,
		// so extra space spreads across the rows.
		gridConstraints2.weighty = .2;
		gridConstraints2.gridy = 0;

		// The note area goes in through its scroll pane rather than directly.
		lowerHolderJPanel.add(noteJScrollPane, gridConstraints2);

		gridConstraints2.gridy = 1;
		lowerHolderJPanel.add(identifierJTextField, gridConstraints2);

		gridConstraints2.gridy = 2;
		lowerHolderJPanel.add(operatorJTextField, gridConstraints2);

		gridConstraints2.gridy = 3;
		lowerHolderJPanel.add(restrictionJTextField, gridConstraints2);

		gridConstraints2.gridy = 4;
		lowerHolderJPanel.add(addressesJTextField, gridConstraints2);

		gridConstraints2.gridy = 5;
		lowerHolderJPanel.add(handlingCodeJTextField, gridConstraints2);

		gridConstraints2.gridy = 6;
		lowerHolderJPanel.add(referenceJTextField, gridConstraints2);

		gridConstraints2.gridy = 7;
		lowerHolderJPanel.add(incidentJTextField, gridConstraints2);

	}

	/**
	 * Intended to replace current actionListeners with the ActionListener specified as an argument
	 */
	public void replaceTableButtonActionListeners(ActionListener l) {

		// remove the old listeners on the buttons
		JButton button;
		// getActionListeners returns an array, so removing listeners inside the loop doesn't skip
		// any; afterwards each button holds only l.
		ActionListener[] listeners;

		button = cmpAlertInfo.getDetailsButton();
		listeners = button.getActionListeners();
		for (int i = 0; i < listeners.length; i++) {
			button.removeActionListener(listeners[i]);
		}
		button.addActionListener(l);

		button = cmpAlertInfo.getAddButton();
		listeners = button.getActionListeners();
		for (int i = 0; i < listeners.length; i++) {
			button.removeActionListener(listeners[i]);
		}
		button.addActionListener(l);

		button = cmpAlertInfo.getDeleteButton();
		listeners = button.getActionListeners();
		for (int i = 0; i < listeners.length; i++) {
			button.removeActionListener(listeners[i]);
		}
		button.addActionListener(l);
	}

	/**
	 *	Return the AlertInfoBean instance of the currently selected row
	 */
	public AlertInfoBean getSelectedAlertInfo() {
		try {
			AlertInfoBean tempBean = null;
			// The table row index is used directly as the list index, relying on updateInfoList
			// adding rows in list order. An out-of-range index throws and returns null through the
			// catch.
			int selectedRow = cmpAlertInfo.getSelectedRow();
			if (selectedRow < 0)
				return null;

			Vector beanList = information.getAlertInfoList();
			if ((beanList != null) && (beanList.size() > 0)) {
				tempBean = (AlertInfoBean) information.getAlertInfoList().get(selectedRow);
				return tempBean;
			} else
				return null;

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in  NWEMDetailPanel.getSelectedAlertInfo: " + e);
			return null;
		}
	}

	public void setIsEditable(boolean isEditable) {
		try {
			// Stored in the base field, and the desktop frame's edit mode is kept the same.
			this.isEditable = isEditable;

			// keep the desktop frame's edit mode in step with this panel
			this.controller_.getDesktopFrame().setEditMode(isEditable);

			nameTextField.setEditable(isEditable);
			passwordJTextField.setEditable(isEditable);
			// Operator and identifier stay read-only in every mode.
			operatorJTextField.setEditable(false);
			restrictionJTextField.setEditable(isEditable);
			addressesJTextField.setEditable(isEditable);
			handlingCodeJTextField.setEditable(isEditable);
			noteJTextArea.setEditable(isEditable);
			referenceJTextField.setEditable(isEditable);
			incidentJTextField.setEditable(isEditable);
			operatorJTextField.setEditable(false);
			identifierJTextField.setEditable(false);

			noteJTextArea.setEnabled(isEditable);
			statusJComboBox.setEnabled(isEditable);
			scopeJComboBox.setEnabled(isEditable);
			typeJComboBox.setEnabled(isEditable);

			// Cells are never edited in place; edits go through the info dialogs, and the enabled
			// state follows the flag.
			cmpAlertInfo.setEditable(false);
			cmpAlertInfo.setEnabled(isEditable);

			// Only correction mode goes on to lock every field regardless of the flag.
			if (mMode != 82) {
				return;
			}

			// correction mode locks all fields
			setEditableFieldsCorrectionMode(isEditable);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMDetailPanel.setIsEditable() " + e);
		}
	}

	/**
	 * Add AlertInfoBean to the container and the table
	 */
	public void addAlertInfo(AlertInfoBean infoBean) {
		try {

			if (infoBean != null) {
				// When the alert has a sent date, the new info's effective date is set to it. A
				// null infoBean skips this but is still handed to the bean.
				if (information.getSentDate() != null) {
					infoBean.setEffectiveDate(new Timestamp(information.getSentDate().getTime()));
					logger.log(Level.INFO, "set effective date in addAlertInfo");
				}
			}
			information.addAlertInfo(infoBean);
			cmpAlertInfo.reset();
			setInformationChanged(true);

			updateInfoList();

			// Lets the detail frame refresh its menus after the list changes.
			controller_.getNwemDetailFrame().updateMenus();

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMDetailPanel.addAlertInfo() " + e);
		}
	}

	/**
	 *	Replace Alert Info bean value to the collection and table
	 */
	public void replaceAlertInfo(AlertInfoBean infoBean, int selectedRow) {
		try {
			// selectedRow indexes the bean's info list, which matches table order after
			// updateInfoList.
			information.replaceAlertInfo(infoBean, selectedRow);
			setInformationChanged(true);

			updateInfoList();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMDetailPanel.replaceAlertInfo() " + e);
		}
	}

	/**
	 *	Update the view to contain data from the internal storage
	 */
	protected void updateViewFromInfo() {
		try {
			// Refreshes from the current bean without raising mbInitializing. A null status, scope
			// or type throws here, is logged, and leaves the later fields unrefreshed.
			versionJTextField.setText(String.valueOf(information.getVersionNum()));
			senderJTextField.setText(information.getSender());

			if (information.getSentDate() != null) {
				sentDateJTextField.setText(timestampToShortDateString(information.getSentDate()));
			}

			if (information.getStatus().getId() != -1) {
				statusJComboBox.setSelectedItem(information.getStatus().getName());
			}
			if (information.getScope().getId() != -1) {
				scopeJComboBox.setSelectedItem(information.getScope().getName());
			}
			if (information.getMsgType().getId() != -1) {
				typeJComboBox.setSelectedItem(information.getMsgType().getName());
			}

			identifierJTextField.setText(information.getIdentifier());
			passwordJTextField.setText(information.getPassword());
			operatorJTextField.setText(information.getSource());
			restrictionJTextField.setText(information.getRestriction());
			addressesJTextField.setText(information.getAddresses());
			noteJTextArea.setText(information.getNote());
			referenceJTextField.setText(information.getReferences());
			incidentJTextField.setText(information.getIncidents());

			repaint();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMDetailPanel.updateViewFromInfo() " + e);
		}
	}

	protected boolean isInputValid() {
		// Every input passes.
		return true;
	}

	/**
	 * Derived classes should provide proper implementation for this method
	 */
	public boolean getInformationChanged() {
		// Once true, this stays true until setInformationChanged(false) is called.
		if (mbInformationChanged)
			return true;

		mbInformationChanged = hasInformationChanged();
		return mbInformationChanged;
	}

	/**
	 *	Set the state of the data to the parameter supplied
	 */
	protected void setInformationChanged(boolean inInformationChanged) {
		mbInformationChanged = inInformationChanged;
	}

	/**
	 *  Clear the selected row from the table and collection
	 */
	public void removeSelectedAlertInfoRow() {
		try {
			// Nothing selected shows a prompt and changes nothing.
			int selectedRow = cmpAlertInfo.getSelectedRow();
			if (selectedRow < 0)
				javax.swing.JOptionPane.showMessageDialog(controller_.getNwemDetailFrame(),
						"Please select the row to delete.");
			else {

				int selection = JOptionPane.showConfirmDialog(controller_.getNwemDetailFrame(),
						"Do you want to remove the selected info?", "Confirm Dialog", JOptionPane.YES_NO_OPTION);

				if (selection == JOptionPane.YES_OPTION) {

					AlertInfoBean tempBean = null;

					// The bean is recorded in getDeletedInfoBeans() before it is removed from the
					// alert's list.
					tempBean = (AlertInfoBean) information.getAlertInfoList().elementAt(selectedRow);

					getDeletedInfoBeans().add(tempBean);
					information.removeAlertInfo(tempBean);
					setInformationChanged(true);

					// Rebuilds the table so the row indexes match the shortened list.
					updateInfoList();
					controller_.getNwemDetailFrame().updateMenus();
				}
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in  NWEMDetailPanel.removeSelectedAlertInfoRow: " + e);
		}
	}

	public void setWaitCursor() {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}

	public void setDefaultCursor() {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * add key/action listeners to controls
	 *
	 */
	protected void configureControlListeners() {
		// Every text field reports key presses to keyPressed, which marks the panel dirty.
		passwordJTextField.addKeyListener(this);
		// Combo actions reach actionPerformed's last branch and mark the panel dirty.
		statusJComboBox.addActionListener(this);
		scopeJComboBox.addActionListener(this);
		typeJComboBox.addActionListener(this);
		restrictionJTextField.addKeyListener(this);
		addressesJTextField.addKeyListener(this);
		handlingCodeJTextField.addKeyListener(this);
		noteJTextArea.addKeyListener(this);
		referenceJTextField.addKeyListener(this);
		incidentJTextField.addKeyListener(this);

		nameTextField.addKeyListener(this);
	}

	public int getSelectedAlertInfoRowIndex() {

		return cmpAlertInfo.getSelectedRow();
	}

	public int getMode() {
		return mMode;
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setEditableFieldsUpdateMode(boolean editable) {
		// Uses the base editability and then adds the name field, bypassing this class's override
		// and its correction-mode locking.
		super.setIsEditable(editable);
		nameTextField.setEditable(editable);
	}

	public void setEditableFieldsCorrectionMode(boolean editable) {
		// Every control is locked whatever the argument.
		nameTextField.setEditable(false);
		passwordJTextField.setEditable(false);
		operatorJTextField.setEditable(false);
		restrictionJTextField.setEditable(false);
		addressesJTextField.setEditable(false);
		handlingCodeJTextField.setEditable(false);
		noteJTextArea.setEditable(false);
		referenceJTextField.setEditable(false);
		incidentJTextField.setEditable(false);
		operatorJTextField.setEditable(false);
		identifierJTextField.setEditable(false);

		noteJTextArea.setEnabled(false);
		statusJComboBox.setEnabled(false);
		scopeJComboBox.setEnabled(false);
		typeJComboBox.setEnabled(false);

		cmpAlertInfo.setEditable(false);
		cmpAlertInfo.setEnabled(false);

	}

	/**
	 * Unlike getInformation, this returns the bean without reading the widgets.
	 */
	public AlertBean getAlertBean() {

		// stamp every info with the alert's sent date as its effective date
		if (information != null) {
			if (information.getAlertInfoList() != null) {
				// Each call overwrites every info's effective date with the alert's sent date;
				// with no sent date the infos are left unchanged.
				if (information.getSentDate() != null) {
					Vector list = information.getAlertInfoList();
					for (int i = 0; i < list.size(); i++) {
						AlertInfoBean infoBean = (AlertInfoBean) list.get(i);
						infoBean.setEffectiveDate(new Timestamp(information.getSentDate().getTime()));
					}
				}
			}
		}
		return information;
	}

	// ***************************************************************
	//KEYLISTENER IMPLEMENTATION
	// ***************************************************************
	public void keyReleased(KeyEvent ke) {

	}

	public void keyTyped(KeyEvent ke) {
	}

	public void keyPressed(KeyEvent ke) {
		// Any key press, including Tab or the arrow keys, marks the panel dirty even when no text
		// changes.
		setInformationChanged(true);
	}

	public void setCmisAddInfoEnabled(boolean enabled) {
		cmpAlertInfo.getAddButton().setEnabled(enabled);
	}

	public void setCmisDeleteInfoEnabled(boolean enabled) {
		cmpAlertInfo.getDeleteButton().setEnabled(enabled);
	}

	/**
	 *	Based off the list in the info bean update the view
	 */
	protected void updateInfoList() {
		try {

			// Clears the table and re-adds every info in list order, so table row i always shows
			// list entry i; both the selection lookup and removal depend on this.
			cmpAlertInfo.reset();
			for (int i = 0; i < information.getAlertInfoList().size(); i++) {
				AlertInfoBean infoBean = (AlertInfoBean) information.getAlertInfoList().get(i);
				cmpAlertInfo.addRow(infoBean.toVector());

			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in  NWEMDetailPanel.updateInfoList: " + e);
		}
		// Runs even after a caught exception, so a partly rebuilt table is still repainted.
		repaint();
	}

	//***********************************************
	//double-click listener for the alert info table
	//***********************************************
	protected class AlertsInfoPanelMouseListener implements MouseListener {

		public void mouseClicked(MouseEvent event) {
			// Single clicks only select a row; a click count of 2 or more opens the details dialog
			// for existing info.
			if (event.getClickCount() > 1) {
				openAlertInfo(false);
			}
		}

		public void mouseEntered(MouseEvent event) {
		}

		public void mouseExited(MouseEvent event) {
		}

		public void mousePressed(MouseEvent event) {
		}

		public void mouseReleased(MouseEvent event) {
		}
	}
}
