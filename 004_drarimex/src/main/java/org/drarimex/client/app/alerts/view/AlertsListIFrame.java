/*
 * Internal frame that lists alerts and drives the actions on them: opening, creating, deleting,
 * posting to other COGs, and supplying report data. jbInit builds the filter and list panels, the
 * menu listeners and a transport message listener, and configureFileDesktopMenu must run after it
 * because it hands those listeners to the desktop menu, which would otherwise receive nulls. Every
 * activation of the frame calls doRefreshList, which rebuilds the controller's list models from
 * the panel's tables and starts a background ListGetter thread to fetch the rows. Posting checks
 * ownership, connectivity, row state and expiry, asks the TIE post dialog for recipients and map
 * preferences, and checks those preferences against the plotting rules. It then posts the alert
 * and its attachments through the controller, and closing the frame saves column widths and
 * unregisters the message listener.
 */
package org.drarimex.client.app.alerts.view;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.drarimex.client.app.alerts.controller.AlertsAppController;
import org.drarimex.client.app.alerts.model.AlertAreaBean;
import org.drarimex.client.app.alerts.model.AlertAreaCircleBean;
import org.drarimex.client.app.alerts.model.AlertAreaGeoCodeBean;
import org.drarimex.client.app.alerts.model.AlertAreaPolygonBean;
import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;
import org.drarimex.client.app.alerts.model.AlertsListModel;
import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.noaa.NWEMApp;
import org.drarimex.client.app.reporting.CMISReportsInterface;
import org.drarimex.client.app.tie.TIEPostDialog;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.CMISDesktopMessage;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.common.CloneableVector;
import org.drarimex.common.alerts.AlertsConstants;
import org.drarimex.common.service.OperatorConnectedMsg;
import org.drarimex.common.service.OperatorDisconnectedMsg;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Also implements the reports interface: getReportGroups offers one group, and getReportData
 * builds the parameter map for a chosen report from the rows of the main list table.
 */
