package org.drarimex.client.app.alerts.controller;

import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.app.alerts.AlertsApp;
import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;
import org.drarimex.client.app.alerts.model.AlertsListModel;
import org.drarimex.client.app.attachments.AttachmentApplication;
import org.drarimex.client.app.noaa.NWEMApp;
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
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * This is the "controller" class for the Alerts App.  It provides the methods
 * that will allow the GUI to fetch data, trigger specific actions, and generally
 * fascilitates the overall "control flow" of the application.
 */

public abstract class AlertsAppController {

	protected CMISServicesProxy cmisServicesProxy = null;
	protected CMISOperator cmisOperator = null;
	protected Logger logger = null;
	protected String cacheParam = null;
	protected boolean retrieveExpired = false;
	    protected org.drarimex.client.app.alerts.model.AlertsListFilterParameters moFilterParms = null;
	protected Vector moUnfilteredData = null;
	protected Hashtable pickListData = new Hashtable();
	protected Hashtable postedToCogs = new Hashtable();
	protected String operatorCogName = null;
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
	protected final TimeZone GMTTimeZone = TimeZone.getTimeZone("GMT");
        protected final AlertsConstants alertsConstants = AlertsConstants.getInstance();
	
	/**
	 * This constructor takes in the two items that are necessary in order to be able
	 * to perform specific logic required by the facade, i.e. <code>CMISServicesProxy</code>
	 * to send messages and <code>CMISOperator</code> to obtain user specific info (eg. id),
	 * AND to determine their access level to various functionality
	 * @param cmisServicesProxy
	 * @param cmisOperator
	 */
	public AlertsAppController(CMISServicesProxy cmisServicesProxy, CMISOperator cmisOperator)
	{
		this.cmisServicesProxy = cmisServicesProxy;
		this.cmisOperator = cmisOperator;
		logger = Logger.getLogger("CMIS");
		
		// Must run before doRefresh, which reads the icon fields of TIEConstants.
		if(TIEConstants.isInitialized == false) { TIEConstants.TIEConstants(); }
		
        	// Runs before the static getConfiguration call below.
        	new ConfigurationManager();
		try
		{
		    // Any failure, including a missing file or key, falls back to "SINGLE" caching below.
		    Configuration config = ConfigurationManager.getConfiguration("AlertsConfig.xml");
		    cacheParam = config.getString("cache");
		}
		catch(Exception e)
		{
		    logger.log(Level.WARNING, "Alerts - Failed to retrieve cache configuration param.  Defaulting to " 
            	+ "SINGLE" + " mode caching.", e);
		    cacheParam = "SINGLE";
		}
	}

	/**
	 * This method is a getter for the application's CMISServicesProxy object
	 * @return The cmisServicesProxy associated with the app (and controller class)
	 */
	public CMISServicesProxy getCMISServicesProxy()
	{
		return(cmisServicesProxy);
	}
	
	/**
	 * This setter method sets the reference to the Alerts List's TableModel
	 * @param alertsListModel
	 */
	public void setModel(AlertsListModel alertsListModel)
	{
		AlertsApp.alertsListModel = alertsListModel;
	}
	
	/**
	 * This setter method sets the reference to the Working Alert's List's TableModel
	 * @param workingAlertsListModel
	 */
	public void setWorkingModel(AlertsListModel workingAlertsListModel)
	{
		AlertsApp.workingAlertsListModel = workingAlertsListModel;
	}

	/**
	 * This setter method sets the reference to the Posted Alerts List's TableModel
	 * @param postedAlertsListModel
	 */
	public void setPostedModel(AlertsListModel postedAlertsListModel)
	{
		AlertsApp.postedAlertsListModel = postedAlertsListModel;
	}

	/**
	 * This setter method sets the reference to the Received Alerts List's TableModel
	 * @param receivedAlertsListModel
	 */	
	public void setReceivedModel(AlertsListModel receivedAlertsListModel)
	{
		AlertsApp.receivedAlertsListModel = receivedAlertsListModel;
	}
	
	/**
	 * This setter method sets the reference to the Posted To COGs List's TableModel
	 * @param postedToCogsModel
	 */
	public void setPostedToCogsModel(AlertsListModel postedToCogsModel)
	{
		AlertsApp.postedToCogsModel = postedToCogsModel;
	}
	
