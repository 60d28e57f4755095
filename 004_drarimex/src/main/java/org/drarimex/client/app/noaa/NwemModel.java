/*
 * Fetches alert quick-pick lists through the superclass's fetchQuickPickData and trims or filters
 * them for NWEM use. A GetAlertQuickPicks data event makes handleAppEvent push statuses, scopes
 * and the NWEM-only type list into the detail panel. That panel must be set first through
 * setDetailPanel or setView. Types are narrowed to the one named HazCollect NWEM, and urgencies
 * whose names start with Past are dropped. Failures are logged and give null or false, except in
 * the status, scope and NWEM type fetches, which let exceptions through.
 */
package org.drarimex.client.app.noaa;

import java.util.Vector;
import java.util.logging.Level;

import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertCertaintyBean;
import org.drarimex.client.app.alerts.model.AlertSeverityBean;
import org.drarimex.client.app.alerts.model.AlertTypeBean;
import org.drarimex.client.app.alerts.model.AlertUrgencyBean;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.alerts.AlertsConstants;

/**
 *  Object that holds all data and performs all operations for a given NWEM.
 */
public class NwemModel extends AlertsModel implements AppEventHandler {
	
	
	/**
	 * 
	 * @method NwemModel(CMISServicesProxy, CMISOperator, NWEMSwingController)
	 * @description Constructor.
	 * 
	 */
	public NwemModel(CMISServicesProxy prox, CMISOperator oper, NWEMSwingController controller) {
		// Hands the proxy to the superclass only; prox_ here stays null until setProxy is called.
		super(prox, oper, controller);	
	}
	
	
	protected CMISServicesProxy prox_;
	protected AlertBean nwem_;
	/**
	 * Target of loadQuickPickDetailPanel, written by both setDetailPanel and setView; while it is
	 * null no quick picks are loaded.
	 */
	protected NWEMDetailPanel mDetailsPanel;
	protected NWEMAdditionalInfoDialog mInfoDialog;
	
	public static final String GET_ALERT_QUICK_PICKS = "GetAlertQuickPicks";
	/**
	 * Matched exactly, case included, against type names in the filters here and in
	 * NwemValidator.isNwem.
	 */
	public static final String HAZCOLLECT_NWEM = "HazCollect NWEM";

	
	/**
	 * 
	 * @method setProxy(CMISServicesProxy)
	 * @description Setter method for CMISServicesProxy.
	 * 
	 */
	public void setProxy(CMISServicesProxy prox) {
		prox_ = prox;
	}
	
	/**
	 * 
	 * @method handleAppEvent(AppEvent)
	 * @description Handles incoming AppEvent
	 * 
	 */
	public void handleAppEvent(AppEvent event) {
		
		// Only a data event whose message equals GET_ALERT_QUICK_PICKS, ignoring case, triggers
		// the panel load.
		if (event.isDataEvent()) {
			
			if (event.getMessage().equalsIgnoreCase(GET_ALERT_QUICK_PICKS)) {
			
				if (!loadQuickPickDetailPanel()) {
					// A failure to load the NWEM detail panel is ignored
				}				
			}
		}
	}
	
	public void setDetailPanel(NWEMDetailPanel panel) {
		mDetailsPanel = panel;
	}
	
	public void setInfoDialog(NWEMAdditionalInfoDialog dialog) {
		mInfoDialog = dialog;
	}
	
	/**
	 * All three fetches finish before the panel is touched, so a fetch failure adds nothing;
	 * returns false when no panel is set or anything throws, and panel calls made before a throw
	 * are not undone here.
	 */
	protected boolean loadQuickPickDetailPanel() {
	    
	    try {
	        
	        if (mDetailsPanel != null) {
	            
                AlertsConstants consts = alertsConstants;
	            
	            Vector statuses = super.fetchQuickPickData("fetchAlertStatuses");
	            
                consts = alertsConstants;
	            
	            Vector scopes = super.fetchQuickPickData("fetchAlertScopes");
	            
                consts = alertsConstants;
	            
	            Vector types_all = super.fetchQuickPickData("fetchAlertTypes");

	            //Filter the alerts types for only NWEM
	            Vector types_nwem = new Vector();
	            
	            // Stops at the first match, so types_nwem holds one type or none; a
	            // non-AlertTypeBean entry or a null name throws into the catch.
	            for (int i=0; i < types_all.size(); i++) {
	                AlertTypeBean bean = (AlertTypeBean) types_all.elementAt(i);
	                if (bean.getName().equals(HAZCOLLECT_NWEM)) {
	                    types_nwem.add(bean);
	                    break;
	                }
	            }
	            
	            // The three lists go through the same panel method in the order statuses, scopes,
	            // types.
	            mDetailsPanel.addQuickPickData(statuses);
	        
	            mDetailsPanel.addQuickPickData(scopes);
	            
	            mDetailsPanel.addQuickPickData(types_nwem);
	        
	            return true;
	        }
	        else {
	            return false;
	        }
	    }
	    catch(Exception e) {
			logger_.log(Level.SEVERE, "Exception in NwemModel.loadQuickPickDetailPanel() :" + e);
            return false;
	    }
	}
	
