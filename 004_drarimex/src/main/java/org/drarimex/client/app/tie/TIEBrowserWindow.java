package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.drarimex.client.app.attachments.AttachmentGUI;
import org.drarimex.client.app.attachments.IncidentAttachmentController;
import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.reporting.CMISReportsInterface;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.client.common.quickpick.QuickPickDialog;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.component.common.CMISPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;
import org.drarimex.common.service.tie.TIEException;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

/**
 * Internal frame that browses a single incident. It hosts a TIEBrowserPanel, connects the file
 * menu, the Actions menu and the toolbar to it, saves the incident through the TIE service,
 * validates it with the incident's own checks and offers the single-incident reports.
 */
public class TIEBrowserWindow extends DefaultAppIFrame implements CMISReportsInterface {
	BorderLayout borderLayout1 = new BorderLayout();
	TIEBrowserPanel tbp = null;
	/** The incident this window shows; panels replace it when other operators change it. */
	IncidentInfo incident = null;
	TIEErrorWindow tieErrors = null;
	/** The messages of the last failed validation, as the error window shows them. */
	public Vector vErrorList = new Vector();
	/** Messages that panels add while their input is taken, checked by the next validation. */
	public Vector vErrorsList = new Vector();
	TIEAddressDialog taf = null;

	ActionListener alSave;
	ActionListener alSaveCopy;
	ActionListener alEdit;
	ActionListener alAttach;
	ActionListener alClose;
	InternalFrameListener ifListener = null;
	DesktopAction contactAction;
	DesktopAction addAction;
	DesktopAction deleteAction;
	DesktopAction quickpickAction;

	boolean mbEditMode = false;
	private boolean mbShowSaveDialogs = true;
	private boolean mbIsSaving = false;
	private boolean mbRefreshAfterSave = false;
	private boolean mbSaveCopyEnabled = true;
	private CMISDesktopJFrame moDesktopFrame = null;
	/** The frames of torn-off panels, by panel class. */
	private Hashtable htTearOffIFrames = new Hashtable();

	private CMISImageIcon contactIcon = null;
	private CMISImageIcon addIcon = null;
	private CMISImageIcon deleteIcon = null;
	private CMISImageIcon quickPickIcon = null;

	ArrayList toolbarDesktopActions = new ArrayList();
	ArrayList desktopMenus = new ArrayList();