	/**
	 * This method requests refresh data based upon the set filter parameters for the 
	 * list
	 */
	public synchronized int refreshAlertsModel()
	{
		// 0 means no list model is set, -1 means the fetch failed, and otherwise this is the main
		// list's row count.
		int returnValue = 0;
		if(AlertsApp.alertsListModel != null)
		{
			Vector oResponse = null;
			
			AlertsOperationRequestMsg oMsg = new AlertsOperationRequestMsg();
			oMsg.setObjectProperty("operationType", "fetchAlertsList"); 
			oMsg.setLongProperty("cogId", cmisOperator.getCOGID());
			// Expired alerts are requested only when a filter is set and includes them.
			oMsg.setBooleanProperty("getExpired", (moFilterParms == null) ? false :moFilterParms.getIncludeExpired());
			oMsg.setObjectProperty("timeZone", this.getOperatorTimeZone() );
			try
			{
			    OperationResponseMsg oResponseMsg = 
                        (OperationResponseMsg)cmisServicesProxy.sendMessageAndWaitEx(oMsg, 15000L);
			    oResponse = (Vector)oResponseMsg.getContent();

			    // With "ALL" caching, a list served by the central server is pushed back in full
			    // as a syncLocalToRemote message without waiting for a reply. Any other cacheParam
			    // value skips the sync.
			    if(oResponseMsg.getSourceID().equals("SERVER=CENTRAL") 
			    	&& cacheParam.equalsIgnoreCase("ALL"))
			    {
			    	oMsg = new AlertsOperationRequestMsg();
					oMsg.setObjectProperty("operationType", "syncLocalToRemote"); 
					oMsg.setObjectProperty("alert", oResponse);
			    	cmisServicesProxy.sendMessage(oMsg);
			    }
			    
			    returnValue = refreshTableModel(oResponse);
			}
			catch(Exception e)
			{
			    logger.log(Level.WARNING, "Alerts - Error retrieving data for refresh of list model: " + e);
			    e.printStackTrace();
			    returnValue = -1;
			}
		}
		return(returnValue);
	}
	
	/**
	 * This method fetches the cog name for the default COG that an operator
	 * logs into 
	 */
	public String fetchOperatorCogName()
	{
		// The name is fetched once and cached. After a failure it is left as "", so the next call
		// tries again. Spaces become underscores, e.g. "North Region" becomes "North_Region".
		if(operatorCogName == null || operatorCogName.equals(""))
		{
			OperationResponseMsg oResponseMsg = null;
			
			AlertsOperationRequestMsg oMsg = new AlertsOperationRequestMsg();
			oMsg.setObjectProperty("operationType", "fetchCogName"); 
			oMsg.setLongProperty("cogId", cmisOperator.getCOGID());
			try
			{
			    oResponseMsg = 
				    (OperationResponseMsg)cmisServicesProxy.sendMessageAndWait(oMsg, 15000L, true);
			    operatorCogName = (String)oResponseMsg.getContent();
			    operatorCogName = operatorCogName.replace(' ', '_');
			}
			catch(Exception e)
			{
			    logger.log(Level.WARNING, "Alerts - Error retrieving COG name data: " + e);
			    e.printStackTrace();
			    operatorCogName = "";
			}
		}
		return(operatorCogName);
	}

	/**
	 * This method allows the caller to retrieve the details for a specific alert.
	 * 
	 * @param id
	 * @param cogId
	 * @param versionNum
	 * @return A AlertBean containing the details of an Alert
	 */
	public AlertBean fetchAlertDetail(long id, long cogId, long versionNum)
	{
		OperationResponseMsg oResponseMsg = null;
		AlertBean oAlertDetail = null;
		
		AlertsOperationRequestMsg oMsg = new AlertsOperationRequestMsg();
		oMsg.setObjectProperty("operationType", "fetchAlert"); 
		oMsg.setLongProperty("id", id);
		oMsg.setLongProperty("cogId", cogId);
		oMsg.setLongProperty("versionNum", versionNum);

		try
		{
		    oResponseMsg = 
			    (OperationResponseMsg)cmisServicesProxy.sendMessageAndWait(oMsg, 60000L, true);
		    // A null response returns null without attempting a sync.
		    if(oResponseMsg == null) return(oAlertDetail);
		    oAlertDetail = (AlertBean)oResponseMsg.getContent();
		    
		    // With "SINGLE" caching, only a version 0 alert from the central server is synced
		    // locally. A null content throws here, is caught, and the method returns null.
		    if(oResponseMsg.getSourceID().equals("SERVER=CENTRAL") 
		    	&& cacheParam.equalsIgnoreCase("SINGLE")
		    	&& oAlertDetail.getVersionNum() == 0)
		    {
		    	oMsg = new AlertsOperationRequestMsg();
				oMsg.setObjectProperty("operationType", "syncLocalToRemote"); 
				oMsg.setObjectProperty("alert", oAlertDetail);
		    	cmisServicesProxy.sendMessage(oMsg);
		    }
		}
		catch(Exception e)
		{
		    logger.log(Level.WARNING, "Alerts - Error retrieving alert detail: " + e);
		    e.printStackTrace();
		    oAlertDetail = null;
		}
		
		
		return(oAlertDetail);
	}
	
