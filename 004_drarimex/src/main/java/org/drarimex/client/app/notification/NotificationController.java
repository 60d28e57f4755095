/*
 * Asks the central server for notification counts newer than the last date stored on the local
 * server, then tells the local server to advance that date. getNotifications first calls
 * getLastNotificationDate, which queries SERVER=LOCAL and waits up to 30 seconds. When no local
 * queue is registered, it returns epoch zero instead, so everything counts as new. That date goes
 * with a retrieveNewNotifications request to SERVER=CENTRAL. Only a non-null NotificationBean
 * reply triggers updateLastNotificationDate, which sends without waiting for an answer. Failures
 * are logged and yield null rather than throwing.
 */
package org.drarimex.client.app.notification;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.service.notification.msg.NotificationOperationRequestMsg;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.queue.QueueRegistry;

/**
 * Retrieve Notifications. Interacts directly with the CMISComponent
 */
public class NotificationController{

	protected CMISServicesProxy cmisServicesProxy = null;
	protected CMISOperator cmisOperator = null;
	protected Logger logger = Logger.getLogger("CMIS");

    public NotificationController(CMISServicesProxy cmisServicesProxy, CMISOperator cmisOperator) {
        super();
    	this.cmisServicesProxy = cmisServicesProxy;	
        this.cmisOperator = cmisOperator;
    }
    
    public CMISServicesProxy getCMISServicesProxy() {
        return cmisServicesProxy;
    }

    /**
     * Returns null when the last date is unavailable, when the central request fails, or when the
     * reply content is null.
     */
    public NotificationBean getNotifications() {
    	NotificationBean notifications = null;
    	Timestamp lastNotificationDate = getLastNotificationDate();
    	if (lastNotificationDate == null) {
    	    return null;
        }
    	
    	NotificationOperationRequestMsg requestMsg = new NotificationOperationRequestMsg();
        requestMsg.setObjectProperty("operationType", "retrieveNewNotifications");
        requestMsg.setObjectProperty("operator", cmisOperator);
        requestMsg.setObjectProperty("lastNotifyDate", lastNotificationDate);

		try {
            requestMsg.setDestinationID("SERVER=CENTRAL");

            // Waits up to 30000 ms; any exception, or a null response failing at getContent, goes
            // to the catch and leaves notifications null.
            OperationResponseMsg resp = (OperationResponseMsg) cmisServicesProxy.sendMessageAndWait(requestMsg, 30000L);
            notifications = (NotificationBean) resp.getContent();

            // A response whose content is not a NotificationBean throws first or leaves
            // notifications null, so the date is not advanced.
            if (notifications != null) {
                updateLastNotificationDate();
            }
		} catch (Exception ex) {
            logger.log(Level.SEVERE, "Error getting notifications " + ex, ex);
		}

    	return notifications;
    }

    /*
     * Gets the last notification date from the local server.
     * Returns null if it could not be retrieved.
     */
    public Timestamp getLastNotificationDate() {
        if (QueueRegistry.getQueue("SERVER=LOCAL") == null) {
            // return an old date to retrieve everything with b/c there is no local DB
            return new Timestamp(0L);
        }
    	Timestamp lastNotificationDate = null;

        NotificationOperationRequestMsg requestMsg = new NotificationOperationRequestMsg();
        requestMsg.setDestinationID("SERVER=LOCAL");
        requestMsg.setObjectProperty("operationType", "retrieveLastNotifyDate");
        requestMsg.setObjectProperty("operator", cmisOperator);

		try {
            OperationResponseMsg resp = (OperationResponseMsg) cmisServicesProxy.sendMessageAndWait(requestMsg, 30000L);
            // Null content is returned as is, which makes getNotifications return null without
            // contacting the central server.
            lastNotificationDate = (Timestamp) resp.getContent();
		} catch (Exception ex) {
            logger.log(Level.SEVERE, "Error retrieving last notification date " + ex, ex);
            return null;
		}
        return lastNotificationDate;
    }

    public void updateLastNotificationDate() {
        // Same check as getLastNotificationDate: with no local queue nothing is stored, so every
        // call fetches from epoch zero again.
        if (QueueRegistry.getQueue("SERVER=LOCAL") == null)
            return;

        NotificationOperationRequestMsg requestMsg = new NotificationOperationRequestMsg();
        requestMsg.setDestinationID("SERVER=LOCAL");
        requestMsg.setObjectProperty("operationType", "updateLastNotifyDate");
        requestMsg.setObjectProperty("operator", cmisOperator);

		try {
            // The request carries no date, so the stored value is chosen by the local server, and
            // no reply is awaited.
            cmisServicesProxy.sendMessage(requestMsg);
		} catch (Exception ex) {
            logger.log(Level.SEVERE, "Error updating last notification date " + ex, ex);
		}
    }
}
