/*
 * Drives the desktop window for composing, saving and broadcasting NWEM alerts. It opens a detail
 * frame and panel in mode 80, 81 or 82, checks the AlertBean against NWEM field rules, and saves
 * it through the inherited alert services. Posting sends a CAP translation to the HazCollect
 * server, archives the alert at the HazCollect COG and then offers a TIE post to chosen COGs.
 * Static fields share the configured status interval and the last known HazCollect status across
 * instances, while each instance owns one frame, panel, info dialog, collaboration session and
 * status-bar pinger thread. Quick-pick lists come from NWEMApp when it has them and otherwise from
 * filtered server lookups.
 */
package org.drarimex.client.app.noaa;

import gov.noaa.nws.hazcollect.cap.CAPAlert;
import gov.noaa.nws.hazcollect.support.view.ErrorMsgImpl;
import gov.noaa.nws.hazcollect.support.view.NWEMAuxDataImpl;
import gov.noaa.nws.hazcollect.support.view.NWEMMsgCategoryImpl;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import org.drarimex.client.app.alerts.controller.AlertsSwingController;
import org.drarimex.client.app.alerts.model.AlertAreaBean;
import org.drarimex.client.app.alerts.model.AlertAreaCircleBean;
import org.drarimex.client.app.alerts.model.AlertAreaGeoCodeBean;
import org.drarimex.client.app.alerts.model.AlertAreaPolygonBean;
import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertCategoryBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;
import org.drarimex.client.app.alerts.model.AlertResourceBean;
import org.drarimex.client.app.alerts.model.AlertScopeBean;
import org.drarimex.client.app.alerts.model.AlertTypeBean;
import org.drarimex.client.app.alerts.model.AlertUrgencyBean;
import org.drarimex.client.app.alerts.msg.AlertsUpdateNotificationMsg;
import org.drarimex.client.app.alerts.view.AlertsResourceJDialog;
import org.drarimex.client.app.tie.TIEPostDialog;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.session.SessionManager;
import org.drarimex.client.common.session.SessionManagerException;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.CMISDesktopMessage;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.service.common.Address;
import org.drarimex.common.CloneableVector;
import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.noaa.CallToActionBean;
import org.drarimex.common.service.feature.msg.FeatureTransactionRequestMsg;
import org.drarimex.common.service.feature.msg.FeatureTransactionResponseMsg;
import org.drarimex.common.service.noaa.msg.NwemOperationRequestMsg;
import org.drarimex.common.session.CMISSession;
import org.drarimex.common.session.DistributionFilter;
import org.drarimex.common.session.DistributionFilterCriteria;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.interopserver.services.cap.CAPAlertTranslator;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Extends the generic alerts controller with NWEM rules. As a MessageListener it receives
 * collaboration messages in onMessageReceived, but only after kickoffAlertSession has registered
 * it with the services proxy.
 */
public class NWEMSwingController extends AlertsSwingController implements MessageListener{
	

	/**
	 * The single detail frame, panel and additional-info dialog this controller drives.
	 * openNewNWEMDetailView replaces the frame and panel, and most actions read mPanel, so a view
	 * has to be opened before save, post or copy are used.
	 */
	NWEMDetailsIFrame 				mFrame				= null;
	NWEMDetailPanel					mPanel				= null;
	NWEMAdditionalInfoDialog		mInfoDialog 		= null;	
	
	protected ArrayList 			NwemList 	 = new ArrayList();
	/**
	 * Model that fetches alert details by id and version and receives the data events forwarded
	 * from handleAppEvent.
	 */
	NwemModel	mModel					= null;
	/**
	 * Language choices as label and code pairs, filled by loadLanguages in the constructor;
	 * getLanguages rebuilds the same two entries only when the field is null.
	 */
	Vector mvLanguages = new Vector();
	
	//maps NWEM categories and their codes
	private NwemMessageCatagoryManager mCatManager;
	
	//detail view mode: 80 alert, 81 update, 82 correction
	protected int 			mMode 				= 80;
	
	protected boolean		bHazcollectGood;
	
	protected NWEMAuxDataImpl	mNwemAuxData;  //holds attachment refs
	
	//collaboration session used to share alert updates
	SessionManager 		mSessionManager		= null;
	/**
	 * Alert-type collaboration session. kickoffAlertSession sets its id to the alert id before
	 * joining, and the same object is the target when update notifications are sent.
	 */
	CMISSession 			mCmisSession		= null;
	

	protected static long			hazcollectCogId;	
	
	//HazCollect status is only queried once per status interval; in between
	//the last known status is returned
	protected static long		    hazcollectStatusInterval		= 0;		
	/**
	 * Read together with the status interval by getConfigData. Because both are static, the
	 * configuration file is read once for all controllers, unless either value is still zero.
	 */
	protected static long			hazcollectCacheInterval			= 0;
	/**
	 * Time of the last status lookup made through getHazCollectStatus, in synchronized
	 * milliseconds. It is shared by all instances, so a lookup by one controller also holds off
	 * the others until the interval passes.
	 */
	protected static long			lastStatusCheck					= 0;
	/**
	 * Set by each online lookupHazCollectStatus call, including to UNKNOWN when that lookup fails
	 * or gets no usable reply; returned as is while the status interval has not passed.
	 */
	protected static String			currentHazcollectStatus			= "UNKNOWN";
	/**
	 * Per-instance thread that refreshes the status bar; save and post suspend it during long
	 * operations and resume it afterwards.
	 */
	private HazcollectStatusPinger	mHazStatusPinger;
	

	
	//Action Listener events for adding data and removing it
	//and editing it as well
	
	ActionListener alPostAlert_ 			= null;
	/**
	 * Listeners that configureFileDesktopMenu binds to menu items; they all start as null.
	 */
	ActionListener alSaveAlert_ 			= null;
	ActionListener alAddAlertInfo_ 			= null;
	ActionListener alDeleteAlertInfo_ 		= null;
	ActionListener alEditAlert_				= null;
	ActionListener alAttachItem_ 			= null;
	ActionListener alClose_ 				= null;
	
	
	/**
	 * Set by postNwemToHazCollect when a reply message has id 000, with warningMsgs holding the
	 * collected text. postNWEM reads both to show a warning before the success dialog; both are
	 * reset at the start of each HazCollect post.
	 */
	private boolean displayWarningMsg  = false;
	protected String warningMsgs = "";
	
	/**
	 * 	Data loaded for the model
	 */
	protected AlertBean				nwem_ 				= null;
	/**
	 * Category list loaded by getNwemCatagories, which also rebuilds mCatManager from it; the
	 * update-copy path loads it when still null before looking up a code.
	 */
	protected Vector					mvNwemCatagories;
	/**
	 * Last county list returned by getCountyFipsCodeData; mvZoneFips below plays the same role for
	 * getZoneFipsCodeData.
	 */
	protected	Vector				mvCountyFips;
	protected	Vector				mvZoneFips;
	protected	Vector				mvAlertTypes;
	protected	Vector				mvAlertTypesUpdateMode;
	protected	Vector				mvAlertScopes;
	protected	Vector				mvAlertStatuses;
	protected	Vector				mvCertainties;
	protected	Vector				mvUrgencies;
	protected	Vector				mvSeverities;
	protected	Vector				mvResponseTypes;
	
	/**
	 * The constructor fails as a whole: any exception is logged at SEVERE and rethrown, so callers
	 * either get a fully set up controller or an exception.
	 */
	public NWEMSwingController(CMISServicesProxy cmisProxy_,
			CMISDesktopJFrame jFrame_) throws Exception
	{
		super(cmisProxy_, jFrame_);
		
		try{
	
			// The model gets this controller so it can call back into it.
			mModel			= new NwemModel(cmisServicesProxy,cmisOperator,this);
			mSessionManager	= new SessionManager(cmisProxy_); // used for collaborating
			mCmisSession	= new CMISSession(CMISSession.SESSION_TYPE_ALERT);	
			
			//set the default lang as english-us
			loadLanguages();
			
			//get the configured timeouts
			getConfigData();
			
			// Started last because the pinger copies hazcollectStatusInterval when it is made, so
			// getConfigData has to run first.
			makeNewStatusPinger();
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Exception in NWEMSwingController(): " + e);
			throw e;
		}

		
	}
	/**
	 * Fills the language choices with English and Spanish (US) and trims the vector to its two
	 * entries.
	 */
	private void loadLanguages(){
		
		mvLanguages.add(new SimpleSet("English (US)","en-US"));
		mvLanguages.add(new SimpleSet("Spanish (US)","es-US"));
		mvLanguages.trimToSize();
	}
	
	

	public void setFrame(NWEMDetailsIFrame frame_)
	{
		mFrame = frame_;
	}
	
	public void setPanel(NWEMDetailPanel panel_)
	{
		mPanel = panel_;
	}
	public Logger getLogger()
	{
		return logger;
	}	
	
	/**
	 * Opens an empty view in mode 80; openNewNWEMDetailView creates a fresh bean for the null
	 * alert and makes it editable.
	 */
	public void openNewNWEM()
	{
		openNewNWEMDetailView(null, 80);
	}
	/**
	 * Triggers different view depending on Alert message type.  
	 * Alert Type is user defined at the Alert Level.  It is the
	 * alert Msg Type field.
	 * @param alert_
	 */
	public void openNewNWEMDetailView(AlertBean alert_){
		
		//in case its called emptyhanded 
		if(alert_==null){
			// A null alert is routed to openNewNWEM, which calls the two-argument form with mode
			// 80.
			openNewNWEM();
			return;
		}
		
		// The message type name picks the view mode, case-insensitively: Update opens mode 81,
		// Error opens mode 82, and any other name mode 80. The message type must not be null here,
		// since its name is read without a check.
		AlertTypeBean alertType = alert_.getMsgType();
		if(alertType.getName().equalsIgnoreCase("Update"))
			openNewNWEMDetailView(alert_,81);
		else if(alertType.getName().equalsIgnoreCase("Error"))
			openNewNWEMDetailView(alert_,82);
		else 
			openNewNWEMDetailView(alert_,80);
		
	}
	

	/**
	 * Builds a fresh frame and panel for the alert and replaces the ones this controller held.
	 * Steps run in a fixed order: set the mode, create the views, decide editability, init the
	 * panel, load the data, show the frame, and join the collaboration session. Exceptions are
	 * logged and not rethrown, so callers get no sign that the view did not open.
	 */
	public void openNewNWEMDetailView(AlertBean alert_, int mode_)
	{
		boolean isNew = false;
		try{
			
			AlertBean alert = alert_;
			
			// A null alert gets a new bean owned by the operator's COG, and the view counts as new
			// for the editability rule.
			if(alert==null){
				isNew = true;
				alert = createNewAlertBean();
			}
			
			
			//depending on the mode start a nwem view
			setMode(mode_);
			//configure the title based on the mode -nwem, nwem update or nwem correction
			String frameTitle = "";
			// Any mode other than 80, 81 or 82 leaves the frame title empty.
			if(mode_ == 80)
				frameTitle = "NWEM Alert";
			else if (mode_ == 81)
				frameTitle = "NWEM Update";
			else if (mode_ == 82)
				frameTitle = "NWEM Correction";
			
			
			//create a new IFrame and set up the panel for the Iframe
			mFrame = new NWEMDetailsIFrame(frameTitle, cmisDesktopJFrame, this);
			// The panel receives mMode at construction, which is why setMode has to run before the
			// panel is built.
			mPanel  = new NWEMDetailPanel(cmisServicesProxy, cmisOperator, this, cmisDesktopJFrame, mMode);
			
			//a new NWEM created here is editable; copies for update or
			//correction are editable only while unposted (version 0)
			
			if(mode_==80){
				// In mode 80 an existing alert is read-only even at version 0, because only a bean
				// created in this call qualifies; in modes 81 and 82 a version of 0 or below is
				// editable and any higher version is not.
				if(isNew && alert.getVersionNum() < 1)
					mPanel.setIsEditable(true);
				else
					mPanel.setIsEditable(false);
			}
			else if(alert.getVersionNum()>0)
				mPanel.setIsEditable(false);
			else
				mPanel.setIsEditable(true);
			
						
			
			// The panel goes into the frame before init. If init then fails, the frame is disposed
			// and both fields are cleared, so later calls see no panel.
			mFrame.insertNWEMDetailPanel(mPanel);
		
			//return false if the frame couldnt init
			if(!mPanel.init()){
				mFrame.dispose();
				mPanel = null;
				mFrame = null;
				return;
			}
			
			//put the alert bean into the panel, but after init the panel setup
			//otherwise all that data will wiped
			mPanel.setInformation(alert);
			// The frame is added to the desktop only after the panel holds the alert, so it never
			// shows an empty form for an existing alert.
			mFrame.addToDesktopPane();
			mFrame.setMaximum(false);
				
			// isCurrentAlertEditable reads the panel's alert bean, so the session is joined only
			// after setInformation has put the alert into the panel.
			kickoffAlertSession(alert);
		
		}
		catch(Exception e){
			logger.log(Level.WARNING, "Exception in NWEMSwingController.openNewNWEMDetailView: " + e );
		}
		
		
	}
	
	
	
	/**
	 * Shows and wires the file menu items for the current panel; with no panel open it changes
	 * nothing.
	 */
	public void configureFileDesktopMenu(FileDesktopMenu newNwemMenu_){
		
		if(mPanel==null)
			return;
		
		try{
			AlertBean alert = (AlertBean)mPanel.getData();
			// Save, add info, delete info and edit (items 4, 28, 29 and 16) and post (item 8)
			// appear only when the panel has no data or holds an unposted (version 0) alert owned
			// by the operator's COG; each group also needs its own permission check to pass.
			if(alert==null || (alert.getVersionNum()==0 && alert.getCogId()==cmisOperator.getCOGID())) {
				// Set permissions
				if (cmisOperator.hasPermission(3,200)) {
					newNwemMenu_.setMenuItemVisible(4,true);
					newNwemMenu_.setMenuItemActionListener		  (4, alSaveAlert_);
					newNwemMenu_.setAvailableOnToolBar			  (4,true);
					newNwemMenu_.setMenuItemVisible(28,true);
					newNwemMenu_.setMenuItemActionListener		  (28, alAddAlertInfo_);
					newNwemMenu_.setAvailableOnToolBar			  (28,true);
					newNwemMenu_.setMenuItemVisible(29,true);
					newNwemMenu_.setMenuItemActionListener		  (29, alDeleteAlertInfo_);
					newNwemMenu_.setAvailableOnToolBar			  (29,true);

					newNwemMenu_.setMenuItemVisible(16,true);
					newNwemMenu_.setMenuItemActionListener		  (16, alEditAlert_);
					newNwemMenu_.setAvailableOnToolBar			  (16,true);
				}
				if (cmisOperator.hasPermission(2, 200)) {
					newNwemMenu_.setMenuItemVisible(8,true);
					newNwemMenu_.setMenuItemActionListener		  (8, alPostAlert_);
					newNwemMenu_.setAvailableOnToolBar			  (8,true);
				}	
			}
			
			// Attach (item 9) depends only on its permission, so it also shows for posted alerts
			// and alerts of other COGs; close (item 3) is shown on every path that gets this far.
			if (cmisOperator.hasPermission(4,200)) {
				newNwemMenu_.setMenuItemVisible(9,true);
				newNwemMenu_.setMenuItemActionListener		  (9, alAttachItem_);
				newNwemMenu_.setAvailableOnToolBar			  (9, true);
			}
			newNwemMenu_.setMenuItemVisible(3, true);
			newNwemMenu_.setMenuItemActionListener		  (3, alClose_);
			
		}
		catch(Exception e){
			logger.log(Level.WARNING, "Exception in NWEMSwingController.configureFileDesktopMenu: " + e );

		}
		
	}
	