	/**
	 * This method allows the caller to retrieve lookup values that would be
	 * displayed in a menu for a user to choose from.  We indicate the type of values
	 * that are needed via the operation type
	 * 
	 * @param operationType
	 * @return A Vector containing the values
	 */
	public Vector fetchQuickPickData(String operationType)
	{
		Vector oResponse = null;
		
		// Lookup results are cached per operationType for the life of this controller, so later
		// server changes are not seen.
		if((oResponse = (Vector)pickListData.get(operationType)) == null)
		{
		    OperationResponseMsg oResponseMsg = null;
			
		    AlertsOperationRequestMsg oMsg = new AlertsOperationRequestMsg();
		    oMsg.setObjectProperty("operationType", operationType); 
		    oMsg.setLongProperty("cogId", cmisOperator.getCOGID());
		    try
		    {
			    oResponseMsg = 
				    (OperationResponseMsg)cmisServicesProxy.sendMessageAndWait(oMsg, 15000L, true);
			    oResponse = (Vector)oResponseMsg.getContent();
			    // Hashtable rejects null values, so a null content throws here. The catch then
			    // returns an empty Vector that is not cached, and the next call asks the server
			    // again.
			    pickListData.put(operationType, oResponse);
		    }
		    catch(Exception e)
		    {
	    	    logger.log(Level.WARNING, "Alerts - Error retrieving data for lookup values: " + e);
			    e.printStackTrace();
			    oResponse = new Vector();
		    }
		}
		
		return(oResponse);
	}
	
	/**
	 * This method retrieves the Vector of COGs to which a given Alert has
	 * been posted
	 * <p>
	 * @param id
	 * @param cogId
	 * @param versionNum
	 * @return A Vector of the COGs, or null on error
	 */
	public Vector fetchPostedToCogs(long id, long cogId, long versionNum)
	{
		OperationResponseMsg oResponseMsg = null;
		Vector oResponse = null;
		
		AlertsOperationRequestMsg oMsg = new AlertsOperationRequestMsg();
		oMsg.setObjectProperty("operationType", "fetchPostedToCogs"); 
		oMsg.setLongProperty("id", id);
		oMsg.setLongProperty("cogId", cogId);
		oMsg.setLongProperty("versionNum", versionNum);
		try
		{
		    oResponseMsg = 
			    (OperationResponseMsg)cmisServicesProxy.sendMessageAndWait(oMsg, 15000L, true);
		    // Stays null on any error; callers must check for it.
		    oResponse = (Vector)oResponseMsg.getContent();
		}
		catch(Exception e)
		{
			logger.log(Level.WARNING, "Alerts - Error retrieving posted to COGs list: " + e);
			e.printStackTrace();
		}
		
		return(oResponse);
	}