public class AlertsListIFrame
	extends DefaultAppIFrame implements CMISReportsInterface {
	/**
	 * List panel built in jbInit; its tables supply the values at columns 1, 2, 4 and 10 (alert
	 * ID, originating COG ID, info ID and the AlertBean itself) that the actions below read.
	 */
	protected AlertsListPanel
	alertsListPanel = null;
	protected AlertsAppController
	controller = null;
	/**
	 * Menu handlers created in jbInit and wired to menu items in configureFileDesktopMenu; they
	 * stay null until jbInit has run.
	 */
	protected ActionListener
	openAlertAL = null;
	protected ActionListener
	newAlertAL = null;
	protected ActionListener
        quickCAPAL = null;
        protected ActionListener
	newNwemAL = null;
	protected ActionListener
	postAlertAL = null;
	protected ActionListener
	alClose = null;
        protected ActionListener
	deleteAlertAL = null;

	/**
	 * Shared with ListGetter: true until the first fetch completes, so the first fetch runs even
	 * if the frame is not yet showing, while later fetches are skipped once the frame is hidden or
	 * closed.
	 */
	private boolean
	mbInitialLoad = true;

	protected final AlertsConstants
	alertsConstants = AlertsConstants.getInstance();
	/**
	 * Transport listener registered with the services proxy in jbInit, then removed and nulled in
	 * continueExiting so that it is unregistered at most once.
	 */
	MessageListener
		ml = null;
	/**
	 * Every activation of the frame starts a background refresh, so bringing the list back into
	 * focus fetches it again; closing runs the listener cleanup in continueExiting.
	 */
	protected InternalFrameListener
		listIFL = new InternalFrameAdapter() {
		public void internalFrameActivated(InternalFrameEvent ifeIn) {
			doRefreshList();
		}
		public void internalFrameClosing(InternalFrameEvent ifeIn) {
			continueExiting();
		}
	};

	/**
	 * The controller is stored before jbInit because the filter panel, list panel and menu
	 * handlers built there read it. Any exception from jbInit is caught and dropped, so
	 * construction still returns a frame.
	 */
	public AlertsListIFrame(String strTitle, CMISDesktopJFrame cmisDesktopJFrame, AlertsAppController controller) {
		super(strTitle, cmisDesktopJFrame);
		setController(controller);
		try {
			jbInit();
		}
		catch( Exception e ) {
		}
	}

	public void jbInit() {
		// Handler for menu item action events
		newAlertAL = new ActionListener() {
			public void actionPerformed(ActionEvent aeIn) {
				getController().openNewAlert();
			}
		};

                // Refreshes the list right after the controller opens the quick CAP view, which
                // the other new-alert handlers do not do.
                quickCAPAL = new ActionListener() {
			public void actionPerformed(ActionEvent aeIn) {
				getController().openNewQuickCAP();
                                doRefreshList();
			}
		};

		newNwemAL = new ActionListener() {
			public void actionPerformed(ActionEvent aeIn) {
				getController().openNewNwemView();
			}
		};

		openAlertAL = new ActionListener() {
			public void actionPerformed(ActionEvent aeIn) {
				doOpen();
			}
		};

		postAlertAL = new ActionListener() {
			public void actionPerformed(ActionEvent aeIn) {
				doPost();
			}
		};

		alClose = new ActionListener() {
			public void actionPerformed(ActionEvent aeIn) {
				doDefaultCloseAction();
			}
		};

		// Create a layout manager
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = null;

		super.getContentPane().setLayout(gbl);

		JPanel listPanel = new JPanel();
		AlertListFilterPanel alfp = new AlertListFilterPanel(
			cmisServicesProxy, cmisOperator, controller);
		listPanel.setLayout(gbl);
		alertsListPanel = new AlertsListPanel(
			cmisServicesProxy, cmisOperator, controller);

		// The JPanel to contain the alert list and filter JPanel
        gbc = new GridBagConstraints(
			0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        // The filter panel in row 1 stretches only horizontally, while the list in row 2 carries
        // the vertical weight, so any extra height goes to the table. listPanel itself fills the
        // content pane at 0,0 with full weight.
        listPanel.add(alfp, gbc);
		gbc = new GridBagConstraints(
			0, 2, 1, 1, 0.0, 0.9, GridBagConstraints.NORTHWEST,
			GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
		listPanel.add(alertsListPanel, gbc);
		gbc = new GridBagConstraints(
			0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
		super.getContentPane().add(listPanel, gbc);
		// Registered only after the panels exist, because activation calls doRefreshList, which
		// reads alertsListPanel.
		this.addInternalFrameListener(listIFL);

		// Set the dialog up to handle cross-application events
		ml = new AlertsListMessageListener();
		cmisServicesProxy.addMsgListener(ml);

		deleteAlertAL = new ActionListener() {
			public void actionPerformed(ActionEvent aeIn) {
            
			//get selected alert (column 10 holds the alert bean)
			int vs = getAlertsListPanel().getCurrentMultiPanel().getTable().getSelectedRow();
			Object o = getAlertsListPanel().getCurrentMultiPanel().getValueAt(vs, 10);
			AlertBean ab = (AlertBean)o;
			// A null bean in column 10 is treated as no selection and only prompts the user.
			if(ab == null){
			   JOptionPane.showMessageDialog((java.awt.Frame)null, "Please select the alert to delete.");
			}
			else{
			   //show confirmation dialog
			   int cnf = JOptionPane.showConfirmDialog((java.awt.Frame)null, "Do you want to remove the selected alert?", "Confirm Dialog", JOptionPane.YES_NO_OPTION);
			   if(cnf == JOptionPane.YES_OPTION){
			      //cannot delete posted alert
			      if(ab.getVersionNum() !=0){
			         CMISDesktopMessage cdmShowInfo = CMISDesktopMessage.getInstance();
			         cdmShowInfo.showInformation(cmisDesktopJFrame.getMainJDesktopPane(), 
			                                     "Cannot delete a posted alert.", "Delete Alert");
			      }
			      else{
                
				 // Deletes through the controller and then refreshes, so the removed row
				 // disappears from the tables.
				 getController().deleteAlert(ab);
				 doRefreshList();
			      }
			   }
			}
	
		}
		};
		
		pack();
	}

	/**
	 * Shows each menu item and wires its handler only when the operator holds the matching
	 * permission. Item 72 needs both permission (3, 700) and NWEM authorization. Item 2 uses the
	 * same either-of check as doOpen. Item 3 (close) is always shown but is never put on the
	 * toolbar.
	 */
	public void configureFileDesktopMenu(FileDesktopMenu fdm) {
		// Set up the Alert menu option handlers
		if (cmisOperator.hasPermission(3, 700) &&
                    NWEMApp.getInstance().getCogNwemAuthorized()) {
                    fdm.setMenuItemVisible(72, true);
                    fdm.setMenuItemActionListener(72, newNwemAL);
                    fdm.setAvailableOnToolBar(72, true);
                }
		if (cmisOperator.hasPermission(3, 700)) {
			fdm.setMenuItemVisible(73, true);
			fdm.setMenuItemActionListener(73, newAlertAL);
			fdm.setAvailableOnToolBar(73, true);
			fdm.setMenuItemVisible(53, true);
			fdm.setMenuItemActionListener(53, deleteAlertAL);
			fdm.setAvailableOnToolBar(53, true);
		}
                if (cmisOperator.hasPermission(3, 700)) {
			fdm.setMenuItemVisible(20, true);
			fdm.setMenuItemActionListener(20, quickCAPAL);
			fdm.setAvailableOnToolBar(20, true);
		}              
		if (cmisOperator.hasPermission(4, 700) ||
                    cmisOperator.hasPermission(3, 700)) {
                    fdm.setMenuItemVisible(2, true);
			fdm.setMenuItemActionListener(2, openAlertAL);
			fdm.setAvailableOnToolBar(2, true);
		}

		if (cmisOperator.hasPermission(2, 700)) {
			fdm.setMenuItemVisible(8, true);
			fdm.setMenuItemActionListener(8, postAlertAL);
			fdm.setAvailableOnToolBar(8, true);
		}
		fdm.setMenuItemVisible(3, true);
		fdm.setMenuItemActionListener(3, alClose);
	}

	public AlertsAppController getController() {
		return(controller);
	}

	public void setController(AlertsAppController controllerIn) {
		controller = controllerIn;
	}

	public AlertsListPanel getAlertsListPanel() {
		return(alertsListPanel);
	}

	/**
	 * Posts the selected row's alert after a chain of checks, each of which shows a message and
	 * stops. The chain refuses a missing selection, an operator whose COG is not the originating
	 * COG, a dead connection and a nonzero info ID. NWEM alerts are handed to the NWEM controller.
	 * Other alerts must have no expired info, and then they go through the TIE post dialog.
	 */
	public void doPost() {
    	
		CMISMultiPanel cmpList = getAlertsListPanel().getCurrentMultiPanel();
                
		int viLoc = cmpList.getTable().getSelectedRow();
            
		long alertOperatorId = 0;    
            
		// getSelectedRow returns -1 when nothing is selected, which goes straight to the message
		// at the end.
		if (viLoc != -1) {
               
		    // Column 1 holds the alert ID, column 4 the info ID and column 2 the originating COG ID
		    long alertID =  ((Long)cmpList.getValueAt(viLoc, 1)).longValue();
		    long info_alertID =  ((Long)cmpList.getValueAt(viLoc, 4)).longValue();
		    alertOperatorId =  ((Long)cmpList.getValueAt(viLoc, 2)).longValue();
                
		    // Only the originating COG may post, so the operator's COG ID is compared with the
		    // value in column 2.
		    if(alertOperatorId != cmisOperator.getCOGID()){
                    
		        // Inform the user that we cant edit.
		        CMISDesktopMessage cdmShowInfo = CMISDesktopMessage.getInstance();
		        cdmShowInfo.showInformation(
		                                    cmisDesktopJFrame.getMainJDesktopPane(),
		                                    "You must be a member of the originating COG to modify this Alert.", 
		                                    "Post Alert");
		    }
		    else
			if (!cmisServicesProxy.getIsConnectionAlive()) {
			    // Inform the user that we can't post an alert
			    CMISDesktopMessage cdmShowInfo = CMISDesktopMessage.getInstance();
			    cdmShowInfo.showInformation(
			                                cmisDesktopJFrame.getMainJDesktopPane(),
			                                "Post is not available in offline mode.", 
			                                "Post Alert");
                    
			}else 
			    if (info_alertID != 0) {
				// Inform the user that this alert can't be posted
				CMISDesktopMessage cdmShowInfo = CMISDesktopMessage.getInstance();
				cdmShowInfo.showInformation(
				                            cmisDesktopJFrame.getMainJDesktopPane(),
				                            "This alert may not be posted.", 
				                            "Post Alert");                              
                                    
			    } else
				{
				    // If this is an NWEM alert, post it through the NWEM controller
				    CMISMultiPanel cmpAlerts = getAlertsListPanel().getCurrentMultiPanel();
                    
				    // Column 10 holds the AlertBean itself, which is used here for the NWEM flag
				    // and later for the info list.
				    Object oModelValue = cmpAlerts.getValueAt(viLoc, 10);
				    AlertBean abSelected = (AlertBean)oModelValue;
                    
				    if ((abSelected!=null) && (abSelected.getIsNwem())) {
					// NWEM alerts skip the expiry check and the TIE dialog: the full detail is
					// fetched and posted by the NWEM controller via threadPost.
					AlertBean abDetail = controller.fetchAlertDetail(alertID, alertOperatorId, info_alertID);
                       NWEMApp.getInstance().createNwemController().threadPost(abDetail);
					return;
				    }

		    // Captured once, so every info's expiry is compared with the same instant.
		    Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());
		    Timestamp preTimeStamp = null;

		    // An alert with an expired info may not be posted
			Iterator it = abSelected.getAlertInfoList().iterator();
			// Infos without an expiry date never block posting; a single info whose expiry is
			// earlier than now stops the post.
			while (it.hasNext()) {
			    AlertInfoBean aib = (AlertInfoBean) it.next();
			    if (aib.getExpiresDate() != null) {
				if (aib.getExpiresDate().compareTo(currentTimestamp) < 0) {                       
				    // Inform the user that we can't post an alert that has already expired
				    CMISDesktopMessage cdmShowInfo = CMISDesktopMessage.getInstance();
				    cdmShowInfo.showInformation(
				                                cmisDesktopJFrame.getMainJDesktopPane(),
				                                "An expired alert cannot be posted", 
				                                "Post Alert");
				    return;
				}
			    }
			}
                
		 
		    // The list bean is only a summary, so posting works on the full detail fetched from
		    // the controller.
		    AlertBean abInstance = controller.fetchAlertDetail(alertID, alertOperatorId, info_alertID);
		    // Determine which maps the alert may be plotted on, checked as if already posted

		    boolean nsmConditions=false;
		    boolean myMapConditions=false;
		    // Both condition checks require a version number above 0, which a working alert
		    // (version 0) never has. The version is raised by one only for these checks and
		    // restored at once, so the dialog's NSM and My Map options reflect the alert as it
		    // would be once posted. Example: version 0 becomes 1, nsmConditionsMet sees 1 > 0, and
		    // then 0 is put back.
		    long verNum = abInstance.getVersionNum();
		    abInstance.setVersionNum(verNum + 1);

		    // check conditions to place on NSM
		    if (nsmConditionsMet(abInstance) == true) {
			nsmConditions = true;
		    }

		    if (myMapConditionsMet(abInstance) == true) {//note that NSM meets all MyMap Conditions
			myMapConditions = true;

		    }

		    //reset version num
		    abInstance.setVersionNum(verNum);
                
		    // Modal dialog (third argument true); the two flags tell it which map options the
		    // alert currently qualifies for.
		    TIEPostDialog pdPost = new TIEPostDialog(
			cmisDesktopJFrame,
			"Post Alert",
			true,
			cmisServicesProxy,
			cmisOperator, 
			nsmConditions, 
			myMapConditions);



		    Dimension sizScreen = Toolkit.getDefaultToolkit().getScreenSize();
		    // Sensitive access cannot be changed and the comments area is hidden, so those two
		    // values are read back as the dialog's own defaults.
		    pdPost.getJckbxSensitiveAccess().setEnabled(false);
		    pdPost.getJtxtarComments().setVisible(false);

		    // Centres the dialog on the screen: with a 1920x1080 screen and a 400x300 dialog the
		    // location is (760, 390).
		    pdPost.setLocation(
		                       sizScreen.width / 2 - pdPost.getWidth() / 2,
		                       sizScreen.height / 2 - pdPost.getHeight() / 2);
		    // show() on a modal dialog blocks until the user closes it, so the reads below see the
		    // user's final choices.
		    pdPost.show();
                
                
		    if (!pdPost.getBCanceled()) {
			boolean bReleaseAuthority = pdPost.getJckbxReleaseAuthority().isSelected();
			boolean bSensitiveAccess = pdPost.getJckbxSensitiveAccess().isSelected();
			boolean bPlotNSM = pdPost.getJckbxPlotOnNSM().isSelected();
			boolean bPlotMyMap = pdPost.getJckbxPlotOnMyMap().isSelected();
			String strComments = pdPost.getJtxtarComments().getText();
                      
			AlertBean abNew = null;
			TIESimpleCOG cogAlertOriginator = null;
                         
			// Create the vector of recipients
			Vector vToCOGs = new Vector();
			// Recipients are sent as a Vector of Long COG IDs taken from the dialog's selected
			// TIESimpleCOG entries; an empty selection gives an empty vector.
			int nSize = pdPost.vSelectedCogs.size();
			for (int iter = 0; iter<nSize; iter++) {
			    Long longCogID = new Long(((TIESimpleCOG)pdPost.vSelectedCogs.
			                              elementAt(iter)).getId());
			    vToCOGs.addElement(longCogID);
			}
      
			// If the detail fetch returned null, this block is skipped and abNew stays null.
			// doPostAttachments then returns true for the null bean, and the user sees "Unable to
			// Post alert."
			if (abInstance != null) {                    
			    abInstance.setSensitiveAccess(bSensitiveAccess);
			    abInstance.setReleaseAuthority(bReleaseAuthority);
			    abInstance.setPlottableOnNSM(bPlotNSM);
			    abInstance.setPlottableOnMyMap(bPlotMyMap);
                   
			    // The version is raised again so the preferences the user picked are checked
			    // against the posted state. It is put back to verNum1 just before postAlert.
			    long verNum1 = abInstance.getVersionNum();
			    abInstance.setVersionNum(verNum1 + 1);

			    // if alert does not meet NSM conditions but set to yes, show warning message and do not post; 
			    if (bPlotNSM == true) {
				if (nsmConditionsMet(abInstance) == false) {
				    JOptionPane.showMessageDialog(cmisDesktopJFrame.getMainJDesktopPane(),
				                                  "Unable to post alert with current National Summary Map preference.  " +
				                                  "\nOne or more of the following conditions have not been met:  " +
				                                  "\n1) Alert must have at least one of the following plottable areas: " +
				                                  "\n    a) Geocode (ex. state=Ohio or statecode=CA or fipscode=51179 or zipcode=10036), " +
				                                  "\n    b) Circle in latitude,longitude radius format (ex. 42.975,-109.402 3.4), " +
				                                  "\n    c) Polygon in latitude,longitude latitude,longitude latitude,longitude format " +
				                                  "\n        with a minimum of three coordinates and the first and last coordinates must match " +
				                                  "\n        (ex. 38.65,-120.19 40.35,-100.95 38.65,-120.19), " +
				                                  "\n2) Status must be Actual, " +
				                                  "\n3) Scope must be Public, " + 
				                                  "\n4) Time of occurence must be no more than 72 hours prior. " +
				                                  "\n Please make the necessary changes and try again.", "Warning", JOptionPane.WARNING_MESSAGE);
				    return;
			        }
                      }
			    // if alert does not meet MyMap conditions but set to yes, show warning message and do not post;
			    if (bPlotMyMap == true) {
				if (myMapConditionsMet(abInstance) == false) {
				    JOptionPane.showMessageDialog(cmisDesktopJFrame.getMainJDesktopPane(),
				                                  "Unable to post alert with current My Map preference.  " +
				                                  "\nAlert must have at least one of the following plottable areas: " +
				                                  "\na) Geocode (ex. state=Ohio or statecode=CA or fipscode=51179 or zipcode=10036), " +
				                                  "\nb) Circle in latitude,longitude radius format (ex. 42.975,-109.402 3.4), " +
				                                  "\nc) Polygon in latitude,longitude latitude,longitude latitude,longitude format " +
				                                  "\n   with a minimum of three coordinates and the first and last coordinates must match " +
				                                  "\n   (ex. 38.65,-120.19 40.35,-100.95 38.65,-120.19). " +
				                                  "\nPlease make the necessary changes and try again.", 
				                                  "Warning", JOptionPane.WARNING_MESSAGE);
				    return;
			        }
                      }
                      abInstance.setVersionNum(verNum1);
                      // postAlert returns the posted bean or null. A returned bean flagged with a
                      // duplicate identifier stops the flow before any attachments are sent.
                      abNew = controller.postAlert(
                                                   abInstance,
                                                   vToCOGs,
                                                   strComments);
                      
                      if (abNew != null && abNew.hasDuplicateIdentifier()) {
                         CMISDesktopMessage cdmShowInfo = CMISDesktopMessage.getInstance();
                         cdmShowInfo.showWarning(cmisDesktopJFrame.getMainJDesktopPane(),
                                                 "An alert with the same identifier has already been posted.  Please choose a unique identifier.",
                                                 "Post Error");
                         return;
                      }
                    }
                   
                    // Runs before the null check on abNew. With a null bean it posts nothing and
                    // returns true, so the outcome messages below test abNew first.
                    boolean bPostedAlertAttachmentsOkay = doPostAttachments(abNew, vToCOGs);

                    if (abNew == null) {
                       CMISDesktopMessage cdmShowInfo = CMISDesktopMessage.getInstance();
                       cdmShowInfo.showWarning(cmisDesktopJFrame.getMainJDesktopPane(), "Unable to Post alert.", 
                                               "Post Error");                       
                    }
                    else if (!bPostedAlertAttachmentsOkay){
                       // Warn the user we couldn't send the attachment
                       CMISDesktopMessage cdmShowInfo = CMISDesktopMessage.getInstance();
                       cdmShowInfo.showWarning(cmisDesktopJFrame.getMainJDesktopPane(),
                                               "Error posting alert attachments", 
                                               "Post Error");
                    }
                    else {
                       // Posted!  Tell the user so.
                       CMISDesktopMessage cdmShowInfo = CMISDesktopMessage.getInstance();
                       cdmShowInfo.showMessage(
                                               cmisDesktopJFrame.getMainJDesktopPane(), 
                                               "Alert successfully posted.", 
                                               "Post Successful");
                       // Make sure the model is updated
                       getController().refreshAlertsModel();
                       return;
                    }
                }
				}

		} else {
		    // Inform the user that we don't have an alert selected.
		    CMISDesktopMessage cdmShowInfo = CMISDesktopMessage.getInstance();
		    cdmShowInfo.showInformation(
		                                cmisDesktopJFrame.getMainJDesktopPane(),
		                                "You have not selected an Alert from the list.", 
		                                "No Alert Selected");
		}
    }
    
    /*
     * Checks the conditions for plotting the alert on the National Summary Map.
     */
	public boolean nsmConditionsMet(AlertBean abCurrent) {
		    
		boolean bpoly = false;
		Vector vInfos = abCurrent.getAlertInfoList();
		int iMax = vInfos.size();
		for (int i=0; i<iMax; i++) {
			AlertInfoBean aibIter = (AlertInfoBean) (vInfos.get(i));
			Vector vAreas = aibIter.getAreas();
			int iMIB = vAreas.size();
			for (int j=0; j<iMIB; j++) {
				if (!bpoly) {
					bpoly = verifyPlottableOnMap((AlertAreaBean)(vAreas.get(j)));
				}
			} 
		}
		
		Date currentDate = new Date();
		long of_release = 0;

		// The age is measured from the creation date, or else from the sent date. With neither,
		// the current time is used, which gives an age of 0 that always passes the age test.
		if(abCurrent.getCreationDate() != null)
			of_release = abCurrent.getCreationDate().getTime();
		else if(abCurrent.getSentDate() != null)
			of_release = abCurrent.getSentDate().getTime();
		else
			of_release = currentDate.getTime(); //get every CAPAlert;

		// Status and scope are compared by their string form, case-sensitively, with "Actual" and
		// "Public".
		boolean status = (abCurrent.getStatus().toString().equals("Actual"))?true:false;
		boolean scope = (abCurrent.getScope().toString().equals("Public"))?true:false;
		// 259200000 ms is 72 hours (3 × 24 × 3600 × 1000), the same limit given in the post
		// warning. Example: an alert created 80 hours ago has an age of 288000000 and fails.
		String three_days = "259200000";
		Long ageOfRelease = new Long(currentDate.getTime() - of_release);

		if (abCurrent.getVersionNum() > 0 && bpoly == true && status == true && scope == true && ageOfRelease <= new Long(three_days).longValue()) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * Checks the conditions for plotting the alert on My Map.
	 */
	public boolean myMapConditionsMet(AlertBean abCurrent) {
		
		boolean bpoly = false;
		Vector vInfos = abCurrent.getAlertInfoList();
		int iMax = vInfos.size();
		for (int i=0; i<iMax; i++) {
			AlertInfoBean aibIter = (AlertInfoBean) (vInfos.get(i));
			   Vector vAreas = aibIter.getAreas();
			   int iMIB = vAreas.size();
			   for (int j=0; j<iMIB; j++) { 
				   if (!bpoly) {
					   bpoly = verifyPlottableOnMap((AlertAreaBean)(vAreas.get(j)));
				   }
			   }
		}

		if ((abCurrent.getVersionNum() > 0) && bpoly == true) {
			return true;
		} else {
			return false;
		}
		   
	}
	   
	/**
	 * Checks every geocode, circle and polygon of one area and returns true only if all of them
	 * are well formed and the area has at least one of the three. Each kind has its own flag, so a
	 * single bad entry of any kind fails the whole area. The reasons are collected in errorMsg,
	 * which is only written to standard output.
	 */
	public boolean verifyPlottableOnMap(AlertAreaBean area) {
		
		boolean geo = true;
		boolean circle =true;
		boolean polygon =true;
		
		boolean hasAnyAreaLocation = true;
		
        String errorMsg = new String("To plot alert on National Incident Summary Map " + "\n");
        
        CloneableVector vGeocodes = area.getGeocodes();
        String sGeoCodeName = null;
        String sGeoCodeValue = null;
        
        for (int j=0; j<vGeocodes.size(); j++) {
			sGeoCodeName = ((AlertAreaGeoCodeBean)(vGeocodes.get(j))).getCodeName();
			sGeoCodeValue = ((AlertAreaGeoCodeBean)(vGeocodes.get(j))).getCodeValue();
			
			// Check if the data is blank or missing!
			if(sGeoCodeName != null && sGeoCodeValue != null && sGeoCodeName.length() >= 1 && sGeoCodeValue.length() >= 1){
				
				//check if the geoCode name is valid
				if(!sGeoCodeName.trim().toLowerCase().equals("zipcode") && !sGeoCodeName.trim().toLowerCase().equals("fipscode") &&
						!sGeoCodeName.trim().toLowerCase().equals("statecode") && !sGeoCodeName.trim().toLowerCase().equals("zip code") && 
						!sGeoCodeName.trim().toLowerCase().equals("fips code") && !sGeoCodeName.trim().toLowerCase().equals("state code") &&
						!sGeoCodeName.trim().toLowerCase().equals("state")) {
						geo = false;
				}
				
	       }else{
	    		errorMsg = errorMsg + "All Geocode entries must have values for both the name and value." + "\n";
	    		geo = false;
	       }
			
        }
        
		if (!geo)
				errorMsg = errorMsg + "Geocode name must be zipcode or fipscode or statecode or state. " + "\n";	
		
		
		CloneableVector vCircles = area.getCircles();
        for (int k=0; k<vCircles.size(); k++) {          	
				String sCircle = ((AlertAreaCircleBean)(vCircles.get(k))).getCircle();			
	
				try{	
					// A circle has the form "lat,lon radius", and the first space-separated token
					// is split on a comma. A missing token throws NoSuchElementException and a bad
					// number throws NumberFormatException; both mark the circle invalid. Tokens
					// after the radius are ignored.
					StringTokenizer circleTokens = new StringTokenizer(sCircle, " ");
					String firstToken = circleTokens.nextToken();
					String secondToken = circleTokens.nextToken();
					float radius = Float.parseFloat(secondToken);
					
					StringTokenizer pairTokens = new StringTokenizer(firstToken, ",");
					float latitude = Float.parseFloat(pairTokens.nextToken());
					float longitude = Float.parseFloat(pairTokens.nextToken());
					
					
					// Example: "42.975,-109.402 3.4" passes; a radius of 0 or a latitude of 95
					// fails.
					if((latitude <= 90)&& (latitude >= -90)&& (radius > 0)&& (longitude <= 180)&& (longitude >= -180)){
						//do nothing
						
					} else{
						circle = false;
					}
					
				} catch(NoSuchElementException nsee) {
					circle = false;
				} catch(NumberFormatException nfe) {
					circle = false;
				}            	
	   	}
        if(!circle){
        	errorMsg = errorMsg + "The circle value must be in the following format: latitude,longitude radius. Latitude" + "\n";
        	errorMsg = errorMsg + "values can range from -90 to 90 and longitude values can range from -180 " + "\n";
        	errorMsg = errorMsg + "to 180. Radius should be greater than zero. Example: 42.975,-109.402 3.4 " + "\n";
        }
      
        

        CloneableVector vPolygons = area.getPolygons();
        for (int k=0; k<vPolygons.size(); k++) {          	
				String sPolygons = ((AlertAreaPolygonBean)(vPolygons.get(k))).getPolygon();
				String latLongPair = new String();
				try{
					StringTokenizer polygonTokens = new StringTokenizer(sPolygons, " ");
					int pairCount = polygonTokens.countTokens();
					// Fewer than three space-separated pairs fails the polygon, but the pairs are
					// still parsed afterwards.
					if (polygonTokens.countTokens() < 3){ // less than three pairs indicates an improper polygon
						polygon = false;
					}
					
					// get the first pair in order to support the last token check
					String firstToken = polygonTokens.nextToken();
	
					StringTokenizer pairTokens = new StringTokenizer(firstToken, ",");
					float latitude = Float.parseFloat(pairTokens.nextToken());
					float longitude = Float.parseFloat(pairTokens.nextToken());
	
					if(!((latitude <= 90)&& (latitude >= -90)&& (longitude <= 180)&& (longitude >= -180))){
						polygon = false;
					}
					
					// validate the remaining pairs
					while(polygonTokens.hasMoreTokens()){
						// When the loop ends, latLongPair holds the last pair, which is compared
						// with the first one below.
						latLongPair = polygonTokens.nextToken();
						pairTokens = new StringTokenizer(latLongPair, ",");
						latitude = Float.parseFloat(pairTokens.nextToken());
						longitude = Float.parseFloat(pairTokens.nextToken());

						if(!((latitude <= 90)&& (latitude >= -90) && (longitude <= 180)&& (longitude >= -180))){
							polygon = false;
						}
					} // end while
					
					// The closing check is an exact string comparison, so "38.65,-120.19" and
					// "38.650,-120.19" do not match even though they are the same point. Example:
					// "38.65,-120.19 40.35,-100.95 38.65,-120.19" has three pairs, all in range,
					// and it closes, so it passes.
					if(!firstToken.equals( latLongPair)){
						polygon = false;
					}

					
				} catch(NoSuchElementException nsee) {
					polygon = false;
				} catch(NumberFormatException nfe) {
					polygon = false;
				}            	
	   	}
        if(!polygon){
        	errorMsg = errorMsg + "The polygon value must (a) be in the following format: " + "\n";
        	errorMsg = errorMsg + "" +"latitude,longitude latitude,longitude latitude,longitude " + "\n";
        	errorMsg = errorMsg + "(b) have a minimum of three coordinates and " + "\n";
        	errorMsg = errorMsg + "(c) the first and last coordinates must match. " + "\n";
        	errorMsg = errorMsg + "Example: 38.65,-120.19 40.35,-100.95 38.65,-120.19";
		}
        

		
		// An area with no geocodes, circles or polygons fails even though all three flags are
		// still true.
		if(vGeocodes.size() < 1 && vCircles.size() < 1 && vPolygons.size() < 1){
			hasAnyAreaLocation = false;
			errorMsg = errorMsg + "Geocode, Circle or Polygon must have a value.";
		}
			
			
		if(geo && circle && polygon && hasAnyAreaLocation){
			return true;
		} else{
			System.out.println("Info - AlertsDetialIFrame - verifyPlottableOnMap " + errorMsg);
			return false;
		}
		
	}


    /*
     * Posts the alert's attachments; returns false if they could not be posted
     * and the user chose not to post the alert without them.
     */
    private boolean doPostAttachments(AlertBean abIn, Vector vToCOGs) {
        // Returns true when there are no attachments, when they were posted, or when the user
        // answers anything but No. Only No (1) returns false, and the alert posted with
        // attachments then stays inactive. The alert itself has already been posted by the time
        // this runs.
        boolean bReturn = true;
        
        boolean bFoundAttachment = false;
        if(abIn != null && abIn.getNumAttachments() > 0){
           bFoundAttachment = controller.postAlertAttachments(abIn, vToCOGs, cmisDesktopJFrame);
           if(!bFoundAttachment ){
              // Prompt the user if they wish to add the alert without the attachment
              int iDidnt = JOptionPane.showConfirmDialog(this, "Unable to post attachments.  Would you like to post the alert without the attachment?",  "Attachment Error", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);  
              if (iDidnt == 1) {
                 bReturn = false;
              }
           }
           // An alert that stays posted is activated now that its attachments are done.
           if (bReturn) {
              controller.activatePostedAlert(abIn);
           }
        }
        
        return(bReturn);
     }
     
	public void doOpen() {   	
		// Check for open/view permission
		if (cmisOperator.hasPermission(4, 700) ||
				cmisOperator.hasPermission(3, 700)) {
			// Without permission (4, 700) or (3, 700) nothing happens and no message is shown.
			CMISMultiPanel cmpList = getAlertsListPanel().getCurrentMultiPanel();
			int vi = cmpList.getTable().getSelectedRow();
			if (vi != -1) {
				// The wait cursor covers the controller call and is reset right after the call
				// returns.
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				// Opens the detail view for the selected row using its alert ID (column 1),
				// originating COG ID (column 2) and info ID (column 4).
				long alertID =  ((Long)cmpList.getValueAt(vi, 1)).longValue();
				long info_alertID =  ((Long)cmpList.getValueAt(vi, 4)).longValue();
				long operatorID = ((Long)cmpList.getValueAt(vi, 2)).longValue();
				controller.openAlertDetail(alertID, operatorID, info_alertID);
				setCursor(Cursor.getDefaultCursor());
			} else {
				// Inform the user that we don't have an alert selected.
				CMISDesktopMessage cdmShowInfo = CMISDesktopMessage.getInstance();
				cdmShowInfo.showInformation(
						cmisDesktopJFrame.getMainJDesktopPane(),
						"You have not selected an Alert from the list.",
								"No Alert Selected");
			}
		}
	}

	/**
	 * Clears the status bar, passes the expired-filter checkbox to the controller, and gives the
	 * controller fresh list models that wrap each table's data model, so the background fetch
	 * fills the tables on screen. It then starts a new ListGetter at minimum priority. A Thread
	 * can run only once, so every call creates a new instance.
	 */
	public void doRefreshList() {
		cmisDesktopJFrame.clearStatusText();

		this.getController().setRetrieveExpired(
				this.alertsListPanel.isExpiredChecked());
		
		this.getController().setModel(new AlertsListModel(
				this.alertsListPanel.getAlertsList().getDataModel()));
		this.getController().setWorkingModel(new AlertsListModel(
		           this.alertsListPanel.getWorkingAlertsList().getDataModel()));
		this.getController().setPostedModel(new AlertsListModel(
		           this.alertsListPanel.getPostedAlertsList().getDataModel()));
		this.getController().setReceivedModel(new AlertsListModel(
		           this.alertsListPanel.getReceivedAlertsList().getDataModel()));
		this.getController().setPostedToCogsModel(new AlertsListModel(
		           this.alertsListPanel.getPostedToCogsList().getDataModel()));

		// A fetch that is still running is flagged as interrupted and given a reason before a new
		// thread replaces it. As a result, its final status text reports that reason and its
		// timeout dialog is suppressed.
		if (listGetter!=null && listGetter.isAlive()) {
			// Attempt to interrupt and retrieve a new list
			if (listGetter.isAlive()) {
				try {
					listGetter.setInterrupted(true);
					listGetter.setInterruptReason("Retrieve request interrupted.  Initiating new request.");
					cmisDesktopJFrame.setStatusText("Retrieving alerts list... please wait.");
					listGetter.interrupt();
					listGetter = new ListGetter();
				}catch (IllegalThreadStateException itse) {
					// Ignore this, since it appears this dialog is dead by the time we get here
				}
			}
		} else {
			listGetter = new ListGetter();
		}
		listGetter.setPriority(Thread.MIN_PRIORITY);
		listGetter.start();
	}

	/**
	 * The fetch thread in use; it is replaced on every refresh and cleared in onExit.
	 */
	protected ListGetter listGetter = null;

	/**
	 * Only when a fetch thread exists is it interrupted and the frame switched to dispose on
	 * close; otherwise the close operation is left unchanged.
	 */
	public void onExit() {
		if (listGetter != null) {
			listGetter.interrupt();
			listGetter = null;

			this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		}
		return;
	}

	/**
	 * Called from the closing handler. It saves the main table's column widths, clears the status
	 * bar and unregisters the message listener, and it always returns true.
	 */
	public boolean continueExiting() {
		alertsListPanel.cmpAlertsList.persistColumnWidths();
		this.cmisDesktopJFrame.clearStatusText();
		if (ml != null) {
			cmisServicesProxy.removeMsgListener(ml);
			ml = null;
		}
		return(true);
	}

	/**
	 * Asks the controller to refresh the posted-to-COGs data for the selected row's bean (column
	 * 10); with no selection it does nothing.
	 */
	public void doRefreshCogsList()	{
		CMISMultiPanel cmpList = getAlertsListPanel().getCurrentMultiPanel();
		int vi = cmpList.getTable().getSelectedRow();

		if (vi != -1) {
			AlertBean abRefresh = (AlertBean)cmpList.getValueAt(vi, 10);
			
			controller.refreshPostedToCogs(abRefresh);
		}
	}

	/**
	 * Refreshes the alert models, on whichever thread delivers the message, when an operator
	 * connects or disconnects; all other messages are ignored.
	 */
	class AlertsListMessageListener implements MessageListener {
		public void onMessageReceived(TransportMsg aeMsg) {
			// Refresh the list when the operator connects or disconnects
			if (aeMsg instanceof OperatorConnectedMsg) {
				getController().refreshAlertsModel();
			}
			if (aeMsg instanceof OperatorDisconnectedMsg) {
				getController().refreshAlertsModel();
			}
		}
	}

	/**
	 * Background fetch of the alert list. It reads the outer frame's state and writes the desktop
	 * status bar. The two flags set from doRefreshList only change which text is shown at the end.
	 */
	private class ListGetter extends Thread {
		private boolean mbInterrupted = false;
		private String mstrInterruptReason = "Retrieve request interrupted unexpectedly.";
		public void run() {
			System.out.println("AlertsList isValid() = " + isValid());
			System.out.println("AlertsList isClosed() = " + isClosed());
			System.out.println("AlertsList isShowing() = " + isShowing());
			System.out.println("AlertsList isVisible() = " + isVisible());

			// After the first load, stop if the frame is no longer showing, valid, open or visible
			if (!mbInitialLoad && (!isShowing() || !isValid() || isClosed()|| !isVisible() )) {
				System.out.println("interrupting alerts list thread!");
				interrupt();
			} else {
				cmisDesktopJFrame.setStatusText("Retrieving alerts list... please wait.");
				// refreshAlertsModel returns the number of alerts loaded, or a negative value when
				// the request failed. The negative case shows the timeout dialog only if the frame
				// is showing and the fetch was not superseded, and it then counts as 0.
				int viCount = getController().refreshAlertsModel();
				mbInitialLoad = false;
				if (viCount < 0 && isShowing()) {
					if (!mbInterrupted) {
						// Refresh request timed out
						JOptionPane.showMessageDialog(
								cmisDesktopJFrame,
								"A timeout error occurred trying to retrieve the alert list. This can occur because of communication failures or application problems. Please close the window and try again.",
								"List Retrieval Timeout",
								JOptionPane.WARNING_MESSAGE);
					}
					viCount = 0;
				}
				// Now re-sort the panel
				alertsListPanel.refreshListSort();
				cmisDesktopJFrame.setStatusText("Displaying " + viCount + " alerts.");
				// Pause briefly before updating the status text
				try {
					// The count stays visible for one second before the final status. Example: 12
					// alerts shows "Displaying 12 alerts." and then "Ready". With 0 alerts the
					// status shows the interrupt reason if the fetch was superseded, and otherwise
					// "No data retrieved!".
					Thread.sleep(1000);
				} catch ( InterruptedException e ) {
					/*do nothing*/
				}finally {
					if (viCount > 0) {
						cmisDesktopJFrame.setStatusText("Ready");
					} else  if (mbInterrupted) {
						cmisDesktopJFrame.setStatusText(mstrInterruptReason);
					} else {
						cmisDesktopJFrame.setStatusText("No data retrieved!");
					}
				}
			}
		}

		public void setInterrupted(boolean mbInterrupted) {
			this.mbInterrupted = mbInterrupted;
		}

		public void setInterruptReason(String mstrInterruptReason) {
			this.mstrInterruptReason = mstrInterruptReason;
		}

	}

	public String getHelpID() {
		return "AlertsList";
	}
	
	/**
	 * Offers a single report group, 410.
	 */
	public Collection getReportGroups() {
		Collection colGroups = new Vector();
		colGroups.add(new Integer(410));
		return(colGroups);
	}

	/**
	 * Builds the report parameters from the main list table (cmpAlertsList), not from
	 * getCurrentMultiPanel. Reports 421 and 422 use only the selected row, 411 uses all rows with
	 * info ID 0, and 412 uses all rows with a nonzero info ID. Any other ID leaves the ID lists
	 * empty.
	 */
	public Map getReportData(int viReportID) {
		Map mapData = new HashMap();
		Vector vColIDs = new Vector(); // holds all alert IDs
		Vector vCogIDs = new Vector(); // holds the operator's cog ID
		Vector vRefIDs = new Vector(); // holds all reference IDs 

		// Set the cog and operator info
		mapData.put("operatorId", String.valueOf(
				cmisDesktopJFrame.getCMISOperator().getOperatorID()));
		mapData.put("operatorCogId", String.valueOf(
				cmisDesktopJFrame.getCMISOperator().getCOGID()));
		
		// Determine the rows to report based on the report ID.
		CMISMultiPanel cmpAlerts = alertsListPanel.cmpAlertsList;
		//See what the report ID is
		if (viReportID == 421 ||
				viReportID == 422) {
			// Grab the selected row
			int vi = alertsListPanel.cmpAlertsList.getTable().getSelectedRow();
			vColIDs.add((Long)alertsListPanel.cmpAlertsList.getValueAt(vi, 1));
			vRefIDs.add((Long)alertsListPanel.cmpAlertsList.getValueAt(vi, 4));
		} else {
			Long longRefID = null;
			int viRowCount = cmpAlerts.getRowCount();
			AlertBean abInstance = null;
			if (viReportID == 411) {
				// Working alerts have a 0 info ID
				for (int vi = 0; vi < viRowCount; vi++) {
					longRefID = (Long)cmpAlerts.getValueAt(vi, 4);
					if (longRefID.longValue() == 0) {
						vColIDs.add((Long)cmpAlerts.getValueAt(vi, 1));
						vRefIDs.add(longRefID);
					}
				}
				
			} else if (viReportID == 412){
				// Posted alerts have a non-zero info ID
				for (int vi = 0; vi < viRowCount; vi++) {
					longRefID = (Long)cmpAlerts.getValueAt(vi, 4);
					if (longRefID.longValue() != 0) {
						vColIDs.add((Long)cmpAlerts.getValueAt(vi, 1));
						vRefIDs.add(longRefID);
					}
				}
			}
		}
		mapData.put("id", vColIDs);
		// The "versionNum" key carries the column-4 reference IDs collected above, in the same
		// order as the alert IDs under "id".
		mapData.put("versionNum", vRefIDs);
		// "cogId" always holds a single entry, the operator's COG ID.
		vCogIDs.add(new Long(cmisOperator.getCOGID()));
		mapData.put("cogId", vCogIDs);
		return(mapData);
	}
}