	/**
	 * Validates, deletes the info records the panel marked as removed, then saves through the
	 * inherited saveAlert with the pinger paused and the wait cursor on. Returns the saved bean,
	 * or null when validation fails (validation already showed its own dialog), when saveAlert
	 * returns null, or on an exception.
	 */
	public AlertBean saveNWEM(AlertBean alert_, boolean bShowMessages_){
		AlertBean savedAlert = null;
		
		
		try{
			
			// A failed check returns before any deletion or save, so nothing is changed on the
			// server.
			if(!verifyNwemForSave(alert_)){
				
				return null; 
			}
			
			
			
			if(mPanel!=null){
				//added infos that were removed in the panel
				//have to be deleted
				Vector vDeletedAlertInfos = mPanel.getDeletedInfoBeans();
				AlertInfoBean deletedInfoBean = null;
				// Each removed info is deleted with its own call before the alert itself is saved.
				int n = vDeletedAlertInfos.size();
				if (n>0) {
					for (int i=0; i<n; i++) {
						deletedInfoBean = (AlertInfoBean)vDeletedAlertInfos.get(i);
						deleteAlertInfo(deletedInfoBean);
						logger.log(Level.FINEST, "NWEMSwingController deleteing AlertInfo id = " +deletedInfoBean.getId());
						
					}
				} 
			}
			
			
			//Print messages to the StatusBar
			suspendUpdatingStatusBar();
			
			showWaitCursorOnDetailsPanel();
			cmisDesktopJFrame.setStatusText("Saving NWEM...");
			
			savedAlert = saveAlert(alert_);
			
			// The status bar gets the HazCollect mode back before the pinger resumes, so the
			// Saving text does not stay on screen.
			updateHazCollectStatusBarMsg();
			resumeUpdatingStatusBar();
			showDefaultCursorOnDetailsPanel();
			
			if(savedAlert==null)
				logger.log(Level.SEVERE, "NWEMSwingController.saveNWEM(): NWEM returned from saveAlert = null");
			
			// Dialogs appear only when bShowMessages_ is true; postNWEM passes false and reports
			// its own errors, while doSave passes true.
			if(savedAlert==null && bShowMessages_){
				CMISDesktopMessage.getInstance().showWarning(cmisDesktopJFrame.getMainJDesktopPane(),
						"Unable to save alert.", "Save Error");
				return null;
			}
			else if(bShowMessages_)
				CMISDesktopMessage.getInstance().showMessage(cmisDesktopJFrame.getMainJDesktopPane(),
				"Save successful.", "Save Successful");
			
		}
		catch(Exception e){
			logger.log(Level.WARNING, "NWEMSwingController.saveNWEM(): " + e );
			// The catch repeats the restore steps, so an exception after the pause still resumes
			// the pinger and resets the cursor.
			updateHazCollectStatusBarMsg();
			resumeUpdatingStatusBar();
			showDefaultCursorOnDetailsPanel();
			savedAlert = null;
		}
		
		
		return savedAlert;
	}
	
	
	/**
	 * Sends operation 8 with the operator id and waits up to the NWEM save timeout, casting the
	 * reply content to AlertBean. Offline, or on any exception, it returns null.
	 */
	public AlertBean savePostedNWEM(AlertBean alert_)
	{
		AlertBean savedAlert = null;
		
		//make sure there is a connection
		//try to save it and return it back whatever was written to archive
		if(cmisServicesProxy.getIsConnectionAlive()){
			try{
				
				NwemOperationRequestMsg msg = new NwemOperationRequestMsg(); 
				msg.setObjectProperty("KeyOperation", new Integer(8));
				msg.setLongProperty("KeyOperatorId",
						cmisOperator.getOperatorID());
				
				savedAlert = (AlertBean)cmisServicesProxy.sendMessageAndWait(msg, NWEMApp.getInstance().getNwemSaveTimeout(),true).getContent();
			}
			catch(Exception e){
				logger.log(Level.WARNING, "NWEMSwingController.savePostedNWEM(): " + e );
				savedAlert = null;
			}
		}
		else
			logger.log(Level.WARNING, "NWEMSwingController.savePostedNWEM(): Unable to save NWEM while offline.");
		
		return savedAlert;
	}
	
	
	/**
	 * Sends the alert and the sender's name to the collaboration session, filtered by criteria
	 * built from the desktop operator. It does nothing offline or without a session manager or
	 * session, and send failures are dropped. The property names operatorId and alert are the ones
	 * onMessageReceived reads.
	 */
	private void dispatchUpdateNotification(AlertBean alert_) {
		
		if (mSessionManager != null && mCmisSession != null && cmisServicesProxy.getIsConnectionAlive()) {
			List distributionFilterCriteriaList = new ArrayList();
			distributionFilterCriteriaList.add(new DistributionFilterCriteria(1, 4, cmisDesktopJFrame.getCMISOperator()));
			DistributionFilter distributionFilter = new DistributionFilter(distributionFilterCriteriaList);
			AlertsUpdateNotificationMsg amsg_ = new AlertsUpdateNotificationMsg();
			amsg_.setObjectProperty("operatorId", cmisOperator.getName());
			amsg_.setObjectProperty("alert", alert_);
			try {
				mSessionManager.sendMessage(amsg_, mCmisSession, distributionFilter);
			} catch (Exception e) {
			}
		}
	}
	
	
	/**
	 * Opens the info dialog on the info row selected in the panel, using the current mode and the
	 * panel's editability. With no selection it shows Invalid Selection and stops before creating
	 * a dialog.
	 */
	public void showAddAlertInfoDialog() {
		AlertInfoBean selectedAlertInfo = null;
		
		try {
			selectedAlertInfo = mPanel.getSelectedAlertInfo();
			if (selectedAlertInfo == null) {
				JOptionPane.showMessageDialog(getDesktopFrame(),"Invalid Selection");
				return;
			}
			
			
				
				showWaitCursorOnDetailsPanel();
				// Only one info dialog is kept per controller: any previous one is disposed before
				// the new one is made.
				if(mInfoDialog!=null) {
					mInfoDialog.dispose();
					mInfoDialog = null;
				}
				mInfoDialog = new NWEMAdditionalInfoDialog(this,
						cmisDesktopJFrame,
						"Additional NWEM Information",
						true,mMode);
				
				
				//return false if the frame couldnt init
				if(!mInfoDialog.init()){
					mInfoDialog.dispose();
					mInfoDialog = null;
					return;
				}
				
				
				// As with the panel, data is loaded only after init, and the dialog is marked as
				// editing an existing record rather than a new one.
				mInfoDialog.setInformation(selectedAlertInfo);
				mInfoDialog.setIsNew(false);
				mInfoDialog.setIsEditable(mPanel.getIsEditable());
				showDefaultCursorOnDetailsPanel();
								
				// show it				
				mInfoDialog.pack();
				// Centers the dialog on the screen: x is half the screen width minus half the
				// packed dialog width, e.g. 1920/2 - 600/2 = 660, and y is worked out the same way
				// from the heights.
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				mInfoDialog.setLocation(screenSize.width/2 - mInfoDialog.getWidth()/2, screenSize.height/2 - mInfoDialog.getHeight()/2);
				mInfoDialog.show();	
			
			
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMDetailPanel.showAddAlertInfoDialog(): " + e.toString());
		} finally {
			// Runs on every exit, including the early returns for no selection and failed init, so
			// the wait cursor never stays on the panel.
			showDefaultCursorOnDetailsPanel();
		}
		
		
		
	}
	
	/**
	 * Same flow as showAddAlertInfoDialog, but for a new info bean with default values, always in
	 * mode 80 and marked new; it needs no selected row.
	 */
	public void showNewAddAlertInfoDialog(){
		
		try {
			
			showWaitCursorOnDetailsPanel();
			// The old dialog is disposed here and the field is overwritten right after with the
			// new one.
			if(mInfoDialog != null) 
				mInfoDialog.dispose();

			mInfoDialog = new NWEMAdditionalInfoDialog(this,
					cmisDesktopJFrame,
					"Additional NWEM Information",
					true,
					80);
						
			//return false if the frame couldnt init
			if(!mInfoDialog.init()){
				mInfoDialog.dispose();
				mInfoDialog = null;
				return;
			}
			
			
			mInfoDialog.setInformation(createNewAlertInfoBean());
			mInfoDialog.setIsEditable(mPanel.getIsEditable());
			mInfoDialog.setIsNew(true);
			showDefaultCursorOnDetailsPanel();
			
			// show it				
			mInfoDialog.pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			mInfoDialog.setLocation(screenSize.width/2 - mInfoDialog.getWidth()/2, screenSize.height/2 - mInfoDialog.getHeight()/2);
			mInfoDialog.show();	
			
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception in AlertsDetailPanel.openAlertInfo(): " + e.toString());
		} finally {
			showDefaultCursorOnDetailsPanel();
		}
	}
	
	
	
	
	/**
	 * Fetches the alert through the model and opens it; the view mode then follows the fetched
	 * alert's message type.
	 */
	public void openNWEMDetail(long alertId, long cmisOperatorId, long version) {
		
		
		//fetch the NWEM detail through the model
		AlertBean alert  = mModel.fetchAlertDetail(alertId, cmisOperatorId, version);
		openNWEMDetail(alert);
		
		
	}
	
	public void openNWEMDetail(AlertBean alert_) {
		
		//Pass back to the GUI for display of the IFrame
		//and creation of the Panel and its messages
		openNewNWEMDetailView(alert_);
		
	}
	

	
	/**
	 * 	Create a new NWEM AlertBean owned by the operator's COG, with the
	 * operator as source and a DM-prefixed unique identifier
	 */
	public AlertBean createNewAlertBean() {		
		
		AlertBean alert = null;
		
		try {
		
			alert = new AlertBean();
			
			String cogName = super.fetchOperatorCogName(); 

			
			// One generated id serves as both the bean id and, with the DM prefix, the identifier;
			// for example id 12345 gives identifier DM12345.
			long id = Utilities.genUniqueID();
			
			
			
			alert.setId 							(id);
			// Source is the operator id as text, while sender and COG name are both set to the
			// operator's COG name.
			alert.setSource 						(Long.toString(cmisOperator.getOperatorID()));
			alert.setCogId 							(cmisOperator.getCOGID());
			alert.setCogName 						(cogName);
			alert.setSender 						(cogName);
			alert.setIdentifier(String.valueOf("DM"+id));
			alert.setIsNwem							(true);
		
			
		} catch(Exception e) {
			// Any failure returns null instead of a partly filled bean.
			logger.log(Level.SEVERE, "Exception in NWEMSwingController.createNewAlertBean(): " + e.toString());
			alert = null;
		}
		return alert;
	}
	
	
		
	
	
	/**
	 * Rekeys the bean in place for the current operator: new id and DM identifier, version reset
	 * to 0, source, COG and sender taken from the operator, then each info rekeyed against the new
	 * alert id. The same bean is returned, so callers pass a clone when the original must stay as
	 * it was. On an error the bean is returned as far as it got.
	 */
	public AlertBean updateAlertBeanToNewOperatorSpecific(AlertBean alert_) {
		
		//
		//DM + id refrenced in the identifier and uses in updates 
		//		
		try {
		
			String cogName 		= super.fetchOperatorCogName();
			long id 			= Utilities.genUniqueID();
			alert_.setId 		(id);
			alert_.setVersionNum(0);
			alert_.setSource 	(Long.toString(cmisOperator.getOperatorID()));
			alert_.setCogId 	(cmisOperator.getCOGID());
			alert_.setCogName 	(cogName);
			alert_.setSender 	(cogName);
			alert_.setIdentifier(String.valueOf("DM"+id));
			
			
			// Each info is rekeyed in place, and this has to follow the alert-level changes
			// because updateAlertInfoBeanFromAlertBean copies the alert's new id and COG.
			for(AlertInfoBean info: (Vector<AlertInfoBean>) alert_.getAlertInfoList()){
				info = updateAlertInfoBeanFromAlertBean(info, alert_);
				
			}
			
		} catch(Exception e) {
			logger.log(Level.SEVERE, 
					"Exception in NWEMSwingController.updateAlertBeanToNewOperatorSpecific(): " + e.toString());
		}
		
		return alert_;
	
	}
	
	
	
	
	