    /**
     * This method submits a request to post an Alert to the given
     * userDefinedRegionIds
     * <p>
     * @param outgoingAlert
     * @param userDefinedRegionIds
     * @param comments
     * @param saveBeforePosting
     */
	public AlertBean postAlert(AlertBean outgoingAlert, Vector userDefinedRegionIds, String comments, boolean saveBeforePosting)
	{
		TransportMsg oResponseMsg = null;
		AlertBean alertToPost = null;
        
		try
		{
		    if(saveBeforePosting)
		    {
		    	// saveAlert returns null on failure, in which case nothing is posted and null is
		    	// returned.
		    	alertToPost = saveAlert(outgoingAlert);
		    }
		    else
		    {
		    	alertToPost = outgoingAlert;
		    }
			if (alertToPost != null)
			{
			    // The active flag is set to 1 only when the alert has no attachments. Otherwise it
			    // keeps its value, and activatePostedAlert is expected after postAlertAttachments.
			    alertToPost.setNumAttachments(this.checkForAttachments(alertToPost));
			    if (alertToPost.getNumAttachments() == 0)
			    {
			    	//if no attachments, we have finished the posting process; so set flag
			    	alertToPost.setActivePostFlag((short)1);
			    }
			    
				logger.log(Level.INFO, "AlertsAppController.postAlert() for " + String.valueOf(outgoingAlert.getId()) + "begin.");

				AlertsRemoteOperationRequestMsg oMsg = new AlertsRemoteOperationRequestMsg();
				oMsg.setObjectProperty("operationType", "postAlert"); 
				oMsg.setObjectProperty("alert", alertToPost);
				// The "cogId" property here carries the whole Vector of region ids, not a single
				// id.
				oMsg.setObjectProperty("cogId", userDefinedRegionIds);
				oMsg.setObjectProperty("comments", comments);
				oMsg.setLongProperty("operatorId", cmisOperator.getOperatorID());
				oResponseMsg = cmisServicesProxy.sendMessageAndWait(oMsg, NWEMApp.getInstance().getNwemSaveTimeout(), true);
				logger.log(Level.INFO, "AlertsAppController.postAlert() for " + String.valueOf(outgoingAlert.getId()) + "end.");
				// Without a response, the locally saved alert is returned unchanged.
				if (oResponseMsg != null)
				{
			    	alertToPost = (AlertBean) oResponseMsg.getContent();
				}
			}
		}
		catch (Exception e)
		{
			logger.log(Level.WARNING, "Alerts - Error attempting to post alert: " + e);
			e.printStackTrace();
			alertToPost = null;
		}
		return (alertToPost);
	}

    /**
     * This method submits a request to post an Alert to the given
     * userDefinedRegionIds, saving it first
     * <p>
     * @param outgoingAlert
     * @param userDefinedRegionIds
     * @param comments
     */
	public AlertBean postAlert(AlertBean outgoingAlert, Vector userDefinedRegionIds, String comments)
	{
	    final boolean doSave = true; //default
	    return(postAlert(outgoingAlert, userDefinedRegionIds, comments, doSave));
	}

	/**
     * This method handles posting any attachments related to the posted alert data
     *
     */
    public boolean postAlertAttachments(AlertBean outgoingAlert, Vector userDefinedRegionIds, Object source)
    {
        boolean rc = true;
        // An alert with no attachments skips both the attachment and the metadata posting and
        // returns true.
        if(outgoingAlert.getNumAttachments() != 0)
        {
            // source must be a CMISDesktopJFrame. Otherwise the cast throws, and this method does
            // not catch it.
            AttachmentApplication attachmentApp = new AttachmentApplication((CMISDesktopJFrame)source, 
                6L, outgoingAlert.getId(), outgoingAlert.getCogId(),
                outgoingAlert.getVersionNum()); 
            rc = attachmentApp.postAttachments(userDefinedRegionIds); 
              
            // Metadata is posted even when posting the attachments failed; rc reflects only the
            // attachments.
            MetaDataController metaDataController = new 
        	MetaDataController(cmisServicesProxy, null);
            // This call and the AttachmentApplication constructor take the same 6L argument; keep
            // them in step.
            metaDataController.postMetaData(outgoingAlert.getId(),
            	outgoingAlert.getCogId(), outgoingAlert.getVersionNum(), 
	    	6L); 
        }
        return(rc);
    }    

    /**
     * This method handles activating the posted alert data on the central
     * database, which entails setting and updating its flag on central
     *
     */
    public AlertBean activatePostedAlert(AlertBean alert)
    {
        return(this.setPostedAlertActivation(alert, (short)1));
    }

    /**
     * This method handles deactivating the posted alert data on the central
     * database, which entails setting and updating its flag on central
     *
     */
    public AlertBean deactivatePostedAlert(AlertBean alert)
    {
        return(this.setPostedAlertActivation(alert, (short)0));
    }

