/*
 * Answers SystemPropertiesRequestMsg messages with values from the SYSTEM_PROPERTIES configuration
 * group, read through SystemPropertiesDataAccessor. onMessageReceived checks the message type,
 * then handleSystemPropertiesRequestMsg picks one of two paths: a single-value lookup when the
 * request has a configName string property, or a full lookup that returns all values as a
 * Hashtable. Each path builds a SystemPropertiesResponseMsg from the request and sends it through
 * the CMISServiceHelper stored by start. start must therefore run before any message is handled,
 * or the send fails with a NullPointerException.
 */
package org.drarimex.common.service.desktopConfigService;

import java.util.logging.Logger;

import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.desktopConfigService.msg.SystemPropertiesRequestMsg;
import org.drarimex.common.service.desktopConfigService.msg.SystemPropertiesResponseMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.TransportMsg;

public class SystemPropertiesService implements CMISService {
	
	/**
	 * getStatus reports this value, and construction, start and stop all set it to 1.
	 */
	private int serviceStatus = 1;
	private CMISServiceHelper cmisServiceHelper = null;
	/**
	 * One accessor instance serves every request, and each of its lookups opens and closes its own
	 * connection.
	 */
	private SystemPropertiesDataAccessor systemPropertiesDataAccessor = new SystemPropertiesDataAccessor ();
	private static Logger log = Logger.getLogger("CMIS");

    /**
     * Taken from the response class so the key written here matches
     * SystemPropertiesResponseMsg.PROPERTY_VALUES.
     */
    private final String PROPERTY_VALUES = SystemPropertiesResponseMsg.PROPERTY_VALUES;
	
	/**
	 * Only a null configName selects the full lookup; any non-null value, including an empty
	 * string, goes to the single lookup.
	 */
	private void handleSystemPropertiesRequestMsg(SystemPropertiesRequestMsg systemPropertiesRequestMsg) throws TransportException {
		/*
		 * A request with a "configName" string property asks for a single property value;
		 * otherwise all system property values are requested.
		 */
		  
        if (systemPropertiesRequestMsg.getStringProperty("configName") != null)
		    // a single property value was requested
		    handleRequestPropertyValueMsg (systemPropertiesRequestMsg);
        else
            // all system property values were requested
            handleReqeustPropertyValuesMsg (systemPropertiesRequestMsg);
    }

    private void handleRequestPropertyValueMsg (SystemPropertiesRequestMsg systemPropertiesRequestMsg)
                                               throws TransportException {
        SystemPropertiesResponseMsg systemPropertiesResponseMsg =
            new SystemPropertiesResponseMsg (systemPropertiesRequestMsg);		
        String configName = systemPropertiesRequestMsg.getStringProperty("configName");
        // getPropertyValue returns null when no row matches, the connection is invalid or the
        // query fails, so configValue may be null and is sent as is.
        String configValue = systemPropertiesDataAccessor.getPropertyValue(configName);
        systemPropertiesResponseMsg.setStringProperty("configValue", configValue);
        cmisServiceHelper.sendMessage(systemPropertiesResponseMsg);    
    }

    /**
     * Handles a request for the values of the currently supported system properties
     * by sending a response message containing the values.
     */
    private void handleReqeustPropertyValuesMsg (SystemPropertiesRequestMsg systemPropertiesRequestMsg)
                                                throws TransportException {
        SystemPropertiesResponseMsg systemPropertiesResponseMsg =
            new SystemPropertiesResponseMsg (systemPropertiesRequestMsg);

        // The Hashtable maps property name to current value and leaves out names whose value is
        // NULL. It is empty when the connection is invalid, and after a failed query it holds only
        // the rows read before the failure.
        systemPropertiesResponseMsg.setObjectProperty (PROPERTY_VALUES,
                                                       systemPropertiesDataAccessor.getPropertyValues ());
        cmisServiceHelper.sendMessage(systemPropertiesResponseMsg);
    }

	/* (non-Javadoc)
	 * @see org.drarimex.common.service.CMISService#getStatus()
	 */
	public int getStatus() {
		return serviceStatus;
	}

	/* (non-Javadoc)
	 * @see org.drarimex.common.service.CMISService#isMessageRelevant(org.drarimex.transport.msg.TransportMsg)
	 */
	public boolean isMessageRelevant(TransportMsg msg) {
		boolean isRelevant = false;
		// Subclasses of SystemPropertiesRequestMsg also match, and a null message fails instanceof
		// and gives false.
		if (msg instanceof SystemPropertiesRequestMsg) {
			isRelevant = true;
		}
		return isRelevant;
	}

	/* (non-Javadoc)
	 * @see org.drarimex.common.service.CMISService#onMessageReceived(org.drarimex.transport.msg.TransportMsg)
	 */
	public boolean onMessageReceived(TransportMsg msg) throws Exception {
		boolean isHandled = true;
		if (msg instanceof SystemPropertiesRequestMsg) {
			SystemPropertiesRequestMsg systemPropertiesRequestMsg = (SystemPropertiesRequestMsg) msg;
			// A TransportException from sending the response propagates out of onMessageReceived.
			handleSystemPropertiesRequestMsg(systemPropertiesRequestMsg);	
		} else {
			// Returning false reports any other message type as not handled.
			isHandled = false;
		}
		return isHandled;
	}

	/* (non-Javadoc)
	 * @see org.drarimex.common.service.CMISService#start(org.drarimex.common.service.CMISServiceHelper, java.util.logging.Logger)
	 */
	public void start(CMISServiceHelper cmisServiceHelper, Logger log) throws Exception {
		this.cmisServiceHelper = cmisServiceHelper;
		// Replaces the static logger, so the logger given here is shared by every instance of this
		// class.
		SystemPropertiesService.log = log;
		serviceStatus = 1; 
	}

	/* (non-Javadoc)
	 * @see org.drarimex.common.service.CMISService#stop()
	 */
	public void stop() throws Exception {
		// Only the status is reset: the stored helper and the accessor remain in place.
		serviceStatus = 1;
	}

}