	/**
	 * Defaults a new info with a fresh id, the HazCollect NWEM event and a sender name built from
	 * COG name, city and state; returns null on any error.
	 */
	public AlertInfoBean createNewAlertInfoBean() {
		
		AlertInfoBean info	=null;
		
		try {
			info = new AlertInfoBean();
			//
			//  Set the AlertInfoBean defaults 
			//
			info.setId(Utilities.genUniqueID());
			info.setEvent("HazCollect NWEM");
			
			info.setSenderName(createNwemSenderName());
			
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMSwingController.createNewAlertInfoBean(): " + e.toString());
			info = null;
		}
		return info;
	}
	
	
	
	
	
	
	/**
	 * The info gets its new id first, so the areas, resources and categories below point at the
	 * alert's id and the new info id. Each area is replaced by a copy with a new id.
	 */
	public AlertInfoBean updateAlertInfoBeanFromAlertBean(AlertInfoBean info_, AlertBean alert_) {
		
		try {
			//
			//  Set the AlertInfoBean defaults 
			//
			info_.setId(Utilities.genUniqueID());
			// The info takes the COG and parent id from the alert, so the alert must already carry
			// its new values.
			info_.setCogId(alert_.getCogId());
			info_.setCapAlertId(alert_.getId());
			info_.setSenderName(createNwemSenderName());
			
			
			
			AlertAreaBean area=null;
			int areaIndex = 0;
			Vector areas = info_.getAreas();
			areas.trimToSize();
			for(Iterator i = areas.iterator();i.hasNext();) {
				area = (AlertAreaBean)i.next();
				
				// Each area is cloned and the clone put back at the same index with set, which is
				// not a structural change and so does not disturb the iterator; resources and
				// categories below are changed in place instead.
				AlertAreaBean clone = (AlertAreaBean)area.clone();
				clone.setId(Utilities.genUniqueID());
				clone.setCapAlertId(alert_.getId());
				clone.setCapAlertInfoId(info_.getId());
				
				
				//get an updated cog id
				
				clone.setCogId(alert_.getCogId());
				areas.set(areaIndex++, clone);
				
			}			


			AlertResourceBean resource=null;
			Vector resources = info_.getResources();
			resources.trimToSize();
			for(Iterator i = resources.iterator();i.hasNext();) {
				resource = (AlertResourceBean)i.next();
				
				resource.setId(Utilities.genUniqueID());
				resource.setCapAlertId(alert_.getId());
				resource.setCapAlertInfoId(info_.getId());
				resource.setCogId(alert_.getCogId());
				
			}

			AlertCategoryBean category=null;
			Vector categories = info_.getSelectedCategories();
			for(Iterator j = categories.iterator(); j.hasNext();) {
				category = (AlertCategoryBean)j.next();
				category.setId(Utilities.genUniqueID());
				category.setCapalertId(alert_.getId());
				category.setCapalertInfoId(info_.getId());
				category.setCogId(alert_.getCogId());
			}

						
		} catch(Exception e) {
			logger.log(Level.SEVERE, 
					"Exception in NWEMSwingController.updateAlertInfoBeanFromAlertBean(): " + e.toString());
		}
		
		return info_;
	}
	
	
	
	
	/**
	 * Full broadcast flow: checks connection and COG authorization, validates, asks for
	 * confirmation, compares the alert status with the HazCollect mode, saves if the panel
	 * changed, stamps dates, posts to HazCollect, archives at the HazCollect COG and finally
	 * offers the TIE post. Returns true only when the HazCollect post succeeded; a declined
	 * dialog, a failed check or an exception returns false.
	 */
	public boolean postNWEM(AlertBean alert_){
		
		boolean okayToPost  = true;
		boolean postToHcs  = true;
		AlertInfoBean info = null;
		AlertBean postedAlert = null;
		
		
		// The offline and unauthorized cases return before the status bar is paused, so nothing
		// needs restoring on those paths.
		if(!cmisServicesProxy.getIsConnectionAlive()){
			CMISDesktopMessage.getInstance().showInformation(
					cmisDesktopJFrame.getMainJDesktopPane(),
					"NWEM cannot be posted while Offline","NWEM Post");
			 return false;
		}
		
		if(!NWEMApp.getInstance().lookupCogNwemAuthorized()){
			CMISDesktopMessage.getInstance().showInformation(
					cmisDesktopJFrame.getMainJDesktopPane(),
					"Your COG is NOT Authorized to Broadcast NWEMS " +
					"or Connection to the HazCollect Server is NOT Available.","NWEM Post");
			 return false;
		}
		
		
		
		
		try {
		
			// verifyNwemForPost shows its own error dialog; here only the status text and cursor
			// are reset.
			if(!verifyNwemForPost(alert_)){
				cmisDesktopJFrame.setStatusText("Ready");
				showDefaultCursorOnDetailsPanel();
				return false;
			}
			
			
			//check the status of hazcollect just prior 
			//to pushing to hcs
			
			lookupHazCollectStatus();
						
			// The status is looked up again after the confirmation dialog as well, since the
			// operator may take a while to confirm.
			updateHazCollectStatusBarMsg();
			
			
			//NWEM display message for the confirmation dialog
			AlertInfoBean amsg = (AlertInfoBean) alert_.getAlertInfoList().elementAt(0);
			
			// The confirmation text joins the first info's headline, description and instruction
			// with blank lines between them; an alert without info would already have failed
			// validation.
			NwemConfirmationDialog dlgConfirm = new NwemConfirmationDialog(
				getDesktopFrame(),
				amsg.getHeadline() + 
				"\n\n" + amsg.getDescription() + 
				"\n\n"+amsg.getInstruction(), this);
			
			
			dlgConfirm.setModal(true);
			dlgConfirm.show();
			
			// Broadcasting needs both the Broadcast button and the confirm checkbox; if either is
			// missing the post is cancelled.
			if(!dlgConfirm.getBroadcastPressed() || !dlgConfirm.getConfirmChecked()) {
				dlgConfirm.setVisible(false);
				dlgConfirm.dispose();
				return false;
			}
			
			
			
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			
			//----------------------------------------------
			//check if the hazcollect status and nwem mode 
			//conflict; int[0] is the selected button,
			//int[1] is whether the NWEM will be broadcast
			//----------------------------------------------	
			
			lookupHazCollectStatus();
			updateHazCollectStatusBarMsg();
			
			// A prompt answered No, or closed so that it returns -1, gives a non-zero first value
			// and stops the post; a value of 0 means Yes or that no prompt was needed. The second
			// value only decides which message follows a successful post.
			int[] bOk = showHcsServerModeMsgIfNeeded(getHazCollectStatus(),alert_);
			
			if(bOk[0]!=0)
				return false;
			else if(bOk[1]==1)
				postToHcs = true;
			else
				postToHcs = false;
				
			
			suspendUpdatingStatusBar();
			showWaitCursorOnDetailsPanel();
			cmisDesktopJFrame.setStatusText("Saving NWEM...");
			
				// A changed panel is saved first without dialogs, and the saved bean is put back
				// into the panel; an unchanged panel's alert is only cloned. postedAlert is used
				// only to refresh the panel, and the steps below stamp and post alert_ itself.
				if(mPanel!=null&&mPanel.getInformationChanged()){
					postedAlert = saveNWEM(alert_,false);
					if(postedAlert!=null && postedAlert.getAlertInfoList().size()>=1){
						//posting means we want to use the saved alert
						//cause we will want to update the panel
						if(mPanel!=null){
							mPanel.setInformation(postedAlert);
							mPanel.setInformationChanged(false);
						}
					}
					else {
						showPostingErrorDialog("Error saving NWEM before Post");
						cmisDesktopJFrame.setStatusText("Ready");
						okayToPost = false;
					}
					
				} 
				else {
					postedAlert = (AlertBean)alert_.clone();
				}
			
			info = (AlertInfoBean)alert_.getAlertInfoList().elementAt(0);
			
			//need a timestamp to plug some data in here
			Timestamp 	currTime 			= TimeSyncManager.getTimestamp();
			// Expiry is now plus the info's duration, so the duration is treated as milliseconds:
			// a duration of 3600000 gives an expiry one hour after the effective time.
			Timestamp	duration 			= new Timestamp(currTime.getTime()+info.getDuration());
			AlertTypeBean msgType = alert_.getMsgType();
			logger.finest("Alert Type = " + msgType.getName());
			
			// A new alert takes sent, effective and expiry times from the current time; updates
			// and corrections keep existing sent and creation dates and fill only the missing
			// ones. Both branches reset effective and expiry times.
			if(!msgType.getName().equalsIgnoreCase("Update") && !msgType.getName().equalsIgnoreCase("Error")){
				info.setEffectiveDate(new Timestamp(currTime.getTime()));
				alert_.setSentDate(currTime);
				info.setExpiresDate(duration);
			}
			
			
			//updates and corrections keep the sent and creation dates
			//they already have
			if(msgType.getName().equalsIgnoreCase("Update") || msgType.getName().equalsIgnoreCase("Error")){
				if(alert_.getSentDate()==null )
					alert_.setSentDate(currTime);
				if(alert_.getCreationDate()==null)
					alert_.setCreationDate(currTime);
				info.setEffectiveDate(new Timestamp(currTime.getTime()));
				info.setExpiresDate(duration);
			}
			
			logger.finest("Sent date = " + alert_.getSentDate());
			logger.finest("Effective date = " + info.getEffectiveDate());
			logger.finest("Create date = "+ alert_.getCreationDate());
			logger.finest("Expires date = " + info.getExpiresDate());
			
			//post to the hcs server first, then archive at the hazcollect cog
			if(okayToPost){
				
				cmisDesktopJFrame.setStatusText("Posting NWEM...");
				// A failed HazCollect post skips archiving and the TIE step; postNwemToHazCollect
				// has already shown its error.
				okayToPost = postNwemToHazCollect(alert_);
				if(okayToPost){
					cmisDesktopJFrame.setStatusText("Saving NWEM to Archive...");
					
					// Archiving runs even when the statuses conflicted, and a null archive result
					// is reported only after the success or not-disseminated message.
					AlertBean archivedAlert = postAlertToHazcollectCog(alert_);
					
					if(postToHcs){
						if(displayWarningMsg){
							showPostingWarningDialog(warningMsgs);
						}
						
						showPostingSuccessDialog();
					} else {
						JOptionPane.showMessageDialog(getDesktopFrame(),
								"NWEM posted but not disseminated","NWEM Message",JOptionPane.PLAIN_MESSAGE);
					}
					
					if(archivedAlert== null)
						showPostingErrorDialog("Error Archiving NWEM after Post");
					else{
						
						cmisDesktopJFrame.setStatusText("Ready");
						
						// TIE posting
						showTiePostDialogAndPost(archivedAlert);
					}
				}
			}
						
		} 
		catch (Exception e) {
			logger.log(Level.WARNING, "Exception in NWEMSwingController.postNWEM(): " + e);
			JOptionPane.showMessageDialog(getDesktopFrame(),
				"Error Posting NWEM");

			okayToPost = false;
		}
		
		// The returns at the validation, confirmation and conflict checks happen before the pinger
		// is paused, so only paths past that point need this restore.
		resumeUpdatingStatusBar();
		cmisDesktopJFrame.setStatusText("Ready");
		showDefaultCursorOnDetailsPanel();
		
		return okayToPost;
		
	}
	
	
	

	
	/**
	 * Posts the NWEM to the HazCollect server.
	 * @param alert_
	 * @return whether the post was accepted
	 */

	protected boolean postNwemToHazCollect(AlertBean alert_){
		
		boolean 				bResponse		= true;
		String err = "";
		Object responseData = null;
		// The warning state is reset first, so a warning from an earlier post is not shown again.
		displayWarningMsg = false;
		warningMsgs = "";

		if(!cmisServicesProxy.getIsConnectionAlive()){
			logger.log(Level.WARNING,"Exception in NWEMSwingController.postToHazcollect(): " +
					"Unable to post to HazCollect server while offline.");
			bResponse = false;
		}
		else
		 try{
			
			 // Operation 1 carries the operator as COG id and login joined by a slash, e.g. COG 42
			 // and login op1 give 42/op1, plus the password and a time zone abbreviation.
			 NwemOperationRequestMsg hazcollectMsg = new NwemOperationRequestMsg();
			hazcollectMsg.setObjectProperty("KeyOperation", new Integer(1));
			
			
			String operatorId = cmisOperator.getLoginID();
			String password = cmisOperator.getPassword();
			long cogid = cmisOperator.getCOGID();
			
			hazcollectMsg.setObjectProperty("KeyOperatorId", String.valueOf(cogid) + "/" + operatorId);
			
			hazcollectMsg.setObjectProperty("KeyOperatorPass", password);	
			TimeZone otz = getOperatorTimeZone();
		
			java.util.Date gmtNow = new java.util.Date(TimeSyncManager.getMillisecondTime());
			java.util.Date localnow = new java.util.Date(System.currentTimeMillis());
			// The zzz pattern formats only the abbreviation of the default zone at the current
			// local time, not the operator's configured zone.
			SimpleDateFormat  tzf = new SimpleDateFormat();
			tzf.applyPattern("zzz");
			hazcollectMsg.setObjectProperty("KeyTimeZone", tzf.format(localnow));
			
			CAPAlertTranslator captrans = new CAPAlertTranslator();
			
			//alert copy for cap
			AlertBean capBean = (AlertBean)alert_.clone(); 
			
			// The same= prefix is applied to the first info of the clone that gets translated, not
			// to alert_ directly; an event code that already starts with same= is left as it is.
			AlertInfoBean info = (AlertInfoBean) capBean.getAlertInfoList().elementAt(0);
			
			
			//the event code sent to HazCollect needs the same= prefix
			
			if(info.getEventCode()!=null)
				if(info.getEventCode().startsWith("same="))
					;
				else
					info.setEventCode("same=" + info.getEventCode());
			
			// Only a non-null CAP translation is sent; a null one fails the post without any
			// dialog.
			CAPAlert capAlert = captrans.alertBeanToCAPAlert(capBean);
			
			
		
			if (capAlert != null) {
				hazcollectMsg.setContent(capAlert);
				
				//the reply content is a Vector of ErrorMsgImpl, or null
				CorrelatedReplyMsg respMsg = cmisServicesProxy.sendMessageAndWait(
						hazcollectMsg, NWEMApp.getInstance().getNwemPostingTimeout(),true);
				
				// A missing reply or missing content both fail the post, with the alert identifier
				// in the error text.
				if(respMsg == null) {
					logger.log(Level.WARNING, "Response = null:Attempt to Post NWEM failed for NWEM.id: "
							+ capBean.getIdentifier()+ " postNwemToHazCollect()" );
					err = "Attempt to Post NWEM failed for NWEM.id: " + capBean.getIdentifier() ;
					bResponse = false;
				} else {
					responseData = respMsg.getContent();
					
					if(responseData==null) {
						logger.log(Level.WARNING, "Response Data Error ResponseData  = null no String Vector: Attempt to Post NWEM failed for NWEM.id: "
								+ capBean.getIdentifier()+ " postNwemToHazCollect()" );
						err = "Attempt to Post NWEM failed for NWEM.id: " + capBean.getIdentifier();
						bResponse = false;
						
					} else {
						// A non-empty reply means messages came back: the post counts as failed
						// unless some message has id 000 and non-null text, which turns it into a
						// success with warnings. The text of every message, warning or error, is
						// collected in err, and an empty vector counts as a clean success.
						if (((Vector)responseData).size()>0) {
							Vector responseVector = (Vector) responseData;
							bResponse = false;
							for (Enumeration e=responseVector.elements(); e.hasMoreElements();) {
 								Object errorItem = e.nextElement();
								if(errorItem != null) {
									ErrorMsgImpl errorMsg = (ErrorMsgImpl)errorItem;
									if(errorMsg.getError()!=null) {
										// msg id 000 is only a warning
										if ("000".equals(errorMsg.getMsgId()))  {
											displayWarningMsg = true;
											bResponse = true;
										}
										err += errorMsg.getError() +"\n";
									} else {
										logger.log(Level.WARNING, "ErrorMsgImpl.getError() returns null: "
												+ capBean.getIdentifier()+ " postNwemToHazCollect()" );
										err += "Unknown Hazcollect Error" + "\n";
									}
								} else {
									logger.log(Level.WARNING, "ErrorMsgImpl = null: "
											+ capBean.getIdentifier()+ " postNwemToHazCollect()" );
									err += "Unknown Hazcollect Error" + "\n";
										
								}
							}
							
							// With any 000 message present, the whole collected text becomes the
							// warning, including the texts of other messages.
							if (displayWarningMsg) {
								warningMsgs = err;
							}
							
							
						}
					}
				} 
				// The error dialog shows err, so a missing reply or missing content still produces
				// a message for the operator.
				if (!bResponse) {
					showPostingErrorDialog(err);
				}
			}
			else
				bResponse = false;
			

		}
		catch (Exception e){
			logger.log(Level.WARNING,"Exception in NWEMSwingController.postToHazcollect(): " + 
					e);
			JOptionPane.showMessageDialog(getDesktopFrame(),
			"Error Posting NWEM");
			bResponse = false;
		}
		
				
		return bResponse;
	}
	
	


