package org.drarimex.common.service;

import java.util.logging.Logger;

import org.drarimex.transport.msg.TransportMsg;

/**
 *  Interface for all CMIS Services.
 * 
 * @see org.drarimex.common.service.CMISServiceHelper
 *
 */

public interface CMISService 
{

	/** Indicates a status of OK */
	int STATUS_OK = 1;
	
	/** Indicates a status of ERROR */
    int STATUS_ERROR = 2;

	/** Starts the service */
    void start(CMISServiceHelper helper, Logger logger) throws Exception;
    
    /** Stops the service */
    void stop() throws Exception;

	/**
	 *  Handles a new, pre-matched message for this service. Returns a boolean
	 * indicator of if the message should be passed to other services for
	 * processing.
	 * 
	 * @param msg Message
	 * @return previously unhandled message has now been successfully handled
	 * @throws Exception
	 * 
	 * @see isMessageRelevant
	 * @see MsgNotHandledException
	 */
	boolean onMessageReceived(TransportMsg msg) throws Exception;


	/**
	 * Examines message and returns true if its message appears to
	 * be addressed to this service.
	 *
	 * @param msg message waiting in inbound queue
	 * @return true if message is for this service
	 */
	boolean isMessageRelevant(TransportMsg msg);
	
	
	/**
	*  Returns the service status.
	* @return state of the service
	*/
	int getStatus();
}
