/*
 * Client-side data layer for the alerts screens: each fetch, save, post, activation and delete
 * builds an alerts request message, sends it through the services proxy and unpacks the reply,
 * logging failures and returning null, an empty Vector or zero instead of throwing. Refresh data
 * flows from refreshAlertsModel through refreshTableModel and doRefresh into table models kept as
 * static fields on AlertsApp, which the setters must fill before a refresh. A cache mode read at
 * construction decides when data from the central server is sent back for local sync. Pick lists,
 * the operator's COG name and per-alert posted-to lists are cached on the instance.
 */
package org.drarimex.client.app.noaa;

import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.app.alerts.AlertsApp;
import org.drarimex.client.app.alerts.controller.AlertsAppController;
import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;
import org.drarimex.client.app.alerts.model.AlertsListModel;
import org.drarimex.client.app.alerts.view.AlertsDetailPanel;
import org.drarimex.client.app.attachments.AttachmentApplication;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.alerts.AlertsConstants;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.alerts.msg.AlertsOperationRequestMsg;
import org.drarimex.common.service.alerts.msg.AlertsRemoteOperationRequestMsg;
import org.drarimex.common.service.metadata.MetaDataController;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class AlertsModel extends DmisModel {

	protected CMISServicesProxy cmisServicesProxy = null;
	protected CMISOperator cmisOperator = null;
	protected Logger logger = null;
	/**
	 * Cache mode: "ALL" makes refreshAlertsModel send a whole central list back, and "SINGLE"
	 * makes fetchAlertDetail send back single version-0 alerts.
	 */
	protected String cacheParam = null;
	/**
	 * Sent as getExpired with every list fetch; no method of this class changes it.
	 */
	protected boolean retrieveExpired = false;
	AlertsAppController controller_ = null;
	protected IView view_ = null;
	
	protected AlertsDetailPanel _detailPanel;
	protected AlertBean alert_;
	/**
	 * Pick-list cache keyed by pick type; only successful fetches are stored, and no method of
	 * this class removes entries.
	 */
	protected Hashtable pickListData = new Hashtable();
	/**
	 * Posted-to COG lists keyed by the AlertBean itself, filled by refreshPostedToCogs.
	 */
	protected Hashtable postedToCogs = new Hashtable();
	protected String operatorCogName = null;
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
    /**
     * Source zone for sent dates in doRefresh, which converts them to the operator's zone.
     */
    protected final TimeZone GMTTimeZone = TimeZone.getTimeZone("GMT");
    protected final AlertsConstants alertsConstants = AlertsConstants.getInstance();
    
	public AlertsListModel alertsListModel = null;
	public AlertsListModel workingAlertsListModel = null;
	public AlertsListModel postedAlertsListModel = null;
	public AlertsListModel receivedAlertsListModel = null;
	public static AlertsListModel postedToCogsModel = null;
	
	/**
	 * Leaves the controller, proxy and operator null; every request and getOperatorTimeZone need
	 * them, and only the proxy has a setter here.
	 */
	public AlertsModel (){
	}
	
	public AlertsModel (CMISServicesProxy cmisServicesProxy, CMISOperator cmisOperator, AlertsAppController controller){
		
		this.controller_ = controller;
		this.cmisServicesProxy = cmisServicesProxy;
		this.cmisOperator = cmisOperator;
		logger = Logger.getLogger("CMIS");
		
		// Initializes TIEConstants once; doRefresh puts its icon fields into table rows.
		if (!TIEConstants.isInitialized) {
			TIEConstants.TIEConstants();
		}
		
		new ConfigurationManager();
		Configuration config = null;
		// Any exception while loading the file or reading the "cache" key falls back to SINGLE
		// mode in the catch.
		try {
			config = ConfigurationManager.getConfiguration("AlertsConfig.xml");
	        cacheParam = config.getString("cache");
		}catch (Exception ex){
			logger.log(Level.WARNING, "AlertsModel - Failed to retrieve cache configuration param.  Defaulting to SINGLE mode caching.", ex);
			cacheParam = "SINGLE";
		}
	}
	
    public CMISServicesProxy getCMISServicesProxy() {
	    return cmisServicesProxy;
    }
	
	/**
	 * These setters write the static fields of AlertsApp, not this instance's list-model fields,
	 * and the refresh methods read the AlertsApp copies.
	 */
	public void setModel(AlertsListModel alertsListModel) {
		AlertsApp.alertsListModel = alertsListModel;
	}

	public void setWorkingModel(AlertsListModel workingAlertsListModel) {
		AlertsApp.workingAlertsListModel = workingAlertsListModel;
	}
	
	public void setPostedModel(AlertsListModel postedAlertsListModel) {
		AlertsApp.postedAlertsListModel = postedAlertsListModel;
	}
	
	public void setReceivedModel(AlertsListModel receivedAlertsListModel) {
		AlertsApp.receivedAlertsListModel = receivedAlertsListModel;
	}

	public void setPostedToCogsModel(AlertsListModel postedToCogsModel) {
		AlertsApp.postedToCogsModel = postedToCogsModel;
	}
	
	/**
	 * Synchronized on this instance, as is refreshPostedToCogs. Returns the main table's row count
	 * after filtering, or 0 when no main model is set or the fetch or refresh throws; for example
	 * an empty reply list lets doRefresh clear the main table, then get(0) in refreshTableModel
	 * throws, so 0 is returned.
	 */
	public synchronized int refreshAlertsModel() {
		
		int numOfSigmets = 0;
		
		if(AlertsApp.alertsListModel != null) {
			Vector alerts = null;
		
			// First fetch list of Alerts
			AlertsOperationRequestMsg msg = new AlertsOperationRequestMsg();
			msg.setObjectProperty("operationType", "fetchAlertsList");
	        msg.setLongProperty("cogId", cmisOperator.getCOGID());
			msg.setBooleanProperty("getExpired", retrieveExpired);
			msg.setObjectProperty("timeZone", getOperatorTimeZone());
		
			try {
			    // Waits for the reply with a timeout argument of 15000; the content is expected to
			    // be a Vector of alert subsets.
			    TransportMsg transportMessage = cmisServicesProxy.sendMessageAndWaitEx(msg, 15000L);
			    OperationResponseMsg response = (OperationResponseMsg) transportMessage;
			    alerts = (Vector) response.getContent();
			    // Only a reply from the central server in ALL mode triggers the send-back, which
			    // does not wait for an answer.
			    if (transportMessage.getSourceID().equals("SERVER=CENTRAL")) {
			    	if (cacheParam.equalsIgnoreCase("ALL")) {
						msg = new AlertsOperationRequestMsg();
						msg.setObjectProperty("operationType", "syncLocalToRemote");
				        msg.setObjectProperty("alert", alerts);
				        cmisServicesProxy.sendMessage(msg);  // fire & forget
			    	}
			    }
			    numOfSigmets = refreshTableModel(alerts);
			}catch (Exception ex) {
			    logger.log(Level.WARNING, "Alerts - Error retrieving data for refresh of list model: "+ex);
			    ex.printStackTrace();
			}
		
		}
		return numOfSigmets;
	}
	
	public String fetchOperatorCogName(){
		// An empty name, which is also what a failed fetch stores, makes the next call ask the
		// server again.
		if ((operatorCogName == null) || (operatorCogName.equals(""))) {
			AlertsOperationRequestMsg msg = new AlertsOperationRequestMsg();
			msg.setObjectProperty("operationType", "fetchCogName");
	        msg.setLongProperty("cogId", cmisOperator.getCOGID());
	        try {
	        	OperationResponseMsg responseMsg = (OperationResponseMsg)cmisServicesProxy.sendMessageAndWait(msg, 15000L);
	            operatorCogName = (String)responseMsg.getContent();
	        }catch (Exception ex) {
	            logger.log(Level.WARNING, "Alerts - Error retrieving COG name data: "+ex);
	            ex.printStackTrace();
	            operatorCogName = "";
	        }
		}
		return operatorCogName;
	}
	
	/**
	 * Returns null on any failure. When the central server answers in SINGLE mode and the alert's
	 * version is 0, that one alert is sent back for local sync without waiting.
	 */
	public AlertBean fetchAlertDetail(long idVal, long cogId, long versionNum) {
		AlertBean detailsInfo = null;
		
		// Now fetch details for selected row
		AlertsOperationRequestMsg msg = new AlertsOperationRequestMsg();
		msg.setObjectProperty("operationType", "fetchAlert");
        msg.setLongProperty("id", idVal);
        msg.setLongProperty("cogId", cogId);
        msg.setLongProperty("versionNum", versionNum);
        try {
            TransportMsg transportMessage = cmisServicesProxy.sendMessageAndWait(msg, 15000L);
            OperationResponseMsg response = (OperationResponseMsg) transportMessage;
            detailsInfo = (AlertBean)response.getContent();
			if (transportMessage.getSourceID().equals("SERVER=CENTRAL")) {
			    if ((cacheParam.equalsIgnoreCase("SINGLE")) && (detailsInfo.getVersionNum() == 0)) {
					msg = new AlertsOperationRequestMsg();
					msg.setObjectProperty("operationType", "syncLocalToRemote");
			        msg.setObjectProperty("alert", detailsInfo);
			        cmisServicesProxy.sendMessage(msg);  // fire & forget
			    }
			}
		}catch (Exception ex) {
            logger.log(Level.WARNING, "Alerts - Error retrieving alert detail: "+ex);
            ex.printStackTrace();
            detailsInfo = null;
        }
		
		return detailsInfo;
	}
	
	/**
	 * pickType serves as both the cache key and the server operationType. A null reply content
	 * makes Hashtable.put throw, so it lands in the catch; failures return an empty Vector and are
	 * not cached, so the next call retries.
	 */
	public Vector fetchQuickPickData(String pickType) {
		
		Vector items = null;
		items = (Vector)pickListData.get(pickType);
		if (items == null) {
			AlertsOperationRequestMsg msg = new AlertsOperationRequestMsg();
			msg.setObjectProperty("operationType", pickType);
	        msg.setLongProperty("cogId", cmisOperator.getCOGID());
	        try {
	        	OperationResponseMsg responseMsg = (OperationResponseMsg)cmisServicesProxy.sendMessageAndWait(msg, 15000L);
	            items = (Vector)responseMsg.getContent();
	            pickListData.put(pickType, items);
	        }catch (Exception ex) {
	            logger.log(Level.WARNING, "Alerts - Error retrieving data for lookup values: "+ex);
	            ex.printStackTrace();
	            items = new Vector();
	        }
		}
		
		return items;
	}
	
	/**
	 * Returns null, not an empty Vector, on failure; refreshPostedToCogs uses that to skip
	 * caching.
	 */
	public Vector fetchPostedToCogs(long idVal, long cogId, long versionNum) {
		
		Vector cogs = null;
		AlertsOperationRequestMsg msg = new AlertsOperationRequestMsg();
		msg.setObjectProperty("operationType", "fetchPostedToCogs");
        msg.setLongProperty("id", idVal);
        msg.setLongProperty("cogId", cogId);
        msg.setLongProperty("versionNum", versionNum);
        try {
        	OperationResponseMsg responseMsg = (OperationResponseMsg)cmisServicesProxy.sendMessageAndWait(msg, 15000L);
            cogs = (Vector)responseMsg.getContent();
        }catch (Exception ex) {
            logger.log(Level.WARNING, "Alerts - Error retrieving posted to COGs list: "+ex);
            ex.printStackTrace();
            cogs = null;
        }
		return cogs;
	}
	
	/**
	 * Saves first and posts the saved bean the server returns. An alert with no attachments is
	 * marked active (flag 1) before posting; one with attachments keeps its flag, which
	 * activatePostedAlert can raise later. Returns the server's posted AlertBean, or null when
	 * saving or posting fails.
	 */
	public AlertBean postAlert(AlertBean alert, Vector cogs, String comments) {	
		AlertBean postedAlert = null;
		Object postedData = null;
		try {
			postedData = saveAlert(alert);
			if (postedData != null) {
				alert = (AlertBean)postedData;
				alert.setNumAttachments(checkForAttachments(alert));
				if (alert.getNumAttachments() == 0) {
					alert.setActivePostFlag((short) 1);
				}
				AlertsRemoteOperationRequestMsg msg = new AlertsRemoteOperationRequestMsg();
				msg.setObjectProperty("operationType", "postAlert");
				msg.setObjectProperty("alert", alert);
				// The target COG list goes under the key "cogId", unlike the single long that the
				// other requests send there.
				msg.setObjectProperty("cogId", cogs);
				msg.setObjectProperty("comments", comments);
				msg.setLongProperty("operatorId", cmisOperator.getOperatorID());
				TransportMsg transportMessage = cmisServicesProxy.sendMessageAndWait(msg, 15000L);
				postedData = transportMessage.getContent();				
			}
		}catch (Exception ex) {
            logger.log(Level.WARNING, "Alerts - Error attempting to post alert: "+ex);
            ex.printStackTrace();
            postedData = null;
        }
        postedAlert = (AlertBean)postedData;
		return postedAlert;
	}
	
	/**
	 * Returns true at once when the alert reports no attachments. Otherwise parent must be a
	 * CMISDesktopJFrame, as the cast is unguarded; files are posted under type 6 for the alert's
	 * id, COG and version, metadata is posted even when the upload fails, and only the upload
	 * result is returned.
	 */
	public boolean postAlertAttachments(AlertBean alert, Vector filesToAttach, Object parent) {
		boolean success = false;
		
        if (alert.getNumAttachments() == 0) {
        	success = true;
        }else {
    		AttachmentApplication ma = new AttachmentApplication((CMISDesktopJFrame)parent, 6L, alert.getId(), alert.getCogId(), alert.getVersionNum());
    		success =  ma.postAttachments(filesToAttach);
    		MetaDataController metaDataController = new MetaDataController(cmisServicesProxy, null);
    		metaDataController.postMetaData(alert.getId(), alert.getCogId(), alert.getVersionNum(), 6L);
        }
		
		return success;
	}
	
	public AlertBean activatePostedAlert (AlertBean alert) {
		return setPostedAlertActivation(alert, (short) 1);
	}
	
	public AlertBean deactivatePostedAlert (AlertBean alert) {
		return setPostedAlertActivation(alert, (short) 0);
	}
	
	/**
	 * A flag already at the requested level returns the same bean without a request; otherwise the
	 * server's updated bean is returned, or null on failure. Example: deactivating an alert whose
	 * flag is 1 sends activationLevel 0.
	 */
	private AlertBean setPostedAlertActivation (AlertBean alert, short activationLvl) {
		AlertBean postedAlert = null;
		Object postedData = null;
		if (alert.getActivePostFlag() == activationLvl) {
			return alert;
		}else {
			AlertsRemoteOperationRequestMsg msg = new AlertsRemoteOperationRequestMsg();
			msg.setObjectProperty("operationType", "setPostedAlertActivation");
			msg.setObjectProperty("alert", alert);
			msg.setShortProperty("activationLevel", activationLvl);
			try {
				TransportMsg transportMessage = cmisServicesProxy.sendMessageAndWait(msg, 15000L);
				postedData = transportMessage.getContent();
			}catch (Exception ex) {
	            logger.log(Level.WARNING, "Alerts - Error attempting to activate posted data: "+ex);
	            ex.printStackTrace();
	            postedData = null;
	        }
		}
		postedAlert = (AlertBean)postedData;
		return postedAlert;
	}
	
	/**
	 * Any failure, including a null or non-Integer reply, yields 0, so postAlert then treats the
	 * alert as having no attachments.
	 */
	private int checkForAttachments(AlertBean alert) {	
		
		int numberAttachments = 0;
		AlertsOperationRequestMsg msg = new AlertsOperationRequestMsg();
		msg.setObjectProperty("operationType", "fetchAttachInfo");
		msg.setObjectProperty("alert", alert);
		
		try {
		    TransportMsg transportMessage = cmisServicesProxy.sendMessageAndWait(msg, 15000L);
		    numberAttachments = (Integer)transportMessage.getContent();
		}catch (Exception ex) {
		    logger.log(Level.WARNING, "Alerts - Error checking for attachment data: "+ex);
		    ex.printStackTrace();
		}
		
		return numberAttachments;
	}
	
	/**
	 * Uses a 30000 timeout, twice that of the other requests. Returns the server's saved bean, or
	 * null on a null reply or any exception.
	 */
	public AlertBean saveAlert(AlertBean alert) {	
		
		Object updatedAlert = null;
		try {
			AlertsOperationRequestMsg msg = new AlertsOperationRequestMsg();
			msg.setObjectProperty("operationType", "saveAlert");
			msg.setObjectProperty("alert", alert);
			TransportMsg transportMessage = cmisServicesProxy.sendMessageAndWait(msg, 30000L);
			if (transportMessage != null) {
				updatedAlert = transportMessage.getContent();				
			}
		}catch (Exception ex) {
            logger.log(Level.WARNING, "Alerts - Error attempting to save alert: "+ex);
            ex.printStackTrace();
            updatedAlert = null;
        }
		
		return (AlertBean)updatedAlert;
	}
	
	/**
	 * Sent without waiting; a failure to send is only logged and the caller learns nothing of it.
	 */
	public void deleteAlert(AlertBean alert) {
		try {
			AlertsRemoteOperationRequestMsg msg = new AlertsRemoteOperationRequestMsg();
			msg.setObjectProperty("operationType", "deleteAlert");
			msg.setObjectProperty("alert", alert);
			cmisServicesProxy.sendMessage(msg);  // fire & forget
		}catch (Exception ex) {
            logger.log(Level.WARNING, "Alerts - Error attempting to delete alert: "+ex);
            ex.printStackTrace();
        }
	}
	
	public void deleteAlertInfo(AlertInfoBean alertInfo) {
		try {
			AlertsRemoteOperationRequestMsg msg = new AlertsRemoteOperationRequestMsg();
			msg.setObjectProperty("operationType", "deleteAlertInfo");
			msg.setObjectProperty("alertInfo", alertInfo);
			cmisServicesProxy.sendMessage(msg);  // fire & forget
		}catch (Exception ex) {
            logger.log(Level.WARNING, "Alerts - Error attempting to delete alert: "+ex);
            ex.printStackTrace();
        }
	}
	
	/**
	 * Flattens a Vector of alert subsets into table rows, keeping an alert only if it belongs to
	 * the operator's COG, is not marked sensitive, or the operator has sensitive access at level
	 * 200. Each row holds 11 cells: icon, id, COG id, COG name, version, event, sent date, status,
	 * scope, message type and the bean itself at index 10.
	 */
	public Vector doRefresh(Vector alerts) {

		Vector retVal = new Vector();
		Vector alertSubset = null;
		Vector dataRow = null;

		for (int i = 0; i < alerts.size(); i++) {
			
			alertSubset = (Vector) alerts.get(i);
			int numberOfRecords = alertSubset.size();

			for (int j = 0; j < numberOfRecords; j++) {
				dataRow = new Vector();
				AlertBean alert = (AlertBean) alertSubset.get(j);
				
				if ((cmisOperator.getCOGID() == alert.getCogId()) || (!alert.getSensitiveAccess()) || cmisOperator.hasSensitiveDataAccess(200)) {
					int numAttachments = alert.getNumAttachments();
					// Version 0 gets the current icon, or its attached variant when attachments
					// exist. A posted version from the operator's own COG always gets the sent
					// icon; one from another COG, for example version 2 with 3 attachments, gets
					// the posted-attached icon.
					if (alert.getVersionNum() == 0) {
						if (numAttachments > 0) {
							dataRow.add(TIEConstants.oImgIconCurrentAttached);
						} else {
							dataRow.add(TIEConstants.oImgIconCurrent);
						}
					} else {
						if (alert.getCogId() == cmisOperator.getCOGID()) {
							dataRow.add(TIEConstants.oImgIconPostedSent);
						} else if (numAttachments > 0) {
							dataRow.add(TIEConstants.oImgIconPostedAttached);
						} else {
							dataRow.add(TIEConstants.oImgIconPosted);
						}
					}				
					dataRow.add(new Long(alert.getId()));
					dataRow.add(new Long(alert.getCogId()));
					dataRow.add(alert.getCogName());
					dataRow.add(new Long(alert.getVersionNum()));
					// Uses the first info entry's event as the title, or "CAP Alert" when the list
					// is null or empty.
					if ((alert.getAlertInfoList() != null) && (alert.getAlertInfoList().size() > 0)) {
						dataRow.add(((AlertInfoBean)alert.getAlertInfoList().get(0)).getEvent());
					}else {
						dataRow.add("CAP Alert");
					}
					if (alert.getSentDate() != null) {
			            // Treats the sent date as GMT and converts it to the operator's zone; a
			            // missing date leaves a null cell.
			            dataRow.add(TimeSyncManager.normalize(alert.getSentDate(), GMTTimeZone, getOperatorTimeZone()));
					}else {
						dataRow.add(null);
					}
					dataRow.add(alert.getStatus());
					dataRow.add(alert.getScope());
					dataRow.add(alert.getMsgType());
					dataRow.add(alert);
					retVal.add(dataRow);
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Fills the posted-to table with one single-cell row per COG, but only for a posted version
	 * (not 0) of an alert from the operator's own COG; any other alert clears the table. Lists are
	 * fetched once per bean and cached, and a failed fetch is not cached so a later call retries.
	 */
	public synchronized void refreshPostedToCogs(AlertBean alert) {
		if (AlertsApp.postedToCogsModel == null) {
			return;
		}
		Vector dataRow = null;
		Vector dataTable = new Vector();
		Vector cogs = null;
		long alertId = alert.getId();
		long alertCogId = alert.getCogId();
		long alertVersionNum = alert.getVersionNum();
		
		if ((alertVersionNum != 0) && (alertCogId == cmisOperator.getCOGID())) {
			cogs = (Vector)postedToCogs.get(alert);
			if (cogs == null) {
				cogs = fetchPostedToCogs(alertId, alertCogId, alertVersionNum);
				if (cogs != null) {
					postedToCogs.put(alert, cogs);
				}
			}
			if (cogs != null) {
				int numberOfRecords = cogs.size();
				for (int i=0; i<numberOfRecords; i++) {
					dataRow = new Vector();
					dataRow.add(cogs.elementAt(i));
					dataTable.add(dataRow);
				}
			}
		}
		AlertsApp.postedToCogsModel.setDataVector(dataTable);
		AlertsApp.postedToCogsModel.fireTableDataChanged();
	}

	/**
	 * Subset 0 feeds the working table, 1 the posted table and 2 the received table, while the
	 * main table gets all of them; with more than one subset, index 2 must also exist. The
	 * working, posted and received models must already be set, as the caller checks only the main
	 * one. Example: visible subsets of 2, 1 and 0 alerts give tables of 2, 1 and 0 rows and a
	 * return of 3.
	 */
	private int refreshTableModel(Vector alertsVector) {
		
		// Refresh main alert list model
		Vector processedAlerts = doRefresh(alertsVector);
		AlertsApp.alertsListModel.setDataVector(processedAlerts);
		AlertsApp.alertsListModel.fireTableDataChanged();

		// Refresh working alert list model
		// Grab first element in alertsVector
		Vector alerts = new Vector();
		alerts.add(alertsVector.get(0));
		processedAlerts = doRefresh(alerts);
		AlertsApp.workingAlertsListModel.setDataVector(processedAlerts);
		AlertsApp.workingAlertsListModel.fireTableDataChanged();
		
		if (alertsVector.size() > 1) {
			// Grab second element in alertsVector
			alerts = new Vector();
			alerts.add(alertsVector.get(1));
			processedAlerts = doRefresh(alerts);
			AlertsApp.postedAlertsListModel.setDataVector(processedAlerts);
			AlertsApp.postedAlertsListModel.fireTableDataChanged();
			
			// Grab third element in alertsVector
			alerts = new Vector();
			alerts.add(alertsVector.get(2));
			processedAlerts = doRefresh(alerts);
			AlertsApp.receivedAlertsListModel.setDataVector(processedAlerts);
			AlertsApp.receivedAlertsListModel.fireTableDataChanged();
		}
		return AlertsApp.alertsListModel.getRowCount();


	}

	/**
	 * Delegates to the controller, so it needs the three-argument constructor.
	 */
	public TimeZone getOperatorTimeZone() {
		return controller_.getOperatorTimeZone();
	}
	
	/**
	 * Replaces the proxy used by every later request.
	 */
	public void setProxy(CMISServicesProxy cmisServicesProxy) {
    	    this.cmisServicesProxy = cmisServicesProxy;
	}
	
	public void setIView(IView view) {
		this.view_ = view;
	}

	public void handleAppEvent(AppEvent evt) {
	}
	
	public void setAlertDetailPanel(AlertsDetailPanel detailPanel) {
		_detailPanel = detailPanel;
	}
	
	/**
	 * A non-AlertBean argument throws ClassCastException, which is logged and leaves the previous
	 * alert in place; null clears it.
	 */
	public void setData(Object data) {
		try {
			alert_ = (AlertBean) data;
		}catch (Exception ex) {
			logger.log(Level.WARNING, "Exception in AlertsModel.setData(): "+ex);
		}
	}

}
