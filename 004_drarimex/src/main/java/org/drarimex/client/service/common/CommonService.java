/*
 * Service that answers two lookup requests, one for state codes and one for contact types.
 * isMessageRelevant accepts just these two request types. onMessageReceived sends each one to a
 * handler, which reads the data through CommonDataAccessor, wraps it in the matching response
 * built from the request and sends it through the helper. start must run before any message is
 * handled, because sendMessage uses the helper that start stores.
 */
package org.drarimex.client.service.common;

import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.client.service.common.msg.RequestRetrieveContactTypesMsg;
import org.drarimex.client.service.common.msg.RequestRetrieveStatesMsg;
import org.drarimex.client.service.common.msg.ResponseRetrieveContactTypesMsg;
import org.drarimex.client.service.common.msg.ResponseRetrieveStatesMsg;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.transport.msg.TransportMsg;

public class CommonService implements CMISService {
    /**
     * Status is 1 after construction, after start and after stop; no path here sets any other
     * value.
     */
    private int serviceStatus = 1;
    private CMISServiceHelper cmisServiceHelper = null;
    private Logger logger = null;
    private CommonDataAccessor commonDataAccessor = new CommonDataAccessor();

    /*
    * handleRequestRetrieveStatesMsg
    */
    private void handleRequestRetrieveStatesMsg(RequestRetrieveStatesMsg msg) throws Exception {
           // The states reply is filled from getAllStateCodes, so it carries codes, not full state
           // names.
           Vector states = commonDataAccessor.getAllStateCodes();
           ResponseRetrieveStatesMsg responseMsg = new ResponseRetrieveStatesMsg(msg);
           responseMsg.setContent(states);
           cmisServiceHelper.sendMessage(responseMsg);
    }
    /**
 * Method handleRequestRetrieveContactTypesMsg.
 * @param msg
 */
private void handleRequestRetrieveContactTypesMsg(RequestRetrieveContactTypesMsg msg) throws Exception{
           // Contact types arrive as a TreeMap from id to label, ordered by ascending id.
           TreeMap contactTypes = commonDataAccessor.getAllContactTypes();
           ResponseRetrieveContactTypesMsg responseMsg = new ResponseRetrieveContactTypesMsg(msg);
           responseMsg.setContent(contactTypes);
           cmisServiceHelper.sendMessage(responseMsg);
    }
    /*public methods*/
    public int getStatus() {
    	return serviceStatus;
    }

    public boolean isMessageRelevant(TransportMsg msg) {
    	boolean isRelevant = false;

    	if ((msg instanceof RequestRetrieveStatesMsg) || (msg instanceof RequestRetrieveContactTypesMsg)) {
    		isRelevant = true;
    	}
    	return isRelevant;
    }

    public boolean onMessageReceived(TransportMsg msg) throws Exception {
    	boolean handled = true;

    	if (msg instanceof RequestRetrieveStatesMsg) {
    		handleRequestRetrieveStatesMsg((RequestRetrieveStatesMsg) msg);
        } else if (msg instanceof RequestRetrieveContactTypesMsg) {
			handleRequestRetrieveContactTypesMsg((RequestRetrieveContactTypesMsg) msg);
        } else {
    		// Returns false for any other type so the caller knows it was not handled; exceptions
    		// from a handler propagate instead.
    		handled = false;
    	}
    	return handled;
    }

    public void start(CMISServiceHelper helper, Logger alogger) throws Exception {
    	cmisServiceHelper = helper;
    	logger = alogger;
    	serviceStatus = 1;
    }

    public void stop() throws Exception {
    	serviceStatus = 1;
    }
}