    /**
     * This method handles activating/deactivating the posted alert data on the central
     * database, which entails setting and updating its flag on central
     *
     */
    private AlertBean setPostedAlertActivation(AlertBean alert, short activationLevel)
    {
	AlertBean updatedAlert = null;
	// When the flag already matches, no message is sent and the same instance is returned.
	if (alert.getActivePostFlag() == activationLevel)
	{
	    updatedAlert = alert;
	}
	else
	{
        AlertsRemoteOperationRequestMsg operationMsg = new AlertsRemoteOperationRequestMsg();
        operationMsg.setObjectProperty("operationType", 
        	"setPostedAlertActivation"); 
        operationMsg.setObjectProperty("alert", alert);
        operationMsg.setShortProperty("activationLevel", activationLevel);
  
        try
        {
            TransportMsg responseMsg = cmisServicesProxy.
        	    sendMessageAndWait(operationMsg, 15000L, true);
	    // On success the server's updated bean replaces the one passed in.
	    updatedAlert = (AlertBean)responseMsg.getContent();
        }
        catch(Exception e)
        {
	    logger.log(Level.WARNING, 
	       "Alerts - Error attempting to activate posted data: " + e);
	    e.printStackTrace();
	    updatedAlert = null;
        }
    }
          
    return(updatedAlert);
    }

	/**
	 * This method determines if current local alert message has attachments
	 */
	private int checkForAttachments(AlertBean alert)
	{
	    TransportMsg responseMsg = null;
	    // On failure this stays 0, so postAlert treats a failed check as "no attachments" and
	    // marks the post active straight away.
	    int numAttachments = 0;             
        AlertsOperationRequestMsg operationMsg = new AlertsOperationRequestMsg();
        operationMsg.setObjectProperty("operationType", 
        	"fetchAttachInfo"); 
        operationMsg.setObjectProperty("alert", alert);
  
        try
        {
            responseMsg = cmisServicesProxy.sendMessageAndWait(operationMsg, 15000L, true);
	    Integer response = (Integer)responseMsg.getContent();
	    numAttachments = response.intValue();
        }
        catch(Exception e)
        {
	    logger.log(Level.WARNING, "Alerts - Error checking for attachment data: " + e);
	    e.printStackTrace();
        }
          
        return(numAttachments);
	}

	/**
	 * This method allows the caller to request that a specific alert be saved
	 * 
	 * @param outgoingAlert
	 */
	public AlertBean saveAlert(AlertBean outgoingAlert)
	{
		logger.log(Level.INFO, "AlertsAppController.saveAlert() begin");
	    TransportMsg oResponseMsg = null;
		AlertBean oReturnVal = null;
		
		try
		{
			AlertsOperationRequestMsg oMsg = new AlertsOperationRequestMsg();
			oMsg.setObjectProperty("operationType", "saveAlert"); 
			oMsg.setObjectProperty("alert", outgoingAlert);
			oResponseMsg = cmisServicesProxy.sendMessageAndWait(oMsg, NWEMApp.getInstance().getNwemSaveTimeout(), true);
			
			if(oResponseMsg != null)
			{
			    oReturnVal = (AlertBean)oResponseMsg.getContent();
			}
			logger.log(Level.INFO, "AlertsAppController.saveAlert() end");
		}
		catch(Exception e)
		{
		    logger.log(Level.WARNING, "Alerts - Error attempting to save alert: " + e);
		    e.printStackTrace();
		}
		
		return(oReturnVal);
	}
	
	/**
	 * This method allows the caller to request that a specific alert be deleted
	 * 
	 * @param outgoingAlert
	 */
	public void deleteAlert(AlertBean outgoingAlert)
	{
		try
		{
		    AlertsRemoteOperationRequestMsg oMsg = new AlertsRemoteOperationRequestMsg();
			oMsg.setObjectProperty("operationType", "deleteAlert"); 
			oMsg.setObjectProperty("alert", outgoingAlert);
			// Sent without waiting, so a server-side failure is never reported to the caller.
			cmisServicesProxy.sendMessage(oMsg);
		}
		catch(Exception e)
		{
		    logger.log(Level.WARNING, "Alerts - Error attempting to delete alert: " + e);
		    e.printStackTrace();
		}
	}
	