	/**
	 * Only the operator's own COG may post, and only an unposted (version 0) alert; these two are
	 * checked first with their own dialogs, then the save checks run.
	 */
	protected boolean verifyNwemForPost(AlertBean alert_){
		
		boolean okay = true;
		
		try{
			
			if(alert_.getCogId()!=cmisOperator.getCOGID()) {
				JOptionPane.showMessageDialog(getDesktopFrame(), "Error: NWEM must be from Users COG to Post...Cannot Post");
				return false;
			}
			else if(alert_.getVersionNum()>0) {
				JOptionPane.showMessageDialog(getDesktopFrame(), "Error: Version for this nwem is 1...Cannot Post");
				return false;
			}
			
			
			if(!verifyNwemForSave(alert_)){
				okay=false;
			}
			
		} 
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMSwingController.verifyNwemForPost(): " + e.toString());
			okay = false;
		}
		return okay;
	}
	
	/**
	 * Checks one info record and collects every failure into one dialog instead of stopping at the
	 * first. Returns false if any check fails or an exception occurs.
	 */
	protected boolean verifyAlertInfoBeanForSave(AlertInfoBean alertInfoBean_) {
		
		StringBuffer sb 	= new StringBuffer();
		boolean okay 		= true;
		
		try {
			if(alertInfoBean_.getEventCode() == null ||
					alertInfoBean_.getEventCode().length()<1){
				sb.append("\nEvent must be entered.");
				okay = false;
			}
			
			if(alertInfoBean_.getSelectedCategories()==null||alertInfoBean_.getSelectedCategories().size()<1){
				sb.append("\nAt least one category must be entered.");
				okay = false;
			}
			
			if (alertInfoBean_.getDuration() < 1) {
				sb.append("\nDuration must be entered.");
				okay = false;
			}
			
			// Urgency, severity and certainty need a name of at least two characters, so an empty
			// or one-character name counts as no selection.
			if(alertInfoBean_.getUrgency()==null|| alertInfoBean_.getUrgency().getName().length()<2 ) {
				sb.append("\nUrgency must be a valid selection.");
				okay = false;
			}
			
			if (alertInfoBean_.getSeverity()==null|| alertInfoBean_.getSeverity().getName().length()<2 ) {
				sb.append("\nSeverity must be a valid selection.");
				okay = false;
			}
			if (alertInfoBean_.getCertainty()==null|| alertInfoBean_.getCertainty().getName().length()<2 ) {
				sb.append("\nCertainty must be a valid selection.");
				okay = false;
			}

			if (alertInfoBean_.getHeadline() == null||
					alertInfoBean_.getHeadline().length()<1){
				sb.append("\nHeadline is a required field.");
				okay = false;
			} 
			//validate that the contents of alert info headline
			if (alertInfoBean_.getHeadline() != null &&
							alertInfoBean_.getHeadline().length() > 0 && 
					alertInfoBean_.getHeadline().length()> 160 ){
					sb.append("\nHeadline field is "+alertInfoBean_.getHeadline().length()+
						" characters. " +
						"  It must be less than 161 characters.");
					okay = false;
			} 
			
			// Headline and description must consist only of the NWEM character set, while the
			// other text fields are only checked for <, > and &.
			if (hasNWEMInvalidCharacters(alertInfoBean_.getHeadline())) {
				sb.append("\n" + showInvalidNWEMCharacterMessage("Alert Info: Headline"));
				okay = false;
			}
			
			// The description is limited by words, not characters; see verifyDescriptionWordLength
			// for how words are counted.
			if (!verifyDescriptionWordLength(alertInfoBean_.getDescription())) {
				sb.append("\nDescription field must be entered and must be 160 words or less.");
				okay = false;
			}
			
			if (hasNWEMInvalidCharacters(alertInfoBean_.getDescription())) {
				sb.append("\n" + showInvalidNWEMCharacterMessage("Description"));
				okay = false;
			}
			
			if (hasInvalidCharacters(alertInfoBean_.getAudience())) {
				sb.append("\n" + showInvalidCharacterMessage("Audience",false));
				okay = false;
			}
			if (hasInvalidCharacters(alertInfoBean_.getInstruction())) {
				sb.append("\n" + showInvalidCharacterMessage("Instructions",false));
				okay = false;
			}
			if (hasInvalidCharacters(alertInfoBean_.getWebLink())) {
				sb.append("\n" + showInvalidCharacterMessage("Information URL",false));
				okay = false;
			}
			if (hasInvalidCharacters(alertInfoBean_.getContact())) {
				sb.append("\n" + showInvalidCharacterMessage("Alert Info: Contact",false));
				okay = false;
			}
			if (hasInvalidCharacters(alertInfoBean_.getParameter())) {
				sb.append("\n" + showInvalidCharacterMessage("Alert Info: Parameter",false));
				okay = false;
			}
			
			// j counts resources from 0 so the messages number them from 1, e.g. the second
			// resource is reported as Resource URI #2.
			int j = 0;
			CloneableVector resources = alertInfoBean_.getCloneableResources();
			AlertResourceBean bean;
			for (Iterator i = resources.iterator(); i.hasNext(); j++) {
				bean = (AlertResourceBean)i.next();
				if (hasInvalidCharacters(bean.getDescription())) {
					sb.append("\n" + showInvalidCharacterMessage("Resource Description #" + (j+1),false));
					okay = false;
				}
				if (hasInvalidCharacters(bean.getDigest())) {
					sb.append("\n" + showInvalidCharacterMessage("Resource Digest #" + (j+1),false));
					okay = false;
				}
				if (hasInvalidCharacters(bean.getURI())) {
					sb.append("\n" + showInvalidCharacterMessage("Resource URI #" + (j+1),false));
					okay = false;
				}
			}
			
			// At least one area is required; the area contents are not checked for format here.
			if(alertInfoBean_.getCloneableAreas().size()<1){
				sb.append("\nArea:  At least one area is required.");
				okay = false;
			} 
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMSwingController.verifyAlertInfoBeanForSave(): " + e.toString());
			e.printStackTrace();
			okay = false;
		}
		
		if (!okay)
			JOptionPane.showMessageDialog(getDesktopFrame(), "Alert Info: Errors.\n\n" + sb.toString() ); 
		
		return okay;
	}
	
	/**
	 * Counts words by splitting the trimmed text on newlines and then on single spaces, and
	 * accepts 1 to 160 words. Consecutive spaces yield empty pieces that still count, e.g. a, two
	 * spaces, b counts as 3. Null or blank text fails.
	 */
	protected boolean verifyDescriptionWordLength(String description) {
		String[] a = null, lines = null;
		String d = null;
		int t = 0;
		
		if(description == null) {return false;}
		
		d = description.trim();
		
		if(d.length() == 0) {return false;}//if description is empty, word count is 0, thus fail the verification
		
		try {
			lines = d.split("\\n");//split on new line
			
			for(int i = 0 ; i < lines.length; i++) {	
				a = lines[i].split(" ");//split on spaces
				t += a.length;
			}
			
			if(t > 0 && t <= 160) {return true;}
			else {return false;}
			
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMSwingController.verifyDescriptionWordLength(): " + e.toString());
			return false;
		}		
	}
	
	/**
	 * Checks the alert-level fields, requires exactly one info record and then validates it.
	 * Alert-level errors are shown together in one dialog, but when the info check fails its own
	 * dialog replaces this one and the alert-level errors are not shown.
	 */
	protected boolean verifyNwemForSave( AlertBean alertBean_ )
	{
		boolean okay = true;
		boolean InfoCheckFailed = false;
		StringBuffer sb = new StringBuffer();
		try
		{		
			// A null message type, scope or status, or one whose name is empty, is reported as a
			// missing required field.
			if (alertBean_.getMsgType() == null ||
					alertBean_.getMsgType().getName().equals("")){
				sb.append("\nMessage Type is required.");
				okay = false;
			}
			if (alertBean_.getScope() == null ||
					alertBean_.getScope().getName().equals("")){
				sb.append("\nScope is required.");
				okay = false;
			}
			if (alertBean_.getStatus() == null ||
					alertBean_.getStatus().getName().equals("")){
				sb.append("\nStatus is required.");
				okay = false;
			}
			if (hasInvalidCharacters(alertBean_.getName())) {
				sb.append("\n" + showInvalidCharacterMessage("Name",false));
				okay = false;
			}
			if (hasInvalidCharacters(alertBean_.getIdentifier())) {
				sb.append("\n" + showInvalidCharacterMessage("Identifier",false));
				okay = false;
			}
			if (hasInvalidCharacters(alertBean_.getPassword())) {
				sb.append("\n" + showInvalidCharacterMessage("Password",false));
				okay = false;
			}
			if (hasInvalidCharacters(alertBean_.getRestriction())) {
				sb.append("\n" + showInvalidCharacterMessage("Restriction",false));
				okay = false;
			}
			if (hasInvalidCharacters(alertBean_.getAddresses())) {
				sb.append("\n" + showInvalidCharacterMessage("Addresses",false));
				okay = false;
			}
			if (hasInvalidCharacters(alertBean_.getHandlingCode())) {
				sb.append("\n" + showInvalidCharacterMessage("Handling Codes",false));
				okay = false;
			}
			if (hasInvalidCharacters(alertBean_.getNote())) {
				sb.append("\n" + showInvalidCharacterMessage("Notes",false));
				okay = false;
			}
			if (hasInvalidCharacters(alertBean_.getReferences())) {
				sb.append("\n" + showInvalidCharacterMessage("References",false));
				okay = false;
			}
			if (hasInvalidCharacters(alertBean_.getIncidents())) {
				sb.append("\n" + showInvalidCharacterMessage("Incidents",false));
				okay = false;
			}
			
			
			Vector alertInfoList = alertBean_.getAlertInfoList();
			if(alertInfoList.size()<1){
				sb.append("\nAdditional Alert Information is required.");
				okay = false;
			}
		
			if(alertInfoList.size() > 1){
				sb.append("\nNWEMs can have only one additional info record.");
				okay = false;
			}
			
			//stop at the first alert info that fails; it shows its own errors
			AlertInfoBean alertInfoBean;
			Iterator iterator = alertBean_.getAlertInfoList().iterator();
			while (iterator.hasNext()) {
				alertInfoBean = (AlertInfoBean)iterator.next();
				if(!verifyAlertInfoBeanForSave(alertInfoBean)){
					okay = false;
					InfoCheckFailed = true;
					break;
				}
			}
			
		}
		catch ( Exception e )
		{
			logger.log(Level.SEVERE, "Exception in NWEMSwingController.verifyNwemForSave(): " + e.toString());
			sb.append("\n\nException in NWEMSwingController.verifyNwemForSave(): " + e.toString());
			okay = false;
		}
		
		// When a check failed but no text was collected, a generic message is shown instead of an
		// empty dialog.
		if (!InfoCheckFailed && !okay && sb.length() > 0)
			JOptionPane.showMessageDialog(getDesktopFrame(), sb.toString());
		else if (!InfoCheckFailed && !okay && sb.length()==0)
			JOptionPane.showMessageDialog(getDesktopFrame(), "An unknown error occurred.  No message available.  Unable to save." );
		
		return okay;
	}
	
	/**
	 * Shows msg_ as an error dialog titled NWEM Posting Error, or a generic posting text when msg_
	 * is null.
	 */
	public void showPostingErrorDialog(String msg_){
		
		try {
			if(msg_==null)
				JOptionPane.showMessageDialog(getDesktopFrame(),
					"Error Posting NWEM for Broadcast",
					"NWEM Posting Error", JOptionPane.ERROR_MESSAGE);
			else
				JOptionPane.showMessageDialog(getDesktopFrame(), msg_,
					"NWEM Posting Error", JOptionPane.ERROR_MESSAGE);

		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMSwingController.showPostingErrorDialog(): " + e.toString());
		}
	}
	
	/**
	 * Warning dialog for HazCollect messages with id 000; a null message falls back to the error
	 * title, text and icon.
	 */
	public void showPostingWarningDialog(String msg_){
		
		try {
			if(msg_==null)
				JOptionPane.showMessageDialog(getDesktopFrame(),
					"Error Posting NWEM for Broadcast",
					"NWEM Posting Error", JOptionPane.ERROR_MESSAGE);
			else
				JOptionPane.showMessageDialog(getDesktopFrame(), msg_,
					"NWEM Posting Warning", JOptionPane.WARNING_MESSAGE);

		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMSwingController.showPostingErrorDialog(): " + e.toString());
		}
	}
	public void showPostingSuccessDialog(){
		try {
			
			
			JOptionPane.showMessageDialog(getDesktopFrame(), "NWEM has been posted for Broadcast");
				

		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception in NWEMSwingController.showPostingSuccessDialog(): " + e.toString());
		}
	}
	
	
	/**
	 * Builds the message for a field that contains characters
	 * not allowed in an NWEM
	 * @param fieldName_
	 * @return the error message
	 */
	protected String  showInvalidNWEMCharacterMessage(String fieldName_){
		
		return fieldName_ + ": " + "Only letters, numbers, +, -, ., or ... are allowed";
		
	}
	
	
	/**
	 * Builds the message for a field containing the restricted characters
	 * less than, greater than, or ampersand, optionally showing it
	 * @param fieldName_
	 * @param show_
	 * @return the error message
	 */
	protected String showInvalidCharacterMessage (String fieldName_, boolean show_)
	{
		String errorMessage = fieldName_ + ": " + "Contains the restricted characters <, >, or &";
		// Every caller in this class passes false and gathers the returned text into one summary
		// dialog.
		if (show_) {
			JOptionPane.showMessageDialog(getDesktopFrame(), errorMessage, "NWEM Field Error", 
					JOptionPane.ERROR_MESSAGE);
		}
		return errorMessage;
	}
	
	
	/**
	 * Checks whether the whole string consists of characters allowed in an NWEM
	 * @param str
	 * @return true if the string contains characters that are not allowed
	 */
	protected boolean hasNWEMInvalidCharacters (String str)
	{
		
		Matcher m;
		boolean badstring = false;
		Pattern p;
		try {
			// Null and empty strings count as valid here; emptiness is caught by the
			// required-field checks. find locates the first run of allowed characters, and the
			// string passes only if that run reaches the end of the string.
			p = Pattern.compile("(?m)[a-zA-Z\\d\\s-/[\\n][\\+][\\.][\\.{3}]&&[^\\{]&&[^\\}]]++");
			if (str == null)
				return false;

			if (str.length() < 1)
				return false ;
			
			//the match has to cover the whole string
			
				m = p.matcher (str);
				if(!m.find()){
					
					badstring = true;
				}
				else if(m.end()!=str.length())
					badstring = true;
				
				return badstring;

		}
		catch (Exception e) {
			// A pattern or matching error is logged and treated as no invalid characters.
			logger.log(Level.WARNING, "NWEMSwingController.hasNWEMInvalidCharacters(): " + e);
			return false;
		}
	}
	/**
	 * Checks the string to make sure it does not contain HTML characters
	 * less than, greater than, or ampersand as defined in CAP spec
	 * @param str
	 * @return true if a restricted character is found
	 */
	protected boolean hasInvalidCharacters (String str)
	{
		if (str == null)
			return false;
		if (str.length() < 1)
			return false;
		
		// Scans each character against the three restricted ones; e.g. A & B is rejected at index
		// 2.
		for (int i = 0; i < str.length(); i++) {
			if ("<>&".indexOf(str.charAt(i)) > -1)
				return true;
		}
		return false;
	}
	
	/**
	 * Posting an alert from this controller posts it as an NWEM
	 */
	public boolean postAlert( AlertBean alertBean_ )
	{
		// Overrides the generic post so that posting through this controller runs the NWEM flow;
		// the archive and TIE steps call other postAlert overloads, so they do not come back here.
		return postNWEM(alertBean_);
	}
	

	/**
	 * Navigation events with the message Create.AdditionalAlertInfo open the info dialog for the
	 * selected row, data events go to the model, and any other event is ignored.
	 */
	public void handleAppEvent( AppEvent appEvent_ )
	{
		
		if(appEvent_.isNavEvent()){
			
			String eventMsg = appEvent_.getMessage();
			if(eventMsg.equalsIgnoreCase("Create.AdditionalAlertInfo")){
				showAddAlertInfoDialog();
			}
		}
		//data edits come from model
		else if(appEvent_.isDataEvent()){	
			mModel.handleAppEvent(appEvent_);
		}
		
		
	}
	
	/**
	 * Reads the zone id from the desktop settings; TimeZone.getTimeZone returns GMT for an id it
	 * does not know.
	 */
	public TimeZone getOperatorTimeZone()
	{
		String id = cmisDesktopJFrame.getSettings().getTimeZoneID();
		return TimeZone.getTimeZone(id);
	}
	
	protected String getTitleForAlert( AlertBean alertBean_ )
	{
		return getTitleForNWEM(alertBean_);
	}
	/**
	 * Builds the frame title from the first info's event: event Fire at version 2 gives NWEM -
	 * Fire v2, an empty event uses HazCollect NWEM, and version 0 adds no suffix. A null alert or
	 * info list gives New NWEM, as does any exception.
	 */
	protected String getTitleForNWEM( AlertBean alertBean_ )
	{
		String retVal = null;
		try
		{
			String type = "NWEM";
			if (alertBean_ == null || alertBean_.getAlertInfoList() == null)
				retVal = "New " + type;
			else
			{
				String event = "";
				if (alertBean_.getAlertInfoList().size() > 0)
					event = ((AlertInfoBean)alertBean_.getAlertInfoList().get(0)).getEvent();
				
				if (event == null || event.equals(""))
				{
					retVal = type + " - " + "HazCollect NWEM"; 
					if (alertBean_.getVersionNum() > 0)
						retVal += " v" + alertBean_.getVersionNum();
				}
				else
				{
					retVal = type + " - " + event;
					if (alertBean_.getVersionNum() > 0)
						retVal += " v" + alertBean_.getVersionNum();
				}
			}
		}
		catch ( Exception e )
		{
			logger.log(Level.WARNING, "NWEMSwingController.getTitleForNWEM(): " + e);
			retVal = "New NWEM";
		}
		return retVal;
	}
	
	public AlertBean getDetailsPanelAlert(){
		
		AlertBean retBean = null;
		if(mPanel!=null){
			retBean = mPanel.getInformation();
		}
		
		return retBean;
	}
	
	/**
	 * Starts the post on a PosterThread and returns true once it has started, not when the post
	 * succeeds; it returns false only if reading the panel throws.
	 */
	public boolean doPost(){
		boolean posting = false;
		try{
			
			AlertBean alert = mPanel.getInformation();
			posting = true;
			threadPost(alert);
			
		} catch(Exception e){
			
		}
		return posting;
	}
	
	/**
	 * Saves the panel's alert with dialogs and, on success, loads the saved bean back and clears
	 * the changed flag, so a later exit prompt does not ask again.
	 */
	public boolean doSave(){
		
		boolean bSaved = false;
		try{
			
			showWaitCursorOnDetailsPanel();
			AlertBean alert = mPanel.getInformation();
			logger.finest("Sent date after .getInformation() = " + alert.getSentDate());
			AlertBean savedAlert = saveNWEM(alert,true);
			if(savedAlert!=null){
				logger.finest("Sent date after saveNWEM( ) = " + savedAlert.getSentDate());
				mPanel.setInformation(savedAlert);
				mPanel.setInformationChanged(false);
				bSaved = true;
			}
			
		} catch(Exception e){
			logger.log(Level.WARNING, "NWEMSwingController.doSave(): " + e);
			
		}
		showDefaultCursorOnDetailsPanel();
		return bSaved;
	}
	
	/**
	 * Turning editing on is allowed only when isCurrentAlertEditable agrees; turning it off is
	 * never refused.
	 */
	public void setPanelEditMode(boolean value_){
		
		if(mPanel==null)
			return;
		
		if (value_) {
			if(isCurrentAlertEditable()) {
				mPanel.setIsEditable(value_);
			}
		} else {
			mPanel.setIsEditable(value_);
		}
		
	}
	
	/**
	 * Decides whether the detail frame may close by setting its default close operation: DISPOSE
	 * when it may close, DO_NOTHING when it must stay open. Yes saves first and keeps the frame
	 * open if the save fails, Cancel keeps it open, and No or closing the prompt discards the
	 * changes.
	 */
	public boolean continueDetailFrameExit(){
		
		boolean bOK = true;
		
		try{
			if(mPanel.hasInformationChanged()) {
				int option = JOptionPane.showConfirmDialog(getDesktopFrame(), 
						"Would you like to save this alert?",
						"Save Alert?",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				if(option == JOptionPane.YES_OPTION){	
					boolean saved = doSave();
					
					if(!saved){
						bOK = false;
						mFrame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
					}
					else {
						mFrame.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
						bOK = true;
					}
						
				} else if(option == JOptionPane.CANCEL_OPTION){
					bOK = false;
					mFrame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
				} else{
					mFrame.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
					bOK = true;
				}
			} else {
				bOK = true;
				mFrame.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
			}
			
		}
		catch(Exception e){
			logger.log(Level.WARNING, "NWEMSwingController.continueDetailFrameExit(): " + e);
			bOK = false;
		}
		
		return bOK;
	}
	
	/**
	 * Same rule as configureFileDesktopMenu: no alert, or an unposted alert of the operator's COG,
	 * plus the edit permission. isAlertEditable and userHasEditRights apply the same rule to a
	 * given bean.
	 */
	public boolean isCurrentAlertEditable(){
		boolean canEdit = false;
		AlertBean alert = mPanel.getAlertBean();
		if(alert==null || (alert.getVersionNum()==0 && alert.getCogId()==cmisOperator.getCOGID())) {
			if (cmisOperator.hasPermission(3,200)) {
				canEdit = true;
			}
		}
		return canEdit;
	}
	
	public boolean isAlertEditable(AlertBean alertBean_){
		boolean canEdit = false;
		if(alertBean_==null || (alertBean_.getVersionNum()==0 && alertBean_.getCogId()==cmisOperator.getCOGID())) {
			if (cmisOperator.hasPermission(3,200)) {
				canEdit = true;
			}
		}
		return canEdit;
	}
	
	/**
	 * With blankInformation_ false the bean replaces the info at row 0, in line with the one-info
	 * rule for NWEMs; with true it is added as a new row.
	 */
	public void addAlertInfo(AlertInfoBean alertInfoBean_, boolean blankInformation_) {
			
		try {
			if(mPanel!=null) {
				if(!blankInformation_)
					mPanel.replaceAlertInfo(alertInfoBean_,0);
				else			
					mPanel.addAlertInfo(alertInfoBean_);
			}
		} catch(Exception e) {
			logger.log(Level.WARNING, "NWEMSwingController.addAlertInfo(): " + e);
		}
	}
	
	
	/**
	 * Gets the nwem catagory list from the NWEMApp and rebuilds
	 * the category manager from it
	 * @return the category list
	 */
	public final Vector getNwemCatagories()
	{
		
		try
		{
			if(NWEMApp.getInstance()!=null){
				
				mvNwemCatagories = NWEMApp.getInstance().getNwemEventCatagoryList();
				
			}
			// The manager is rebuilt on every call; when NWEMApp has no instance it is built from
			// whatever list was cached before.
			mCatManager = new NwemMessageCatagoryManager(mvNwemCatagories);
			
		}
		catch (Exception e)
		{
			logger.log(Level.WARNING, "NWEMSwingController.addAlertInfo(): " + e);
			return null;
		}
		return mvNwemCatagories;
	}
	
	/**
	 * Gets the zone FIPS codes from the NWEMApp and keeps them in mvZoneFips
	 * @return
	 */
	public final Vector getZoneFipsCodeData()
	{
		
		try
		{
			mvZoneFips = NWEMApp.getInstance().getZoneFipsCodeData();
		}
		catch (Exception e)
		{
			logger.log(Level.WARNING, "NWEMSwingController.getCogFipsCodeData(): " + e);
			return null;
		}
		return mvZoneFips;
	}
	public  Vector getCountyFipsCodeData()
	{

		try
		{
			mvCountyFips = NWEMApp.getInstance().getCountyFipsCodeData();
			
		}
		catch (Exception e)
		{
			logger.log(Level.WARNING, "NWEMSwingController.getCogFipsCodeData(): " + e);
			return null;
		}
		return mvCountyFips;
	}
	
	
	
	/**
	 * Required fields are checked by the verify methods, so these
	 * always succeed
	 */
	
	public boolean hasRequiredFields( AlertInfoBean alertInfoBean_ )
	{
		return true;
	}
	public boolean hasRequiredFields( AlertBean alertBean_ )
	{
		
		
		return true;
	}
	
	public void updateModelInformation( AlertBean alertBean_ )
	{
		
	}
	

	public boolean userHasEditRights( AlertBean alertBean_ )
	{
		boolean canEdit = false;
		if(alertBean_==null || (alertBean_.getVersionNum()==0 && alertBean_.getCogId()==cmisOperator.getCOGID())) {
			if (cmisOperator.hasPermission(3,200)) {
				canEdit = true;
			}
		}
		return canEdit;
	}
	
	/**
	 * Leaves the alert session with the third argument false; a failure is only logged.
	 */
	public void leaveSession(){
	
		if(mSessionManager != null && mCmisSession != null) {
			try
			{
				mSessionManager.leaveSession(mCmisSession, cmisOperator, false);
			}
			catch ( Exception e )
			{
				logger.log(Level.WARNING, "NWEMSwingController.leaveSession(): " + e);
			}
		}
		
	}
	
	
	/**
	 * Joins the collaboration session for the alert if connectivity is good
	 * and the operator is allowed to edit the current alert
	 * @throws SessionManagerException
	 */
	public void kickoffAlertSession(AlertBean alert_) throws SessionManagerException {
		
		try	{
			// Joins only while online and when the operator may edit, so read-only viewers neither
			// join nor start listening for update prompts. The alert id becomes the session id.
			if(cmisServicesProxy.getIsConnectionAlive() && isCurrentAlertEditable()) {
				
				mCmisSession.setId(alert_.getId());
				mSessionManager.joinSession(mCmisSession, cmisOperator);
				//listen for collaboration messages
				cmisServicesProxy.addMsgListener(this);
				
			}
		} 
		catch(Exception e){
			logger.log(Level.WARNING, "NWEMSwingController.kickoffAlertSession(): " + e);
		}
		
	}
	
	public void leaveAlertSession() {
		
	}
	
	//Interface events
	public void onMessageReceived(TransportMsg msg_) {
		// Only update notifications are handled. Accepting replaces the panel's content with the
		// received alert, dropping unsaved local edits, and hides any open info dialog; declining
		// keeps the local copy.
		if (msg_ instanceof AlertsUpdateNotificationMsg) {
			String operatorId = (String)msg_.getObjectProperty("operatorId");
			int option = JOptionPane.showConfirmDialog(getDesktopFrame(), 
					" Changes have been made to this alert by " + operatorId + ".  \n" + 
					" Do you want to receive these changes and update "+
					" your record?\nAny changes you have made since the "+
					" last save will be lost. ","Network changes",
					JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
			if (option == JOptionPane.YES_OPTION) {
				AlertBean alert = (AlertBean)msg_.getObjectProperty("alert");
				mPanel.setInformation(alert);
				if(mInfoDialog!=null)
					mInfoDialog.hide();
			}
			
		}
	}
	
	
	/*** Get type and scope  ***/
	public Vector getAlertStatusesList() {
		// NWEMApp's cached list is preferred, and the server lookup runs only when it has none;
		// the scope, type, urgency, severity and certainty getters below follow the same pattern.
		Vector list = NWEMApp.getInstance().getAlertStatusesList();
		if (list != null)
			return list;
		else
			return lookupAlertStatusesList();
	}
	public Vector lookupAlertStatusesList() {
		Vector results = null;
		results = this.fetchQuickPickData("fetchAlertStatuses");
		if(results == null) return null;
		results.trimToSize();
		return results;
		
	}
	
	public Vector getAlertScopesList() {
		Vector list = NWEMApp.getInstance().getAlertScopesList();
		if (list != null)
			return list;
		else{
			return lookupAlertScopesList();
		}
	}
	/**
	 * Removes every scope except Public, compared case-insensitively, in place on the fetched
	 * vector.
	 */
	public Vector lookupAlertScopesList() {
		AlertScopeBean qpdb = null;
		Vector qpd=null;
		try{
		qpd = fetchQuickPickData("fetchAlertScopes");
		if(qpd == null) return null;
		
		qpd.trimToSize();
		
		//NWEM Only has one choice for Scope Public
		Iterator iter = qpd.iterator();
		while(iter.hasNext()) {
			qpdb = (AlertScopeBean)iter.next();

			if (!qpdb.getName().equalsIgnoreCase("Public")) {
				iter.remove();
			}

		}
		qpd.trimToSize();
		
		return qpd;
		}
		catch(Exception e){
			logger.log(Level.WARNING,"NWEMSwingController.lookupAlertScopesList(): " + e);
			return null;
		}
	}
	
	public Vector getAlertTypesList() {
		Vector list = null;
		
		try{
		
		list = NWEMApp.getInstance().getAlertTypesList();
		if (list != null)
			return list;
		else
			return lookupAlertTypesList();
		}
		catch(Exception e){
			logger.log(Level.WARNING, "NWEMSwingController.getAlertTypesList(): " + e);
		}
		return list;
	}
	/**
	 * Filters a copy of the fetched types down to Alert, dropping Update and every other type;
	 * lookupAlertTypesListUpdate keeps only Update instead.
	 */
	public Vector lookupAlertTypesList() {
		Vector results = null;
		
		try
		{
		
		results = this.fetchQuickPickData("fetchAlertTypes");
		if(results == null) return null;
		
		results.trimToSize();
				
		//the nwem alert only has one msgtype of alert
		
		Iterator iter= null;
		Vector temp = new Vector(results);
		
		iter = temp.iterator();
		while(iter.hasNext()) {
			AlertTypeBean atb =(AlertTypeBean)iter.next();
			if (!atb.getName().equalsIgnoreCase("Alert")) {
				iter.remove();
			}
			
		}
		results = temp;
		

		
		}
		catch(Exception e)
		{
			logger.log(Level.WARNING,"NWEMSwingController.lookupAlertTypesList(): " + e);
			results = null;
		}
		
		
		return results;
		
	}

	/**
	 * Returns NWEMApp's correction list as it is, with no server fallback, so it is null when
	 * NWEMApp has none.
	 */
	public Vector getAlertTypesListCorrection(){
		
		Vector temp = null;
		
		try{
			temp = NWEMApp.getInstance().getAlertTypesListCorrection();
			
			if (temp == null)
				return temp;
			
			return temp;
		}
		catch(Exception e){
			logger.log(Level.WARNING,"NWEMSwingController.getAlertTypesListUpdate(): " + e);
		}
		return temp;
		
	}

/**
 * Unlike the correction list, a missing update list falls back to a filtered server lookup.
 */
public Vector getAlertTypesListUpdate() {
		
		Vector temp = null;
		
		try{
			temp = NWEMApp.getInstance().getAlertTypesListUpdate();
			
			if (temp != null)
				return temp;
			
			return lookupAlertTypesListUpdate();
		}
		catch(Exception e){
			logger.log(Level.WARNING,"NWEMSwingController.getAlertTypesListUpdate(): " + e);
		}
		return null;
		
	}

	
	public Vector lookupAlertTypesListUpdate() {
		Vector results = null;
		
		try
		{
			results = fetchQuickPickData("fetchAlertTypes");
		if(results == null) return null;	
		
				
		results.trimToSize();
		//the nwem update has only one msgtype -update
		Iterator iter= null;
		iter = results.iterator();
		while(iter.hasNext()) {
			if (!((AlertTypeBean)iter.next()).getName().equalsIgnoreCase("Update")) {
				iter.remove();
			}
		}
		}
		catch(Exception e)
		{
			logger.log(Level.WARNING,"NWEMSwingController.lookupAlertTypesListUpdate(): " + e);
			results = null;
		}
		
		
		return results;
		
	}

	
	
	/*** Get urgency, severity and certainty ***/
	public Vector getUrgencyQuickPickData() {
		Vector list = null;
		
		try{
		
		list = NWEMApp.getInstance().getUrgencyList();
		if (list != null)
			return list;
		else
			return lookupUrgencyQuickPickData();
		}
		catch(Exception e){
			logger.log(Level.SEVERE,
					"Exception in NwemModel.fetchUrgencyQuickPickData():  " + e);
			
			list = null;
		}
		return list;
	}
	/**
	 * Drops urgencies whose name starts with Past, compared case-sensitively, and skips null
	 * entries.
	 */
	public Vector lookupUrgencyQuickPickData() {
		Vector results = null;
		
		try
		{
		results = fetchQuickPickData("fetchAlertUrgencies");
		if(results == null) return null;
		
		String audit = null;
		String exclude = "Past";
		results.trimToSize();
		
		//drop the urgencies starting with "Past"
		Iterator iter = results.iterator();
		while(iter.hasNext()) {
			AlertUrgencyBean bean = (AlertUrgencyBean)iter.next();
			if(bean==null)
				continue;
			audit = bean.getName();
			if (audit.startsWith(exclude)) {
				iter.remove();
			}
		}
				
		
		results.trimToSize();
		
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,
					"Exception in NwemModel.fetchUrgencyQuickPickData():  " + e);
			
			results = null;
		}
		return results;
	}
	
	
	public Vector getSeverityQuickPickData() {
		Vector list = null;
		
		try{
			list = NWEMApp.getInstance().getSeveritiesList();
			if (list != null)
				return list;
			else
				return lookupSeverityQuickPickData();
		}
		catch(Exception e){
			logger.log(Level.SEVERE,
					"Exception in NwemModel.fetchSeverityQuickPickData():  " + e);
			list = null;
		}
		return list;
	}
	public Vector lookupSeverityQuickPickData() {
		Vector results = null;
		
		try
		{
		results = super.fetchQuickPickData("fetchAlertSeverities");
		results.trimToSize();
		
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,
					"Exception in NwemModel.fetchSeverityQuickPickData():  " + e);
			
			results = null;
		}
		
		return results;
	}
	
	public Vector getCertaintyQuickPickData() {
		Vector list = null;
		
		try{
			list = NWEMApp.getInstance().getCertainiesList();
			if (list != null)
				return list;
			else
				return lookupCertaintyQuickPickData();
		}
		catch(Exception e){
			logger.log(Level.SEVERE,
					"Exception in NwemSwingController.getCertaintyQuickPickData():  " + e);
			
			list = null;
		}
		return list;
	}
	public Vector lookupCertaintyQuickPickData() {
		Vector results = null;
		
		try
		{
		results = super.fetchQuickPickData("fetchAlertCertainties");
		results.trimToSize();
		
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,
					"Exception in NwemSwingController.getCertaintyQuickPickData():  " + e);
			
			results = null;
		}
		
		return results;
	}	
			
	/**
	 * True when the alert has at least one info record; a null alert or list is logged and gives
	 * false.
	 */
	public boolean doesNwemHaveAddInfo(AlertBean alertBean_){
		
		boolean answer = false;
		
		int infoSize = 1;
		
		try{
			//return all the alert infos
			Vector vAlertInfo = alertBean_.getAlertInfoList();
			vAlertInfo.trimToSize();
			if(vAlertInfo.size()>= infoSize){
				answer = true;
			}
		}
		catch(Exception e){
			logger.log(Level.WARNING, "NWEMSwingController.doesNwemHaveAddInfo(): " + e);
			answer = false;
		}
		
		return answer;
		
		
	}
	//------------------------------------------
	//
	//  Utility Methods For lightweight processing
	//
	//------------------------------------------
	
	protected void showStatusAndWaitCursor(String msg_, boolean bWaiting_){
		try
		{

		if(cmisDesktopJFrame==null)
			return;
		
		// The message is shown in red, and the cursor changes on the whole desktop frame rather
		// than only on the panel.
		cmisDesktopJFrame.setStatusText( msg_,Color.RED);
		
		if(bWaiting_){
			cmisDesktopJFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		}
		else
			cmisDesktopJFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		
		}
		catch (Exception e) 
		{
			logger.log(Level.WARNING, "NWEMSwingController.showStatusAndWaitCursor(): " + e);
		}
	}
	
	protected void showWaitCursor(){
		cmisDesktopJFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}
	
	protected void showWaitCursorDetailsFrame(){
		
		if(mFrame!=null)
			mFrame.setWaitCursor();
		
	}
	
	protected void showNormalCursorDetailsFrame(){
		
		if(mFrame!=null)
			mFrame.setDefaultCursor();
	}
	
	
	protected void showDefaultCursor(){
		cmisDesktopJFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Shows the resource dialog over the info dialog
	 * @return the entered resource, or null if not confirmed
	 */
	public AlertResourceBean showAlertResourceDialog() {
		
		AlertResourceBean selectedAlertResource = null;
		try {
			selectedAlertResource = null; 
			// The resource dialog is parented to the current info dialog; the entered bean is
			// returned only if OK was clicked, otherwise null.
			AlertsResourceJDialog dlg = new AlertsResourceJDialog(mInfoDialog,"Resource",true);
			dlg.show();
			if (dlg.hasClickedOK()) {
				selectedAlertResource = dlg.getInformation();
			}
		} catch(Exception e) {
			logger.log(Level.WARNING, "NWEMSwingController.showAlertResourceDialog(): " + e);
		} 
		return selectedAlertResource;
	}
	
	/**
	 * Returns the supported languages, English and Spanish (US)
	 * @return
	 */
	public Vector getLanguages(){
		
		Vector v =null;
		if(mvLanguages!=null){
			v = mvLanguages;
			
		}
		else{
			v = new Vector();
		v.add(new SimpleSet("English (US)","en-US"));
		v.add(new SimpleSet("Spanish (US)","es-US"));
		v.trimToSize();
		mvLanguages = v;
		}
		
		return v;
	}
	
	/**
	 * use the category manager to determine if the alert has a
	 * category that constitutes a Non Weather Emergency
	 * @param alertbean_
	 * @return
	 */
	public boolean isNwem(AlertBean alertbean_){

		boolean itis = false;
		try{
			// mCatManager exists only after getNwemCatagories has run; before that the call
			// throws, which is logged and gives false.
			itis = mCatManager.isNwem(alertbean_);
		}
		catch(Exception e){
			logger.log(Level.WARNING, "NWEMSwingController.isNwem(): " + e);
		}
		
		return itis;
		
		
	}
	
	
	/** 
	 * Passes the areas chosen in the areas dialog to the open info dialog
	 * @param arBeans
	 */
	public void setAreasForAlertInfo(Vector arBeans){
		
		if(mInfoDialog != null){
			mInfoDialog.setAreas(arBeans);
		}
		
	}
	
	/**
	 * Opens the areas dialog and, unless cancelled, hands the
	 * chosen areas to the info dialog
	 */
	public void  showAreasDialog(){
		
		AreasDialog aDlg;
		
		try{
			
			cmisDesktopJFrame.setStatusText("Opening NWEM Areas Dialog...");
			aDlg = new AreasDialog(cmisDesktopJFrame,this, true);
			
			aDlg.show();
			
			// Areas reach the info dialog only when the dialog was not cancelled, and
			// setAreasForAlertInfo drops them if no info dialog is open.
			if(aDlg.isCancelled()==false){
			
				setAreasForAlertInfo(aDlg.extractAreaBeans());
				
			}
			
			aDlg.dispose();
		}
		catch(Exception e){
			
			logger.log(Level.WARNING, "NWEMSwingController.showAreasDialog(): " + e);
			
		}
		
		// The status text is reset even when opening the dialog failed.
		cmisDesktopJFrame.setStatusText("Ready");
		
	}
	
	
	public void removeDetailPanelSelectedAlertInfoRow(){
		
		mPanel.removeSelectedAlertInfoRow();
	}
	public void closeNwemDetailFrame(){
		if(mFrame!=null)
			mFrame.doDefaultCloseAction();
	}
	
	public final NWEMDetailPanel getNwemDetailPanel(){
				
		return mPanel;
	}
	public final NWEMDetailsIFrame getNwemDetailFrame(){
		
		return mFrame;
	}
	
	
	/**
	 * Each call makes a separate controller with its own frame, panel, session and status pinger,
	 * so several new NWEMs can be open at once.
	 */
	public void openNewControlledNwem(){
		//start up an iframe
		NWEMSwingController controller = null;
		try{
			
			controller  = new NWEMSwingController(cmisServicesProxy,cmisDesktopJFrame);
			controller.openNewNWEM();
		}
		catch(Exception e){
			controller = null;
			logger.log(Level.SEVERE, "Exception NWEMSwingController.openNewControlledNwem(): " + e);
		}
		
		
	}
	
	/**
	 * Formats in UTC and inserts a colon into the zone offset, so a value ending in +0000 ends in
	 * +00:00. Null input gives null, as does any exception.
	 */
	public String timestampToIso8601String(Date date_){
		
		try{
			TimeZone utc = TimeZone.getTimeZone("UTC");
			if(date_==null)
				return null;
			
			SimpleDateFormat sdf = new SimpleDateFormat();
			sdf.setTimeZone(utc);
			sdf.applyPattern("yyyy-MM-dd'T'HH:mm:ssZ");
			String formatted = sdf.format(date_);
			
			//turn the +hhmm zone offset into +hh:mm
			StringBuffer sb = new StringBuffer(formatted);
			sb.insert(formatted.length()-2, ":");
			return sb.toString();
		}
		catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Removes the last colon, the one inside the offset, so the Z pattern can read it: an ending
	 * of +05:30 becomes +0530. A string with no colon makes lastIndexOf return -1 and delete
	 * throws, which this method does not catch.
	 */
	protected Timestamp iso8601StringToTimestamp(String dateString_){
		
		if(dateString_==null)
			return null;
		
		//drop the colon of the zone offset so the Z pattern can parse it
		StringBuffer sb = new StringBuffer(dateString_);
		int colon = sb.lastIndexOf(":");
		sb.delete(colon, colon+1);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		Date date;
		try{
			date = sdf.parse(sb.toString());
		}
		catch(ParseException e){
			logger.warning("Error in CAPAlertTranslator.iso8601StringToTimestamp() Unable to parse a date from the following String ["
					+ dateString_ + "]");
			logger.warning("Exception: " + e.toString());
			return null;
		}
		return new Timestamp(date.getTime());
	}
	
	/**
	 * Same steps as iso8601StringToTimestamp, with the formatter's zone set to UTC.
	 */
	protected Timestamp iso8601StringToTimestampGMT(String dateString_){
		
		if(dateString_==null)
			return null;
		
		//drop the colon of the zone offset so the Z pattern can parse it
		StringBuffer sb = new StringBuffer(dateString_);
		int colon = sb.lastIndexOf(":");
		sb.delete(colon, colon+1);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date;
		try{
			date = sdf.parse(sb.toString());
		}
		catch(ParseException e){
			logger.warning("Error in CAPAlertTranslator.iso8601StringToTimestamp() Unable to parse a date from the following String ["
					+ dateString_ + "]");
			logger.warning("Exception: " + e.toString());
			return null;
		}
		return new Timestamp(date.getTime());
	}
	
	protected void showWaitCursorOnDetailsPanel(){
		
		if(mPanel!=null)
			mPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}
	
	protected void showDefaultCursorOnDetailsPanel(){
		
		if(mPanel!=null)
			mPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Clones the panel's alert, clears its dates and rekeys it for the operator, asks for a name,
	 * then opens it in a new controller in the mode its message type selects, marked changed so
	 * closing prompts to save. Cancelling the name prompt leaves the name null.
	 */
	public void createNwemCopy(){
		
		AlertBean clonedAlertBean = null;

		try{
			AlertBean currentAlert = mPanel.getInformation();
			clonedAlertBean = (AlertBean)currentAlert.clone();
			clonedAlertBean.setCreationDate(null);
			clonedAlertBean.setSentDate(null);
			clonedAlertBean = updateAlertBeanToNewOperatorSpecific(clonedAlertBean);
			
			clonedAlertBean.setName(JOptionPane.showInputDialog(getDesktopFrame(),"Enter a name for this NWEM","Enter Name",JOptionPane.PLAIN_MESSAGE));
			
			NWEMSwingController controller = new NWEMSwingController(cmisServicesProxy,cmisDesktopJFrame);
			
			controller.openNewNWEMDetailView(clonedAlertBean);
			
			
			controller.getNwemDetailPanel().setInformationChanged(true);
			
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception NWEMSwingController.createNwemCopy(): " + e);
		}
		
		
	}	
	
	
	/**
	 * Copies the current NWEM as an update referencing it; the copy
	 * gets the ADR event code
	 */
	public void createNwemCopyUpdateMode(){
		
		AlertBean clonedAlertBean = null;
		AlertInfoBean clonedInfo = null; 
		NWEMMsgCategoryImpl cat= null;
		
		try{
			
			AlertBean currentAlert = mPanel.getInformation();
			
			//clone
			clonedAlertBean = (AlertBean)currentAlert.clone();
			
			//the copy goes out as a new message, so it gets new dates
			clonedAlertBean.setCreationDate(null);
			clonedAlertBean.setSentDate(null);
			//new id and DM identifier for the copy, referencing the original
			clonedAlertBean = updateAlertBeanToNewOperatorSpecific(clonedAlertBean);
			// The reference is read from currentAlert because the clone's identifier was just
			// replaced by a new DM value.
			clonedAlertBean.setReferences(currentAlert.getIdentifier());
			
			clonedInfo = (AlertInfoBean)clonedAlertBean.getAlertInfoList().elementAt(0);
		
			// The category list and manager are loaded on first use, because the ADR lookup needs
			// mCatManager.
			if(mvNwemCatagories==null)
				getNwemCatagories();
				
			cat =mCatManager.getNwemCatagoryByCode("ADR");
			

			
			clonedInfo.setEventCode("ADR");
			// If the manager has no ADR entry, cat is null and this throws; the error is logged
			// and no view opens.
			clonedInfo.setEvent(cat.getEventName());
			
			clonedAlertBean.setName(JOptionPane.showInputDialog(getDesktopFrame(),
					"Enter a name for this NWEM",
					"Enter Name",
					JOptionPane.PLAIN_MESSAGE));
		
			NWEMSwingController controller = NWEMApp.getInstance().createNwemController() ;
			
			// Mode 81 is forced here, whatever the copy's message type is.
			controller.openNewNWEMDetailView(clonedAlertBean,81);
			controller.getNwemDetailPanel().setInformationChanged(true);
			
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception NWEMSwingController.createNwemCopyUpdateCancelMode(): " + e);
		}
		
		
		
	}
	
	/**
	 * Unlike the copy and update paths, creation and sent dates are kept from the original alert.
	 */
	public void createNwemCopyCorrectionMode(){
		
		AlertBean clonedAlertBean = null;
		
		try{
			
			AlertBean currentAlert = mPanel.getInformation();
			
			//clone
			clonedAlertBean = (AlertBean)currentAlert.clone();
			
			//new id and DM identifier for the copy, referencing the original
			clonedAlertBean = updateAlertBeanToNewOperatorSpecific(clonedAlertBean);
			clonedAlertBean.setReferences(currentAlert.getIdentifier());
			
			clonedAlertBean.setName(JOptionPane.showInputDialog(getDesktopFrame(),
					"Enter a name for this NWEM",
					"Enter Name",
					JOptionPane.PLAIN_MESSAGE));
		
			NWEMSwingController controller = NWEMApp.getInstance().createNwemController() ;
			logger.finest("Sent date after copy = " + clonedAlertBean.getSentDate());
			controller.openNewNWEMDetailView(clonedAlertBean,82);
			controller.getNwemDetailPanel().setInformationChanged(true);
			
			// Focus moves to the description only if the new controller already holds an info
			// dialog.
			if(controller.mInfoDialog!=null){
				controller.mInfoDialog.setFocusToDescription();
				
			}
			
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception NWEMSwingController.createNwemCopyCorrectionMode(): " + e);
		}
		
		
		
		
	}
	
	/**
	 * Closes the detail frame if one is open
	 */
	public void shutdown(){
		
		
		if(mFrame!=null)
			mFrame.doDefaultCloseAction();
		
	}
	
	
	
	/**
	 * Offers the archived alert to other COGs through the TIE dialog and posts a rekeyed, non-NWEM
	 * clone to the chosen ones, leaving out the HazCollect COG. Returns true only when both the
	 * post and the attachment upload succeed.
	 */
	public boolean showTiePostDialogAndPost(AlertBean alertBean_) {
		
		boolean posted = false;
		TIEPostDialog dlg_ = null;
		try {
			
			//gives back the id of the single COG that is the hazcollect Server
			long hazcollectId = NWEMApp.getInstance().getHazcollectCogId();
			boolean nsmConditionsMet = false;
			boolean myMapConditionsMet = false;
			
			
			// The version is raised by one only while the map conditions are checked, since both
			// need a version above 0, and is then put back; NWEM alerts pass both checks
			// regardless.
			alertBean_.setVersionNum(alertBean_.getVersionNum()+1);
			
			if(nsmConditionsMet(alertBean_) || alertBean_.getIsNwem()){
				nsmConditionsMet = true;
			}
			if(myMapConditionsMet(alertBean_) || alertBean_.getIsNwem()){
				myMapConditionsMet = true;
			}
			
			alertBean_.setVersionNum(alertBean_.getVersionNum()-1);
			dlg_ = new TIEPostDialog(cmisDesktopJFrame,"Post Alert",true,
					cmisServicesProxy,cmisOperator,nsmConditionsMet,myMapConditionsMet);
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			
			// The clone gets a new id and DM identifier and is flagged non-NWEM, so the TIE copy
			// is a separate alert from the archived one.
			AlertBean alertBeanClone = (AlertBean) alertBean_.clone();
			alertBeanClone = updateAlertBeanToNewOperatorSpecific(alertBeanClone);
			alertBeanClone.setIsNwem(false);
			dlg_.setLocation(
					screen.width/2 - dlg_.getWidth()/2,
					screen.height/2- dlg_.getHeight()/2
			);
			dlg_.show();
			
			if(dlg_.getBCanceled() == false) {
				
				cmisDesktopJFrame.setStatusText("Attempting to post CAP Alert...");
				
				boolean bReleaseAuthority = dlg_.getJckbxReleaseAuthority().isSelected();
				boolean bSensitiveAccess = dlg_.getJckbxSensitiveAccess().isSelected();
				String  sComments 		 = dlg_.getJtxtarComments().getText();
				
				Vector cogIdsVector = new Vector();
				int k = dlg_.vSelectedCogs.size();
				long id;
				TIESimpleCOG ts;
				//the hazcollect cog is left out of the selected cogs
				
				for (int i=0; i<k; i++) {
					ts = (TIESimpleCOG)dlg_.vSelectedCogs.elementAt(i);
					id = ts.getId();
					if(id!=hazcollectId)
						cogIdsVector.addElement(new Long(id));	
				}
				alertBeanClone.setSensitiveAccess(bSensitiveAccess);
				alertBeanClone.setReleaseAuthority(bReleaseAuthority);	
				alertBeanClone.setPlottableOnNSM(dlg_.getJckbxPlotOnNSM().isSelected());
				alertBeanClone.setPlottableOnMyMap(dlg_.getJckbxPlotOnMyMap().isSelected());
				
				
				AlertBean postedAlertBean = postAlert(alertBeanClone,cogIdsVector,sComments);
				
				// A duplicate identifier stops the flow before attachments are sent and before the
				// feature transaction.
				if(postedAlertBean != null && postedAlertBean.hasDuplicateIdentifier()) {
					CMISDesktopMessage.getInstance().showWarning(cmisDesktopJFrame.getMainJDesktopPane(),
							"This alert cannot be posted because the identifier is not unique.", "Post Error");
					posted = false;
					return posted;
				}
				
				
				if(postedAlertBean != null) {
					//if they have any attachments attach them 
					boolean bSuccess = super.postAlertAttachments(alertBeanClone, cogIdsVector, cmisDesktopJFrame);
					
					//send a tie unicast msg
					FeatureTransactionRequestMsg requestMsg = new FeatureTransactionRequestMsg(1005);
					// After the post, attachments go to the same COGs, then a request of type 1005
					// carries the posted bean under the NationalAlert feature; a transport failure
					// there is printed and does not change the result.
					requestMsg.setStringProperty("FeatureName", "NationalAlert");
					requestMsg.setContent(postedAlertBean);
					FeatureTransactionResponseMsg resultMsg;
					try {
						resultMsg = (FeatureTransactionResponseMsg) cmisServicesProxy.sendMessageAndWait(requestMsg, cmisServicesProxy.getSuggestedSendAndWaitTimeout());
					} catch (TransportException e1) {
						e1.printStackTrace();
					}
					
					// Success is judged by the attachment upload, and the alerts list is refreshed
					// only in that case.
					if(bSuccess == false) {
						CMISDesktopMessage.getInstance().showWarning(cmisDesktopJFrame.getMainJDesktopPane(),
								"Unable to Post alert.",
								"Error while posting attachments");
						posted = false;
					} else {	
						CMISDesktopMessage.getInstance().showMessage(
								cmisDesktopJFrame.getMainJDesktopPane(),
								"Alert successfully posted.", 
								"Post Successful");
						// Update List
						super.refreshAlertsModel();
						posted = true;
					}
				} else  {
					CMISDesktopMessage.getInstance().showWarning(cmisDesktopJFrame.getMainJDesktopPane(),
							"Unable to Post alert.",
							"Post Error");
						posted = false;
				}
			}
		} catch(Exception e) {
			logger.log(Level.WARNING, "Exception in NWEMSwingController.showTiePostDialogAndPost(): " + e);
		}
		return posted;
		
	}
	
	
	/**
	 * Posts the alert only to the HazCollect COG id from NWEMApp, with a fixed comment and false
	 * as the last argument; returns null on error.
	 */
	protected AlertBean postAlertToHazcollectCog(AlertBean alertBean_ ){
		
		AlertBean postedAlert = null;
		
		try {
			// Post Alert to the hazcollect COG
			Vector vCogs = new Vector(1);
			long cogId = NWEMApp.getInstance().getHazcollectCogId();
			vCogs.add(new Long(cogId));
		
			postedAlert = super.postAlert(alertBean_, vCogs, "Posting to Hazcollect Cog After post NWEM to noaa", false);
			
			
							
		} catch(Exception e){
			logger.log(Level.WARNING, "Exception in NWEMSwingController.postAlertToHazcollectCog(): " + e);
			
		}
		
		return postedAlert;
		
	}
	
	
	/**
	 * This gets the cta list from the COG the operator is logged
	 * into
	 * @return
	 */
	
	public Vector getCallToActionList(){
		
		Vector cta = null;
		try{
			
			
			
			long operatorCogId = cmisOperator.getCOGID();

			
			if(cmisServicesProxy.getIsConnectionAlive()){
				TransportMsg ctaMsg = null;
				// Operation 2 takes the operator's COG id as content and returns a Vector of
				// call-to-action entries; the result is null offline, with no reply, or on error.
				NwemOperationRequestMsg msg = new NwemOperationRequestMsg();
				msg.setObjectProperty("KeyOperation", 
						new Integer(2));
				
				msg.setContent(new Long(operatorCogId));
				ctaMsg = cmisServicesProxy.sendMessageAndWait(msg, NWEMApp.getInstance().getNwemMessageTimeout(), true);
				
				if(ctaMsg!=null){
					cta = (Vector)ctaMsg.getContent();
					
				}
	
			}
			else
				logger.log(Level.WARNING, "NWEMSwingController.getCAllToActionList(): Unable to retrieve call to action list while offline.");
			
		}
		catch(Exception e) {
			logger.log(Level.WARNING, "Exception in NWEMSwingController.getCallToActionData(): " + e);
			e.printStackTrace();
			cta = null;
		}
		
		return cta;
		
	}
	

	
	/**
	 * Creates a call-to-action with a new id for the operator's COG and sends it as operation 3,
	 * reading the reply content as a Boolean. A missing reply throws inside the try and gives
	 * false.
	 */
	public boolean addCallToAction(String name_){
		CallToActionBean targetCta = null;
		boolean retVal = false;
		
		if(cmisServicesProxy.getIsConnectionAlive()){
			
			try{
				TransportMsg ctaMsg = null;
				
				//get cog id
				long operatorCogId = cmisOperator.getCOGID();
				
				targetCta = new CallToActionBean();
				targetCta.setId(Utilities.genUniqueID());
				targetCta.setName(name_);
				targetCta.setCogId(operatorCogId);
				
				NwemOperationRequestMsg msg = new NwemOperationRequestMsg();
				msg.setObjectProperty("KeyOperation", 
						new Integer(3));
				msg.setContent(targetCta);
				ctaMsg = cmisServicesProxy.sendMessageAndWait(msg, NWEMApp.getInstance().getNwemMessageTimeout(), true);
	
				retVal = ((Boolean)ctaMsg.getContent()).booleanValue();
			}
			catch(Exception e) {
				logger.log(Level.WARNING, "Exception in NWEMSwingController.addCallToAction( " + name_ + ") : " + e);
				e.printStackTrace();
				retVal = false;
			}
						
		}
		else
			logger.log(Level.WARNING, "NWEMSwingController.addCallToAction( ) : Unable to add call to action information while offline.");
		
		return retVal;
	}

	
	
	
	/**
	 * Operation 4 sends the given bean as it is; a missing reply gives false.
	 */
	public boolean updateCallToAction(CallToActionBean bean_){
		
		boolean retVal = false;
		
		if(cmisServicesProxy.getIsConnectionAlive()){
			
			try{
				TransportMsg ctaMsg = null;
				
				
				
				NwemOperationRequestMsg msg = new NwemOperationRequestMsg();
				msg.setObjectProperty("KeyOperation", 
						new Integer(4));
				msg.setContent(bean_);
				//will return a boolean
				ctaMsg = cmisServicesProxy.sendMessageAndWait(msg, NWEMApp.getInstance().getNwemMessageTimeout(), true);
	
				if(ctaMsg==null)
					retVal = false;
				else
					retVal = ((Boolean)ctaMsg.getContent()).booleanValue();
			}
			catch(Exception e) {
				logger.log(Level.WARNING, "NWEMSwingController.updateCallToAction()" + e);
				e.printStackTrace();
				retVal = false;
			}
						
		}
		else
			logger.log(Level.WARNING, "NWEMSwingController.updateCallToAction():  Unable to update call to action information while offline. ");
		
		return retVal;
		
		
		
		
	}
	
	

	
	/**
	 * Operation 5 sends the bean for deletion; errors leave the result false.
	 */
	public boolean deleteCallToAction(CallToActionBean bean_){
		
		boolean retVal = false;
		
		if(cmisServicesProxy.getIsConnectionAlive()){
			
			try{
				TransportMsg ctaMsg = null;
				
				long operatorCogId = cmisOperator.getCOGID();
				
				
				NwemOperationRequestMsg msg = new NwemOperationRequestMsg();
				msg.setObjectProperty("KeyOperation", 
						new Integer(5));
				msg.setContent(bean_);
				//will return a boolean
				ctaMsg = cmisServicesProxy.sendMessageAndWait(msg, NWEMApp.getInstance().getNwemMessageTimeout(), true);
	
				if(ctaMsg == null)
					retVal = false;
				else
					retVal = ((Boolean)ctaMsg.getContent()).booleanValue();
			}
			catch(Exception e) {
				logger.log(Level.WARNING, "Alerts - Error attempting to save alert: " + e);
				e.printStackTrace();
			}
						
		}
		else
			logger.warning("NWEMSwingController.deleteCallToAction():  Unable to delete call to action in offline mode.");
		
		return retVal;
		
	}
	

	//--------------------------------------
	//
	//	Constant Filtering Methods
	//
	//--------------------------------------
	public final int getMode(){
		
		return mMode;
	}
	protected void setMode(int mode_){
		mMode = mode_;
	}
	public CMISDesktopJFrame getDesktopFrame() {
		return cmisDesktopJFrame;
	}

	/**
	 * Opens the inherited attachments view for the panel's alert, editable exactly when the panel
	 * is.
	 */
	public void doAttach() {
		super.openAlertAttachments(getDetailsPanelAlert(),mPanel.getIsEditable());
		
	}
	
	
	
	/**
	 * Joins COG name, city and state with a comma and space, e.g. Cog1, Town, ST; a null part is
	 * written as the text null by StringBuffer.
	 */
	public String createNwemSenderName(){
		
		String sdM =", ";
		String retName = "";

		
		Address op_addr =cmisOperator.getAddress();
		String sCity = op_addr.getCity();
		String sState = op_addr.getState();
		
		String cogname = fetchOperatorCogName();

		retName = new StringBuffer().append(cogname).append(sdM).append(sCity).append(sdM).append(sState).toString();
		
		return retName;
		
	}
	
	
	//save and post on separate threads for the button listeners
	protected void threadSave(){
		
		// Runs doSave on its own thread so the calling event handler returns at once.
		SavingThread thread = new SavingThread(this);
		thread.start();
		
	}
	
	/**
	 * Same for posting; the alert is captured when the thread is made, not when it runs.
	 */
	public void threadPost(AlertBean alertBean_){
		PosterThread thread = new PosterThread(this, alertBean_);
		thread.start();
	}
	
	
	
	
	
	
	/**
	 * Compares the alert's status with the HazCollect mode: Actual and Exercise need Active, Test
	 * needs Test, and any other status never matches. On a mismatch it asks whether to send
	 * anyway. Returns the answer and the match flag, e.g. Test against Active prompts, and Yes
	 * gives 0 and 0.
	 */
	protected int[] showHcsServerModeMsgIfNeeded(String hazcollectStatus_, AlertBean alert_){
		
		
		int selectedOption = 0;
		int[] returnData = new int[2];
		boolean safeToSend = false;
		
		//----------------------------------------------
		//if the NWEM status conflicts with the hazcollect
		//server mode, ask the operator whether to send anyway
		//--------------
		
		try{
			String newMode = lookupHazCollectStatus();
			updateHazCollectStatusBarMsg();
			String alertMode = alert_.getStatus().getName();
			if(alertMode!=null && newMode!=null){
				
				if(alertMode.equalsIgnoreCase("Actual")){
					if(newMode.equalsIgnoreCase("Active"))
						safeToSend = true;
				} 
				
				else if(alertMode.equalsIgnoreCase("Exercise")){
					if(newMode.equalsIgnoreCase("Active"))
						safeToSend = true;
				} 
				
				else if(alertMode.equalsIgnoreCase("Test")){
					if(newMode.equalsIgnoreCase("Test"))
						safeToSend = true;
				}
			}
				
				
			if(!safeToSend){
						
						
					selectedOption = JOptionPane.showConfirmDialog(
							getDesktopFrame(),
							"Current NWEM * WILL NOT * be Broadcast because of current NWEM Status and Hazcollect Server Status. Send Anyway? ",
							"Hazcollect Server Status Conflict",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE
					);

			}
				
		}
		catch(Exception e){
			logger.log(Level.WARNING, "Exception NWEMSwingController.showHcsServerModeMsgIfNeeded(): " + e);
		}
		
		// selectedOption stays 0 when no prompt was shown, which callers treat the same as Yes.
		returnData[0] = selectedOption;
		if(safeToSend)
			returnData[1]=1;
		else
			returnData[1]=0;
		
		
		return returnData;
		
	}
	
	
	/**
	 * Stops any running status pinger and starts a new one
	 */
	
	protected void makeNewStatusPinger(){
	
		if(mHazStatusPinger!=null){
			mHazStatusPinger.exitUpdating();
			mHazStatusPinger = null;
		}
		
		
		mHazStatusPinger = new HazcollectStatusPinger();
		mHazStatusPinger.setInterval(hazcollectStatusInterval);
		mHazStatusPinger.start();
		
	}

	/**
	 * UNKNOWN or null is shown in red and any other mode in blue, e.g. Active shows Hazcollect
	 * Server Mode: Active. The call may query the server through getHazCollectStatus.
	 */
	public void updateHazCollectStatusBarMsg(){
		
		String currentStatus = getHazCollectStatus();
		
		if(currentStatus!=null){
		
			if(currentStatus.equalsIgnoreCase("UNKNOWN"))
				
				getDesktopFrame().setStatusText("Hazcollect Server Mode: UNKNOWN",Color.RED);
			else
				getDesktopFrame().setStatusText(new StringBuffer("Hazcollect Server Mode: ")
				.append(currentStatus).toString(),Color.BLUE);	
			
		}
		else
			getDesktopFrame().setStatusText("Hazcollect Server Mode: UNKNOWN",Color.RED);
		
		
	}
	
	/**
	 * Returns the cached status while fewer than hazcollectStatusInterval ms have passed since the
	 * last lookup, otherwise looks it up. With the 2000 ms fallback, calls at 0 and 1500 ms share
	 * one lookup and a call at 2500 ms queries again. An offline lookup returns UNKNOWN but leaves
	 * the cache alone, so calls within the interval then return the older status.
	 */
	public String getHazCollectStatus(){
		
		String data = "UNKNOWN";
		long now = TimeSyncManager.getMillisecondTime();
		
		try{
			
			//within the configured status interval the last
			//known status is returned instead of querying again
			if((now-lastStatusCheck) < hazcollectStatusInterval){
				return currentHazcollectStatus;
			}
			else
				data = lookupHazCollectStatus();
			
		}
		catch(Exception e){
			logger.log(Level.WARNING, "NWEMSwingController.getHazCollectStatus(): " + e);
		}
			
		lastStatusCheck = now;
		
		return data;
		
	}
	
	
	
	/**
	 * Sends operation 10 with the same COG/login and password as a post and waits up to the NWEM
	 * message timeout; a non-empty string reply becomes the status, and anything else gives
	 * UNKNOWN.
	 */
	public String lookupHazCollectStatus(){
		String data = "UNKNOWN";
		TransportMsg tMsg = null;
		
		if(cmisServicesProxy.getIsConnectionAlive()){
			
			
			try{
				NwemOperationRequestMsg hazMsg = new NwemOperationRequestMsg();
				hazMsg.setObjectProperty("KeyOperation", 
						new Integer(10));
			
				String operatorId = cmisOperator.getLoginID();
				String password = cmisOperator.getPassword();
				long cogid = cmisOperator.getCOGID();
					
				hazMsg.setObjectProperty("KeyOperatorId", String.valueOf(cogid) + "/" + operatorId);
					
				hazMsg.setObjectProperty("KeyOperatorPass", password);	
			
			
				tMsg = cmisServicesProxy.sendMessageAndWait(hazMsg, 
						NWEMApp.getInstance().getNwemMessageTimeout(),true);
				
				if(tMsg != null)
				{
					Object content = tMsg.getContent();
					if(content != null)
					{
						
						// Non-string content throws ClassCastException, which the catch turns into
						// UNKNOWN.
						String hazStatus = (String) content;
						
						if(hazStatus == null)
							logger.log(Level.WARNING, "NWEMSwingController.lookUpHazCollectStatus(): " +
									"HazCollectStatus returned from HazCollectServer = null");
						else if(hazStatus.length()==0)
							logger.log(Level.WARNING, "NWEMSwingController.lookUpHazCollectStatus(): " +
									"HazCollectStatus returned from HazCollectServer =  empty string");
						else
							data = hazStatus;
					}
				}
				
				
			
			}
			catch(Exception e){
				logger.log(Level.WARNING, "NWEMSwingController.lookUpHazCollectStatus(): " + e);
				
			}
			
			currentHazcollectStatus = data;
		}
		else{
			logger.warning("NWEMSwingController.lookupHazCollectStatus(): Unable to obtain HazCollect status while offline.");
			data = "UNKNOWN";
		}
		
		return data;
	}
	
	
	public boolean isCogTestStatusAuthorized(){
		
		return true;
	}
	
	

	public void suspendUpdatingStatusBar(){
		
		if(mHazStatusPinger!=null)
			mHazStatusPinger.suspendUpdating();
	}
	
	public void resumeUpdatingStatusBar(){
		if(mHazStatusPinger!=null)
			mHazStatusPinger.resumeUpdating();
	}
	
	public void resetStatusBar(){
		
		getDesktopFrame().setStatusText("Ready");
	}
	
	
	/**
	 * Reads both intervals from NoaaDesktopConfig.xml unless both are already non-zero; on any
	 * error it sets a 2000 ms status interval and a 60000 ms cache interval.
	 */
	protected void getConfigData(){
		
		try{
			//only read once both intervals are configured
			if(hazcollectStatusInterval!=0 && hazcollectCacheInterval!=0)
				return;
			
			ConfigurationManager confManager = new ConfigurationManager();
			Configuration config = confManager.getConfiguration("NoaaDesktopConfig.xml");
			hazcollectStatusInterval = config.getLong("HAZCOLLECT_STATUS_INTERVAL");
			hazcollectCacheInterval  = config.getLong("HAZCOLLECT_CACHE_INTERVAL");	
			
		}
		
		catch(Exception e){
			logger.log(Level.WARNING, 
					new StringBuffer("Noaa- Failed to retrieve configuration data from  NoaaDesktopConfig.xml file not found:Defaulting to 0: ")
			.append(e).toString());
			
			hazcollectStatusInterval = 2000;
			hazcollectCacheInterval= 60000;

			
		}
		
	}
	
	
	//--------------------------------------------
	//
	// Exit Listener for status bar message thread
	//
	//--------------------------------------------
	
	
	public void exitUpdatingStatusBar(){
		if(mHazStatusPinger!=null)
			mHazStatusPinger.exitUpdating();
	}
	
	public Vector getAlertCategories(){
		
		return NWEMApp.getInstance().getAlertCategories();
	}
	
	public Vector getAlertResponseTypes(){
		return NWEMApp.getInstance().getAlertResponseTypes();
	}
	
	
	public final boolean isCogNwemAuthorized(){
		return NWEMApp.getInstance().getCogNwemAuthorized();
	}
	
	
	/**
	 * The alert can be plotted on the national summary map when it has been
	 * posted, has a plottable area and is at most three days old
	 */
	public boolean nsmConditionsMet(AlertBean alertBean_){
		
		boolean plottable = false;
		Vector infos = alertBean_.getAlertInfoList();
		// plottable becomes true at the first area that passes, and the remaining areas are then
		// skipped.
		for(int i = 0; i < infos.size(); i++){
			Vector areas = ((AlertInfoBean)infos.get(i)).getAreas();
			for(int j = 0; j < areas.size(); j++){
				if(!plottable)
					plottable = verifyPlottableOnMap((AlertAreaBean)areas.get(j));
			}
		}
		
		// Age is measured from the creation date, or from the sent date when there is no creation
		// date, against the local clock; 259200000 ms is 3 × 24 × 60 × 60 × 1000, three days. With
		// neither date set this throws.
		Date now = new Date();
		long time;
		if(alertBean_.getCreationDate()!=null)
			time = alertBean_.getCreationDate().getTime();
		else
			time = alertBean_.getSentDate().getTime();
		
		long age = now.getTime() - time;
		if(alertBean_.getVersionNum() > 0 && plottable && age <= 259200000L)
			return true;
		
		return false;
	}
	
	/**
	 * Same area test as nsmConditionsMet, without the age limit.
	 */
	public boolean myMapConditionsMet(AlertBean alertBean_){
		
		boolean plottable = false;
		Vector infos = alertBean_.getAlertInfoList();
		for(int i = 0; i < infos.size(); i++){
			Vector areas = ((AlertInfoBean)infos.get(i)).getAreas();
			for(int j = 0; j < areas.size(); j++){
				if(!plottable)
					plottable = verifyPlottableOnMap((AlertAreaBean)areas.get(j));
			}
		}
		
		if(alertBean_.getVersionNum() > 0 && plottable)
			return true;
		
		return false;
	}
	
	/**
	 * An area is plottable if at least one of its geocode, circle or polygon groups is valid; a
	 * group counts as valid when it is empty or every entry passes, and an area with all three
	 * empty fails. Messages are built for the failing groups and printed only when the area fails.
	 */
	public boolean verifyPlottableOnMap(AlertAreaBean area_){
		
		boolean geocodeOk = true;
		boolean circleOk = true;
		boolean polygonOk = true;
		String msg = "To plot alert on National Incident Summary Map \n";
		
		CloneableVector geocodes = area_.getGeocodes();
		for(int i = 0; i < geocodes.size(); i++){
			String codeName = ((AlertAreaGeoCodeBean)geocodes.get(i)).getCodeName();
			// Geocode names are compared trimmed and lowercased, so ZIP Code with spaces around it
			// passes; a null name is accepted.
			if(codeName != null && !codeName.trim().toLowerCase().equals("zipcode")
					&& !codeName.trim().toLowerCase().equals("fipscode")
					&& !codeName.trim().toLowerCase().equals("statecode")
					&& !codeName.trim().toLowerCase().equals("zip code")
					&& !codeName.trim().toLowerCase().equals("fips code")
					&& !codeName.trim().toLowerCase().equals("state code"))
				geocodeOk = false;
		}
		if(!geocodeOk)
			msg += "Geocode name must be zipcode or fipscode or statecode. \n";
		
		//circle format: "lat,lon radius"
		CloneableVector circles = area_.getCircles();
		for(int i = 0; i < circles.size(); i++){
			String circle = ((AlertAreaCircleBean)circles.get(i)).getCircle();
			try{
				// A circle such as 42.975,-109.402 3.4 splits on the space into center and radius,
				// and the center on the comma; missing or non-numeric parts set circleOk to false
				// through the catch.
				StringTokenizer st = new StringTokenizer(circle, " ");
				String center = st.nextToken();
				float radius = Float.parseFloat(st.nextToken());
				StringTokenizer cst = new StringTokenizer(center, ",");
				float lat = Float.parseFloat(cst.nextToken());
				float lon = Float.parseFloat(cst.nextToken());
				if(!(lat <= 90.0F) || !(lat >= -90.0F) || !(radius > 0.0F)
						|| !(lon <= 180.0F) || !(lon >= -180.0F))
					circleOk = false;
			}
			catch(NoSuchElementException | NumberFormatException e){
				circleOk = false;
			}
		}
		if(!circleOk)
			msg += "The circle value must be in the following format: latitude,longitude radius. Latitude\n"
				+ "values can range from -90 to 90 and longitude values can range from -180 \n"
				+ "to 180. Radius should be greater than zero. Example: 42.975,-109.402 3.4 \n";
		
		//polygon format: "lat,lon lat,lon lat,lon ..." closed on the first point
		CloneableVector polygons = area_.getPolygons();
		for(int i = 0; i < polygons.size(); i++){
			String polygon = ((AlertAreaPolygonBean)polygons.get(i)).getPolygon();
			String last = "";
			try{
				StringTokenizer st = new StringTokenizer(polygon, " ");
				// Fewer than three points fails, but parsing goes on so malformed points still
				// reach the catch.
				if(st.countTokens() < 3)
					polygonOk = false;
				String first = st.nextToken();
				StringTokenizer fst = new StringTokenizer(first, ",");
				float lat = Float.parseFloat(fst.nextToken());
				float lon = Float.parseFloat(fst.nextToken());
				if(!(lat <= 90.0F) || !(lat >= -90.0F) || !(lon <= 180.0F) || !(lon >= -180.0F))
					polygonOk = false;
				while(st.hasMoreTokens()){
					last = st.nextToken();
					StringTokenizer pst = new StringTokenizer(last, ",");
					float pLat = Float.parseFloat(pst.nextToken());
					float pLon = Float.parseFloat(pst.nextToken());
					if(pLat <= 90.0F && pLat >= -90.0F && pLon <= 180.0F && pLon >= -180.0F)
						continue;
					polygonOk = false;
				}
				// The last point must equal the first as text, so 38.65,-120.19 and 38.650,-120.19
				// do not close the ring.
				if(!first.equals(last))
					polygonOk = false;
			}
			catch(NoSuchElementException | NumberFormatException e){
				polygonOk = false;
			}
		}
		if(!polygonOk)
			msg += "The polygon value must (a) be in the following format: \n"
				+ "latitude,longitude latitude,longitude latitude,longitude \n"
				+ "(b) have a minimum of three coordinates and \n"
				+ "(c) the first and last coordinates must match. \n"
				+ "Example: 38.65,-120.19 40.35,-100.95 38.65,-120.19";
		
		if(geocodes.size() < 1 && circles.size() < 1 && polygons.size() < 1){
			msg += "Geocode, Circle or Polygon must have a value.";
			circleOk = false;
			geocodeOk = false;
			polygonOk = false;
		}
		
		if(!circleOk && !geocodeOk && !polygonOk){
			System.out.println("Info - AlertsDetialIFrame - verifyPlottableOnMap " + msg);
			return false;
		}
		return true;
	}
	
	
	//----------------------------------
	//
	// Thread classes operating the operator message flow controllers
	//
	//-----
	protected class HazcollectStatusPinger extends Thread{
		
		/**
		 * update and exit are volatile because other threads set them through suspendUpdating,
		 * resumeUpdating and exitUpdating while run reads them.
		 */
		volatile boolean update =false, exit = false;
		long interval;
		boolean running = false;
		
		
		public HazcollectStatusPinger(){
			
			// Default interval, replaced by makeNewStatusPinger through setInterval before the
			// thread starts.
			interval = 30000;
			
			//lowest priority, it only refreshes the status bar
			setPriority(MIN_PRIORITY);
		}
		
		public boolean isRunning(){
			return running;	
		}
		
		public void setInterval(long time_){
			interval = time_;
		}
		public void exitUpdating(){
			exit = true;
		}
		public void resumeUpdating(){
			update = true;
		}
		
		public void suspendUpdating(){
			update = false;
		}
		/**
		 * Every two seconds, while updating is on, refreshes the status bar, which may query the
		 * server once the status interval has passed; it ends after its current sleep once exit is
		 * set.
		 */
		public void run(){
			
			
			running = true;
			
			try{
				while(!exit){
					if(update){
						
						updateHazCollectStatusBarMsg();
						
					}
					Thread.sleep(2000);
					
				}
			}
			catch(Exception e){
				logger.log(Level.WARNING, "Exception in HazcollectStatusPinger.run()");
			}
			
		}
		
	}
	
	//-----------
	protected class SavingThread extends Thread {
	
		protected NWEMSwingController mController;
		protected AlertBean mAlert;
		protected boolean mbShowMessages;
		
		/**
		 * run calls doSave, which reads the alert from the panel at the moment the thread runs.
		 */
		SavingThread(NWEMSwingController controller_)
		{
			mController 	= controller_;			
		}
		public void run()
		{
			mController.doSave();
		}
	}
	
	//-------------
	protected class PosterThread extends Thread {
		
		protected NWEMSwingController mController;
		protected AlertBean mAlert;
		
					
		/**
		 * The alert is held from construction and handed to postNWEM when the thread runs.
		 */
		PosterThread(NWEMSwingController controller_, AlertBean alert_)
		{
			mController 	= controller_;
			mAlert			= alert_;
		}
		
		public void run()
		{
			mController.postNWEM(mAlert);
		}
	}
}