	/**
	 * Errors from jbInit are only printed, so construction can finish with a partly built window.
	 */
	public TIEBrowserWindow(String psApplicationName, CMISDesktopJFrame cmisDesktopJFrame, IncidentInfo incidentInfo) {
		super(psApplicationName, cmisDesktopJFrame);
		moDesktopFrame = cmisDesktopJFrame;
		incident = incidentInfo;
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void configureFileDesktopMenu(FileDesktopMenu fdm) {
		fdm.setMenuItemVisible(FileDesktopMenu.SAVE_ITEM, true);
		fdm.setMenuItemActionListener(FileDesktopMenu.SAVE_ITEM, alSave);
		fdm.setAvailableOnToolBar(FileDesktopMenu.SAVE_ITEM, true);

		fdm.setMenuItemVisible(FileDesktopMenu.SAVE_COPY_ITEM, mbSaveCopyEnabled);
		fdm.setMenuItemActionListener(FileDesktopMenu.SAVE_COPY_ITEM, alSaveCopy);

		fdm.setMenuItemVisible(FileDesktopMenu.EDIT_ITEM, true);
		fdm.setMenuItemActionListener(FileDesktopMenu.EDIT_ITEM, alEdit);
		fdm.setAvailableOnToolBar(FileDesktopMenu.EDIT_ITEM, true);

		fdm.setMenuItemVisible(FileDesktopMenu.ATTACH_ITEM, true);
		fdm.setMenuItemActionListener(FileDesktopMenu.ATTACH_ITEM, alAttach);
		fdm.setAvailableOnToolBar(FileDesktopMenu.ATTACH_ITEM, true);

		fdm.setMenuItemVisible(FileDesktopMenu.CLOSE_ITEM, true);
		fdm.setMenuItemActionListener(FileDesktopMenu.CLOSE_ITEM, alClose);
	}

	/**
	 * Builds the Actions menu (contacts, add row, delete row, quick pick) and puts the same actions
	 * on the toolbar. Add, delete and quick pick follow the edit mode of the browser panel.
	 */
	public void initializeMenus() {
		MenuItemHierarchy mh = new MenuItemHierarchy();

		contactAction = new ThreadedDesktopActionWrapper(new DesktopAction("Contacts", contactIcon,
				KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK), KeyEvent.VK_C, "View Contacts") {
			public void actionPerformed(ActionEvent e) {
				openContactsFrame();
			}
		});
		addAction = new DesktopAction("Add Row", addIcon, KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK),
				KeyEvent.VK_A, "Add a row") {
			public void actionPerformed(ActionEvent e) {
				if (tbp.getCurrentPanel() != null)
					tbp.getCurrentPanel().addRow();
			}
		};
		deleteAction = new DesktopAction("Delete Row", deleteIcon, KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK),
				KeyEvent.VK_D, "Delete the selected row") {
			public void actionPerformed(ActionEvent e) {
				if (tbp.getCurrentPanel() != null)
					tbp.getCurrentPanel().deleteRow();
			}
		};
		quickpickAction = new DesktopAction("Quick Pick", quickPickIcon, KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK),
				KeyEvent.VK_Q, "Pick from known places and contacts") {
			public void actionPerformed(ActionEvent e) {
				doQuickPick();
			}
		};
		addAction.setEnabled(false);
		deleteAction.setEnabled(false);
		quickpickAction.setEnabled(false);

		mh.addTopLevelMenuItem(contactAction);
		mh.addTopLevelMenuItem(addAction);
		mh.addTopLevelMenuItem(deleteAction);
		mh.addTopLevelMenuItem(quickpickAction);
		desktopMenus.add(new DesktopMenu("Actions", KeyEvent.VK_I, mh));

		toolbarDesktopActions.add(contactAction);
		toolbarDesktopActions.add(addAction);
		toolbarDesktopActions.add(deleteAction);
		toolbarDesktopActions.add(quickpickAction);
	}

	public DesktopAction getToolBarDesktopAction(int idx) {
		return (DesktopAction) toolbarDesktopActions.get(idx);
	}

	public int getNumToolBarDesktopActions() {
		return toolbarDesktopActions.size();
	}

	public int getNumDesktopMenus() {
		return desktopMenus.size();
	}

	public DesktopMenu getDesktopMenu(int idx) {
		if (idx >= 0 && idx < getNumDesktopMenus())
			return (DesktopMenu) desktopMenus.get(idx);
		return null;
	}

	// Component initialization
	private void jbInit() throws Exception {
		getContentPane().setLayout(borderLayout1);

		if (!TIEConstants.isInitialized)
			TIEConstants.TIEConstants();

		contactIcon = new CMISImageIcon(ImageLoader.loadImage("images/tie/contactsicon.gif"));
		addIcon = new CMISImageIcon(ImageLoader.loadImage("images/tie/RowInsertAfter16.gif"));
		deleteIcon = new CMISImageIcon(ImageLoader.loadImage("images/tie/RowDelete16.gif"));
		quickPickIcon = new CMISImageIcon(ImageLoader.loadImage("images/desktop/quickpickicon.gif"));

		initializeMenus();

		tbp = new TIEBrowserPanel(incident, cmisServicesProxy, cmisOperator, this);
		getContentPane().add(tbp, BorderLayout.CENTER);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		alSave = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				boolean bShow = getShowSaveDialogs();
				setShowSaveDialogs(true);
				save();
				setShowSaveDialogs(bShow);
			}
		};
		alSaveCopy = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				saveCopy();
			}
		};
		alEdit = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setEditMode(!mbEditMode);
			}
		};
		alAttach = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				attach();
			}
		};
		alClose = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doDefaultCloseAction();
			}
		};

		// On closing, unsaved changes may be saved, then every panel is destroyed and the torn-off
		// and error frames are closed.
		ifListener = new InternalFrameAdapter() {
			public void internalFrameClosing(InternalFrameEvent e) {
				if (!continueExiting())
					return;
				onExit();
				setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			}

			public void internalFrameDeiconified(InternalFrameEvent e) {
				try {
					setMaximum(true);
				}
				catch (java.beans.PropertyVetoException pve) {
					Dimension sz = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
					setSize(new Dimension(sz.width - 40, sz.height - 80));
				}
			}
		};
		addInternalFrameListener(ifListener);
	}

	/** Turns editing on or off; posted incidents and operators without permission stay read-only. */
	void setEditMode(boolean bEdit) {
		if (bEdit && (incident.getVersionNumber() > 0 || !tbp.hasUpdatePermission())) {
			JOptionPane.showMessageDialog(this, "This incident cannot be edited.", "Edit", JOptionPane.INFORMATION_MESSAGE);
			bEdit = false;
		}
		mbEditMode = bEdit;
		tbp.setEditMode(bEdit);
	}

	/**
	 * Takes the input of every open panel into the incident, then validates and saves it. Returns
	 * whether the incident was saved.
	 */
	public boolean save() {
		if (tbp == null || getIsSaving())
			return false;
		if (incident.getVersionNumber() > 0) {
			if (mbShowSaveDialogs)
				JOptionPane.showMessageDialog(this, "A posted incident cannot be changed.", "Save", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// Asks to move data off the personal map layer first; a Yes stops the save
		tbp.isDataChanged();
		if (tbp.getPreventSave())
			return false;
		setIsSaving(true);
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			TIEPanel oCurrent = tbp.getCurrentPanel();
			if (oCurrent != null)
				oCurrent.acceptInput(oCurrent);
			updateIncident(incident);
			if (incident.getCogId() == 0)
				incident.setCogId(cmisOperator.getCOGID());
			Vector errors = new Vector();
			if (!validateData(oCurrent, errors)) {
				showErrors(errors);
				return false;
			}
			closeErrors();
			TIEOperationRequestMsg msg = new TIEOperationRequestMsg();
			msg.setContent("save");
			msg.setObjectProperty("IncidentInfo", incident);
			msg.setObjectProperty("panelStatus", tbp.getPanelStatus());
			msg.setObjectProperty("deletedIncidentInfo", tbp.getDeletedIncidentInfo());
			msg.setObjectProperty("deletedProperties", tbp.getDeletedPropertiesInfo() == null ? new Vector() : tbp.getDeletedPropertiesInfo());
			if (cmisServicesProxy.getIsConnectionAlive())
				msg.setDestinationID("SERVER=CENTRAL");
			moDesktopFrame.setStatusText("Saving incident... please wait.");
			CorrelatedReplyMsg reply = null;
			try {
				reply = cmisServicesProxy.sendMessageAndWait(msg, TIEConstants.MESSAGE_TIMEOUT);
			}
			catch (TransportException te) {
				logger.warning("TIE save: " + te);
			}
			boolean bSaved = (reply != null) && reply.getBooleanProperty("save");
			if (!bSaved) {
				Vector vErr = new Vector();
				Vector vExc = (reply == null) ? null : (Vector) reply.getObjectProperty("vTIEExceptions");
				for (int i = 0; vExc != null && i < vExc.size(); i++)
					vErr.add("Save failed: " + ((TIEException) vExc.get(i)).getErrorMessage());
				if (vErr.size() == 0)
					vErr.add(reply == null ? "Save failed: no answer from the server." : "Save failed.");
				showErrors(vErr);
				moDesktopFrame.setStatusText("Save failed.");
				return false;
			}
			boolean bFirstSave = incident.getId() == 0;
			IncidentInfo saved = (IncidentInfo) reply.getObjectProperty("IncidentInfo");
			if (saved != null)
				incident = saved;
			resetDeletedInfo(tbp);
			tbp.setIsNew(false);
			tbp.setIsNewAndNotSaved(false);
			if (getRefreshAfterSave()) {
				IncidentInfo fresh = retrieveIncident(incident.getId(), incident.getVersionNumber(), incident.getCogId());
				if (fresh != null)
					incident = fresh;
				setRefreshAfterSave(false);
			}
			updatePanels(incident);
			// A new incident joins its session once it has an id, so its changes reach other operators
			if (bFirstSave)
				tbp.setupSession();
			// The panels ignore a change of their modified flag while the window is saving
			setIsSaving(false);
			setIsModified(false);
			setTitle("Incident - " + incident.getGUILabel());
			moDesktopFrame.setStatusText("Incident saved.");
			if (mbShowSaveDialogs)
				JOptionPane.showMessageDialog(this, "Incident saved.", "Save", JOptionPane.INFORMATION_MESSAGE);
			return true;
		}
		finally {
			setIsSaving(false);
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Saves a copy of the incident as a new working incident of the operator's COG and opens it;
	 * unsaved changes of a working incident are saved first.
	 */
	void saveCopy() {
		if (!mbSaveCopyEnabled || (incident.getVersionNumber() == 0 && isModified() && !save()))
			return;
		IncidentInfo copy = incident.clone(cmisOperator.getCOGID(), incident.getCogName());
		copy.setVersionNumber(0);
		copy.setName(copy.getName() + " (copy)");
		TIEOperationRequestMsg msg = new TIEOperationRequestMsg();
		msg.setContent("save");
		msg.setObjectProperty("IncidentInfo", copy);
		if (cmisServicesProxy.getIsConnectionAlive())
			msg.setDestinationID("SERVER=CENTRAL");
		try {
			CorrelatedReplyMsg reply = cmisServicesProxy.sendMessageAndWait(msg, TIEConstants.MESSAGE_TIMEOUT);
			if (reply != null && reply.getBooleanProperty("save")) {
				IncidentInfo saved = (IncidentInfo) reply.getObjectProperty("IncidentInfo");
				if (saved != null)
					copy = saved;
				TIEBrowserWindow tbw = new TIEBrowserWindow("Incident - " + copy.getGUILabel(), moDesktopFrame,
						retrieveIncident(copy.getId(), 0, copy.getCogId()));
				tbw.tbp.setIsNew(false);
				tbw.addToDesktopPane();
				tbw.tbp.changePanel(TIEConstants.config.getStringDef("client/panels/control1/class",
						"org.drarimex.client.app.tie.ActiveIncidentsBasicInfoPanel"), true);
				tbw.show();
				try {
					tbw.setMaximum(true);
				}
				catch (java.beans.PropertyVetoException pve) {
				}
				return;
			}
		}
		catch (TransportException te) {
			logger.warning("TIE save copy: " + te);
		}
		catch (PanelPermissionsException pe) {
			return;
		}
		JOptionPane.showMessageDialog(this, "The copy could not be saved.", "Save Copy", JOptionPane.WARNING_MESSAGE);
	}

	public void disableSaveCopy() {
		mbSaveCopyEnabled = false;
	}

	/**
	 * Reads the incident from the TIE service: the working incident for version 0, otherwise the
	 * posted version as the operator's COG sees it. Returns null when there is no answer.
	 */
	public IncidentInfo retrieveIncident(long lId, long lVersion, long lCogId) {
		TIEOperationRequestMsg msg = new TIEOperationRequestMsg();
		msg.setContent("retrieve");
		msg.setLongProperty("incidentId", lId);
		msg.setLongProperty("cogId", (lVersion > 0) ? cmisOperator.getCOGID() : lCogId);
		msg.setLongProperty("versionNumber", lVersion);
		msg.setBooleanProperty("archived", !incident.isActive());
		if (cmisServicesProxy.getIsConnectionAlive())
			msg.setDestinationID("SERVER=CENTRAL");
		try {
			CorrelatedReplyMsg reply = cmisServicesProxy.sendMessageAndWait(msg, TIEConstants.MESSAGE_TIMEOUT);
			if (reply != null) {
				IncidentInfo ii = (IncidentInfo) reply.getObjectProperty("IncidentInfo");
				if (ii != null && ii.getId() > 0)
					return ii;
			}
		}
		catch (TransportException te) {
			logger.warning("TIE retrieve: " + te);
		}
		return null;
	}

	/**
	 * Takes the values of every open panel into the incident: each panel writes its fields into
	 * the incident it shows. A panel that fails is logged and skipped.
	 */
	public void updateIncident(IncidentInfo ii) {
		incident = ii;
		for (Enumeration e = tbp.getPanels().elements(); e.hasMoreElements();) {
			Object o = e.nextElement();
			if (!(o instanceof TIEPanel) || o instanceof IncidentMap)
				continue;
			TIEPanel p = (TIEPanel) o;
			try {
				p.setData(ii);
				p.updateInformation();
			}
			catch (RuntimeException ex) {
				logger.warning("TIE panel " + p.getClass().getName() + " could not give its input: " + ex);
			}
		}
		tbp.setData(ii);
	}

	/** Shows the incident in the browser panel and in every open panel. */
	public void updatePanels(IncidentInfo ii) {
		incident = ii;
		tbp.setData(ii);
		tbp.setInformation(ii);
		tbp.refreshPanelInfo();
		for (Enumeration e = tbp.getPanels().elements(); e.hasMoreElements();) {
			Object o = e.nextElement();
			if (!(o instanceof TIEPanel))
				continue;
			TIEPanel p = (TIEPanel) o;
			try {
				p.setData(ii);
				p.setInformation(ii);
			}
			catch (RuntimeException ex) {
				logger.warning("TIE panel " + p.getClass().getName() + " could not show the incident: " + ex);
			}
		}
		tbp.updateLabel();
	}

	/**
	 * Checks the incident with its own rules and the tables of the panel for duplicates, and adds
	 * the messages the panels queued while their input was taken. Every message goes into
	 * saveQueue; returns whether there was none.
	 */
	public boolean validateData(CMISPanel panel, Vector saveQueue) {
		try {
			saveQueue.addAll(incident.validateData());
		}
		catch (NullPointerException e) {
			saveQueue.add("Incident Info (Required field): Incident Number, Name and Description.");
		}
		if (panel instanceof TIEPanel) {
			try {
				String strDuplicate = ((TIEPanel) panel).validateTables(panel);
				if (strDuplicate != null && strDuplicate.length() > 0)
					saveQueue.add(strDuplicate);
			}
			catch (Exception e) {
				saveQueue.add(e.getMessage());
			}
		}
		for (int i = 0; i < vErrorsList.size(); i++)
			if (!saveQueue.contains(vErrorsList.get(i)))
				saveQueue.add(vErrorsList.get(i));
		vErrorsList = new Vector();
		return saveQueue.size() == 0;
	}

	private void showErrors(Vector errors) {
		vErrorList = errors;
		if (tieErrors != null && !tieErrors.isClosed()) {
			tieErrors.setErrorList(errors);
			tieErrors.moveToFront();
		}
		else {
			tieErrors = new TIEErrorWindow(getTitle(), moDesktopFrame, errors);
			tieErrors.addToDesktopPane();
		}
	}

	private void closeErrors() {
		vErrorList = new Vector();
		if (tieErrors != null && !tieErrors.isClosed())
			tieErrors.doDefaultCloseAction();
		tieErrors = null;
	}

	/**
	 * Opens the incident's attachments (application type 1, the incident's id, COG and version).
	 * Adding needs the server; a posted version, or an operator who may not edit incidents, neither
	 * adds nor deletes.
	 */
	void attach() {
		IncidentAttachmentController controller = new IncidentAttachmentController(cmisServicesProxy, cmisOperator, 1L,
				incident.getId(), incident.getCogId(), incident.getVersionNumber());
		if (!cmisServicesProxy.getIsConnectionAlive())
			controller.allowAdd(false);
		if (incident.getVersionNumber() > 0 || !tbp.hasUpdatePermission()) {
			controller.allowAdd(false);
			controller.allowDelete(false);
		}
		new AttachmentGUI(controller, "Attachments: Incident", moDesktopFrame);
	}

	/**
	 * Opens the address dialog for an address row of the current panel: vData holds the name,
	 * plot-on-map flag, description and Address, and for a site the primary flag. The dialog
	 * writes its changes back into vData; taf tells whether it was canceled or modified.
	 */
	public void openAddressFrame(Vector vData) {
		String strPanel = (tbp.getCurrentPanel() == null) ? "" : tbp.getCurrentPanel().getClass().getName();
		int iContext = TIEAddressDialog.SHELTER_ADDR;
		String strName = "Shelter Name:";
		if (strPanel.indexOf("Site") >= 0) {
			iContext = TIEAddressDialog.SITE_ADDR;
			strName = "Site Name:";
		}
		else if (strPanel.indexOf("Medical") >= 0) {
			iContext = TIEAddressDialog.MEDICAL_ADDR;
			strName = "Facility Name:";
		}
		else if (strPanel.indexOf("PropertyDamage") >= 0) {
			iContext = TIEAddressDialog.PROPERTY_DAMAGE_ADDR;
			strName = "Site Name:";
		}
		TIEAddressDialog.contextFlag = iContext;
		taf = new TIEAddressDialog(incident, moDesktopFrame, "Address", true, mbEditMode);
		taf.setContextFlag(iContext);
		taf.setupCustomPanel(strName, "Plot on Map:", "Description:");
		taf.displayInformation(vData);
		taf.pack();
		Dimension res = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		taf.setLocation((res.width - taf.getWidth()) / 2, (res.height - taf.getHeight()) / 2);
		taf.setVisible(true);
	}

	/**
	 * Opens the contacts of the site, medical facility or shelter selected in the current panel.
	 */
	public void openContactsFrame() {
		TIEPanel p = tbp.getCurrentPanel();
		int iContext = 0;
		long lId = -1;
		if (p instanceof IncidentSitePanel) {
			IncidentSitePanel sp = (IncidentSitePanel) p;
			iContext = 1;
			lId = sp.getSelectedId(sp.getSiteTable().getTable().getSelectedRow());
		}
		else if (p instanceof TIEMedicalInfoPanel) {
			iContext = 2;
			lId = ((TIEMedicalInfoPanel) p).getSelectedFacilityId();
		}
		else if (p instanceof IncidentPopulationActionsPanel) {
			p = ((IncidentPopulationActionsPanel) p).designatedSheltersPanel;
			iContext = 3;
			lId = ((DesignatedSheltersPanel) p).getSelectedId();
		}
		if (iContext == 0 || lId <= 0) {
			JOptionPane.showMessageDialog(this, "Please select a saved site, medical facility or shelter to see its contacts.",
					"Contacts", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		TIEContactsIFrame f = new TIEContactsIFrame("Contacts - " + getTitle(), moDesktopFrame, p, incident, mbEditMode);
		f.setContactsContext(iContext);
		f.setContactHeader(new String[] {"Site Contacts", "Medical Facility Contacts", "Shelter Contacts"}[iContext - 1]);
		f.setLookupId(lId);
		f.displayInformation();
		f.addToDesktopPane();
		f.show();
	}

	/**
	 * Offers the known places of the operator's COG for the current panel and hands the chosen
	 * ones to it.
	 */
	public void doQuickPick() {
		TIEPanel p = tbp.getCurrentPanel();
		if (p == null)
			return;
		long lAddrType = 2; // sites
		long lSubtype = 0;
		if (p instanceof TIEMedicalInfoPanel) {
			lAddrType = 1;
			lSubtype = 1;
		}
		else if (p instanceof IncidentPopulationActionsPanel) {
			lAddrType = 1;
			lSubtype = 2;
		}
		else if (p instanceof TIEPropertyDamagePanel)
			lAddrType = 3;
		QuickPickDialog qpd = new QuickPickDialog(moDesktopFrame, "Quick Pick", cmisServicesProxy, cmisOperator.getCOGID(), 1,
				lAddrType, lSubtype);
		qpd.pack();
		qpd.setVisible(true);
		if (!qpd.isCanceled() && qpd.getSelectedData() != null)
			p.addQuickPickData(qpd.getSelectedData());
	}

	/** Clears the records the panels marked as deleted once they have been saved. */
	private IncidentInfo resetDeletedInfo(TIEPanel p) {
		IncidentInfo deleted = p.moDeletedIncidentInfo;
		p.moDeletedIncidentInfo = null;
		p.deletedProperties = null;
		return deleted;
	}

	/** Marks every open panel as unmodified, or the current one as modified. */
	public void setIsModified(boolean b) {
		if (b) {
			if (tbp.getCurrentPanel() != null)
				tbp.getCurrentPanel().setIsModified(true);
			return;
		}
		for (Enumeration e = tbp.getPanels().elements(); e.hasMoreElements();) {
			Object o = e.nextElement();
			if (!(o instanceof TIEPanel))
				continue;
			TIEPanel p = (TIEPanel) o;
			p.setIsModified(false);
			p.setComponentsModified(p);
			// The saved value of the last focused control becomes the one later edits compare with
			if (p.fl != null && p.focusComponent != null)
				p.fl.focusGained(new FocusEvent(p.focusComponent, FocusEvent.FOCUS_GAINED));
		}
	}

	private boolean isModified() {
		for (Enumeration e = tbp.getPanels().elements(); e.hasMoreElements();) {
			Object o = e.nextElement();
			if (o instanceof TIEPanel && ((TIEPanel) o).isModified())
				return true;
		}
		return false;
	}

	public boolean getShowSaveDialogs() {
		return mbShowSaveDialogs;
	}

	public void setShowSaveDialogs(boolean b) {
		mbShowSaveDialogs = b;
	}

	public boolean getIsSaving() {
		return mbIsSaving;
	}

	public void setIsSaving(boolean b) {
		mbIsSaving = b;
	}

	public boolean getRefreshAfterSave() {
		return mbRefreshAfterSave;
	}

	public void setRefreshAfterSave(boolean b) {
		mbRefreshAfterSave = b;
	}

	/** The incident this window shows. */
	public IncidentInfo getIncident() {
		return incident;
	}

	/**
	 * Whether the window holds no new, never saved incident: the desktop keeps its entry in the
	 * recently used list when it closes only then.
	 */
	public boolean isNewAndSaved() {
		return tbp == null || !tbp.getIsNew();
	}

	public TIEBrowserPanel getTIEBrowserPanel() {
		return tbp;
	}

	public Hashtable getTearOffIFrames() {
		return htTearOffIFrames;
	}

	public CMISDesktopJFrame getDesktopFrame() {
		return moDesktopFrame;
	}

	public String getHelpID() {
		return "IncidentInfo";
	}

	/**
	 * Asks whether to save the changes of a working incident in edit mode. False means the
	 * operator canceled.
	 */
	public boolean continueExiting() {
		if (tbp == null || !mbEditMode || incident.getVersionNumber() > 0 || !isModified())
			return true;
		int i = JOptionPane.showConfirmDialog(this, "Changes have not been saved.  Save changes now?", "Save Changes?",
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (i == JOptionPane.CANCEL_OPTION || i == JOptionPane.CLOSED_OPTION)
			return false;
		return (i == JOptionPane.NO_OPTION) || save();
	}

	/** Destroys every panel and closes the torn-off and error frames. */
	public void onExit() {
		closeErrors();
		for (Enumeration e = htTearOffIFrames.elements(); e.hasMoreElements();) {
			JInternalFrame f = (JInternalFrame) e.nextElement();
			f.setClosable(true);
			f.doDefaultCloseAction();
		}
		htTearOffIFrames.clear();
		if (tbp != null) {
			for (Enumeration e = tbp.getPanels().elements(); e.hasMoreElements();) {
				Object o = e.nextElement();
				if (o instanceof TIEPanel && o != tbp)
					((TIEPanel) o).destroy();
			}
			tbp.destroy();
		}
	}

	/** The single-incident reports: of the working incident, or of the posted version. */
	public Collection getReportGroups() {
		Vector v = new Vector();
		v.add(new Integer(incident.getVersionNumber() > 0 ? TIE_SINGLE_POSTED_INCIDENT_REPORTS : TIE_SINGLE_WORKING_INCIDENT_REPORTS));
		return v;
	}

	public Map getReportData(int iReportGroup) {
		Map m = new HashMap();
		m.put(OPERATOR_ID, String.valueOf(cmisOperator.getOperatorID()));
		m.put(OPERATOR_COG_ID, String.valueOf(cmisOperator.getCOGID()));
		Vector vIds = new Vector();
		vIds.add(new Long(incident.getId()));
		Vector vCogs = new Vector();
		vCogs.add(new Long(cmisOperator.getCOGID()));
		Vector vVersions = new Vector();
		vVersions.add(new Long(incident.getVersionNumber()));
		m.put(INCIDENT_ID, vIds);
		m.put(COG_ID, vCogs);
		m.put(VERSION_NUM, vVersions);
		return m;
	}
}