	/**
	 * This method allows the caller to request that a specific alert info be deleted
	 * 
	 * @param outgoingAlertInfo
	 */
	public void deleteAlertInfo(AlertInfoBean outgoingAlertInfo)
	{
		try
		{
		    AlertsRemoteOperationRequestMsg oMsg = new AlertsRemoteOperationRequestMsg();
			oMsg.setObjectProperty("operationType", "deleteAlertInfo"); 
			oMsg.setObjectProperty("alertInfo", outgoingAlertInfo);
			// Sent without waiting, so a server-side failure is never reported to the caller.
			cmisServicesProxy.sendMessage(oMsg);
		}
		catch(Exception e)
		{
		    logger.log(Level.WARNING, "Alerts - Error attempting to delete alert: " + e);
		    e.printStackTrace();
		}
	}

    /**
     * This method handles taking the response msg from an Alert fetch request
     * and populating the table model
     *
     */
	private int refreshTableModel(Vector input)
	{
		try
		{
			// A null input leaves every model untouched and reports 0 rows.
			if(input == null) return 0;

			Vector output = new Vector();
		    // The input is positional: element 0 feeds the working list, 1 the posted list and 2
		    // the received list, while the main list is built from all of them. Each element must
		    // itself be a Vector of AlertBeans, because doRefresh unwraps one level.
		    output = doRefresh(input);
		    AlertsApp.alertsListModel.setDataVector(output);
		    AlertsApp.alertsListModel.fireTableDataChanged();

		    Vector workingVector = new Vector();
		    workingVector.add(input.get(0));
		    Vector workingOutput = doRefresh(workingVector);
		    AlertsApp.workingAlertsListModel.setDataVector(workingOutput);
		    AlertsApp.workingAlertsListModel.fireTableDataChanged(); 
		    
		    // A size above one is taken to mean all three lists are present, so an input of
		    // exactly two elements throws at get(2) and leaves the received list unrefreshed.
		    if(input.size() > 1)
		    {
		        Vector currentVector = new Vector();
			    currentVector.add(input.get(1));
			    Vector currentOutput = doRefresh(currentVector);
		        AlertsApp.postedAlertsListModel.setDataVector(currentOutput);
			    AlertsApp.postedAlertsListModel.fireTableDataChanged();
			    
		        Vector xrefVector = new Vector();
			    xrefVector.add(input.get(2));
			    Vector xrefOutput = doRefresh(xrefVector);
		        AlertsApp.receivedAlertsListModel.setDataVector(xrefOutput);
			    AlertsApp.receivedAlertsListModel.fireTableDataChanged();
		    }		
		}
		catch (Exception e)
		{
			logger.log(Level.WARNING, "Exception in AlertsAppController.refreshTableModel(): " + e);
		}
		moUnfilteredData = input;
		// The main list's row count is returned even after a caught exception, so a partial
		// refresh still reports a count rather than -1.
		return AlertsApp.alertsListModel.getRowCount();
	}
	