	public void setView(NWEMDetailPanel view) {
		this.mDetailsPanel = view;
	}
	
	/**
	 * Returns the urgency list minus each entry whose name starts with Past, keeping null entries,
	 * or null if anything throws.
	 */
	public Vector fetchUrgencyQuickPickData() {
		try {
			
			AlertsConstants consts = alertsConstants;
			Vector urgencies = super.fetchQuickPickData("fetchAlertUrgencies");
			
			String TRUNC_STR = "Past";
			String NOT_STR = "Not";
			
			// Removal happens in place, and i-- makes the loop recheck the slot the next element
			// slid into: for [Immediate, Past, Future], removing index 1 sets i to 0, the loop
			// raises it to 1, and Future is checked.
			for (int i = 0; i < urgencies.size(); i++) {
				AlertUrgencyBean bean = (AlertUrgencyBean)urgencies.elementAt(i);
				
				//TODO: Is there a better way to handle this?
				if (bean != null)
					if (bean.getName().startsWith(TRUNC_STR))
						urgencies.remove(i--);		
			}
			
			urgencies.trimToSize();
			return urgencies;
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception in NwemModel.fetchUrgencyQuickPickData():  " + e);
			return null;
		}
	}
	
	/**
	 * Returns the severity list unfiltered; the loop only casts, so a wrong entry type throws
	 * ClassCastException and the catch returns null.
	 */
	public Vector fetchSeverityQuickPickData() {
		try {
			
			String NOT_STR = "Not";
			AlertsConstants consts = alertsConstants;
			
			Vector severities = super.fetchQuickPickData("fetchAlertSeverities");
			
			// Every entry must be an AlertSeverityBean
			for (int i = 0; i < severities.size(); i++) {
				AlertSeverityBean bean = (AlertSeverityBean)severities.elementAt(i);
			}
			
			severities.trimToSize();
			return severities;
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception in NwemModel.fetchSeverityQuickPickData():  " + e);
			return null;
		}
	}
	
	/**
	 * Works like fetchSeverityQuickPickData, checking that each entry is an AlertCertaintyBean.
	 */
	public Vector fetchCertaintyQuickPickData() {
		try {
			
			String NOT_STR = "Not";
			AlertsConstants consts = alertsConstants;
			
			Vector certainties = super.fetchQuickPickData("fetchAlertCertainties");
			
			// Every entry must be an AlertCertaintyBean
			for (int i = 0; i < certainties.size(); i++) {
				AlertCertaintyBean bean = (AlertCertaintyBean)certainties.elementAt(i);
			}
			
			certainties.trimToSize();
			return certainties;
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception in NwemModel.fetchSeverityQuickPickData():  " + e);
			return null;
		}
	}
	
	/**
	 * Has no catch, unlike the methods above, so any exception from the fetch or trim reaches the
	 * caller.
	 */
	public Vector fetchStatusQuickPickData() {
	    AlertsConstants consts = alertsConstants;
		Vector statuses = super.fetchQuickPickData("fetchAlertStatuses");
		statuses.trimToSize();
		
		return statuses;
	}
	
	public Vector fetchScopeQuickPickData() {
	    AlertsConstants consts = alertsConstants;
		Vector scopes = super.fetchQuickPickData("fetchAlertScopes");
		scopes.trimToSize();
		
		return scopes;
	}
	
	/**
	 * Returns a new list with at most the first type named HazCollect NWEM, empty when none
	 * matches; it repeats the filter in loadQuickPickDetailPanel, so the two should change
	 * together.
	 */
	public Vector fetchNwemTypeQuickPickData() {
	    AlertsConstants consts = alertsConstants;
	    Vector types_all = super.fetchQuickPickData("fetchAlertTypes");
        
        //Filter the alerts types for only NWEM
        Vector types_nwem = new Vector();
        
        for (int i=0; i < types_all.size(); i++) {
            AlertTypeBean bean = (AlertTypeBean) types_all.elementAt(i);
            if (bean.getName().equals(HAZCOLLECT_NWEM)) {
                types_nwem.add(bean);
                break;
            }
        }
	    
	    return types_nwem;
	}
	
	
}