	public Vector doRefresh(Vector unfilteredData)
	{
	    moUnfilteredData = unfilteredData;
	    
		try
		{
			Vector oAlerts = unfilteredData;
			Vector oRows = new Vector();
			
			for(int i=0; i < oAlerts.size(); i++)
			{
				Vector oAlert = (Vector)oAlerts.get(i);
		
				for(int j=0, numElements=oAlert.size(); j < numElements; j++)
				{
					Vector oRow = new Vector();
					AlertBean oAlertBean = (AlertBean)oAlert.get(j);
					// An alert is shown only when it belongs to the operator's COG, is not
					// sensitive, or the operator passes hasSensitiveDataAccess(200).
					if (cmisOperator.getCOGID() == oAlertBean.getCogId() 
							|| oAlertBean.getSensitiveAccess() == false
							|| cmisOperator.hasSensitiveDataAccess(200) )
					{
							// The bean's name is filled in place before filtering, so isExcluded
							// and the name column see the defaulted name. An empty or null name
							// takes the first info's event.
							if ((oAlertBean.getAlertInfoList() != null) && (oAlertBean.getAlertInfoList().size() > 0) )
							{
									if( (oAlertBean.getName() == null) || (oAlertBean.getName().length() == 0) )
											oAlertBean.setName(((AlertInfoBean)oAlertBean.getAlertInfoList().get(0)).getEvent());
							}
							else
							{
									if( !oAlertBean.getIsNwem() )
											oAlertBean.setName("CAP Alert");
									else
											oAlertBean.setName("HazCollect CAP Alert");
							}
        					
						if(!isExcluded(oAlertBean))
						{
						    int numAttachments = oAlertBean.getNumAttachments();
						    // Version 0 marks an alert not yet posted. For posted versions the
						    // operator's own COG always gets the "sent" icon, whatever its
						    // attachment count.
						    if(oAlertBean.getVersionNum() == 0)
						    {
							    if(numAttachments > 0)
							    {
								    oRow.add(TIEConstants.oImgIconCurrentAttached);
							    }
							    else
							    {
								    oRow.add(TIEConstants.oImgIconCurrent);
							    }
						    }
						    else
						    {
							    if(oAlertBean.getCogId() == cmisOperator.getCOGID())
							    {
								    oRow.add(TIEConstants.oImgIconPostedSent);
							    }
							    else if(numAttachments > 0)
							    {
								    oRow.add(TIEConstants.oImgIconPostedAttached);
							    }
							    else
							    {
								    oRow.add(TIEConstants.oImgIconPosted);
							    }
						    }
						    // Column order is fixed: icon, id, cogId, cogName, versionNum, name,
						    // sentDate, status, scope, msgType, the bean itself, receivedDate. The
						    // table models read cells by this position.
						    oRow.add(new Long(oAlertBean.getId()));
						    oRow.add(new Long(oAlertBean.getCogId()));
						    oRow.add(oAlertBean.getCogName());
						    oRow.add(new Long(oAlertBean.getVersionNum()));
						    if ((oAlertBean.getAlertInfoList() != null) && (oAlertBean.getAlertInfoList().size() > 0) )
						    {
								if( (oAlertBean.getName() != null) && (oAlertBean.getName().length() > 0) )
										oRow.add(oAlertBean.getName());
								else
										oRow.add(((AlertInfoBean)oAlertBean.getAlertInfoList().get(0)).getEvent());
						    }
						    else
						    {
								if( !oAlertBean.getIsNwem() )
										oRow.add("CAP Alert");
								else
										oRow.add("Hazcollect CAP Alert");
						    }
	
						     if(oAlertBean.getSentDate() != null)
						    {
							    oRow.add(oAlertBean.getSentDate());
						    }
						    else
						    {
							    oRow.add(null);
						    }
						    oRow.add(oAlertBean.getStatus());
						    oRow.add(oAlertBean.getScope());
						    oRow.add(oAlertBean.getMsgType());
						    oRow.add(oAlertBean);
						    oRow.add(oAlertBean.getReceivedDate());
						    oRows.add(oRow);
						}
					}
				}
			}
			System.out.println("Rows in model: " + oRows.size());

			return(oRows);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE, "Exception in AlertsAppController.doRefresh(): " + e);
			// Returns null on error, which refreshTableModel passes straight into setDataVector.
			return null;
		}
	}
	
	public void doRefresh()
	{
	    if(moUnfilteredData != null)
		refreshTableModel(moUnfilteredData);
	}

    /**
     * This method handles refreshing the list of COGs, if any, to
     * which a given alert has been posted to
     *
     */
    public synchronized void refreshPostedToCogs(AlertBean alert)
    {
        Vector oRows = null;
        
	// Nothing is shown, and no fetch happens, until the posted-to-COGs model has been set.
	if(AlertsApp.postedToCogsModel != null)
        {
	    oRows = new Vector();
        }
        else
        {
	    return;
        }

        Vector oPostedToCogs = null;
        long id = alert.getId();
        long cogId = alert.getCogId();
        long versionNum = alert.getVersionNum();
        
        // We only want to display options if we have selected a posted alert,
        // and that alert was posted by the current COG
        if(versionNum != 0 && cogId == cmisOperator.getCOGID())
        {
			// The cache is keyed by the AlertBean itself, so hits depend on its equals and
			// hashCode. A null result from a failed fetch is never stored, so it is fetched again
			// next time.
			if((oPostedToCogs = (Vector)postedToCogs.get(alert)) == null)
			{
			    oPostedToCogs = fetchPostedToCogs(id, cogId, versionNum);
			    if (oPostedToCogs != null)
			    {
			    	postedToCogs.put(alert, oPostedToCogs);
			    }
			}
			
			// Make sure oPostedToCogs isn't null for case where fetchPostedToCogs
			// returns null
			if (oPostedToCogs != null)
			{
		        for(int i = 0, size = oPostedToCogs.size(); i < size; i++)
		        {
					Vector oOption = new Vector();
					oOption.add(oPostedToCogs.elementAt(i));
					oRows.add(oOption);
				}
			}
        }
        
	// When the alert is unposted or belongs to another COG, oRows is still empty here, which
	// clears the list.
	AlertsApp.postedToCogsModel.setDataVector(oRows);
	AlertsApp.postedToCogsModel.fireTableDataChanged();
    }
	    
	/**
	 * This method retrieves the current GMT time zone. It is a convenient way to
	 * obtain the zone without having to create our own object.
	 * @return The GMT time zone specification
	 */
	public TimeZone getGMTTimeZone()
	{
		return(GMTTimeZone);
	}
	
    /**
     * This method sets the retrieveExpired parameter
     * @param retExpired  The new value of the retrieveExpired flag
     */
    public void setRetrieveExpired(boolean retExpired)
    {
	retrieveExpired = retExpired;
    }

	public void setFilterParamters(org.drarimex.client.app.alerts.model.AlertsListFilterParameters moFilterParms)
	{
		this.moFilterParms = moFilterParms;
	}
	
	public void clearFilterParameters()
	{
		moFilterParms = null;
	}
	
	public boolean isExcluded(AlertBean obj)
	{
		boolean isExcluded = false;
		String reason = "";
	    if (moFilterParms != null)
	    {
			// Filter By Received Date
			if ((obj.getReceivedDate() != null && moFilterParms.getFromDate() != null && moFilterParms.getToDate() != null)
					&& (obj.getReceivedDate().after(moFilterParms.getToDate()) 
							|| obj.getReceivedDate().before(moFilterParms.getFromDate())))
			{
					isExcluded = true;
					reason = "No Date Range Match:  " + moFilterParms.getFromDate() + " - " + moFilterParms.getToDate();
			}
			
	        // Filter By Name
	        if (moFilterParms.getName() != null && moFilterParms.getName().trim().length() > 0)
	        {
	    	    // The name match is a case-insensitive substring test.
	    	    if (obj.getName().toLowerCase().indexOf(moFilterParms.getName().toLowerCase()) < 0) 
	             {
	            isExcluded = true;
	            reason = "No Name Match:  " + obj.getName() + " / " + moFilterParms.getName();
	    	     }
	        }
			
			// Filter By Status
			if (moFilterParms.getAlertStatus() != null)
			{
			        // Status, type and scope are compared by their toString values, not by
			        // identity.
			        if (obj.getStatus().toString().equals( moFilterParms.getAlertStatus().toString() ) == false) 
		    	    {
				        isExcluded = true;
				        reason = "No status match:  " + obj.getStatus() + " / " + moFilterParms.getAlertStatus();
		    	    }
			}

			// Filter By Type
			if (moFilterParms.getAlertType() != null)
			{
			        if (obj.getMsgType().toString().equals( moFilterParms.getAlertType().toString() ) == false) 
		         {
				        isExcluded = true;
				        reason = "No type match:  " + obj.getMsgType() + " / " + moFilterParms.getAlertType();
		    	    }
			}

			// Filter By Scope
			if (moFilterParms.getAlertScope() != null)
			{
			        if (obj.getScope().toString().equals( moFilterParms.getAlertScope().toString() ) == false) 
		    	    {
				        isExcluded = true;
				        reason = "No scope match:  " + obj.getScope() + " / " + moFilterParms.getAlertScope();
		    	    }
			}
		}
		// Every filter is checked, and reason keeps only the last mismatch found.
		if (isExcluded)
		{
			// This goes to the anonymous logger at FINEST, not to the "CMIS" logger.
			Logger.getAnonymousLogger().finest("Match Exclusion: " + reason);
		}
	    return isExcluded;
	}

    ////////////////////////////////////////////////////////////
    // Methods Implemented In Subclass - GUI Specific Commands
    ////////////////////////////////////////////////////////////

	public abstract void openAlertsList();
	public abstract void openNewAlert();
	public abstract void openNewQuickCAP();
	public abstract void openAlertDetail(long id, long cogId, long versionNum);
	public abstract void openNewNwemView();
	public abstract void openAlertDetail(AlertBean alert);

	public abstract void openNewIncidentAlert(long id, long cogId, long versionNum, 
	    String incidentName, String incidentType, String incidentScope);

	public abstract void openIncidentAlertDetail(long id, long cogId, long versionNum);

    	public abstract void openAlertAttachments(AlertBean oAlertBean, boolean isEditMode);
	
	public abstract TimeZone getOperatorTimeZone();
}
